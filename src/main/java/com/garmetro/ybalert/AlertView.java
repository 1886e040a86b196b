/*
 * Shows a configurable alert as a dialog fragment, where a Builder passed through setOptions
 * decides which image, title, message, buttons, custom view and theme colors appear. The base
 * class inflates the layout and calls initViews, which finds the views, binds the options and
 * starts two 250 ms animations side by side: a fade of the window backdrop and a view animation on
 * rootGroup. Button clicks go to the options' listener along with this fragment. Closing goes
 * through dismiss, which runs the reverse fade plus an exit animation and only then calls the base
 * dismiss. The animator fields and exitAnimation are shared by show, dismiss and onDestroy so each
 * can stop what the others started.
 */
package com.garmetro.ybalert;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.Glide;

import alert.AlertHelper.Builder;
import alert.AlertHelper.Units;

public class AlertView extends BaseDialogFragment {

    public AlertGroup rootGroup;
    public ImageView imageView;
    public TextView titleView;
    public AutoLineSpacingTextView messageView;

    public TextView leftButton;
    public TextView rightButton;

    public FrameLayout customViewContainer;
    public LinearLayout contentContainer;
    public LinearLayout buttonContainer;
    public RelativeLayout leftButtonContainer;
    public RelativeLayout rightButtonContainer;
    public RelativeLayout alertContainer;

    public ValueAnimator dismissAnimator;
    public ValueAnimator showAnimator;
    /**
     * Holds the set started by dismiss, so later dismiss calls can tell it apart from a show
     * animation still attached to rootGroup.
     */
    private AnimationSet exitAnimation;
    public View lineView;
    public View closeRoot;

    /**
     * Must be set through setOptions before the view is created; initViews, bindData and the click
     * and key listeners all read it.
     */
    public Builder options;

    @Override
    public boolean isCanceledOnTouchOutside() {
        // The base onCreateView passes this to the dialog, so a touch outside the alert closes it.
        return true;
    }

    @Override
    public String getBackgroundColor() {
        // The fallback keeps the backdrop color usable by getColorWithAlpha, which needs a #RRGGBB
        // string because it inserts alpha digits right after the '#'.
        return options != null ? options.getBackgroundColor() : "#111111";
    }

    @Override
    public float getBackgroundAlpha() {
        return options != null ? options.getBackgroundAlpha() : 0.8F;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.yb_alert;
    }

