/*
 * Top bar of the player holding a back area, a share button and a title, with show and hide
 * helpers that animate them. inflateLayout, or inflateDefaultLayout, which passes the default
 * layout, must run before the other methods. It is the only place the view fields and click
 * listeners are set, since the constructor's init does nothing. Clicks on the back area and the
 * share button are forwarded to the TopControlListener given through setListener, which has to be
 * set before the first click.
 */
package com.elsavan.mediaplayer.widgets.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsavan.mediaplayer.R;

public class PlayerTopControl extends FrameLayout {

    /**
     * Protected so subclasses that call inflateLayout with their own layout can reach the bar;
     * such a layout needs the ids title_bar, player_share_btn and player_back_zone, because
     * inflateLayout looks each one up by id.
     */
    protected LinearLayout titleBar;
    private ImageView shareButton;
    private RelativeLayout backZone;
    private TopControlListener listener;


    public PlayerTopControl(Context context, AttributeSet
            attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    protected void inflateLayout(int layoutResId) {
        View.inflate(getContext(), layoutResId, this);
        titleBar = (LinearLayout) findViewById(R.id.title_bar);
        shareButton = (ImageView) findViewById(R.id.player_share_btn);
        backZone = (RelativeLayout) findViewById(R.id.player_back_zone);

        backZone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onBackClick();
            }
        });

        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShareClick();
            }
        });

    }

    /**
     * 默认
     */
    protected void inflateDefaultLayout() {
        inflateLayout(R.layout.layout_default_player_top_control);
    }

    /**
     * 初始化操作
     *
     * @param context
     */
    private void init(Context context) {
    }


    /**
     * Always hides the title bar, and plays the animation on it only when anim is true.
     * onlyControls decides the back area: true hides it and optionally animates it too, while
     * false leaves it visible so the user can still go back.
     */
    public void hideControls(Animation animation, boolean onlyControls, boolean anim) {
        titleBar.clearAnimation();
        titleBar.setVisibility(View.GONE);
        if (anim) {
            titleBar.startAnimation(animation);
        }
        if (onlyControls) {
            backZone.clearAnimation();
            backZone.setVisibility(View.GONE);
            if (anim) {
                backZone.startAnimation(animation);
            }
        } else {
            backZone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both branches end with the back area visible; onlyControls only decides whether it also gets
     * its running animation cleared and the new one started.
     */
    public void showControls(Animation animation, boolean onlyControls) {
        titleBar.clearAnimation();
        titleBar.setVisibility(View.VISIBLE);
        titleBar.startAnimation(animation);
        if (onlyControls) {
            backZone.clearAnimation();
            backZone.setVisibility(View.VISIBLE);
            backZone.startAnimation(animation);
        } else {
            backZone.setVisibility(View.VISIBLE);
        }
    }

    public ViewGroup getTitleBarExtraContainer() {
        return (ViewGroup) findViewById(R.id.player_title_extra_container);
    }

    /**
     * 设置分享按钮是否可见
     *
     * @param visibility
     */
    public void setShareBtnVisibility(int visibility) {
        shareButton.setVisibility(visibility);
    }

    /**
     * 设置标题是否可见
     *
     * @param visible
     */
    public void setTitleVisible(boolean visible) {
        TextView titleTv = (TextView) findViewById(R.id.player_title);
        titleTv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Looks the title view up on each call instead of caching it, so this works for any layout
     * passed to inflateLayout that has a player_title view.
     */
    public void setTitle(String title) {
        TextView titleTv = (TextView) findViewById(R.id.player_title);
        titleTv.setText(title);
    }

    public void setListener(TopControlListener listener) {
        this.listener = listener;
    }

    public void onReset() {
    }

    public void setControlsEnabled(boolean enabled) {
    }


    public interface TopControlListener {
        void onShareClick();

        void onBackClick();
    }

}
