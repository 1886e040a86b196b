package app.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elsavan.mediaplayer.R;
import com.elsavan.mediaplayer.widgets.control.PlayerBottomControl;
import com.elsavan.mediaplayer.widgets.control.PlayerTopControl;
import com.elsavan.mediaplayer.widgets.panel.LockOrientationPanel;
import com.elsavan.mediaplayer.widgets.panel.PlaybackSpeedSelectPanel;
import com.elsavan.mediaplayer.widgets.panel.VideoCompletePanel;

import java.util.ArrayList;
import java.util.List;

import app.player2.GestureController;
import media.MediaSource2;
import media.PlaybackOption;
import media.PlayerEventListener;
import player.PlayerListener;
import player.overlay.ProgressPanel;

/**
 * Frame of a video player: the media layer that the subclass fills, the top bar (back arrow and
 * title), the bottom controls, the loading and error states, the replay and next-video panels, the
 * speed panel, the orientation lock of full screen and the touch gestures. The subclass does the
 * playing.
 */
public abstract class BaseVideoPlayer extends FrameLayout
        implements GestureController.PlayerControl, PlayerBottomControl.PlaybackOperationHelper {

    public FrameLayout mediaRoot;
    public ProgressBar loadingView;
    public ReplayPanel replayPanel;
    public TitlePanel titlePanel;
    public PlayerBottomControl controlPanel;
    public VideoCompletePanel nextVideoPanel;
    public PlaybackSpeedSelectPanel speedPanel;
    public LockOrientationPanel lockPanel;
    public GestureController gestureController;
    public ProgressPanel progressPanel;
    public Playlist playlist = new Playlist();

    /**
     * The video loaded last; null until one is played.
     */
    public MediaSource2 currentVideo;
    public String videoUrl;
    public String referer;
    public boolean cacheEnabled = true;
    public boolean fullscreen = false;
    /**
     * Set when a finished video waits for its replay.
     */
    public boolean pendingReplay = false;
    public boolean nextVideoEnabled = true;
    public boolean autoPlay = false;
    public boolean rotationEnabled = true;
    public boolean panelVisible = true;
    /**
     * True while nothing is prepared: before the first video and after a stop.
     */
    public boolean stopped = true;
    public boolean listening = false;

    /**
     * Keeps the stopped flag and the control labels in step with the playback.
     */
    public PlayerEventListener stateListener = new PlayerEventListener() {
        @Override
        public void onWillPlay() {
            stopped = false;
            onVideoChanged(currentVideo);
        }

        @Override
        public void onResumed() {
            controlPanel.updateState(fullscreen);
        }

        @Override
        public void onPaused() {
            controlPanel.updateState(fullscreen);
        }

        @Override
        public void onStopped() {
            stopped = true;
            controlPanel.updateState(fullscreen);
        }
    };

    public BaseVideoPlayer(Context context) {
        this(context, null);
    }

    public BaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mediaRoot = new FrameLayout(context);
        addView(mediaRoot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        replayPanel = new ReplayPanel(context);
        replayPanel.setVisibility(GONE);
        addView(replayPanel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        titlePanel = new TitlePanel(context);
        titlePanel.setListener(new PlayerTopControl.TopControlListener() {
            @Override
            public void onShareClick() {
            }

            @Override
            public void onBackClick() {
                hidePanel();
            }
        });
        addView(titlePanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        controlPanel = new PlayerBottomControl(context, null);
        addView(controlPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        nextVideoPanel = new VideoCompletePanel(context, null);
        nextVideoPanel.setVisibility(GONE);
        nextVideoPanel.setListener(new VideoCompletePanel.VideoCompleteListener() {
            @Override
            public void onPlayNext(MediaSource2 mediaSource) {
                resetPanel();
                switchVideo(mediaSource);
            }
        });
        addView(nextVideoPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        speedPanel = new PlaybackSpeedSelectPanel(context, null);
        speedPanel.setVisibility(GONE);
        speedPanel.setOperationHelper(this);
        addView(speedPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        lockPanel = new LockOrientationPanel(context, null);
        lockPanel.setVisibility(GONE);
        lockPanel.setLockChangedListener(locked -> setEnableAutoRotation(!locked));
        addView(lockPanel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.START));

        gestureController = new GestureController(context, this, this);
        gestureController.attachIndicatorView(this);
        gestureController.attachPreviewView(this);
        progressPanel = gestureController.getPreviewView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added here, not in the constructor, because the subclass keeps the listener list.
        if (!listening) {
            listening = true;
            addListener(stateListener);
        }
    }

    public FrameLayout getMediaRootLayout() {
        return mediaRoot;
    }

    public View getTitleBar() {
        return titlePanel;
    }

    public MediaSource2 getVideoInfo() {
        return currentVideo;
    }

    public void setVideoListData(List<MediaSource2> videos) {
        playlist.setVideoListData(videos);
    }

    public void setCurrentPosition(int index) {
        playlist.index = index;
    }

    /**
     * The address to play; with autoPlay set, play is asked for once the caller's work is done.
     */
    public void setVideoUrl(String url) {
        videoUrl = url;
        if (autoPlay) {
            post(new Runnable() {
                @Override
                public void run() {
                    play();
                }
            });
        }
    }

    public void setSourceUrl(String url) {
        setVideoUrl(url);
    }

    public void setTitle(String title) {
        titlePanel.setTitle(title);
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setAutoNext(boolean autoNext) {
        nextVideoEnabled = autoNext;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Whether full screen turns the screen to landscape and back.
     */
    public void setEnableAutoRotation(boolean enabled) {
        rotationEnabled = enabled;
    }

    /**
     * Keeps the screen's orientation; full screen then only changes the player's own layout.
     */
    public void lockOrientation() {
        rotationEnabled = false;
    }

    public void applyFullScreenLayout() {
        lockOrientation();
    }

    public void setPanelVisible(boolean visible) {
        panelVisible = visible;
        setControlsVisible(visible);
    }

    public void setControlsVisible(boolean visible) {
        titlePanel.setVisibility(visible ? VISIBLE : GONE);
        controlPanel.setVisibility(visible ? VISIBLE : GONE);
        lockPanel.setVisibility(visible && fullscreen ? VISIBLE : GONE);
    }

    public boolean isFullScreen() {
        return fullscreen;
    }

    public boolean isLandscapeMode() {
        return fullscreen;
    }

    public void setFullScreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        if (rotationEnabled && getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(fullscreen
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        titlePanel.update(fullscreen);
        controlPanel.updateState(fullscreen);
        lockPanel.setVisibility(fullscreen ? VISIBLE : GONE);
        updateMode(fullscreen, isLive());
    }

    public void setLandscapeMode(boolean landscape) {
        setFullScreen(landscape);
    }

    /**
     * Back leaves full screen first; true when it did.
     */
    public boolean handleBackPress() {
        if (fullscreen) {
            setFullScreen(false);
            return true;
        }
        return false;
    }

    public boolean handleBackPressed() {
        return handleBackPress();
    }

    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Shows or hides the reload button of the error state.
     */
    public void setErrorVisible(boolean visible) {
        View refresh = findViewById(R.id.refresh_video);
        if (refresh != null) {
            refresh.setVisibility(visible ? VISIBLE : GONE);
        }
        if (visible) {
            setLoadingVisible(false);
        }
    }

    public void resetVideoState() {
        setLoadingVisible(false);
        controlPanel.updateState(fullscreen);
    }

    /**
     * After a new video is prepared: no replay waiting, the controls as the screen wants them.
     */
    public void resetControls() {
        pendingReplay = false;
        replayPanel.hide();
        setControlsVisible(panelVisible);
    }

    public void startReplay() {
        pendingReplay = true;
    }

    /**
     * Plays the current video again from its start; with none loaded yet, the list's current one.
     */
    public void restartPlayback() {
        pendingReplay = false;
        replayPanel.hide();
        controlPanel.setReplayMode(false);
        if (currentVideo == null) {
            MediaSource2 video = playlist.getCurrentVideo();
            if (video == null && videoUrl != null) {
                video = new MediaSource2();
                video.setUrl(videoUrl);
            }
            playVideo(video);
            return;
        }
        seekTo(0);
        prepare();
    }

    /**
     * Stops the current video before another one is played.
     */
    public void clearPlayback() {
        pendingReplay = false;
        replayPanel.hide();
        stop();
    }

    /**
     * The play button: asks for a first play, replays, pauses or goes on.
     */
    public void togglePlayback() {
        if (currentVideo == null) {
            play();
        } else if (pendingReplay || stopped) {
            restartPlayback();
        } else if (isPlaying()) {
            pause();
        } else {
            startPlayback();
        }
    }

    public void reset() {
        pendingReplay = false;
        replayPanel.hide();
        nextVideoPanel.reset();
        setErrorVisible(false);
        setLoadingVisible(false);
        controlPanel.reset();
    }

    public void resetState() {
        reset();
    }

    public void clearState() {
        reset();
    }

    public void release() {
        nextVideoPanel.reset();
        speedPanel.hide();
        controlPanel.reset();
    }

    @Override
    public boolean isGestureEnabled() {
        return currentVideo != null && !stopped;
    }

    /**
     * A swipe over the whole width moves through the whole video.
     */
    @Override
    public void previewSeek(int position, float diff) {
        int duration = getDuration();
        if (duration <= 0 || getWidth() <= 0) {
            return;
        }
        int target = position + (int) (diff / getWidth() * duration);
        target = Math.max(0, Math.min(duration, target));
        // The panel shows the frame only in full screen, which this flag tells it.
        gestureController.showPreview(target, fullscreen, getThumbnailAt(target));
    }

    @Override
    public void commitSeek(int position, float diff) {
        seekTo(position);
    }

    @Override
    public void beginSeek() {
        setControlsVisible(true);
    }

    @Override
    public void toggleControls() {
        setControlsVisible(controlPanel.getVisibility() != VISIBLE);
    }

    @Override
    public void hideControls() {
        setControlsVisible(false);
    }

    public abstract void setupControls();

    public abstract void prepare();

    public abstract void playVideo(MediaSource2 video);

    public abstract void setSurfaceSize(int width, int height);

    public abstract boolean isLive();

    public abstract void applyPlaybackOption(PlaybackOption playbackOption);

    /**
     * Play was asked for with no video loaded.
     */
    public abstract void play();

    public abstract void updateMode(boolean fullscreen, boolean isLive);

    public abstract void startPlayback();

    public abstract void setAutoReloadWhenError(boolean autoReloadWhenError);

    public abstract void switchVideo(MediaSource2 video);

    public abstract void setAutoResume(boolean autoResume);

    /**
     * The player moves on to another video of its list.
     */
    public abstract void resetPanel();

    public abstract void onVideoChanged(MediaSource2 currentVideo);

    /**
     * The back arrow of the top bar was tapped.
     */
    public abstract void hidePanel();

    public abstract int getBufferPercent();

    public abstract int getDuration();

    public abstract boolean isLoading();

    public abstract boolean isPlaying();

    public abstract void addListener(PlayerEventListener listener);

    public abstract Bitmap getThumbnailAt(long timestamp);

    public abstract void pause();

    public abstract void seekTo(int millis);

    public abstract void setPlayerListener(PlayerListener playerListener);

    public abstract void setVolume(float volume);

    public abstract void stop();

    /**
     * The videos of the screen and which of them is current.
     */
    public class Playlist {
        public List<MediaSource2> videos = new ArrayList<>();
        public int index = 0;

        public void init() {
            videos = new ArrayList<>();
            index = 0;
        }

        public void setVideoListData(List<MediaSource2> list) {
            videos = list != null ? list : new ArrayList<MediaSource2>();
        }

        public List<MediaSource2> getVideoListData() {
            return videos;
        }

        /**
         * Makes the playing video the current one when it is in the list.
         */
        public void refresh() {
            int position = videos.indexOf(currentVideo);
            if (position >= 0) {
                index = position;
            }
        }

        public MediaSource2 getCurrentVideo() {
            return index >= 0 && index < videos.size() ? videos.get(index) : null;
        }

        public MediaSource2 getNextVideo() {
            return index + 1 < videos.size() ? videos.get(index + 1) : null;
        }
    }

    /**
     * The top bar: back arrow and title; the title shows in full screen only, where the screen's
     * own title is out of sight.
     */
    public static class TitlePanel extends PlayerTopControl {

        public TitlePanel(Context context) {
            super(context, null);
            inflateDefaultLayout();
            setBackgroundColor(0x99000000);
            ((TextView) findViewById(R.id.player_title)).setTextColor(Color.WHITE);
            // The player offers no sharing of its own.
            setShareBtnVisibility(GONE);
            update(false);
        }

        public void reset() {
            onReset();
        }

        public void update(boolean fullscreen) {
            setTitleVisible(fullscreen);
        }
    }

    /**
     * The replay button shown when a video has ended.
     */
    public class ReplayPanel extends TextView {

        public ReplayPanel(Context context) {
            super(context);
            setText("重播");
            setTextColor(Color.WHITE);
            setBackgroundColor(0x99000000);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    restartPlayback();
                }
            });
        }

        public void show() {
            setVisibility(VISIBLE);
        }

        public void hide() {
            setVisibility(GONE);
        }
    }
}
