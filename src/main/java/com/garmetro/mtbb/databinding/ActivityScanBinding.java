/*
 * Binds the activity_scan layout to typed references for its seven required views, with a
 * FrameLayout as the root. Callers reach an instance only through inflate, which inflates and then
 * binds, or through bind on an existing root. bind looks the IDs up one by one under the root, in
 * declaration order, and throws a NullPointerException naming the first that is absent. The
 * resulting instance is immutable and just exposes the found views.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class ActivityScanBinding implements ViewBinding {
  /**
   * Root returned by getRoot; this is a different field from flScan, although both have the
   * FrameLayout type.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A descendant found by R.id.fl_scan, not the root; findViewById also matches the root itself,
   * so the two could only coincide if the root carried that ID.
   */
  @NonNull
  public final FrameLayout flScan;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivOpenElectric;

  @NonNull
  public final ImageView ivScanArea;

  @NonNull
  public final RelativeLayout rlOpenElectric;

  @NonNull
  public final TextView tvImg;

  @NonNull
  public final TextView tvOpenElectric;

  private ActivityScanBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flScan,
      @NonNull ImageView ivBack, @NonNull ImageView ivOpenElectric, @NonNull ImageView ivScanArea,
      @NonNull RelativeLayout rlOpenElectric, @NonNull TextView tvImg,
      @NonNull TextView tvOpenElectric) {
    this.rootView = rootView;
    this.flScan = flScan;
    this.ivBack = ivBack;
    this.ivOpenElectric = ivOpenElectric;
    this.ivScanArea = ivScanArea;
    this.rlOpenElectric = rlOpenElectric;
    this.tvImg = tvImg;
    this.tvOpenElectric = tvOpenElectric;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only shapes layout parameters during inflation; the view is added to
   * it afterwards, and only when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    // Records the current lookup's ID so the code after the labeled block can name the view that
    // was missing.
    int id;
    // Seven lookups run in order: fl_scan, iv_back, iv_open_electric, iv_scan_area,
    // rl_open_electric, tv_img, tv_open_electric. A null from any of them breaks out at once, so
    // with tv_img and tv_open_electric both absent, only tv_img is reported.
    missingId: {
      id = R.id.fl_scan;
      FrameLayout flScan = rootView.findViewById(id);
      if (flScan == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_open_electric;
      ImageView ivOpenElectric = rootView.findViewById(id);
      if (ivOpenElectric == null) {
        break missingId;
      }

      id = R.id.iv_scan_area;
      ImageView ivScanArea = rootView.findViewById(id);
      if (ivScanArea == null) {
        break missingId;
      }

      id = R.id.rl_open_electric;
      RelativeLayout rlOpenElectric = rootView.findViewById(id);
      if (rlOpenElectric == null) {
        break missingId;
      }

      id = R.id.tv_img;
      TextView tvImg = rootView.findViewById(id);
      if (tvImg == null) {
        break missingId;
      }

      id = R.id.tv_open_electric;
      TextView tvOpenElectric = rootView.findViewById(id);
      if (tvOpenElectric == null) {
        break missingId;
      }

      // Arguments go to the constructor by position, and three of them are ImageViews, so swapping
      // any two would still compile but bind the wrong views.
      return new ActivityScanBinding((FrameLayout) rootView, flScan, ivBack, ivOpenElectric,
          ivScanArea, rlOpenElectric, tvImg, tvOpenElectric);
    }
    // Reached only by a break; the resource name gives a readable ID such as
    // <package>:id/iv_scan_area in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
