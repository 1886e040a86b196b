/*
 * Gives typed access to the twenty required views of the activity_mock_exam layout, whose top view
 * must be a ConstraintLayout. The inflate overloads create the layout and pass its root to bind.
 * bind locates every child by id in a set order and only then calls the private constructor. If
 * any lookup returns null, bind stops there and throws a NullPointerException naming that id.
 * Instances are never rebuilt or updated; a new view tree needs a new bind call.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.module.mockexam.ui.widget.MockCardView;
import com.garmetro.mtbb.module.mockexam.ui.widget.MockExamView;

public final class ActivityMockExamBinding implements ViewBinding {
  /**
   * Holds the same object bind received, after its cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btLast;

  @NonNull
  public final Button btNext;

  @NonNull
  public final Button btSubmit;

  @NonNull
  public final FrameLayout clBottom;

  @NonNull
  public final LinearLayout clContent;

  @NonNull
  public final LinearLayout clLeft;

  @NonNull
  public final LinearLayout clRight;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivQuestionPic;

  @NonNull
  public final ImageView ivUserPic;

  /**
   * The custom view fields are typed to their own classes, so bind's findViewById calls infer
   * those types. A view with a matching id but another class would fail with a ClassCastException
   * during lookup.
   */
  @NonNull
  public final MockCardView mockCardview;

  @NonNull
  public final MockExamView mockExamView;

  @NonNull
  public final SurfaceView surfaceViewQuestion;

  @NonNull
  public final TextView tvCx;

  @NonNull
  public final TextView tvKc;

  @NonNull
  public final TextView tvKm;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSex;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTip;

  /**
   * Private; called only from bind once all twenty lookups succeeded, so no argument is ever null.
   */
  private ActivityMockExamBinding(@NonNull ConstraintLayout rootView, @NonNull Button btLast,
      @NonNull Button btNext, @NonNull Button btSubmit, @NonNull FrameLayout clBottom,
      @NonNull LinearLayout clContent, @NonNull LinearLayout clLeft, @NonNull LinearLayout clRight,
      @NonNull ImageView ivBack, @NonNull ImageView ivQuestionPic, @NonNull ImageView ivUserPic,
      @NonNull MockCardView mockCardview, @NonNull MockExamView mockExamView,
      @NonNull SurfaceView surfaceViewQuestion, @NonNull TextView tvCx, @NonNull TextView tvKc,
      @NonNull TextView tvKm, @NonNull TextView tvName, @NonNull TextView tvSex,
      @NonNull TextView tvTime, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.btLast = btLast;
    this.btNext = btNext;
    this.btSubmit = btSubmit;
    this.clBottom = clBottom;
    this.clContent = clContent;
    this.clLeft = clLeft;
    this.clRight = clRight;
    this.ivBack = ivBack;
    this.ivQuestionPic = ivQuestionPic;
    this.ivUserPic = ivUserPic;
    this.mockCardview = mockCardview;
    this.mockExamView = mockExamView;
    this.surfaceViewQuestion = surfaceViewQuestion;
    this.tvCx = tvCx;
    this.tvKc = tvKc;
    this.tvKm = tvKm;
    this.tvName = tvName;
    this.tvSex = tvSex;
    this.tvTime = tvTime;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for an unparented, unattached root; the returned binding's getRoot has no parent
   * until the caller adds it.
   */
  @NonNull
  public static ActivityMockExamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMockExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here. Attachment happens below, so the returned
    // value stays the layout's top view and not parent.
    View root = inflater.inflate(R.layout.activity_mock_exam, parent, false);
    // True attachToParent with a null parent would fail at addView, so callers that attach must
    // pass a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the activity_mock_exam root: its descendants are searched by id and it is
   * cast to ConstraintLayout after all lookups pass.
   */
  @NonNull
  public static ActivityMockExamBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out and is reported by id.
    int id;
    missingId: {
      // Each id assignment precedes its lookup so a break leaves id pointing at the absent view.
      // For example, if bt_next and tv_time are both missing, bt_last is found, id becomes
      // R.id.bt_next, and only bt_next is reported.
      id = R.id.bt_last;
      Button btLast = rootView.findViewById(id);
      if (btLast == null) {
        break missingId;
      }

      id = R.id.bt_next;
      Button btNext = rootView.findViewById(id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.bt_submit;
      Button btSubmit = rootView.findViewById(id);
      if (btSubmit == null) {
        break missingId;
      }

      id = R.id.cl_bottom;
      FrameLayout clBottom = rootView.findViewById(id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.cl_content;
      LinearLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_left;
      LinearLayout clLeft = rootView.findViewById(id);
      if (clLeft == null) {
        break missingId;
      }

      id = R.id.cl_right;
      LinearLayout clRight = rootView.findViewById(id);
      if (clRight == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_questionPic;
      ImageView ivQuestionPic = rootView.findViewById(id);
      if (ivQuestionPic == null) {
        break missingId;
      }

      id = R.id.iv_userPic;
      ImageView ivUserPic = rootView.findViewById(id);
      if (ivUserPic == null) {
        break missingId;
      }

      id = R.id.mock_cardview;
      MockCardView mockCardview = rootView.findViewById(id);
      if (mockCardview == null) {
        break missingId;
      }

      id = R.id.mock_exam_view;
      MockExamView mockExamView = rootView.findViewById(id);
      if (mockExamView == null) {
        break missingId;
      }

      // The SurfaceView is required like every other child. A layout variant without
      // surface_view_question cannot be bound by this class.
      id = R.id.surface_view_question;
      SurfaceView surfaceViewQuestion = rootView.findViewById(id);
      if (surfaceViewQuestion == null) {
        break missingId;
      }

      id = R.id.tv_cx;
      TextView tvCx = rootView.findViewById(id);
      if (tvCx == null) {
        break missingId;
      }

      id = R.id.tv_kc;
      TextView tvKc = rootView.findViewById(id);
      if (tvKc == null) {
        break missingId;
      }

      id = R.id.tv_km;
      TextView tvKm = rootView.findViewById(id);
      if (tvKm == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_sex;
      TextView tvSex = rootView.findViewById(id);
      if (tvSex == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // Final lookup. When it succeeds, all twenty references are known to be non-null.
      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      // The constructor arguments follow the field order, which differs from nothing here but must
      // stay aligned with the constructor's parameter list.
      return new ActivityMockExamBinding((ConstraintLayout) rootView, btLast, btNext, btSubmit,
          clBottom, clContent, clLeft, clRight, ivBack, ivQuestionPic, ivUserPic, mockCardview,
          mockExamView, surfaceViewQuestion, tvCx, tvKc, tvKm, tvName, tvSex, tvTime, tvTip);
    }
    // Reached only through a break. getResourceName converts the failing numeric id into its
    // package:type/entry form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
