/*
 * Gives typed access to the five required child views of the activity_headlines layout, so callers
 * need no lookups of their own. Either inflate method builds the layout and passes its root to
 * bind. bind looks up each child by id in a fixed order and creates the holder only when all five
 * are found. Otherwise it throws, naming the first id that was absent. Every field is final and
 * set once by the private constructor, so a returned instance never changes.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.BoldTextView;
import com.garmetro.ybscrollmenu.widget.YBScrollMenu;

public final class ActivityHeadlinesBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot. bind casts it to LinearLayout only after
   * all lookups pass, so a different root type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ViewPager tabVp;

  @NonNull
  public final BoldTextView tvTitle;

  @NonNull
  public final YBScrollMenu ybScrollMenu;

  /**
   * Private, so bind is the only way to get an instance, and bind has already confirmed that every
   * argument is non-null.
   */
  private ActivityHeadlinesBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivMore, @NonNull ViewPager tabVp, @NonNull BoldTextView tvTitle,
      @NonNull YBScrollMenu ybScrollMenu) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivMore = ivMore;
    this.tabVp = tabVp;
    this.tvTitle = tvTitle;
    this.ybScrollMenu = ybScrollMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHeadlinesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeadlinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false lets the inflater build layout params suited to that
    // parent but leaves attaching to the next step. A true attachToParent therefore requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_headlines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHeadlinesBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Each step stores its id before the lookup, so a break leaves id holding the one view that
    // was absent and skips the constructor. For example, with ivBack found and ivMore missing,
    // control leaves the block with id equal to R.id.ivMore.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.tabVp;
      ViewPager tabVp = rootView.findViewById(id);
      if (tabVp == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      BoldTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.ybScrollMenu;
      YBScrollMenu ybScrollMenu = rootView.findViewById(id);
      if (ybScrollMenu == null) {
        break missingId;
      }

      // Reached only when all five lookups returned a view.
      return new ActivityHeadlinesBinding((LinearLayout) rootView, ivBack, ivMore, tabVp, tvTitle,
          ybScrollMenu);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
