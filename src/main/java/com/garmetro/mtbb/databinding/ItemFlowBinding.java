/*
 * Binds the item_flow layout, whose root is the app's LimitLayout, with one TextView inside. bind
 * casts the root, looks up flow_text by id and returns the holder, and both inflate overloads end
 * there.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.LimitLayout;

public final class ItemFlowBinding implements ViewBinding {
  @NonNull
  private final LimitLayout rootView;

  /**
   * Same object as rootView, taken by a cast in bind rather than found by id.
   */
  @NonNull
  public final LimitLayout flowRoot;

  @NonNull
  public final TextView flowText;

  private ItemFlowBinding(@NonNull LimitLayout rootView, @NonNull LimitLayout flowRoot,
      @NonNull TextView flowText) {
    this.rootView = rootView;
    this.flowRoot = flowRoot;
    this.flowText = flowText;
  }

  @Override
  @NonNull
  public LimitLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached. addView attaches on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFlowBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LimitLayout fails with
      // ClassCastException before flow_text is checked.
      LimitLayout flowRoot = (LimitLayout) rootView;

      id = R.id.flow_text;
      TextView flowText = rootView.findViewById(id);
      if (flowText == null) {
        break missingId;
      }

      return new ItemFlowBinding((LimitLayout) rootView, flowRoot, flowText);
    }
    // Only the flow_text lookup can break to here, so the message always names flow_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
