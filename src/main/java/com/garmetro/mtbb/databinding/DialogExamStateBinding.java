/*
 * Wraps the dialog_exam_state layout, whose root is a FrameLayout, in typed view references.
 * inflate hands the new tree to bind. bind finds eight children by id, in field order, and gives
 * them with the root to the constructor. The root appears twice: as the private rootView returned
 * by getRoot and as the public root field, both the same object.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.CircleProgressView;

public final class DialogExamStateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout btnLayoutDouble;

  @NonNull
  public final CircleProgressView progressView;

  /**
   * Same instance as rootView. bind fills it by casting the root instead of by an id lookup, so it
   * can never be reported as missing.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView tvDouble1;

  @NonNull
  public final TextView tvDouble2;

  @NonNull
  public final TextView tvSingle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  private DialogExamStateBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout btnLayoutDouble, @NonNull CircleProgressView progressView,
      @NonNull FrameLayout root, @NonNull TextView tvDouble1, @NonNull TextView tvDouble2,
      @NonNull TextView tvSingle, @NonNull TextView tvSubtitle, @NonNull TextView tvTip,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnLayoutDouble = btnLayoutDouble;
    this.progressView = progressView;
    this.root = root;
    this.tvDouble1 = tvDouble1;
    this.tvDouble2 = tvDouble2;
    this.tvSingle = tvSingle;
    this.tvSubtitle = tvSubtitle;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExamStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExamStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false gives the root its layout parameters
    // without adding it.
    View root = inflater.inflate(R.layout.dialog_exam_state, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExamStateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnLayout_double;
      LinearLayout btnLayoutDouble = rootView.findViewById(id);
      if (btnLayoutDouble == null) {
        break missingId;
      }

      id = R.id.progress_view;
      CircleProgressView progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      // No id is assigned here, because the root itself fills this slot. A root that is not a
      // FrameLayout therefore throws a ClassCastException at this point, before the remaining six
      // lookups run, and not the missing-view message.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.tv_double1;
      TextView tvDouble1 = rootView.findViewById(id);
      if (tvDouble1 == null) {
        break missingId;
      }

      id = R.id.tv_double2;
      TextView tvDouble2 = rootView.findViewById(id);
      if (tvDouble2 == null) {
        break missingId;
      }

      id = R.id.tv_single;
      TextView tvSingle = rootView.findViewById(id);
      if (tvSingle == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      // The search covers only the views under this root, so it finds this layout's tv_title even
      // though other layouts use the same id.
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogExamStateBinding((FrameLayout) rootView, btnLayoutDouble, progressView, root,
          tvDouble1, tvDouble2, tvSingle, tvSubtitle, tvTip, tvTitle);
    }
    // id still holds the last id tried, which is the missing one. getResourceName turns it into a
    // readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
