/*
 * Binds the fragment_enroll layout and exposes fourteen of its views as public final fields.
 * inflate builds the tree from the layout and hands the root to bind. bind looks up each id in a
 * fixed order and either constructs the instance or throws a NullPointerException naming the first
 * id it could not find. A returned instance therefore always has every field non-null, and getRoot
 * gives the LinearLayout to attach or return from the fragment.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.BannerView;
import com.garmetro.mtbb.widget.BoldTextView;
import com.garmetro.mtbb.widget.IndicatorView;

public final class FragmentEnrollBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * BannerView and IndicatorView are app widgets, so the views with these ids must be declared as
   * those classes, or their typed assignments in bind throw ClassCastException.
   */
  @NonNull
  public final BannerView banner;

  @NonNull
  public final FrameLayout flBmxz;

  @NonNull
  public final FrameLayout flCjwt;

  @NonNull
  public final FrameLayout flCsm;

  @NonNull
  public final FrameLayout flFy;

  @NonNull
  public final FrameLayout flHead;

  @NonNull
  public final FrameLayout flKfbz;

  @NonNull
  public final FrameLayout flKsnr;

  @NonNull
  public final FrameLayout flZjgl;

  @NonNull
  public final IndicatorView indicator;

  /**
   * A NestedScrollView from androidx core; only its presence is checked, and nothing here
   * configures its scrolling.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final BoldTextView tvTitle;

  @NonNull
  public final TextView tvTitle2;

  /**
   * Declared as plain View, so any widget type carrying view_status_bar satisfies the lookup; only
   * its presence is enforced.
   */
  @NonNull
  public final View viewStatusBar;

  /**
   * Private, so instances come only from bind after all fourteen lookups returned views; the
   * parameter order must match bind's argument order.
   */
  private FragmentEnrollBinding(@NonNull LinearLayout rootView, @NonNull BannerView banner,
      @NonNull FrameLayout flBmxz, @NonNull FrameLayout flCjwt, @NonNull FrameLayout flCsm,
      @NonNull FrameLayout flFy, @NonNull FrameLayout flHead, @NonNull FrameLayout flKfbz,
      @NonNull FrameLayout flKsnr, @NonNull FrameLayout flZjgl, @NonNull IndicatorView indicator,
      @NonNull NestedScrollView scrollView, @NonNull BoldTextView tvTitle,
      @NonNull TextView tvTitle2, @NonNull View viewStatusBar) {
    this.rootView = rootView;
    this.banner = banner;
    this.flBmxz = flBmxz;
    this.flCjwt = flCjwt;
    this.flCsm = flCsm;
    this.flFy = flFy;
    this.flHead = flHead;
    this.flKfbz = flKfbz;
    this.flKsnr = flKsnr;
    this.flZjgl = flZjgl;
    this.indicator = indicator;
    this.scrollView = scrollView;
    this.tvTitle = tvTitle;
    this.tvTitle2 = tvTitle2;
    this.viewStatusBar = viewStatusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnrollBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and the caller
    // must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is fixed at false, so the parent only supplies layout params; addView below
    // attaches when asked, and it needs a non-null parent then.
    View root = inflater.inflate(R.layout.fragment_enroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnrollBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed check jumps past the return to the throw, leaving id at the failed lookup. For
    // example, if banner and fl_bmxz exist but fl_cjwt does not, the message names fl_cjwt and the
    // remaining eleven lookups never run.
    missingId: {
      id = R.id.banner;
      BannerView banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.fl_bmxz;
      FrameLayout flBmxz = rootView.findViewById(id);
      if (flBmxz == null) {
        break missingId;
      }

      id = R.id.fl_cjwt;
      FrameLayout flCjwt = rootView.findViewById(id);
      if (flCjwt == null) {
        break missingId;
      }

      id = R.id.fl_csm;
      FrameLayout flCsm = rootView.findViewById(id);
      if (flCsm == null) {
        break missingId;
      }

      id = R.id.fl_fy;
      FrameLayout flFy = rootView.findViewById(id);
      if (flFy == null) {
        break missingId;
      }

      id = R.id.fl_head;
      FrameLayout flHead = rootView.findViewById(id);
      if (flHead == null) {
        break missingId;
      }

      id = R.id.fl_kfbz;
      FrameLayout flKfbz = rootView.findViewById(id);
      if (flKfbz == null) {
        break missingId;
      }

      id = R.id.fl_ksnr;
      FrameLayout flKsnr = rootView.findViewById(id);
      if (flKsnr == null) {
        break missingId;
      }

      id = R.id.fl_zjgl;
      FrameLayout flZjgl = rootView.findViewById(id);
      if (flZjgl == null) {
        break missingId;
      }

      id = R.id.indicator;
      IndicatorView indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      // findViewById searches the whole tree under the root, so this view may sit at any depth.
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      BoldTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      TextView tvTitle2 = rootView.findViewById(id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = R.id.view_status_bar;
      View viewStatusBar = rootView.findViewById(id);
      if (viewStatusBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException; it runs only after
      // every lookup above has succeeded.
      return new FragmentEnrollBinding((LinearLayout) rootView, banner, flBmxz, flCjwt, flCsm,
          flFy, flHead, flKfbz, flKsnr, flZjgl, indicator, scrollView, tvTitle, tvTitle2,
          viewStatusBar);
    }
    // getResourceName turns the id left by the failed lookup into its full name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
