/*
 * Holds typed references to the views of the dialog_review_mock_exam layout, so callers can reach
 * them without doing their own lookups. Both inflate overloads build the view tree from that
 * layout and pass its root to bind. bind finds nine required views by id. It then either wraps
 * them with the root in a new instance, or throws an exception naming the first view it could not
 * find. Callers read the public final fields and use getRoot as the view to show.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.AutoLineSpacingTextView;
import com.garmetro.mtbb.widget.DrawableCenterTextView;

public final class DialogReviewMockExamBinding implements ViewBinding {
  /**
   * Kept private and returned only by getRoot; it is the same view bind received, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSure;

  @NonNull
  public final ImageView ivQuestionPic;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final SurfaceView surfaceViewQuestion;

  @NonNull
  public final AutoLineSpacingTextView tvOption;

  @NonNull
  public final AutoLineSpacingTextView tvQuestion;

  @NonNull
  public final DrawableCenterTextView tvRightAnswer;

  @NonNull
  public final DrawableCenterTextView tvSelfAnswer;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so instances come only from bind, which reaches this call only after every lookup has
   * returned a non-null view.
   */
  private DialogReviewMockExamBinding(@NonNull LinearLayout rootView, @NonNull Button btnSure,
      @NonNull ImageView ivQuestionPic, @NonNull LinearLayout llTime,
      @NonNull SurfaceView surfaceViewQuestion, @NonNull AutoLineSpacingTextView tvOption,
      @NonNull AutoLineSpacingTextView tvQuestion, @NonNull DrawableCenterTextView tvRightAnswer,
      @NonNull DrawableCenterTextView tvSelfAnswer, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.ivQuestionPic = ivQuestionPic;
    this.llTime = llTime;
    this.surfaceViewQuestion = surfaceViewQuestion;
    this.tvOption = tvOption;
    this.tvQuestion = tvQuestion;
    this.tvRightAnswer = tvRightAnswer;
    this.tvSelfAnswer = tvSelfAnswer;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReviewMockExamBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and nothing attaches it, so
    // the caller must add getRoot to a window or view group itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReviewMockExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is fixed at false here, so the parent only supplies layout params, and the
    // result is always the layout's own root rather than the parent. Attaching happens separately
    // below, so passing true with a null parent fails with a NullPointerException on addView.
    View root = inflater.inflate(R.layout.dialog_review_mock_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReviewMockExamBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed check breaks out of this block to the throw below, so only the first missing
    // view is reported. For example, if btn_sure and iv_question_pic are found but ll_time is not,
    // id still holds R.id.ll_time when control leaves.
    missingId: {
      id = R.id.btn_sure;
      Button btnSure = rootView.findViewById(id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.iv_question_pic;
      ImageView ivQuestionPic = rootView.findViewById(id);
      if (ivQuestionPic == null) {
        break missingId;
      }

      id = R.id.ll_time;
      LinearLayout llTime = rootView.findViewById(id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.surfaceView_question;
      SurfaceView surfaceViewQuestion = rootView.findViewById(id);
      if (surfaceViewQuestion == null) {
        break missingId;
      }

      id = R.id.tv_option;
      AutoLineSpacingTextView tvOption = rootView.findViewById(id);
      if (tvOption == null) {
        break missingId;
      }

      id = R.id.tv_question;
      AutoLineSpacingTextView tvQuestion = rootView.findViewById(id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tv_right_answer;
      DrawableCenterTextView tvRightAnswer = rootView.findViewById(id);
      if (tvRightAnswer == null) {
        break missingId;
      }

      id = R.id.tv_self_answer;
      DrawableCenterTextView tvSelfAnswer = rootView.findViewById(id);
      if (tvSelfAnswer == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException. A view found with
      // a matching id but a different class fails the same way at its typed assignment above.
      return new DialogReviewMockExamBinding((LinearLayout) rootView, btnSure, ivQuestionPic,
          llTime, surfaceViewQuestion, tvOption, tvQuestion, tvRightAnswer, tvSelfAnswer, tvTime);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows which
    // layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
