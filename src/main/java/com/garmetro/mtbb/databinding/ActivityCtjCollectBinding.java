/*
 * Exposes the fifteen views of the collection layout, whose root is a LinearLayout, as typed
 * fields. The inflate overloads create the tree detached, attach it by hand when asked, and pass
 * the new root to bind. bind walks the required ids in a fixed order and constructs the binding
 * only when every one is found. Otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class ActivityCtjCollectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAllIcon;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDeleted;

  @NonNull
  public final ImageView ivTodayIcon;

  @NonNull
  public final ImageView ivTodayNew;

  @NonNull
  public final RelativeLayout rlAll;

  /**
   * Typed as LinearLayout while rlAll is a RelativeLayout. The declared type, not the id's prefix,
   * decides what view rl_today must hold, and a mismatch throws ClassCastException during bind.
   */
  @NonNull
  public final LinearLayout rlToday;

  /**
   * bind only locates this list; the binding attaches no adapter or layout manager to it.
   */
  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvAllNum;

  @NonNull
  public final TextView tvAllTitle;

  @NonNull
  public final TextView tvSetting;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTodayNum;

  @NonNull
  public final TextView tvTodayTitle;

  /**
   * Only bind calls this, after all fifteen lookups have returned non-null views.
   */
  private ActivityCtjCollectBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAllIcon,
      @NonNull ImageView ivBack, @NonNull ImageView ivDeleted, @NonNull ImageView ivTodayIcon,
      @NonNull ImageView ivTodayNew, @NonNull RelativeLayout rlAll, @NonNull LinearLayout rlToday,
      @NonNull RecyclerView rvList, @NonNull TextView tvAllNum, @NonNull TextView tvAllTitle,
      @NonNull TextView tvSetting, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle,
      @NonNull TextView tvTodayNum, @NonNull TextView tvTodayTitle) {
    this.rootView = rootView;
    this.ivAllIcon = ivAllIcon;
    this.ivBack = ivBack;
    this.ivDeleted = ivDeleted;
    this.ivTodayIcon = ivTodayIcon;
    this.ivTodayNew = ivTodayNew;
    this.rlAll = rlAll;
    this.rlToday = rlToday;
    this.rvList = rvList;
    this.tvAllNum = tvAllNum;
    this.tvAllTitle = tvAllTitle;
    this.tvSetting = tvSetting;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvTodayNum = tvTodayNum;
    this.tvTodayTitle = tvTodayTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCtjCollectBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attachment leave the root without LayoutParams from its layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCtjCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to LayoutInflater, because it would then return the parent and
    // bind would search and cast the wrong view. When attachToParent is true, parent must be
    // non-null for the addView call.
    View root = inflater.inflate(R.layout.activity_ctj_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCtjCollectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The block is left either by the return at its end or by a break on the first null lookup.
    // The order runs from iv_all_icon to tv_today_title. So if iv_deleted and tv_setting are both
    // absent, only iv_deleted is reported.
    missingId: {
      id = R.id.iv_all_icon;
      ImageView ivAllIcon = rootView.findViewById(id);
      if (ivAllIcon == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_deleted;
      ImageView ivDeleted = rootView.findViewById(id);
      if (ivDeleted == null) {
        break missingId;
      }

      id = R.id.iv_today_icon;
      ImageView ivTodayIcon = rootView.findViewById(id);
      if (ivTodayIcon == null) {
        break missingId;
      }

      id = R.id.iv_today_new;
      ImageView ivTodayNew = rootView.findViewById(id);
      if (ivTodayNew == null) {
        break missingId;
      }

      id = R.id.rl_all;
      RelativeLayout rlAll = rootView.findViewById(id);
      if (rlAll == null) {
        break missingId;
      }

      id = R.id.rl_today;
      LinearLayout rlToday = rootView.findViewById(id);
      if (rlToday == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_all_num;
      TextView tvAllNum = rootView.findViewById(id);
      if (tvAllNum == null) {
        break missingId;
      }

      id = R.id.tv_all_title;
      TextView tvAllTitle = rootView.findViewById(id);
      if (tvAllTitle == null) {
        break missingId;
      }

      id = R.id.tv_setting;
      TextView tvSetting = rootView.findViewById(id);
      if (tvSetting == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_today_num;
      TextView tvTodayNum = rootView.findViewById(id);
      if (tvTodayNum == null) {
        break missingId;
      }

      id = R.id.tv_today_title;
      TextView tvTodayTitle = rootView.findViewById(id);
      if (tvTodayTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityCtjCollectBinding((LinearLayout) rootView, ivAllIcon, ivBack, ivDeleted,
          ivTodayIcon, ivTodayNew, rlAll, rlToday, rvList, tvAllNum, tvAllTitle, tvSetting,
          tvSubtitle, tvTitle, tvTodayNum, tvTodayTitle);
    }
    // id still holds the failed lookup here; getResourceName gives its package:type/entry name,
    // which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
