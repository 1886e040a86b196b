/*
 * Binds the layout_banner layout, whose LinearLayout root contains an AutoScrollViewPager. inflate
 * builds the tree and hands it to bind. bind requires only the pager to be found by id, and it
 * reuses the root itself as the second exposed layout.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.AutoScrollViewPager;

public final class LayoutBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoScrollViewPager autoScrollVp;

  /**
   * This field and the private root field hold the same object, so getRoot and lyBanner are
   * interchangeable.
   */
  @NonNull
  public final LinearLayout lyBanner;

  private LayoutBannerBinding(@NonNull LinearLayout rootView,
      @NonNull AutoScrollViewPager autoScrollVp, @NonNull LinearLayout lyBanner) {
    this.rootView = rootView;
    this.autoScrollVp = autoScrollVp;
    this.lyBanner = lyBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBannerBinding bind(@NonNull View rootView) {
    // id records which lookup is running so the code after the block can name the missing view.
    // With only one lookup here, the error can only ever name auto_scroll_vp.
    int id;
    missingId: {
      id = R.id.auto_scroll_vp;
      AutoScrollViewPager autoScrollVp = rootView.findViewById(id);
      if (autoScrollVp == null) {
        break missingId;
      }

      // Taken straight from the root with no id lookup, so this step cannot fail. A
      // non-LinearLayout root throws ClassCastException at this point.
      LinearLayout lyBanner = (LinearLayout) rootView;

      return new LayoutBannerBinding((LinearLayout) rootView, autoScrollVp, lyBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
