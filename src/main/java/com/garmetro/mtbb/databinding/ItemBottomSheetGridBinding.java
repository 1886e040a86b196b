/*
 * Binds the bottom sheet grid item layout, a frame with an image view and a serial text view. bind
 * finds both by ID, image first, and throws for the first one missing, while the inflate overloads
 * inflate, optionally attach, then bind.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class ItemBottomSheetGridBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivLocal;

  @NonNull
  public final TextView serialTv;

  /**
   * Only bind calls this, so both children are non-null whenever it runs.
   */
  private ItemBottomSheetGridBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivLocal,
      @NonNull TextView serialTv) {
    this.rootView = rootView;
    this.ivLocal = ivLocal;
    this.serialTv = serialTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomSheetGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBottomSheetGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent may be null; when present it provides layout params, and attaching is left to the
    // addView below.
    View root = inflater.inflate(R.layout.item_bottom_sheet_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomSheetGridBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.iv_local;
      ImageView ivLocal = rootView.findViewById(id);
      if (ivLocal == null) {
        break missingId;
      }

      // A found ivLocal does not help if serial_tv is absent: id is overwritten here, so the
      // exception names serial_tv.
      id = R.id.serial_tv;
      TextView serialTv = rootView.findViewById(id);
      if (serialTv == null) {
        break missingId;
      }

      // Casting to FrameLayout fails with ClassCastException if the bound root is another type.
      return new ItemBottomSheetGridBinding((FrameLayout) rootView, ivLocal, serialTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
