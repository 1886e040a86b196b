/*
 * Holds typed references into the share_exam layout: a ScrollView root containing an ImageView, a
 * CardView and an ExamShareView. The inflate overloads create the tree and delegate to bind, which
 * looks up the three ids in order and constructs the holder only after all are found, otherwise
 * throwing with the first missing id.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.module.exam.widget.share.ExamShareView;

public final class ShareExamBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivBottom;

  @NonNull
  public final CardView tag1;

  @NonNull
  public final ExamShareView view;

  private ShareExamBinding(@NonNull ScrollView rootView, @NonNull ImageView ivBottom,
      @NonNull CardView tag1, @NonNull ExamShareView view) {
    this.rootView = rootView;
    this.ivBottom = ivBottom;
    this.tag1 = tag1;
    this.view = view;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareExamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.share_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareExamBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_bottom;
      ImageView ivBottom = rootView.findViewById(id);
      if (ivBottom == null) {
        break missingId;
      }

      id = R.id.tag1;
      // findViewById returns a generic type, so the cast to CardView is implied by the assignment;
      // a view of another type under tag1 throws ClassCastException instead of taking the
      // missing-id path.
      CardView tag1 = rootView.findViewById(id);
      if (tag1 == null) {
        break missingId;
      }

      id = R.id.view;
      ExamShareView view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root must be a ScrollView for this cast
      // to hold.
      return new ShareExamBinding((ScrollView) rootView, ivBottom, tag1, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
