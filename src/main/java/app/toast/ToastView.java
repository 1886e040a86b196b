/*
 * Builds a toast's content by inflating a layout into this FrameLayout and picking one of five
 * presentations from which of title, imageSource and animationSource are set, with sizes computed
 * through ToastManager.dpToPx. The choice is made once, in initViews, which the constructors call
 * right after assigning the fields. Animations whose source starts with http load on background
 * threads. showAnimationOnly downloads on every call and posts the JSON back through rootView,
 * while showTextAndAnimation reads a cache file named after the URL and, on a miss, plays the
 * fallback animation while a download fills the cache for later toasts. The compact flag set by
 * dismissToast only changes showTextOnly's margins if that method runs again afterwards.
 */
package app.toast;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.garmetro.ybtoast.R;
import com.garmetro.ybtoast.YBToastLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ToastView extends FrameLayout {
    //动画资源文件路径或名称
    public String animationSource = "";
    //图片资源
    public Object imageSource = null;
    //动画重复次数
    public int repeatCount = 0;
    //上下文
    public Context context;
    /**
     * inflate with this as the root returns the root itself, so this is the ToastView; it stays
     * GONE until a show method makes it visible.
     */
    public View rootView;
    public TextView titleView;
    public ImageView imageView;
    public LottieAnimationView animView;
    /**
     * The sized box: every show method except showTextOnly overwrites its width, and
     * showAnimationOnly and showImageOnly also overwrite its height.
     */
    public RelativeLayout contentLayout = null;
    public String title = "";
    /**
     * Display width in pixels, read in initViews before any show method; only showTextOnly uses
     * it, to bound the title width.
     */
    public int screenWidth;
    public YBToastLayout toastLayout;
    /**
     * Set by dismissToast; makes showTextOnly use 6 dp instead of 11 dp top and bottom title
     * margins.
     */
    public boolean compact = false;

    /**
     * animationSource stays empty and imageSource null, so initViews shows text only when s is
     * non-empty and leaves the view hidden when it is empty.
     */
    public ToastView(Context context, String s) {
        super(context);
        this.title = s;
        initViews(context);
    }

    /**
     * The fields must be assigned before initViews because it reads them at once to choose the
     * layout; changing them afterwards does not redo the choice.
     */
    public ToastView(Context context, String title, String animationSource, int repeatCount, Object imageSource) {
        super(context);
        this.title = title;
        this.animationSource = animationSource;
        this.imageSource = imageSource;
        this.repeatCount = repeatCount;
        initViews(context);
    }

    /**
     * Prefers the app's external cache dir when storage is mounted or not removable, and falls
     * back to the internal cache dir when that dir is null or storage is unavailable.
     */
    public static String getCachePath(Context context) {
        String cachePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File externalCacheDir = context.getExternalCacheDir();
            cachePath = externalCacheDir != null ? externalCacheDir.getPath() : context.getCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    /**
     * Stops the Lottie animation before detaching the inflated children; the view fields still
     * point at the detached views afterwards.
     */
    public void clearToast() {
        if (animView != null) {
            animView.cancelAnimation();
        }
        this.removeAllViews();
    }

    public File findCachedFile(String path) {
        String key = path.replaceAll("\\W+", "");
        File cacheFile = new File(getCachePath(this.context), key + ".json");
        if (cacheFile.exists()) {
            return cacheFile;
        } else {
            return null;
        }
    }

    /**
     * On a cache hit, returns the file's text synchronously. On a miss, it returns the empty
     * string at once and starts a thread that downloads the URL and writes the cache, so only a
     * later call sees the data. An empty url, or any exception while reading, also yields the
     * empty string.
     */
    public String loadAnimationJson(final String url) {
        String result = "";
        try {
            if (!TextUtils.isEmpty(url)) {
                //判断是否有目标文件
                File cacheFile = findCachedFile(url);
                if (cacheFile != null) {
                    //目标存在则直接读取文件内容
                    FileInputStream stream = new FileInputStream(cacheFile);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                    StringBuffer buffer = new StringBuffer();
                    String str = "";
                    // Lines are joined without their breaks; JSON never needs line breaks, so the
                    // text still parses.
                    while ((str = reader.readLine()) != null) {
                        buffer.append(str);
                    }
                    result = buffer.toString();
                    stream.close();
                } else {
                    // Nothing tells the view when this thread finishes; the result is only visible
                    // through the cache file.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            HttpURLConnection connection = null;
                            try {
                                URL resource = new URL(url);
                                connection = (HttpURLConnection) resource.openConnection();
                                connection.setRequestMethod("GET");
                                // Only the connect phase is bounded, to 5000 ms.
                                connection.setConnectTimeout(5000);
                                connection.connect();
                                int responseCode = connection.getResponseCode();
                                // Any other status writes nothing, so the next call tries the
                                // download again.
                                if (responseCode == 200) {
                                    InputStream inputStream = connection.getInputStream();
                                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                                    String str = "";
                                    StringBuilder builder = new StringBuilder();
                                    while ((str = reader.readLine()) != null) {
                                        builder.append(str);
                                    }
                                    reader.close();
                                    // Same key derivation as findCachedFile, so a later lookup
                                    // finds this file.
                                    String key = url.replaceAll("\\W+", "");
                                    // The static accessor reaches the outer view's context from
                                    // inside the anonymous Runnable.
                                    File cacheFile = new File(getCachePath(getHostContext(ToastView.this)), key + ".json");
                                    if (!cacheFile.exists()) {
                                        try {
                                            cacheFile.createNewFile();
                                        } catch (Exception e) {

                                        }
                                    }
                                    // Replaces any earlier content of the file; getBytes uses the
                                    // platform default charset.
                                    FileOutputStream outputStream = new FileOutputStream(cacheFile.getAbsoluteFile());
                                    try {
                                        outputStream.write(builder.toString().getBytes());
                                    } finally {
                                        outputStream.close();
                                    }
                                }
                            } catch (Exception e) {
                                // Failures are only logged, so callers keep getting an empty
                                // result until a download succeeds.
                                Log.e("1", "2");
                            } finally {
                                if (connection != null) {
                                    // Releases the connection whatever the outcome.
                                    connection.disconnect();
                                }
                            }
                        }
                    }).start();
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Caches the child views, then picks a presentation. At most one of the five checks can match,
     * e.g. title "Saved", imageSource null and animationSource "a.json" matches only
     * showTextAndAnimation. An image together with an animation, or nothing at all, matches none,
     * and the toast stays hidden.
     */
    public void initViews(final Context context) {
        rootView = FrameLayout.inflate(context, R.layout.yb_toast_default_layout, this);
        toastLayout = (YBToastLayout) rootView.findViewById(R.id.yb_toast_layout);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.ybtoast_root);
        this.titleView = (TextView) rootView.findViewById(R.id.yb_toast_title);
        this.imageView = (ImageView) rootView.findViewById(R.id.yb_toast_img);
        this.animView = (LottieAnimationView) rootView.findViewById(R.id.yb_toast_anim);
        // Assigned before any show method runs, since they need it for dpToPx and Glide.
        this.context = context;
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        // Hidden until a show method makes it visible.
        rootView.setVisibility(View.GONE);
        // Read before the show methods because showTextOnly sizes the title from it.
        screenWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
        try {
            if (!TextUtils.isEmpty(title) && imageSource == null && TextUtils.isEmpty(animationSource)) {
                showTextOnly();
            }
            if (TextUtils.isEmpty(title) && imageSource != null && TextUtils.isEmpty(animationSource)) {
                showImageOnly();
            }
            if (!TextUtils.isEmpty(title) && imageSource != null && TextUtils.isEmpty(animationSource)) {
                showTextAndImage();
            }
            // !(imageSource != null) means imageSource is null.
            if (TextUtils.isEmpty(title) && !(imageSource != null) && !TextUtils.isEmpty(animationSource)) {
                showAnimationOnly();
            }
            if (!TextUtils.isEmpty(title) && !(imageSource != null) && !TextUtils.isEmpty(animationSource)) {
                showTextAndAnimation();
            }
        } catch (Exception e) {
            //默认视图
            if (!TextUtils.isEmpty(title)) {
                showTextOnly();
            }
        }
    }

    public void setToastColorAndAlpha(String color, double alpha) {
        // Skipped when the inflated layout has no YBToastLayout with this id.
        if (toastLayout != null) {
            toastLayout.setColorAndAlpha(color, alpha);
        }
    }

    /**
     * Only switches the background to a pill shape and sets compact; no view is hidden or removed
     * here.
     */
    public void dismissToast() {
        if (toastLayout != null) {
            toastLayout.setPillShape();
        }
        compact = true;
    }

    /**
     * Makes the box a 120 dp square with its content centred. A source starting with http is
     * fetched on a new thread on every call, bypassing the cache, and the JSON is posted back so
     * the Lottie view is changed on the UI thread. Any other source goes to setAnimation, which
     * Lottie treats as an asset name.
     */
    public final void showAnimationOnly() {
        int waitWidthAndHeight = (int) ToastManager.dpToPx(context, 120);
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        layoutParams.width = waitWidthAndHeight;
        layoutParams.height = waitWidthAndHeight;
        contentLayout.setLayoutParams(layoutParams);
        // Made visible before a remote animation arrives, so the box shows empty until the
        // download finishes.
        rootView.setVisibility(View.VISIBLE);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_root);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        linearLayout.setLayoutParams(params);
        if (!TextUtils.isEmpty(animationSource)) {
            // Any source beginning with http, including https, takes the network path.
            if (animationSource.startsWith("http")) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HttpURLConnection conn = null;
                        try {
                            //创建一个URL对象
                            URL url = new URL(getAnimationSource(ToastView.this));
                            //创建一个HTTP连接
                            conn = (HttpURLConnection) url.openConnection();
                            conn.setConnectTimeout(5000);
                            //使用GET方法获取
                            conn.setRequestMethod("GET");

                            // getInputStream connects implicitly; an HTTP error status makes it
                            // throw an IOException, which is handled below.
                            InputStream inStream = conn.getInputStream();

                            BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
                            String line;
                            StringBuilder builder = new StringBuilder();
                            while ((line = reader.readLine()) != null) {
                                builder.append(line);
                            }
                            reader.close();
                            // post runs the Runnable on the UI thread, where the Lottie view can
                            // be changed; builder is effectively final, so the inner Runnable can
                            // read it.
                            getRootView(ToastView.this).post(new Runnable() {
                                @Override
                                public void run() {
                                    // The URL is also passed as Lottie's cache key for this JSON.
                                    getAnimView(ToastView.this).setAnimationFromJson(builder.toString(), getAnimationSource(ToastView.this));
                                    getAnimView(ToastView.this).setVisibility(VISIBLE);
                                    getAnimView(ToastView.this).setRepeatCount(getRepeatCount(ToastView.this));
                                    getAnimView(ToastView.this).playAnimation();
                                }
                            });
                        } catch (MalformedURLException e1) {
                            // Failures are only printed, and the box stays empty.
                            e1.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (conn != null) {
                                conn.disconnect();
                            }
                        }
                    }
                });
                thread.start();
            } else {
                animView.setAnimation(animationSource);
                animView.setVisibility(VISIBLE);
                animView.setRepeatCount(repeatCount);
                animView.playAnimation();
            }
        }
    }

    /**
     * These static accessors let the anonymous Runnables read this instance's fields.
     */
    public static View getRootView(ToastView toastView) {
        return toastView.rootView;
    }

    public static int getRepeatCount(ToastView toastView) {
        return toastView.repeatCount;
    }

    public static String getAnimationSource(ToastView toastView) {
        return toastView.animationSource;
    }

    public static Context getHostContext(ToastView toastView) {
        return toastView.context;
    }

    public static LottieAnimationView getAnimView(ToastView toastView) {
        return toastView.animView;
    }

    /**
     * Uses the same centred 120 dp square as showAnimationOnly. Glide loads imageSource into
     * imageView asynchronously, so the image appears after the view is already visible.
     */
    public final void showImageOnly() {
        int waitWidthAndHeight = (int) ToastManager.dpToPx(context, 120);
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        layoutParams.width = waitWidthAndHeight;
        layoutParams.height = waitWidthAndHeight;
        contentLayout.setLayoutParams(layoutParams);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_root);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        linearLayout.setLayoutParams(params);
        if (imageSource != null) {
            com.bumptech.glide.Glide.with(context).load(imageSource).into(imageView);
        }
        imageView.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.VISIBLE);
    }

    public void showTextOnly() {
        // An UNSPECIFIED spec measures the title at its natural, unconstrained width.
        int i = MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED);
        titleView.measure(i, i);
        // Worked example: with a screen 1080 px wide, maxWidth is 667 and minWidth is 270. If
        // dpToPx gives 126 px for 42 dp, a title measured at 600 px gives 726, which is over 667,
        // so width becomes 541 with 63 px side margins. A title at 100 px gives 226, under 270, so
        // width becomes 270 and the margins keep their layout values. A title at 300 px gives 426,
        // so width stays 300 with 63 px margins.
        int maxWidth = (int) (screenWidth * 0.618);
        int minWidth = (int) (screenWidth * 0.25);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        int left = layoutParams.leftMargin;
        int right = layoutParams.rightMargin;
        int top = layoutParams.topMargin;
        int bottom = layoutParams.bottomMargin;
        int width = layoutParams.width;
        if (titleView != null) {
            // 21 + 21 is the 42 dp of side margin the title would get.
            if (titleView.getMeasuredWidth() + (int) ToastManager.dpToPx(getContext(), 21 + 21) > maxWidth) {
                width = maxWidth - (int) ToastManager.dpToPx(getContext(), 21 + 21);
                left = (int) ToastManager.dpToPx(getContext(), 21);
                right = (int) ToastManager.dpToPx(getContext(), 21);
            } else if (titleView.getMeasuredWidth() + (int) ToastManager.dpToPx(getContext(), 21 + 21) < minWidth) {
                // Only the width changes here; the left and right margins keep their layout
                // values.
                width = minWidth;
            } else {
                width = titleView.getMeasuredWidth();
                left = (int) ToastManager.dpToPx(getContext(), 21);
                right = (int) ToastManager.dpToPx(getContext(), 21);
            }
            // compact is set by dismissToast and only matters if this method runs after that call.
            if (compact) {
                top = (int) ToastManager.dpToPx(getContext(), 6);
                bottom = (int) ToastManager.dpToPx(getContext(), 6);
            } else {
                top = (int) ToastManager.dpToPx(getContext(), 11);
                bottom = (int) ToastManager.dpToPx(getContext(), 11);
            }
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
            layoutParams.rightMargin = right;
            layoutParams.bottomMargin = bottom;
            layoutParams.width = width;
            titleView.setLayoutParams(layoutParams);
        }
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Fixes the box at 120 dp high. Its width is the title width plus 28 dp of side margin,
     * clamped between 120 dp and 158 dp. If dpToPx gives 3 px per dp, a 200 px title gives 284,
     * which is raised to 360, while a 350 px title gives 434 and is kept. The title is limited to
     * two lines with an end ellipsis.
     */
    public final void showTextAndAnimation() {
        int i = MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED);
        titleView.measure(i, i);
        int maxWidth = (int) ToastManager.dpToPx(context, 158);
        int minWidth = (int) ToastManager.dpToPx(context, 120);
        int fixHeight = (int) ToastManager.dpToPx(context, 120);
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        layoutParams.height = fixHeight;
        if (titleView != null) {
            if (titleView.getMeasuredWidth() + (int) ToastManager.dpToPx(getContext(), 14 + 14) > maxWidth) {
                layoutParams.width = maxWidth;
            } else if (titleView.getMeasuredWidth() + (int) ToastManager.dpToPx(getContext(), 14 + 14) < minWidth) {
                layoutParams.width = minWidth;
            } else {
                layoutParams.width = titleView.getMeasuredWidth() + (int) ToastManager.dpToPx(getContext(), 14 + 14);
            }
        }
        contentLayout.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) animView.getLayoutParams();
        imgParams.topMargin = (int) ToastManager.dpToPx(getContext(), 18);
        imgParams.bottomMargin = (int) ToastManager.dpToPx(getContext(), 2);
        animView.setLayoutParams(imgParams);
        LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        textParams.leftMargin = (int) ToastManager.dpToPx(getContext(), 14);
        textParams.rightMargin = (int) ToastManager.dpToPx(getContext(), 14);
        titleView.setLayoutParams(textParams);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        //显示动画
        if (!TextUtils.isEmpty(animationSource)) {
            if (animationSource.startsWith("http")) {
                // The first call for a URL returns empty and starts a download, so this toast
                // plays toast_icon_load.json, and a later toast with the same URL gets the cached
                // JSON.
                String animationJson = loadAnimationJson(animationSource);
                if (!TextUtils.isEmpty(animationJson)) {
                    animView.setAnimationFromJson(animationJson, animationSource);
                } else {
                    animView.setAnimation("toast_icon_load.json");
                }
                animView.setVisibility(VISIBLE);
                animView.setRepeatCount(repeatCount);
                rootView.setVisibility(VISIBLE);
                animView.playAnimation();
            } else {
                // A non-http source is treated as an asset name.
                animView.setAnimation(animationSource);
                animView.setRepeatCount(repeatCount);
                animView.playAnimation();
                rootView.setVisibility(VISIBLE);
                animView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Uses the same 120 dp high box and clamped width as showTextAndAnimation, but shows
     * imageSource through Glide, which loads asynchronously, and places the 18 dp and 2 dp margins
     * on the image view.
     */
    public final void showTextAndImage() {
        int i = MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED);
        titleView.measure(i, i);
        int maxWidth = (int) ToastManager.dpToPx(context, 158);
        int minWidth = (int) ToastManager.dpToPx(context, 120);
        int fixHeight = (int) ToastManager.dpToPx(context, 120);
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        layoutParams.height = fixHeight;
        if (titleView != null) {
            if (titleView.getMeasuredWidth() + (int) ToastManager.dpToPx(getContext(), 14 + 14) > maxWidth) {
                layoutParams.width = maxWidth;
            } else if (titleView.getMeasuredWidth() + (int) ToastManager.dpToPx(getContext(), 14 + 14) < minWidth) {
                layoutParams.width = minWidth;
            } else {
                layoutParams.width = titleView.getMeasuredWidth() + (int) ToastManager.dpToPx(getContext(), 14 + 14);
            }
        }
        contentLayout.setLayoutParams(layoutParams);
        if (imageSource != null) {
            com.bumptech.glide.Glide.with(context).load(imageSource).into(imageView);
        }
        imageView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        imgParams.topMargin = (int) ToastManager.dpToPx(getContext(), 18);
        imgParams.bottomMargin = (int) ToastManager.dpToPx(getContext(), 2);
        imageView.setLayoutParams(imgParams);
        LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        textParams.leftMargin = (int) ToastManager.dpToPx(getContext(), 14);
        textParams.rightMargin = (int) ToastManager.dpToPx(getContext(), 14);
        titleView.setLayoutParams(textParams);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * COMPLEX_UNIT_DIP sizes the text in dp, so the system font scale has no effect.
     */
    public void setTextSize(int textSize) {
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
    }

    /**
     * Only replaces the text: the visibility and width chosen in initViews are not recomputed, so
     * a title that started empty stays GONE.
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Despite the parameter name, the string is a color for Color.parseColor, e.g. "#FF0000"; an
     * unrecognised string makes it throw IllegalArgumentException.
     */
    public void setTitleColor(String title) {
        if (titleView != null) {
            titleView.setTextColor(Color.parseColor(title));
        }
    }
}
