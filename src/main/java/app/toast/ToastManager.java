/*
 * Shows short messages on Android in one of three hosts and hides them after a delay: a view added
 * to the current Activity window, a ToastPopup, or a system Toast. A ToastBuilder collects
 * settings, and its show() builds a ToastManager. The constructor copies those settings, hides any
 * earlier message, builds a ToastView and prepares the chosen host. showFrom then calls
 * displayView, which attaches or shows the host and schedules dismissTask on the shared Handler.
 * The view, container, popup, system Toast, handler and the isDefaultModel/isDialog flags are
 * static, so each new show, hide or cancel acts on whatever the previous message left behind.
 */
package app.toast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garmetro.ybtoast.R;

import java.lang.reflect.Field;

/**
 * 描述：Toast提示框管理类
 */
@SuppressWarnings("ALL")
public class ToastManager {

    /**
     * Set by every ToastManager constructor to whether the builder mode was MODEL_ADDTO_DEFAULT.
     * hide, displayView and dismissActivityToast read it, so it always describes the most recently
     * built toast.
     */
    public static boolean isDefaultModel = true;
    /**
     * Copied from the builder by applyBuilder. Because ToastBuilder.show recomputes the builder
     * value, it is true only for MODEL_ADDTO_DIALOG.
     */
    public static boolean isDialog = false;

    public enum Position {
        TOP, CENTER, BOTTOM,
    }

    /**
     * icon的状态类型
     */
    public enum IconType {
        SUCCESS, ERROR, MESSAGE, LOADING_ANIM, TOAST_ANIM_FINISH, CUSTOM
    }

    /**
     * 呈现方式
     */
    public enum ContentType {
        ONLY_TEXT, TEXT_IMG, TEXT_ANIM, CUSTOM
    }

    /**
     * 3种显示模式
     */
    public enum ToastModel {
        MODEL_ADDTO_DEFAULT, //默认覆盖在当前window上面
        MODEL_ADDTO_TOAST, //通过系统的Toast显示
        MODEL_ADDTO_DIALOG, //通过PopupWindow显示
    }

    public enum ToastShape {DEFAULT, CIRCLE}

    public Context context;
    public IconType iconType;
    public Position position;
    public ContentType contentType;
    public String text;
    /**
     * Milliseconds before dismissTask runs. A negative value skips scheduling, so the toast stays
     * until cancelled.
     */
    public int duration = 1500;
    public int topOffset = 0, bottomOffset = 0;
    public int iconSize = 0;//图标大小
    public String textColor = "#ffffff";
    public int textSize = 13; //默认toast字体大小
    public String backgroundColor = "#111111";
    public double backgroundAlpha = 0.8; //默认透明度
    public int animInDuration = 250;
    public int animOutDuration = 850;
    public String animFile = "";
    public Object customIcon = null;
    /**
     * createView uses index 0 for IconType.SUCCESS and index 1 for IconType.ERROR.
     */
    public int[] iconIds = {
            R.drawable.toast_icon_ok, R.drawable.toast_icon_close};

    public View customView = null;//自定义view
    public ToastShape shape = ToastShape.DEFAULT;

    /**
     * The no-arg Handler binds to the looper of the thread that initializes this class. It is
     * shared by all instances, so removeCallbacksAndMessages(null) anywhere cancels every pending
     * dismissTask.
     */
    public static Handler handler = new Handler();
    public static Toast toast;//用来显示系统toast
    public static ToastPopup popup;//用来显示popwindow
    public static ToastView toastView;//自定义toast view
    /**
     * Replaced by each window-mode show, so it only ever refers to the newest container.
     */
    public static RelativeLayout container;//用于在当前window显示toast，当做addview的第一层view

    /**
     * Bound to the instance that scheduled it, so the fade-out uses that instance's
     * animOutDuration and its context decides whether toastView is dropped.
     */
    public Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * 取消toast显示
     */
    public static class ToastHelper {
        /**
         * 取消Toast.
         */
        public static void cancel() {
            // A fresh instance is enough because cancelImmediately only touches static state.
            cancelFrom(new ToastManager());
        }

        /**
         * 清除toast，并将contentview置空
         */
        public static void dismiss() {
            // The empty instance has a null context, which passes the Activity check in
            // dismissActivityToast. The call therefore acts whenever the last toast used window or
            // dialog mode.
            dismissFrom(new ToastManager());
        }
    }

