/*
 * Inflates the fragment_one_four layout and wraps it in an object that holds a typed, non-null
 * reference to each view it needs. Callers use inflate to build the view tree, or bind when the
 * tree already exists, and read the public fields instead of calling findViewById. bind looks up
 * every required id before it builds the object. If any id is absent, it throws at once, so a
 * binding never exists half-filled. getRoot hands back the NestedScrollView at the top of the
 * layout, which is also exposed as scrollView.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.module.exampage.widget.DriLicenseHeadlineListView;
import com.garmetro.mtbb.module.mine.widget.WidgetVipInfoLayout;
import com.garmetro.mtbb.widget.BannerView;
import com.garmetro.mtbb.widget.BoldTextView;
import com.garmetro.mtbb.widget.DriLicenseZskcView;
import com.garmetro.mtbb.widget.IndicatorView;

/**
 * Each field is final and set once in the constructor, so a binding stays tied to the single view
 * tree that bind checked.
 */
public final class FragmentOneFourBinding implements ViewBinding {
  /**
   * Holds the same NestedScrollView instance as scrollView, kept private so that getRoot is the
   * ViewBinding way to reach it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final BannerView banner;

  @NonNull
  public final DriLicenseZskcView driKcms;

  @NonNull
  public final FrameLayout flBanner;

  @NonNull
  public final FrameLayout flMnks;

  @NonNull
  public final FrameLayout flSxlx;

  @NonNull
  public final IndicatorView indicator;

  @NonNull
  public final ImageView ivAppointment;

  @NonNull
  public final ImageView ivGetScore;

  @NonNull
  public final ImageView ivGuide;

  @NonNull
  public final LinearLayout layoutTag1;

  @NonNull
  public final LinearLayout layoutTag2;

  @NonNull
  public final LinearLayout layoutTag3;

  @NonNull
  public final LinearLayout layoutTag4;

  @NonNull
  public final LinearLayout llDts;

  @NonNull
  public final LinearLayout llJg;

  @NonNull
  public final LinearLayout llPjf;

  @NonNull
  public final LinearLayout llZql;

  /**
   * Holds the layout's root itself and not a child, because bind sets it by casting the root
   * rather than searching by id.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tv12123;

  @NonNull
  public final TextView tvAvgMnks;

  @NonNull
  public final BoldTextView tvDts;

  @NonNull
  public final TextView tvGpct;

  @NonNull
  public final TextView tvMryl;

  @NonNull
  public final BoldTextView tvPjf;

  @NonNull
  public final TextView tvSjlx;

  @NonNull
  public final TextView tvSxlxProgress;

  @NonNull
  public final BoldTextView tvTgl;

  @NonNull
  public final TextView tvWdcj;

  @NonNull
  public final TextView tvWdct;

  @NonNull
  public final TextView tvWdsc;

  @NonNull
  public final TextView tvZjlx;

  @NonNull
  public final BoldTextView tvZql;

  @NonNull
  public final TextView tvZxlx;

  @NonNull
  public final DriLicenseHeadlineListView viewHeadline;

  @NonNull
  public final WidgetVipInfoLayout vipInfo;

  /**
   * The constructor is private, so bind is the only way to get an instance, and bind calls it only
   * once every lookup has returned non-null.
   */
  private FragmentOneFourBinding(@NonNull NestedScrollView rootView, @NonNull BannerView banner,
      @NonNull DriLicenseZskcView driKcms, @NonNull FrameLayout flBanner,
      @NonNull FrameLayout flMnks, @NonNull FrameLayout flSxlx, @NonNull IndicatorView indicator,
      @NonNull ImageView ivAppointment, @NonNull ImageView ivGetScore, @NonNull ImageView ivGuide,
      @NonNull LinearLayout layoutTag1, @NonNull LinearLayout layoutTag2,
      @NonNull LinearLayout layoutTag3, @NonNull LinearLayout layoutTag4, @NonNull LinearLayout llDts,
      @NonNull LinearLayout llJg, @NonNull LinearLayout llPjf, @NonNull LinearLayout llZql,
      @NonNull NestedScrollView scrollView, @NonNull TextView tv12123,
      @NonNull TextView tvAvgMnks, @NonNull BoldTextView tvDts, @NonNull TextView tvGpct,
      @NonNull TextView tvMryl, @NonNull BoldTextView tvPjf, @NonNull TextView tvSjlx,
      @NonNull TextView tvSxlxProgress, @NonNull BoldTextView tvTgl, @NonNull TextView tvWdcj,
      @NonNull TextView tvWdct, @NonNull TextView tvWdsc, @NonNull TextView tvZjlx,
      @NonNull BoldTextView tvZql, @NonNull TextView tvZxlx,
      @NonNull DriLicenseHeadlineListView viewHeadline, @NonNull WidgetVipInfoLayout vipInfo) {
    this.rootView = rootView;
    this.banner = banner;
    this.driKcms = driKcms;
    this.flBanner = flBanner;
    this.flMnks = flMnks;
    this.flSxlx = flSxlx;
    this.indicator = indicator;
    this.ivAppointment = ivAppointment;
    this.ivGetScore = ivGetScore;
    this.ivGuide = ivGuide;
    this.layoutTag1 = layoutTag1;
    this.layoutTag2 = layoutTag2;
    this.layoutTag3 = layoutTag3;
    this.layoutTag4 = layoutTag4;
    this.llDts = llDts;
    this.llJg = llJg;
    this.llPjf = llPjf;
    this.llZql = llZql;
    this.scrollView = scrollView;
    this.tv12123 = tv12123;
    this.tvAvgMnks = tvAvgMnks;
    this.tvDts = tvDts;
    this.tvGpct = tvGpct;
    this.tvMryl = tvMryl;
    this.tvPjf = tvPjf;
    this.tvSjlx = tvSjlx;
    this.tvSxlxProgress = tvSxlxProgress;
    this.tvTgl = tvTgl;
    this.tvWdcj = tvWdcj;
    this.tvWdct = tvWdct;
    this.tvWdsc = tvWdsc;
    this.tvZjlx = tvZjlx;
    this.tvZql = tvZql;
    this.tvZxlx = tvZxlx;
    this.viewHeadline = viewHeadline;
    this.vipInfo = vipInfo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOneFourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOneFourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is wanted: parent still supplies the LayoutParams,
    // but inflate then returns the inflated root and not parent, and bind needs that root.
    View root = inflater.inflate(R.layout.fragment_one_four, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every path to a binding goes through bind, so both inflate overloads fail the same way when
    // the layout lacks a view.
    return bind(root);
  }

  @NonNull
  public static FragmentOneFourBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id that failed,
    // which the error message after the block reads.
    int id;
    // Each failed lookup breaks out of this block, which skips the return and falls through to the
    // throw. Because the checks run in sequence, the error names only the first missing id.
    missingId: {
      id = R.id.banner;
      // findViewById is generic, so the assignment casts the result. A view that has this id but
      // another class throws ClassCastException here rather than returning null.
      BannerView banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.dri_kcms;
      DriLicenseZskcView driKcms = rootView.findViewById(id);
      if (driKcms == null) {
        break missingId;
      }

      id = R.id.fl_banner;
      FrameLayout flBanner = rootView.findViewById(id);
      if (flBanner == null) {
        break missingId;
      }

      id = R.id.fl_mnks;
      FrameLayout flMnks = rootView.findViewById(id);
      if (flMnks == null) {
        break missingId;
      }

      id = R.id.fl_sxlx;
      FrameLayout flSxlx = rootView.findViewById(id);
      if (flSxlx == null) {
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

      id = R.id.layout_tag1;
      LinearLayout layoutTag1 = rootView.findViewById(id);
      if (layoutTag1 == null) {
        break missingId;
      }

      id = R.id.layout_tag2;
      LinearLayout layoutTag2 = rootView.findViewById(id);
      if (layoutTag2 == null) {
        break missingId;
      }

      id = R.id.layout_tag3;
      LinearLayout layoutTag3 = rootView.findViewById(id);
      if (layoutTag3 == null) {
        break missingId;
      }

      id = R.id.layout_tag4;
      LinearLayout layoutTag4 = rootView.findViewById(id);
      if (layoutTag4 == null) {
        break missingId;
      }

      id = R.id.ll_dts;
      LinearLayout llDts = rootView.findViewById(id);
      if (llDts == null) {
        break missingId;
      }

      id = R.id.ll_jg;
      LinearLayout llJg = rootView.findViewById(id);
      if (llJg == null) {
        break missingId;
      }

      id = R.id.ll_pjf;
      LinearLayout llPjf = rootView.findViewById(id);
      if (llPjf == null) {
        break missingId;
      }

      id = R.id.ll_zql;
      LinearLayout llZql = rootView.findViewById(id);
      if (llZql == null) {
        break missingId;
      }

      // No lookup is made here. The root is cast directly, which is why scrollView and getRoot
      // return the same object.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.tv_12123;
      TextView tv12123 = rootView.findViewById(id);
      if (tv12123 == null) {
        break missingId;
      }

      id = R.id.tv_avg_mnks;
      TextView tvAvgMnks = rootView.findViewById(id);
      if (tvAvgMnks == null) {
        break missingId;
      }

      id = R.id.tv_dts;
      BoldTextView tvDts = rootView.findViewById(id);
      if (tvDts == null) {
        break missingId;
      }

      id = R.id.tv_gpct;
      TextView tvGpct = rootView.findViewById(id);
      if (tvGpct == null) {
        break missingId;
      }

      id = R.id.tv_mryl;
      TextView tvMryl = rootView.findViewById(id);
      if (tvMryl == null) {
        break missingId;
      }

      id = R.id.tv_pjf;
      BoldTextView tvPjf = rootView.findViewById(id);
      if (tvPjf == null) {
        break missingId;
      }

      id = R.id.tv_sjlx;
      TextView tvSjlx = rootView.findViewById(id);
      if (tvSjlx == null) {
        break missingId;
      }

      id = R.id.tv_sxlx_progress;
      TextView tvSxlxProgress = rootView.findViewById(id);
      if (tvSxlxProgress == null) {
        break missingId;
      }

      id = R.id.tv_tgl;
      BoldTextView tvTgl = rootView.findViewById(id);
      if (tvTgl == null) {
        break missingId;
      }

      id = R.id.tv_wdcj;
      TextView tvWdcj = rootView.findViewById(id);
      if (tvWdcj == null) {
        break missingId;
      }

      id = R.id.tv_wdct;
      TextView tvWdct = rootView.findViewById(id);
      if (tvWdct == null) {
        break missingId;
      }

      id = R.id.tv_wdsc;
      TextView tvWdsc = rootView.findViewById(id);
      if (tvWdsc == null) {
        break missingId;
      }

      id = R.id.tv_zjlx;
      TextView tvZjlx = rootView.findViewById(id);
      if (tvZjlx == null) {
        break missingId;
      }

      id = R.id.tv_zql;
      BoldTextView tvZql = rootView.findViewById(id);
      if (tvZql == null) {
        break missingId;
      }

      id = R.id.tv_zxlx;
      TextView tvZxlx = rootView.findViewById(id);
      if (tvZxlx == null) {
        break missingId;
      }

      id = R.id.view_headline;
      DriLicenseHeadlineListView viewHeadline = rootView.findViewById(id);
      if (viewHeadline == null) {
        break missingId;
      }

      id = R.id.vip_info;
      WidgetVipInfoLayout vipInfo = rootView.findViewById(id);
      if (vipInfo == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as scrollView, with the same
      // cast each time.
      return new FragmentOneFourBinding((NestedScrollView) rootView, banner, driKcms, flBanner,
          flMnks, flSxlx, indicator, ivAppointment, ivGetScore, ivGuide, layoutTag1, layoutTag2,
          layoutTag3, layoutTag4, llDts, llJg, llPjf, llZql, scrollView, tv12123, tvAvgMnks,
          tvDts, tvGpct, tvMryl, tvPjf, tvSjlx, tvSxlxProgress, tvTgl, tvWdcj, tvWdct, tvWdsc,
          tvZjlx, tvZql, tvZxlx, viewHeadline, vipInfo);
    }
    // Turns the numeric id into its full resource name, for example "<package>:id/tv_zql" when the
    // tv_zql lookup came back null, so the log names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the @NonNull promise on bind and on both
    // inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
