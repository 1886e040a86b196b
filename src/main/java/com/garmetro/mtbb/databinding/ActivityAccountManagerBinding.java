/*
 * Holds typed references to the account-management layout, whose outermost view is a ScrollView.
 * The inflate overloads build that layout and pass its root to bind. bind resolves seven required
 * ids and either returns a binding or throws a NullPointerException naming the first id it could
 * not find.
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

public final class ActivityAccountManagerBinding implements ViewBinding {
  /**
   * The ScrollView root returned by getRoot; bind casts the inflated root to this type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout lyAdmin;

  @NonNull
  public final LinearLayout lyLogOff;

  @NonNull
  public final LinearLayout lyQq;

  @NonNull
  public final LinearLayout lyWeChat;

  @NonNull
  public final TextView tvQq;

  @NonNull
  public final TextView tvWeChat;

  /**
   * Private, so instances only come from bind once all seven views have been found.
   */
  private ActivityAccountManagerBinding(@NonNull ScrollView rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout lyAdmin, @NonNull LinearLayout lyLogOff, @NonNull LinearLayout lyQq,
      @NonNull LinearLayout lyWeChat, @NonNull TextView tvQq, @NonNull TextView tvWeChat) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.lyAdmin = lyAdmin;
    this.lyLogOff = lyLogOff;
    this.lyQq = lyQq;
    this.lyWeChat = lyWeChat;
    this.tvQq = tvQq;
    this.tvWeChat = tvWeChat;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the new root and not the parent.
    // Attaching is then done by hand through addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_account_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountManagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Any null lookup breaks to the throw after the block. Because id is overwritten before each
    // lookup, the message reports the first missing id in this order, starting with iv_back.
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

      id = R.id.ly_log_off;
      LinearLayout lyLogOff = rootView.findViewById(id);
      if (lyLogOff == null) {
        break missingId;
      }

      id = R.id.ly_qq;
      LinearLayout lyQq = rootView.findViewById(id);
      if (lyQq == null) {
        break missingId;
      }

      id = R.id.ly_we_chat;
      LinearLayout lyWeChat = rootView.findViewById(id);
      if (lyWeChat == null) {
        break missingId;
      }

      id = R.id.tv_qq;
      TextView tvQq = rootView.findViewById(id);
      if (tvQq == null) {
        break missingId;
      }

      id = R.id.tv_we_chat;
      TextView tvWeChat = rootView.findViewById(id);
      if (tvWeChat == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException even when every
      // child view exists.
      return new ActivityAccountManagerBinding((ScrollView) rootView, ivBack, lyAdmin, lyLogOff,
          lyQq, lyWeChat, tvQq, tvWeChat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
