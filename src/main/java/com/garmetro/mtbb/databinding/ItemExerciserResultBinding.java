/*
 * Binds the item_exerciser_result layout, a LinearLayout root with a LinearLayout found by the id
 * root and two TextViews for title and subtitle. Inflation passes through bind, which resolves the
 * three views by id before building the holder.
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

public final class ItemExerciserResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Comes from an id lookup, unlike rootView, so it is the root itself only if the root carries
   * that id; otherwise it is a descendant.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private ItemExerciserResultBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.root = root;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExerciserResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExerciserResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached. addView below attaches only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_exerciser_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExerciserResultBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.root;
      // Checks run root, subtitle, title, and the first one missing is the one named in the
      // exception.
      LinearLayout root = rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout root is a LinearLayout.
      return new ItemExerciserResultBinding((LinearLayout) rootView, root, tvSubtitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
