/*
 * Binds the item_expert layout, a LinearLayout root with an ImageView and a TextView. Both inflate
 * overloads route through bind, which looks up the two children by id and also exposes the root
 * itself under the root field.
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
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class ItemExpertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView progressImg;

  @NonNull
  public final TextView progressTitle;

  /**
   * Always the same object as rootView. bind assigns it from the root cast rather than a lookup,
   * so it can never be missing.
   */
  @NonNull
  public final LinearLayout root;

  private ItemExpertBinding(@NonNull LinearLayout rootView, @NonNull ImageView progressImg,
      @NonNull TextView progressTitle, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.progressImg = progressImg;
    this.progressTitle = progressTitle;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExpertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExpertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent only shapes layout params. Attaching needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_expert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExpertBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // progress_img is checked before progress_title, and only the first missing one is named.
    missingId: {
      id = R.id.progress_img;
      ImageView progressImg = rootView.findViewById(id);
      if (progressImg == null) {
        break missingId;
      }

      id = R.id.progress_title;
      TextView progressTitle = rootView.findViewById(id);
      if (progressTitle == null) {
        break missingId;
      }

      // There is no id check here: the root fills this field, and the cast throws
      // ClassCastException if it is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      return new ItemExpertBinding((LinearLayout) rootView, progressImg, progressTitle, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
