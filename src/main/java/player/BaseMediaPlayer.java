package player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import app.player.surface.DisplayTarget;
import media.MediaSource2;
import media.PlayerEventListener;

/**
 * State and listeners shared by the players that draw into a DisplayTarget. The subclass drives
 * its engine and reports through the notify and on methods here. A play that finds the surface
 * not ready waits (pendingPlay) until the surface appears.
 */
public abstract class BaseMediaPlayer {

    public final Context context;
    public final DisplayTarget displayTarget;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<PlayerEventListener> listeners = new ArrayList<>();

    public MediaSource2 source;
    public boolean prepared;
    /**
     * Set while a seek or the preparation takes longer than expected.
     */
    public boolean pending;
    public boolean pendingPlay;
    public boolean sizeReady;
    public int videoWidth;
    public int videoHeight;
    public int bufferPercent;

    /**
     * Posted when a source starts preparing; reports loading if the preparation is not done
     * within 300 ms.
     */
    public Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (!prepared) {
                pending = true;
                dispatch(new Event() {
                    @Override
                    public void send(PlayerEventListener listener) {
                        listener.onLoading();
                    }
                });
            }
        }
    };

    public BaseMediaPlayer(Context context, DisplayTarget displayTarget) {
        this.context = context;
        this.displayTarget = displayTarget;
        displayTarget.setListener(new DisplayTarget.SurfaceStateListener() {
            @Override
            public void onSurfaceReady() {
                bindSurface();
                if (pendingPlay) {
                    pendingPlay = false;
                    playFromStart();
                }
            }

            @Override
            public void onSurfaceDestroyed() {
                pause();
            }
        });
        displayTarget.prepare();
    }

    public Context getContext() {
        return context;
    }

    public void addListener(PlayerEventListener listener) {
        listeners.add(listener);
    }

    public void setSource(MediaSource2 source) {
        this.source = source;
        prepared = false;
        sizeReady = false;
        bufferPercent = 0;
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        pendingPlay = false;
        sizeReady = false;
    }

    public final void startProgressUpdates() {
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, 300);
    }

    public final void waitForSeek() {
        dispatch(new Event() {
            @Override
            public void send(PlayerEventListener listener) {
                listener.onLoading();
            }
        });
    }

    public final void onSeekFinished() {
        dispatch(new Event() {
            @Override
            public void send(PlayerEventListener listener) {
                listener.onLoadFinished();
            }
        });
    }

    public final void notifyPrepared() {
        dispatch(new Event() {
            @Override
            public void send(PlayerEventListener listener) {
                listener.onLoadFinished();
            }
        });
    }

    /**
     * The video size is known: the display view is laid out again for it.
     */
    public final void notifyVideoSize() {
        displayTarget.getView().requestLayout();
    }

    public final void onSourceChanged() {
        dispatch(new Event() {
            @Override
            public void send(PlayerEventListener listener) {
                listener.onWillPlay();
            }
        });
    }

    public final void onPlaybackStarted() {
        dispatch(new Event() {
            @Override
            public void send(PlayerEventListener listener) {
                listener.onResumed();
            }
        });
    }

    public final void onPaused() {
        dispatch(new Event() {
            @Override
            public void send(PlayerEventListener listener) {
                listener.onPaused();
            }
        });
    }

    public final void onStopped() {
        dispatch(new Event() {
            @Override
            public void send(PlayerEventListener listener) {
                listener.onStopped();
            }
        });
    }

    public final void onPlaybackComplete() {
        dispatch(new Event() {
            @Override
            public void send(PlayerEventListener listener) {
                listener.onPlaybackComplete();
            }
        });
    }

    public final void notifyError(final int what, final String message) {
        notifyPrepareFailed(what, false, message);
    }

    public final void notifyPrepareFailed(final int what, final boolean autoReload, final String message) {
        handler.removeCallbacks(progressTask);
        dispatch(new Event() {
            @Override
            public void send(PlayerEventListener listener) {
                listener.onError(what, autoReload, message, null);
            }
        });
    }

    public final void dispatch(Event event) {
        for (PlayerEventListener listener : new ArrayList<>(listeners)) {
            event.send(listener);
        }
    }

    /**
     * Starts the prepared source from its beginning, or from its saved position.
     */
    public abstract void playFromStart();

    public abstract void start();

    public abstract void stop();

    public abstract void pause();

    public abstract void seekTo(int position);

    public abstract void setVolume(float volume);

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract boolean isPlaying();

    /**
     * Hands the display target's surface to the engine.
     */
    public abstract void bindSurface();

    public interface Event {
        void send(PlayerEventListener listener);
    }
}
