/*
 * Binds the activity_exam_expert_course layout, whose root is a ConstraintLayout, to twelve typed
 * view fields. Either inflate overload builds the tree and sends its root to bind. bind finds each
 * child by ID in alphabetical field order and constructs the binding only after all twelve are
 * found. At the first null lookup it throws instead, naming that ID. The fields are public and
 * final, so callers read them directly after a single bind.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class ActivityExamExpertCourseBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts the view it receives to ConstraintLayout, so the
   * layout's top element must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cdContent;

  @NonNull
  public final FrameLayout flPhoto;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final LinearLayout llInfo;

  /**
   * Looked up by R.id.scrollview. It must be a NestedScrollView, because findViewById returns its
   * result as the declared field type.
   */
  @NonNull
  public final NestedScrollView scrollview;

  /**
   * Bound as a LinearLayout found by R.id.toolbar. It is not a toolbar widget class, so only
   * LinearLayout members are available through this field.
   */
  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView tvBeginExam;

  @NonNull
  public final TextView tvJdjd;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvScjd;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called only from bind, after every argument has been checked for null. Parameter order matches
   * the order of the lookups.
   */
  private ActivityExamExpertCourseBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cdContent, @NonNull FrameLayout flPhoto, @NonNull ImageView ivBack,
      @NonNull ImageView ivPhoto, @NonNull LinearLayout llInfo,
      @NonNull NestedScrollView scrollview, @NonNull LinearLayout toolbar,
      @NonNull TextView tvBeginExam, @NonNull TextView tvJdjd, @NonNull TextView tvNickname,
      @NonNull TextView tvScjd, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cdContent = cdContent;
    this.flPhoto = flPhoto;
    this.ivBack = ivBack;
    this.ivPhoto = ivPhoto;
    this.llInfo = llInfo;
    this.scrollview = scrollview;
    this.toolbar = toolbar;
    this.tvBeginExam = tvBeginExam;
    this.tvJdjd = tvJdjd;
    this.tvNickname = tvNickname;
    this.tvScjd = tvScjd;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExamExpertCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root has no container layout params until something
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExamExpertCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater for layout params only. The optional addView that
    // follows requires the parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_exam_expert_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExamExpertCourseBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Twelve lookups run in sequence, and the first null stops them. For example, if cd_content,
    // fl_photo and iv_back are found but iv_photo is not, id holds R.id.iv_photo and the remaining
    // eight IDs are never searched.
    missingId: {
      id = R.id.cd_content;
      CardView cdContent = rootView.findViewById(id);
      if (cdContent == null) {
        break missingId;
      }

      id = R.id.fl_photo;
      FrameLayout flPhoto = rootView.findViewById(id);
      if (flPhoto == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout llInfo = rootView.findViewById(id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.scrollview;
      NestedScrollView scrollview = rootView.findViewById(id);
      if (scrollview == null) {
        break missingId;
      }

      // The ID here is named toolbar even though the field type is LinearLayout. A different view
      // type under this ID fails with ClassCastException rather than a missing-view error.
      id = R.id.toolbar;
      LinearLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_begin_exam;
      TextView tvBeginExam = rootView.findViewById(id);
      if (tvBeginExam == null) {
        break missingId;
      }

      id = R.id.tv_jdjd;
      TextView tvJdjd = rootView.findViewById(id);
      if (tvJdjd == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_scjd;
      TextView tvScjd = rootView.findViewById(id);
      if (tvScjd == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only after all twelve views are non-null. The root cast is the last point that can
      // fail.
      return new ActivityExamExpertCourseBinding((ConstraintLayout) rootView, cdContent, flPhoto,
          ivBack, ivPhoto, llInfo, scrollview, toolbar, tvBeginExam, tvJdjd, tvNickname, tvScjd,
          tvTitle);
    }
    // Builds the exception message from the full resource name of the ID recorded at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
