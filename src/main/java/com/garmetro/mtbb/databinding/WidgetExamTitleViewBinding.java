/*
 * Binds the views of the widget_exam_title_view layout to typed fields. inflate builds the view
 * tree from the layout resource and hands it to bind, which looks up ten views by id under a
 * LinearLayout root and passes them to the private constructor. Only bind calls the constructor,
 * and only after every lookup returned non-null, so each public field of an instance holds a view.
 * A missing id ends bind with a NullPointerException naming that id. A root that is not a
 * LinearLayout ends it with a ClassCastException at the final cast, after all lookups.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class WidgetExamTitleViewBinding implements ViewBinding {
  /**
   * Outermost view of the inflated layout, exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox ckLearingMode;

  @NonNull
  public final ImageView examIvBack;

  @NonNull
  public final FrameLayout flExam;

  @NonNull
  public final FrameLayout flExercise;

  @NonNull
  public final ImageView ivExamState;

  @NonNull
  public final ImageView ivSet;

  @NonNull
  public final LinearLayout llExamState;

  @NonNull
  public final TextView tvExamTimer;

  @NonNull
  public final TextView tvHeadTitle;

  @NonNull
  public final View viewStatusBar;

  /**
   * Reached only from bind after every lookup succeeded, so the views are stored without further
   * checks.
   */
  private WidgetExamTitleViewBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox ckLearingMode, @NonNull ImageView examIvBack,
      @NonNull FrameLayout flExam, @NonNull FrameLayout flExercise, @NonNull ImageView ivExamState,
      @NonNull ImageView ivSet, @NonNull LinearLayout llExamState, @NonNull TextView tvExamTimer,
      @NonNull TextView tvHeadTitle, @NonNull View viewStatusBar) {
    this.rootView = rootView;
    this.ckLearingMode = ckLearingMode;
    this.examIvBack = examIvBack;
    this.flExam = flExam;
    this.flExercise = flExercise;
    this.ivExamState = ivExamState;
    this.ivSet = ivSet;
    this.llExamState = llExamState;
    this.tvExamTimer = tvExamTimer;
    this.tvHeadTitle = tvHeadTitle;
    this.viewStatusBar = viewStatusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is attached nowhere.
   */
  @NonNull
  public static WidgetExamTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is then called on it.
   */
  @NonNull
  public static WidgetExamTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent but never attached by the inflater, so parent only
    // supplies the root's layout params; attaching is left to addView below.
    View root = inflater.inflate(R.layout.widget_exam_title_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants. If tv_exam_timer is absent, the seven
   * lookups before it pass, id is left at tv_exam_timer, and the two later ids are never queried.
   */
  @NonNull
  public static WidgetExamTitleViewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.ckLearing_mode;
      CheckBox ckLearingMode = rootView.findViewById(id);
      if (ckLearingMode == null) {
        break missingId;
      }

      id = R.id.exam_ivBack;
      ImageView examIvBack = rootView.findViewById(id);
      if (examIvBack == null) {
        break missingId;
      }

      id = R.id.flExam;
      FrameLayout flExam = rootView.findViewById(id);
      if (flExam == null) {
        break missingId;
      }

      id = R.id.flExercise;
      FrameLayout flExercise = rootView.findViewById(id);
      if (flExercise == null) {
        break missingId;
      }

      id = R.id.iv_exam_state;
      ImageView ivExamState = rootView.findViewById(id);
      if (ivExamState == null) {
        break missingId;
      }

      id = R.id.ivSet;
      ImageView ivSet = rootView.findViewById(id);
      if (ivSet == null) {
        break missingId;
      }

      id = R.id.ll_exam_state;
      LinearLayout llExamState = rootView.findViewById(id);
      if (llExamState == null) {
        break missingId;
      }

      id = R.id.tv_exam_timer;
      TextView tvExamTimer = rootView.findViewById(id);
      if (tvExamTimer == null) {
        break missingId;
      }

      id = R.id.tv_head_title;
      TextView tvHeadTitle = rootView.findViewById(id);
      if (tvHeadTitle == null) {
        break missingId;
      }

      id = R.id.view_status_bar;
      View viewStatusBar = rootView.findViewById(id);
      if (viewStatusBar == null) {
        break missingId;
      }

      return new WidgetExamTitleViewBinding((LinearLayout) rootView, ckLearingMode, examIvBack,
          flExam, flExercise, ivExamState, ivSet, llExamState, tvExamTimer, tvHeadTitle,
          viewStatusBar);
    }
    // Reached only through break, with id still holding the missing view's id; getResourceName
    // turns it into the resource's full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
