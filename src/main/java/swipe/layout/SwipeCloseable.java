package swipe.layout;

import androidx.annotation.RestrictTo;

/**
 * A {@link Feature} that can be told whether closing is enabled.
 */
public interface SwipeCloseable extends Feature {

  /**
   * Limited to library code and subclasses; reports a boolean result as well as setting the flag.
   */
  @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
  boolean setCloseEnabled(boolean enabled);
}
