/*
 * Gives typed, non-null access to the views of the activity_examresult layout, so callers do not
 * look them up by hand. Either inflate overload inflates the layout and passes the resulting tree
 * to bind; bind can also be called directly on a tree the caller already holds. bind resolves
 * eighteen child views by id in a fixed order and casts the root to FrameLayout. It then either
 * builds the binding through the private constructor or throws, naming the first id it could not
 * find. An instance holds nothing but these final references.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.NewColorArcProgressBar;

public final class ActivityExamresultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NewColorArcProgressBar bar;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout flShare;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final LinearLayout llUserInfoRoot;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final View systembar;

  @NonNull
  public final View systembar2;

  @NonNull
  public final View systembar3;

  @NonNull
  public final LinearLayout tag1;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final View titleBg;

  @NonNull
  public final TextView tvCh;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTips;

  /**
   * Private, so every instance is created by bind after all nineteen arguments have been resolved.
   */
  private ActivityExamresultBinding(@NonNull FrameLayout rootView,
      @NonNull NewColorArcProgressBar bar, @NonNull CardView cardView,
      @NonNull FrameLayout flShare, @NonNull ImageView ivBack, @NonNull ImageView ivPhoto,
      @NonNull LinearLayout llUserInfoRoot, @NonNull RecyclerView recyclerview,
      @NonNull NestedScrollView scrollView, @NonNull View systembar, @NonNull View systembar2,
      @NonNull View systembar3, @NonNull LinearLayout tag1, @NonNull LinearLayout titleBar,
      @NonNull View titleBg, @NonNull TextView tvCh, @NonNull TextView tvName,
      @NonNull TextView tvTime, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.bar = bar;
    this.cardView = cardView;
    this.flShare = flShare;
    this.ivBack = ivBack;
    this.ivPhoto = ivPhoto;
    this.llUserInfoRoot = llUserInfoRoot;
    this.recyclerview = recyclerview;
    this.scrollView = scrollView;
    this.systembar = systembar;
    this.systembar2 = systembar2;
    this.systembar3 = systembar3;
    this.tag1 = tag1;
    this.titleBar = titleBar;
    this.titleBg = titleBg;
    this.tvCh = tvCh;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExamresultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root element's layout_ attributes have no container to
    // build LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExamresultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets LayoutParams that match that container, and
    // attachToRoot is always false. With true, LayoutInflater returns the parent instead of the
    // inflated view, and bind needs the inflated root.
    View root = inflater.inflate(R.layout.activity_examresult, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExamresultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup leaves through one exit: break skips the return and lands on the throw
    // below, with id still holding the id that failed.
    missingId: {
      id = R.id.bar;
      // The result of findViewById is cast to the declared type. A view of another class under
      // this id therefore throws ClassCastException instead of the missing-view error.
      NewColorArcProgressBar bar = rootView.findViewById(id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.fl_share;
      FrameLayout flShare = rootView.findViewById(id);
      if (flShare == null) {
        break missingId;
      }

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

      id = R.id.ll_user_info_root;
      LinearLayout llUserInfoRoot = rootView.findViewById(id);
      if (llUserInfoRoot == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.systembar;
      View systembar = rootView.findViewById(id);
      if (systembar == null) {
        break missingId;
      }

      id = R.id.systembar2;
      View systembar2 = rootView.findViewById(id);
      if (systembar2 == null) {
        break missingId;
      }

      id = R.id.systembar3;
      View systembar3 = rootView.findViewById(id);
      if (systembar3 == null) {
        break missingId;
      }

      id = R.id.tag1;
      LinearLayout tag1 = rootView.findViewById(id);
      if (tag1 == null) {
        break missingId;
      }

      id = R.id.titleBar;
      LinearLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_bg;
      View titleBg = rootView.findViewById(id);
      if (titleBg == null) {
        break missingId;
      }

      id = R.id.tv_ch;
      TextView tvCh = rootView.findViewById(id);
      if (tvCh == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // Lookups stop at the first miss. If only tv_tips were absent, the seventeen earlier lookups
      // succeed, id is left as R.id.tv_tips, and the message ends with that id's resource name.
      id = R.id.tv_tips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a FrameLayout. Any other type throws
      // ClassCastException here, after all lookups have passed.
      return new ActivityExamresultBinding((FrameLayout) rootView, bar, cardView, flShare, ivBack,
          ivPhoto, llUserInfoRoot, recyclerview, scrollView, systembar, systembar2, systembar3,
          tag1, titleBar, titleBg, tvCh, tvName, tvTime, tvTips);
    }
    // Reached only through break. getResourceName turns the numeric id into its package:type/entry
    // form, so the error names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
