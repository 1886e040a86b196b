/*
 * Holds direct references to the seven named child views of one item_headlines layout, so a caller
 * can set them without repeated lookups. Either inflate overload builds the view tree and passes
 * its root to bind, or an existing tree goes straight to bind. bind finds each child once and is
 * the only caller of the private constructor. Nothing besides the root and those view references
 * is stored.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class ItemHeadlinesBinding implements ViewBinding {
    /**
     * Private; callers reach it through getRoot, which narrows the ViewBinding return type to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CardView cardIcon;

    @NonNull
    public final ImageView ivIcon;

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

    /**
     * Private so that each instance comes from bind, after every argument has been checked for
     * null.
     */
    private ItemHeadlinesBinding(@NonNull LinearLayout rootView, @NonNull CardView cardIcon,
            @NonNull ImageView ivIcon, @NonNull View lineBottom, @NonNull TextView tvDate,
            @NonNull TextView tvTag, @NonNull TextView tvTitle,
            @NonNull FrameLayout videoCardItem) {
        this.rootView = rootView;
        this.cardIcon = cardIcon;
        this.ivIcon = ivIcon;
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
     * No parent is given, so the root's layout_ attributes are not resolved against any container
     * and the returned tree is detached.
     */
    @NonNull
    public static ItemHeadlinesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHeadlinesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the inflater returns the layout root rather than the
        // parent; a given parent only supplies layout params.
        View root = inflater.inflate(R.layout.item_headlines, parent, false);
        // With attachToParent true, parent must be non-null, or addView is called on null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHeadlinesBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // Breaking out of the labeled block skips the return while id still holds the constant
        // just tried, so a missing tv_tag leaves id at R.id.tv_tag and the message names it.
        missingId: {
            id = R.id.card_icon;
            CardView cardIcon = rootView.findViewById(id);
            if (cardIcon == null) {
                break missingId;
            }
            id = R.id.iv_icon;
            ImageView ivIcon = rootView.findViewById(id);
            if (ivIcon == null) {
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

            return new ItemHeadlinesBinding((LinearLayout) rootView, cardIcon, ivIcon, lineBottom, tvDate, tvTag, tvTitle, videoCardItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
