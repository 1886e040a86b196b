/*
 * Gives typed access to the activity_select_city_header layout: a LinearLayout root with four
 * required children, one of them a RecyclerView. inflate builds the tree and hands its root to
 * bind, which checks each ID in turn and builds the binding only when all four are found.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class ActivitySelectCityHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llLocate;

  @NonNull
  public final ImageView locationIcon;

  @NonNull
  public final RecyclerView rvHotCity;

  @NonNull
  public final TextView tvLocate;

  /**
   * Reached only from bind, so none of the arguments is null.
   */
  private ActivitySelectCityHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llLocate, @NonNull ImageView locationIcon,
      @NonNull RecyclerView rvHotCity, @NonNull TextView tvLocate) {
    this.rootView = rootView;
    this.llLocate = llLocate;
    this.locationIcon = locationIcon;
    this.rvHotCity = rvHotCity;
    this.tvLocate = tvLocate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectCityHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectCityHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below rather than here, so the returned root is the
    // layout's own view even when a parent is given.
    View root = inflater.inflate(R.layout.activity_select_city_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectCityHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out early leaves id on the missing view. For example, a layout lacking tv_locate
    // passes the first three checks and exits with id set to R.id.tv_locate.
    missingId: {
      id = R.id.ll_locate;
      LinearLayout llLocate = rootView.findViewById(id);
      if (llLocate == null) {
        break missingId;
      }

      id = R.id.location_icon;
      ImageView locationIcon = rootView.findViewById(id);
      if (locationIcon == null) {
        break missingId;
      }

      id = R.id.rv_hot_city;
      RecyclerView rvHotCity = rootView.findViewById(id);
      if (rvHotCity == null) {
        break missingId;
      }

      id = R.id.tv_locate;
      TextView tvLocate = rootView.findViewById(id);
      if (tvLocate == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivitySelectCityHeaderBinding((LinearLayout) rootView, llLocate, locationIcon,
          rvHotCity, tvLocate);
    }
    // Converts that ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
