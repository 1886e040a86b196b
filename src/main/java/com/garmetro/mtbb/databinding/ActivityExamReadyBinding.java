/*
 * Binds the activity_exam_ready layout to typed, non-null fields for seventeen child views plus
 * the root LinearLayout. Callers either call inflate, which builds the view tree and passes its
 * root to bind, or call bind directly on a tree that already exists. bind looks up the children by
 * id in a fixed order and then does one of two things: it constructs the holder with all of them,
 * or it throws an exception naming the first id that was not found. Every field is final, so one
 * binding instance always refers to one view tree.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class ActivityExamReadyBinding implements ViewBinding {
  /**
   * The view the binding was built from, kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final CheckBox ivCheck;

  @NonNull
  public final ImageView ivUserPhoto;

  @NonNull
  public final LinearLayout llKcms;

  @NonNull
  public final LinearLayout llYxwzt;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final TextView tvExam;

  @NonNull
  public final TextView tvExamDes;

  @NonNull
  public final TextView tvQualifiedScore;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvYxwzt;

  @NonNull
  public final TextView txtKscx;

  @NonNull
  public final TextView txtKskm;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null before calling it.
   */
  private ActivityExamReadyBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull CheckBox ivCheck, @NonNull ImageView ivUserPhoto, @NonNull LinearLayout llKcms,
      @NonNull LinearLayout llYxwzt, @NonNull RelativeLayout rlHeader, @NonNull TextView tvExam,
      @NonNull TextView tvExamDes, @NonNull TextView tvQualifiedScore, @NonNull TextView tvRule,
      @NonNull TextView tvScore, @NonNull TextView tvTime, @NonNull TextView tvTitle,
      @NonNull TextView tvUserName, @NonNull TextView tvYxwzt, @NonNull TextView txtKscx,
      @NonNull TextView txtKskm) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivCheck = ivCheck;
    this.ivUserPhoto = ivUserPhoto;
    this.llKcms = llKcms;
    this.llYxwzt = llYxwzt;
    this.rlHeader = rlHeader;
    this.tvExam = tvExam;
    this.tvExamDes = tvExamDes;
    this.tvQualifiedScore = tvQualifiedScore;
    this.tvRule = tvRule;
    this.tvScore = tvScore;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvUserName = tvUserName;
    this.tvYxwzt = tvYxwzt;
    this.txtKscx = txtKscx;
    this.txtKskm = txtKskm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that was passed to bind, already cast to LinearLayout there.
    return rootView;
  }

  @NonNull
  public static ActivityExamReadyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is not attached to anything and gets no parent-supplied
    // layout params, so the caller must place it in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExamReadyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params for the
    // root. The inflater then returns the layout's own root rather than the parent, and that root
    // is what bind needs. Attaching is done separately by addView below.
    View root = inflater.inflate(R.layout.activity_exam_ready, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExamReadyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break out of this labeled block skips the constructor and lands at the lookup below, with
    // id still holding the value of the view that came back null. For example, if iv_back and
    // iv_check are found but iv_user_photo is not, id equals R.id.iv_user_photo and the remaining
    // lookups never run.
    missingId: {
      id = R.id.iv_back;
      // findViewById searches rootView and its descendants. The cast assumes the layout declares
      // an ImageView under this id; if it declares another class, a ClassCastException is thrown
      // instead of the missing-view error.
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_check;
      CheckBox ivCheck = (CheckBox) rootView.findViewById(id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_user_photo;
      ImageView ivUserPhoto = (ImageView) rootView.findViewById(id);
      if (ivUserPhoto == null) {
        break missingId;
      }

      id = R.id.ll_kcms;
      LinearLayout llKcms = (LinearLayout) rootView.findViewById(id);
      if (llKcms == null) {
        break missingId;
      }

      id = R.id.ll_yxwzt;
      LinearLayout llYxwzt = (LinearLayout) rootView.findViewById(id);
      if (llYxwzt == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout rlHeader = (RelativeLayout) rootView.findViewById(id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.tv_exam;
      TextView tvExam = (TextView) rootView.findViewById(id);
      if (tvExam == null) {
        break missingId;
      }

      id = R.id.tv_exam_des;
      TextView tvExamDes = (TextView) rootView.findViewById(id);
      if (tvExamDes == null) {
        break missingId;
      }

      id = R.id.tv_qualified_score;
      TextView tvQualifiedScore = (TextView) rootView.findViewById(id);
      if (tvQualifiedScore == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView tvRule = (TextView) rootView.findViewById(id);
      if (tvRule == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = (TextView) rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = (TextView) rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = (TextView) rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_yxwzt;
      TextView tvYxwzt = (TextView) rootView.findViewById(id);
      if (tvYxwzt == null) {
        break missingId;
      }

      id = R.id.txt_kscx;
      TextView txtKscx = (TextView) rootView.findViewById(id);
      if (txtKscx == null) {
        break missingId;
      }

      id = R.id.txt_kskm;
      TextView txtKskm = (TextView) rootView.findViewById(id);
      if (txtKskm == null) {
        break missingId;
      }

      // The cast requires the view handed to bind to be a LinearLayout, which is the root type of
      // this layout.
      return new ActivityExamReadyBinding((LinearLayout) rootView, ivBack, ivCheck, ivUserPhoto,
          llKcms, llYxwzt, rlHeader, tvExam, tvExamDes, tvQualifiedScore, tvRule, tvScore, tvTime,
          tvTitle, tvUserName, tvYxwzt, txtKscx, txtKskm);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception message
    // names the view that was missing rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
