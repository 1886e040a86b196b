/*
 * Binds the appointment guide item layout, a linear layout holding a card, an icon image, a bottom
 * line view and three text views. bind checks the six children in a fixed order: card, icon and
 * line, then the rc, tag and title texts. The first one not found ends the search with an
 * exception naming it. The inflate overloads only inflate the layout, optionally attach it, and
 * defer to bind.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class ItemAppointmentGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardIcon;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Typed as a plain View, so any view class may carry this ID in the layout.
   */
  @NonNull
  public final View lineBottom;

  @NonNull
  public final TextView tvRc;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvTitle;

  private ItemAppointmentGuideBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardIcon, @NonNull ImageView ivIcon, @NonNull View lineBottom,
      @NonNull TextView tvRc, @NonNull TextView tvTag, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardIcon = cardIcon;
    this.ivIcon = ivIcon;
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
  public static ItemAppointmentGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppointmentGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the parent shape the layout params, while the
    // manual add below decides attachment.
    View root = inflater.inflate(R.layout.item_appointment_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppointmentGuideBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Breaking out of this labeled block skips the return and falls to the throw below, with id
    // left at the lookup that failed.
    missingId: {
      id = R.id.card_icon;
      CardView cardIcon = rootView.findViewById(id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.line_bottom;
      View lineBottom = rootView.findViewById(id);
      if (lineBottom == null) {
        break missingId;
      }

      // If every earlier view is present but tv_rc is absent, id holds R.id.tv_rc and the message
      // names it; tv_tag and tv_title are never looked up.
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

      return new ItemAppointmentGuideBinding((LinearLayout) rootView, cardIcon, ivIcon, lineBottom,
          tvRc, tvTag, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
