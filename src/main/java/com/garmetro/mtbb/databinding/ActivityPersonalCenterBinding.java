/*
 * Binds the activity_personal_center layout to eleven final, typed child references and its
 * LinearLayout root. The inflate overloads build the tree and pass its root to bind, which looks
 * up each child by ID in field order and builds the binding only when all eleven are present. A
 * missing child stops the search and raises an exception naming that ID, so a layout edit that
 * drops or renames any listed view fails as soon as the screen is bound.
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

public final class ActivityPersonalCenterBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a layout whose root is another type throws a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPhoto;

  /**
   * This is one of five LinearLayout fields; bind requires each to be a LinearLayout, so changing
   * a view's class in the layout breaks the assignment with a ClassCastException.
   */
  @NonNull
  public final LinearLayout lyAdmin;

  @NonNull
  public final LinearLayout lyId;

  @NonNull
  public final LinearLayout lyNickName;

  @NonNull
  public final LinearLayout lyPhoto;

  @NonNull
  public final LinearLayout lySex;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvOutlogin;

  @NonNull
  public final TextView tvSex;

  private ActivityPersonalCenterBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivPhoto, @NonNull LinearLayout lyAdmin, @NonNull LinearLayout lyId,
      @NonNull LinearLayout lyNickName, @NonNull LinearLayout lyPhoto, @NonNull LinearLayout lySex,
      @NonNull TextView tvId, @NonNull TextView tvNickName, @NonNull TextView tvOutlogin,
      @NonNull TextView tvSex) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivPhoto = ivPhoto;
    this.lyAdmin = lyAdmin;
    this.lyId = lyId;
    this.lyNickName = lyNickName;
    this.lyPhoto = lyPhoto;
    this.lySex = lySex;
    this.tvId = tvId;
    this.tvNickName = tvNickName;
    this.tvOutlogin = tvOutlogin;
    this.tvSex = tvSex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonalCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so inflate returns the layout root instead of the parent. A given
    // parent only contributes layout params, and the branch below attaches when asked.
    View root = inflater.inflate(R.layout.activity_personal_center, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalCenterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup records its ID in id before searching, so a break leaves id on the missing view.
    // The order matters for the report: if ly_id and tv_sex are both absent, the message names
    // ly_id, because the search never reaches tv_sex.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.ly_admin;
      LinearLayout lyAdmin = rootView.findViewById(id);
      if (lyAdmin == null) {
        break missingId;
      }

      id = R.id.ly_id;
      LinearLayout lyId = rootView.findViewById(id);
      if (lyId == null) {
        break missingId;
      }

      id = R.id.ly_nickName;
      LinearLayout lyNickName = rootView.findViewById(id);
      if (lyNickName == null) {
        break missingId;
      }

      id = R.id.ly_photo;
      LinearLayout lyPhoto = rootView.findViewById(id);
      if (lyPhoto == null) {
        break missingId;
      }

      id = R.id.ly_sex;
      LinearLayout lySex = rootView.findViewById(id);
      if (lySex == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = rootView.findViewById(id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_nickName;
      TextView tvNickName = rootView.findViewById(id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tv_outlogin;
      TextView tvOutlogin = rootView.findViewById(id);
      if (tvOutlogin == null) {
        break missingId;
      }

      id = R.id.tv_sex;
      TextView tvSex = rootView.findViewById(id);
      if (tvSex == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view.
      return new ActivityPersonalCenterBinding((LinearLayout) rootView, ivBack, ivPhoto, lyAdmin,
          lyId, lyNickName, lyPhoto, lySex, tvId, tvNickName, tvOutlogin, tvSex);
    }
    // Maps the numeric ID to its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
