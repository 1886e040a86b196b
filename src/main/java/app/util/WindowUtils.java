package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Soft keyboard helpers.
 */
public class WindowUtils {

    /** The layout listener added for each window's decor view. */
    private static final Map<View, ViewTreeObserver.OnGlobalLayoutListener> layoutListeners = new WeakHashMap<>();

    public interface KeyboardListener {
        /**
         * keyboardHeight is 0 when the keyboard is hidden.
         */
        void onKeyboardHeightChanged(int keyboardHeight);
    }

    /**
     * Reports keyboard height changes of the activity's window until removeKeyboardListener.
     */
    public static void addKeyboardListener(Activity activity, final KeyboardListener listener) {
        final View decor = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                decor.getWindowVisibleDisplayFrame(visible);
                int rootHeight = decor.getRootView().getHeight();
                int height = rootHeight - visible.bottom;
                // What the navigation bar covers is less than a quarter of the screen; only more
                // than that is the keyboard.
                if (height < rootHeight / 4) {
                    height = 0;
                }
                if (height != lastHeight) {
                    lastHeight = height;
                    listener.onKeyboardHeightChanged(height);
                }
            }
        };
        layoutListeners.put(decor, layoutListener);
        decor.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public static void removeKeyboardListener(Window window) {
        View decor = window.getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = layoutListeners.remove(decor);
        if (layoutListener != null) {
            decor.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focuses the field, puts the cursor at the end and opens the keyboard for it.
     */
    public static void setupEditText(final EditText editText) {
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
}
