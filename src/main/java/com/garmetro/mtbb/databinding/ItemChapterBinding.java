/*
 * Binds the chapter item layout, a constraint layout holding a progress bar and five text views:
 * tag1 and the index, progress, title and tv_zql texts. bind checks the six children in that
 * order, beginning with the progress bar. The first one that findViewById cannot return stops
 * binding with an exception naming its ID. The inflate overloads inflate the layout, attach it
 * only on request, and return whatever bind builds.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class ItemChapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final TextView tag1;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvZql;

  /**
   * Private, so each instance comes from bind with every child already found and non-null.
   */
  private ItemChapterBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar pbProgress,
      @NonNull TextView tag1, @NonNull TextView tvIndex, @NonNull TextView tvProgress,
      @NonNull TextView tvTitle, @NonNull TextView tvZql) {
    this.rootView = rootView;
    this.pbProgress = pbProgress;
    this.tag1 = tag1;
    this.tvIndex = tvIndex;
    this.tvProgress = tvProgress;
    this.tvTitle = tvTitle;
    this.tvZql = tvZql;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the full overload with no parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the parent, if any, only supplies layout params; attachToParent true
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_chapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChapterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Each step sets id before its lookup, so after a break id names the child that failed; with
      // pb_progress present but tag1 missing, for example, the message names tag1.
      id = R.id.pb_progress;
      ProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tag1;
      TextView tag1 = rootView.findViewById(id);
      if (tag1 == null) {
        break missingId;
      }

      id = R.id.tv_index;
      TextView tvIndex = rootView.findViewById(id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_zql;
      TextView tvZql = rootView.findViewById(id);
      if (tvZql == null) {
        break missingId;
      }

      return new ItemChapterBinding((ConstraintLayout) rootView, pbProgress, tag1, tvIndex,
          tvProgress, tvTitle, tvZql);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
