/*
 * Supplies drawables for img tags when HTML is turned into spanned text for a TextView. For an
 * http source it returns an empty DelegatingDrawable at once. It reads the Content-Type header
 * through ApiHelper, and Glide then loads a GifDrawable or a Bitmap into a target. That target
 * later sizes the placeholder, sets its delegate and sets the TextView's text again so the lines
 * are measured anew. Other sources are decoded on the spot from assets or base64 by loadDrawable.
 * Both paths scale to maxWidth when it is positive, but only loadDrawable applies translucency.
 */
package app.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.garmetro.mtbb.GarmetroApplication;

import java.io.InputStream;
import java.util.HashSet;
import java.util.LinkedHashMap;

import app.http.ApiHelper;
import app.util.CommonUtils;
import app.util.DeviceIds;
import util.FileUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.RequestBuilder;

/**
 * 加载html中的图片：网络图片通过Glide加载(支持gif)，assets和base64图片直接解码
 */
public class HtmlImageGetter implements Html.ImageGetter, Drawable.Callback {

    public final Context context;
    public final TextView textView;

    /**
     * Each Glide target created by getDrawable is added here and stays referenced for as long as
     * this getter is.
     */
    public HashSet<Target> targets;
    public HashSet<GifDrawable> gifDrawables;

    // 图片的最大宽度
    public int maxWidth;
    // 是否半透明
    public boolean translucent;

