/*
 * Wraps Glide image requests for assets, resources, files and URLs. Each method first calls
 * isContextInvalid, so no request starts for a null context or for an Activity that is finishing
 * or destroyed; a skipped call does nothing and reports nothing. Each request is tied to the given
 * context through Glide.with, and the result goes into an ImageView or a target the caller
 * supplies.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import java.io.File;

import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {
    /**
     * A context that is not an Activity, such as the application context, always counts as valid.
     * isDestroyed is only checked from API 17, so older devices rely on isFinishing alone.
     */
    public static boolean isContextInvalid(Context ctx) {
        if (ctx == null) return true;
        try {
            if (ctx instanceof Activity) {
                Activity a = (Activity) ctx;
                return a.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && a.isDestroyed());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void loadAssetInto(Context ctx, String assetPath, ImageView imageView) {
        if (isContextInvalid(ctx)) return;
        com.bumptech.glide.Glide.with(ctx).load("file:///android_asset/" + assetPath).into(imageView);
    }

    public static void loadAssetDrawable(Context ctx, String assetPath, com.bumptech.glide.request.target.SimpleTarget<Drawable> target) {
        if (isContextInvalid(ctx)) return;
        com.bumptech.glide.Glide.with(ctx).load("file:///android_asset/" + assetPath).into(target);
    }

    public static void loadImageWithPlaceholder(Context ctx, String imageUrl, ImageView imageView, @DrawableRes int placeholderRes) {
        if (isContextInvalid(ctx)) return;
        // The same drawable is shown while loading and when the load fails, and the loaded image
        // is cropped to a circle.
        RequestOptions options = new RequestOptions()
                .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                .placeholder(placeholderRes)
                .error(placeholderRes);
        com.bumptech.glide.Glide.with(ctx).load(imageUrl).apply(options).into(imageView);
    }

    public static void loadResourceBitmap(Context ctx, @DrawableRes int resId, ImageView imageView) {
        if (isContextInvalid(ctx)) return;
        // asGif makes Glide decode the resource as an animated GIF.
        com.bumptech.glide.Glide.with(ctx).asGif().load(resId).into(imageView);
    }

    public static void loadResourceImage(Context ctx, @DrawableRes int resId, ImageView imageView) {
        if (isContextInvalid(ctx)) return;
        com.bumptech.glide.Glide.with(ctx).load(resId).into(imageView);
    }

    public static void loadFileDrawable(Context ctx, File file, com.bumptech.glide.request.target.SimpleTarget<Drawable> target) {
        if (isContextInvalid(ctx)) return;
        com.bumptech.glide.Glide.with(ctx).load(file).into(target);
    }

    /**
     * Downloads url through Glide's cache and copies the file to fullPath.
     */
    public static void downloadImage(Context ctx, final String fullPath, String url) {
        if (isContextInvalid(ctx)) return;
        // Completion is silent: the copy runs in the callback, a failed copy is only printed, and
        // a failed download does nothing. Callers can only learn the result by checking fullPath.
        com.bumptech.glide.Glide.with(ctx).downloadOnly().load(url).into(new com.bumptech.glide.request.target.SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, com.bumptech.glide.request.transition.Transition<? super File> transition) {
                try {
                    util.FileUtils.copyFile(resource, new File(fullPath));
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
