/*
 * Holds typed references to the views of the activity_exam layout. Either inflate overload builds
 * the tree and hands the root to bind. bind checks six child IDs in a fixed order and builds the
 * binding only when each one is found; otherwise it throws, naming the missing view. The root is
 * exposed twice, through getRoot() and through examRoot, and both point to the same
 * ConstraintLayout. Callers get fully populated fields or an exception, never a partial binding.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.module.exam.widget.ExamBottomView;
import com.garmetro.mtbb.module.exam.widget.ExamTitleView;
import com.garmetro.mtbb.utils.ListenFloatView;
import com.garmetro.mtbb.widget.slidinguppanel.SlidingUpPanelLayout;

public final class ActivityExamBinding implements ViewBinding {
  /**
   * Root returned by getRoot(). bind assigns it by casting the view it was given, not by looking
   * it up.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExamBottomView examBottom;

  /**
   * The same object as rootView. bind takes the root itself for this field, so it has no ID check
   * and cannot be reported as missing.
   */
  @NonNull
  public final ConstraintLayout examRoot;

  @NonNull
  public final ExamTitleView examTitle;

  /**
   * Looked up by R.id.listenFloatView, the one camel-case ID in this layout. Renaming that ID in
   * the XML changes the field's name.
   */
  @NonNull
  public final ListenFloatView listenFloatView;

  @NonNull
  public final SlidingUpPanelLayout slidingLayout;

  @NonNull
  public final TextView tvDa;

  @NonNull
  public final TextView tvRemove;

  @NonNull
  public final ViewPager2 vpExam;

  private ActivityExamBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExamBottomView examBottom, @NonNull ConstraintLayout examRoot,
      @NonNull ExamTitleView examTitle, @NonNull ListenFloatView listenFloatView,
      @NonNull SlidingUpPanelLayout slidingLayout, @NonNull TextView tvDa, @NonNull TextView tvRemove,
      @NonNull ViewPager2 vpExam) {
    this.rootView = rootView;
    this.examBottom = examBottom;
    this.examRoot = examRoot;
    this.examTitle = examTitle;
    this.listenFloatView = listenFloatView;
    this.slidingLayout = slidingLayout;
    this.tvDa = tvDa;
    this.tvRemove = tvRemove;
    this.vpExam = vpExam;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExamBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so attaching is never requested and the root gets no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent still supplies layout params for the root even though attaching waits. With
    // attachToParent true, addView is called on it, so that parent must not be null.
    View root = inflater.inflate(R.layout.activity_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExamBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookups run exam_bottom, exam_title, listenFloatView, sliding_layout, tv_da, tv_remove,
    // vp_exam. If exam_title is absent, id still equals R.id.exam_title when the block exits, and
    // no later view is searched.
    missingId: {
      id = R.id.exam_bottom;
      ExamBottomView examBottom = rootView.findViewById(id);
      if (examBottom == null) {
        break missingId;
      }

      // This cast runs after exam_bottom is found and before exam_title is searched. A root that
      // is not a ConstraintLayout therefore throws ClassCastException here.
      ConstraintLayout examRoot = (ConstraintLayout) rootView;

      id = R.id.exam_title;
      ExamTitleView examTitle = rootView.findViewById(id);
      if (examTitle == null) {
        break missingId;
      }

      id = R.id.listenFloatView;
      ListenFloatView listenFloatView = rootView.findViewById(id);
      if (listenFloatView == null) {
        break missingId;
      }

      id = R.id.sliding_layout;
      SlidingUpPanelLayout slidingLayout = rootView.findViewById(id);
      if (slidingLayout == null) {
        break missingId;
      }

      id = R.id.tv_da;
      TextView tvDa = rootView.findViewById(id);
      if (tvDa == null) {
        break missingId;
      }

      id = R.id.tv_remove;
      TextView tvRemove = rootView.findViewById(id);
      if (tvRemove == null) {
        break missingId;
      }

      id = R.id.vp_exam;
      ViewPager2 vpExam = rootView.findViewById(id);
      if (vpExam == null) {
        break missingId;
      }

      return new ActivityExamBinding((ConstraintLayout) rootView, examBottom, examRoot, examTitle,
          listenFloatView, slidingLayout, tvDa, tvRemove, vpExam);
    }
    // getResourceName turns the integer into its package:type/entry form. For example, a missing
    // pager yields a name ending in id/vp_exam.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
