package media;

import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * Playback events of app.player.MediaPlayerView, in the order the player reaches them. Every
 * method does nothing here; a listener overrides the ones it needs.
 */
public class PlayerEventListener {

    /**
     * A source is prepared and playback is about to start.
     */
    public void onWillPlay() {
    }

    /**
     * Playback started or went on after a pause.
     */
    public void onResumed() {
    }

    public void onPaused() {
    }

    public void onStopped() {
    }

    public void onStopRequested() {
    }

    public void onResetRequested() {
    }

    /**
     * The first source error after a prepare.
     */
    public void onLoadFailed(ExoPlaybackException error) {
    }

    public void onError(int what, boolean autoReload, String message, ExoPlaybackException error) {
    }

    /**
     * Buffering has lasted long enough to show the loading view.
     */
    public void onLoading() {
    }

    public void onLoadFinished() {
    }

    public void onPlaybackComplete() {
    }
}
