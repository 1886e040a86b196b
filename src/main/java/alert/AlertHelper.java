package alert;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationSet;

import androidx.fragment.app.FragmentActivity;

import com.garmetro.ybalert.AlertView;

/**
 * One alert built by Builder and shown as a com.garmetro.ybalert.AlertView on the activity it was
 * built with. The left button is the cancel button and the right one the confirm button; a
 * single-button alert has only the right one.
 */
public class AlertHelper {

    public AlertView alertView;
    private final Context context;

    AlertHelper(Context context, Builder options) {
        this.context = context;
        alertView = new AlertView();
        alertView.setOptions(options);
    }

    /**
     * context must be a FragmentActivity.
     */
    public void show() {
        alertView.showDialog(((FragmentActivity) context).getSupportFragmentManager());
    }

    public void dismiss() {
        alertView.dismiss();
    }

    public AlertView getDialog() {
        return alertView;
    }

    /**
     * AlertView calls onLeftClick and onRightClick. Callers implement whichever pair they name:
     * onCancel, onCancelClick and onPositiveClick follow the left button, onConfirm,
     * onConfirmClick and onNegativeClick the right one.
     */
    public interface DialogClickListener {

        default void onLeftClick(AlertView alertView) {
            onCancel(alertView);
            onCancelClick(alertView);
            onPositiveClick(alertView);
        }

        default void onRightClick(AlertView alertView) {
            onConfirm(alertView);
            onConfirmClick(alertView);
            onNegativeClick(alertView);
        }

        default void onCancel(AlertView alertView) {
        }

        default void onConfirm(AlertView alertView) {
        }

        default void onCancelClick(AlertView alertView) {
        }

        default void onConfirmClick(AlertView alertView) {
        }

        default void onPositiveClick(AlertView alertView) {
        }

        default void onNegativeClick(AlertView alertView) {
        }
    }

    /**
     * Text and look of the title, the message or a button. Sizes are in dp.
     */
    public static class ContentStyle {
        private String text;
        private int gravity = Gravity.CENTER;
        private float textSize = 15;
        private String textColor = "#4a4a4a";
        private boolean bold;

        public ContentStyle() {
        }

        ContentStyle(float textSize, String textColor) {
            this.textSize = textSize;
            this.textColor = textColor;
        }

        public String getText() {
            return text;
        }

        public int getGravity() {
            return gravity;
        }

        public float getTextSize() {
            return textSize;
        }

        public String getTextColor() {
            return textColor;
        }

        public ContentStyle setColor(String color) {
            textColor = color;
            return this;
        }

        public ContentStyle bold() {
            bold = true;
            return this;
        }
    }

    public static class Units {

        public static float dpToPx(float dp, Context context) {
            return dp * context.getResources().getDisplayMetrics().density;
        }
    }

    /**
     * The alert's options; AlertView reads them through the getters.
     */
    public static class Builder {
        private final ContentStyle title = new ContentStyle(17, "#333333");
        private ContentStyle message = new ContentStyle();
        private final ContentStyle leftButton = new ContentStyle(16, "#999999");
        private final ContentStyle rightButton = new ContentStyle(16, "#333333");
        private View customView;
        private float cornerRadius = 12;
        private float backgroundAlpha = 0.8f;
        private boolean backKeyDisabled;
        private boolean singleButton;
        private String themeMode;
        private DialogClickListener listener;

        public Builder() {
        }

        public Builder setListener(DialogClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Replaces the style of the message.
         */
        public Builder setContentStyle(ContentStyle style) {
            message = style;
            return this;
        }

        public Builder setTextSize(float size) {
            message.textSize = size;
            return this;
        }

        public Builder setCornerRadius(float radius) {
            cornerRadius = radius;
            return this;
        }

        /**
         * A cancelable alert is closed by the back key.
         */
        public Builder setCancelable(boolean cancelable) {
            backKeyDisabled = !cancelable;
            return this;
        }

        /**
         * Opacity of the dark background, from 0 to 1.
         */
        public Builder setDimAmount(float amount) {
            backgroundAlpha = amount;
            return this;
        }

        public Builder setCustomView(View view) {
            customView = view;
            return this;
        }

        /**
         * A theme mode such as "kYBThemeModeNight".
         */
        public Builder setTheme(String mode) {
            themeMode = mode;
            return this;
        }

        public Builder setSingleButton(boolean single) {
            singleButton = single;
            return this;
        }

        /**
         * The style of the confirm button.
         */
        public ContentStyle getButtonStyle() {
            return rightButton;
        }

        public AlertHelper build(Context context) {
            if (singleButton) {
                leftButton.text = null;
            }
            return new AlertHelper(context, this);
        }

        public AlertHelper build(Context context, String title, String message, String button) {
            setTexts(title, message, null, button);
            return build(context);
        }

        public AlertHelper build(Context context, String title, String message, String left, String right) {
            setTexts(title, message, left, right);
            return build(context);
        }

        private void setTexts(String title, String message, String left, String right) {
            this.title.text = title;
            this.message.text = message;
            leftButton.text = left;
            rightButton.text = right;
        }

        public ContentStyle getTitle() {
            return title;
        }

        public ContentStyle getMessage() {
            return message;
        }

        public ContentStyle getLeftButton() {
            return leftButton;
        }

        public ContentStyle getRightButton() {
            return rightButton;
        }

        public View getCustomView() {
            return customView;
        }

        public float getCornerRadius() {
            return cornerRadius;
        }

        public String getBackgroundColor() {
            return "#111111";
        }

        public float getBackgroundAlpha() {
            return backgroundAlpha;
        }

        public String getLineColor() {
            return "#eeeeee";
        }

        public String getThemeMode() {
            return themeMode;
        }

        public DialogClickListener getOnButtonClickListener() {
            return listener;
        }

        public boolean isBackKeyDisabled() {
            return backKeyDisabled;
        }

        // No caller sets an image, a close button or its own animations.

        public String getImageUrl() {
            return null;
        }

        public boolean isShowClose() {
            return false;
        }

        public AnimationSet getShowAnimation() {
            return null;
        }

        public AnimationSet getDismissAnimation() {
            return null;
        }
    }
}
