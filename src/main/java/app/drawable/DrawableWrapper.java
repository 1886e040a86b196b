/*
 * Glide resource that holds a single Drawable. wrap turns a possibly null drawable into a
 * resource, or into null. getResourceClass reports the drawable's runtime class, and getSize
 * estimates its memory from the intrinsic size, for example 100 × 50 pixels gives 20000.
 */
package app.drawable;

import com.bumptech.glide.load.engine.Resource;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DrawableWrapper extends WrappedDrawable<Drawable>
{
    public DrawableWrapper(Drawable drawable)
    {
        super(drawable);
    }

    @Nullable
    public static Resource<Drawable> wrap(@Nullable Drawable drawable)
    {
        return drawable != null ? new DrawableWrapper(drawable) : null;
    }

    @Override
    @NonNull
    public Class<Drawable> getResourceClass()
    {
        return ((Class<Drawable>) drawable.getClass());
    }

    // Rough estimate: four bytes per pixel, never below one
    @Override
    public int getSize()
    {
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    /**
     * Releasing this resource frees nothing here.
     */
    @Override
    public void recycle()
    {
    }
}
