/*
 * Renames the library's PtrUIHandler callbacks to shorter abstract methods. Each default onUI
 * method forwards its arguments unchanged to the matching onReset, onPrepare, onBegin, onComplete
 * or onPositionChanged. Implementers such as the header view or the handler chain override only
 * the short names, while the library keeps calling the onUI versions.
 */
package app.refresh;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public interface RefreshUiHandler extends PtrUIHandler {

    void onReset(PtrFrameLayout frame);

    void onPrepare(PtrFrameLayout frame);

    /**
     * The status byte and indicator are passed through exactly as onUIPositionChange received
     * them.
     */
    void onPositionChanged(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                           PtrIndicator PtrIndicator);

    void onComplete(PtrFrameLayout frame);

    void onBegin(PtrFrameLayout frame);

    @Override
    default void onUIReset(PtrFrameLayout frame) {
        onReset(frame);
    }

    @Override
    default void onUIRefreshPrepare(PtrFrameLayout frame) {
        onPrepare(frame);
    }

    @Override
    default void onUIRefreshBegin(PtrFrameLayout frame) {
        onBegin(frame);
    }

    @Override
    default void onUIRefreshComplete(PtrFrameLayout frame) {
        onComplete(frame);
    }

    @Override
    default void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                    PtrIndicator ptrIndicator) {
        onPositionChanged(frame, isUnderTouch, status, ptrIndicator);
    }
}
