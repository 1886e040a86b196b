/*
 * Refresh header view that inflates an image layout and drives it from pull-to-refresh UI
 * callbacks. While the refreshing flag is set by onPrepare or onBegin, onPositionChanged maps the
 * pull distance onto one of thirty still frames. onComplete clears the flag and starts a drawable
 * animation, and onReset and onBegin clear the image view's animation. The constructor calls
 * initView to set animView, which every callback relies on.
 */
package app.ui.header;

import com.garmetro.mtbb.R;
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

public class AnimatedRefreshHeader extends FrameLayout implements RefreshUiHandler {

    // 下拉过程中按位置逐帧显示的图片
    public final int[] frameIds = { R.drawable.refresh_00, R.drawable.refresh_01, R.drawable.refresh_02, R.drawable.refresh_03, R.drawable.refresh_04,
            R.drawable.refresh_05, R.drawable.refresh_06, R.drawable.refresh_07, R.drawable.refresh_08, R.drawable.refresh_09, R.drawable.refresh_10, R.drawable.refresh_11,
            R.drawable.refresh_12, R.drawable.refresh_13, R.drawable.refresh_14, R.drawable.refresh_15, R.drawable.refresh_16, R.drawable.refresh_17, R.drawable.refresh_18,
            R.drawable.refresh_19, R.drawable.refresh_20, R.drawable.refresh_21, R.drawable.refresh_22, R.drawable.refresh_23, R.drawable.refresh_24, R.drawable.refresh_25,
            R.drawable.refresh_26, R.drawable.refresh_27, R.drawable.refresh_28, R.drawable.refresh_29 };
    public ImageView animView;
    /**
     * True from prepare or begin until complete; gates the frame updates in onPositionChanged.
     */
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
        // Splits the refresh offset into thirty equal integer bands; e.g. an offset of 120 gives
        // bands of 4 px, so position 50 shows frame 50 / 4 = 12.
        int perHeight = (int) frame.getOffsetToRefresh() / frameIds.length;
        int currentPos = mPtrIndicator.getCurrentPosY();
        // Frames change only below the refresh threshold; past it, the last frame shown stays.
        if (currentPos < frame.getOffsetToRefresh() && refreshing) {
            int index = currentPos / perHeight;
            // Rounding perHeight down can push the index past the end; e.g. offset 59 gives
            // perHeight 1, so position 58 would be index 58 and is clamped to 29.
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
        animView.setImageResource(R.drawable.refresh_loading_anim);
        // The cast requires refresh_loading_anim to be an animation-list drawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) animView.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void onBegin(PtrFrameLayout frame) {
        animView.clearAnimation();
        refreshing = true;
    }

    public void initView(AttributeSet attrs) {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_header, this);
        animView = (ImageView) header.findViewById(R.id.iv_refresh_anim);
    }
}
