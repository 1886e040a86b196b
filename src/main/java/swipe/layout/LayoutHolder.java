package swipe.layout;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Holds the layout used by a {@link SwipeBuilder}.
 */
public interface LayoutHolder {
  /**
   * Returns the holder for chaining; getLayout must never return null.
   */
  LayoutHolder setClosable(boolean closable);
  @NonNull ViewGroup getLayout();
}
