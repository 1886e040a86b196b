package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import effect.Effect;
import options.BaseOptions;

public final class DrawableOptions extends BaseOptions<DrawableOptions, Drawable>
{
    @NonNull
    public static DrawableOptions of(int resourceId)
    {
        return new DrawableOptions().setResourceId(resourceId);
    }

    @NonNull
    public DrawableOptions setResourceId(int resourceId)
    {
        // The resource id is turned into an effect through the builder, then applied like any
        // other effect.
        return setEffectBuilder(new Effect.EffectBuilder(resourceId));
    }

    @NonNull
    public DrawableOptions setEffectBuilder(@NonNull Effect.EffectBuilder builder)
    {
        Effect effect = builder.build();
        return setEffect(effect);
    }

    @NonNull
    public DrawableOptions setEffect(@NonNull Effect effect)
    {
        // Returns this rather than a copy, so chained setters all change one options object.
        applyEffect(effect);
        return this;
    }
}
