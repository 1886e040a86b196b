/*
 * Binds the image variant of the appointment guide item: a linear layout with three ratio image
 * views, a bottom line view and the rc, tag and title text views. bind resolves these seven
 * children in order, the three images first, and throws on the first ID it cannot find, so no
 * binding is returned with a null field. Both inflate overloads inflate the layout and finish
 * through bind; only the three-argument one can attach the result to a parent.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.RatioImageView;

public final class ItemAppointmentGuideImgsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RatioImageView ivIcon1;

  @NonNull
  public final RatioImageView ivIcon2;

  @NonNull
  public final RatioImageView ivIcon3;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final TextView tvRc;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvTitle;

  /**
   * Fields are final and set once here; bind is the only caller.
   */
  private ItemAppointmentGuideImgsBinding(@NonNull LinearLayout rootView,
      @NonNull RatioImageView ivIcon1, @NonNull RatioImageView ivIcon2,
      @NonNull RatioImageView ivIcon3, @NonNull View lineBottom, @NonNull TextView tvRc,
      @NonNull TextView tvTag, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon1 = ivIcon1;
    this.ivIcon2 = ivIcon2;
    this.ivIcon3 = ivIcon3;
    this.lineBottom = lineBottom;
    this.tvRc = tvRc;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppointmentGuideImgsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the full overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppointmentGuideImgsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_appointment_guide_imgs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppointmentGuideImgsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The three images use separate IDs, so each is found on its own; if iv_icon_2 is absent,
      // the exception names it even though iv_icon_1 was found.
      id = R.id.iv_icon_1;
      RatioImageView ivIcon1 = rootView.findViewById(id);
      if (ivIcon1 == null) {
        break missingId;
      }

      id = R.id.iv_icon_2;
      RatioImageView ivIcon2 = rootView.findViewById(id);
      if (ivIcon2 == null) {
        break missingId;
      }

      id = R.id.iv_icon_3;
      RatioImageView ivIcon3 = rootView.findViewById(id);
      if (ivIcon3 == null) {
        break missingId;
      }

      // lineBottom is a plain View, so only the ID, not a specific widget class, is required.
      id = R.id.line_bottom;
      View lineBottom = rootView.findViewById(id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.tv_rc;
      TextView tvRc = rootView.findViewById(id);
      if (tvRc == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = rootView.findViewById(id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast to LinearLayout assumes the layout's top element; any other root type throws
      // ClassCastException here.
      return new ItemAppointmentGuideImgsBinding((LinearLayout) rootView, ivIcon1, ivIcon2, ivIcon3,
          lineBottom, tvRc, tvTag, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
