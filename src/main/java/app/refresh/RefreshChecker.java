/*
 * Adapts the library's PtrHandler so implementers write only canRefresh and onReset; the library's
 * checkCanDoRefresh and onRefreshBegin forward to them.
 */
package app.refresh;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public interface RefreshChecker extends PtrHandler {

    void onReset(PtrFrameLayout frame);

    boolean canRefresh(PtrFrameLayout frame, View content, View header);

    @Override
    default boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return canRefresh(frame, content, header);
    }

    @Override
    default void onRefreshBegin(PtrFrameLayout frame) {
        onReset(frame);
    }
}
