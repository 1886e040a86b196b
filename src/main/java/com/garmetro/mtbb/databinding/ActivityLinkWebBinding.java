/*
 * Gives typed access to the activity_link_web layout, whose root must be a LinearLayout. It holds
 * eleven child views found by id plus the top view again as llRoot. Either inflate method builds
 * the layout and passes the top view to bind. bind looks up each child in a fixed order and throws
 * on the first absent id, naming it. All fields are final and set once in the private constructor,
 * so a returned instance has no null references and never changes.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.BoldTextView;

public final class ActivityLinkWebBinding implements ViewBinding {
  /**
   * Top view returned by getRoot. It is the same object as the public llRoot field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final WebView linkWebWv;

  /**
   * Filled by casting the top view in bind, not by lookup. It can never be reported missing, but a
   * non-LinearLayout top view fails that cast.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final LinearLayout noNet;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * Typed as plain View, so any view class with the systembar id passes the lookup.
   */
  @NonNull
  public final View systembar;

  @NonNull
  public final BoldTextView tvReload;

  @NonNull
  public final TextView tvRight1;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the only caller and passes the top view both as rootView and llRoot.
   */
  private ActivityLinkWebBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivClose, @NonNull ImageView ivMore, @NonNull WebView linkWebWv,
      @NonNull LinearLayout llRoot, @NonNull LinearLayout noNet, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout rlTitle, @NonNull View systembar, @NonNull BoldTextView tvReload,
      @NonNull TextView tvRight1, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.ivMore = ivMore;
    this.linkWebWv = linkWebWv;
    this.llRoot = llRoot;
    this.noNet = noNet;
    this.progressBar = progressBar;
    this.rlTitle = rlTitle;
    this.systembar = systembar;
    this.tvReload = tvReload;
    this.tvRight1 = tvRight1;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLinkWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the top view has no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLinkWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params during inflation. Attachment follows below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_link_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLinkWebBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The labeled block lets any failed lookup jump past the constructor with id naming that view.
    // For example, with iv_close and progress_bar both absent, only iv_close is reported, because
    // it comes first.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.link_web_wv;
      // findViewById is generic, so a non-WebView under link_web_wv throws ClassCastException at
      // this assignment rather than reaching the missing-view error.
      WebView linkWebWv = rootView.findViewById(id);
      if (linkWebWv == null) {
        break missingId;
      }

      // This cast sits between lookups. A top view that is not a LinearLayout throws here, before
      // no_net and the later ids are checked.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.no_net;
      LinearLayout noNet = rootView.findViewById(id);
      if (noNet == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.systembar;
      View systembar = rootView.findViewById(id);
      if (systembar == null) {
        break missingId;
      }

      id = R.id.tvReload;
      BoldTextView tvReload = rootView.findViewById(id);
      if (tvReload == null) {
        break missingId;
      }

      id = R.id.tv_right1;
      TextView tvRight1 = rootView.findViewById(id);
      if (tvRight1 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. The repeated cast is the same one that
      // already passed.
      return new ActivityLinkWebBinding((LinearLayout) rootView, ivBack, ivClose, ivMore, linkWebWv,
          llRoot, noNet, progressBar, rlTitle, systembar, tvReload, tvRight1, tvTitle);
    }
    // Maps the failing id to its package:type/name resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
