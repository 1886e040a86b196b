/*
 * Binds the video-play screen's layout to six typed child views. inflate builds the tree from
 * R.layout.activity_video_play and passes its root to bind. bind finds each view by ID in field
 * order and builds the binding only when all six are present. A missing ID ends the lookup early
 * and is reported by resource name in a NullPointerException.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elsavan.mediaplayer.widgets.YbMediaPlayerFrame;
import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.AutoLineSpacingTextView;
import com.garmetro.mtbb.widget.CustomScrollView;

public final class ActivityVideoPlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final YbMediaPlayerFrame mediaPlayer;

  @NonNull
  public final FrameLayout rlVideoView;

  @NonNull
  public final RecyclerView rvVideoList;

  /**
   * scRoot and tvContent use the app's own widget classes, so the layout must declare those
   * classes or subclasses for these IDs, or the lookup's implicit cast fails.
   */
  @NonNull
  public final CustomScrollView scRoot;

  @NonNull
  public final AutoLineSpacingTextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private ActivityVideoPlayBinding(@NonNull LinearLayout rootView,
      @NonNull YbMediaPlayerFrame mediaPlayer, @NonNull FrameLayout rlVideoView,
      @NonNull RecyclerView rvVideoList, @NonNull CustomScrollView scRoot,
      @NonNull AutoLineSpacingTextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.mediaPlayer = mediaPlayer;
    this.rlVideoView = rlVideoView;
    this.rvVideoList = rvVideoList;
    this.scRoot = scRoot;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams at this point; the view is added below only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayBinding bind(@NonNull View rootView) {
    int id;
    // A break from any failed lookup leaves id set to that view's ID and jumps past the return to
    // the error path.
    missingId: {
      id = R.id.media_player;
      YbMediaPlayerFrame mediaPlayer = rootView.findViewById(id);
      if (mediaPlayer == null) {
        break missingId;
      }

      id = R.id.rl_video_view;
      FrameLayout rlVideoView = rootView.findViewById(id);
      if (rlVideoView == null) {
        break missingId;
      }

      id = R.id.rv_video_list;
      RecyclerView rvVideoList = rootView.findViewById(id);
      if (rvVideoList == null) {
        break missingId;
      }

      id = R.id.sc_root;
      CustomScrollView scRoot = rootView.findViewById(id);
      if (scRoot == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AutoLineSpacingTextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException even though
      // all six children were found.
      return new ActivityVideoPlayBinding((LinearLayout) rootView, mediaPlayer, rlVideoView,
          rvVideoList, scRoot, tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
