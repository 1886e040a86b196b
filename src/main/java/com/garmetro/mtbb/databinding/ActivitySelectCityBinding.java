/*
 * Gives typed access to the views of the activity_select_city layout: a LinearLayout root plus ten
 * required children, among them an EditText, two ListViews and two LinearLayouts. inflate turns
 * the layout into a view tree and hands its root to bind. bind resolves each child by ID and only
 * then calls the private constructor, so a returned instance never holds a null field.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class ActivitySelectCityBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etEdtSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBtnCancelSearch;

  @NonNull
  public final ListView listView;

  /**
   * listView and lvSearchCity share a type, so only their IDs tell them apart; swapping those IDs
   * in the layout would still bind without error.
   */
  @NonNull
  public final ListView lvSearchCity;

  @NonNull
  public final LinearLayout lyLayout;

  @NonNull
  public final LinearLayout lySearchCity;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, with arguments it has already checked for null.
   */
  private ActivitySelectCityBinding(@NonNull LinearLayout rootView, @NonNull EditText etEdtSearch,
      @NonNull ImageView ivBack, @NonNull ImageView ivBtnCancelSearch,
      @NonNull ListView listView, @NonNull ListView lvSearchCity,
      @NonNull LinearLayout lyLayout, @NonNull LinearLayout lySearchCity,
      @NonNull RelativeLayout rlHeader, @NonNull TextView tvCancel, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etEdtSearch = etEdtSearch;
    this.ivBack = ivBack;
    this.ivBtnCancelSearch = ivBtnCancelSearch;
    this.listView = listView;
    this.lvSearchCity = lvSearchCity;
    this.lyLayout = lyLayout;
    this.lySearchCity = lySearchCity;
    this.rlHeader = rlHeader;
    this.tvCancel = tvCancel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the result is a detached view tree that the caller
   * must place itself.
   */
  @NonNull
  public static ActivitySelectCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root, which is what bind expects;
    // with true it would return parent instead.
    View root = inflater.inflate(R.layout.activity_select_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectCityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order from et_edt_search to tv_title. The first null ends the block
    // with id still naming that view, and the exception below reports only that one even if later
    // views are also absent.
    missingId: {
      id = R.id.et_edt_search;
      EditText etEdtSearch = rootView.findViewById(id);
      if (etEdtSearch == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_btn_cancel_search;
      ImageView ivBtnCancelSearch = rootView.findViewById(id);
      if (ivBtnCancelSearch == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.lv_search_city;
      ListView lvSearchCity = rootView.findViewById(id);
      if (lvSearchCity == null) {
        break missingId;
      }

      id = R.id.ly_layout;
      LinearLayout lyLayout = rootView.findViewById(id);
      if (lyLayout == null) {
        break missingId;
      }

      id = R.id.ly_search_city;
      LinearLayout lySearchCity = rootView.findViewById(id);
      if (lySearchCity == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout rlHeader = rootView.findViewById(id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivitySelectCityBinding((LinearLayout) rootView, etEdtSearch, ivBack,
          ivBtnCancelSearch, listView, lvSearchCity, lyLayout, lySearchCity, rlHeader, tvCancel,
          tvTitle);
    }
    // Builds the exception text from the resource name, for example one ending in id/tv_cancel
    // when that lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