    @Override
    public void initViews(ViewGroup rootView) {
        rootGroup = rootView.findViewById(R.id.root);
        imageView = rootView.findViewById(R.id.img);
        lineView = rootView.findViewById(R.id.line);
        contentContainer = rootView.findViewById(R.id.ll_content_container);
        buttonContainer = rootView.findViewById(R.id.ll_btn_container);
        titleView = rootView.findViewById(R.id.tv_title);
        messageView = rootView.findViewById(R.id.tv_message);
        leftButton = rootView.findViewById(R.id.tv_left);
        rightButton = rootView.findViewById(R.id.tv_right);
        leftButtonContainer = rootView.findViewById(R.id.rl_left_btn_container);
        rightButtonContainer = rootView.findViewById(R.id.rl_right_btn_container);
        customViewContainer = rootView.findViewById(R.id.fl_customview_container);
        alertContainer = rootView.findViewById(R.id.alertContainer);
        closeRoot = rootView.findViewById(R.id.iv_update_close_root);

        // Without options nothing can be bound, so the dialog is closed through the base dismiss,
        // skipping the exit animation that this class's dismiss would start.
        if (options == null) {
            try {
                super.dismiss();
                return;
            }catch (Exception e){}
        }
        // The radius is applied before binding; AlertGroup treats it as dp.
        rootGroup.setCorenrRadius(options.getCornerRadius());
        bindData();

        // Fades the backdrop in by scaling backgroundAlpha with the animated fraction on each
        // frame: at 0.5 with alpha 0.8, 0.4 × 255 gives 102, hex 66, so the default color becomes
        // #66111111.
        showAnimator = ValueAnimator.ofFloat(0, 1.0F);
        showAnimator.setDuration(250);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                try {
                    int value = Color.parseColor(getColorWithAlpha((Float) valueAnimator.getAnimatedValue() * getBackgroundAlpha()));
                    getDialog().getWindow().getDecorView().setBackgroundColor(value);
                } catch (Exception e) {
                    // If a frame update throws, for example because there is no dialog or window,
                    // the full target alpha is used instead, and it is set only when the dialog
                    // and window exist.
                    int value = Color.parseColor(getColorWithBackgroundAlpha());
                    if (getDialog() != null && getDialog().getWindow() != null) {
                        getDialog().getWindow().getDecorView().setBackgroundColor(value);
                    }
                }
            }
        });
        showAnimator.start();
        // This runs alongside the backdrop fade. Its end listener only cancels the finished
        // animation, and dismiss later clears whatever is still attached before starting the exit
        // animation.
        rootGroup.startAnimation(getShowAnimation(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation analysis) {
                if (analysis != null) {
                    analysis.cancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }));

        // Clicks only notify the listener with this fragment, so closing the alert is up to the
        // listener; with no listener the click does nothing.
        leftButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (options.getOnButtonClickListener() == null) return;
                options.getOnButtonClickListener().onLeftClick(AlertView.this);
            }
        });

        rightButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (options.getOnButtonClickListener() == null) return;
                options.getOnButtonClickListener().onRightClick(AlertView.this);
            }
        });

        // Visibility follows isShowClose, but the click handler below is attached either way.
        if (options.isShowClose()) {
            closeRoot.setVisibility(View.VISIBLE);
        } else {
            closeRoot.setVisibility(View.GONE);
        }

        closeRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the animated dismiss override.
                dismiss();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Installed before the base class inflates the layout. For the back key it reacts to
        // events other than ACTION_DOWN, so a press acts on release, unless the options disable
        // the back key.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() != KeyEvent.ACTION_DOWN && !options.isBackKeyDisabled()) {
                    dismiss();
                }
                // Returning true for every key consumes it, so the dialog's default back handling
                // never runs and the animated dismiss above is the only back-key path.
                return true;
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public final String getTextColorHex(TextView tv) {
        // Masks off the alpha byte and formats six uppercase hex digits, so 0xFF4A4A4A gives
        // #4A4A4A, which applyThemeToChildren compares case-insensitively.
        return String.format("#%06X", (0xFFFFFF & tv.getCurrentTextColor()));
    }

    /**
     * Closes at once with no exit animation by stopping the animation on rootGroup and both
     * animators, then calling the base dismiss; it reads rootGroup directly, so initViews must
     * have run first.
     */
    public void dismissAndCleanup() {
        if (rootGroup.getAnimation() != null) {
            rootGroup.clearAnimation();
        }
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        if (dismissAnimator != null) {
            dismissAnimator.cancel();
        }
        super.dismiss();
    }

    /**
     * bindData calls this last, so night mode remaps the colors that were just bound.
     */
    public void applyTheme() {
        if (options == null) {
            return;
        }
        try {
            // Theme names are compared case-insensitively. Only night mode also recolors
            // descendants, the other two modes just change the container background, and an
            // unknown mode leaves the layout colors alone. Any exception here is swallowed,
            // keeping the colors already set.
            if ("kYBThemeModeNight".equalsIgnoreCase(options.getThemeMode())) {
                //暗模式
                if (rootGroup != null) {
                    alertContainer.setBackgroundColor(Color.parseColor("#212225"));
                    applyThemeToChildren(rootGroup);
                }
            } else if ("kYBThemeModeDayEye".equalsIgnoreCase(options.getThemeMode())) {
                //日间护眼模式
                if (rootGroup != null) {
                    alertContainer.setBackgroundColor(Color.parseColor("#f9f6ed"));
                }
            } else if ("kYBThemeModeDayTraditional".equalsIgnoreCase(options.getThemeMode())) {
                //日间传统模式
                if (rootGroup != null) {
                    alertContainer.setBackgroundColor(Color.parseColor("#e4e9df"));
                }
            }
        } catch (Exception e) {
        }
    }

    public final void applyThemeToChildren(ViewGroup group) {
        // Walks the children depth-first. The ViewGroup check comes first so containers are
        // descended into, while every child matching none of the earlier types reaches the final
        // View branch.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ViewGroup) {
                applyThemeToChildren((ViewGroup) group.getChildAt(i));
            } else if (group.getChildAt(i) instanceof TextView) {
                TextView tv = (TextView) group.getChildAt(i);
                // #4A4A4A and #333333 become #999999, and #999999 becomes #666666, so each
                // TextView changes at most once per pass; a second pass would map the new #999999
                // again to #666666.
                if (getTextColorHex(tv).equalsIgnoreCase("#4a4a4a") || getTextColorHex(tv).equalsIgnoreCase("#333333")) {
                    tv.setTextColor(Color.parseColor("#999999"));
                } else if (getTextColorHex(tv).equalsIgnoreCase("#999999")) {
                    tv.setTextColor(Color.parseColor("#666666"));
                }
            } else if (group.getChildAt(i) instanceof ImageView) {
                ImageView img = (ImageView) group.getChildAt(i);
                if (img != null) {
                    // The gray multiply filter is posted to the image's message queue, so it is
                    // applied after the current pass rather than right away.
                    img.post(new Runnable() {
                        @Override
                        public void run() {
                            img.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        }
                    });

                }
            } else if (group.getChildAt(i) instanceof View) {
                // Plain views are recolored only when their tag reads "line", compared
                // case-insensitively.
                if (group.getChildAt(i).getTag() != null && group.getChildAt(i).getTag().toString().equalsIgnoreCase("line")) {
                    View view = (View) group.getChildAt(i);
                    view.setBackgroundColor(Color.parseColor("#333333"));
                }
            }
        }
    }

    /**
     * 设置弹窗的配置数据
     */
    public void setOptions(Builder options) {
        // Only stores the reference; it has to be called before the view is created because
        // initViews binds from it.
        this.options = options;
    }

    /**
     * 将配置数据绑定到各个视图
     */
    public void bindData() {

        if (options == null) return;

        // A null or empty URL hides the image. Otherwise Glide loads the image twice: once
        // straight into the view, and once as a bitmap that replaces it when ready.
        if (!TextUtils.isEmpty(options.getImageUrl())) {
            imageView.setVisibility(View.VISIBLE);

            //变形逻辑
            Glide.with(getActivity()).load(options.getImageUrl()).into(imageView);
            Glide.with(getActivity()).asBitmap().load(options.getImageUrl()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    if (bitmap != null) {
                        float dp = Units.dpToPx(270, AlertView.this.getContext());
                        float w = bitmap.getWidth();
                        Matrix matrix = new Matrix();
                        // Both axes use the same factor, 270 dp in pixels divided by the bitmap
                        // width, so the width becomes 270 dp and the aspect ratio holds: an 810 px
                        // target with a 405 × 300 px bitmap gives factor 2 and an 810 × 600
                        // result.
                        matrix.postScale(dp / w, Units.dpToPx(270, AlertView.this.getContext()) / w);
                        imageView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
                    }
                }
            });
        } else {
            imageView.setVisibility(View.GONE);
        }



        //设置标题和内容
        if (!TextUtils.isEmpty(options.getTitle().getText()) || !TextUtils.isEmpty(options.getMessage().getText())) {
            // 内容
            contentContainer.setVisibility(View.VISIBLE);
            //内容 标题文字
            if (!TextUtils.isEmpty(options.getTitle().getText())) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setGravity(options.getTitle().getGravity());
                titleView.setText(options.getTitle().getText());
                // The title size is in dp, and its color string has to parse with Color.parseColor
                // or binding throws.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, options.getTitle().getTextSize());
                titleView.setTextColor(Color.parseColor(options.getTitle().getTextColor()));
            } else {
                titleView.setVisibility(View.INVISIBLE);
            }
            //内容信息文字
            if (!TextUtils.isEmpty(options.getMessage().getText())) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setGravity(options.getMessage().getGravity());
                // Turns literal backslash-n sequences in the options into real line breaks.
                messageView.setText(options.getMessage().getText().replace("\\n", "\n"));
                // Unlike the title, no unit is passed here, so which overload runs depends on the
                // type that getTextSize returns.
                messageView.setTextSize(options.getMessage().getTextSize());
                messageView.setTextColor(Color.parseColor(options.getMessage().getTextColor()));
            } else {
                messageView.setVisibility(View.INVISIBLE);
            }
            //如果有图  最高105   如果没有则198
            if (TextUtils.isEmpty(options.getImageUrl())) {
                // The scrolling movement method lets text beyond the max height scroll inside the
                // view.
                messageView.setMaxHeight((int) Units.dpToPx(198, getContext()));
                messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            } else {
                messageView.setMaxHeight((int) Units.dpToPx(105, getContext()));
                messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
        } else {
            // 无内容
            contentContainer.setVisibility(View.GONE);
        }

        //设置左右按钮
        if (!TextUtils.isEmpty(options.getLeftButton().getText()) || !TextUtils.isEmpty(options.getRightButton().getText())) {
            //按钮容器
            buttonContainer.setVisibility(View.VISIBLE);
            //左按钮
            if (!TextUtils.isEmpty(options.getLeftButton().getText())) {
                // Each button's container is shown or hidden rather than the text view, since the
                // click listeners sit on the containers.
                leftButtonContainer.setVisibility(View.VISIBLE);
                leftButton.setGravity(options.getLeftButton().getGravity());
                leftButton.setText(options.getLeftButton().getText());
                leftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, options.getLeftButton().getTextSize());
                leftButton.setTextColor(Color.parseColor(options.getLeftButton().getTextColor()));
            } else {
                leftButtonContainer.setVisibility(View.GONE);
            }

            //右按钮
            if (!TextUtils.isEmpty(options.getRightButton().getText())) {
                rightButtonContainer.setVisibility(View.VISIBLE);
                rightButton.setGravity(options.getRightButton().getGravity());
                rightButton.setText(options.getRightButton().getText());
                rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, options.getRightButton().getTextSize());
                rightButton.setTextColor(Color.parseColor(options.getRightButton().getTextColor()));
            } else {
                rightButtonContainer.setVisibility(View.GONE);
            }
        } else {
            // 无按钮
            buttonContainer.setVisibility(View.GONE);
        }

        //如果是自定义视图，则隐藏其它内容视图，显示自定义视图
        if (options.getCustomView() != null) {
            customViewContainer.setVisibility(View.VISIBLE);
            // Old children are removed first so binding again does not stack custom views; the
            // custom view must not already have a parent, since addView rejects a child that has
            // one.
            customViewContainer.removeAllViews();
            customViewContainer.addView(options.getCustomView());
        } else {
            // INVISIBLE keeps the container's space in the layout, unlike GONE.
            customViewContainer.setVisibility(View.INVISIBLE);
        }

        //按钮分割线
        lineView.setBackgroundColor(Color.parseColor(options.getLineColor()));

        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        messageView.measure(w, h);
        if (messageView.getMeasuredWidth() > Units.dpToPx(230, getContext())) {

        }
        if (TextUtils.isEmpty(options.getMessage().getText())) {
            // Overrides the INVISIBLE set earlier, so an empty message now takes no space.
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(options.getLeftButton().getText()) && TextUtils.isEmpty(options.getRightButton().getText())) {
            // With neither button shown, the divider is hidden too.
            lineView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(options.getTitle().getText())) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            // An empty title stays INVISIBLE but gets zero height so it takes no vertical space;
            // the cast requires the title's parent to be a LinearLayout.
            lp.height = 0;
            titleView.setLayoutParams(lp);
        }
        if (options.getCustomView() == null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) messageView.getLayoutParams();
            // Without a custom view the message gets a 20 dp bottom margin.
            layoutParams.bottomMargin = (int) Units.dpToPx(20, getContext());
            messageView.setLayoutParams(layoutParams);
        }
        //设置主题样式
        applyTheme();
    }

    /**
     * 获取弹窗展示动画集合
     */
    public AnimationSet getShowAnimation(Animation.AnimationListener listener) {
        //优先使用自定义动画
        if (options != null && options.getShowAnimation() != null) {
            // A custom set from the options is reused as it is, and setting its listener replaces
            // any listener set earlier on that same instance.
            AnimationSet animationSet = options.getShowAnimation();
            animationSet.setAnimationListener(listener);
            return animationSet;
        }

        //默认动画放在最后
        AnimationSet ret = new AnimationSet(false);
        // The default combines dialog_in and dialog_in_alpha in a set that does not share one
        // interpolator, so each keeps its own.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_in);
        Animation alphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_in_alpha);
        ret.addAnimation(animation);
        ret.addAnimation(alphaAnimation);
        ret.setAnimationListener(listener);
        return ret;
    }

    /**
     * 获取弹窗消失动画集合
     */
    public AnimationSet getDismissAnimation(Animation.AnimationListener listener) {
        //优先使用自定义动画
        if (options != null && options.getDismissAnimation() != null) {
            AnimationSet animationSet = options.getDismissAnimation();
            animationSet.setAnimationListener(listener);
            return animationSet;
        }

        //默认动画放在最后
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_out);
        // Here the listener goes on the loaded animation itself rather than on the set.
        animation.setAnimationListener(listener);
        AnimationSet ret = new AnimationSet(false);
        ret.addAnimation(animation);
        return ret;
    }

    @Override
    public void dismiss() {

        // A running fade-in is stopped so it cannot overwrite the fade-out frames.
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        // Fades the backdrop from the full backgroundAlpha down to transparent over 250 ms, using
        // the same color math as the fade-in.
        dismissAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
        dismissAnimator.setDuration(250);
        dismissAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                try {
                    int value = Color.parseColor(getColorWithAlpha((Float) valueAnimator.getAnimatedValue() * getBackgroundAlpha()));
                    getDialog().getWindow().getDecorView().setBackgroundColor(value);
                } catch (Exception e) {
                    int value = Color.parseColor(getColorWithBackgroundAlpha());
                    if (getDialog() != null && getDialog().getWindow() != null) {
                        getDialog().getWindow().getDecorView().setBackgroundColor(value);
                    }
                }
            }
        });
        // A show animation that is still attached is cleared so the exit animation can start.
        if (rootGroup.getAnimation() != null && rootGroup.getAnimation() != exitAnimation) {
            rootGroup.clearAnimation();
        }
        // While the exit animation is still attached to rootGroup, the call is ignored. This means
        // repeated dismiss calls during the exit animation do not start a second one.
        if (rootGroup.getAnimation() == null) {
            // The new set is kept in exitAnimation, which the checks above compare against.
            rootGroup.startAnimation(exitAnimation = getDismissAnimation(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation analysis) {
                    if (dismissAnimator != null) {
                        dismissAnimator.cancel();
                    }
                    // rootGroup is hidden before its animation is cleared, so it is not drawn
                    // again in its resting position while the dialog closes.
                    rootGroup.setVisibility(View.GONE);
                    rootGroup.clearAnimation();
                    // Calls the base dismiss directly, since calling dismiss() here would enter
                    // this override again and start another exit animation.
                    AlertView.super.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

            }));
            // The backdrop fade-out starts only together with a new exit animation.
            dismissAnimator.start();
        }
    }

    @Override
    public void onDestroy() {
        // Stops everything still running so neither animator keeps updating the dialog window
        // after destruction.
        if (rootGroup != null) {
            if (rootGroup.getAnimation() != null) {
                rootGroup.clearAnimation();
            }
        }
        if (dismissAnimator != null) {
            dismissAnimator.cancel();
        }
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        super.onDestroy();
    }
}
