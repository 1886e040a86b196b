/*
 * Inflates the fragment_two_three layout and gathers its required views into one object with
 * typed, non-null public fields. Both inflate overloads pass the new tree to bind. bind finds each
 * id in turn under the root and builds the object only when all of them are present. Otherwise it
 * throws and names the first id it could not find. The NestedScrollView root is returned by
 * getRoot and is also exposed as scrollView.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.module.exampage.widget.DriLicenseHeadlineListView;
import com.garmetro.mtbb.widget.BannerView;
import com.garmetro.mtbb.widget.BoldTextView;
import com.garmetro.mtbb.widget.IndicatorView;

/**
 * Every field is final and assigned once, so the object is a fixed view of the single tree passed
 * to bind.
 */
public final class FragmentTwoThreeBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final BannerView banner;

  @NonNull
  public final FrameLayout flBanner;

  @NonNull
  public final IndicatorView indicator;

  @NonNull
  public final ImageView ivAppointment;

  @NonNull
  public final ImageView ivGetScore;

  @NonNull
  public final ImageView ivGuide;

  @NonNull
  public final LinearLayout llJg;

  /**
   * rvJsjq, rvVideos1 and rvVideos2 are only located here. Their adapters and layout managers must
   * be set by whoever owns the binding.
   */
  @NonNull
  public final RecyclerView rvJsjq;

  @NonNull
  public final RecyclerView rvVideos1;

  @NonNull
  public final RecyclerView rvVideos2;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout tagLayout1;

  /**
   * Typed as ConstraintLayout, unlike tagLayout1, so the XML element with this id must be a
   * ConstraintLayout or a subclass of it, or bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout tagLayout2;

  @NonNull
  public final BoldTextView tagView1;

  @NonNull
  public final BoldTextView tagView2;

  @NonNull
  public final BoldTextView tagView3;

  @NonNull
  public final TextView tv12123;

  @NonNull
  public final TextView tvKm1;

  @NonNull
  public final TextView tvKm2;

  @NonNull
  public final TextView tvKsbz;

  @NonNull
  public final TextView tvKsgz;

  @NonNull
  public final TextView tvKslc;

  @NonNull
  public final DriLicenseHeadlineListView viewHeadline;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private FragmentTwoThreeBinding(@NonNull NestedScrollView rootView, @NonNull BannerView banner,
      @NonNull FrameLayout flBanner, @NonNull IndicatorView indicator,
      @NonNull ImageView ivAppointment, @NonNull ImageView ivGetScore, @NonNull ImageView ivGuide,
      @NonNull LinearLayout llJg, @NonNull RecyclerView rvJsjq, @NonNull RecyclerView rvVideos1,
      @NonNull RecyclerView rvVideos2, @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout tagLayout1, @NonNull ConstraintLayout tagLayout2,
      @NonNull BoldTextView tagView1, @NonNull BoldTextView tagView2, @NonNull BoldTextView tagView3,
      @NonNull TextView tv12123, @NonNull TextView tvKm1, @NonNull TextView tvKm2,
      @NonNull TextView tvKsbz, @NonNull TextView tvKsgz, @NonNull TextView tvKslc,
      @NonNull DriLicenseHeadlineListView viewHeadline) {
    this.rootView = rootView;
    this.banner = banner;
    this.flBanner = flBanner;
    this.indicator = indicator;
    this.ivAppointment = ivAppointment;
    this.ivGetScore = ivGetScore;
    this.ivGuide = ivGuide;
    this.llJg = llJg;
    this.rvJsjq = rvJsjq;
    this.rvVideos1 = rvVideos1;
    this.rvVideos2 = rvVideos2;
    this.scrollView = scrollView;
    this.tagLayout1 = tagLayout1;
    this.tagLayout2 = tagLayout2;
    this.tagView1 = tagView1;
    this.tagView2 = tagView2;
    this.tagView3 = tagView3;
    this.tv12123 = tv12123;
    this.tvKm1 = tvKm1;
    this.tvKm2 = tvKm2;
    this.tvKsbz = tvKsbz;
    this.tvKsgz = tvKsgz;
    this.tvKslc = tvKslc;
    this.viewHeadline = viewHeadline;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTwoThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTwoThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the inflated root and not parent.
    // Attaching, when asked for, is done by hand on the next line, and it requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_two_three, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTwoThreeBinding bind(@NonNull View rootView) {
    // Stays in scope after the labeled block, so the throw can report which lookup failed.
    int id;
    // A null result breaks to the code after this block, and the return is skipped. The lookups
    // run one at a time, so only the first missing id is reported.
    missingId: {
      id = R.id.banner;
      BannerView banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.fl_banner;
      FrameLayout flBanner = rootView.findViewById(id);
      if (flBanner == null) {
        break missingId;
      }

      id = R.id.indicator;
      IndicatorView indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.iv_appointment;
      ImageView ivAppointment = rootView.findViewById(id);
      if (ivAppointment == null) {
        break missingId;
      }

      id = R.id.iv_get_score;
      ImageView ivGetScore = rootView.findViewById(id);
      if (ivGetScore == null) {
        break missingId;
      }

      id = R.id.iv_guide;
      ImageView ivGuide = rootView.findViewById(id);
      if (ivGuide == null) {
        break missingId;
      }

      id = R.id.ll_jg;
      LinearLayout llJg = rootView.findViewById(id);
      if (llJg == null) {
        break missingId;
      }

      id = R.id.rv_jsjq;
      RecyclerView rvJsjq = rootView.findViewById(id);
      if (rvJsjq == null) {
        break missingId;
      }

      id = R.id.rv_videos1;
      RecyclerView rvVideos1 = rootView.findViewById(id);
      if (rvVideos1 == null) {
        break missingId;
      }

      id = R.id.rv_videos2;
      RecyclerView rvVideos2 = rootView.findViewById(id);
      if (rvVideos2 == null) {
        break missingId;
      }

      // Reuses the root as the scroll view, so scrollView and getRoot are one object.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.tag_layout1;
      LinearLayout tagLayout1 = rootView.findViewById(id);
      if (tagLayout1 == null) {
        break missingId;
      }

      id = R.id.tag_layout2;
      ConstraintLayout tagLayout2 = rootView.findViewById(id);
      if (tagLayout2 == null) {
        break missingId;
      }

      id = R.id.tag_view1;
      BoldTextView tagView1 = rootView.findViewById(id);
      if (tagView1 == null) {
        break missingId;
      }

      id = R.id.tag_view2;
      BoldTextView tagView2 = rootView.findViewById(id);
      if (tagView2 == null) {
        break missingId;
      }

      id = R.id.tag_view3;
      BoldTextView tagView3 = rootView.findViewById(id);
      if (tagView3 == null) {
        break missingId;
      }

      id = R.id.tv_12123;
      TextView tv12123 = rootView.findViewById(id);
      if (tv12123 == null) {
        break missingId;
      }

      id = R.id.tv_km1;
      TextView tvKm1 = rootView.findViewById(id);
      if (tvKm1 == null) {
        break missingId;
      }

      id = R.id.tv_km2;
      TextView tvKm2 = rootView.findViewById(id);
      if (tvKm2 == null) {
        break missingId;
      }

      id = R.id.tv_ksbz;
      TextView tvKsbz = rootView.findViewById(id);
      if (tvKsbz == null) {
        break missingId;
      }

      id = R.id.tv_ksgz;
      TextView tvKsgz = rootView.findViewById(id);
      if (tvKsgz == null) {
        break missingId;
      }

      id = R.id.tv_kslc;
      TextView tvKslc = rootView.findViewById(id);
      if (tvKslc == null) {
        break missingId;
      }

      id = R.id.view_headline;
      DriLicenseHeadlineListView viewHeadline = rootView.findViewById(id);
      if (viewHeadline == null) {
        break missingId;
      }

      // Reached only when all the lookups are non-null, which upholds the @NonNull on every field.
      return new FragmentTwoThreeBinding((NestedScrollView) rootView, banner, flBanner, indicator,
          ivAppointment, ivGetScore, ivGuide, llJg, rvJsjq, rvVideos1, rvVideos2, scrollView,
          tagLayout1, tagLayout2, tagView1, tagView2, tagView3, tv12123, tvKm1, tvKm2, tvKsbz,
          tvKsgz, tvKslc, viewHeadline);
    }
    // getResourceName gives the full package:type/entry name for the failing id, for example
    // ending in "id/rv_videos2" when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
