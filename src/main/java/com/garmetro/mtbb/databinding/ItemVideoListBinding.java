/*
 * Binds the item_video_list layout, a RelativeLayout root holding a CardView, three ImageViews and
 * two TextViews. inflate builds the tree from the resource and delegates to bind. bind fetches the
 * six children in a fixed order and throws a NullPointerException naming the first id it cannot
 * find. The resulting holder never changes after construction.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class ItemVideoListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvPic;

  @NonNull
  public final ImageView ivMark;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final ImageView ivPlaying;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this constructor, after every lookup has returned a non-null view.
   */
  private ItemVideoListBinding(@NonNull RelativeLayout rootView, @NonNull CardView cvPic,
      @NonNull ImageView ivMark, @NonNull ImageView ivPic, @NonNull ImageView ivPlaying,
      @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cvPic = cvPic;
    this.ivMark = ivMark;
    this.ivPic = ivPic;
    this.ivPlaying = ivPlaying;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false keeps its layout params without attaching. The explicit
    // addView below does the attaching, so attachToParent=true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_video_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoListBinding bind(@NonNull View rootView) {
    // Leaving the labeled block early reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cv_pic;
      // findViewById searches the root and all of its descendants, not only direct children.
      CardView cvPic = rootView.findViewById(id);
      if (cvPic == null) {
        break missingId;
      }

      id = R.id.iv_mark;
      ImageView ivMark = rootView.findViewById(id);
      if (ivMark == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      ImageView ivPic = rootView.findViewById(id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.iv_playing;
      ImageView ivPlaying = rootView.findViewById(id);
      if (ivPlaying == null) {
        break missingId;
      }

      // Example: if cv_pic through iv_playing are all found but tv_desc is absent, the break
      // leaves id at R.id.tv_desc. In that case tv_title is never looked up.
      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must really be a RelativeLayout, or this cast throws a ClassCastException.
      return new ItemVideoListBinding((RelativeLayout) rootView, cvPic, ivMark, ivPic, ivPlaying,
          tvDesc, tvTitle);
    }
    // Reached only through a break, so id holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
