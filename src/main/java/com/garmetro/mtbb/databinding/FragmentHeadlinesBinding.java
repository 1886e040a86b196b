/*
 * Wraps the fragment_headlines layout in final typed fields: a RelativeLayout holding a ListView,
 * a PtrFrameLayout and a no-data TextView. Callers either go through inflate, which inflates
 * detached, attaches on request and delegates to bind, or call bind on a tree already inflated.
 * bind checks the three children in a fixed order and fails on the first absent one.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class FragmentHeadlinesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView lvHeadlines;

  @NonNull
  public final PtrFrameLayout ptrFrameHeadlines;

  /**
   * Refers to the same RelativeLayout as rootView and getRoot.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvNoData;

  private FragmentHeadlinesBinding(@NonNull RelativeLayout rootView, @NonNull ListView lvHeadlines,
      @NonNull PtrFrameLayout ptrFrameHeadlines, @NonNull RelativeLayout root,
      @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.lvHeadlines = lvHeadlines;
    this.ptrFrameHeadlines = ptrFrameHeadlines;
    this.root = root;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHeadlinesBinding inflate(@NonNull LayoutInflater inflater) {
    // Nothing attaches the view here, so whoever shows it must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHeadlinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_headlines, parent, false);
    if (attachToParent) {
      // Added only after inflating detached, so bind receives the layout root and not the parent;
      // a null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHeadlinesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.lvHeadlines;
      ListView lvHeadlines = (ListView) rootView.findViewById(id);
      if (lvHeadlines == null) {
        break missingId;
      }

      id = R.id.ptrFrameHeadlines;
      PtrFrameLayout ptrFrameHeadlines = (PtrFrameLayout) rootView.findViewById(id);
      if (ptrFrameHeadlines == null) {
        break missingId;
      }

      // A cast of the root, not a lookup, so a root of another class throws ClassCastException
      // rather than the missing-view error.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tvNoData;
      TextView tvNoData = (TextView) rootView.findViewById(id);
      if (tvNoData == null) {
        break missingId;
      }

      return new FragmentHeadlinesBinding((RelativeLayout) rootView, lvHeadlines, ptrFrameHeadlines,
          root, tvNoData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
