/*
 * Binds the activity_res_check_result layout to typed references for its back ImageView and its
 * result TextView. Both inflate methods end in bind, which checks the two IDs in order and throws
 * a NullPointerException naming the first one missing; otherwise it returns an instance whose
 * getRoot is the LinearLayout root.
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

public final class ActivityResCheckResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvResult;

  private ActivityResCheckResultBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull TextView tvResult) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attachment, so the root keeps the layout parameters the layout itself
   * declares.
   */
  @NonNull
  public static ActivityResCheckResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and adds the view by hand; a null parent combined with
   * attachToParent true fails at addView.
   */
  @NonNull
  public static ActivityResCheckResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_res_check_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResCheckResultBinding bind(@NonNull View rootView) {
    int id;
    // On a missing view, id holds the ID that failed: iv_back is checked before tv_result, so if
    // both are absent only iv_back is named.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = rootView.findViewById(id);
      if (tvResult == null) {
        break missingId;
      }

      // The cast happens only after both lookups succeed, so a root that is not a LinearLayout
      // fails here rather than earlier.
      return new ActivityResCheckResultBinding((LinearLayout) rootView, ivBack, tvResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
