/*
 * Gives typed access to the activity_special layout: a LinearLayout root with eleven required
 * children, among them three RecyclerViews, two RelativeLayouts and five TextViews. inflate
 * produces the tree and hands its root to bind. bind resolves every child by ID before calling the
 * private constructor, so a binding only exists when the whole set is present.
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

public final class ActivitySpecialBinding implements ViewBinding {
  /**
   * Returned by getRoot; kept private.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlWzt;

  @NonNull
  public final RelativeLayout rlYzt;

  /**
   * The three RecyclerViews share a type, so bind cannot catch IDs that are mixed up among them in
   * the layout.
   */
  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final RecyclerView rvType;

  @NonNull
  public final RecyclerView rvZsd;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDo;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvUndo;

  @NonNull
  public final TextView tvZsd;

  /**
   * Called only by bind once every lookup has succeeded.
   */
  private ActivitySpecialBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull RelativeLayout rlWzt, @NonNull RelativeLayout rlYzt,
      @NonNull RecyclerView rvContent, @NonNull RecyclerView rvType,
      @NonNull RecyclerView rvZsd, @NonNull TextView tvContent, @NonNull TextView tvDo,
      @NonNull TextView tvType, @NonNull TextView tvUndo, @NonNull TextView tvZsd) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rlWzt = rlWzt;
    this.rlYzt = rlYzt;
    this.rvContent = rvContent;
    this.rvType = rvType;
    this.rvZsd = rvZsd;
    this.tvContent = tvContent;
    this.tvDo = tvDo;
    this.tvType = tvType;
    this.tvUndo = tvUndo;
    this.tvZsd = tvZsd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false), giving a root with no parent.
   */
  @NonNull
  public static ActivitySpecialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpecialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout's own root; addView below does the
    // attaching when asked.
    View root = inflater.inflate(R.layout.activity_special, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpecialBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order. For a layout missing rv_type, the block exits after rv_content is
    // found with id at R.id.rv_type, and tv_content onward are never searched.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rl_wzt;
      RelativeLayout rlWzt = rootView.findViewById(id);
      if (rlWzt == null) {
        break missingId;
      }

      id = R.id.rl_yzt;
      RelativeLayout rlYzt = rootView.findViewById(id);
      if (rlYzt == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = rootView.findViewById(id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.rv_type;
      RecyclerView rvType = rootView.findViewById(id);
      if (rvType == null) {
        break missingId;
      }

      id = R.id.rv_zsd;
      RecyclerView rvZsd = rootView.findViewById(id);
      if (rvZsd == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_do;
      TextView tvDo = rootView.findViewById(id);
      if (tvDo == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = rootView.findViewById(id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tv_undo;
      TextView tvUndo = rootView.findViewById(id);
      if (tvUndo == null) {
        break missingId;
      }

      id = R.id.tv_zsd;
      TextView tvZsd = rootView.findViewById(id);
      if (tvZsd == null) {
        break missingId;
      }

      // ClassCastException results if the root is not a LinearLayout.
      return new ActivitySpecialBinding((LinearLayout) rootView, ivBack, rlWzt, rlYzt, rvContent,
          rvType, rvZsd, tvContent, tvDo, tvType, tvUndo, tvZsd);
    }
    // Names the ID that failed in the thrown exception's message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
