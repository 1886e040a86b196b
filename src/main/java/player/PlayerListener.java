package player;

import com.google.android.exoplayer2.ExoPlaybackException;

import media.PlaybackOption;
import media.PlayerEventListener;

/**
 * What a screen hears from its video player. The player calls the hooks (reloadAt, play,
 * applyOption, reset, hide, updateMode) and the playback events of PlayerEventListener; each is
 * passed on to the callback a screen overrides. All callbacks do nothing here.
 */
public class PlayerListener extends PlayerEventListener {

    /**
     * The reload button was tapped; position is where playback stood.
     */
    public void reloadAt(int position) {
        onReload(position);
    }

    /**
     * Play was asked for while no video is loaded.
     */
    public void play() {
        onRetry();
    }

    public void applyOption(PlaybackOption option) {
        onPlaybackOptionApplied(option);
    }

    /**
     * The player moves on to another video of its list.
     */
    public void reset() {
        onSourceChanged();
    }

    /**
     * The back arrow of the player's top bar was tapped.
     */
    public void hide() {
        onBackPressed();
    }

    public void updateMode(boolean fullscreen, boolean isLive) {
    }

    @Override
    public void onWillPlay() {
        onPrepared();
    }

    @Override
    public void onResumed() {
        onPlaying();
    }

    @Override
    public void onLoading() {
        onBuffering();
    }

    @Override
    public void onLoadFailed(ExoPlaybackException error) {
        onError(error);
    }

    @Override
    public void onError(int what, boolean autoReload, String message, ExoPlaybackException error) {
        onPlayerError(what, autoReload, message, error);
    }

    @Override
    public void onPlaybackComplete() {
        onCompletion();
    }

    public void onPrepared() {
    }

    public void onPlaying() {
    }

    public void onReload(int position) {
    }

    public void onBackPressed() {
    }

    public void onCompletion() {
    }

    public void onError(ExoPlaybackException error) {
    }

    public void onPlayerError(int currentPosition, boolean networkNotReady, String exceptionInfo,
                              ExoPlaybackException exception) {
    }

    public void onBuffering() {
    }

    public void onRetry() {
    }

    public void onSourceChanged() {
    }

    public void onPlaybackOptionApplied(PlaybackOption option) {
    }

    public void onMoreClick() {
    }
}
