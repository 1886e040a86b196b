package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.NewColorArcProgressBar;

public final class ActivityExerciseresultBinding implements ViewBinding {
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
  public final ProgressBar progressBar;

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
  public final TextView tvCount;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvUserDo;

  @NonNull
  public final TextView tvUserUndo;

  /**
   * Arguments arrive in the same order as the field declarations. bind is the only caller, so
   * reordering parameters means changing that single call as well.
   */
  private ActivityExerciseresultBinding(@NonNull FrameLayout rootView,
      @NonNull NewColorArcProgressBar bar, @NonNull CardView cardView,
      @NonNull FrameLayout flShare, @NonNull ImageView ivBack, @NonNull ImageView ivPhoto,
      @NonNull LinearLayout llUserInfoRoot, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerview, @NonNull NestedScrollView scrollView,
      @NonNull View systembar, @NonNull View systembar2, @NonNull View systembar3,
      @NonNull LinearLayout tag1, @NonNull LinearLayout titleBar, @NonNull View titleBg,
      @NonNull TextView tvCount, @NonNull TextView tvName, @NonNull TextView tvSpeed,
      @NonNull TextView tvTime, @NonNull TextView tvTips, @NonNull TextView tvUserDo,
      @NonNull TextView tvUserUndo) {
    this.rootView = rootView;
    this.bar = bar;
    this.cardView = cardView;
    this.flShare = flShare;
    this.ivBack = ivBack;
    this.ivPhoto = ivPhoto;
    this.llUserInfoRoot = llUserInfoRoot;
    this.progressBar = progressBar;
    this.recyclerview = recyclerview;
    this.scrollView = scrollView;
    this.systembar = systembar;
    this.systembar2 = systembar2;
    this.systembar3 = systembar3;
    this.tag1 = tag1;
    this.titleBar = titleBar;
    this.titleBg = titleBg;
    this.tvCount = tvCount;
    this.tvName = tvName;
    this.tvSpeed = tvSpeed;
    this.tvTime = tvTime;
    this.tvTips = tvTips;
    this.tvUserDo = tvUserDo;
    this.tvUserUndo = tvUserUndo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExerciseresultBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment. The root's layout_ attributes are
    // then not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExerciseresultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that LayoutInflater returns the inflated root itself;
    // with true it would return the parent. Attaching, when asked for, is done by hand below.
    View root = inflater.inflate(R.layout.activity_exerciseresult, parent, false);
    // This branch dereferences parent, so attachToParent true with a null parent fails with
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExerciseresultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block gives one shared failure path. Any break jumps past the return statement
    // to the throw, and id still holds the id whose lookup came back null.
    missingId: {
      id = R.id.bar;
      // findViewById checks rootView itself and its descendants. The assignment casts the result
      // to the declared type, so a view of another class under this id throws ClassCastException
      // rather than reaching the missing-view path.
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

      id = R.id.progressBar;
      // The result is cast to ProgressBar. The layout must therefore use ProgressBar or a subclass
      // for this id.
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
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

      id = R.id.tv_count;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = rootView.findViewById(id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_user_do;
      TextView tvUserDo = rootView.findViewById(id);
      if (tvUserDo == null) {
        break missingId;
      }

      // Last lookup. If tv_user_undo were the only missing id, all twenty-one earlier lookups
      // succeed, id stays R.id.tv_user_undo, and the error reports that id's resource name.
      id = R.id.tv_user_undo;
      TextView tvUserUndo = rootView.findViewById(id);
      if (tvUserUndo == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a FrameLayout. Otherwise a
      // ClassCastException is thrown here, after every child lookup has succeeded.
      return new ActivityExerciseresultBinding((FrameLayout) rootView, bar, cardView, flShare,
          ivBack, ivPhoto, llUserInfoRoot, progressBar, recyclerview, scrollView, systembar,
          systembar2, systembar3, tag1, titleBar, titleBg, tvCount, tvName, tvSpeed, tvTime, tvTips,
          tvUserDo, tvUserUndo);
    }
    // Only reachable by break. getResourceName converts the failed integer id into its
    // package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
