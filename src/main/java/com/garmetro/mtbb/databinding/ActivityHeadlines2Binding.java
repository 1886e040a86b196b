/*
 * Gives typed access to the views of the activity_headlines2 layout, including a PtrFrameLayout
 * and a ListView. The inflate overloads inflate that layout and hand it to bind. bind looks up six
 * child ids in order and throws, naming the first one missing. The remaining field, root, is not
 * looked up at all: it is the bound root view itself.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.BoldTextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class ActivityHeadlines2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ListView lvHeadlines;

  @NonNull
  public final PtrFrameLayout ptrFrameHeadlines;

  /**
   * Holds the same object as rootView and getRoot, because bind takes it from the root cast and
   * not from an id lookup, so it can never trigger the missing-view error.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final BoldTextView tvTitle;

  /**
   * Private, so instances come only from bind, after every looked-up view has been checked for
   * null.
   */
  private ActivityHeadlines2Binding(@NonNull LinearLayout rootView, @NonNull RelativeLayout bar,
      @NonNull ImageView ivBack, @NonNull ListView lvHeadlines,
      @NonNull PtrFrameLayout ptrFrameHeadlines, @NonNull LinearLayout root,
      @NonNull TextView tvNoData, @NonNull BoldTextView tvTitle) {
    this.rootView = rootView;
    this.bar = bar;
    this.ivBack = ivBack;
    this.lvHeadlines = lvHeadlines;
    this.ptrFrameHeadlines = ptrFrameHeadlines;
    this.root = root;
    this.tvNoData = tvNoData;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHeadlines2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeadlines2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout must have a LinearLayout root that contains every id bind()
    // looks up, or bind() throws.
    View root = inflater.inflate(R.layout.activity_headlines2, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHeadlines2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any break leaves this block for the throw below. id then still holds the id whose lookup
    // returned null.
    missingId: {
      id = R.id.bar;
      RelativeLayout bar = rootView.findViewById(id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.lv_headlines;
      ListView lvHeadlines = rootView.findViewById(id);
      if (lvHeadlines == null) {
        break missingId;
      }

      id = R.id.ptr_frame_headlines;
      PtrFrameLayout ptrFrameHeadlines = rootView.findViewById(id);
      if (ptrFrameHeadlines == null) {
        break missingId;
      }

      // Casting here means a root that is not a LinearLayout fails with ClassCastException after
      // the first four lookups, before tv_no_data and tv_title are checked.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tv_no_data;
      TextView tvNoData = rootView.findViewById(id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // The result is cast to BoldTextView. A plain TextView under tv_title would throw
      // ClassCastException instead of taking the missing-view path.
      BoldTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // root and the cast rootView are the same object, so the binding stores that view twice:
      // once privately and once in the public root field.
      return new ActivityHeadlines2Binding((LinearLayout) rootView, bar, ivBack, lvHeadlines,
          ptrFrameHeadlines, root, tvNoData, tvTitle);
    }
    // Only reachable by break. getResourceName gives the package:type/entry form of the failed id
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
