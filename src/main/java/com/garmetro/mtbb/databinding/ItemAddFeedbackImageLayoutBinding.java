/*
 * Binds the feedback image item layout, a relative layout with two image views. bind looks up the
 * add photo image first and the state image second, stopping at the first one missing. inflate
 * builds the layout and feeds its root to bind, optionally adding it to a parent.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class ItemAddFeedbackImageLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addPhotoIv;

  @NonNull
  public final ImageView state;

  /**
   * All three references are stored as given; bind has already checked each for null.
   */
  private ItemAddFeedbackImageLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView addPhotoIv, @NonNull ImageView state) {
    this.rootView = rootView;
    this.addPhotoIv = addPhotoIv;
    this.state = state;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddFeedbackImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddFeedbackImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_add_feedback_image_layout, parent, false);
    // attachToParent true with a null parent fails at this call, so that combination needs a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddFeedbackImageLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.add_photo_iv;
      ImageView addPhotoIv = rootView.findViewById(id);
      if (addPhotoIv == null) {
        break missingId;
      }

      // Reached only if add_photo_iv was found; if state is then missing, id now holds R.id.state
      // and the exception names it instead.
      id = R.id.state;
      ImageView state = rootView.findViewById(id);
      if (state == null) {
        break missingId;
      }

      return new ItemAddFeedbackImageLayoutBinding((RelativeLayout) rootView, addPhotoIv, state);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
