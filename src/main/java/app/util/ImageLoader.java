package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import java.io.File;

import q1.f_2;

public class ImageLoader {
    /**
     * True for null, a finishing Activity or a destroyed one. isDestroyed exists only from API 17,
     * hence the version check. Any other Context counts as valid.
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
        u0.b.t(ctx).w("file:///android_asset/" + assetPath).E0(imageView);
    }

    public static void loadAssetDrawable(Context ctx, String assetPath, r1.h_2<Drawable> target) {
        if (isContextInvalid(ctx)) return;
        u0.b.t(ctx).w("file:///android_asset/" + assetPath).B0(target);
    }

    public static void loadImageWithPlaceholder(Context ctx, String imageUrl, ImageView imageView, @DrawableRes int placeholderRes) {
        if (isContextInvalid(ctx)) return;
        f_2 options = new f_2()
                .m0(new h1.k_2())
                .c0(placeholderRes)
                .k(placeholderRes);
        u0.b.t(ctx).w(imageUrl).a(options).E0(imageView);
    }

    public static void loadResourceBitmap(Context ctx, @DrawableRes int resId, ImageView imageView) {
        if (isContextInvalid(ctx)) return;
        u0.b.t(ctx).l().J0(resId).E0(imageView);
    }

    public static void loadResourceImage(Context ctx, @DrawableRes int resId, ImageView imageView) {
        if (isContextInvalid(ctx)) return;
        u0.b.t(ctx).u(resId).E0(imageView);
    }

    public static void loadFileDrawable(Context ctx, File file, r1.h_2<Drawable> target) {
        if (isContextInvalid(ctx)) return;
        u0.b.t(ctx).t(file).B0(target);
    }
}
