package media;

import android.content.Context;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import app.player.MediaPlayerView;

/**
 * The one download cache of the video player, in MediaPlayerView's video cache folder. Nothing is
 * evicted: the settings screen clears the folder.
 */
public class VideoCacheProvider {

    public static SimpleCache cache;

    public static synchronized SimpleCache getCache(Context context) {
        if (cache == null) {
            Context appContext = context.getApplicationContext();
            cache = new SimpleCache(MediaPlayerView.getVideoCacheDir(appContext), new NoOpCacheEvictor(),
                    new ExoDatabaseProvider(appContext));
        }
        return cache;
    }
}
