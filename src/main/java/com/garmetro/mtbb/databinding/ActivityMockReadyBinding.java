/*
 * Holds typed references to the views of the activity_mock_ready layout, so callers can reach them
 * without doing their own lookups. Both inflate overloads build the view tree and pass its root to
 * bind, which looks up each required child by ID and only then calls the private constructor. A
 * binding therefore exists only when every listed child was found. Every reference is final and
 * set once, so a binding stays tied to the single tree it was built from.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.AutoLineSpacingTextView;

public final class ActivityMockReadyBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind casts the passed view to ConstraintLayout,
   * so binding a tree with any other root type throws a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btOk;

  @NonNull
  public final FrameLayout flBtnOk;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivExamReadyTopImg;

  /**
   * Typed as the app's own text view subclass, so bind needs the view under this ID to be of that
   * class; any other class fails with a ClassCastException at the assignment.
   */
  @NonNull
  public final AutoLineSpacingTextView tvMessage;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTip2;

  @NonNull
  public final TextView tvTitle;

  private ActivityMockReadyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btOk,
      @NonNull FrameLayout flBtnOk, @NonNull ImageView ivBack, @NonNull ImageView ivExamReadyTopImg,
      @NonNull AutoLineSpacingTextView tvMessage, @NonNull TextView tvName,
      @NonNull TextView tvNumber, @NonNull TextView tvTip, @NonNull TextView tvTip2,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btOk = btOk;
    this.flBtnOk = flBtnOk;
    this.ivBack = ivBack;
    this.ivExamReadyTopImg = ivExamReadyTopImg;
    this.tvMessage = tvMessage;
    this.tvName = tvName;
    this.tvNumber = tvNumber;
    this.tvTip = tvTip;
    this.tvTip2 = tvTip2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMockReadyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached, ready to be set as content or added later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMockReadyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always passed as false, so the parent only supplies layout params here and inflate
    // returns the layout root rather than the parent. The addView below does any attaching, and
    // bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_mock_ready, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws a NullPointerException, so
      // attaching needs a real container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMockReadyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id naming exactly the view
    // that was missing. Checks run in field order and stop at the first miss; for example, if
    // iv_back and tv_title are both absent, only iv_back is reported.
    missingId: {
      id = R.id.bt_ok;
      TextView btOk = rootView.findViewById(id);
      if (btOk == null) {
        break missingId;
      }

      id = R.id.fl_btn_ok;
      FrameLayout flBtnOk = rootView.findViewById(id);
      if (flBtnOk == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_exam_ready_top_img;
      ImageView ivExamReadyTopImg = rootView.findViewById(id);
      if (ivExamReadyTopImg == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      AutoLineSpacingTextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = rootView.findViewById(id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_tip2;
      TextView tvTip2 = rootView.findViewById(id);
      if (tvTip2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view.
      return new ActivityMockReadyBinding((ConstraintLayout) rootView, btOk, flBtnOk, ivBack,
          ivExamReadyTopImg, tvMessage, tvName, tvNumber, tvTip, tvTip2, tvTitle);
    }
    // Turns the numeric ID of the first missing view into its resource name, so the exception
    // message says which view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
