/*
 * Binds the widget_listen_tip layout, whose RelativeLayout root doubles as the rlTip field, so
 * bind looks up only iv_tip and reuses the root for the rest. inflate creates the tree from the
 * layout resource and routes it through bind. A missing iv_tip ends in a NullPointerException
 * naming that id.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class WidgetListenTipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTip;

  /**
   * Not looked up by id: bind sets it to the root view, so rlTip and getRoot() return the same
   * object.
   */
  @NonNull
  public final RelativeLayout rlTip;

  private WidgetListenTipBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivTip,
      @NonNull RelativeLayout rlTip) {
    this.rootView = rootView;
    this.ivTip = ivTip;
    this.rlTip = rlTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetListenTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetListenTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent; addView
    // attaches only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.widget_listen_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetListenTipBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_tip;
      ImageView ivTip = rootView.findViewById(id);
      if (ivTip == null) {
        break missingId;
      }

      // The root itself becomes rlTip. A root that is not a RelativeLayout throws
      // ClassCastException here, after iv_tip was already found.
      RelativeLayout rlTip = (RelativeLayout) rootView;

      return new WidgetListenTipBinding((RelativeLayout) rootView, ivTip, rlTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