    /**
     * 取消toast显示
     * 会清除所有的操作记录和视图，无动画效果
     */
    public final void cancelImmediately() {
        // Clearing every callback stops a pending dismissTask from running later against views
        // removed here.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (toast != null) {
            toast.cancel();
        }

        if (popup != null && popup.isShowing()) {
            popup.dismissForcibly();
            popup = null;
        }

        // Detaches at once without a fade. Unlike dismissActivityToast, it keeps the container and
        // toastView references.
        if (container != null && container.getParent() != null) {
            container.clearAnimation();
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }

    /**
     * 移除activity中的toast视图，如果context非activity视为无效调用
     */
    public final synchronized void dismissActivityToast() {
        // Acts only if the last toast used the window or dialog mode and this instance holds an
        // Activity context or no context; otherwise it returns without touching anything.
        if(!(isDefaultModel || isDialog)||(context != null && !(context instanceof Activity))) return;

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (toastView != null){
            toastView.clearToast();
            toastView = null;
        }

        // The container is detached before its children are cleared and the reference dropped, so
        // the next window-mode show builds a new container.
        if (container != null && container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
            container.clearAnimation();
            container.removeAllViews();
            container = null;
        }

        if (popup != null && popup.isShowing()) {
            popup.dismissForcibly();
            popup = null;
        }
    }

    /**
     * Callers set the public fields directly; only setDuration returns the builder for chaining.
     * Each showX method sets text and content or icon types, then calls show.
     */
    public static class ToastBuilder {
        public Context context;
        public String text = "";
        public int duration = 1500;
        public IconType iconType;
        public int offsetTop = 0, offsetBottom = 0;
        public boolean isDialog = false;
        public Position position = Position.CENTER;
        public ContentType contentType = ContentType.ONLY_TEXT;
        public String textColor = "#ffffff";
        public int textSize = 13; //默认toast字体大小
        public String backgroundColor = "#111111";
        public double backgroundAlpha = 0.8; //默认透明度
        public int iconSize = 0;//图标大小
        public ToastManager.ToastModel mode = ToastManager.ToastModel.MODEL_ADDTO_DEFAULT;
        public int animInDuration = 250;
        public int animOutDuration = 850;
        public ToastManager.ToastShape shape = ToastManager.ToastShape.DEFAULT;
        public int iconIndex = -1;
        public String iconText = "";
        public String messageText = "";
        public String hintText = "";
        public String animFile = "";
        public Object customIcon = null;
        public View customView = null;

        /**
         * @param context 上下文
         * @param mode    显示方式，默认ToastModel.MODEL_ADDTO_DEFAULT自定义布局，
         *                ToastModel.MODEL_ADDTO_TOAST系统Toast方式显示
         */
        public ToastBuilder(Context context, ToastManager.ToastModel mode) {
            this.context = context;
            this.mode = mode;
        }

        /**
         * These static accessors return the field unchanged and are read by applyBuilder.
         */
        public static Context getContext(ToastBuilder builder) {
            return builder.context;
        }

        public static int getIconSize(ToastBuilder builder) {
            return builder.iconSize;
        }

        public static String getTextColor(ToastBuilder builder) {
            return builder.textColor;
        }

        public static int getTextSize(ToastBuilder builder) {
            return builder.textSize;
        }

        public static double getBackgroundAlpha(ToastBuilder builder) {
            return builder.backgroundAlpha;
        }

        public static String getBackgroundColor(ToastBuilder builder) {
            return builder.backgroundColor;
        }

        public static int getAnimInDuration(ToastBuilder builder) {
            return builder.animInDuration;
        }

        public static int getAnimOutDuration(ToastBuilder builder) {
            return builder.animOutDuration;
        }

        public static Object getCustomIcon(ToastBuilder builder) {
            return builder.customIcon;
        }

        public static String getAnimFile(ToastBuilder builder) {
            return builder.animFile;
        }

        public static ToastManager.ToastShape getShape(ToastBuilder builder) {
            return builder.shape;
        }

        public static String getText(ToastBuilder builder) {
            return builder.text;
        }

        public static View getCustomView(ToastBuilder builder) {
            return builder.customView;
        }

        public static int getIconIndex(ToastBuilder builder) {
            return builder.iconIndex;
        }

        public static String getMessageText(ToastBuilder builder) {
            return builder.messageText;
        }

