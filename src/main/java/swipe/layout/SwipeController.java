/*
 * Declares what a swipeable view offers: touch input through onTouchEvent, animator update
 * listeners toward a swipe target, panel setup from a SwipeBuilder with content and panel views,
 * swipe notifications, locking, open-state queries and a SwipeListener.
 */
package swipe.layout;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import listener.SwipeListener;

/**
 * Controls a swipeable view and the panels set up by a {@link SwipeBuilder}.
 */
public interface SwipeController {

  @NonNull View getView();
  @NonNull View getContentView();

  void onTouchEvent(MotionEvent event);
  ValueAnimator.AnimatorUpdateListener createAnimatorUpdate(int swipeTo);

  void setupPanels(final SwipeBuilder builder, View contentView, View panelView);

  void onSwiped(int direction, int panelIndex, int duration);

  void setLocked(boolean locked);
  boolean isSwipeEnabled();
  boolean isOpen();

  void setSwipeListener(SwipeListener swipeListener);
}
