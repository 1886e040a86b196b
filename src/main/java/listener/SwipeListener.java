package listener;

/**
 * Listener that a {@link swipe.layout.SwipeController} is given for its swipes.
 */
public interface SwipeListener {
}
