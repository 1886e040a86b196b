/*
 * Static helpers that decide whether a pull-down may start: content that can still scroll upward
 * blocks the pull. Subclasses stay abstract and still implement canRefresh and onReset, which can
 * call checkContentCanBePulledDown.
 */
package app.refresh;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class ScrollRefreshChecker implements RefreshChecker {
    public static boolean canChildScrollUp(View view) {
        // Below API 14 canScrollVertically is unavailable, so a list counts as scrolled when its
        // first visible position is past 0 or its first child's top sits above the top padding;
        // other views use scrollY.
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return view.getScrollY() > 0;
            }
        } else {
            // Direction -1 asks whether the view can scroll toward its top.
            return view.canScrollVertically(-1);
        }
    }

    public static boolean checkContentCanBePulledDown(final PtrFrameLayout frame, final View content,
                                                      final View header) {
        return !canChildScrollUp(content);
    }
}
