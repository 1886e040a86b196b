package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.IOException;

import util.FileUtils;

/**
 * Glide image loading for lists, banners and messages, and saving shared images to the gallery.
 */
public class ImageLoader2 {

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void load(Context context, String url, SimpleTarget<Bitmap> target) {
        Glide.with(context).asBitmap().load(url).into(target);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholderRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    public static void loadBitmap(Context context, String url, SimpleTarget<Bitmap> target) {
        load(context, url, target);
    }

    /**
     * Decodes a local image file; null when it is not an image.
     */
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Copies the image at url into dir/name and adds the copy to the gallery.
     */
    public static void saveImage(final Context context, String url, final String dir, final String name) {
        final Context appContext = context.getApplicationContext();
        Glide.with(appContext).downloadOnly().load(url).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                File file = new File(dir, name);
                try {
                    FileUtils.copyFile(resource, file);
                    MediaStore.Images.Media.insertImage(appContext.getContentResolver(), file.getAbsolutePath(), name, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The size an image of imageWidth x imageHeight takes when scaled to maxWidth, as
     * {width, height}.
     */
    public static int[] calcImageSize(int maxWidth, Context context, int imageWidth, int imageHeight) {
        return new int[]{maxWidth, (int) ((long) maxWidth * imageHeight / imageWidth)};
    }

    public static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }
}
