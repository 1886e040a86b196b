/*
 * Gives typed access to the search_city_item_list views: a RelativeLayout root, a TextView and a
 * plain View. Callers use inflate to build a fresh tree, optionally attached to parent, or bind to
 * wrap an existing one; bind checks tv_city_name and then view_line, and only when both exist does
 * the private constructor store them in final fields.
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

public final class SearchCityItemListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvCityName;

  @NonNull
  public final View viewLine;

  private SearchCityItemListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvCityName, @NonNull View viewLine) {
    this.rootView = rootView;
    this.tvCityName = tvCityName;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchCityItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchCityItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_city_item_list, parent, false);
    // attachToParent true with a null parent fails here with NullPointerException, since parent is
    // dereferenced without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchCityItemListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tv_city_name;
      TextView tvCityName = rootView.findViewById(id);
      if (tvCityName == null) {
        break missingId;
      }

      id = R.id.view_line;
      // viewLine is held as a plain View, so any widget type under view_line satisfies this
      // lookup; only its absence fails.
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      return new SearchCityItemListBinding((RelativeLayout) rootView, tvCityName, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
