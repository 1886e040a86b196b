/*
 * Gives typed access to the seven required children of the activity_message layout, whose top view
 * is a LinearLayout. Callers either inflate the layout or pass an existing root to bind. bind
 * searches beneath that root for each id in a fixed order and builds the instance only when every
 * search succeeded. Otherwise it throws a NullPointerException that names the first id not found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.garmetro.mtbb.R;
import com.garmetro.ybscrollmenu.widget.YBScrollMenu;

/**
 * Instances are immutable holders. The private constructor means bind is the only entry point, so
 * every field is known to be non-null.
 */
public final class ActivityMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final TextView tvBroadcastUnread;

  @NonNull
  public final TextView tvNotificationUnread;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager vpMessage;

  @NonNull
  public final YBScrollMenu ybScrollMenu;

  private ActivityMessageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull RelativeLayout rlHeader, @NonNull TextView tvBroadcastUnread,
      @NonNull TextView tvNotificationUnread, @NonNull TextView tvTitle,
      @NonNull ViewPager vpMessage, @NonNull YBScrollMenu ybScrollMenu) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rlHeader = rlHeader;
    this.tvBroadcastUnread = tvBroadcastUnread;
    this.tvNotificationUnread = tvNotificationUnread;
    this.tvTitle = tvTitle;
    this.vpMessage = vpMessage;
    this.ybScrollMenu = ybScrollMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's top view itself, not parent.
    // Attaching manually afterwards keeps that guarantee, but requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out and is reported by id.
    int id;
    missingId: {
      // Assigning id before each lookup leaves it holding the failing id when break jumps to the
      // error path.
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout rlHeader = rootView.findViewById(id);
      if (rlHeader == null) {
        break missingId;
      }

      // The two unread-count views are looked up separately and both are required. Removing either
      // from the layout makes bind throw.
      id = R.id.tv_broadcast_unread;
      TextView tvBroadcastUnread = rootView.findViewById(id);
      if (tvBroadcastUnread == null) {
        break missingId;
      }

      id = R.id.tv_notification_unread;
      TextView tvNotificationUnread = rootView.findViewById(id);
      if (tvNotificationUnread == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vp_message;
      ViewPager vpMessage = rootView.findViewById(id);
      if (vpMessage == null) {
        break missingId;
      }

      // Last lookup. A missing yb_scroll_menu is reported only when every earlier view was
      // present.
      id = R.id.yb_scroll_menu;
      YBScrollMenu ybScrollMenu = rootView.findViewById(id);
      if (ybScrollMenu == null) {
        break missingId;
      }

      // The root cast runs only here, after every child was found. A root that is not a
      // LinearLayout therefore raises ClassCastException instead of the missing-view error.
      return new ActivityMessageBinding((LinearLayout) rootView, ivBack, rlHeader,
          tvBroadcastUnread, tvNotificationUnread, tvTitle, vpMessage, ybScrollMenu);
    }
    // Uses the resource name rather than the raw integer so the exception text names the view's id
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
