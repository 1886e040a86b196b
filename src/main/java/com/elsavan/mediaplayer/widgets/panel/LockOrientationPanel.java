/*
 * Toggle that locks or unlocks screen orientation, showing a lock icon that matches the state.
 * Each tap flips locked, redraws the icon and reports the new value to the
 * LockOrientationListener. When the panel is now locked, hideRunnable hides it after two seconds.
 * show and both icon helpers cancel any pending hide first.
 */
package com.elsavan.mediaplayer.widgets.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elsavan.mediaplayer.R;

public class LockOrientationPanel extends FrameLayout implements View.OnClickListener {
    private ImageView lockIcon;

    private boolean locked = false;

    private LockOrientationListener listener;

    public interface LockOrientationListener {
        void onLockChanged(boolean locked);
    }

    public LockOrientationPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Posted by scheduleAutoHide and removed by cancelAutoHide and both icon helpers, so a fresh
     * show cancels a pending hide.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    private void initView(Context context) {
        View.inflate(context, R.layout.layout_lock_orientation_panel, this);
        lockIcon = (ImageView) findViewById(R.id.lock_iv);
        setClickable(true);
        setOnClickListener(this);
    }

    public void cancelAutoHide() {
        removeCallbacks(hideRunnable);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isLocked() {
        return locked;
    }

    public void scheduleAutoHide() {
        postDelayed(hideRunnable, 2000);
    }

    public void toggleVisibility() {
        if (getVisibility() == VISIBLE) {
            hide();
        } else {
            show();
        }
    }

    private void showLockedIcon() {
        lockIcon.setImageResource(R.drawable.yb_video_icon_lock_s);
        removeCallbacks(hideRunnable);
    }

    public void show() {
        if (locked) {
            showLockedIcon();
        } else {
            showUnlockedIcon();
        }
        setVisibility(VISIBLE);
    }

    private void showUnlockedIcon() {
        lockIcon.setImageResource(R.drawable.yb_video_icon_lock);
        removeCallbacks(hideRunnable);
    }

    /**
     * Clears the lock and swaps the icon without calling the listener and without changing
     * visibility.
     */
    public void unlock() {
        locked = false;
        showUnlockedIcon();
    }

    @Override
    public void onClick(View v) {
        locked = !locked;
        // show runs before scheduling, because it cancels pending hides; the order lets the new
        // two-second countdown survive.
        show();
        if (listener != null) {
            listener.onLockChanged(locked);
        }
        // An unlocked panel stays on screen; only a lock starts the countdown.
        if (locked) {
            scheduleAutoHide();
        }
    }

    public void setLockChangedListener(LockOrientationListener listener) {
        this.listener = listener;
    }
}
