package dialog;

/**
 * Holds the dismissal callback its users implement (the exam screen's no-op listeners).
 */
public class BaseDialog {

    public interface OnDismissListener {
        void dismiss();
    }
}
