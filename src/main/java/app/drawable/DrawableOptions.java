/*
 * Builds Glide transition options that cross-fade drawables. of and setDuration turn a duration
 * into a DrawableCrossFadeFactory, setEffectBuilder builds the factory from a configured builder,
 * and setEffect registers it through transition. Each of these returns the same options object, so
 * the calls can be chained.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.TransitionOptions;

public final class DrawableOptions extends TransitionOptions<DrawableOptions, Drawable>
{
    @NonNull
    public static DrawableOptions of(int duration)
    {
        return new DrawableOptions().setDuration(duration);
    }

    @NonNull
    public DrawableOptions setDuration(int duration)
    {
        // The cross-fade duration in milliseconds is turned into an effect through the builder,
        // then applied like any other effect.
        return setEffectBuilder(new DrawableCrossFadeFactory.Builder(duration));
    }

    @NonNull
    public DrawableOptions setEffectBuilder(@NonNull DrawableCrossFadeFactory.Builder builder)
    {
        DrawableCrossFadeFactory effect = builder.build();
        return setEffect(effect);
    }

    @NonNull
    public DrawableOptions setEffect(@NonNull DrawableCrossFadeFactory effect)
    {
        transition(effect);
        return this;
    }
}
