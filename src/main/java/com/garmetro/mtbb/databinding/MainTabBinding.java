/*
 * Binds the main_tab layout: a FrameLayout root with a LottieAnimationView and a TextView. inflate
 * builds the tree from the resource and hands its root to bind. bind requires both children by id
 * and throws with the first missing one's resource name.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.garmetro.mtbb.R;

public final class MainTabBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;

    @NonNull public final LottieAnimationView tabIcon;

    @NonNull public final TextView tabTitle;

    private MainTabBinding(@NonNull FrameLayout rootView, @NonNull LottieAnimationView tabIcon,
            @NonNull TextView tabTitle) {
        this.rootView = rootView;
        this.tabIcon = tabIcon;
        this.tabTitle = tabTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainTabBinding inflate(@NonNull LayoutInflater inflater) {
        // The parent is null, so the new tab view is detached and gets no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false keeps its layout params without attaching. When
        // attachToParent is true, addView is called on parent, so parent must be non-null.
        View root = inflater.inflate(R.layout.main_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainTabBinding bind(@NonNull View rootView) {
        // Leaving the labeled block early reports the id of the first missing view.
        int id;
        missingId: {
            id = R.id.tab_icon;
            // The result is typed as LottieAnimationView, so a view with this id of another class
            // throws ClassCastException instead of reaching the null check.
            LottieAnimationView tabIcon = rootView.findViewById(id);
            if (tabIcon == null) {
                break missingId;
            }

            // Example: if tab_icon is found but tab_title is not, id holds R.id.tab_title at the
            // break, and the message names tab_title.
            id = R.id.tab_title;
            TextView tabTitle = rootView.findViewById(id);
            if (tabTitle == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new MainTabBinding((FrameLayout) rootView, tabIcon, tabTitle);
        }
        // Reached only through a break, so id is the id of the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
