/*
 * Binds widget_ct_sc_layout to a holder of seven child views under a FrameLayout root. inflate
 * creates the tree and always delegates to bind. bind checks the ids in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. Otherwise the private constructor
 * stores every reference, so none of the public fields is null.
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

public final class WidgetCtScLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A plain View, as is scjNew, so any widget class under ctj_new or scj_new binds without a cast.
   */
  @NonNull
  public final View ctjNew;

  /**
   * The layout must use a FrameLayout or a subclass under fl_ct and fl_sc; otherwise the implicit
   * cast in bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout flCt;

  @NonNull
  public final FrameLayout flSc;

  @NonNull
  public final LinearLayout llCtsc;

  @NonNull
  public final View scjNew;

  @NonNull
  public final TextView tvCt;

  @NonNull
  public final TextView tvSc;

  private WidgetCtScLayoutBinding(@NonNull FrameLayout rootView, @NonNull View ctjNew,
      @NonNull FrameLayout flCt, @NonNull FrameLayout flSc, @NonNull LinearLayout llCtsc,
      @NonNull View scjNew, @NonNull TextView tvCt, @NonNull TextView tvSc) {
    this.rootView = rootView;
    this.ctjNew = ctjNew;
    this.flCt = flCt;
    this.flSc = flSc;
    this.llCtsc = llCtsc;
    this.scjNew = scjNew;
    this.tvCt = tvCt;
    this.tvSc = tvSc;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCtScLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCtScLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params; attaching happens through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_ct_sc_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCtScLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // For example, if only tv_sc is absent, all six earlier lookups pass, the last check breaks,
    // and the message names tv_sc.
    missingId: {
      id = R.id.ctj_new;
      View ctjNew = rootView.findViewById(id);
      if (ctjNew == null) {
        break missingId;
      }

      id = R.id.fl_ct;
      FrameLayout flCt = rootView.findViewById(id);
      if (flCt == null) {
        break missingId;
      }

      id = R.id.fl_sc;
      FrameLayout flSc = rootView.findViewById(id);
      if (flSc == null) {
        break missingId;
      }

      id = R.id.ll_ctsc;
      LinearLayout llCtsc = rootView.findViewById(id);
      if (llCtsc == null) {
        break missingId;
      }

      id = R.id.scj_new;
      View scjNew = rootView.findViewById(id);
      if (scjNew == null) {
        break missingId;
      }

      id = R.id.tv_ct;
      TextView tvCt = rootView.findViewById(id);
      if (tvCt == null) {
        break missingId;
      }

      id = R.id.tv_sc;
      TextView tvSc = rootView.findViewById(id);
      if (tvSc == null) {
        break missingId;
      }

      // The root cast runs last, so a root of the wrong class fails with ClassCastException rather
      // than the missing-view error.
      return new WidgetCtScLayoutBinding((FrameLayout) rootView, ctjNew, flCt, flSc, llCtsc, scjNew,
          tvCt, tvSc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
