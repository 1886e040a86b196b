/*
 * Holds typed references to the views of the myhead layout: a LinearLayout root with one ImageView
 * and two TextViews. Both inflate overloads end in bind, which looks up each child by id and
 * builds the holder only when all three are found, so a caller with an already inflated tree can
 * call bind directly. The fields are final and set once, in the private constructor.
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
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class MyheadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView fullicon;

  @NonNull
  public final TextView headDate;

  @NonNull
  public final TextView headMsg;

  private MyheadBinding(@NonNull LinearLayout rootView, @NonNull ImageView fullicon,
      @NonNull TextView headDate, @NonNull TextView headMsg) {
    this.rootView = rootView;
    this.fullicon = fullicon;
    this.headDate = headDate;
    this.headMsg = headMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyheadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyheadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own root instead of
    // parent, which bind needs; parent only supplies layout params here, and when attachToParent
    // is true it must be non-null for addView.
    View root = inflater.inflate(R.layout.myhead, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyheadBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.fullicon;
      ImageView fullicon = rootView.findViewById(id);
      if (fullicon == null) {
        break missingId;
      }

      id = R.id.headDate;
      TextView headDate = rootView.findViewById(id);
      if (headDate == null) {
        break missingId;
      }

      id = R.id.headMsg;
      TextView headMsg = rootView.findViewById(id);
      if (headMsg == null) {
        break missingId;
      }

      return new MyheadBinding((LinearLayout) rootView, fullicon, headDate, headMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
