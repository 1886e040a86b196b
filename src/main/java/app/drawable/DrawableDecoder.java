/*
 * Lets Glide pass an already decoded Drawable straight through as a resource: handles accepts
 * every source, and decode wraps it in a DrawableWrapper without using the requested width, height
 * or options.
 */
package app.drawable;

import com.bumptech.glide.load.engine.Resource;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable>
{
    @Override
    public boolean handles(@NonNull Drawable source, @NonNull Options options)
    {
        return true;
    }

    @Nullable
    @Override
    public Resource<Drawable> decode(@NonNull Drawable source, int width, int height, @NonNull Options options)
    {
        return DrawableWrapper.wrap(source);
    }
}
