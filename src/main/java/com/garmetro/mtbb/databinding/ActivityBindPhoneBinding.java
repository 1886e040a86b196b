/*
 * Binds the phone-binding form layout, which has a ConstraintLayout root, to twelve typed view
 * fields. inflate creates the tree without attaching it, optionally adds it to a parent, then
 * delegates to bind. bind checks each required id in turn and stops at the first absent one. In
 * that case it throws a NullPointerException carrying the id's resource name, so a successful
 * result always has every field set.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class ActivityBindPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RelativeLayout bar;

  /**
   * Both input fields are typed EditText. findViewById's result is cast on assignment, so a view
   * of another type under ed_phone or ed_safe throws ClassCastException rather than taking the
   * missing-id path.
   */
  @NonNull
  public final EditText edPhone;

  @NonNull
  public final EditText edSafe;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivUserImg;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserName;

  /**
   * Both divider fields are plain Views, so any widget type with the view_phone_line or
   * view_safe_line id passes the lookup.
   */
  @NonNull
  public final View viewPhoneLine;

  @NonNull
  public final View viewSafeLine;

  /**
   * Reached only from bind after every lookup has succeeded, so none of these arguments is null.
   */
  private ActivityBindPhoneBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull RelativeLayout bar, @NonNull EditText edPhone, @NonNull EditText edSafe,
      @NonNull ImageView ivClear, @NonNull ImageView ivUserImg, @NonNull TextView tvLogin,
      @NonNull TextView tvTip, @NonNull TextView tvTitle, @NonNull TextView tvUserName,
      @NonNull View viewPhoneLine, @NonNull View viewSafeLine) {
    this.rootView = rootView;
    this.back = back;
    this.bar = bar;
    this.edPhone = edPhone;
    this.edSafe = edSafe;
    this.ivClear = ivClear;
    this.ivUserImg = ivUserImg;
    this.tvLogin = tvLogin;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.tvUserName = tvUserName;
    this.viewPhoneLine = viewPhoneLine;
    this.viewSafeLine = viewSafeLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent with no attachment; the root gets no LayoutParams from its layout_
    // attributes until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build LayoutParams for the root. Attaching
    // through LayoutInflater would make it return the parent, which bind would then search and
    // cast.
    View root = inflater.inflate(R.layout.activity_bind_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindPhoneBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups start with back and end with view_safe_line. A null at any step breaks out, and the
    // id last written is the one reported. For example, a layout lacking only iv_clear fails after
    // four successful lookups, naming iv_clear.
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bar;
      RelativeLayout bar = rootView.findViewById(id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.ed_phone;
      EditText edPhone = rootView.findViewById(id);
      if (edPhone == null) {
        break missingId;
      }

      id = R.id.ed_safe;
      EditText edSafe = rootView.findViewById(id);
      if (edSafe == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_user_img;
      ImageView ivUserImg = rootView.findViewById(id);
      if (ivUserImg == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.view_phone_line;
      View viewPhoneLine = rootView.findViewById(id);
      if (viewPhoneLine == null) {
        break missingId;
      }

      id = R.id.view_safe_line;
      View viewSafeLine = rootView.findViewById(id);
      if (viewSafeLine == null) {
        break missingId;
      }

      return new ActivityBindPhoneBinding((ConstraintLayout) rootView, back, bar, edPhone, edSafe,
          ivClear, ivUserImg, tvLogin, tvTip, tvTitle, tvUserName, viewPhoneLine, viewSafeLine);
    }
    // getResourceName resolves the failed id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
