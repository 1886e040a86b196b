/*
 * Binds the dialog_set_remind_time layout. inflate builds the tree and hands its root to bind,
 * which looks up five required views by id and wraps them, together with the root, in a new
 * instance. A missing view stops bind at once with a NullPointerException naming its resource, so
 * a returned instance always has every field set.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.contrarywind.view.WheelView;
import com.lihang.ShadowLayout;
import com.garmetro.mtbb.R;

public final class DialogSetRemindTimeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView close;

  /**
   * Not a separate child: bind sets it to the root itself, so container and getRoot return the
   * same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ShadowLayout dialogLayout;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final WheelView wheelview1;

  @NonNull
  public final WheelView wheelview2;

  /**
   * Private, so the only way in is bind, after all five lookups have succeeded.
   */
  private DialogSetRemindTimeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView close,
      @NonNull RelativeLayout container, @NonNull ShadowLayout dialogLayout,
      @NonNull TextView tvConfirm, @NonNull WheelView wheelview1, @NonNull WheelView wheelview2) {
    this.rootView = rootView;
    this.close = close;
    this.container = container;
    this.dialogLayout = dialogLayout;
    this.tvConfirm = tvConfirm;
    this.wheelview1 = wheelview1;
    this.wheelview2 = wheelview2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetRemindTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetRemindTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. Attaching happens through addView, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_set_remind_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetRemindTimeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out skips the constructor and lands on the throw, with id left at the lookup that
    // came back null.
    missingId: {
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      // This cast comes after the close lookup, so a missing close view is reported before a root
      // of the wrong type would throw ClassCastException here.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.dialog_layout;
      ShadowLayout dialogLayout = rootView.findViewById(id);
      if (dialogLayout == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.wheelview1;
      // WheelView comes from an outside library, so the view with this id must be declared as that
      // class, or the typed assignment throws ClassCastException.
      WheelView wheelview1 = rootView.findViewById(id);
      if (wheelview1 == null) {
        break missingId;
      }

      id = R.id.wheelview2;
      WheelView wheelview2 = rootView.findViewById(id);
      if (wheelview2 == null) {
        break missingId;
      }

      return new DialogSetRemindTimeBinding((RelativeLayout) rootView, close, container,
          dialogLayout, tvConfirm, wheelview1, wheelview2);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