        public static String getIconText(ToastBuilder builder) {
            return builder.iconText;
        }

        public static String getHintText(ToastBuilder builder) {
            return builder.hintText;
        }

        public static ContentType getContentType(ToastBuilder builder) {
            return builder.contentType;
        }

        public static Position getPosition(ToastBuilder builder) {
            return builder.position;
        }

        public static IconType getIconType(ToastBuilder builder) {
            return builder.iconType;
        }

        public static int getDuration(ToastBuilder builder) {
            return builder.duration;
        }

        public static int getOffsetTop(ToastBuilder builder) {
            return builder.offsetTop;
        }

        public static int getOffsetBottom(ToastBuilder builder) {
            return builder.offsetBottom;
        }

        public static boolean isDialog(ToastBuilder builder) {
            return builder.isDialog;
        }

        /**
         * 显示成功信息
         */
        public void showSuccess() {
            // The text field keeps whatever it already holds. With TEXT_IMG, even an empty text
            // passes isContentValid and shows the icon.
            contentType = ContentType.TEXT_IMG;
            iconType = IconType.SUCCESS;
            this.show();
        }

        /**
         * 显示错误信息
         */
        public void showError() {
            contentType = ContentType.TEXT_IMG;
            iconType = IconType.ERROR;
            this.show();
        }

        /**
         * 显示正在对话框
         */
        public void showLoading() {
            // Overrides any iconSize set earlier. createView maps LOADING_ANIM with TEXT_ANIM to
            // the built-in toast_icon_load.json.
            iconSize = -1;
            iconType = IconType.LOADING_ANIM;
            contentType = ContentType.TEXT_ANIM;
            this.show();
        }

        /**
         * 显示正在对话框
         *
         * @param text
         */
        public void showLoadingText(String text) {
            this.text = text;
            showLoading();
        }

        /**
         * 显示成功提示
         *
         * @param text
         */
        public void showSuccessText(final String text) {
            this.text = text;
            showSuccess();
        }

        /**
         * 显示失败提示
         *
         * @param text
         */
        public void showErrorText(String text) {
            this.text = text;
            showError();
        }

        /**
         * 显示一般短消息
         *
         * @param text
         */
        public void showMessage(String text) {
            this.text = text;
            // createView ignores iconType for ONLY_TEXT, so only contentType decides the layout
            // here.
            iconType = IconType.MESSAGE;
            contentType = ContentType.ONLY_TEXT;
            this.show();
        }

        /**
         * 当前配置是否可以满足toast展示
         *
         * @return
         * @throws RuntimeException
         */
        public final boolean isContentValid() throws RuntimeException {
            // TextUtils.isEmpty is true for null and "". Only text-only content with empty text is
            // rejected. For example, showMessage("") returns before any hide, so a previous toast
            // stays, while showSuccessText("") still shows its icon.
            return !(contentType == ContentType.ONLY_TEXT && TextUtils.isEmpty(text));
        }

        /**
         * 真正show方法
         */
        public final void show() {
            // Recomputed from mode on every call, overriding a value set directly on the field,
            // and done before the validity check.
            isDialog = mode == ToastModel.MODEL_ADDTO_DIALOG;
            if (!isContentValid()) return;
            ToastManager toastProxy = null;
            // Construction only prepares the view and host, and showFrom then displays them, so
            // these two steps must stay in this order.
            if (mode == ToastModel.MODEL_ADDTO_DEFAULT) {
                toastProxy = new ToastManager(this, true);
            } else {
                toastProxy = new ToastManager(this, false);
            }
            ToastManager.showFrom(toastProxy);
        }

        /**
         * @param duration
         */
        public ToastBuilder setDuration(int duration) {
            this.duration = duration;
            return this;
        }
    }


