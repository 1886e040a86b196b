package adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ui.actionsheet.ActionSheetDialog;

/**
 * Rows of an action sheet: one text row per item, in the item's own colour and size. A non-empty
 * title comes first, in the header item's style, and cannot be tapped.
 */
public class ItemAdapter extends BaseAdapter {

    private final Context context;
    private final ActionSheetDialog.SheetItem[] items;
    private final ActionSheetDialog.SheetItem headerItem;
    private int gravity = -1;
    private String title;

    public ItemAdapter(Context context, ActionSheetDialog.SheetItem[] items, ActionSheetDialog.SheetItem headerItem) {
        this.context = context;
        this.items = items == null ? new ActionSheetDialog.SheetItem[0] : items;
        this.headerItem = headerItem;
    }

    /** A gravity of -1 keeps each item's own. */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        notifyDataSetChanged();
    }

    public void setTitle(String title) {
        this.title = title;
        notifyDataSetChanged();
    }

    private boolean hasTitle() {
        return title != null && !title.isEmpty();
    }

    @Override
    public int getCount() {
        return items.length + (hasTitle() ? 1 : 0);
    }

    @Override
    public ActionSheetDialog.SheetItem getItem(int position) {
        if (hasTitle()) {
            return position == 0 ? headerItem : items[position - 1];
        }
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return !(hasTitle() && position == 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        ActionSheetDialog.SheetItem item = getItem(position);
        int padding = (int) ActionSheetDialog.SheetUtils.dpToPx(14, context);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(padding, padding, padding, padding);
        row.setText(hasTitle() && position == 0 ? title : item.getText());
        row.setTextColor(Color.parseColor(item.getTextColor()));
        row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, item.getFontSize());
        row.setGravity(gravity == -1 ? item.getGravity() : gravity);
        return row;
    }
}
