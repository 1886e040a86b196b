/*
 * Gives typed access to the views of the activity_setting layout, whose root is a ScrollView.
 * inflate builds that tree and passes the root to bind. bind looks up fifteen required children,
 * most of them LinearLayouts plus a SwitchView and three TextViews, and hands them to the private
 * constructor. Any missing child aborts bind with an exception naming it, so an instance always
 * has every field set.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.SwitchView;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Declared as ScrollView, so getRoot returns that type. A ScrollView holds at most one direct
   * child, so the views found in bind lie within that child's subtree.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout lyAbout;

  @NonNull
  public final LinearLayout lyAdmin;

  @NonNull
  public final LinearLayout lyClearCache;

  @NonNull
  public final LinearLayout lyClearVideoCache;

  @NonNull
  public final LinearLayout lyHzqd;

  @NonNull
  public final LinearLayout lyNet;

  @NonNull
  public final LinearLayout lyNotification;

  @NonNull
  public final LinearLayout lySecretSetting;

  @NonNull
  public final LinearLayout lySjqd;

  @NonNull
  public final LinearLayout lyTskg;

  /**
   * Typed as the app's SwitchView, so the lookup in bind needs a view of that class under sv_tskg.
   */
  @NonNull
  public final SwitchView svTskg;

  @NonNull
  public final TextView tvCache;

  @NonNull
  public final TextView tvNotification;

  @NonNull
  public final TextView tvVideoCache;

  /**
   * Private: bind is the only caller.
   */
  private ActivitySettingBinding(@NonNull ScrollView rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout lyAbout, @NonNull LinearLayout lyAdmin,
      @NonNull LinearLayout lyClearCache, @NonNull LinearLayout lyClearVideoCache,
      @NonNull LinearLayout lyHzqd, @NonNull LinearLayout lyNet,
      @NonNull LinearLayout lyNotification, @NonNull LinearLayout lySecretSetting,
      @NonNull LinearLayout lySjqd, @NonNull LinearLayout lyTskg, @NonNull SwitchView svTskg,
      @NonNull TextView tvCache, @NonNull TextView tvNotification, @NonNull TextView tvVideoCache) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.lyAbout = lyAbout;
    this.lyAdmin = lyAdmin;
    this.lyClearCache = lyClearCache;
    this.lyClearVideoCache = lyClearVideoCache;
    this.lyHzqd = lyHzqd;
    this.lyNet = lyNet;
    this.lyNotification = lyNotification;
    this.lySecretSetting = lySecretSetting;
    this.lySjqd = lySjqd;
    this.lyTskg = lyTskg;
    this.svTskg = svTskg;
    this.tvCache = tvCache;
    this.tvNotification = tvNotification;
    this.tvVideoCache = tvVideoCache;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller must place the returned root.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here so the inflater returns the layout's root, not parent; parent only
    // provides layout params.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // Each check breaks out of this block at the first null, leaving id on that view. With
    // ly_admin absent, ly_about is the last view found and id stays R.id.ly_admin, so later IDs
    // are never checked.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ly_about;
      LinearLayout lyAbout = rootView.findViewById(id);
      if (lyAbout == null) {
        break missingId;
      }

      id = R.id.ly_admin;
      LinearLayout lyAdmin = rootView.findViewById(id);
      if (lyAdmin == null) {
        break missingId;
      }

      id = R.id.ly_clear_cache;
      LinearLayout lyClearCache = rootView.findViewById(id);
      if (lyClearCache == null) {
        break missingId;
      }

      id = R.id.ly_clear_video_cache;
      LinearLayout lyClearVideoCache = rootView.findViewById(id);
      if (lyClearVideoCache == null) {
        break missingId;
      }

      id = R.id.ly_hzqd;
      LinearLayout lyHzqd = rootView.findViewById(id);
      if (lyHzqd == null) {
        break missingId;
      }

      id = R.id.ly_net;
      LinearLayout lyNet = rootView.findViewById(id);
      if (lyNet == null) {
        break missingId;
      }

      id = R.id.ly_notification;
      LinearLayout lyNotification = rootView.findViewById(id);
      if (lyNotification == null) {
        break missingId;
      }

      id = R.id.ly_secret_setting;
      LinearLayout lySecretSetting = rootView.findViewById(id);
      if (lySecretSetting == null) {
        break missingId;
      }

      id = R.id.ly_sjqd;
      LinearLayout lySjqd = rootView.findViewById(id);
      if (lySjqd == null) {
        break missingId;
      }

      id = R.id.ly_tskg;
      LinearLayout lyTskg = rootView.findViewById(id);
      if (lyTskg == null) {
        break missingId;
      }

      id = R.id.sv_tskg;
      // If sv_tskg names a view that is not a SwitchView, this assignment throws
      // ClassCastException rather than the missing-view NullPointerException.
      SwitchView svTskg = rootView.findViewById(id);
      if (svTskg == null) {
        break missingId;
      }

      id = R.id.tv_cache;
      TextView tvCache = rootView.findViewById(id);
      if (tvCache == null) {
        break missingId;
      }

      id = R.id.tv_notification;
      TextView tvNotification = rootView.findViewById(id);
      if (tvNotification == null) {
        break missingId;
      }

      id = R.id.tv_video_cache;
      TextView tvVideoCache = rootView.findViewById(id);
      if (tvVideoCache == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a ScrollView.
      return new ActivitySettingBinding((ScrollView) rootView, ivBack, lyAbout, lyAdmin,
          lyClearCache, lyClearVideoCache, lyHzqd, lyNet, lyNotification, lySecretSetting, lySjqd,
          lyTskg, svTskg, tvCache, tvNotification, tvVideoCache);
    }
    // Looks up the resource name of the missing ID, so the message names ly_admin in the example
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
