/*
 * Binds the layout_dri_license_headline_list layout: a LinearLayout root holding a RecyclerView, a
 * ConstraintLayout, a BoldTextView and a TextView. inflate produces the tree and calls bind. bind
 * exposes the root a second time as lyHeadlineList, then requires four children by id. It throws
 * with the first missing child's resource name.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.BoldTextView;

public final class LayoutDriLicenseHeadlineListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lyHeadlineList;

  @NonNull
  public final RecyclerView rvHeadline;

  @NonNull
  public final ConstraintLayout tagLayout3;

  @NonNull
  public final BoldTextView tagView3;

  @NonNull
  public final TextView tvMore;

  /**
   * lyHeadlineList and rootView receive the same object from bind.
   */
  private LayoutDriLicenseHeadlineListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lyHeadlineList, @NonNull RecyclerView rvHeadline,
      @NonNull ConstraintLayout tagLayout3, @NonNull BoldTextView tagView3,
      @NonNull TextView tvMore) {
    this.rootView = rootView;
    this.lyHeadlineList = lyHeadlineList;
    this.rvHeadline = rvHeadline;
    this.tagLayout3 = tagLayout3;
    this.tagView3 = tagView3;
    this.tvMore = tvMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDriLicenseHeadlineListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDriLicenseHeadlineListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params only. Attaching is done below with addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_dri_license_headline_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDriLicenseHeadlineListBinding bind(@NonNull View rootView) {
    // Leaving the labeled block early reports the id of the first missing view.
    int id;
    missingId: {
      // Cast from the root without a lookup, so this step sets no id and cannot break out of the
      // block.
      LinearLayout lyHeadlineList = (LinearLayout) rootView;

      // This is the first assignment to id, and every break below follows an assignment. That way
      // the code after the block always sees the id that failed.
      id = R.id.rv_headline;
      RecyclerView rvHeadline = rootView.findViewById(id);
      if (rvHeadline == null) {
        break missingId;
      }

      id = R.id.tag_layout3;
      ConstraintLayout tagLayout3 = rootView.findViewById(id);
      if (tagLayout3 == null) {
        break missingId;
      }

      id = R.id.tag_view3;
      // The result is typed as BoldTextView, so a view with this id of another class throws
      // ClassCastException here rather than reaching the null check.
      BoldTextView tagView3 = rootView.findViewById(id);
      if (tagView3 == null) {
        break missingId;
      }

      // Example: if rv_headline, tag_layout3 and tag_view3 are found but tv_more is not, the
      // message names tv_more.
      id = R.id.tv_more;
      TextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      // lyHeadlineList is passed alongside the same root cast again, so both constructor slots
      // refer to one view.
      return new LayoutDriLicenseHeadlineListBinding((LinearLayout) rootView, lyHeadlineList,
          rvHeadline, tagLayout3, tagView3, tvMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
