/*
 * Binds the activity_score layout to typed references for its twenty required views, with a
 * ConstraintLayout as the root. Callers go through inflate, which inflates the layout and then
 * calls bind, or call bind on a root they already hold. bind looks each ID up under the root in a
 * fixed order and throws a NullPointerException naming the first one that is absent. Only after
 * all twenty are found does it cast the root and call the constructor, which copies each view into
 * a final field. The ShadowLayout views come from the com.lihang library and are bound like any
 * other view.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lihang.ShadowLayout;
import com.garmetro.mtbb.R;

public final class ActivityScoreBinding implements ViewBinding {
  /**
   * What getRoot returns; it is not the field named root, which is a FrameLayout found under it by
   * R.id.root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout flXd1;

  @NonNull
  public final FrameLayout flXd2;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDeleted;

  @NonNull
  public final ImageView ivShareImage;

  @NonNull
  public final ImageView ivSortType;

  @NonNull
  public final ImageView ivSortType2;

  @NonNull
  public final LinearLayout llNoData;

  @NonNull
  public final LinearLayout llSort;

  @NonNull
  public final LinearLayout llSort2;

  @NonNull
  public final RelativeLayout rlHeader;

  /**
   * Found by R.id.root under rootView, so code that wants the top view of the layout should use
   * getRoot and not this field.
   */
  @NonNull
  public final FrameLayout root;

  /**
   * The list view; the layout's no-data views, llNoData and tvNoDateDesc, are separate fields
   * bound alongside it.
   */
  @NonNull
  public final RecyclerView rvScore;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ShadowLayout slXd1;

  @NonNull
  public final ShadowLayout slXd2;

  @NonNull
  public final TextView tvBtn;

  @NonNull
  public final TextView tvNoDateDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * Twenty-one parameters, many sharing a type (five FrameLayouts, five ImageViews, three
   * LinearLayouts, three TextViews), are assigned by position, so bind's argument list has to
   * follow this exact order.
   */
  private ActivityScoreBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout container,
      @NonNull FrameLayout flXd1, @NonNull FrameLayout flXd2, @NonNull ImageView ivBack,
      @NonNull ImageView ivDeleted, @NonNull ImageView ivShareImage, @NonNull ImageView ivSortType,
      @NonNull ImageView ivSortType2, @NonNull LinearLayout llNoData, @NonNull LinearLayout llSort,
      @NonNull LinearLayout llSort2, @NonNull RelativeLayout rlHeader, @NonNull FrameLayout root,
      @NonNull RecyclerView rvScore, @NonNull NestedScrollView scrollView,
      @NonNull ShadowLayout slXd1, @NonNull ShadowLayout slXd2, @NonNull TextView tvBtn,
      @NonNull TextView tvNoDateDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.flXd1 = flXd1;
    this.flXd2 = flXd2;
    this.ivBack = ivBack;
    this.ivDeleted = ivDeleted;
    this.ivShareImage = ivShareImage;
    this.ivSortType = ivSortType;
    this.ivSortType2 = ivSortType2;
    this.llNoData = llNoData;
    this.llSort = llSort;
    this.llSort2 = llSort2;
    this.rlHeader = rlHeader;
    this.root = root;
    this.rvScore = rvScore;
    this.scrollView = scrollView;
    this.slXd1 = slXd1;
    this.slXd2 = slXd2;
    this.tvBtn = tvBtn;
    this.tvNoDateDesc = tvNoDateDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's declared layout parameters are not resolved against a
   * container.
   */
  @NonNull
  public static ActivityScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the view by hand only when attachToParent is true;
   * in that case the parent must be non-null, or addView fails.
   */
  @NonNull
  public static ActivityScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This local root is the whole inflated layout and is unrelated to the root field that bind
    // later fills from R.id.root.
    View root = inflater.inflate(R.layout.activity_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScoreBinding bind(@NonNull View rootView) {
    // Keeps the ID currently being looked up, so after a break the code below can report exactly
    // which view was missing.
    int id;
    // Twenty lookups run in the listed order, and any null breaks out of the block. For example,
    // if rv_score and tv_title are both absent, the first thirteen lookups succeed, id becomes
    // R.id.rv_score, and tv_title is never looked up.
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.fl_xd1;
      FrameLayout flXd1 = rootView.findViewById(id);
      if (flXd1 == null) {
        break missingId;
      }

      id = R.id.fl_xd2;
      FrameLayout flXd2 = rootView.findViewById(id);
      if (flXd2 == null) {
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

      id = R.id.iv_share_image;
      ImageView ivShareImage = rootView.findViewById(id);
      if (ivShareImage == null) {
        break missingId;
      }

      id = R.id.iv_sort_type;
      ImageView ivSortType = rootView.findViewById(id);
      if (ivSortType == null) {
        break missingId;
      }

      id = R.id.iv_sort_type2;
      ImageView ivSortType2 = rootView.findViewById(id);
      if (ivSortType2 == null) {
        break missingId;
      }

      id = R.id.ll_no_data;
      LinearLayout llNoData = rootView.findViewById(id);
      if (llNoData == null) {
        break missingId;
      }

      id = R.id.ll_sort;
      LinearLayout llSort = rootView.findViewById(id);
      if (llSort == null) {
        break missingId;
      }

      id = R.id.ll_sort2;
      LinearLayout llSort2 = rootView.findViewById(id);
      if (llSort2 == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout rlHeader = rootView.findViewById(id);
      if (rlHeader == null) {
        break missingId;
      }

      // Looks up a view whose ID is literally root; findViewById searches rootView and its
      // descendants, so this can match any view in the layout that carries that ID.
      id = R.id.root;
      FrameLayout root = rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }

      id = R.id.rv_score;
      RecyclerView rvScore = rootView.findViewById(id);
      if (rvScore == null) {
        break missingId;
      }

      // This ID is written scrollView in camel case, unlike the snake_case IDs around it, so it
      // must be referenced with that exact spelling.
      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sl_xd1;
      ShadowLayout slXd1 = rootView.findViewById(id);
      if (slXd1 == null) {
        break missingId;
      }

      id = R.id.sl_xd2;
      ShadowLayout slXd2 = rootView.findViewById(id);
      if (slXd2 == null) {
        break missingId;
      }

      id = R.id.tv_btn;
      TextView tvBtn = rootView.findViewById(id);
      if (tvBtn == null) {
        break missingId;
      }

      id = R.id.tv_no_date_desc;
      TextView tvNoDateDesc = rootView.findViewById(id);
      if (tvNoDateDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes last, so a missing view is reported before a root of
      // the wrong type would be.
      return new ActivityScoreBinding((ConstraintLayout) rootView, container, flXd1, flXd2, ivBack,
          ivDeleted, ivShareImage, ivSortType, ivSortType2, llNoData, llSort, llSort2, rlHeader,
          root, rvScore, scrollView, slXd1, slXd2, tvBtn, tvNoDateDesc, tvTitle);
    }
    // getResourceName gives the package:type/entry form, for example <package>:id/rv_score, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
