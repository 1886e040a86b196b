/*
 * Inflates or binds the item_video layout and holds typed references to its root and four required
 * children. Both inflate overloads build the view tree and pass its root to bind. bind looks up
 * each child by id and throws if any child is absent, so a returned instance always has every
 * field set.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

/**
 * All fields are final and set only by the private constructor, so instances come only from bind.
 */
public final class ItemVideoBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;

    @NonNull public final ImageView ivImg;

    @NonNull public final ImageView ivMark;

    @NonNull public final TextView tvTitle;

    @NonNull public final TextView tvViewCount;

    private ItemVideoBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivImg,
            @NonNull ImageView ivMark, @NonNull TextView tvTitle, @NonNull TextView tvViewCount) {
        this.rootView = rootView;
        this.ivImg = ivImg;
        this.ivMark = ivMark;
        this.tvTitle = tvTitle;
        this.tvViewCount = tvViewCount;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // The parent is null here, so the new tree gets no layout params from a parent and is not
        // attached to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A given parent only supplies layout params at this step, because attaching is left to
        // the addView call below. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.item_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVideoBinding bind(@NonNull View rootView) {
        // Leaving the labeled block early reports the id of the first missing view.
        int id;
        missingId: {
            id = R.id.iv_img;
            ImageView ivImg = rootView.findViewById(id);
            if (ivImg == null) {
                break missingId;
            }

            // Example: if iv_img is found but iv_mark is not, id still holds R.id.iv_mark at the
            // break. The message then names iv_mark, and the two text lookups never run.
            id = R.id.iv_mark;
            ImageView ivMark = rootView.findViewById(id);
            if (ivMark == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_view_count;
            TextView tvViewCount = rootView.findViewById(id);
            if (tvViewCount == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a FrameLayout. Any other root type fails
            // here with a ClassCastException.
            return new ItemVideoBinding((FrameLayout) rootView, ivImg, ivMark, tvTitle,
                    tvViewCount);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, which keeps
        // the message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
