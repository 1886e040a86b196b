/*
 * Binds the views of the widget_exam_view layout to typed fields under a FrameLayout root. inflate
 * builds the tree from the layout resource and passes it to bind, which looks up nineteen views by
 * id in field order and hands them to the private constructor. One more field, root, is never
 * looked up: it is the root view itself cast to FrameLayout, so root and rootView name the same
 * object. Each public field of an instance is non-null, since the constructor is reached only
 * after every lookup succeeded. A missing id makes bind throw a NullPointerException carrying that
 * id's resource name.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.AutoLineSpacingTextView;

public final class WidgetExamViewBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as the public root field.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView answerTvShare;

  @NonNull
  public final ConstraintLayout clDtjq;

  @NonNull
  public final FrameLayout flMask;

  @NonNull
  public final LinearLayout flTitle;

  @NonNull
  public final LinearLayout flTitle2;

  @NonNull
  public final ImageView ivQuestionPic;

  @NonNull
  public final LinearLayout llAnalysisContainer;

  @NonNull
  public final LinearLayout llAnswerContainer;

  @NonNull
  public final LinearLayout llMediaContainer;

  @NonNull
  public final LinearLayout llOptionsContainer;

  /**
   * Not found by id: bind assigns the root view itself, so this is identical to getRoot().
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView tag1;

  @NonNull
  public final TextureView textureView;

  @NonNull
  public final TextView tvAnswer;

  /**
   * Declared as the app's AutoLineSpacingTextView, so the view found under tvAnswerAnalysis must
   * be of that class; tvDtjq and tvQuestion follow the same rule.
   */
  @NonNull
  public final AutoLineSpacingTextView tvAnswerAnalysis;

  @NonNull
  public final AutoLineSpacingTextView tvDtjq;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final AutoLineSpacingTextView tvQuestion;

  @NonNull
  public final ImageView vipbs;

  /**
   * root and rootView arrive as separate arguments, but bind passes the same view for both.
   */
  private WidgetExamViewBinding(@NonNull FrameLayout rootView, @NonNull TextView answerTvShare,
      @NonNull ConstraintLayout clDtjq, @NonNull FrameLayout flMask,
      @NonNull LinearLayout flTitle, @NonNull LinearLayout flTitle2,
      @NonNull ImageView ivQuestionPic, @NonNull LinearLayout llAnalysisContainer,
      @NonNull LinearLayout llAnswerContainer, @NonNull LinearLayout llMediaContainer,
      @NonNull LinearLayout llOptionsContainer, @NonNull FrameLayout root, @NonNull TextView tag1,
      @NonNull TextureView textureView, @NonNull TextView tvAnswer,
      @NonNull AutoLineSpacingTextView tvAnswerAnalysis, @NonNull AutoLineSpacingTextView tvDtjq,
      @NonNull TextView tvFeedback, @NonNull TextView tvOk,
      @NonNull AutoLineSpacingTextView tvQuestion, @NonNull ImageView vipbs) {
    this.rootView = rootView;
    this.answerTvShare = answerTvShare;
    this.clDtjq = clDtjq;
    this.flMask = flMask;
    this.flTitle = flTitle;
    this.flTitle2 = flTitle2;
    this.ivQuestionPic = ivQuestionPic;
    this.llAnalysisContainer = llAnalysisContainer;
    this.llAnswerContainer = llAnswerContainer;
    this.llMediaContainer = llMediaContainer;
    this.llOptionsContainer = llOptionsContainer;
    this.root = root;
    this.tag1 = tag1;
    this.textureView = textureView;
    this.tvAnswer = tvAnswer;
    this.tvAnswerAnalysis = tvAnswerAnalysis;
    this.tvDtjq = tvDtjq;
    this.tvFeedback = tvFeedback;
    this.tvOk = tvOk;
    this.tvQuestion = tvQuestion;
    this.vipbs = vipbs;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetExamViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root without container layout params and unattached.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static WidgetExamViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so parent only shapes the root's layout params;
    // attaching is done by addView when requested.
    View root = inflater.inflate(R.layout.widget_exam_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups stop at the first null, so later ids are never queried. With tvDtjq missing, the
   * fourteen lookups ahead of it succeed, id stays at tvDtjq, and the exception names it.
   */
  @NonNull
  public static WidgetExamViewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.answerTvShare;
      TextView answerTvShare = rootView.findViewById(id);
      if (answerTvShare == null) {
        break missingId;
      }

      id = R.id.clDtjq;
      ConstraintLayout clDtjq = rootView.findViewById(id);
      if (clDtjq == null) {
        break missingId;
      }

      id = R.id.flMask;
      FrameLayout flMask = rootView.findViewById(id);
      if (flMask == null) {
        break missingId;
      }

      id = R.id.flTitle;
      LinearLayout flTitle = rootView.findViewById(id);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.flTitle2;
      LinearLayout flTitle2 = rootView.findViewById(id);
      if (flTitle2 == null) {
        break missingId;
      }

      id = R.id.ivQuestionPic;
      ImageView ivQuestionPic = rootView.findViewById(id);
      if (ivQuestionPic == null) {
        break missingId;
      }

      id = R.id.llAnalysisContainer;
      LinearLayout llAnalysisContainer = rootView.findViewById(id);
      if (llAnalysisContainer == null) {
        break missingId;
      }

      id = R.id.llAnswerContainer;
      LinearLayout llAnswerContainer = rootView.findViewById(id);
      if (llAnswerContainer == null) {
        break missingId;
      }

      id = R.id.llMediaContainer;
      LinearLayout llMediaContainer = rootView.findViewById(id);
      if (llMediaContainer == null) {
        break missingId;
      }

      id = R.id.llOptionsContainer;
      LinearLayout llOptionsContainer = rootView.findViewById(id);
      if (llOptionsContainer == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not a FrameLayout throws ClassCastException
      // here, before tag1 and the later ids are checked.
      FrameLayout root = (FrameLayout) rootView;

      // tag1 is looked up like the others; nothing in bind treats it differently.
      id = R.id.tag1;
      TextView tag1 = rootView.findViewById(id);
      if (tag1 == null) {
        break missingId;
      }

      id = R.id.textureView;
      TextureView textureView = rootView.findViewById(id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.tvAnswer;
      TextView tvAnswer = rootView.findViewById(id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.tvAnswerAnalysis;
      AutoLineSpacingTextView tvAnswerAnalysis = rootView.findViewById(id);
      if (tvAnswerAnalysis == null) {
        break missingId;
      }

      id = R.id.tvDtjq;
      AutoLineSpacingTextView tvDtjq = rootView.findViewById(id);
      if (tvDtjq == null) {
        break missingId;
      }

      id = R.id.tvFeedback;
      TextView tvFeedback = rootView.findViewById(id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tvOk;
      TextView tvOk = rootView.findViewById(id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      AutoLineSpacingTextView tvQuestion = rootView.findViewById(id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.vipbs;
      ImageView vipbs = rootView.findViewById(id);
      if (vipbs == null) {
        break missingId;
      }

      // The first argument casts rootView again; it and root are the same view, so both fields end
      // up equal.
      return new WidgetExamViewBinding((FrameLayout) rootView, answerTvShare, clDtjq, flMask,
          flTitle, flTitle2, ivQuestionPic, llAnalysisContainer, llAnswerContainer,
          llMediaContainer, llOptionsContainer, root, tag1, textureView, tvAnswer, tvAnswerAnalysis,
          tvDtjq, tvFeedback, tvOk, tvQuestion, vipbs);
    }
    // Reached only via break; id still holds the last id tried, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
