/*
 * Receives the outcome of MediaPlayerView.resolveRedirects on its worker thread and posts the
 * follow-up to the view's main handler: CacheUpdateTask on success and ResolveFailureTask on
 * failure. Both tasks end by loading the video.
 */
package app.player;

import media.MediaSource2;

public class RedirectResolver implements MediaPlayerView.RedirectListener {
   public final MediaPlayerView mediaPlayer;
   public final MediaSource2 video;
   
   public RedirectResolver(MediaPlayerView mediaPlayer, MediaSource2 video) {
      this.mediaPlayer = mediaPlayer;
      this.video = video;
   }
   
   @Override
   public void onUrlResolved(final String url) {
      mediaPlayer.mainHandler.post(new CacheUpdateTask(this, url));
   }
   
   @Override
   public void onError() {
      mediaPlayer.mainHandler.post(new ResolveFailureTask(this));
   }
}
