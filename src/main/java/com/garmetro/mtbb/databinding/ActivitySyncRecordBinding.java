/*
 * Binds the sync-record screen's layout to typed view references. inflate builds the tree from
 * R.layout.activity_sync_record, optionally adds it to a parent, then hands the root to bind. bind
 * looks up 28 required child views by ID in a fixed order and passes them, with the root, to the
 * private constructor. Every field is final and set once, so an instance always refers to the
 * views of one inflated tree. A failed lookup makes bind throw a NullPointerException naming that
 * ID, rather than return a partial binding.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

/**
 * Instances come only from bind, because the constructor is private; each public field is a direct
 * handle on one view in the tree.
 */
public final class ActivitySyncRecordBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; its type is LinearLayout because bind casts the root to that
   * class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Image and text fields come in Col1/Col2 pairs for the Ct, Ksjl, Record and Sc groups; the Type
   * group has text fields only.
   */
  @NonNull
  public final ImageView ivCtCol1;

  @NonNull
  public final ImageView ivCtCol2;

  @NonNull
  public final ImageView ivKsjlCol1;

  @NonNull
  public final ImageView ivKsjlCol2;

  @NonNull
  public final ImageView ivRecordCol1;

  @NonNull
  public final ImageView ivRecordCol2;

  @NonNull
  public final ImageView ivScCol1;

  @NonNull
  public final ImageView ivScCol2;

  /**
   * Only the Col2 side of the Ct, Ksjl, Record and Sc groups has a RelativeLayout field; there is
   * none for Col1 or for Type.
   */
  @NonNull
  public final RelativeLayout layoutCtCol2;

  @NonNull
  public final RelativeLayout layoutKsjlCol2;

  @NonNull
  public final RelativeLayout layoutRecordCol2;

  @NonNull
  public final RelativeLayout layoutScCol2;

  /**
   * Declared as the androidx NestedScrollView, so the layout must use that class or a subclass for
   * this ID; otherwise the implicit cast in bind throws ClassCastException.
   */
  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final TextView tvCtCol1;

  @NonNull
  public final TextView tvCtCol2;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvKsjlCol1;

  @NonNull
  public final TextView tvKsjlCol2;

  @NonNull
  public final TextView tvRecordCol1;

  @NonNull
  public final TextView tvRecordCol2;

  @NonNull
  public final TextView tvScCol1;

  @NonNull
  public final TextView tvScCol2;

  @NonNull
  public final TextView tvSyncBtn;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleBar;

  @NonNull
  public final TextView tvTypeCol1;

  @NonNull
  public final TextView tvTypeCol2;

  /**
   * Only stores references and checks nothing; the non-null guarantee comes from bind, which
   * reaches this call only after all 28 lookups succeed.
   */
  private ActivitySyncRecordBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivCtCol1, @NonNull ImageView ivCtCol2, @NonNull ImageView ivKsjlCol1,
      @NonNull ImageView ivKsjlCol2, @NonNull ImageView ivRecordCol1,
      @NonNull ImageView ivRecordCol2, @NonNull ImageView ivScCol1, @NonNull ImageView ivScCol2,
      @NonNull RelativeLayout layoutCtCol2, @NonNull RelativeLayout layoutKsjlCol2,
      @NonNull RelativeLayout layoutRecordCol2, @NonNull RelativeLayout layoutScCol2,
      @NonNull NestedScrollView scrollview, @NonNull TextView tvCtCol1,
      @NonNull TextView tvCtCol2, @NonNull TextView tvDesc, @NonNull TextView tvKsjlCol1,
      @NonNull TextView tvKsjlCol2, @NonNull TextView tvRecordCol1,
      @NonNull TextView tvRecordCol2, @NonNull TextView tvScCol1, @NonNull TextView tvScCol2,
      @NonNull TextView tvSyncBtn, @NonNull TextView tvTitle, @NonNull TextView tvTitleBar,
      @NonNull TextView tvTypeCol1, @NonNull TextView tvTypeCol2) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivCtCol1 = ivCtCol1;
    this.ivCtCol2 = ivCtCol2;
    this.ivKsjlCol1 = ivKsjlCol1;
    this.ivKsjlCol2 = ivKsjlCol2;
    this.ivRecordCol1 = ivRecordCol1;
    this.ivRecordCol2 = ivRecordCol2;
    this.ivScCol1 = ivScCol1;
    this.ivScCol2 = ivScCol2;
    this.layoutCtCol2 = layoutCtCol2;
    this.layoutKsjlCol2 = layoutKsjlCol2;
    this.layoutRecordCol2 = layoutRecordCol2;
    this.layoutScCol2 = layoutScCol2;
    this.scrollview = scrollview;
    this.tvCtCol1 = tvCtCol1;
    this.tvCtCol2 = tvCtCol2;
    this.tvDesc = tvDesc;
    this.tvKsjlCol1 = tvKsjlCol1;
    this.tvKsjlCol2 = tvKsjlCol2;
    this.tvRecordCol1 = tvRecordCol1;
    this.tvRecordCol2 = tvRecordCol2;
    this.tvScCol1 = tvScCol1;
    this.tvScCol2 = tvScCol2;
    this.tvSyncBtn = tvSyncBtn;
    this.tvTitle = tvTitle;
    this.tvTitleBar = tvTitleBar;
    this.tvTypeCol1 = tvTypeCol1;
    this.tvTypeCol2 = tvTypeCol2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes get no LayoutParams from a parent,
   * and the caller must attach the returned root itself.
   */
  @NonNull
  public static ActivitySyncRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySyncRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build LayoutParams from the
    // root's attributes; adding the view is a separate step, done only on request.
    View root = inflater.inflate(R.layout.activity_sync_record, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; with a null parent this call
      // throws NullPointerException.
      parent.addView(root);
    }
    // bind runs after the optional add, so if a view is missing, the exception is thrown with the
    // root already inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySyncRecordBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup just failed.
    int id;
    // Each break missingId skips the remaining lookups and the return, landing on the error path
    // below the block.
    missingId: {
      id = R.id.iv_back;
      // findViewById is generic, so the result is cast to ImageView implicitly; a view of another
      // class under this ID throws ClassCastException instead of breaking out.
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_ct_col1;
      ImageView ivCtCol1 = rootView.findViewById(id);
      if (ivCtCol1 == null) {
        break missingId;
      }

      id = R.id.iv_ct_col2;
      ImageView ivCtCol2 = rootView.findViewById(id);
      if (ivCtCol2 == null) {
        break missingId;
      }

      id = R.id.iv_ksjl_col1;
      ImageView ivKsjlCol1 = rootView.findViewById(id);
      if (ivKsjlCol1 == null) {
        break missingId;
      }

      id = R.id.iv_ksjl_col2;
      ImageView ivKsjlCol2 = rootView.findViewById(id);
      if (ivKsjlCol2 == null) {
        break missingId;
      }

      id = R.id.iv_record_col1;
      ImageView ivRecordCol1 = rootView.findViewById(id);
      if (ivRecordCol1 == null) {
        break missingId;
      }

      id = R.id.iv_record_col2;
      ImageView ivRecordCol2 = rootView.findViewById(id);
      if (ivRecordCol2 == null) {
        break missingId;
      }

      id = R.id.iv_sc_col1;
      ImageView ivScCol1 = rootView.findViewById(id);
      if (ivScCol1 == null) {
        break missingId;
      }

      id = R.id.iv_sc_col2;
      ImageView ivScCol2 = rootView.findViewById(id);
      if (ivScCol2 == null) {
        break missingId;
      }

      id = R.id.layout_ct_col2;
      RelativeLayout layoutCtCol2 = rootView.findViewById(id);
      if (layoutCtCol2 == null) {
        break missingId;
      }

      id = R.id.layout_ksjl_col2;
      RelativeLayout layoutKsjlCol2 = rootView.findViewById(id);
      if (layoutKsjlCol2 == null) {
        break missingId;
      }

      id = R.id.layout_record_col2;
      RelativeLayout layoutRecordCol2 = rootView.findViewById(id);
      if (layoutRecordCol2 == null) {
        break missingId;
      }

      id = R.id.layout_sc_col2;
      RelativeLayout layoutScCol2 = rootView.findViewById(id);
      if (layoutScCol2 == null) {
        break missingId;
      }

      id = R.id.scrollview;
      NestedScrollView scrollview = rootView.findViewById(id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.tv_ct_col1;
      TextView tvCtCol1 = rootView.findViewById(id);
      if (tvCtCol1 == null) {
        break missingId;
      }

      id = R.id.tv_ct_col2;
      TextView tvCtCol2 = rootView.findViewById(id);
      if (tvCtCol2 == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_ksjl_col1;
      TextView tvKsjlCol1 = rootView.findViewById(id);
      if (tvKsjlCol1 == null) {
        break missingId;
      }

      id = R.id.tv_ksjl_col2;
      TextView tvKsjlCol2 = rootView.findViewById(id);
      if (tvKsjlCol2 == null) {
        break missingId;
      }

      id = R.id.tv_record_col1;
      TextView tvRecordCol1 = rootView.findViewById(id);
      if (tvRecordCol1 == null) {
        break missingId;
      }

      id = R.id.tv_record_col2;
      TextView tvRecordCol2 = rootView.findViewById(id);
      if (tvRecordCol2 == null) {
        break missingId;
      }

      id = R.id.tv_sc_col1;
      TextView tvScCol1 = rootView.findViewById(id);
      if (tvScCol1 == null) {
        break missingId;
      }

      id = R.id.tv_sc_col2;
      TextView tvScCol2 = rootView.findViewById(id);
      if (tvScCol2 == null) {
        break missingId;
      }

      id = R.id.tv_sync_btn;
      TextView tvSyncBtn = rootView.findViewById(id);
      if (tvSyncBtn == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_bar;
      TextView tvTitleBar = rootView.findViewById(id);
      if (tvTitleBar == null) {
        break missingId;
      }

      id = R.id.tv_type_col1;
      TextView tvTypeCol1 = rootView.findViewById(id);
      if (tvTypeCol1 == null) {
        break missingId;
      }

      id = R.id.tv_type_col2;
      TextView tvTypeCol2 = rootView.findViewById(id);
      if (tvTypeCol2 == null) {
        break missingId;
      }

      // Reached only when all 28 lookups returned non-null; the cast needs the layout's top
      // element to be a LinearLayout, or ClassCastException is thrown here.
      return new ActivitySyncRecordBinding((LinearLayout) rootView, ivBack, ivCtCol1, ivCtCol2,
          ivKsjlCol1, ivKsjlCol2, ivRecordCol1, ivRecordCol2, ivScCol1, ivScCol2, layoutCtCol2,
          layoutKsjlCol2, layoutRecordCol2, layoutScCol2, scrollview, tvCtCol1, tvCtCol2, tvDesc,
          tvKsjlCol1, tvKsjlCol2, tvRecordCol1, tvRecordCol2, tvScCol1, tvScCol2, tvSyncBtn,
          tvTitle, tvTitleBar, tvTypeCol1, tvTypeCol2);
    }
    // Turns the numeric ID into readable package:type/name text for the message, such as
    // "com.garmetro.mtbb:id/tv_sync_btn". Lookups run in field order, so only the first missing view
    // is reported even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning means callers receive either a complete binding or an
    // exception, never a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
