/*
 * Holds typed references to the views of the fragment_main_exam layout. Its LinearLayout root
 * contains two tab layouts from different libraries, a city label, a ViewPager and a status bar
 * view. inflate produces a detached root, adds it to the given parent only when asked, and passes
 * it to bind. bind looks each child up by id in declaration order, so the first missing one
 * decides the error, and only a complete set reaches the private constructor.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.BoldTextView;

public final class FragmentMainExamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SlidingScaleTabLayout slidingTabLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final BoldTextView tvCity;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Kept as a plain View, so any widget class may carry this id without a cast failure.
   */
  @NonNull
  public final View viewStatusBar;

  private FragmentMainExamBinding(@NonNull LinearLayout rootView,
      @NonNull SlidingScaleTabLayout slidingTabLayout, @NonNull TabLayout tabLayout,
      @NonNull BoldTextView tvCity, @NonNull ViewPager viewPager, @NonNull View viewStatusBar) {
    this.rootView = rootView;
    this.slidingTabLayout = slidingTabLayout;
    this.tabLayout = tabLayout;
    this.tvCity = tvCity;
    this.viewPager = viewPager;
    this.viewStatusBar = viewStatusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainExamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false still returns the layout root, which bind needs; the parent
    // is used only to build layout params.
    View root = inflater.inflate(R.layout.fragment_main_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainExamBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.slidingTabLayout;
      // A view found under this id but of another class throws ClassCastException rather than the
      // missing-view error.
      SlidingScaleTabLayout slidingTabLayout = (SlidingScaleTabLayout) rootView.findViewById(id);
      if (slidingTabLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvCity;
      BoldTextView tvCity = (BoldTextView) rootView.findViewById(id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = (ViewPager) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewStatusBar;
      View viewStatusBar = rootView.findViewById(id);
      if (viewStatusBar == null) {
        break missingId;
      }

      return new FragmentMainExamBinding((LinearLayout) rootView, slidingTabLayout, tabLayout,
          tvCity, viewPager, viewStatusBar);
    }
    // Reached only through a break, when id holds the first absent view; for example id/tabLayout
    // if the sliding tab layout was found but the tab layout was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
