/*
 * Gives typed, direct access to the twenty views of the activity_login layout. Both inflate
 * overloads build the layout and hand its root to bind. bind finds each child by id in a fixed
 * order and only then calls the private constructor. A missing child ends in a
 * NullPointerException that names its id. The final fields are set once, so each instance is a
 * fixed snapshot of one view tree.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Typed as ScrollView because bind casts the layout's top view to that type before constructing.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * This field and the others below point to views inside the tree under rootView. Each is
   * assigned once from a lookup that bind has already checked for null.
   */
  @NonNull
  public final CheckBox ckLoginAgree;

  @NonNull
  public final EditText edPhone;

  @NonNull
  public final EditText edSafe;

  @NonNull
  public final FrameLayout flCk;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLoginIcon;

  @NonNull
  public final ImageView ivQq;

  @NonNull
  public final ImageView ivTipLogin;

  @NonNull
  public final ImageView ivWechat;

  @NonNull
  public final LinearLayout llAgree;

  @NonNull
  public final RelativeLayout rlYz;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserSecret;

  @NonNull
  public final TextView tvXy;

  @NonNull
  public final TextView tvYjdl;

  @NonNull
  public final View viewPhoneLine;

  @NonNull
  public final View viewSafeLine;

  /**
   * Private, so instances come only from bind, which has verified every argument; the constructor
   * just stores the references.
   */
  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull CheckBox ckLoginAgree,
      @NonNull EditText edPhone, @NonNull EditText edSafe, @NonNull FrameLayout flCk,
      @NonNull ImageView ivClear, @NonNull ImageView ivClose, @NonNull ImageView ivLoginIcon,
      @NonNull ImageView ivQq, @NonNull ImageView ivTipLogin, @NonNull ImageView ivWechat,
      @NonNull LinearLayout llAgree, @NonNull RelativeLayout rlYz, @NonNull TextView tvLogin,
      @NonNull TextView tvTip, @NonNull TextView tvTitle, @NonNull TextView tvUserSecret,
      @NonNull TextView tvXy, @NonNull TextView tvYjdl, @NonNull View viewPhoneLine,
      @NonNull View viewSafeLine) {
    this.rootView = rootView;
    this.ckLoginAgree = ckLoginAgree;
    this.edPhone = edPhone;
    this.edSafe = edSafe;
    this.flCk = flCk;
    this.ivClear = ivClear;
    this.ivClose = ivClose;
    this.ivLoginIcon = ivLoginIcon;
    this.ivQq = ivQq;
    this.ivTipLogin = ivTipLogin;
    this.ivWechat = ivWechat;
    this.llAgree = llAgree;
    this.rlYz = rlYz;
    this.tvLogin = tvLogin;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.tvUserSecret = tvUserSecret;
    this.tvXy = tvXy;
    this.tvYjdl = tvYjdl;
    this.viewPhoneLine = viewPhoneLine;
    this.viewSafeLine = viewSafeLine;
  }

  /**
   * Returns the narrowed ScrollView type, so callers get the concrete root without casting.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root gets no layout parameters from a container and
    // the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater make layout parameters suited to
    // parent without attaching. If it attached here, inflate would return parent instead of the
    // layout's top view, and bind's cast and lookups would act on the wrong view.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the top view of activity_login: children are searched beneath rootView and rootView
   * itself is cast to ScrollView. Any other view ends in the missing-view exception or a
   * ClassCastException.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out and is reported by id.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it names the view not found. The block
      // order decides which missing view is reported first. Example: if only ed_safe is absent,
      // the first two lookups succeed, id becomes R.id.ed_safe, and the message ends in
      // id/ed_safe.
      id = R.id.ck_loginAgree;
      CheckBox ckLoginAgree = rootView.findViewById(id);
      if (ckLoginAgree == null) {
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

      id = R.id.fl_ck;
      FrameLayout flCk = rootView.findViewById(id);
      if (flCk == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_loginIcon;
      ImageView ivLoginIcon = rootView.findViewById(id);
      if (ivLoginIcon == null) {
        break missingId;
      }

      id = R.id.iv_qq;
      ImageView ivQq = rootView.findViewById(id);
      if (ivQq == null) {
        break missingId;
      }

      id = R.id.iv_tipLogin;
      ImageView ivTipLogin = rootView.findViewById(id);
      if (ivTipLogin == null) {
        break missingId;
      }

      id = R.id.iv_wechat;
      ImageView ivWechat = rootView.findViewById(id);
      if (ivWechat == null) {
        break missingId;
      }

      id = R.id.ll_agree;
      LinearLayout llAgree = rootView.findViewById(id);
      if (llAgree == null) {
        break missingId;
      }

      id = R.id.rl_yz;
      RelativeLayout rlYz = rootView.findViewById(id);
      if (rlYz == null) {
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

      id = R.id.tv_userSecret;
      TextView tvUserSecret = rootView.findViewById(id);
      if (tvUserSecret == null) {
        break missingId;
      }

      id = R.id.tv_xy;
      TextView tvXy = rootView.findViewById(id);
      if (tvXy == null) {
        break missingId;
      }

      id = R.id.tv_yjdl;
      TextView tvYjdl = rootView.findViewById(id);
      if (tvYjdl == null) {
        break missingId;
      }

      id = R.id.view_phoneline;
      View viewPhoneLine = rootView.findViewById(id);
      if (viewPhoneLine == null) {
        break missingId;
      }

      id = R.id.view_safeline;
      View viewSafeLine = rootView.findViewById(id);
      if (viewSafeLine == null) {
        break missingId;
      }

      // Reached only after all twenty lookups returned non-null.
      return new ActivityLoginBinding((ScrollView) rootView, ckLoginAgree, edPhone, edSafe, flCk,
          ivClear, ivClose, ivLoginIcon, ivQq, ivTipLogin, ivWechat, llAgree, rlYz, tvLogin, tvTip,
          tvTitle, tvUserSecret, tvXy, tvYjdl, viewPhoneLine, viewSafeLine);
    }
    // Converts the numeric id into its package:type/entry resource name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
