/*
 * Binds the view_recommend layout: inflate builds a tree with a FrameLayout root, and bind finds
 * its only looked-up child, the ImageView qr. If qr is absent, bind throws a NullPointerException
 * naming that id.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class ViewRecommendBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView qr;

  private ViewRecommendBinding(@NonNull FrameLayout rootView, @NonNull ImageView qr) {
    this.rootView = rootView;
    this.qr = qr;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only lends layout params; the addView call below does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecommendBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the return and reaches the error path with id still set to the qr id.
    missingId: {
      id = R.id.qr;
      ImageView qr = rootView.findViewById(id);
      if (qr == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ViewRecommendBinding((FrameLayout) rootView, qr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
