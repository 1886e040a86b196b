package com.elsavan.mediaplayer.widgets.control;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elsavan.mediaplayer.widgets.panel.PlaybackSpeedSelectPanel;

import app.player.BaseVideoPlayer;
import screen.BrightnessUtils;

/**
 * Bottom bar of the player: play/pause (replay once a video has ended), the time, a seek bar, the
 * speed button and the full-screen button. While the player plays, the time and the bar are
 * refreshed every half second.
 */
public class PlayerBottomControl extends LinearLayout {

    public static final int SEEK_MAX = 1000;

    public BaseVideoPlayer mediaPlayer;
    public TextView playButton;
    public TextView timeText;
    public SeekBar seekBar;
    public TextView speedButton;
    public TextView fullscreenButton;
    public boolean replayMode = false;
    public boolean tracking = false;

    public Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mediaPlayer != null && !mediaPlayer.stopped && mediaPlayer.isPlaying()) {
                postDelayed(this, 500);
            }
        }
    };

    public PlayerBottomControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        playButton = addButton(context, "播放");
        timeText = addButton(context, BrightnessUtils.formatTime(0) + "/" + BrightnessUtils.formatTime(0));
        seekBar = new SeekBar(context);
        seekBar.setMax(SEEK_MAX);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        speedButton = addButton(context, "倍速");
        fullscreenButton = addButton(context, "全屏");
    }

    public final TextView addButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(0xFFFFFFFF);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    public void setMediaPlayer(BaseVideoPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * Hooks the buttons and the bar to the player set by setMediaPlayer.
     */
    public void initialize() {
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayer.togglePlayback();
            }
        });
        speedButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayer.speedPanel.show();
            }
        });
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayer.setFullScreen(!mediaPlayer.fullscreen);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                tracking = false;
                int duration = mediaPlayer.getDuration();
                if (duration > 0) {
                    mediaPlayer.seekTo((int) ((long) duration * bar.getProgress() / SEEK_MAX));
                }
            }
        });
        reset();
    }

    /**
     * Shows the labels for the player's state and the given screen mode, and restarts the
     * refresh while it plays.
     */
    public void updateState(boolean fullscreen) {
        fullscreenButton.setText(fullscreen ? "退出全屏" : "全屏");
        if (replayMode) {
            playButton.setText("重播");
        } else {
            playButton.setText(!mediaPlayer.stopped && mediaPlayer.isPlaying() ? "暂停" : "播放");
        }
        removeCallbacks(progressTask);
        progressTask.run();
    }

    public void setReplayMode(boolean replayMode) {
        this.replayMode = replayMode;
        if (replayMode) {
            playButton.setText("重播");
        }
    }

    /**
     * The current playback position in milliseconds.
     */
    public int getPlayPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public void reset() {
        removeCallbacks(progressTask);
        replayMode = false;
        playButton.setText("播放");
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        timeText.setText(BrightnessUtils.formatTime(0) + "/" + BrightnessUtils.formatTime(0));
    }

    public final void updateProgress() {
        if (mediaPlayer == null || mediaPlayer.stopped) {
            return;
        }
        int duration = Math.max(mediaPlayer.getDuration(), 0);
        int position = Math.min(Math.max(mediaPlayer.getCurrentPosition(), 0), duration);
        timeText.setText(BrightnessUtils.formatTime(position) + "/" + BrightnessUtils.formatTime(duration));
        if (!tracking && duration > 0) {
            seekBar.setProgress((int) ((long) position * SEEK_MAX / duration));
        }
        seekBar.setSecondaryProgress(mediaPlayer.getBufferPercent() * SEEK_MAX / 100);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(progressTask);
        super.onDetachedFromWindow();
    }

    /**
     * Applies the speed chosen in the speed panel.
     */
    public interface PlaybackOperationHelper {
        void setPlaybackSpeed(PlaybackSpeedSelectPanel.SpeedOption option);
    }
}
