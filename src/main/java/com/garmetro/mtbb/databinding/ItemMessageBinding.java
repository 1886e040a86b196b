/*
 * Binds one item_message layout whose root is a ShadowLayout, holding nine child references: four
 * ImageViews, a RelativeLayout, a LinearLayout, two AutoLineSpacingTextViews and a TextView.
 * inflate creates the tree and passes it on. bind looks each child up in a fixed order, throws
 * naming the first id it cannot find, and only then calls the private constructor. getRoot returns
 * the ShadowLayout typed as such.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lihang.ShadowLayout;
import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.AutoLineSpacingTextView;

public final class ItemMessageBinding implements ViewBinding {
    @NonNull
    private final ShadowLayout rootView;

    @NonNull
    public final ImageView forwardIcon;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final ImageView point;

    @NonNull
    public final RelativeLayout rlRead;

    @NonNull
    public final LinearLayout rlTitle;

    /**
     * Held as AutoLineSpacingTextView, so the view with id tv_content has to be that class or a
     * subclass for bind's assignment to succeed.
     */
    @NonNull
    public final AutoLineSpacingTextView tvContent;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final AutoLineSpacingTextView tvTitle;

    private ItemMessageBinding(@NonNull ShadowLayout rootView, @NonNull ImageView forwardIcon,
            @NonNull ImageView icon, @NonNull ImageView ivCover, @NonNull ImageView point,
            @NonNull RelativeLayout rlRead, @NonNull LinearLayout rlTitle,
            @NonNull AutoLineSpacingTextView tvContent, @NonNull TextView tvTime,
            @NonNull AutoLineSpacingTextView tvTitle) {
        this.rootView = rootView;
        this.forwardIcon = forwardIcon;
        this.icon = icon;
        this.ivCover = ivCover;
        this.point = point;
        this.rlRead = rlRead;
        this.rlTitle = rlTitle;
        this.tvContent = tvContent;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ShadowLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout root, not parent, is returned because attachToRoot is false; parent only
        // lends layout params until the root is added below.
        View root = inflater.inflate(R.layout.item_message, parent, false);
        // A null parent with attachToParent true makes addView run on null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMessageBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.forward_icon;
            ImageView forwardIcon = rootView.findViewById(id);
            if (forwardIcon == null) {
                break missingId;
            }
            // This constant is read from androidx.loader.R rather than the app's own R, so both
            // the lookup and any error message use the id value that class holds.
            id = androidx.loader.R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }
            id = R.id.iv_cover;
            ImageView ivCover = rootView.findViewById(id);
            if (ivCover == null) {
                break missingId;
            }
            id = R.id.point;
            ImageView point = rootView.findViewById(id);
            if (point == null) {
                break missingId;
            }
            id = R.id.rl_read;
            RelativeLayout rlRead = rootView.findViewById(id);
            if (rlRead == null) {
                break missingId;
            }
            id = R.id.rl_title;
            LinearLayout rlTitle = rootView.findViewById(id);
            if (rlTitle == null) {
                break missingId;
            }
            id = R.id.tv_content;
            AutoLineSpacingTextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }
            id = R.id.tv_time;
            TextView tvTime = rootView.findViewById(id);
            if (tvTime == null) {
                break missingId;
            }
            id = R.id.tv_title;
            AutoLineSpacingTextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast requires the inflated or passed root to be a ShadowLayout; a different root
            // type throws ClassCastException here.
            return new ItemMessageBinding((ShadowLayout) rootView, forwardIcon, icon, ivCover, point, rlRead, rlTitle, tvContent, tvTime, tvTitle);
        }
        // getResourceName gives the full package:type/entry form, so a missing tv_time yields a
        // message ending in :id/tv_time.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
