/*
 * Binds the activity_exam_sxlx_front layout, whose root is a FrameLayout, to seventeen typed
 * children, including the app's own NewColorArcProgressBar and BoldTextView widgets. inflate
 * creates the tree unattached, adds it to a parent only when asked, and passes the root to bind.
 * bind checks each id in a fixed order and either builds the holder or throws naming the first
 * missing view. The fields are final, so a binding keeps pointing at one tree.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.BoldTextView;
import com.garmetro.mtbb.widget.NewColorArcProgressBar;

public final class ActivityExamSxlxFrontBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NewColorArcProgressBar bar;

  /**
   * Declared as plain View, so the layout may use any view class under this id. Callers only get
   * View methods unless they cast it themselves.
   */
  @NonNull
  public final View clickVip;

  @NonNull
  public final FrameLayout flRate;

  @NonNull
  public final FrameLayout flVip500;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llCts;

  @NonNull
  public final LinearLayout llLxsc;

  @NonNull
  public final LinearLayout llWzt;

  @NonNull
  public final RecyclerView rvRecycler;

  @NonNull
  public final TextView tvCts;

  @NonNull
  public final BoldTextView tvJxlx;

  @NonNull
  public final TextView tvLxsc;

  @NonNull
  public final TextView tvRateBtn;

  @NonNull
  public final TextView tvRateMsg;

  /**
   * Typed as BoldTextView here, unlike the plain TextView used for tv_title in the other bindings,
   * so this layout must declare that class under this id.
   */
  @NonNull
  public final BoldTextView tvTitle;

  @NonNull
  public final TextView tvVip500;

  @NonNull
  public final TextView tvWzt;

  /**
   * Private, so instances exist only after bind has found all seventeen children.
   */
  private ActivityExamSxlxFrontBinding(@NonNull FrameLayout rootView,
      @NonNull NewColorArcProgressBar bar, @NonNull View clickVip, @NonNull FrameLayout flRate,
      @NonNull FrameLayout flVip500, @NonNull ImageView ivBack, @NonNull LinearLayout llCts,
      @NonNull LinearLayout llLxsc, @NonNull LinearLayout llWzt, @NonNull RecyclerView rvRecycler,
      @NonNull TextView tvCts, @NonNull BoldTextView tvJxlx, @NonNull TextView tvLxsc,
      @NonNull TextView tvRateBtn, @NonNull TextView tvRateMsg, @NonNull BoldTextView tvTitle,
      @NonNull TextView tvVip500, @NonNull TextView tvWzt) {
    this.rootView = rootView;
    this.bar = bar;
    this.clickVip = clickVip;
    this.flRate = flRate;
    this.flVip500 = flVip500;
    this.ivBack = ivBack;
    this.llCts = llCts;
    this.llLxsc = llLxsc;
    this.llWzt = llWzt;
    this.rvRecycler = rvRecycler;
    this.tvCts = tvCts;
    this.tvJxlx = tvJxlx;
    this.tvLxsc = tvLxsc;
    this.tvRateBtn = tvRateBtn;
    this.tvRateMsg = tvRateMsg;
    this.tvTitle = tvTitle;
    this.tvVip500 = tvVip500;
    this.tvWzt = tvWzt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExamSxlxFrontBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExamSxlxFrontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params here. Attaching is deferred to addView so that
    // bind always receives this layout's FrameLayout root.
    View root = inflater.inflate(R.layout.activity_exam_sxlx_front, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExamSxlxFrontBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break exits this labeled block with id still set to the failed lookup. For example, if bar
    // and click_vip are found but fl_rate is not, id equals R.id.fl_rate and none of the later
    // lookups run.
    missingId: {
      id = R.id.bar;
      NewColorArcProgressBar bar = (NewColorArcProgressBar) rootView.findViewById(id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.click_vip;
      // No cast is needed because the field type is View, so this lookup can fail only by
      // returning null.
      View clickVip = rootView.findViewById(id);
      if (clickVip == null) {
        break missingId;
      }

      id = R.id.fl_rate;
      FrameLayout flRate = (FrameLayout) rootView.findViewById(id);
      if (flRate == null) {
        break missingId;
      }

      id = R.id.fl_vip500;
      FrameLayout flVip500 = (FrameLayout) rootView.findViewById(id);
      if (flVip500 == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_cts;
      LinearLayout llCts = (LinearLayout) rootView.findViewById(id);
      if (llCts == null) {
        break missingId;
      }

      id = R.id.ll_lxsc;
      LinearLayout llLxsc = (LinearLayout) rootView.findViewById(id);
      if (llLxsc == null) {
        break missingId;
      }

      id = R.id.ll_wzt;
      LinearLayout llWzt = (LinearLayout) rootView.findViewById(id);
      if (llWzt == null) {
        break missingId;
      }

      id = R.id.rv_recycler;
      RecyclerView rvRecycler = (RecyclerView) rootView.findViewById(id);
      if (rvRecycler == null) {
        break missingId;
      }

      id = R.id.tv_cts;
      TextView tvCts = (TextView) rootView.findViewById(id);
      if (tvCts == null) {
        break missingId;
      }

      id = R.id.tv_jxlx;
      // The cast to BoldTextView throws ClassCastException if the layout declares an ordinary
      // TextView under tv_jxlx.
      BoldTextView tvJxlx = (BoldTextView) rootView.findViewById(id);
      if (tvJxlx == null) {
        break missingId;
      }

      id = R.id.tv_lxsc;
      TextView tvLxsc = (TextView) rootView.findViewById(id);
      if (tvLxsc == null) {
        break missingId;
      }

      id = R.id.tv_rate_btn;
      TextView tvRateBtn = (TextView) rootView.findViewById(id);
      if (tvRateBtn == null) {
        break missingId;
      }

      id = R.id.tv_rate_msg;
      TextView tvRateMsg = (TextView) rootView.findViewById(id);
      if (tvRateMsg == null) {
        break missingId;
      }

      id = R.id.tv_title;
      BoldTextView tvTitle = (BoldTextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_vip500;
      TextView tvVip500 = (TextView) rootView.findViewById(id);
      if (tvVip500 == null) {
        break missingId;
      }

      id = R.id.tv_wzt;
      TextView tvWzt = (TextView) rootView.findViewById(id);
      if (tvWzt == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a FrameLayout, which is the root type this
      // binding stores.
      return new ActivityExamSxlxFrontBinding((FrameLayout) rootView, bar, clickVip, flRate,
          flVip500, ivBack, llCts, llLxsc, llWzt, rvRecycler, tvCts, tvJxlx, tvLxsc, tvRateBtn,
          tvRateMsg, tvTitle, tvVip500, tvWzt);
    }
    // Converts the failing id into its full resource name for the message. The exception is raised
    // only after every earlier lookup has succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
