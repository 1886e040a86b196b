/*
 * Maps the views of the about-screen layout to typed final fields so callers reach each widget
 * without doing their own lookups. Either inflate overload produces the root view and hands it to
 * bind, which finds every required id under that root. If all lookups succeed, bind passes the
 * views to the private constructor. If any lookup fails, bind throws a NullPointerException naming
 * the missing id. Callers then use getRoot to get the whole tree, for example to set it as a
 * screen's content.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose RelativeLayout return type matches the
   * cast bind applies to the inflated root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivImgBd;

  @NonNull
  public final ImageView ivImgKfTel;

  @NonNull
  public final ImageView ivImgLogo;

  @NonNull
  public final ImageView ivImgVersion;

  @NonNull
  public final ImageView ivImgZzxx;

  @NonNull
  public final RelativeLayout rlCopyBd;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final RelativeLayout rlKfTel;

  @NonNull
  public final RelativeLayout rlZzxx;

  @NonNull
  public final TextView tvOpenWx;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVersionTextView;

  @NonNull
  public final TextView tvVersionTxt;

  @NonNull
  public final RelativeLayout versionRl;

  /**
   * Declared as a plain View, so any widget carrying the view_dot id satisfies the lookup.
   */
  @NonNull
  public final View viewDot;

  private ActivityAboutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivImgBd, @NonNull ImageView ivImgKfTel, @NonNull ImageView ivImgLogo,
      @NonNull ImageView ivImgVersion, @NonNull ImageView ivImgZzxx,
      @NonNull RelativeLayout rlCopyBd, @NonNull RelativeLayout rlHeader,
      @NonNull RelativeLayout rlKfTel, @NonNull RelativeLayout rlZzxx, @NonNull TextView tvOpenWx,
      @NonNull TextView tvTitle, @NonNull TextView tvVersionTextView, @NonNull TextView tvVersionTxt,
      @NonNull RelativeLayout versionRl, @NonNull View viewDot) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivImgBd = ivImgBd;
    this.ivImgKfTel = ivImgKfTel;
    this.ivImgLogo = ivImgLogo;
    this.ivImgVersion = ivImgVersion;
    this.ivImgZzxx = ivImgZzxx;
    this.rlCopyBd = rlCopyBd;
    this.rlHeader = rlHeader;
    this.rlKfTel = rlKfTel;
    this.rlZzxx = rlZzxx;
    this.tvOpenWx = tvOpenWx;
    this.tvTitle = tvTitle;
    this.tvVersionTextView = tvVersionTextView;
    this.tvVersionTxt = tvVersionTxt;
    this.versionRl = versionRl;
    this.viewDot = viewDot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater builds no LayoutParams for the root from its layout_
    // attributes, so the caller or the window supplies them later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here because LayoutInflater returns the parent instead of
    // the new view when it attaches; bind needs the new root. Passing the parent still lets
    // LayoutInflater build LayoutParams for the root.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    // A caller that passes true must also pass a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Returning from inside this labeled block is the only success path, so the code after the
    // block runs only after a break. Lookups run in a fixed order and stop at the first null. For
    // example, if both iv_back and iv_img_bd are missing, the exception names only iv_back.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_img_bd;
      ImageView ivImgBd = rootView.findViewById(id);
      if (ivImgBd == null) {
        break missingId;
      }

      id = R.id.iv_img_kf_tel;
      ImageView ivImgKfTel = rootView.findViewById(id);
      if (ivImgKfTel == null) {
        break missingId;
      }

      id = R.id.iv_img_logo;
      ImageView ivImgLogo = rootView.findViewById(id);
      if (ivImgLogo == null) {
        break missingId;
      }

      id = R.id.iv_img_version;
      ImageView ivImgVersion = rootView.findViewById(id);
      if (ivImgVersion == null) {
        break missingId;
      }

      id = R.id.iv_img_zzxx;
      ImageView ivImgZzxx = rootView.findViewById(id);
      if (ivImgZzxx == null) {
        break missingId;
      }

      id = R.id.rl_copy_bd;
      RelativeLayout rlCopyBd = rootView.findViewById(id);
      if (rlCopyBd == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout rlHeader = rootView.findViewById(id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.rl_kf_tel;
      RelativeLayout rlKfTel = rootView.findViewById(id);
      if (rlKfTel == null) {
        break missingId;
      }

      id = R.id.rl_zzxx;
      RelativeLayout rlZzxx = rootView.findViewById(id);
      if (rlZzxx == null) {
        break missingId;
      }

      id = R.id.tv_open_wx;
      TextView tvOpenWx = rootView.findViewById(id);
      if (tvOpenWx == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_version_text_view;
      TextView tvVersionTextView = rootView.findViewById(id);
      if (tvVersionTextView == null) {
        break missingId;
      }

      id = R.id.tv_version_txt;
      TextView tvVersionTxt = rootView.findViewById(id);
      if (tvVersionTxt == null) {
        break missingId;
      }

      id = R.id.version_rl;
      RelativeLayout versionRl = rootView.findViewById(id);
      if (versionRl == null) {
        break missingId;
      }

      id = R.id.view_dot;
      View viewDot = rootView.findViewById(id);
      if (viewDot == null) {
        break missingId;
      }

      // The cast requires the layout's outermost view to be a RelativeLayout; any other root type
      // fails here with ClassCastException.
      return new ActivityAboutBinding((RelativeLayout) rootView, ivBack, ivImgBd, ivImgKfTel,
          ivImgLogo, ivImgVersion, ivImgZzxx, rlCopyBd, rlHeader, rlKfTel, rlZzxx, tvOpenWx, tvTitle,
          tvVersionTextView, tvVersionTxt, versionRl, viewDot);
    }
    // At this point id holds the lookup that failed, and getResourceName turns it into the
    // package:type/entry form shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
