/*
 * Binds the activity_practice_vip_exam layout to eighteen final, typed child references and its
 * ConstraintLayout root. Callers use an inflate overload, which builds the tree and passes its
 * root to bind, or call bind on an already inflated tree. bind looks up every child by ID in field
 * order and calls the private constructor only once all of them are found. On the first miss it
 * stops and throws an exception naming that ID, so a binding never holds a partial set of views.
 * The references never change after construction, so a binding belongs to exactly one inflated
 * tree.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class ActivityPracticeVipExamBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so a layout with another root type throws a
   * ClassCastException before any field is set.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds an AndroidX CardView. The view under cd_content must be that class, or the assignment in
   * bind throws a ClassCastException.
   */
  @NonNull
  public final CardView cdContent;

  /**
   * A ConstraintLayout inside the tree, kept separate from the root field. It is found through its
   * own ID, not through the root's cast.
   */
  @NonNull
  public final ConstraintLayout clPass;

  @NonNull
  public final FrameLayout flPhoto;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPhoto;

  /**
   * Typed as the AndroidX NestedScrollView, so a plain ScrollView under this ID fails the
   * assignment in bind.
   */
  @NonNull
  public final NestedScrollView scrollview;

  /**
   * Despite its name, this field is a LinearLayout, and bind requires the view under the toolbar
   * ID to be one.
   */
  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView tvBeginExam;

  @NonNull
  public final TextView tvCtgz;

  @NonNull
  public final TextView tvExamTitle;

  @NonNull
  public final TextView tvHgbz;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final TextView tvKsbz;

  @NonNull
  public final TextView tvKskm;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvPassRate;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvZjcx;

  private ActivityPracticeVipExamBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cdContent, @NonNull ConstraintLayout clPass, @NonNull FrameLayout flPhoto,
      @NonNull ImageView ivBack, @NonNull ImageView ivPhoto, @NonNull NestedScrollView scrollview,
      @NonNull LinearLayout toolbar, @NonNull TextView tvBeginExam, @NonNull TextView tvCtgz,
      @NonNull TextView tvExamTitle, @NonNull TextView tvHgbz, @NonNull TextView tvIntro,
      @NonNull TextView tvKsbz, @NonNull TextView tvKskm, @NonNull TextView tvNickname,
      @NonNull TextView tvPassRate, @NonNull TextView tvTitle, @NonNull TextView tvZjcx) {
    this.rootView = rootView;
    this.cdContent = cdContent;
    this.clPass = clPass;
    this.flPhoto = flPhoto;
    this.ivBack = ivBack;
    this.ivPhoto = ivPhoto;
    this.scrollview = scrollview;
    this.toolbar = toolbar;
    this.tvBeginExam = tvBeginExam;
    this.tvCtgz = tvCtgz;
    this.tvExamTitle = tvExamTitle;
    this.tvHgbz = tvHgbz;
    this.tvIntro = tvIntro;
    this.tvKsbz = tvKsbz;
    this.tvKskm = tvKskm;
    this.tvNickname = tvNickname;
    this.tvPassRate = tvPassRate;
    this.tvTitle = tvTitle;
    this.tvZjcx = tvZjcx;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPracticeVipExamBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving the root free for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPracticeVipExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always passed as false, so inflate returns the layout root rather than the parent.
    // The parent only supplies layout params, and attaching is handled by the branch below.
    View root = inflater.inflate(R.layout.activity_practice_vip_exam, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPracticeVipExamBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each search the ID is stored in id, so leaving the block by break keeps the ID of the
    // view that was missing. The eighteen lookups run in field order and stop at the first null.
    // For example, if tv_ctgz and tv_zjcx are both missing, only tv_ctgz is reported, because the
    // search stops before it reaches tv_zjcx.
    missingId: {
      id = R.id.cd_content;
      CardView cdContent = rootView.findViewById(id);
      if (cdContent == null) {
        break missingId;
      }

      id = R.id.cl_pass;
      ConstraintLayout clPass = rootView.findViewById(id);
      if (clPass == null) {
        break missingId;
      }

      id = R.id.fl_photo;
      FrameLayout flPhoto = rootView.findViewById(id);
      if (flPhoto == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.scrollview;
      NestedScrollView scrollview = rootView.findViewById(id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_begin_exam;
      TextView tvBeginExam = rootView.findViewById(id);
      if (tvBeginExam == null) {
        break missingId;
      }

      id = R.id.tv_ctgz;
      TextView tvCtgz = rootView.findViewById(id);
      if (tvCtgz == null) {
        break missingId;
      }

      id = R.id.tv_exam_title;
      TextView tvExamTitle = rootView.findViewById(id);
      if (tvExamTitle == null) {
        break missingId;
      }

      id = R.id.tv_hgbz;
      TextView tvHgbz = rootView.findViewById(id);
      if (tvHgbz == null) {
        break missingId;
      }

      id = R.id.tv_intro;
      TextView tvIntro = rootView.findViewById(id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.tv_ksbz;
      TextView tvKsbz = rootView.findViewById(id);
      if (tvKsbz == null) {
        break missingId;
      }

      id = R.id.tv_kskm;
      TextView tvKskm = rootView.findViewById(id);
      if (tvKskm == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_pass_rate;
      TextView tvPassRate = rootView.findViewById(id);
      if (tvPassRate == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_zjcx;
      TextView tvZjcx = rootView.findViewById(id);
      if (tvZjcx == null) {
        break missingId;
      }

      // Runs only when all eighteen lookups returned a view.
      return new ActivityPracticeVipExamBinding((ConstraintLayout) rootView, cdContent, clPass,
          flPhoto, ivBack, ivPhoto, scrollview, toolbar, tvBeginExam, tvCtgz, tvExamTitle, tvHgbz,
          tvIntro, tvKsbz, tvKskm, tvNickname, tvPassRate, tvTitle, tvZjcx);
    }
    // Looks up the resource name for the first missing ID, so the exception message names the view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
