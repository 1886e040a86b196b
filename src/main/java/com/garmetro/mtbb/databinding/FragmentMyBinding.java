/*
 * Collects the eleven child views of the fragment_my layout, under a LinearLayout root, into
 * public final fields. These are four module widgets, four ImageViews, a LinearLayout, a name
 * label and a status bar view, so fragment code can address them directly. inflate inflates the
 * layout detached, attaches it to a parent on request and delegates to bind. bind resolves every
 * child by id in a fixed order, stopping at the first absent one. Only when all are present does
 * it call the private constructor, whose argument order matches the field order.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.module.mine.widget.WidgetCtScLayout;
import com.garmetro.mtbb.module.mine.widget.WidgetFunctionServiceLayout;
import com.garmetro.mtbb.module.mine.widget.WidgetStudyInfoLayout;
import com.garmetro.mtbb.module.mine.widget.WidgetVipInfoLayout;
import com.garmetro.mtbb.widget.BoldTextView;

public final class FragmentMyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WidgetCtScLayout WidgetCtScLayout;

  @NonNull
  public final WidgetFunctionServiceLayout WidgetFunctionServiceLayout;

  @NonNull
  public final WidgetStudyInfoLayout WidgetStudyInfoLayout;

  @NonNull
  public final ImageView ivMsg;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivScanQr;

  @NonNull
  public final LinearLayout llUserInfoRoot;

  @NonNull
  public final ImageView point;

  @NonNull
  public final BoldTextView tvName;

  /**
   * A plain View with no cast, so any view class under this id is accepted.
   */
  @NonNull
  public final View viewStatusBar;

  @NonNull
  public final WidgetVipInfoLayout vipInfo;

  /**
   * Arguments must follow this order; bind supplies them in the same order it looks them up. Four
   * share the ImageView type, so a swap would still compile but mislabel the fields.
   */
  private FragmentMyBinding(@NonNull LinearLayout rootView,
      @NonNull WidgetCtScLayout WidgetCtScLayout,
      @NonNull WidgetFunctionServiceLayout WidgetFunctionServiceLayout,
      @NonNull WidgetStudyInfoLayout WidgetStudyInfoLayout, @NonNull ImageView ivMsg,
      @NonNull ImageView ivPhoto, @NonNull ImageView ivScanQr,
      @NonNull LinearLayout llUserInfoRoot, @NonNull ImageView point, @NonNull BoldTextView tvName,
      @NonNull View viewStatusBar, @NonNull WidgetVipInfoLayout vipInfo) {
    this.rootView = rootView;
    this.WidgetCtScLayout = WidgetCtScLayout;
    this.WidgetFunctionServiceLayout = WidgetFunctionServiceLayout;
    this.WidgetStudyInfoLayout = WidgetStudyInfoLayout;
    this.ivMsg = ivMsg;
    this.ivPhoto = ivPhoto;
    this.ivScanQr = ivScanQr;
    this.llUserInfoRoot = llUserInfoRoot;
    this.point = point;
    this.tvName = tvName;
    this.viewStatusBar = viewStatusBar;
    this.vipInfo = vipInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root without a parent or parent-derived layout params; nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets the LinearLayout root rather than the parent; a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.WidgetCtScLayout;
      // Each lookup sets id first so that a break reports the right view; a found view of another
      // class throws ClassCastException instead.
      WidgetCtScLayout WidgetCtScLayout = (WidgetCtScLayout) rootView.findViewById(id);
      if (WidgetCtScLayout == null) {
        break missingId;
      }

      id = R.id.WidgetFunctionServiceLayout;
      WidgetFunctionServiceLayout WidgetFunctionServiceLayout = (WidgetFunctionServiceLayout) rootView.findViewById(id);
      if (WidgetFunctionServiceLayout == null) {
        break missingId;
      }

      id = R.id.WidgetStudyInfoLayout;
      WidgetStudyInfoLayout WidgetStudyInfoLayout = (WidgetStudyInfoLayout) rootView.findViewById(id);
      if (WidgetStudyInfoLayout == null) {
        break missingId;
      }

      id = R.id.ivMsg;
      ImageView ivMsg = (ImageView) rootView.findViewById(id);
      if (ivMsg == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      ImageView ivPhoto = (ImageView) rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.ivScanQr;
      ImageView ivScanQr = (ImageView) rootView.findViewById(id);
      if (ivScanQr == null) {
        break missingId;
      }

      id = R.id.llUserInfoRoot;
      LinearLayout llUserInfoRoot = (LinearLayout) rootView.findViewById(id);
      if (llUserInfoRoot == null) {
        break missingId;
      }

      id = R.id.point;
      // point is checked after llUserInfoRoot and before tvName, so a layout missing both point
      // and tvName reports id/point.
      ImageView point = (ImageView) rootView.findViewById(id);
      if (point == null) {
        break missingId;
      }

      id = R.id.tvName;
      BoldTextView tvName = (BoldTextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.viewStatusBar;
      View viewStatusBar = rootView.findViewById(id);
      if (viewStatusBar == null) {
        break missingId;
      }

      id = R.id.vipInfo;
      WidgetVipInfoLayout vipInfo = (WidgetVipInfoLayout) rootView.findViewById(id);
      if (vipInfo == null) {
        break missingId;
      }

      // The root cast happens last, after all eleven lookups, so a root that is not a LinearLayout
      // throws ClassCastException rather than the missing-view error.
      return new FragmentMyBinding((LinearLayout) rootView, WidgetCtScLayout,
          WidgetFunctionServiceLayout, WidgetStudyInfoLayout, ivMsg, ivPhoto, ivScanQr,
          llUserInfoRoot, point, tvName, viewStatusBar, vipInfo);
    }
    // getResourceName turns the stored int into a package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
