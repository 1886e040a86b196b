/*
 * Binds the dialog_image_mock_exam layout, whose LinearLayout root holds an ImageView and a
 * SurfaceView. bind looks up those two children by id and reuses the root itself as llRoot, so
 * rootView and llRoot are the same object. inflate creates the tree and always returns through
 * bind.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class DialogImageMockExamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivQuestionPic;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final SurfaceView surfaceViewQuestion;

  private DialogImageMockExamBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivQuestionPic, @NonNull LinearLayout llRoot,
      @NonNull SurfaceView surfaceViewQuestion) {
    this.rootView = rootView;
    this.ivQuestionPic = ivQuestionPic;
    this.llRoot = llRoot;
    this.surfaceViewQuestion = surfaceViewQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImageMockExamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImageMockExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_image_mock_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImageMockExamBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // If iv_questionPic is absent, the block is left at once and the message names it; the
      // SurfaceView is never searched.
      id = R.id.iv_questionPic;
      ImageView ivQuestionPic = rootView.findViewById(id);
      if (ivQuestionPic == null) {
        break missingId;
      }

      // Filled by a cast, not a lookup, so id is left unchanged. A root of another type throws a
      // ClassCastException here instead of the missing-view message.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.surface_view_question;
      SurfaceView surfaceViewQuestion = rootView.findViewById(id);
      if (surfaceViewQuestion == null) {
        break missingId;
      }

      return new DialogImageMockExamBinding((LinearLayout) rootView, ivQuestionPic, llRoot,
          surfaceViewQuestion);
    }
    // id holds whichever of the two looked-up ids failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
