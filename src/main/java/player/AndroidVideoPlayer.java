/*
 * Plays video through android.media.MediaPlayer under the BaseMediaPlayer contract and translates
 * its callbacks into the base class's notify and on methods. setSource creates the player either
 * from a raw resource or from a URL, sent with a Referer header and prepared asynchronously, and
 * then attaches every listener. Preparation marks the player as prepared and starts playback at
 * once only if the display target is ready. A saved source position is applied only after the
 * player is prepared and the video size is known. Seeks are tracked by a 300 ms timeout task that
 * the seek-complete callback cancels, and both of them change the shared pending flag.
 */
package player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import app.player.surface.DisplayTarget;

import media.MediaSource2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AndroidVideoPlayer extends BaseMediaPlayer {

    /**
     * Stays null until setSource runs and again after release, so every public method checks it
     * first.
     */
    public MediaPlayer player;

    /**
     * Posted 300 ms after each seekTo call. The seek-complete handler removes it 100 ms after
     * completion, so it runs only when completion takes longer than about 200 ms; in that case it
     * marks the player as pending and calls waitForSeek.
     */
    public Runnable readyTask = new Runnable() {
        @Override
        public void run() {
            AndroidVideoPlayer.this.pending = true;
            waitForSeek();
        }
    };

    public AndroidVideoPlayer(Context context, DisplayTarget displayTarget) {
        super(context, displayTarget);
    }

    /**
     * Clears both waiting flags and sets prepared before deciding whether to play. If the display
     * target is still pending or not ready, it records pendingPlay instead of starting playback.
     */
    public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer player) {
            Log.e("BaseMediaPlayer", "**SUCCESS** Video Prepared Complete!");
            pendingPlay = false;
            prepared = true;
            pending = false;
            if (!displayTarget.isPending() && displayTarget.isReady()) {
                playFromStart();
            } else {
                pendingPlay = true;
            }
            removeProgressCallback();
            notifyPrepared();
        }
    };

    public MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer player) {
            // Clearing pending and cancelling readyTask are delayed by 100 ms after the seek
            // completes, which is why readyTask's 300 ms window is shorter than it looks.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacks(readyTask);
                    pending = false;
                    onSeekFinished();
                }
            }, 100);
        }
    };

    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.e("BaseMediaPlayer", "Video Play Complete!");
            // Rewinds before reporting completion, so that a later start plays from the beginning.
            mp.seekTo(0);
            onPlaybackComplete();
        }
    };

    public MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // Reads the dimensions from the player instead of the callback arguments. sizeReady is
            // set before the pending seek, because seekToPendingPosition checks that flag.
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            notifyVideoSize();
            AndroidVideoPlayer.this.sizeReady = true;
            seekToPendingPosition();
        }
    };

    public MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Holds MediaPlayer's buffered percentage, from 0 to 100.
            bufferPercent = percent;
        }
    };

    public final void removeProgressCallback() {
        // Cancels the progressTask posted on the handler; this runs once preparation finishes and
        // again on release.
        handler.removeCallbacks(progressTask);
    }

    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Codes without a known name stay as "!". For example, what=1 with extra=-1004 is
            // formatted as what = 1 (MEDIA_ERROR_UNKNOWN), extra = -1004 (MEDIA_ERROR_IO).
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            String info = "!";
            switch (what) {
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED: {
                    info = "MEDIA_ERROR_SERVER_DIED";
                    break;
                }
                case MediaPlayer.MEDIA_ERROR_UNKNOWN: {
                    info = "MEDIA_ERROR_UNKNOWN";
                    break;
                }
            }
            String ext = "!";
            switch (extra) {
                case MediaPlayer.MEDIA_ERROR_IO: {
                    ext = "MEDIA_ERROR_IO";
                    break;
                }
                case MediaPlayer.MEDIA_ERROR_MALFORMED: {
                    ext = "MEDIA_ERROR_MALFORMED";
                    break;
                }
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT: {
                    ext = "MEDIA_ERROR_TIMED_OUT";
                    break;
                }
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED: {
                    ext = "MEDIA_ERROR_UNSUPPORTED";
                    break;
                }
            }
            String e = String.format("what = %d (%s), extra = %d (%s)", what, info, extra, ext);
            Log.e("BaseMediaPlayer", e);
            notifyError(what, e);
            return true;
        }
    };

    /**
     * The player field must be assigned before this runs; both creation branches of setSource call
     * it straight after creating the player.
     */
    public final void attachListeners() {
        this.player.setOnErrorListener(errorListener);
        this.player.setOnPreparedListener(preparedListener);
        this.player.setOnCompletionListener(completionListener);
        this.player.setOnSeekCompleteListener(seekCompleteListener);
        this.player.setOnBufferingUpdateListener(bufferingListener);
        this.player.setOnVideoSizeChangedListener(videoSizeListener);
    }

    /**
     * Requires prepared and sizeReady, so whichever of preparation and the size callback happens
     * last is the one that performs the seek. A position of 0 is skipped because playFromStart has
     * already seeked to 0.
     */
    public final void seekToPendingPosition() {
        if (source == null) return;
        int position = source.getPosition();
        if (this.player != null && prepared && sizeReady && position > 0) {
            this.player.seekTo(position);
        }
    }

    @Override
    public void playFromStart() {
        if (!prepared) return;
        try {
            // A failure to rebind is only printed, so playback still starts.
            displayTarget.rebindPlayer(player);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.player.setScreenOnWhilePlaying(true);
        // The seek to 0 runs first, so a saved nonzero position then overrides the rewind.
        this.player.start();
        this.player.seekTo(0);
        seekToPendingPosition();
    }

    @Override
    public void start() {
        // Unlike seekTo, starting also requires the display target to be ready.
        if (this.player != null && this.prepared && displayTarget.isReady()) {
            this.player.start();
            onPlaybackStarted();
        }
    }

    @Override
    public void stop() {
        if (this.player == null) return;
        // Clearing prepared makes start, pause, playFromStart and the pending seek refuse to act
        // until the player is prepared again.
        this.prepared = false;
        this.player.stop();
        onStopped();
    }

    @Override
    public int getCurrentPosition() {
        return this.player != null ? this.player.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return this.player != null ? this.player.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        return this.player != null && this.player.isPlaying();
    }

    @Override
    public void pause() {
        // onPaused fires only when something was actually playing.
        if (this.player != null && this.prepared && this.player.isPlaying()) {
            this.player.pause();
            onPaused();
        }
    }

    @Override
    public void seekTo(int position) {
        if (this.player != null) {
            // Negative positions are clamped, so -500 becomes 0. Every call posts readyTask again;
            // one removeCallbacks on completion cancels all queued copies of it.
            this.player.seekTo(position < 0 ? 0 : position);
            handler.postDelayed(readyTask, 300);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (this.player != null) {
            this.player.setVolume(volume, volume);
        }
    }

    @Override
    public void setSource(MediaSource2 source) {
        // A null source is ignored. Any existing player is fully released before the new one is
        // built.
        if (source == null) return;
        if (this.player != null) {
            release();
        }
        super.setSource(source);
        int res = source.getResId();
        if (res > 0) {
            // If creation fails, the method reports the failure and returns before onSourceChanged
            // and before progress updates start.
            this.player = MediaPlayer.create(this.context, res);
            if (this.player == null) {
                notifyPrepareFailed(-1, false, "Video Create FAILED! Video might be damaged!!");
                return;
            }
            this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            attachListeners();
        } else {
            this.player = new MediaPlayer();
            this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            attachListeners();
            Log.e("BaseMediaPlayer", "Reset MediaPlayer!");
            this.player.setDisplay(null);
            this.player.reset();
            try {
                Map<String, String> headers = new HashMap<>();
                headers.put("Referer", "http://" + this.getContext().getPackageName() + '/');
                this.player.setDataSource(this.context, Uri.parse(source.getUrl()), headers);
            } catch(IOException exp) {
                // A setDataSource failure is only printed, and prepareAsync is still attempted; a
                // failure thrown by prepareAsync is the one that gets reported.
                exp.printStackTrace();
            }
            Log.e("BaseMediaPlayer", "Prepare MediaPlayer!");
            try {
                this.player.prepareAsync();
            } catch(Exception exp) {
                exp.printStackTrace();
                notifyPrepareFailed(-1, false, "Video PrepareAsync FAILED! Video might be damaged!!");
                return;
            }
        }

        // Only the success paths of both branches reach this point, where progress updates begin.
        onSourceChanged();
        startProgressUpdates();
    }

    @Override
    public void bindSurface() {
        if (this.player != null) {
            // Does nothing until a source has created a player.
            this.displayTarget.bindPlayer(this.player);
        }
    }

    @Override
    public void release() {
        // stop runs before the player is reset and released, so onStopped still fires. Setting the
        // field to null turns every later call into a no-op.
        super.release();
        removeProgressCallback();
        if (this.player != null) {
            stop();
            this.player.setDisplay(null);
            this.player.reset();
            this.player.release();
            this.player = null;
        }
    }

}