    /**
     * Adding 0.5 makes the caller's int cast round rather than truncate. For example, 41dp at
     * density 2.625 gives 107.625 + 0.5 = 108.125, which casts to 108.
     */
    public static float dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dpValue * scale + 0.5f;
    }

    /**
     * 通过反射获取对象的私有字段
     *
     * @param toast     目标对象
     * @param typeValue 字段名
     */
    public final Object getPrivateField(Object toast, String typeValue) throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField searches only the runtime class, not its superclasses. An unknown name
        // throws NoSuchFieldException, which showToast catches.
        Field field = toast.getClass().getDeclaredField(typeValue);
        if (field != null) {
            field.setAccessible(true);
            return field.get(toast);
        }

        return null;
    }

    /**
     * 取消Toast，当前window上的布局以渐隐动画退出
     */
    public final void hide() {

        // Removes every pending callback, including dismissTask posted by other instances.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (toast != null) {
            toast.cancel();
        }

        // The container fades to alpha 0 here and is detached once the fade ends.
        // cancelImmediately and dismissActivityToast detach it at once.
        if (container != null && container.getParent() != null) {
            container.clearAnimation();
            // The static container is reassigned by showInLayout right after hide returns. The end
            // action therefore captures the old container, so it still removes the one that faded.
            final RelativeLayout fading = container;
            fading.animate().alpha(0).setDuration(animOutDuration).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (fading.getParent() != null) {
                        ((ViewGroup) fading.getParent()).removeView(fading);
                    }
                }
            }).start();
        }

        // Dismissed without animation and nulled so setupPopup creates a new popup.
        if (popup != null && popup.isShowing()) {
            popup.dismissForcibly();
            popup = null;
        }

        // toastView is dropped only for an Application context or system-Toast mode, where both
        // flags are false. In window and dialog mode it stays referenced until createView clears
        // it or dismissActivityToast drops it.
        if (context instanceof Application || (!isDefaultModel  && !isDialog)) {
            if (toastView != null) {
                toastView.setVisibility(View.GONE);
                toastView.clearToast();
                toastView = null;
            }
        }
    }

    /**
     * Must run before createView, which reads context, contentType, iconType and the styling
     * fields copied here. It also overwrites the static isDialog.
     */
    public final void applyBuilder(ToastBuilder builder) {
        context = builder.getContext(builder);
        text = builder.getText(builder);
        contentType = builder.getContentType(builder);
        position = builder.getPosition(builder);
        iconType = builder.getIconType(builder);
        duration = builder.getDuration(builder);
        topOffset = builder.getOffsetTop(builder);
        bottomOffset = builder.getOffsetBottom(builder);
        isDialog = builder.isDialog(builder);
        iconSize = builder.getIconSize(builder);
        textColor = builder.getTextColor(builder);
        textSize = builder.getTextSize(builder);
        backgroundAlpha = builder.getBackgroundAlpha(builder);
        backgroundColor = builder.getBackgroundColor(builder);
        animInDuration = builder.getAnimInDuration(builder);
        animOutDuration = builder.getAnimOutDuration(builder);
        customIcon = builder.getCustomIcon(builder);
        animFile = builder.getAnimFile(builder);
        shape = builder.getShape(builder);
        customView = builder.getCustomView(builder);
        builder.getIconIndex(builder);
        builder.getMessageText(builder);
        builder.getIconText(builder);
        builder.getHintText(builder);
    }

    /**
     * 显示 Toast
     */
    public final void show(ToastBuilder builder) {
        // hide first removes the previous toast and its timers, then the new view is built. In
        // dialog mode with a non-Activity context it falls back to a system Toast.
        hide();
        createView();
        if (!isDialog || !(context instanceof Activity)) {
            showToast();
        } else{
            setupPopup();
        }
    }

    /**
     * 初始化popup参数
     */
    public final void setupPopup() {
        // An existing popup is reused; hide nulls it only when it was showing.
        if (popup == null) {
            popup = new ToastPopup(toastView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         }

        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setFocusable(true);
        popup.setAnimationStyle(R.style.ybtoast_anim_view);
    }

    /**
     * 在activity中显示view
     *
     * @param builder
     */
    public final void showInLayout(ToastBuilder builder) {
        hide();
        createView();

        // Built from the application context and kept invisible with alpha 0 until the posted
        // runnable positions it. displayView attaches it to the window afterwards.
        container = new RelativeLayout(context.getApplicationContext());
        container.addView(toastView);
        container.setVisibility(View.INVISIBLE);
        container.setAlpha(0f);

         // View.post on a detached view runs once it is attached. This runnable therefore runs
         // after displayView adds the container to the decor view.
         container.post(new Runnable() {
            @Override
            public void run() {

                // It reads the static container and toastView as they are when it runs, not as
                // they were when posted.
                DisplayMetrics dm = ToastManager.getContext(ToastManager.this).getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                //默认区域
                int llSize2Width = (int) (screenWidth * 0.618);
                int llSize1Width = (int) (screenWidth * 0.25);

                int heighSize = (int)  ToastManager.dpToPx(ToastManager.getContext(ToastManager.this),120);

                if(ToastManager.getIconType(ToastManager.this) == IconType.MESSAGE){
                    //仅文字的检测宽度
                    int toastContentWidth = ToastManager.getToastView().getMeasuredWidth();
                }

                // The cast holds because toastView was added to a RelativeLayout, whose
                // LayoutParams extend MarginLayoutParams.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ToastManager.getToastView().getLayoutParams();
                // CENTER uses topOffset as the margin, and TOP uses a fixed 120dp that ignores
                // topOffset. BOTTOM uses screen height minus 120dp: at heightPixels 1920 and
                // density 3, 1920 - 360.5 = 1559.5, cast to 1559.
                if (ToastManager.getPosition(ToastManager.this) == Position.CENTER) {
                    ToastManager.getContainer().setGravity(Gravity.CENTER);
                    layoutParams.topMargin = ToastManager.getTopOffset(ToastManager.this);
                }else if(ToastManager.getPosition(ToastManager.this) == Position.TOP){
                    ToastManager.getContainer().setGravity(Gravity.CENTER_HORIZONTAL);
                    layoutParams.topMargin = (int) ToastManager.dpToPx(ToastManager.getContext(ToastManager.this),120);
                }else{
                    ToastManager.getContainer().setGravity(Gravity.CENTER_HORIZONTAL);
                    layoutParams.topMargin = (int) (screenHeight - ToastManager.dpToPx(ToastManager.getContext(ToastManager.this),120));
                }
                ToastManager.getToastView().setLayoutParams(layoutParams);

                // Made visible first, then alpha rises from 0 to 1 over animInDuration (250 ms by
                // default).
                ToastManager.getContainer().setVisibility(View.VISIBLE);

                ToastManager.getContainer().animate().alpha(1f)
                        .setDuration(ToastManager.getAnimInDuration(ToastManager.this)).start();
             }
        });

    }


    public static Context getContext(ToastManager toastManager){
        return toastManager.context;
    }

    public static IconType getIconType(ToastManager toastManager){
        return toastManager.iconType;
    }

    public static ToastView getToastView(){
        return toastView;
    }

    public static Position getPosition(ToastManager toastManager){
        return toastManager.position;
    }

    public static RelativeLayout getContainer(){
        return container;
    }

    public static int getTopOffset(ToastManager toastManager){
        return toastManager.topOffset;
    }

    public static int getAnimInDuration(ToastManager toastManager){
        return toastManager.animInDuration;
    }

    /**
     * showToast
     */
    public final void showToast() {
        toast = new Toast(context.getApplicationContext());
        // TOP measures from the top edge with y = 120dp + topOffset; BOTTOM uses 120dp +
        // bottomOffset. For example, density 2 and topOffset 20 give (int)240.5 + 20 = 260 px.
        if (position == Position.TOP) {
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) (this.dpToPx(context,120)) + topOffset);
        } else if (position == Position.BOTTOM) {
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (this.dpToPx(context,120)) + bottomOffset);
        } else {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }

        // The visible time is the shorter of LENGTH_LONG and duration, because dismissTask cancels
        // the toast after duration.
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastView);

         // Reads the Toast field mTN, then its field mParams. If that is a
         // WindowManager.LayoutParams, its windowAnimations is set. Any exception is only printed,
         // and the toast shows with its default animation.
         try {
            Object mTN = getPrivateField(toast, "mTN");
            if (mTN != null) {
                Object mParams = getPrivateField(mTN, "mParams");
                if (mParams != null&&mParams instanceof WindowManager.LayoutParams ) {
                    ((WindowManager.LayoutParams)mParams).windowAnimations = R.style.ybtoast_anim_view;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
     }

    /**
     * create View
     */
    public final void createView() {

        // The previous view is cleared before its reference is replaced.
        if (toastView != null) {
            toastView.clearToast();
        }
        // ONLY_TEXT builds a text-only view. TEXT_ANIM uses a built-in JSON file for
        // TOAST_ANIM_FINISH and LOADING_ANIM, and animFile for null or CUSTOM. Other content types
        // use an icon: iconIds for SUCCESS and ERROR, customIcon for null or CUSTOM.
        if (contentType == ContentType.ONLY_TEXT) {
            toastView = new ToastView(context.getApplicationContext(), text);
        } else if (contentType == ContentType.TEXT_ANIM) {
            if (iconType == null) {
                toastView = new ToastView(context.getApplicationContext(), text, animFile, iconSize, null);
            } else if (iconType == IconType.TOAST_ANIM_FINISH) {
                toastView = new ToastView(context.getApplicationContext(), text, "toast_icon_sure.json", iconSize, null);
            } else if (iconType == IconType.LOADING_ANIM) {
                toastView = new ToastView(context.getApplicationContext(), text, "toast_icon_load.json", iconSize, null);
            } else if (iconType == IconType.CUSTOM) {
                toastView = new ToastView(context.getApplicationContext(), text, animFile, iconSize, null);
            }
        } else {
            if (iconType == null) {
                toastView = new ToastView(context.getApplicationContext(), text, "", iconSize, customIcon);
            } else if (iconType == IconType.SUCCESS) {
                toastView = new ToastView(context.getApplicationContext(), text, "", iconSize, iconIds[0]);
            } else if (iconType == IconType.ERROR) {
                toastView = new ToastView(context.getApplicationContext(), text, "", iconSize, iconIds[1]);
            } else if (iconType == IconType.CUSTOM) {
                toastView = new ToastView(context.getApplicationContext(), text, "", iconSize, customIcon);
            }
        }

        // Styling is applied after construction, so the builder's colors, size and text take
        // effect on the new view.
        if(shape == ToastShape.CIRCLE){
            toastView.dismissToast();
        }

        toastView.setToastColorAndAlpha(backgroundColor, backgroundAlpha);
        toastView.setTextSize(textSize);
        toastView.setTitle(text);
        toastView.setTitleColor(textColor);
    }

    /**
     * displayView
     */
    public final void displayView() {

        // In window mode with an Activity, the container goes onto the decor view, the dismissal
        // is scheduled, and the method returns early so the trailing schedule does not post it
        // again. An exception returns with nothing attached and no timer.
        if (isDefaultModel && context instanceof Activity) {
            try {
                ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(container);
                if (duration >= 0) {
                    handler.postDelayed(dismissTask, duration);
                }
                return;
             } catch (Exception e) {
                return;
            }
        }else if (isDialog && context instanceof Activity){
             if (popup != null) {

                 if (customView == null) {
                     customView = ((Activity) context).getWindow().getDecorView();
                 }

                 if (position == Position.CENTER) {
                    popup.showAtLocation(customView, Gravity.CENTER, 0, 0);
                } else if (position == Position.TOP) {
                    popup.showAtLocation(customView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) (this.dpToPx(context,120)));
                } else {
                    popup.showAtLocation(customView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (this.dpToPx(context,120)));
                }
            }
        }else{
            // Covers system-Toast mode and window mode with a non-Activity context, where the
            // constructor took the show path and built a system Toast.
            if (toast != null) {
                toast.show();
            }
        }

        // A negative duration leaves the popup or Toast up until hide or cancel; a system Toast
        // still ends after LENGTH_LONG.
        if (handler != null && dismissTask != null && duration >= 0) {
            handler.postDelayed(dismissTask, duration);
        }
    }

    /**
     * Static wrappers that delegate to the instance methods.
     */
    public static void showFrom(ToastManager toastProxy) {
        toastProxy.displayView();
    }

    public static void hideFromTask(ToastManager toastProxy) {
        toastProxy.hide();
    }

    public static void cancelFrom(ToastManager toastProxy) {
        toastProxy.cancelImmediately();
    }

    public static void dismissFrom(ToastManager toastProxy) {
        toastProxy.dismissActivityToast();
    }

    /**
     * The static isDefaultModel is set first, so the hide and createView calls made during
     * construction see the new mode. Settings are then applied, and an Activity in window mode
     * takes showInLayout; the other cases take show. Displaying is left to showFrom.
     */
    public ToastManager(ToastBuilder builder, boolean has) {
        isDefaultModel = has;
        applyBuilder(builder);
        if (has && context instanceof Activity) {
            showInLayout(builder);
        } else {
            show(builder);
        }
    }

    /**
     * Leaves every field at its default with a null context; ToastHelper uses it to reach the
     * static state.
     */
    public ToastManager() {

    }
}
