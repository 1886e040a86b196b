/*
 * Binds the activity_exam_daily layout's back button, user photo, header, and five text views to
 * public fields. inflate produces the tree and passes its root to bind. bind searches each ID in
 * turn and either builds the binding with every field non-null or throws at the first absent view.
 * Callers obtain one instance and read the fields directly; getRoot() returns the LinearLayout to
 * install as content.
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

import com.garmetro.mtbb.R;

public final class ActivityExamDailyBinding implements ViewBinding {
  /**
   * Root of the tree. It is cast from the View passed to bind, so the layout must have a
   * LinearLayout at its top.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivUserPhoto;

  /**
   * A RelativeLayout found by ID among the root's descendants, held apart from the root itself.
   */
  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvExamDes;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserName;

  private ActivityExamDailyBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivUserPhoto, @NonNull RelativeLayout rlHeader, @NonNull TextView tvDay,
      @NonNull TextView tvExamDes, @NonNull TextView tvStart, @NonNull TextView tvTitle,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivUserPhoto = ivUserPhoto;
    this.rlHeader = rlHeader;
    this.tvDay = tvDay;
    this.tvExamDes = tvExamDes;
    this.tvStart = tvStart;
    this.tvTitle = tvTitle;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExamDailyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root receives no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExamDailyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root during inflation. Attaching is done
    // separately so it happens only when requested, and it then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_exam_daily, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExamDailyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Order of checks: iv_back, iv_user_photo, rl_header, tv_day, tv_exam_des, tv_start, tv_title,
    // tv_user_name. If tv_start is missing, id equals R.id.tv_start at the break, and tv_title and
    // tv_user_name are skipped.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_user_photo;
      ImageView ivUserPhoto = rootView.findViewById(id);
      if (ivUserPhoto == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout rlHeader = rootView.findViewById(id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.tv_day;
      TextView tvDay = rootView.findViewById(id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tv_exam_des;
      TextView tvExamDes = rootView.findViewById(id);
      if (tvExamDes == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = rootView.findViewById(id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // Constructed only after all eight lookups succeed. The cast fails with ClassCastException
      // if the root is not a LinearLayout.
      return new ActivityExamDailyBinding((LinearLayout) rootView, ivBack, ivUserPhoto, rlHeader,
          tvDay, tvExamDes, tvStart, tvTitle, tvUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
