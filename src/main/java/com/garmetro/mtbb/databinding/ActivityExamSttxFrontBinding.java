/*
 * Binds the activity_exam_sttx_front layout to typed references: the ConstraintLayout root plus
 * eight children, namely three LinearLayouts named by day, a NestedScrollView, a toolbar, a back
 * ImageView and two TextViews. inflate creates the tree without attaching it, optionally adds it
 * to a parent, and passes the root to bind. bind resolves each child by id and fails fast with the
 * resource name of the first one it cannot find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class ActivityExamSttxFrontBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layoutFirstDay;

  @NonNull
  public final LinearLayout layoutThreeDay;

  @NonNull
  public final LinearLayout layoutTwoDay;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView tvSubjectCar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind with all nine references already confirmed
   * non-null.
   */
  private ActivityExamSttxFrontBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull LinearLayout layoutFirstDay,
      @NonNull LinearLayout layoutThreeDay, @NonNull LinearLayout layoutTwoDay,
      @NonNull NestedScrollView scrollview, @NonNull LinearLayout toolbar,
      @NonNull TextView tvSubjectCar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.layoutFirstDay = layoutFirstDay;
    this.layoutThreeDay = layoutThreeDay;
    this.layoutTwoDay = layoutTwoDay;
    this.scrollview = scrollview;
    this.toolbar = toolbar;
    this.tvSubjectCar = tvSubjectCar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExamSttxFrontBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no parent-derived layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExamSttxFrontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when the caller wants attachment. This way the returned view is
    // this layout's root, not the parent, and addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_exam_sttx_front, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExamSttxFrontBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order, which puts layout_three_day before layout_two_day. If
    // layout_first_day is found but layout_three_day is not, the break leaves id at
    // R.id.layout_three_day and layout_two_day is never checked.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_first_day;
      LinearLayout layoutFirstDay = (LinearLayout) rootView.findViewById(id);
      if (layoutFirstDay == null) {
        break missingId;
      }

      id = R.id.layout_three_day;
      LinearLayout layoutThreeDay = (LinearLayout) rootView.findViewById(id);
      if (layoutThreeDay == null) {
        break missingId;
      }

      id = R.id.layout_two_day;
      LinearLayout layoutTwoDay = (LinearLayout) rootView.findViewById(id);
      if (layoutTwoDay == null) {
        break missingId;
      }

      id = R.id.scrollview;
      // The cast assumes the scrollview id is declared as a NestedScrollView; another class under
      // that id throws ClassCastException rather than the missing-view error.
      NestedScrollView scrollview = (NestedScrollView) rootView.findViewById(id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = (LinearLayout) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_subject_car;
      TextView tvSubjectCar = (TextView) rootView.findViewById(id);
      if (tvSubjectCar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout for this cast to succeed.
      return new ActivityExamSttxFrontBinding((ConstraintLayout) rootView, ivBack, layoutFirstDay,
          layoutThreeDay, layoutTwoDay, scrollview, toolbar, tvSubjectCar, tvTitle);
    }
    // id holds the value of the lookup that failed, and getResourceName converts it into a
    // readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
