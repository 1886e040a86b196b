package com.elsavan.mediaplayer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.player.BaseVideoPlayer;
import app.player.MediaPlayerView;

/**
 * The place of the video player in a screen's layout. It holds one player; after removeAllViews a
 * screen builds a fresh one with bindActivity (or attachActivity).
 */
public class YbMediaPlayerFrame extends FrameLayout {

    public BaseVideoPlayer mediaPlayer;

    public YbMediaPlayerFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindActivity(context);
    }

    public void bindActivity(Context context) {
        mediaPlayer = new MediaPlayerView(context);
        addView(mediaPlayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void attachActivity(Context context) {
        bindActivity(context);
    }

    public BaseVideoPlayer getMediaPlayerFrame() {
        return mediaPlayer;
    }
}
