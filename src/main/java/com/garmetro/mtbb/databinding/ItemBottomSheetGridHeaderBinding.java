/*
 * Binds the bottom sheet grid header layout, a relative layout with one text view. The header
 * layout field is not looked up but is the root view itself cast to RelativeLayout, so
 * answerSheetStickyHeaderLayout and getRoot return the same object. bind looks up only the text
 * view and throws if it is missing.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class ItemBottomSheetGridHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same view as rootView; bind sets both from the one root.
   */
  @NonNull
  public final RelativeLayout answerSheetStickyHeaderLayout;

  @NonNull
  public final TextView answerSheetStickyTv;

  private ItemBottomSheetGridHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout answerSheetStickyHeaderLayout,
      @NonNull TextView answerSheetStickyTv) {
    this.rootView = rootView;
    this.answerSheetStickyHeaderLayout = answerSheetStickyHeaderLayout;
    this.answerSheetStickyTv = answerSheetStickyTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomSheetGridHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBottomSheetGridHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bottom_sheet_grid_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomSheetGridHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException rather than the missing-view exception.
      RelativeLayout answerSheetStickyHeaderLayout = (RelativeLayout) rootView;

      id = R.id.answer_sheet_sticky_tv;
      TextView answerSheetStickyTv = rootView.findViewById(id);
      if (answerSheetStickyTv == null) {
        break missingId;
      }

      return new ItemBottomSheetGridHeaderBinding((RelativeLayout) rootView,
          answerSheetStickyHeaderLayout, answerSheetStickyTv);
    }
    // id can only be answer_sheet_sticky_tv here, since it is the sole lookup that breaks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
