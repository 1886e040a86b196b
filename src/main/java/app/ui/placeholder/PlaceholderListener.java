package app.ui.placeholder;

/**
 * Told when the placeholder's back arrow or one of its two buttons is tapped.
 */
public interface PlaceholderListener {

    void onBack();

    void onFirstButtonClick();

    void onSecondButtonClick();
}
