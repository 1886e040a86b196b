/*
 * Shows an action sheet built from a SheetConfig through an ActionSheetView on an activity's
 * support fragment manager. A caller creates a SheetConfig, chains its setters, calls build with
 * an AppCompatActivity and then calls show. SheetItem holds one row's text and style. SheetUtils
 * turns plain strings into title-styled items and converts dp to pixels. OnSheetActionListener
 * declares the item-click and cancel callbacks stored in the config.
 */
package ui.actionsheet;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatActivity;

import com.garmetro.ybactionsheet.ActionSheetView;

public class ActionSheetDialog {

    public ActionSheetView sheetView;
    public SheetConfig config;
    public Context context;

    /**
     * No context check happens here. show casts the context to AppCompatActivity, so going through
     * SheetConfig.build is what keeps that cast from failing.
     */
    public ActionSheetDialog(Context context, SheetConfig config) {
        this.config = config;
        this.context = context;
        sheetView = new ActionSheetView();

    }

    public ActionSheetDialog show() {
        // setConfig runs on every show, so config changes made after build are passed to the view
        // again. The null check covers a sheetView field cleared from outside.
        if (sheetView != null) {
            sheetView.setConfig(config);
            sheetView.showDialog(((AppCompatActivity) context).getSupportFragmentManager());
        }
        // Returns this so show can end a builder chain and the dialog can still be kept.
        return this;
    }

    /**
     * Both callbacks receive the sheet view, so a listener can act on the sheet itself.
     */
    public interface OnSheetActionListener {
        void onItemClick(int position, ActionSheetView sheetView);

        void onCancel(ActionSheetView sheetView);
    }

    public static class SheetUtils {
        /**
         * Creates one SheetItem per string in the same order, applying styleTitle before setting
         * the text. A null array throws NullPointerException and an empty array gives an empty
         * result.
         */
        public static SheetItem[] toItems(String[] items) {
            SheetItem[] items1 = new SheetItem[items.length];
            for (int i = 0; i < items.length; i++) {
                items1[i] = new SheetItem().
                        styleTitle().
                        setText(items[i]);
            }
            return items1;
        }

        public static float dpToPx(float dp, Context context) {
            // Adds 0.5 so a later int cast rounds to nearest. 16 dp at density 2.75 gives 44.5,
            // which casts to 44. The float itself is not rounded.
            return context.getResources().getDisplayMetrics().density * dp + 0.5f;
        }
    }

    /**
     * Mutable settings handed by reference to the dialog that build creates; every setter returns
     * this for chaining.
     */
    public static class SheetConfig {

        /**
         * No setter exists for title. It starts empty and changes only when the field is written
         * directly.
         */
        public String title;
        public SheetItem headerItem;
        public SheetItem titleItem;
        public SheetItem cancelItem;
        public SheetItem confirmItem;
        public SheetItem[] items;
        public String textColor;
        public String backgroundColor;
        public String lineColor;
        public String pressedColor;
        public OnSheetActionListener listener;
        public int gravity;
        /**
         * Has a getter but no setter, so it stays 0.8 unless the field is written.
         */
        public float alpha;
        public int columnCount;

        public SheetConfig() {
            textColor = "#000000";
            backgroundColor = "#FFFFFF";
            lineColor = "#e5e5e5";
            pressedColor = "#f2f2f2";
            alpha = 0.8F;
            title = "";
            // Starts at -1 rather than a Gravity constant, unlike SheetItem's Gravity.CENTER, so
            // code reading getGravity must handle -1.
            gravity = -1;
            // One column by default; setColumnCount changes it.
            columnCount = 1;
            // The header gets the red destructive style, cancel the smaller grey style and confirm
            // the default style. The title item keeps SheetItem's plain constructor defaults.
            SheetItem headerItem = new SheetItem();
            headerItem.styleDestructive();
            this.headerItem = headerItem;
            SheetItem cancelItem = new SheetItem();
            cancelItem.styleCancel();
            this.cancelItem = cancelItem;
            // items stays null until setItems is called, so readers of getItems must handle null.
            items = null;
            titleItem = new SheetItem();
            SheetItem confirmItem = new SheetItem();
            confirmItem.styleDefault();
            this.confirmItem = confirmItem;
        }

