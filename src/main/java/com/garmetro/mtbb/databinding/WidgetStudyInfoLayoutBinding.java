/*
 * Holds references to the views of widget_study_info_layout: a LinearLayout root with four
 * LinearLayout groups, eight TextViews, two BoldTextViews and one plain View. Both inflate
 * overloads end in bind, which resolves fifteen ids in a fixed order under the root. It either
 * returns a binding with every field set or throws for the first id it cannot find. Because every
 * field is final and set in the constructor, callers can use any view without null checks once
 * they have a binding.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.BoldTextView;

public final class WidgetStudyInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llExam;

  @NonNull
  public final LinearLayout llExer;

  @NonNull
  public final LinearLayout llTgl;

  @NonNull
  public final LinearLayout llTglPass;

  @NonNull
  public final TextView tvBaseInfo;

  /**
   * Typed as BoldTextView, so the layout must declare this id with that class or a subclass, or
   * the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final BoldTextView tvCount;

  @NonNull
  public final TextView tvExamAvg;

  @NonNull
  public final BoldTextView tvExamCount;

  @NonNull
  public final TextView tvKs;

  @NonNull
  public final TextView tvKy;

  @NonNull
  public final TextView tvRightRate;

  @NonNull
  public final TextView tvTag1;

  @NonNull
  public final TextView tvTgl;

  @NonNull
  public final TextView tvTglBtn;

  /**
   * Declared as a plain View, so bind accepts any view class under this id.
   */
  @NonNull
  public final View viewBgKy;

  private WidgetStudyInfoLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llExam, @NonNull LinearLayout llExer, @NonNull LinearLayout llTgl,
      @NonNull LinearLayout llTglPass, @NonNull TextView tvBaseInfo,
      @NonNull BoldTextView tvCount, @NonNull TextView tvExamAvg, @NonNull BoldTextView tvExamCount,
      @NonNull TextView tvKs, @NonNull TextView tvKy, @NonNull TextView tvRightRate,
      @NonNull TextView tvTag1, @NonNull TextView tvTgl, @NonNull TextView tvTglBtn,
      @NonNull View viewBgKy) {
    this.rootView = rootView;
    this.llExam = llExam;
    this.llExer = llExer;
    this.llTgl = llTgl;
    this.llTglPass = llTglPass;
    this.tvBaseInfo = tvBaseInfo;
    this.tvCount = tvCount;
    this.tvExamAvg = tvExamAvg;
    this.tvExamCount = tvExamCount;
    this.tvKs = tvKs;
    this.tvKy = tvKy;
    this.tvRightRate = tvRightRate;
    this.tvTag1 = tvTag1;
    this.tvTgl = tvTgl;
    this.tvTglBtn = tvTglBtn;
    this.viewBgKy = viewBgKy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetStudyInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetStudyInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of the parent, which bind
    // needs to cast to LinearLayout. Attaching happens by hand below, so attachToParent true with
    // a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.widget_study_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetStudyInfoLayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss. For example, if both tvKs and tvTag1
      // are absent, only tvKs is reported, because it is searched first.
      id = R.id.llExam;
      LinearLayout llExam = rootView.findViewById(id);
      if (llExam == null) {
        break missingId;
      }

      id = R.id.llExer;
      LinearLayout llExer = rootView.findViewById(id);
      if (llExer == null) {
        break missingId;
      }

      id = R.id.llTgl;
      LinearLayout llTgl = rootView.findViewById(id);
      if (llTgl == null) {
        break missingId;
      }

      id = R.id.llTglPass;
      LinearLayout llTglPass = rootView.findViewById(id);
      if (llTglPass == null) {
        break missingId;
      }

      id = R.id.tvBaseInfo;
      TextView tvBaseInfo = rootView.findViewById(id);
      if (tvBaseInfo == null) {
        break missingId;
      }

      id = R.id.tvCount;
      BoldTextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvExamAvg;
      TextView tvExamAvg = rootView.findViewById(id);
      if (tvExamAvg == null) {
        break missingId;
      }

      id = R.id.tvExamCount;
      // findViewById casts to the declared type at assignment, so a plain TextView under this id
      // would throw ClassCastException rather than break to the missing-id path.
      BoldTextView tvExamCount = rootView.findViewById(id);
      if (tvExamCount == null) {
        break missingId;
      }

      id = R.id.tvKs;
      TextView tvKs = rootView.findViewById(id);
      if (tvKs == null) {
        break missingId;
      }

      id = R.id.tvKy;
      TextView tvKy = rootView.findViewById(id);
      if (tvKy == null) {
        break missingId;
      }

      id = R.id.tvRightRate;
      TextView tvRightRate = rootView.findViewById(id);
      if (tvRightRate == null) {
        break missingId;
      }

      id = R.id.tvTag1;
      TextView tvTag1 = rootView.findViewById(id);
      if (tvTag1 == null) {
        break missingId;
      }

      id = R.id.tvTgl;
      TextView tvTgl = rootView.findViewById(id);
      if (tvTgl == null) {
        break missingId;
      }

      id = R.id.tvTglBtn;
      TextView tvTglBtn = rootView.findViewById(id);
      if (tvTglBtn == null) {
        break missingId;
      }

      id = R.id.viewBgKy;
      View viewBgKy = rootView.findViewById(id);
      if (viewBgKy == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root class throws
      // ClassCastException here.
      return new WidgetStudyInfoLayoutBinding((LinearLayout) rootView, llExam, llExer, llTgl,
          llTglPass, tvBaseInfo, tvCount, tvExamAvg, tvExamCount, tvKs, tvKy, tvRightRate, tvTag1,
          tvTgl, tvTglBtn, viewBgKy);
    }
    // Reached only through a break, so id holds the one lookup that returned null. getResourceName
    // turns it into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
