package swipe.layout;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import edge.EdgeFactory;

/**
 * Configures the panels, features and {@link EdgeFactory} used by a {@link SwipeController}.
 */
public interface SwipeBuilder {
  /**
   * Setters return the builder for chaining; the edge factory and features must not be null.
   */
  SwipeBuilder setEdgeFactory(@NonNull EdgeFactory edgeFactory);
  SwipeBuilder addFeature(@NonNull Feature feature, int panelIndex);
  SwipeBuilder clear();
  SwipeBuilder setPanel(int panelType, boolean setAtIndex);
  ValueAnimator createAnimator(int panelType);
  @NonNull LayoutHolder getLayoutHolder();
}
