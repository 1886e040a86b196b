/*
 * Base for Glide resources that hold one non-null drawable. initialize asks the bitmap behind a
 * BitmapDrawable, or a GIF's first frame, to prepare for drawing. get hands callers a new drawable
 * built from the constant state when one exists. Subclasses supply the resource class, the size
 * and recycling.
 */
package app.drawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.util.Preconditions;

public abstract class WrappedDrawable<T extends Drawable> implements Resource<T>, Initializable
{
    public final T drawable;

    public WrappedDrawable(T drawable)
    {
        // A null drawable fails here, so every method below can use the field without checking it.
        Preconditions.checkNotNull(drawable);
        this.drawable = drawable;
    }

    @Override
    public void initialize()
    {
        if (drawable instanceof BitmapDrawable)
        {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        }
        else if (drawable instanceof GifDrawable)
        {
            ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
        }
    }

    // Hands out a fresh copy when the drawable supports it, so callers don't share state
    @NonNull
    @Override
    public final T get()
    {
        Drawable.ConstantState state = drawable.getConstantState();
        if (state == null)
        {
            // With no constant state, every call returns this same instance, so callers share it.
            return drawable;
        }
        else
        {
            @SuppressWarnings("unchecked")
            T drawable = (T) state.newDrawable();
            return drawable;
        }
    }
}
