package player;

import com.google.android.exoplayer2.ExoPlaybackException;

import media.PlaybackOption;

/**
 * The same callbacks as PlayerListener under the names the subject 2/3 video screen overrides,
 * paired in PlayerListener's order (the two screens' overrides do the same work in the same
 * order). All of them do nothing here.
 */
public class PlayerListenerAdapter extends PlayerListener {

    @Override
    public void onPlaybackOptionApplied(PlaybackOption option) {
        onPlaybackOptionChanged(option);
    }

    @Override
    public void onPrepared() {
        onPlayerReady();
    }

    @Override
    public void onPlaying() {
        onPlayStarted();
    }

    @Override
    public void onReload(int position) {
        onVideoCompleted(position);
    }

    @Override
    public void onBackPressed() {
        onBackRequested();
    }

    @Override
    public void onCompletion() {
        onPreparing();
    }

    @Override
    public void onError(ExoPlaybackException error) {
        onPlayerError(error);
    }

    @Override
    public void onPlayerError(int currentPosition, boolean networkNotReady, String exceptionInfo,
                              ExoPlaybackException exception) {
        onPlayerStateChanged(currentPosition, networkNotReady, exceptionInfo, exception);
    }

    @Override
    public void onRetry() {
        onPlayRequested();
    }

    @Override
    public void onSourceChanged() {
        onVideoSwitched();
    }

    @Override
    public void onMoreClick() {
        onIdle();
    }

    public void onPlaybackOptionChanged(PlaybackOption playbackOption) {
    }

    public void onPlayerReady() {
    }

    public void onPlayStarted() {
    }

    public void onVideoCompleted(int index) {
    }

    public void onBackRequested() {
    }

    public void onPreparing() {
    }

    public void onPlayerError(ExoPlaybackException e) {
    }

    public void onPlayerStateChanged(int playbackState, boolean playWhenReady, String clasName,
                                     ExoPlaybackException error) {
    }

    public void onPlayRequested() {
    }

    public void onVideoSwitched() {
    }

    public void onIdle() {
    }
}
