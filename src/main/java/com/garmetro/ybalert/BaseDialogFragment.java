/*
 * Base for full-screen alert dialogs, where subclasses supply the layout, the background color and
 * alpha and the touch-outside behavior, and receive the inflated root in initViews. The lifecycle
 * runs in order: onCreate applies the no-title style, onCreateView inflates and configures the
 * dialog, onViewCreated hands the root to initViews, and onStart sets the window attributes.
 * Because the window dim is set to zero, subclasses draw the backdrop as an alpha-prefixed color
 * string built by getColorWithAlpha. show clears the fragment's earlier state before adding it
 * again.
 */
package com.garmetro.ybalert;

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
 * Alert-弹框抽象类
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public View rootView;

    public abstract float getBackgroundAlpha();

    public abstract String getBackgroundColor();

    @LayoutRes
    public abstract int getLayoutRes();

    public abstract void initViews(ViewGroup rootView);

    public abstract boolean isCanceledOnTouchOutside();

    // 通过alpha通道值获取对应的十六进制
    public final String toHexByte(int value) {
        // Keeps the last two hex digits and pads short values, so 204 gives "cc" and 5 gives "05";
        // above 0xFF only the low two digits remain.
        String ret = "00".concat(Integer.toHexString(value));
        return ret.substring(ret.length() - 2, ret.length());
    }

    /**
     * Fragment的名称
     */
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    /**
     * 使用alpha通道值得到的color
     */
    public String getColorWithBackgroundAlpha() {
        String alphaHex = toHexByte((int) (getBackgroundAlpha() * 0xFF));
        // Inserts the alpha after the '#', turning #RRGGBB into #AARRGGBB: an alpha of 0.8 gives
        // (int) 204, so #111111 becomes #cc111111. Every '#' in the string gets the digits.
        return getBackgroundColor().replace("#", "#" + alphaHex);
    }

    public String getColorWithAlpha(float backgroundAlpha) {
        String alphaHex = toHexByte((int) (backgroundAlpha * 0xFF));
        return getBackgroundColor().replace("#", "#" + alphaHex);
    }

    public final void setupWindow() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A zero dim leaves the darkening to the decor view background that subclasses animate.
        layoutParams.dimAmount = 0;
        window.setAttributes(layoutParams);
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    public int getThemeResId() {
        return R.style.dialog;
    }

    public void showDialog(FragmentManager manager) {
        show(manager, getFragmentName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getThemeResId());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutRes(), container, false);
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        //布局延伸到状态栏区域
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        setupWindow();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup rootView = (ViewGroup) view;
        initViews(rootView);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing the fragment first and then resetting DialogFragment's private dismissed
            // and shown flags by reflection lets the same instance be shown again. Each step
            // prints its exception, and the next step still runs.
            manager.beginTransaction().remove(this).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> clazz = Class.forName("androidx.fragment.app.DialogFragment");
            Field mDismissed = clazz.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);
            Field mShownByMe = clazz.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            FragmentTransaction ft = manager.beginTransaction();
            try {
                manager.executePendingTransactions();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The state-loss commit lets the add go through even after the host has saved its
            // state.
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
