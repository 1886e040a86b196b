/*
 * Binds the comment tip dialog's layout to two ImageView and three TextView fields. inflate builds
 * the tree from R.layout.dialog_comment_tip, then bind finds each view by ID in field order and
 * passes all five, with the root, to the private constructor. Any missing ID stops the lookups and
 * is reported by name in a NullPointerException, so bind never returns a partial binding.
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
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class DialogCommentTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTip;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvUnlike;

  /**
   * Stores references without checks; it is private, so bind's lookups are the only route to an
   * instance.
   */
  private DialogCommentTipBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivTip, @NonNull TextView tvDesc, @NonNull TextView tvLike,
      @NonNull TextView tvUnlike) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivTip = ivTip;
    this.tvDesc = tvDesc;
    this.tvLike = tvLike;
    this.tvUnlike = tvUnlike;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommentTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommentTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build LayoutParams while
    // leaving the add to the step below.
    View root = inflater.inflate(R.layout.dialog_comment_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommentTipBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id still holds the ID whose lookup failed, and the error path turns it into a
    // resource name.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_tip;
      ImageView ivTip = rootView.findViewById(id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_like;
      TextView tvLike = rootView.findViewById(id);
      if (tvLike == null) {
        break missingId;
      }

      id = R.id.tv_unlike;
      TextView tvUnlike = rootView.findViewById(id);
      if (tvUnlike == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogCommentTipBinding((LinearLayout) rootView, ivClose, ivTip, tvDesc, tvLike,
          tvUnlike);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
