/*
 * Binds the activity_edit layout to typed fields. Either inflate overload builds the view tree and
 * passes its root to bind. bind looks up the four required children by ID and creates the holder
 * only when every lookup succeeds. Callers bind once, then read edtContent, ivBack, ivClear and
 * tvComplete directly and give getRoot() to the host.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class ActivityEditBinding implements ViewBinding {
  /**
   * Root of the tree. bind casts whatever view it receives to LinearLayout, so a root of any other
   * type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edtContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final TextView tvComplete;

  private ActivityEditBinding(@NonNull LinearLayout rootView, @NonNull EditText edtContent,
      @NonNull ImageView ivBack, @NonNull ImageView ivClear, @NonNull TextView tvComplete) {
    this.rootView = rootView;
    this.edtContent = edtContent;
    this.ivBack = ivBack;
    this.ivClear = ivClear;
    this.tvComplete = tvComplete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent. The root is then created without layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attaching waits until after inflation, so the inflater can
    // build the root's layout params from it. When attachToParent is true, addView runs on that
    // parent, so the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is overwritten before each lookup, so after a break it holds the ID that came back null.
    // For example, if iv_back is found and iv_clear is not, the error names iv_clear and
    // tv_complete is never searched.
    missingId: {
      id = R.id.edt_content;
      EditText edtContent = rootView.findViewById(id);
      if (edtContent == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.tv_complete;
      TextView tvComplete = rootView.findViewById(id);
      if (tvComplete == null) {
        break missingId;
      }

      // The root cast happens only after all four lookups succeed, so a missing child is reported
      // before a wrong root type.
      return new ActivityEditBinding((LinearLayout) rootView, edtContent, ivBack, ivClear,
          tvComplete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
