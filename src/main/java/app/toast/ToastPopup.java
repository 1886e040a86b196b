/*
 * A popup window whose dismiss does nothing unless isAllowDismiss is true, so only code that sets
 * the flag can close it.
 */
package app.toast;

import android.view.View;
import android.widget.PopupWindow;

public class ToastPopup extends PopupWindow {

    public boolean isAllowDismiss = false;

    public ToastPopup(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void dismiss() {
        if (isAllowDismiss) {
            super.dismiss();
        }
    }

    public void dismissForcibly() {
        isAllowDismiss = true;
        dismiss();
        // Reset so later plain dismiss calls are ignored again.
        isAllowDismiss = false;
    }
}
