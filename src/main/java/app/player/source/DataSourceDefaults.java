/*
 * Supplies empty response headers for any ExoPlayer DataSource, without reading the passed source.
 */
package app.player.source;

import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Collections;
import java.util.Map;

// Default implementation of DataSource#getResponseHeaders.
public final class DataSourceDefaults {

    public static Map $default$getResponseHeaders(DataSource _this) {
        return Collections.emptyMap();
    }

}
