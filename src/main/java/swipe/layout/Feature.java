package swipe.layout;

/**
 * A behaviour that a {@link SwipeBuilder} adds to one of its panels.
 */
public interface Feature {
}
