/*
 * Binds one item_score_chart layout: a LinearLayout root holding an ImageView, a YbChartsKit view,
 * a nested LinearLayout and two TextViews. The inflate overloads create the tree and pass it to
 * bind. bind resolves the five children in a fixed order, throws naming the first missing id, and
 * then constructs the instance through the private constructor.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.view.ybchartskit.YbChartsKit;

public final class ItemScoreChartBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivCheck;

    /**
     * Typed as the library's YbChartsKit view, so the line_chart view in the layout must be that
     * class for bind's assignment to succeed.
     */
    @NonNull
    public final YbChartsKit lineChart;

    @NonNull
    public final LinearLayout llHcj;

    @NonNull
    public final TextView tvAvg;

    @NonNull
    public final TextView tvHcj;

    private ItemScoreChartBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCheck,
            @NonNull YbChartsKit lineChart, @NonNull LinearLayout llHcj, @NonNull TextView tvAvg,
            @NonNull TextView tvHcj) {
        this.rootView = rootView;
        this.ivCheck = ivCheck;
        this.lineChart = lineChart;
        this.llHcj = llHcj;
        this.tvAvg = tvAvg;
        this.tvHcj = tvHcj;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemScoreChartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemScoreChartBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false argument makes the inflater return the layout root; parent is used only for
        // layout params until the root is added below.
        View root = inflater.inflate(R.layout.item_score_chart, parent, false);
        // Requires a non-null parent when true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemScoreChartBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // Lookups go iv_check, line_chart, ll_hcj, tv_avg, tv_hcj; when more than one is absent,
        // the message names the earliest in that list.
        missingId: {
            id = R.id.iv_check;
            ImageView ivCheck = rootView.findViewById(id);
            if (ivCheck == null) {
                break missingId;
            }
            id = R.id.line_chart;
            YbChartsKit lineChart = rootView.findViewById(id);
            if (lineChart == null) {
                break missingId;
            }
            id = R.id.ll_hcj;
            LinearLayout llHcj = rootView.findViewById(id);
            if (llHcj == null) {
                break missingId;
            }
            id = R.id.tv_avg;
            TextView tvAvg = rootView.findViewById(id);
            if (tvAvg == null) {
                break missingId;
            }
            id = R.id.tv_hcj;
            TextView tvHcj = rootView.findViewById(id);
            if (tvHcj == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed; the root must be a LinearLayout for the
            // cast.
            return new ItemScoreChartBinding((LinearLayout) rootView, ivCheck, lineChart, llHcj, tvAvg, tvHcj);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
