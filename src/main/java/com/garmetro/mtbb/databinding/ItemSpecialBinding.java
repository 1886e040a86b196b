/*
 * Binds one item_special layout whose root is a ShadowLayout containing three TextViews for the
 * count, index and title ids. inflate creates the tree and hands its root to bind. bind resolves
 * the three TextViews, throws naming the first absent one, and then calls the private constructor.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lihang.ShadowLayout;
import com.garmetro.mtbb.R;

public final class ItemSpecialBinding implements ViewBinding {
    /**
     * Typed as ShadowLayout so that getRoot returns it without callers needing a cast.
     */
    @NonNull
    private final ShadowLayout rootView;

    @NonNull
    public final TextView tvCount;

    @NonNull
    public final TextView tvIndex;

    @NonNull
    public final TextView tvTitle;

    private ItemSpecialBinding(@NonNull ShadowLayout rootView, @NonNull TextView tvCount,
            @NonNull TextView tvIndex, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvCount = tvCount;
        this.tvIndex = tvIndex;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ShadowLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSpecialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSpecialBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater returns the layout root because attachToRoot is false; attaching is then
        // done manually and needs a non-null parent.
        View root = inflater.inflate(R.layout.item_special, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSpecialBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.tv_count;
            TextView tvCount = rootView.findViewById(id);
            if (tvCount == null) {
                break missingId;
            }
            id = R.id.tv_index;
            TextView tvIndex = rootView.findViewById(id);
            if (tvIndex == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root must be a ShadowLayout; any other root type throws ClassCastException here
            // even when all three TextViews were found.
            return new ItemSpecialBinding((ShadowLayout) rootView, tvCount, tvIndex, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
