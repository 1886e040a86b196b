/*
 * Exposes the views of the activity_exam_course_detail layout as typed fields. inflate creates the
 * view tree from that layout, optionally adds it to a parent, and passes the root to bind. bind
 * resolves six children by ID in declaration order and returns a binding only when all are
 * present. The first lookup that returns null ends the search and raises an exception naming that
 * ID. The layout therefore needs two RecyclerViews, a stage RelativeLayout and its text, and a
 * toolbar image and title.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class ActivityExamCourseDetailBinding implements ViewBinding {
  /**
   * Root of the inflated layout, held as a RelativeLayout. bind casts the incoming view to that
   * type when it constructs the binding.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView courseDetailRecyclerView;

  @NonNull
  public final TextView courseDetailStageTxt;

  @NonNull
  public final RecyclerView courseProgressRecyclerView;

  /**
   * A RelativeLayout found by ID inside the root, separate from rootView. The two differ even
   * though they share a type.
   */
  @NonNull
  public final RelativeLayout rlCourseDetailStage;

  @NonNull
  public final ImageView vipToolbarBackImg;

  @NonNull
  public final TextView vipToolbarTitleTxt;

  private ActivityExamCourseDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView courseDetailRecyclerView,
      @NonNull TextView courseDetailStageTxt,
      @NonNull RecyclerView courseProgressRecyclerView,
      @NonNull RelativeLayout rlCourseDetailStage,
      @NonNull ImageView vipToolbarBackImg,
      @NonNull TextView vipToolbarTitleTxt) {
    this.rootView = rootView;
    this.courseDetailRecyclerView = courseDetailRecyclerView;
    this.courseDetailStageTxt = courseDetailStageTxt;
    this.courseProgressRecyclerView = courseProgressRecyclerView;
    this.rlCourseDetailStage = rlCourseDetailStage;
    this.vipToolbarBackImg = vipToolbarBackImg;
    this.vipToolbarTitleTxt = vipToolbarTitleTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExamCourseDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is built without container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExamCourseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to derive layout params for the root. Attaching happens afterwards
    // and only on request, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_exam_course_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExamCourseDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each step records its ID in id before calling findViewById. For example, if both
    // RecyclerViews are found but rl_course_detail_stage is missing, id holds that ID at the
    // break, and the toolbar views are never checked.
    missingId: {
      id = R.id.course_detail_recyclerView;
      RecyclerView courseDetailRecyclerView = rootView.findViewById(id);
      if (courseDetailRecyclerView == null) {
        break missingId;
      }

      id = R.id.course_detail_stage_txt;
      TextView courseDetailStageTxt = rootView.findViewById(id);
      if (courseDetailStageTxt == null) {
        break missingId;
      }

      id = R.id.course_progress_recyclerView;
      RecyclerView courseProgressRecyclerView = rootView.findViewById(id);
      if (courseProgressRecyclerView == null) {
        break missingId;
      }

      id = R.id.rl_course_detail_stage;
      RelativeLayout rlCourseDetailStage = rootView.findViewById(id);
      if (rlCourseDetailStage == null) {
        break missingId;
      }

      id = R.id.vip_toolbar_back_img;
      ImageView vipToolbarBackImg = rootView.findViewById(id);
      if (vipToolbarBackImg == null) {
        break missingId;
      }

      id = R.id.vip_toolbar_title_txt;
      TextView vipToolbarTitleTxt = rootView.findViewById(id);
      if (vipToolbarTitleTxt == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. The root cast throws
      // ClassCastException if the layout's top-level view is not a RelativeLayout.
      return new ActivityExamCourseDetailBinding((RelativeLayout) rootView,
          courseDetailRecyclerView, courseDetailStageTxt, courseProgressRecyclerView,
          rlCourseDetailStage, vipToolbarBackImg, vipToolbarTitleTxt);
    }
    // Converts the recorded ID to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
