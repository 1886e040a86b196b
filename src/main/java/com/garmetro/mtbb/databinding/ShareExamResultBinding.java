/*
 * Collects the views of the share_exam_result layout, a ScrollView root with images, a user info
 * container and several plain and bold text views, into final fields. The inflate overloads build
 * the tree and forward to bind; bind runs nine id lookups in a fixed sequence, storing each id in
 * one shared variable before its lookup so that a failure can report it, and calls the private
 * constructor only when all nine are present.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.BoldTextView;

public final class ShareExamResultBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final LinearLayout llUserInfoRoot;

  @NonNull
  public final ImageView tag1;

  @NonNull
  public final TextView tvCh;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final BoldTextView tvScore;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final BoldTextView tvZqlTitle;

  private ShareExamResultBinding(@NonNull ScrollView rootView, @NonNull ImageView ivPhoto,
      @NonNull LinearLayout llUserInfoRoot, @NonNull ImageView tag1, @NonNull TextView tvCh,
      @NonNull TextView tvName, @NonNull BoldTextView tvScore, @NonNull TextView tvTime,
      @NonNull TextView tvTips, @NonNull BoldTextView tvZqlTitle) {
    this.rootView = rootView;
    this.ivPhoto = ivPhoto;
    this.llUserInfoRoot = llUserInfoRoot;
    this.tag1 = tag1;
    this.tvCh = tvCh;
    this.tvName = tvName;
    this.tvScore = tvScore;
    this.tvTime = tvTime;
    this.tvTips = tvTips;
    this.tvZqlTitle = tvZqlTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareExamResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareExamResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.share_exam_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareExamResultBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // The block is exited at the first null, so later ids are never looked up; for example, if
    // tv_name is missing, tv_score through tv_zql_title are not searched and the message names
    // tv_name.
    missingId: {
      id = R.id.iv_photo;
      ImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.ll_user_info_root;
      LinearLayout llUserInfoRoot = rootView.findViewById(id);
      if (llUserInfoRoot == null) {
        break missingId;
      }

      id = R.id.tag1;
      // Here tag1 is read as an ImageView, while ShareExerciseResultBinding reads the same id name
      // as a CardView, so each holder's type follows its own layout.
      ImageView tag1 = rootView.findViewById(id);
      if (tag1 == null) {
        break missingId;
      }

      id = R.id.tv_ch;
      TextView tvCh = rootView.findViewById(id);
      if (tvCh == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_score;
      // tvScore and tvZqlTitle are typed as BoldTextView, so a plain TextView under these ids in
      // the layout would make the implied cast fail.
      BoldTextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_zql_title;
      BoldTextView tvZqlTitle = rootView.findViewById(id);
      if (tvZqlTitle == null) {
        break missingId;
      }

      return new ShareExamResultBinding((ScrollView) rootView, ivPhoto, llUserInfoRoot, tag1, tvCh,
          tvName, tvScore, tvTime, tvTips, tvZqlTitle);
    }
    // Runs only after a break, with id holding the last id assigned, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
