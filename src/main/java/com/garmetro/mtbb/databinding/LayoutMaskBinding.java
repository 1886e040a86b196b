/*
 * Binds the layout_mask layout, a LinearLayout root with one required ImageView. inflate creates
 * the tree from the resource and delegates to bind. bind checks for the ImageView and throws with
 * its resource name if absent.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class LayoutMaskBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final ImageView ivMask;

    private LayoutMaskBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMask) {
        this.rootView = rootView;
        this.ivMask = ivMask;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMaskBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is detached and has no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMaskBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent is required when attachToParent is true, since addView is then called
        // on it.
        View root = inflater.inflate(R.layout.layout_mask, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMaskBinding bind(@NonNull View rootView) {
        // With only one lookup, the failure message can only name iv_mask.
        int id;
        missingId: {
            id = R.id.iv_mask;
            ImageView ivMask = rootView.findViewById(id);
            if (ivMask == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new LayoutMaskBinding((LinearLayout) rootView, ivMask);
        }
        // Reached only when the lookup above returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