        public SheetConfig setListener(OnSheetActionListener listener) {
            this.listener = listener;
            return this;
        }

        public SheetItem getHeaderItem() {
            return headerItem;
        }

        public SheetConfig setHeaderItem(SheetItem headerItem) {
            this.headerItem = headerItem;
            return this;
        }

        /**
         * Shown above the items, with the column count as its number of lines; empty text hides it.
         */
        public SheetConfig setTitleItem(SheetItem titleItem) {
            this.titleItem = titleItem;
            return this;
        }

        public SheetItem getTitleItem() {
            return titleItem;
        }

        public float getAlpha() {
            return alpha;
        }

        public String getTextColor() {
            return textColor;
        }

        public SheetItem getConfirmItem() {
            return confirmItem;
        }

        public String getPressedColor() {
            return pressedColor;
        }

        public OnSheetActionListener getListener() {
            return listener;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public int getGravity() {
            return gravity;
        }

        public SheetItem[] getItems() {
            return items;
        }

        public String getLineColor() {
            return lineColor;
        }

        public String getTitle() {
            return title;
        }

        public SheetItem getCancelItem() {
            return cancelItem;
        }

        public SheetConfig setTextColor(String textColor) {
            this.textColor = textColor;
            return this;
        }

        public SheetConfig setConfirmItem(SheetItem confirmItem) {
            this.confirmItem = confirmItem;
            return this;
        }

        public SheetConfig setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public SheetConfig setItems(SheetItem[] items) {
            this.items = items;
            return this;
        }

        public SheetConfig setCancelItem(SheetItem cancelItem) {
            this.cancelItem = cancelItem;
            return this;
        }

        public int getColumnCount() {
            return columnCount;
        }

        public SheetConfig setColumnCount(int columnCount) {
            this.columnCount = columnCount;
            return this;
        }

        public ActionSheetDialog build(Context context) {
            // Checking here lets show cast safely. An application or service context throws a
            // RuntimeException, and the new dialog holds this config by reference.
            if (!(context instanceof AppCompatActivity)) {
                throw new RuntimeException("需要AppCompatActivity 的 context");
            }
            return new ActionSheetDialog(context, this);

        }

    }

    /**
     * One row's text and style. setText and the style methods return this so calls chain, as in
     * SheetUtils.toItems.
     */
    public static class SheetItem {

        public String text;
        public String textColor;
        public int fontSize;
        public int gravity;
        /**
         * tag starts at -1 and has a getter but no setter.
         */
        public int tag;
        public boolean selected;
        /**
         * bold is left false by default field initialisation and has no setter, so isBold is false
         * unless the field is written.
         */
        public boolean bold;

        public SheetItem() {
            this.text = "";
            this.fontSize = 16;
            this.textColor = "#4a4a4a";
            this.gravity = Gravity.CENTER;
            tag = -1;
            selected = false;
        }

        /**
         * Style methods overwrite colour, gravity and size but never the text, so they can be
         * called before or after setText.
         */
        public SheetItem styleDefault() {
            this.textColor = "#333333";
            this.gravity = Gravity.CENTER;
            this.fontSize = 17;
            return this;
        }

        public SheetItem styleDestructive() {
            this.textColor = "#e4484a";
            this.gravity = Gravity.CENTER;
            this.fontSize = 17;
            return this;
        }

        /**
         * Sets exactly the same colour, gravity and size as styleDefault.
         */
        public SheetItem styleTitle() {
            this.textColor = "#333333";
            this.gravity = Gravity.CENTER;
            this.fontSize = 17;
            return this;
        }

        /**
         * The only style with size 13, smaller than the constructor's 16 and the 17 of the other
         * three styles.
         */
        public SheetItem styleCancel() {
            this.textColor = "#888888";
            this.gravity = Gravity.CENTER;
            this.fontSize = 13;
            return this;
        }

        public String getText() {
            return text;
        }

        public int getFontSize() {
            return fontSize;
        }

        public int getGravity() {
            return gravity;
        }

        public int getTag() {
            return tag;
        }

        public String getTextColor() {
            return textColor;
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean isBold() {
            return bold;
        }

        public SheetItem setText(String text) {
            this.text = text;
            return this;
        }

        public SheetItem setTextColor(String textColor) {
            this.textColor = textColor;
            return this;
        }
    }
}
