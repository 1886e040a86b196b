package edge;

/**
 * Source of the edges a {@link swipe.layout.SwipeBuilder} swipes from.
 */
public interface EdgeFactory {
}
