/*
 * End-of-video panel that previews the next item and starts it automatically after five seconds
 * unless it is cancelled. setNextVideoData fills the image and name, shows the panel and schedules
 * autoPlayRunnable. A tap on the preview plays at once and cancels the timer. Both paths hand the
 * stored nextVideo to the VideoCompleteListener only when both the listener and the video are set,
 * and reset or cancelAutoPlay drop a pending start.
 */
package com.elsavan.mediaplayer.widgets.panel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavan.mediaplayer.R;

import util.ActivityUtils;
import media.MediaSource2;

public class VideoCompletePanel extends FrameLayout {

    private MediaSource2 nextVideo;
    private VideoCompleteListener listener;

    public interface VideoCompleteListener {
        void onPlayNext(MediaSource2 mediaSource);
    }

    public VideoCompletePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.layout_video_complete_panel, this);
        // 拦截点击，避免穿透到下层视图
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            cancelAutoPlay();
            if (listener != null) {
                if (nextVideo != null) {
                    listener.onPlayNext(nextVideo);
                }
            }
        }
    };

    public void hide() {
        setVisibility(GONE);
    }

    private void scheduleAutoPlay() {
        // Removing first means a repeated setNextVideoData restarts the five-second countdown
        // instead of queuing a second start.
        removeCallbacks(autoPlayRunnable);
        postDelayed(autoPlayRunnable, 5000);
    }


    public void cancelAutoPlay() {
        removeCallbacks(autoPlayRunnable);
    }

    /**
     * Hides the panel and drops a pending auto-play.
     */
    public void reset() {
        cancelAutoPlay();
        hide();
    }


    public void setListener(VideoCompleteListener listener) {
        this.listener = listener;
    }


    public void setNextVideoData(MediaSource2 mediaSource) {
        nextVideo = mediaSource;
        // A null source is stored but returns before any view changes, so the panel keeps its
        // visibility, and a pending start then finds no video and does nothing.
        if (nextVideo == null) {
            return;
        }
        ImageView image = (ImageView) findViewById(R.id.video_image);
        TextView name = (TextView) findViewById(R.id.video_name);
        // Without an image URL the fallback drawable replaces the previous video's picture.
        if (!TextUtils.isEmpty(mediaSource.getImageUrl())) {
            ActivityUtils.loadImage(getContext(), mediaSource.getImageUrl(), image);
        } else {
            image.setImageResource(R.drawable.default_error_drawable);
        }
        // An empty name clears the text from the previous video.
        if (!TextUtils.isEmpty(mediaSource.getName())) {
            name.setText(mediaSource.getName());
        } else {
            name.setText("");
        }
        // The listener is replaced on each call but reads the field nextVideo, so a tap plays the
        // most recently stored video.
        findViewById(R.id.video_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAutoPlay();
                if (listener != null) {
                    if (nextVideo != null) {
                        listener.onPlayNext(nextVideo);
                    }
                }
            }
        });
        setVisibility(VISIBLE);
        scheduleAutoPlay();
    }

}
