/*
 * Binds the share_exercise_result layout, a ScrollView root with ten child views (an ImageView, a
 * LinearLayout, a CardView, five TextViews and two BoldTextViews), into final fields. inflate
 * creates the tree, attaches it only on request, and calls bind, which walks the ten ids in the
 * same order as the fields and builds the holder only when all of them resolve.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.BoldTextView;

public final class ShareExerciseResultBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final LinearLayout llUserInfoRoot;

  @NonNull
  public final CardView tag1;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final BoldTextView tvZql;

  @NonNull
  public final BoldTextView tvZqlTitle;

  private ShareExerciseResultBinding(@NonNull ScrollView rootView, @NonNull ImageView ivPhoto,
      @NonNull LinearLayout llUserInfoRoot, @NonNull CardView tag1, @NonNull TextView tvCount,
      @NonNull TextView tvName, @NonNull TextView tvSpeed, @NonNull TextView tvTime,
      @NonNull TextView tvTips, @NonNull BoldTextView tvZql, @NonNull BoldTextView tvZqlTitle) {
    this.rootView = rootView;
    this.ivPhoto = ivPhoto;
    this.llUserInfoRoot = llUserInfoRoot;
    this.tag1 = tag1;
    this.tvCount = tvCount;
    this.tvName = tvName;
    this.tvSpeed = tvSpeed;
    this.tvTime = tvTime;
    this.tvTips = tvTips;
    this.tvZql = tvZql;
    this.tvZqlTitle = tvZqlTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareExerciseResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareExerciseResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives attachToRoot false so root is the layout's ScrollView, not parent;
    // addView below attaches it only when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.share_exercise_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareExerciseResultBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // A missing view stops the walk at once: with tv_speed and tv_zql both absent, the sixth
    // lookup returns null, the block exits, and the message names only tv_speed.
    missingId: {
      id = R.id.iv_photo;
      ImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.ll_user_info_root;
      LinearLayout llUserInfoRoot = rootView.findViewById(id);
      if (llUserInfoRoot == null) {
        break missingId;
      }

      id = R.id.tag1;
      // tag1 must be a CardView in this layout; a view of another type under that id throws
      // ClassCastException at this assignment rather than the missing-id exception.
      CardView tag1 = rootView.findViewById(id);
      if (tag1 == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = rootView.findViewById(id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_zql;
      BoldTextView tvZql = rootView.findViewById(id);
      if (tvZql == null) {
        break missingId;
      }

      id = R.id.tv_zql_title;
      BoldTextView tvZqlTitle = rootView.findViewById(id);
      if (tvZqlTitle == null) {
        break missingId;
      }

      // The root cast to ScrollView assumes bind received this layout's root; a root of any other
      // type fails here with ClassCastException.
      return new ShareExerciseResultBinding((ScrollView) rootView, ivPhoto, llUserInfoRoot, tag1,
          tvCount, tvName, tvSpeed, tvTime, tvTips, tvZql, tvZqlTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the resource name, such as package:id/tv_zql_title, so the
    // message shows which required view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
