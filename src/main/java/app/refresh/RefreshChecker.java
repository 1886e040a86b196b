package app.refresh;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

public interface RefreshChecker {

    void onReset(PtrFrameLayout frame);

    /**
     * Returns whether a pull on this frame may start a refresh.
     */
    boolean canRefresh(PtrFrameLayout frame, View content, View header);
}
