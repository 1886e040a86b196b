/*
 * Holds typed references to the views of the dialog_exam_complete layout, so callers can reach
 * them without doing their own lookups. Both inflate methods end in bind, and bind can also be
 * called on a tree that already exists. bind looks up eleven child views by id and passes them,
 * with the root, to the private constructor. After that the object only hands out those same view
 * instances and never searches again.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.BoldTextView;

public final class DialogExamCompleteBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to ConstraintLayout only after every lookup has
   * succeeded, so a root of another type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBg;

  @NonNull
  public final FrameLayout dialogLayout;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final LinearLayout llV1;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final BoldTextView tvLastTip;

  @NonNull
  public final BoldTextView tvNextStep;

  @NonNull
  public final TextView tvTag1;

  @NonNull
  public final BoldTextView tvTitle;

  @NonNull
  public final BoldTextView tvZql;

  @NonNull
  public final BoldTextView tvZql2;

  /**
   * Private, so an instance comes only from bind, after every lookup has returned a non-null view.
   */
  private DialogExamCompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBg, @NonNull FrameLayout dialogLayout,
      @NonNull ImageView ivHead, @NonNull LinearLayout llV1, @NonNull TextView tvClear,
      @NonNull BoldTextView tvLastTip, @NonNull BoldTextView tvNextStep,
      @NonNull TextView tvTag1, @NonNull BoldTextView tvTitle, @NonNull BoldTextView tvZql,
      @NonNull BoldTextView tvZql2) {
    this.rootView = rootView;
    this.clBg = clBg;
    this.dialogLayout = dialogLayout;
    this.ivHead = ivHead;
    this.llV1 = llV1;
    this.tvClear = tvClear;
    this.tvLastTip = tvLastTip;
    this.tvNextStep = tvNextStep;
    this.tvTag1 = tvTag1;
    this.tvTitle = tvTitle;
    this.tvZql = tvZql;
    this.tvZql2 = tvZql2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExamCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExamCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching is left to addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_exam_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExamCompleteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in field order and stop at the first miss. For example, if tv_tag1 is absent,
    // the first seven lookups succeed and the exception names tv_tag1, so tv_title, tv_zql and
    // tv_zql2 are never searched.
    missingId: {
      id = R.id.cl_bg;
      ConstraintLayout clBg = rootView.findViewById(id);
      if (clBg == null) {
        break missingId;
      }

      id = R.id.dialog_layout;
      FrameLayout dialogLayout = rootView.findViewById(id);
      if (dialogLayout == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ll_v1;
      LinearLayout llV1 = rootView.findViewById(id);
      if (llV1 == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = rootView.findViewById(id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_last_tip;
      BoldTextView tvLastTip = rootView.findViewById(id);
      if (tvLastTip == null) {
        break missingId;
      }

      id = R.id.tv_next_step;
      BoldTextView tvNextStep = rootView.findViewById(id);
      if (tvNextStep == null) {
        break missingId;
      }

      id = R.id.tv_tag1;
      TextView tvTag1 = rootView.findViewById(id);
      if (tvTag1 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      BoldTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_zql;
      BoldTextView tvZql = rootView.findViewById(id);
      if (tvZql == null) {
        break missingId;
      }

      id = R.id.tv_zql2;
      BoldTextView tvZql2 = rootView.findViewById(id);
      if (tvZql2 == null) {
        break missingId;
      }

      return new DialogExamCompleteBinding((ConstraintLayout) rootView, clBg, dialogLayout, ivHead,
          llV1, tvClear, tvLastTip, tvNextStep, tvTag1, tvTitle, tvZql, tvZql2);
    }
    // Turns the failed id back into its resource name for the message. A NullPointerException is
    // thrown rather than returning a binding with null fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
