package app.refresh;

import in.srain.cube.views.ptr.PtrFrameLayout;

import app.indicator.PullIndicator;

/**
 * Callbacks that drive a refresh header's UI through each refresh stage.
 */
public interface RefreshUiHandler {

    void onReset(PtrFrameLayout frame);

    void onPrepare(PtrFrameLayout frame);

    void onPositionChanged(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                           PullIndicator PtrIndicator);

    void onComplete(PtrFrameLayout frame);

    void onBegin(PtrFrameLayout frame);

}