    public HtmlImageGetter(Context context, TextView textView, int maxWidth, boolean translucent) {
        this.context = context;
        this.textView = textView;
        this.targets = new HashSet<>();
        this.gifDrawables = new HashSet<>();
        this.maxWidth = maxWidth;
        this.translucent = translucent;
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {

        // Every started GIF has this getter as its callback (set in GifTarget), so each frame
        // change redraws the whole TextView and the span shows the current frame.
        textView.invalidate();
    }

    /**
     * Scheduling requests are dropped; only invalidateDrawable reacts to the drawables.
     */
    @Override
    public void scheduleDrawable(@NonNull Drawable drawable, @NonNull Runnable runnable, long l) {

    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable drawable, @NonNull Runnable runnable) {

    }

    @Override
    public Drawable getDrawable(String source) {

        // 如果是网络图片，采用glide加载
        if (source.startsWith("http")) {
            // The placeholder has empty bounds until a target fills it, so the span starts at zero
            // size and the text is laid out again when the image arrives.
            DelegatingDrawable drawable = new DelegatingDrawable();

            // The branch is chosen by the Content-Type header from ApiHelper.sendSyncRequest for
            // the same URL, so that request runs before Glide starts its own load. Any other type,
            // or no header at all, takes the Bitmap branch.
            RequestBuilder builder;
            // 通过响应头判断是否为gif图片
            if ("image/gif".equals(ApiHelper.sendSyncRequest(source, new LinkedHashMap<>(), false).get("Content-Type"))) {
                //这里写gif图片加载过程
                builder = com.bumptech.glide.Glide.with(context).asGif().load(source);
                SimpleTarget<GifDrawable> gifTarget = new GifTarget(drawable);
                targets.add(gifTarget);
                builder.into(gifTarget);
            } else {
                //这里写非gif图片加载过程
                builder = com.bumptech.glide.Glide.with(context).asBitmap().load(source);
                // 加载按照使用图片类型进行区分
                SimpleTarget<Bitmap> target = new BitmapTarget(drawable);
                targets.add(target);
                builder.into(target);
            }
            return drawable;
        } else {
            // 非URL路径情况
            return loadDrawable(source);
        }
    }

    // assets目录下或base64编码的图片
    public final Drawable loadDrawable(String imageSource) {

        // Returns null for an empty source, for bytes that can't be decoded, or when any Exception
        // is thrown on the way, such as a missing asset or invalid base64. A non-null result
        // already has its bounds set.
        Drawable drawable = null;
        if (!TextUtils.isEmpty(imageSource)) {
            try {
                Bitmap bitmap;
                // Example: "kmy/a.png" becomes "images/exam/a.png", or "images/exam/a.webp" if
                // that asset is absent. Every occurrence of the prefixes and extensions is
                // replaced, not just the first.
                if (imageSource.startsWith("kmy/") || imageSource.startsWith("kms/") || imageSource.startsWith("zgz/")) {
                    // 1.本地assets目录下
                    imageSource = "images/" + imageSource.replace("kmy/", "exam/").replace("kms/", "exam/").replace("zgz/", "exam/");
                    // assets中不存在时改用webp格式
                    boolean exits = FileUtils.assetExists(context, imageSource);
                    if (!exits) {
                        imageSource = imageSource.replace(".jpg", ".webp").replace(".png", ".webp");
                    }
                    // 传入assets目录下的文件地址
                    InputStream inputStream = context.getAssets().open(imageSource);
                    try {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } catch (OutOfMemoryError e) {
                        CommonUtils.reportError("图片内存溢出：" + DeviceIds.getDeviceId(GarmetroApplication.Companion.getInstance()) + e.getMessage());
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        //设置图片的大小
                        options.inSampleSize = 2;
                        // The first decode consumed the stream, so it is closed and the asset
                        // opened again. inSampleSize 2 halves both dimensions, leaving a quarter
                        // of the pixels.
                        inputStream.close();
                        inputStream = context.getAssets().open(imageSource);
                        bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    } finally {
                        inputStream.close();
                    }

                } else {
                    // 2.base64编码方式
                    String base64 = imageSource.replaceAll("data:image.*base64", "");
                    // The greedy regex removes everything from "data:image" through the last
                    // "base64". Input without that prefix is decoded as is, and invalid base64
                    // throws into the catch below, giving null.
                    byte[] decode = Base64.decode(base64, Base64.DEFAULT);
                    bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                }

                // 创建适配的Drawable
                if (bitmap != null) {
                    drawable = new BitmapDrawable(context.getResources(), bitmap);
                }

                if (drawable != null) {
                    // 有最大宽度时按宽度等比缩放
                    int width;
                    int height;
                    // Width is forced to maxWidth and height scaled by the same ratio, so small
                    // images are enlarged too: maxWidth 600 with a 300x200 image gives ratio 2.0
                    // and bounds 600x400. Without a positive maxWidth the intrinsic size is used.
                    if (maxWidth > 0) {
                        float ratio = maxWidth * 1.0f / drawable.getIntrinsicWidth();
                        width = maxWidth;
                        height = (int) (ratio * drawable.getIntrinsicHeight());
                    } else {
                        width = drawable.getIntrinsicWidth();
                        height = drawable.getIntrinsicHeight();
                    }
                    drawable.setBounds(0, 0, width, height);
                }
            } catch (Exception e) {
            }
        }
        if (translucent && drawable != null) {
            // Alpha 127 of 255 draws the image at about half opacity; images delivered by the
            // Glide targets below never get this.
            drawable.setAlpha(127);
        }
        return drawable;
    }

    // 加载类型为Bitmap的target
    public class BitmapTarget extends SimpleTarget<Bitmap> {
        public final DelegatingDrawable drawable;

        public BitmapTarget(DelegatingDrawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
            Drawable resource = new BitmapDrawable(context.getResources(), bitmap);
            int width;
            int height;
            if (maxWidth > 0) {
                float ratio = maxWidth * 1.0f / resource.getIntrinsicWidth();
                width = maxWidth;
                height = (int) (ratio * resource.getIntrinsicHeight());
            } else {
                width = resource.getIntrinsicWidth();
                height = resource.getIntrinsicHeight();
            }
            Rect realBounds = new Rect(0, 0, width, height);
            resource.setBounds(realBounds);
            // The placeholder gets the same bounds as the real drawable because the span measures
            // the placeholder, not the delegate.
            drawable.setBounds(realBounds);
            drawable.setDelegate(resource);
            // Setting the current text again makes the TextView build a new layout, so the line
            // holding the span takes the new bounds; invalidate alone would only redraw.
            textView.setText(textView.getText());
            textView.invalidate();
        }
    }

    // 加载类型为Gif的target
    public class GifTarget extends SimpleTarget<GifDrawable> {
        public final DelegatingDrawable drawable;

        public GifTarget(DelegatingDrawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public void onResourceReady(@NonNull GifDrawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super GifDrawable> transition) {
            int width;
            int height;
            if (maxWidth > 0) {
                float ratio = maxWidth * 1.0f / resource.getIntrinsicWidth();
                width = maxWidth;
                height = (int) (ratio * resource.getIntrinsicHeight());
            } else {
                width = resource.getIntrinsicWidth();
                height = resource.getIntrinsicHeight();
            }
            Rect realBounds = new Rect(0, 0, width, height);
            resource.setBounds(realBounds);
            drawable.setBounds(realBounds);
            drawable.setDelegate(resource);
            // gif动画的正式开启
            gifDrawables.add(resource);
            // This replaces the callback that setDelegate just pointed at the placeholder, so
            // frame invalidations go straight to this getter's invalidateDrawable.
            resource.setCallback(HtmlImageGetter.this);
            // 无限循环
            resource.setLoopCount(-1);
            resource.start();

            textView.setText(textView.getText());
            textView.invalidate();
        }
    }

    /**
     * The placeholder handed to the text right away. It draws nothing until setDelegate is called,
     * then forwards each draw to the delegate.
     */
    public class DelegatingDrawable extends BitmapDrawable implements Drawable.Callback {
        public Drawable delegate;

        public void setDelegate(Drawable delegate) {
            // The previous delegate is detached so it stops reporting to this placeholder; the new
            // delegate must be non-null.
            if (this.delegate != null) {
                this.delegate.setCallback(null);
            }
            delegate.setCallback(this);
            this.delegate = delegate;
        }

        @Override
        public void draw(Canvas canvas) {
            if (delegate != null) {
                delegate.draw(canvas);
            }
        }

        @Override
        public void invalidateDrawable(Drawable who) {
            // Forwards the delegate's invalidation, with the original drawable, to this
            // placeholder's own callback; with no callback the event is dropped.
            if (getCallback() != null) {
                getCallback().invalidateDrawable(who);
            }
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            if (getCallback() != null) {
                getCallback().scheduleDrawable(who, what, when);
            }
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            if (getCallback() != null) {
                getCallback().unscheduleDrawable(who, what);
            }
        }
    }
}
