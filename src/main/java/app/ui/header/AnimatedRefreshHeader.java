package app.ui.header;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import in.srain.cube.views.ptr.indicator.PtrIndicator;
import app.refresh.RefreshUiHandler;

/**
 * Pull-to-refresh header that shows one still frame per pull distance while pulling, then plays a
 * frame animation when the refresh completes.
 */
public class AnimatedRefreshHeader extends FrameLayout implements RefreshUiHandler {

    // 下拉过程中按位置逐帧显示的图片
    public final int[] frameIds = { 2131165759, 2131165757, 2131165756, 2131165755, 2131165754,
            2131165753, 2131165752, 2131165751, 2131165750, 2131165749, 2131165748, 2131165746,
            2131165745, 2131165744, 2131165743, 2131165742, 2131165741, 2131165740, 2131165739,
            2131165738, 2131165737, 2131165735, 2131165734, 2131165733, 2131165732, 2131165731,
            2131165730, 2131165729, 2131165728, 2131165727 };
    public ImageView animView;
    public boolean refreshing;

    public AnimatedRefreshHeader(Context context) {
        super(context);
        initView(null);
    }

    @Override
    public void onReset(PtrFrameLayout frame) {
        animView.clearAnimation();
    }

    @Override
    public void onPositionChanged(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator mPtrIndicator) {
        // Splits the refresh offset into one band per frame; e.g. an offset of 300 with 30 frames
        // gives 10 pixels per band, so position 125 shows frame 12.
        int perHeight = (int) frame.getOffsetToRefresh() / frameIds.length;
        int currentPos = mPtrIndicator.getCurrentPosY();
        // Frames change only below the refresh point and while refreshing is set by onPrepare or
        // onBegin.
        if (currentPos < frame.getOffsetToRefresh() && refreshing) {
            int index = currentPos / perHeight;
            // Integer division rounds the band down; e.g. offset 305 gives 10, so position 304
            // would give index 30 without this clamp.
            if (index >= frameIds.length) {
                index = frameIds.length - 1;
            }
            animView.setImageResource(frameIds[index]);
        }
    }

    @Override
    public void onPrepare(PtrFrameLayout frame) {
        refreshing = true;
    }

    @Override
    public void onComplete(PtrFrameLayout frame) {
        refreshing = false;
        animView.setImageResource(2131165763);
        // The cast relies on the resource just set being an AnimationDrawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) animView.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void onBegin(PtrFrameLayout frame) {
        animView.clearAnimation();
        refreshing = true;
    }

    public void initView(AttributeSet attrs) {
        View header = LayoutInflater.from(getContext()).inflate(2131427504, this);
        animView = (ImageView) header.findViewById(2131231105);
    }
}
