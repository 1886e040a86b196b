/*
 * Base for dialog fragments whose subclasses supply the layout, background color, dim amount and
 * outside-touch rule. The lifecycle drives it in order: onCreate applies a no-title style from
 * getThemeRes, onCreateView inflates rootView and configures the dialog, onViewCreated passes the
 * view to initViews, and onStart turns off the window's own dim. Subclasses can instead tint with
 * getBackgroundColorHex, which folds getDimAmount into the color's alpha.
 */
package com.garmetro.ybverifykit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

/**
 * 显示视图的弹窗的基类
 *
 */

abstract public class BaseDialogFragment extends DialogFragment {
    public View rootView;

    /**
     * 获取布局文件id
     */
    @LayoutRes
    public abstract int getLayoutRes();

    /**
     * 初始化视图
     */
    public abstract void initViews(ViewGroup rootView);

    /**
     * Pads to two lowercase hex digits by keeping the last two characters: 5 gives "005" then
     * "05", 153 gives "99"; values above 255 keep only their last two digits.
     */
    public final String toHex2(int i) {
        String s = "00" + Integer.toHexString(i);
        return s.substring(s.length() - 2, s.length());
    }

    public String getSimpleClassName() {
        return getClass().getSimpleName();
    }

    /**
     *
     * 获取弹窗的背景颜色
     */
    public abstract String getBackgroundColor();

    /**
     * Builds an ARGB string by inserting the dim byte after "#": dim 0.6 gives (int) 153, hex
     * "99", so "#111111" becomes "#99111111". Every "#" is replaced, so the color should contain
     * exactly one.
     */
    public String getBackgroundColorHex() {
        String hex = toHex2((int) (getDimAmount() * 255));
        String color = getBackgroundColor().replace("#", "#" + hex);

        return color;
    }

    /**
     * 获取弹窗背景的透明度
     */
    public abstract float getDimAmount();

    /**
     * 点击窗口外是否销毁
     */
    public abstract boolean shouldCancelOnTouchOutside();

    /**
     * Runs from onStart, when getDialog() is set; zeroing dimAmount removes the system dim so only
     * the subclass's own background tint darkens the screen.
     */
    public final void applyWindowStyle() {
        Window dialogWindow = getDialog().getWindow();

        final WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.dimAmount = 0f;
        dialogWindow.setAttributes(layoutParams);

        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

    }

    public int getThemeRes() {
        return R.style.verify_dialog;
    }

    public void showDialog(FragmentManager fragmentManager) {
        this.show(fragmentManager, getSimpleClassName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getThemeRes());

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutRes(), container, false);
        // The outside-touch rule and the layout-fullscreen flag are applied here, each time the
        // view is created.
        getDialog().setCanceledOnTouchOutside(shouldCancelOnTouchOutside());
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyWindowStyle();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews((ViewGroup) view);

    }

    @Override
    public void show(FragmentManager manager, String tag) {


        // resets the dismiss flags on this dialog through reflection
        try {
            Class dialogFragmentClass = Class.forName("androidx.fragment.app.DialogFragment");

            Field mDismissed = dialogFragmentClass.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);

            Field mShownByMe = dialogFragmentClass.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }



        // The fragment is added through its own transaction rather than the superclass path;
        // commitAllowingStateLoss lets this run after the host's state is saved without throwing,
        // though the addition may not survive a state restore.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
