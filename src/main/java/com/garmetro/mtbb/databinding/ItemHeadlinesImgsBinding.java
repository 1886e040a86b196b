/*
 * Binds one item_headlines_imgs layout: three RatioImageView slots plus the same date, tag, title,
 * bottom line and FrameLayout ids that item_headlines uses, all held as final references. The
 * inflate overloads create the tree and delegate to bind. bind is the single place that resolves
 * children and calls the private constructor, so a returned binding has all eight views present.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.RatioImageView;

public final class ItemHeadlinesImgsBinding implements ViewBinding {
    /**
     * Root of the layout as a LinearLayout; getRoot returns it with that narrowed type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RatioImageView ivIcon1;

    @NonNull
    public final RatioImageView ivIcon2;

    @NonNull
    public final RatioImageView ivIcon3;

    @NonNull
    public final View lineBottom;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvTag;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final FrameLayout videoCardItem;

    private ItemHeadlinesImgsBinding(@NonNull LinearLayout rootView, @NonNull RatioImageView ivIcon1,
            @NonNull RatioImageView ivIcon2, @NonNull RatioImageView ivIcon3,
            @NonNull View lineBottom, @NonNull TextView tvDate, @NonNull TextView tvTag,
            @NonNull TextView tvTitle, @NonNull FrameLayout videoCardItem) {
        this.rootView = rootView;
        this.ivIcon1 = ivIcon1;
        this.ivIcon2 = ivIcon2;
        this.ivIcon3 = ivIcon3;
        this.lineBottom = lineBottom;
        this.tvDate = tvDate;
        this.tvTag = tvTag;
        this.tvTitle = tvTitle;
        this.videoCardItem = videoCardItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the row is inflated without container layout params and
     * is not attached anywhere.
     */
    @NonNull
    public static ItemHeadlinesImgsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHeadlinesImgsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the call return the layout root; adding it to
        // parent afterwards keeps that root as the value handed to bind.
        View root = inflater.inflate(R.layout.item_headlines_imgs, parent, false);
        // Requires a non-null parent when true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHeadlinesImgsBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // The three image lookups run first, so a layout that lacks both iv_icon2 and tv_date
        // reports iv_icon2, the earlier one in this order.
        missingId: {
            id = R.id.iv_icon1;
            // findViewById searches the root and its whole subtree, so the child may sit at any
            // depth; a view of an incompatible type fails this assignment with a
            // ClassCastException.
            RatioImageView ivIcon1 = rootView.findViewById(id);
            if (ivIcon1 == null) {
                break missingId;
            }
            id = R.id.iv_icon2;
            RatioImageView ivIcon2 = rootView.findViewById(id);
            if (ivIcon2 == null) {
                break missingId;
            }
            id = R.id.iv_icon3;
            RatioImageView ivIcon3 = rootView.findViewById(id);
            if (ivIcon3 == null) {
                break missingId;
            }
            id = R.id.line_bottom;
            View lineBottom = rootView.findViewById(id);
            if (lineBottom == null) {
                break missingId;
            }
            id = R.id.tv_date;
            TextView tvDate = rootView.findViewById(id);
            if (tvDate == null) {
                break missingId;
            }
            id = R.id.tv_tag;
            TextView tvTag = rootView.findViewById(id);
            if (tvTag == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.video_card_item;
            FrameLayout videoCardItem = rootView.findViewById(id);
            if (videoCardItem == null) {
                break missingId;
            }

            // Casting the root to LinearLayout fails with a ClassCastException when the passed
            // view has any other type.
            return new ItemHeadlinesImgsBinding((LinearLayout) rootView, ivIcon1, ivIcon2, ivIcon3, lineBottom, tvDate, tvTag, tvTitle, videoCardItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
