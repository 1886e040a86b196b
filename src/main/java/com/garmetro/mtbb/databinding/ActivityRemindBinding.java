/*
 * Holds typed references to the views of the activity_remind layout, so callers can reach them
 * without repeated lookups. A caller either uses an inflate method, which inflates the layout and
 * hands its root to bind, or calls bind on a root view it already has. bind looks up six required
 * IDs under that root and stops with a NullPointerException naming the first one that is absent.
 * Only when every lookup succeeds does it build the immutable instance, whose getRoot returns the
 * LinearLayout root.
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

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.SwitchView;

public final class ActivityRemindBinding implements ViewBinding {
  /**
   * Top view of the inflated layout; bind casts the incoming view to LinearLayout, so the layout's
   * top element has to be one or binding ends in a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llRemindTime;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final SwitchView svSwitch;

  @NonNull
  public final TextView tvRemindTime;

  @NonNull
  public final TextView tvTitle;

  private ActivityRemindBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llRemindTime, @NonNull RelativeLayout rlHeader,
      @NonNull SwitchView svSwitch, @NonNull TextView tvRemindTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llRemindTime = llRemindTime;
    this.rlHeader = rlHeader;
    this.svSwitch = svSwitch;
    this.tvRemindTime = tvRemindTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout parameters are not resolved against any container.
   */
  @NonNull
  public static ActivityRemindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so the parent only supplies layout parameters, then adds the
   * view itself when asked; attachToParent true therefore needs a non-null parent.
   */
  @NonNull
  public static ActivityRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemindBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // A failed lookup breaks out of this labeled block, so reaching the return means all six views
    // exist. Lookups run in the listed order and the first absent ID is the one reported: if only
    // tv_title is missing, the first five succeed and id ends as R.id.tv_title.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_remind_time;
      LinearLayout llRemindTime = rootView.findViewById(id);
      if (llRemindTime == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout rlHeader = rootView.findViewById(id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.sv_switch;
      SwitchView svSwitch = rootView.findViewById(id);
      if (svSwitch == null) {
        break missingId;
      }

      id = R.id.tv_remind_time;
      TextView tvRemindTime = rootView.findViewById(id);
      if (tvRemindTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityRemindBinding((LinearLayout) rootView, ivBack, llRemindTime, rlHeader,
          svSwitch, tvRemindTime, tvTitle);
    }
    // getResourceName turns the numeric ID into the package:type/entry form, for example
    // <package>:id/tv_title, which makes the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
