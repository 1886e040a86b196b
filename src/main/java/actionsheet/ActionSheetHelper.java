package actionsheet;

import android.content.Context;

import ui.actionsheet.ActionSheetDialog;

/**
 * Builds an action sheet (ui.actionsheet.ActionSheetDialog) from plain rows: one row can be shown
 * in a selected style, and the cancel row takes its own style.
 */
public class ActionSheetHelper {

    public interface OnItemClickListener extends ActionSheetDialog.OnSheetActionListener {
    }

    /**
     * A row look; asSelected marks the selected row, asCancel styles the cancel row.
     */
    public static class ItemStyle extends ActionSheetDialog.SheetItem {

        public ItemStyle asSelected() {
            selected = true;
            return this;
        }

        public ItemStyle asCancel() {
            styleCancel();
            return this;
        }
    }

    public static class Items {

        public static ActionSheetDialog.SheetItem[] of(String[] texts) {
            return ActionSheetDialog.SheetUtils.toItems(texts);
        }
    }

    public static class Builder {
        public final ActionSheetDialog.SheetConfig config = new ActionSheetDialog.SheetConfig();
        public ItemStyle selectedStyle;
        public int selectedIndex = -1;

        public Builder setTextColor(String textColor) {
            config.setTextColor(textColor);
            return this;
        }

        public Builder setItems(ActionSheetDialog.SheetItem[] items) {
            config.setItems(items);
            return this;
        }

        public Builder setSelectedStyle(ItemStyle style) {
            selectedStyle = style;
            return this;
        }

        public Builder setCancelStyle(ItemStyle style) {
            config.setCancelItem(style);
            return this;
        }

        public Builder setSelectedIndex(int index) {
            selectedIndex = index;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            config.setListener(listener);
            return this;
        }

        /**
         * context must be an AppCompatActivity.
         */
        public ActionSheetDialog build(Context context) {
            ActionSheetDialog.SheetItem[] items = config.getItems();
            if (selectedStyle != null && items != null && selectedIndex >= 0 && selectedIndex < items.length) {
                items[selectedIndex].setTextColor(selectedStyle.getTextColor());
                items[selectedIndex].selected = true;
            }
            return config.build(context);
        }
    }
}
