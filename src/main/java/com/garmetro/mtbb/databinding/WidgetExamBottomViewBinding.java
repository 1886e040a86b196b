/*
 * Binds widget_exam_bottom_view, whose root is a LinearLayout, to a holder of twenty-six child
 * views, one of them a StickyGridHeadersGridView from the stickygridheaders library. inflate
 * builds the tree and passes it to bind. bind looks up each id in a fixed order and either throws
 * a NullPointerException naming the first one missing or passes all the views to the private
 * constructor. The public fields are final and set only there, so a constructed binding never
 * holds a null view.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public final class WidgetExamBottomViewBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that class; getRoot returns the same type
   * so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The layout must declare a CheckBox or a subclass under ck_collect, or the implicit cast in
   * bind throws ClassCastException.
   */
  @NonNull
  public final CheckBox ckCollect;

  @NonNull
  public final ImageView examSubmit;

  /**
   * A library widget type: the view under the gridView id must be exactly this class or a
   * subclass, since bind assigns the lookup result straight to this type.
   */
  @NonNull
  public final StickyGridHeadersGridView gridView;

  @NonNull
  public final ImageView iconCount;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivErrorIcon;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivRightIcon;

  @NonNull
  public final ImageView ivWrong;

  /**
   * line and viewPlaceHolder are plain Views, so any widget class under those ids binds.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llCollect;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlAnswerCardContent;

  @NonNull
  public final RelativeLayout rlAnswerCardTitle;

  /**
   * Declared as FrameLayout while the neighbouring rl fields are RelativeLayout; the layout's
   * widget under rl_bottom_header must match this type for bind's cast to succeed.
   */
  @NonNull
  public final FrameLayout rlBottomHeader;

  @NonNull
  public final RelativeLayout rlBottomHeaderSituation;

  @NonNull
  public final RelativeLayout rlTips;

  @NonNull
  public final TextView tvAnswerCardTitle;

  @NonNull
  public final TextView tvClearRecord;

  @NonNull
  public final TextView tvExamCount;

  @NonNull
  public final TextView tvExamRight;

  @NonNull
  public final TextView tvExamWrong;

  @NonNull
  public final TextView tvRightCountPanel;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvWrongCountPanel;

  @NonNull
  public final View viewPlaceHolder;

  /**
   * Private, so only bind creates instances, after checking every argument for null; the
   * constructor does no checks itself.
   */
  private WidgetExamBottomViewBinding(@NonNull LinearLayout rootView, @NonNull CheckBox ckCollect,
      @NonNull ImageView examSubmit, @NonNull StickyGridHeadersGridView gridView,
      @NonNull ImageView iconCount, @NonNull ImageView ivCancel, @NonNull ImageView ivErrorIcon,
      @NonNull ImageView ivRight, @NonNull ImageView ivRightIcon, @NonNull ImageView ivWrong,
      @NonNull View line, @NonNull LinearLayout llCollect, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout rlAnswerCardContent, @NonNull RelativeLayout rlAnswerCardTitle,
      @NonNull FrameLayout rlBottomHeader, @NonNull RelativeLayout rlBottomHeaderSituation,
      @NonNull RelativeLayout rlTips, @NonNull TextView tvAnswerCardTitle,
      @NonNull TextView tvClearRecord, @NonNull TextView tvExamCount, @NonNull TextView tvExamRight,
      @NonNull TextView tvExamWrong, @NonNull TextView tvRightCountPanel, @NonNull TextView tvTips,
      @NonNull TextView tvWrongCountPanel, @NonNull View viewPlaceHolder) {
    this.rootView = rootView;
    this.ckCollect = ckCollect;
    this.examSubmit = examSubmit;
    this.gridView = gridView;
    this.iconCount = iconCount;
    this.ivCancel = ivCancel;
    this.ivErrorIcon = ivErrorIcon;
    this.ivRight = ivRight;
    this.ivRightIcon = ivRightIcon;
    this.ivWrong = ivWrong;
    this.line = line;
    this.llCollect = llCollect;
    this.progressBar = progressBar;
    this.rlAnswerCardContent = rlAnswerCardContent;
    this.rlAnswerCardTitle = rlAnswerCardTitle;
    this.rlBottomHeader = rlBottomHeader;
    this.rlBottomHeaderSituation = rlBottomHeaderSituation;
    this.rlTips = rlTips;
    this.tvAnswerCardTitle = tvAnswerCardTitle;
    this.tvClearRecord = tvClearRecord;
    this.tvExamCount = tvExamCount;
    this.tvExamRight = tvExamRight;
    this.tvExamWrong = tvExamWrong;
    this.tvRightCountPanel = tvRightCountPanel;
    this.tvTips = tvTips;
    this.tvWrongCountPanel = tvWrongCountPanel;
    this.viewPlaceHolder = viewPlaceHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetExamBottomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetExamBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params and the returned view is the
    // layout's own LinearLayout root.
    View root = inflater.inflate(R.layout.widget_exam_bottom_view, parent, false);
    // Requires a non-null parent when attachToParent is true; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetExamBottomViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // For example, if the gridView id is absent, ck_collect and exam_submit pass, the third check
    // breaks, and the message names gridView; later ids are never looked up.
    missingId: {
      id = R.id.ck_collect;
      CheckBox ckCollect = rootView.findViewById(id);
      if (ckCollect == null) {
        break missingId;
      }

      id = R.id.exam_submit;
      ImageView examSubmit = rootView.findViewById(id);
      if (examSubmit == null) {
        break missingId;
      }

      // The id name here is camel-case gridView, and the layout must use exactly that name for
      // R.id.gridView to match.
      id = R.id.gridView;
      StickyGridHeadersGridView gridView = rootView.findViewById(id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.icon_count;
      ImageView iconCount = rootView.findViewById(id);
      if (iconCount == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_error_icon;
      ImageView ivErrorIcon = rootView.findViewById(id);
      if (ivErrorIcon == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.iv_right_icon;
      ImageView ivRightIcon = rootView.findViewById(id);
      if (ivRightIcon == null) {
        break missingId;
      }

      id = R.id.iv_wrong;
      ImageView ivWrong = rootView.findViewById(id);
      if (ivWrong == null) {
        break missingId;
      }

      // R.id values are app-wide, so another layout may use the same line id; the search is scoped
      // to this rootView, so only this layout's view is found.
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_collect;
      LinearLayout llCollect = rootView.findViewById(id);
      if (llCollect == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_answer_card_content;
      RelativeLayout rlAnswerCardContent = rootView.findViewById(id);
      if (rlAnswerCardContent == null) {
        break missingId;
      }

      id = R.id.rl_answer_card_title;
      RelativeLayout rlAnswerCardTitle = rootView.findViewById(id);
      if (rlAnswerCardTitle == null) {
        break missingId;
      }

      // Cast to FrameLayout on assignment, so the view under rl_bottom_header must be a
      // FrameLayout.
      id = R.id.rl_bottom_header;
      FrameLayout rlBottomHeader = rootView.findViewById(id);
      if (rlBottomHeader == null) {
        break missingId;
      }

      id = R.id.rl_bottom_header_situation;
      RelativeLayout rlBottomHeaderSituation = rootView.findViewById(id);
      if (rlBottomHeaderSituation == null) {
        break missingId;
      }

      id = R.id.rl_tips;
      RelativeLayout rlTips = rootView.findViewById(id);
      if (rlTips == null) {
        break missingId;
      }

      id = R.id.tv_answer_card_title;
      TextView tvAnswerCardTitle = rootView.findViewById(id);
      if (tvAnswerCardTitle == null) {
        break missingId;
      }

      id = R.id.tv_clear_record;
      TextView tvClearRecord = rootView.findViewById(id);
      if (tvClearRecord == null) {
        break missingId;
      }

      id = R.id.tv_exam_count;
      TextView tvExamCount = rootView.findViewById(id);
      if (tvExamCount == null) {
        break missingId;
      }

      id = R.id.tv_exam_right;
      TextView tvExamRight = rootView.findViewById(id);
      if (tvExamRight == null) {
        break missingId;
      }

      id = R.id.tv_exam_wrong;
      TextView tvExamWrong = rootView.findViewById(id);
      if (tvExamWrong == null) {
        break missingId;
      }

      id = R.id.tv_right_count_panel;
      TextView tvRightCountPanel = rootView.findViewById(id);
      if (tvRightCountPanel == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_wrong_count_panel;
      TextView tvWrongCountPanel = rootView.findViewById(id);
      if (tvWrongCountPanel == null) {
        break missingId;
      }

      id = R.id.view_place_holder;
      View viewPlaceHolder = rootView.findViewById(id);
      if (viewPlaceHolder == null) {
        break missingId;
      }

      // The root cast to LinearLayout runs only after all twenty-six lookups succeed; any other
      // root class throws ClassCastException here.
      return new WidgetExamBottomViewBinding((LinearLayout) rootView, ckCollect, examSubmit,
          gridView, iconCount, ivCancel, ivErrorIcon, ivRight, ivRightIcon, ivWrong, line,
          llCollect, progressBar, rlAnswerCardContent, rlAnswerCardTitle, rlBottomHeader,
          rlBottomHeaderSituation, rlTips, tvAnswerCardTitle, tvClearRecord, tvExamCount,
          tvExamRight, tvExamWrong, tvRightCountPanel, tvTips, tvWrongCountPanel, viewPlaceHolder);
    }
    // getResourceName converts the failing numeric id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
