/*
 * Maps the fragment_exam layout to typed view references. The inflate overloads inflate the layout
 * detached, optionally add it to a parent, and pass the root to bind. bind finds each required
 * child by id, casts it and hands them all to the private constructor, after which the final
 * fields stay fixed for that view tree.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.module.exam.widget.ExamView;

public final class FragmentExamBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ExamView examView;

  @NonNull
  public final LinearLayout llNoData;

  /**
   * Always the same object as rootView, since bind passes the root view for both arguments.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final NestedScrollView scrollView;

  private FragmentExamBinding(@NonNull FrameLayout rootView, @NonNull ExamView examView,
      @NonNull LinearLayout llNoData, @NonNull FrameLayout root,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.examView = examView;
    this.llNoData = llNoData;
    this.root = root;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root rather than the parent, which bind
    // needs, so attachToParent true also requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExamBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.examView;
      ExamView examView = (ExamView) rootView.findViewById(id);
      if (examView == null) {
        break missingId;
      }

      id = R.id.llNoData;
      LinearLayout llNoData = (LinearLayout) rootView.findViewById(id);
      if (llNoData == null) {
        break missingId;
      }

      // Only a cast, so id keeps its previous value; a root that is not a FrameLayout throws
      // ClassCastException here rather than the missing-view error.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      return new FragmentExamBinding((FrameLayout) rootView, examView, llNoData, root, scrollView);
    }
    // For a layout lacking llNoData, the message ends in the resource name package:id/llNoData.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
