/*
 * Binds the activity_secret_setting layout to typed references for a back ImageView and four
 * LinearLayouts, with a ScrollView as the root. The inflate methods inflate the layout and call
 * bind, which checks the five IDs in order. A missing ID ends binding with a NullPointerException
 * that names it; otherwise the immutable instance is built and getRoot returns the ScrollView.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class ActivitySecretSettingBinding implements ViewBinding {
  /**
   * bind casts the given root to ScrollView, so a layout whose top element is any other type fails
   * with a ClassCastException after the lookups.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout lyAdmin;

  @NonNull
  public final LinearLayout lyPermission;

  @NonNull
  public final LinearLayout lyXy;

  @NonNull
  public final LinearLayout lyYs;

  /**
   * All four LinearLayout parameters share a type, so they are matched only by position; bind
   * passes them in the order ly_admin, ly_permission, ly_xy, ly_ys.
   */
  private ActivitySecretSettingBinding(@NonNull ScrollView rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout lyAdmin, @NonNull LinearLayout lyPermission,
      @NonNull LinearLayout lyXy, @NonNull LinearLayout lyYs) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.lyAdmin = lyAdmin;
    this.lyPermission = lyPermission;
    this.lyXy = lyXy;
    this.lyYs = lyYs;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * A null parent means no container-derived layout parameters are applied to the root.
   */
  @NonNull
  public static ActivitySecretSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout parameters during inflation; the view is added to it
   * afterwards when attachToParent is true, so that case needs a non-null parent.
   */
  @NonNull
  public static ActivitySecretSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_secret_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySecretSettingBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the ID that came back null.
    int id;
    // Each null lookup jumps past the return; if ly_xy is missing, iv_back, ly_admin and
    // ly_permission have already been found, and ly_ys is never looked up.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ly_admin;
      LinearLayout lyAdmin = rootView.findViewById(id);
      if (lyAdmin == null) {
        break missingId;
      }

      id = R.id.ly_permission;
      LinearLayout lyPermission = rootView.findViewById(id);
      if (lyPermission == null) {
        break missingId;
      }

      id = R.id.ly_xy;
      LinearLayout lyXy = rootView.findViewById(id);
      if (lyXy == null) {
        break missingId;
      }

      id = R.id.ly_ys;
      LinearLayout lyYs = rootView.findViewById(id);
      if (lyYs == null) {
        break missingId;
      }

      // Reached only when all five views exist; the cast is the last step that can fail.
      return new ActivitySecretSettingBinding((ScrollView) rootView, ivBack, lyAdmin, lyPermission,
          lyXy, lyYs);
    }
    // Turns the failing numeric ID into a resource name such as <package>:id/ly_xy for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
