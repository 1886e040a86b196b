package app.refresh;

import in.srain.cube.views.ptr.PtrFrameLayout;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Callbacks that drive a refresh header's UI through each refresh stage.
 */
public interface RefreshUiHandler {

    void onReset(PtrFrameLayout frame);

    void onPrepare(PtrFrameLayout frame);

    void onPositionChanged(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                           PtrIndicator PtrIndicator);

    void onComplete(PtrFrameLayout frame);

    void onBegin(PtrFrameLayout frame);

}
