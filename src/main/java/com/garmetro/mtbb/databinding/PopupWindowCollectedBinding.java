/*
 * Binds the popup_window_collected layout, whose root is itself a TextView with no children to
 * look up. bind therefore does no id search: the root and tvPopupContent end up as the same
 * TextView object, so changes through either field affect one view.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class PopupWindowCollectedBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvPopupContent;

  private PopupWindowCollectedBinding(@NonNull TextView rootView,
      @NonNull TextView tvPopupContent) {
    this.rootView = rootView;
    this.tvPopupContent = tvPopupContent;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowCollectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowCollectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_window_collected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowCollectedBinding bind(@NonNull View rootView) {
    // The explicit null check is needed because, with no findViewById call, a null root would
    // otherwise pass the casts and be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView tvPopupContent = (TextView) rootView;

    return new PopupWindowCollectedBinding((TextView) rootView, tvPopupContent);
  }
}
