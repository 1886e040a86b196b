package scroll;

import android.view.View;
import android.widget.ScrollView;

/**
 * Tells a sliding panel how far its scrollable content is scrolled, so a drag on the content
 * scrolls it first and moves the panel only once it is at its top. Subclasses measure other
 * kinds of views (GridViewScrollOffset for the answer card grid).
 */
public class ScrollOffsetHelper {

    /**
     * With initial true, the distance the view is scrolled past its top; otherwise the distance
     * still left below its visible part. A view that does not scroll gives 0.
     */
    public int computeScrollOffset(View view, boolean initial) {
        if (view instanceof ScrollView && ((ScrollView) view).getChildCount() > 0) {
            ScrollView scrollView = (ScrollView) view;
            View child = scrollView.getChildAt(0);
            if (initial) {
                return scrollView.getScrollY();
            }
            return child.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
        }
        return 0;
    }
}
