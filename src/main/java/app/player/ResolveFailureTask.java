/*
 * After redirect resolution fails, loads the video from its original URL on the main thread,
 * without the cache check.
 */
package app.player;

public class ResolveFailureTask implements Runnable {
   public final RedirectResolver resolver;
   
   public ResolveFailureTask(RedirectResolver resolver) {
      this.resolver = resolver;
   }
   
   @Override
   public void run() {
      resolver.mediaPlayer.loadVideo(resolver.video);
   }
}
