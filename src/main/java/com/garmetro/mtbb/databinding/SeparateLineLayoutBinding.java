/*
 * Wraps the separate_line_layout tree, which exposes no child views, so the holder keeps only the
 * root. inflate builds the tree and bind stores whatever view it is given; no type or id check
 * happens beyond null.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class SeparateLineLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SeparateLineLayoutBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SeparateLineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeparateLineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.separate_line_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeparateLineLayoutBinding bind(@NonNull View rootView) {
    // Without child lookups nothing else would dereference rootView, so this check is the only
    // guard against storing null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SeparateLineLayoutBinding(rootView);
  }
}
