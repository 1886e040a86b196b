/*
 * Binds the layout_load_more_footer layout, a RelativeLayout root with one required TextView.
 * inflate builds the tree and calls bind. bind fails with the resource name if that TextView is
 * absent.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class LayoutLoadMoreFooterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvFooterContent;

  private LayoutLoadMoreFooterBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvFooterContent) {
    this.rootView = rootView;
    this.tvFooterContent = tvFooterContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadMoreFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadMoreFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. addView below does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_load_more_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadMoreFooterBinding bind(@NonNull View rootView) {
    // The single lookup means any failure message can only name tv_footer_content.
    int id;
    missingId: {
      id = R.id.tv_footer_content;
      TextView tvFooterContent = rootView.findViewById(id);
      if (tvFooterContent == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout, and throws ClassCastException
      // otherwise.
      return new LayoutLoadMoreFooterBinding((RelativeLayout) rootView, tvFooterContent);
    }
    // getResourceName yields the package:type/entry form of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
