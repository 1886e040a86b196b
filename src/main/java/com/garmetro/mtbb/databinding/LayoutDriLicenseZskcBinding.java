/*
 * Binds the layout_dri_license_zskc layout: a LinearLayout root holding an ImageView and two
 * TextViews. inflate builds the view tree from the resource and passes the root to bind. bind
 * requires all three children and throws with the resource name of the first one it cannot find.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class LayoutDriLicenseZskcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final TextView tvMtitle;

  @NonNull
  public final TextView tvTitle;

  private LayoutDriLicenseZskcBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImg,
      @NonNull TextView tvMtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivImg = ivImg;
    this.tvMtitle = tvMtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDriLicenseZskcBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given a parent's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDriLicenseZskcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent keeps its layout params without attaching. When attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.layout_dri_license_zskc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDriLicenseZskcBinding bind(@NonNull View rootView) {
    // Leaving the labeled block early reports the id of the first missing view.
    int id;
    missingId: {
      // Order matters for the error. Example: with iv_img present and tv_mtitle absent, id is left
      // at R.id.tv_mtitle, the message names it, and tv_title is not looked up.
      id = R.id.iv_img;
      ImageView ivImg = rootView.findViewById(id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.tv_mtitle;
      TextView tvMtitle = rootView.findViewById(id);
      if (tvMtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new LayoutDriLicenseZskcBinding((LinearLayout) rootView, ivImg, tvMtitle, tvTitle);
    }
    // Reached only through a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
