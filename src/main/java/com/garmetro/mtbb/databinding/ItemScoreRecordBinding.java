/*
 * Binds one item_score_record layout: a LinearLayout root with four TextViews for the date, level,
 * score and use-time ids. The inflate overloads create the tree and pass it to bind. bind finds
 * each TextView under the root, throws naming the first missing one, and builds the binding only
 * when all four exist.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class ItemScoreRecordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvLevel;

    @NonNull
    public final TextView tvScore;

    @NonNull
    public final TextView tvUseTime;

    private ItemScoreRecordBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDate,
            @NonNull TextView tvLevel, @NonNull TextView tvScore, @NonNull TextView tvUseTime) {
        this.rootView = rootView;
        this.tvDate = tvDate;
        this.tvLevel = tvLevel;
        this.tvScore = tvScore;
        this.tvUseTime = tvUseTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemScoreRecordBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the root's layout_ attributes are not resolved against a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemScoreRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the layout root, not the parent, is returned and later passed
        // to bind.
        View root = inflater.inflate(R.layout.item_score_record, parent, false);
        // parent must be non-null for this branch.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemScoreRecordBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // id is updated before each lookup, so after a break it identifies the view that was null;
        // for example, tv_score when tv_date and tv_level exist but the score view does not.
        missingId: {
            id = R.id.tv_date;
            TextView tvDate = rootView.findViewById(id);
            if (tvDate == null) {
                break missingId;
            }
            id = R.id.tv_level;
            TextView tvLevel = rootView.findViewById(id);
            if (tvLevel == null) {
                break missingId;
            }
            id = R.id.tv_score;
            TextView tvScore = rootView.findViewById(id);
            if (tvScore == null) {
                break missingId;
            }
            id = R.id.tv_use_time;
            TextView tvUseTime = rootView.findViewById(id);
            if (tvUseTime == null) {
                break missingId;
            }

            return new ItemScoreRecordBinding((LinearLayout) rootView, tvDate, tvLevel, tvScore, tvUseTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
