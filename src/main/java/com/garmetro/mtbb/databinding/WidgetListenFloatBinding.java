/*
 * Binds the widget_listen_float layout, a RelativeLayout root holding two ImageViews, a
 * LottieAnimationView and a plain View, to typed fields. inflate builds the tree from the layout
 * resource and hands it to bind. bind looks up the four ids in order and builds the instance only
 * when all four are found. Otherwise it throws a NullPointerException carrying the missing id's
 * resource name.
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

import com.airbnb.lottie.LottieAnimationView;
import com.garmetro.mtbb.R;

public final class WidgetListenFloatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivFloatBg;

  @NonNull
  public final ImageView ivFloatStop;

  @NonNull
  public final LottieAnimationView lottie;

  /**
   * Declared only as View, so any view class found under the mask id satisfies bind.
   */
  @NonNull
  public final View mask;

  private WidgetListenFloatBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivFloatBg,
      @NonNull ImageView ivFloatStop, @NonNull LottieAnimationView lottie, @NonNull View mask) {
    this.rootView = rootView;
    this.ivFloatBg = ivFloatBg;
    this.ivFloatStop = ivFloatStop;
    this.lottie = lottie;
    this.mask = mask;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetListenFloatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. The inflater is told not to attach, and
   * addView does the attaching instead.
   */
  @NonNull
  public static WidgetListenFloatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_listen_float, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetListenFloatBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Lookups run iv_float_bg, iv_float_stop, lottie, mask. If iv_float_stop is absent, lottie and
    // mask are never queried and the message names iv_float_stop.
    missingId: {
      id = R.id.iv_float_bg;
      ImageView ivFloatBg = rootView.findViewById(id);
      if (ivFloatBg == null) {
        break missingId;
      }

      id = R.id.iv_float_stop;
      ImageView ivFloatStop = rootView.findViewById(id);
      if (ivFloatStop == null) {
        break missingId;
      }

      id = R.id.lottie;
      LottieAnimationView lottie = rootView.findViewById(id);
      if (lottie == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = rootView.findViewById(id);
      if (mask == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after all four lookups, so a root of another type throws
      // ClassCastException only once every id was found.
      return new WidgetListenFloatBinding((RelativeLayout) rootView, ivFloatBg, ivFloatStop, lottie,
          mask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
