/*
 * Routes the default factory call to the factory's own no-argument createDataSource and returns
 * the source it builds.
 */
package app.player.source;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

// Default implementation of HttpDataSource.Factory#createDataSource.
public final class HttpFactoryDefaults {

    public static DataSource $default$createDataSource(HttpDataSource.Factory _this) {
        return _this.createDataSource();
    }

}
