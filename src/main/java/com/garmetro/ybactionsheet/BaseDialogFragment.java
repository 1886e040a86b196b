/*
 * Base for dialog fragments that paint their own dimmed background. A subclass supplies the
 * layout, view setup, outside-touch behavior, a base color and a maximum alpha. The base inflates
 * the layout, runs initViews once the view exists, applies a no-title style, removes the system
 * dim on start, and builds "#AARRGGBB" strings from the color and an alpha fraction. show adds the
 * fragment with a state-loss-tolerant commit after resetting two private DialogFragment flags
 * through reflection.
 */
package com.garmetro.ybactionsheet;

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

public abstract class BaseDialogFragment extends DialogFragment {

    public View contentView;

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initViews(ViewGroup view);

    public abstract boolean isCanceledOnTouchOutside();

    /**
     * Pads to at least two hex digits and keeps the last two. 10 gives "000a" and then "0a", and
     * 255 gives "ff". Values above 255 keep only their low byte, so 256 gives "00".
     */
    public final String formatHexAlpha(int a) {
        String hexAlpha = "00" + Integer.toHexString(a);
        hexAlpha = hexAlpha.substring(hexAlpha.length() - 2, hexAlpha.length());
        return hexAlpha;
    }

    public abstract float getMaxAlpha();

    public String getTagName() {
        return this.getClass().getSimpleName();
    }

    public abstract String getColorString();

    public String getColorWithMaxAlpha() {
        // With maxAlpha 0.6, 0.6 × 255 truncates to 153, which is "99", so "#000000" becomes
        // "#99000000". replace affects every "#" in the string.
        String hexAlpha = formatHexAlpha((int) (getMaxAlpha() * 0xff));
        return getColorString().replace("#", "#" + hexAlpha);
    }

    public String getColorWithAlpha(float a) {
        // Same as the max-alpha form, but for a given fraction such as an animation's progress.
        String hexAlpha = formatHexAlpha((int) (a * 0xff));
        return getColorString().replace("#", "#" + hexAlpha);
    }

    public int getStyle() {
        return R.style.dialog;
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, getTagName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, getStyle());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), container, false);
        // Outside-touch cancelling follows the subclass's choice.
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        return contentView;
    }

    public final void clearDimming() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A dimAmount of 0 removes the system dim, leaving subclasses to paint their own
        // background.
        params.dimAmount = 0f;
        window.setAttributes(params);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Applied in onStart, when the dialog's window is available.
        clearDimming();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The inflated root is cast to ViewGroup, so each layout's root must be one.
        this.initViews((ViewGroup) view);
    }


    @Override
    public void show(FragmentManager fm, String tag) {
        try {
            // Both private DialogFragment flags are reset by reflection. If a field is not found,
            // the stack trace is printed and the fragment is still added.
            Class<?> clazz = Class.forName("androidx.fragment.app.DialogFragment");//对应包名下的类
            Field dismissField = clazz.getDeclaredField("mDismissed");
            dismissField.setAccessible(true);
            dismissField.set(this, false);


            Field shownByMeField = clazz.getDeclaredField("mShownByMe");
            shownByMeField.setAccessible(true);
            shownByMeField.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        // This commit does not throw after the host has saved its state, though the add may be
        // lost on restore.
        ft.commitAllowingStateLoss();
    }
}
