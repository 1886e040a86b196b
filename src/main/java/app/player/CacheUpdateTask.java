/*
 * Runs on the main thread once redirects are resolved. It compares the final link's host and path
 * with the value stored under the video's own URL, removes that URL's cached data when they
 * differ, stores the new value, and then loads the video by its original URL.
 */
package app.player;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import app.util.SharedPrefs;
import media.VideoCacheProvider;

public class CacheUpdateTask implements Runnable {
   public final RedirectResolver resolver;
   public final String url;
   
   public CacheUpdateTask(RedirectResolver resolver, String url) {
      this.resolver = resolver;
      this.url = url;
   }
   
   @Override
   public void run() {
      try {
         // Without a final URL or a context the check is skipped, but the finally block still
         // loads the video.
         if(!TextUtils.isEmpty(url) && resolver.mediaPlayer.getContext() != null) {
            String s = SharedPrefs.getString(resolver.mediaPlayer.getContext(), resolver.video.getUrl());
            
            // 最终地址变化时清除旧的缓存
            String path = Uri.parse(url).getHost() + Uri.parse(url).getPath();
            // Example: the stored value "cdn1.host/v.mp4" against the new "cdn2.host/v.mp4" clears
            // the cache; an empty stored value, as on a first play, clears nothing.
            if(!TextUtils.isEmpty(s) && !s.equals(path)) {
               SimpleCache cache = VideoCacheProvider.getCache(resolver.mediaPlayer.getContext());
               cache.removeResource(resolver.video.getUrl());
            }
            
            SharedPrefs.putString(resolver.mediaPlayer.getContext(), resolver.video.getUrl(), path);
         }
      }catch(Exception e) {
         e.printStackTrace();
      }finally {
         resolver.mediaPlayer.loadVideo(resolver.video);
      }
   }
}
