/*
 * Builds and runs a share sheet anchored to the bottom of the screen. The constructor stores the
 * config, listener and extra items, turns line-break markers in the slogan into newlines, then
 * builds every view at once through setupViews. setupViews fills a title card, an optional preview
 * image, a row of channel tiles ordered through ShareHelper and a row of caller-supplied function
 * tiles, then picks a text or icon cancel control from which rows ended up visible. Channel taps
 * call the listener and dismiss at once, while cancel, root-layout taps and back play exit
 * animations before dismissing. The color helpers restyle the card afterwards, so they need
 * setupViews to have run.
 */
package com.garmetro.ybshare.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.ybshare.R;

import java.io.File;
import java.util.List;

import com.bumptech.glide.Glide;
import app.share.ShareChannelListener;
import app.share.ShareConfig;
import app.share.ShareHelper;
import app.share.ShareItem;

/**
 * 分享对话框
 */
public class YBShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Constructor argument, used for resources, ShareHelper lookups and as the first argument of
     * every listener callback; animations use getContext() instead.
     */
    public Context context;
    public ShareConfig shareData;
    public ShareChannelListener listener;
    public ImageView cancelImageView;
    public ImageView picImageView;
    public TextView titleText;
    public TextView introText;
    public LinearLayout containerLayout;
    public LinearLayout shareLayout;
    public LinearLayout functionLayout;
    public HorizontalScrollView shareScrollView;
    public HorizontalScrollView functionScrollView;
    public TextView cancelText;
    /**
     * Extra function tiles supplied by the caller; null and empty both hide the function row.
     */
    public List<ShareItem> items;
    public LinearLayout dialogLayout;

    /**
     * The fields are assigned before setupViews runs because it reads items, shareData and
     * listener; shareData must be non-null here, since titleSlogan is read without a check.
     */
    public YBShareDialog(Context context, ShareChannelListener listener, ShareConfig shareData, List<ShareItem> items) {
        super(context);
        this.context = context;
        this.items = items;
        this.shareData = shareData;
        this.listener = listener;

        // 替换特殊换行标记，如 \\r、/r、\\n、/n、<br>
        if (shareData.titleSlogan != null) {
            shareData.titleSlogan = replaceLineBreaks(shareData.titleSlogan);
        }

        // All views are built inside the constructor, so every view field is set once the object
        // exists and the dialog is ready to show.
        setupViews();
    }

    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel for positive values: 10dp at density 2.75 gives 27.5 + 0.5 =
        // 28.0, which is cast to 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 替换字符串中的特殊换行符为实际的换行符
     */
    public static String replaceLineBreaks(String text) {
        // Literal substrings are replaced one marker at a time, so the text a<br>b/nc comes out as
        // a, b and c on three separate lines.
        return text.replace("\\r", "\n")
                .replace("/r", "\n")
                .replace("\\n", "\n")
                .replace("/n", "\n")
                .replace("<br>", "\n")
                .replace("</br>", "\n")
                .replace("<br/>", "\n");
    }

    /**
     * Returns null when no file exists at path; BitmapFactory.decodeFile also yields null for a
     * file it cannot decode, and setImageBitmap(null) leaves the view empty.
     */
    public static Bitmap loadBitmap(String path) {
        File file = new File(path);
        if (file.exists()) {
            return BitmapFactory.decodeFile(path);
        }
        return null;
    }

    /**
     * Width in pixels from the display metrics of the context's resources, used as the dialog
     * window width.
     */
    public static final float screenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Only an Activity can report being gone: null counts as destroyed, a finishing Activity
     * counts as destroyed, on API 17 and above isDestroyed() decides, and any other Context, such
     * as the application context passed by setupViews, counts as alive.
     */
    public static boolean isContextDestroyed(Context context) {
        if (context == null) {
            return true;
        }
        try {
            // 判断Context是否为Activity类型，因为只有Activity类型有isDestroyed方法
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) { // Activity正在销毁或已经销毁
                    return true;
                }
                // 检查 isDestroyed() 方法（在 API 17 之后可用）
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    return activity.isDestroyed(); // Activity已经销毁
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Skips the Glide request when isContextDestroyed reports the context as gone; otherwise Glide
     * loads url into imageView asynchronously.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        if (isContextDestroyed(context)) {
            // Context 已经被销毁，不再加载图片
            return;
        }
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * Dismisses only when the container's animation ends, so the sheet is seen leaving before the
     * window goes away; the two image views animate only when visible, and fillAfter holds every
     * view at its last frame instead of snapping back while it waits.
     */
    public void dismissWithAnimation() {
        if (picImageView.getVisibility() == View.VISIBLE) {
            picImageView.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.yb_share_img_scale_out);
            animation.setFillAfter(true);
            picImageView.startAnimation(animation);
        }
        if (cancelImageView.getVisibility() == View.VISIBLE) {
            cancelImageView.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.yb_share_img_scale_out);
            animation.setFillAfter(true);
            cancelImageView.startAnimation(animation);
        }

        containerLayout.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.yb_share_push_up_out_new_more_dialog);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                YBShareDialog.this.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        containerLayout.startAnimation(animation);
    }

    public final TextView createShareItem(LayoutInflater inflater, Resources resources,
                                          String label, int iconRes, android.view.View.OnClickListener listener) {
        // Inflated with a null parent, so layout params from the item layout's root are dropped;
        // the next line supplies a fixed 76dp width and the full row height instead.
        TextView item = (TextView) inflater.inflate(R.layout.yb_share_item, null);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setLayoutParams(new ViewGroup.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 76, resources.getDisplayMetrics()), ViewGroup.LayoutParams.MATCH_PARENT));
        item.setPadding(0, dpToPx(context, 10.0f), 0, 0);
        item.setText(label);
        item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        item.setTextColor(Color.parseColor("#333333"));

        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // minimum size first; without that the icon above the label would have empty bounds.
        Drawable drawable = resources.getDrawable(iconRes);
        drawable.setAlpha(255);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        item.setCompoundDrawables(null, drawable, null, null);
        // The listener comes either from a channel branch or from a caller's ShareItem; a null
        // listener leaves the tile with no click action.
        item.setOnClickListener(listener);
        return item;
    }

    public final String getTextColorHex(TextView textView) {
        int textColor = textView.getCurrentTextColor();
        // Masks off the alpha byte and pads to six uppercase hex digits, so 0xFF333333 gives
        // #333333, which is why callers compare with equalsIgnoreCase.
        return String.format("#%06X", (0xFFFFFF & textColor));
    }

    /**
     * Lint is suppressed because a shape constant is passed to setGradientType.
     */
    @SuppressLint("WrongConstant")
    public final void setupViews() {
        // Must come before setContentView, since requesting a window feature after the content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yb_share_dialog_share);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();

        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams p = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Full screen width, full height and bottom gravity, together with the cleared decor
        // padding, let the sheet span edge to edge and sit at the bottom.
        p.width = (int) screenWidth(context);
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        // 去掉dialog默认的padding
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setAttributes(p);

        dialogLayout = (LinearLayout) findViewById(R.id.yb_share_ll_dialog);
        containerLayout = (LinearLayout) findViewById(R.id.yb_share_ll_dialog_container);
        functionLayout = (LinearLayout) findViewById(R.id.yb_share_ll_function);
        shareLayout = (LinearLayout) findViewById(R.id.yb_share_ll_share);
        titleText = (TextView) findViewById(R.id.yb_share_tv_title);
        introText = (TextView) findViewById(R.id.yb_share_tv_intro);
        functionScrollView = (HorizontalScrollView) findViewById(R.id.yb_share_sv_function);
        shareScrollView = (HorizontalScrollView) findViewById(R.id.yb_share_sv_share);
        cancelText = (TextView) findViewById(R.id.yb_share_tv_cancel);
        cancelImageView = (ImageView) findViewById(R.id.yb_share_iv_cancel);
        picImageView = (ImageView) findViewById(R.id.yb_share_iv_pic);
        // Clicks on the root layout and on the cancel text both go to onClick, which plays the
        // exit animation.
        dialogLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        int dialogColorRadio = dpToPx(context, 10);
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setGradientType(GradientDrawable.RECTANGLE);
        // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so only the
        // two top corners are rounded by 10dp; applyNightMode and setContainerColor rebuild the
        // same shape with other colors.
        float radiusArray[] = new float[]{dialogColorRadio, dialogColorRadio, dialogColorRadio, dialogColorRadio, 0, 0, 0, 0};
        gd.setCornerRadii(radiusArray);
        gd.setColor(Color.parseColor("#FFFFFF"));
        containerLayout.setBackground(gd);

        if (shareData != null) {
            // With a null config the title and intro keep what the layout defines; an empty name
            // hides the intro line.
            titleText.setText(shareData.shareText);
            if (!TextUtils.isEmpty(shareData.name)) {
                introText.setText(shareData.name);
                introText.setVisibility(View.VISIBLE);
            } else {
                introText.setVisibility(View.GONE);
            }
        }

        if (shareData != null) {
            // The preview needs both the useWechat flag and a non-empty imageUrl; a value starting
            // with http, which also covers https, is fetched by Glide with the application
            // context, and anything else is read as a local file path.
            if (shareData.useWechat && !TextUtils.isEmpty(shareData.imageUrl)) {
                if (shareData.imageUrl.startsWith("http")) {
                    loadImage(context.getApplicationContext(), shareData.imageUrl, picImageView);
                } else {
                    picImageView.setImageBitmap(loadBitmap(shareData.imageUrl));
                }
                picImageView.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.yb_share_img_scale_enter);
                animation.setFillAfter(true);
                // setAnimation schedules the scale-in for when the view is next drawn rather than
                // starting it at once.
                picImageView.setAnimation(animation);
            } else {
                picImageView.setVisibility(View.GONE);
            }
        }

        // When the config is null or showDialog is false, no channel tiles are built and the share
        // row keeps its layout visibility, which also feeds the cancel-control choice below.
        if (shareData != null && shareData.showDialog) {
            // Default counts are initialised before the sorted list is requested, and tiles are
            // added in exactly the order that list returns; codes not matched below are skipped.
            ShareHelper.initDefaultCounts(context);
            List<String> sortedChannels = ShareHelper.getSortedChannels(context);
            boolean added = false;
            LayoutInflater inflater = LayoutInflater.from(context);
            Resources resources = context.getResources();

            for (int i = 0; i < sortedChannels.size(); i++) {
                final String channel = sortedChannels.get(i); // 需要 final 以便在匿名内部类中使用
                // Each recognised code adds a tile only when its app check or config flag passes;
                // in every branch except WB a click first records the channel count through
                // ShareHelper, then all branches notify the listener if set and dismiss at once,
                // without the exit animation.
                if ("WXTIMELINE".equals(channel)) {
                    // 朋友圈分享
                    if (ShareHelper.isWechatInstalled(context)) {
                        TextView item = createShareItem(inflater, resources, "朋友圈",
                                R.drawable.yb_share_pyq_l, new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(android.view.View v) {
                                        ShareHelper.incrementChannelCount(context, channel);
                                        if (listener != null) {
                                            listener.shareToQzone(context, shareData);
                                        }
                                        dismiss();
                                    }
                                });
                        shareLayout.addView(item);
                        added = true;
                    }
                } else if ("WXSESSION".equals(channel)) {
                    // 微信好友分享
                    if (ShareHelper.isWechatInstalled(context)) {
                        TextView item = createShareItem(inflater, resources, "微信",
                                R.drawable.yb_share_wx_l, new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(android.view.View v) {
                                        ShareHelper.incrementChannelCount(context, channel);
                                        if (listener != null) {
                                            listener.shareToOther(context, shareData);
                                        }
                                        dismiss();
                                    }
                                });
                        shareLayout.addView(item);
                        added = true;
                    }
                } else if ("WXFAV".equals(channel)) {
                    // 微信收藏
                    if (ShareHelper.isWechatInstalled(context)) {
                        TextView item = createShareItem(inflater, resources, "收藏",
                                R.drawable.yb_share_shc_l, new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(android.view.View v) {
                                        ShareHelper.incrementChannelCount(context, channel);
                                        if (listener != null) {
                                            listener.shareToWeibo(context, shareData);
                                        }
                                        dismiss();
                                    }
                                });
                        shareLayout.addView(item);
                        added = true;
                    }
                } else if ("SQ".equals(channel)) {
                    // 圈子分享
                    if (shareData.useQzone) {
                        TextView item = createShareItem(inflater, resources, "圈子",
                                R.drawable.yb_share_qz_l, new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(android.view.View v) {
                                        ShareHelper.incrementChannelCount(context, channel);
                                        if (listener != null) {
                                            listener.shareToSq(context, shareData);
                                        }
                                        dismiss();
                                    }
                                });
                        shareLayout.addView(item);
                        added = true;
                    }
                } else if ("WB".equals(channel)) {
                    // 微博分享
                    if (shareData.showBanner && ShareHelper.isWeiboInstalled(context)) {
                        TextView item = createShareItem(inflater, resources, "微博",
                                R.drawable.yb_share_wb_l, new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(android.view.View v) {
                                        if (listener != null) {
                                            listener.shareToWechatSession(context, shareData);
                                        }
                                        dismiss();
                                    }
                                });
                        shareLayout.addView(item);
                        added = true;
                    }
                } else if ("QQ".equals(channel)) {
                    // QQ好友分享
                    if (ShareHelper.isQqInstalled(context)) {
                        TextView item = createShareItem(inflater, resources, "QQ",
                                R.drawable.yb_share_qq_l, new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(android.view.View v) {
                                        ShareHelper.incrementChannelCount(context, channel);
                                        if (listener != null) {
                                            listener.shareToWechatFav(context, shareData);
                                        }
                                        dismiss();
                                    }
                                });
                        shareLayout.addView(item);
                        added = true;
                    }
                } else if ("QZONE".equals(channel)) {
                    // QQ空间分享
                    if (ShareHelper.isQqInstalled(context) || ShareHelper.isQzoneInstalled(context)) {
                        TextView item = createShareItem(inflater, resources, "空间",
                                R.drawable.yb_share_qqkj_l, new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(android.view.View v) {
                                        ShareHelper.incrementChannelCount(context, channel);
                                        if (listener != null) {
                                            listener.shareToQq(context, shareData);
                                        }
                                        dismiss();
                                    }
                                });
                        shareLayout.addView(item);
                        added = true;
                    }
                }
            }

            // 根据是否有可显示的分享项决定分享栏的显示状态
            if (added) {
                shareScrollView.setVisibility(View.VISIBLE);
            } else {
                shareScrollView.setVisibility(View.GONE);
            }
        }


        // A null list is treated the same as an empty one and hides the function row.
        int size = items == null ? 0 : items.size();
        if (size > 0) {
            functionScrollView.setVisibility(View.VISIBLE);

            LayoutInflater inflater = LayoutInflater.from(context);
            Resources resources = context.getResources();

            for (int i = 0; i < size; i++) {
                ShareItem item1 = items.get(i);
                // Function tiles reuse the channel tile styling, but their clicks are handled only
                // by the ShareItem's own listener, so tapping one does not dismiss the dialog
                // unless that listener does.
                TextView functionItem = createShareItem(inflater, resources, item1.label,
                        item1.iconRes, item1.clickListener);
                functionLayout.addView(functionItem);
            }
        } else {
            functionScrollView.setVisibility(View.GONE);
        }

        Animation animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.yb_share_push_up_in_new_more_dialog);
        // The container slides in at once through startAnimation, while the image views use the
        // scheduled setAnimation.
        containerLayout.startAnimation(animation);

        // The icon cancel replaces the text cancel only when the preview image, the share row and
        // the function row are all visible; if any one is hidden, the text button is used.
        if (picImageView.getVisibility() == View.VISIBLE && shareScrollView.getVisibility() == View.VISIBLE
                && functionScrollView.getVisibility() == View.VISIBLE) {
            cancelText.setVisibility(View.GONE);
            cancelImageView.setVisibility(View.VISIBLE);
            Animation animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.yb_share_img_scale_enter);
            animation1.setFillAfter(true);
            cancelImageView.setAnimation(animation1);
        } else {
            cancelText.setVisibility(View.VISIBLE);
            cancelImageView.setVisibility(View.GONE);
        }

        // The listener is called once here, as soon as the views are built and before any tile is
        // tapped.
        if (listener != null) {
            listener.shareToWechatTimeline(context, shareData);
        }
    }

    /**
     * Relies on setupViews having assigned the views. Texts are remapped by their current color,
     * so a second call shifts them further: #333333 becomes #999999 on the first call and #666666
     * on the second.
     */
    public void applyNightMode() {
        int dialogColorRadio = dpToPx(context, 10);
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setGradientType(GradientDrawable.RECTANGLE);
        float radiusArray[] = new float[]{dialogColorRadio, dialogColorRadio, dialogColorRadio, dialogColorRadio, 0, 0, 0, 0};
        gd.setCornerRadii(radiusArray);
        gd.setColor(Color.parseColor("#212225"));
        containerLayout.setBackground(gd);

        applyNightModeTo(containerLayout);

        // A half-transparent black SRC_ATOP filter darkens the image pixels and keeps their
        // transparent areas.
        picImageView.setColorFilter(Color.parseColor("#80000000"), android.graphics.PorterDuff.Mode.SRC_ATOP);
        cancelImageView.setColorFilter(Color.parseColor("#80000000"), android.graphics.PorterDuff.Mode.SRC_ATOP);

    }

    /**
     * Walks the tree depth-first, and the instanceof order matters: a child is checked as
     * ViewGroup, then TextView, then ImageView, and only a view that is none of these is checked
     * for the line tag, whose background is then darkened.
     */
    public final void applyNightModeTo(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof ViewGroup) {
                applyNightModeTo((ViewGroup) container.getChildAt(i));
            } else if (container.getChildAt(i) instanceof TextView) {
                TextView tv = ((TextView) container.getChildAt(i));
                // #4a4a4a and #333333 texts, such as tile labels from createShareItem, become
                // #999999, and #999999 becomes #666666; other colors are left alone.
                if (getTextColorHex(tv).equalsIgnoreCase("#4a4a4a") || getTextColorHex(tv).equalsIgnoreCase("#333333")) {
                    tv.setTextColor(Color.parseColor("#999999"));
                } else if (getTextColorHex(tv).equalsIgnoreCase("#999999")) {
                    tv.setTextColor(Color.parseColor("#666666"));
                }
                tv.getCompoundDrawables();
                // Index 1 is the top compound drawable, where tile icons sit; alpha 127 draws it
                // at about half opacity.
                if (tv.getCompoundDrawables()[1] != null)
                    tv.getCompoundDrawables()[1].setAlpha(127);
            } else if (container.getChildAt(i) instanceof ImageView) {
                ImageView iv = ((ImageView) container.getChildAt(i));
                // Image views are dimmed through view alpha, separately from the color filter
                // applyNightMode puts on the two named image views.
                iv.setAlpha(0.5f);
            } else if (container.getChildAt(i) != null && container.getChildAt(i).getTag() != null) {
                String s = container.getChildAt(i).getTag() + "";
                if (s.equalsIgnoreCase("line")) {
                    container.getChildAt(i).setBackgroundColor(Color.parseColor("#333333"));
                }
            }
        }

    }

    @Override
    public void onClick(android.view.View view) {
        int id = view.getId();
        // Both ids lead to the animated dismissal; clicks from any other view wired to this
        // listener are ignored.
        if (id == R.id.yb_share_tv_cancel || id == R.id.yb_share_ll_dialog) {
            dismissWithAnimation();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back starts the exit animation, and super.onKeyDown still runs, so default key
                // handling stays in place for this key and every other key.
                this.dismissWithAnimation();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setContainerColor(String colorStr) {
        int dialogColorRadio = dpToPx(context, 10);
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setGradientType(GradientDrawable.RECTANGLE);
        float radiusArray[] = new float[]{dialogColorRadio, dialogColorRadio, dialogColorRadio, dialogColorRadio, 0, 0, 0, 0};
        gd.setCornerRadii(radiusArray);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
        // containerLayout must already exist, which the constructor ensures.
        gd.setColor(Color.parseColor(colorStr));
        containerLayout.setBackground(gd);
    }
}
