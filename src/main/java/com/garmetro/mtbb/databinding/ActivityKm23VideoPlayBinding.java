/*
 * Gives typed access to the four required child views of the activity_km23_video_play layout,
 * whose root must be a LinearLayout. Either inflate method builds the layout and passes its top
 * view to bind. bind looks up the media player frame, its container, the pager and the scroll menu
 * in that order. It throws on the first absent id, so an instance exists only with all four
 * present. All fields are final and set once in the private constructor.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.elsavan.mediaplayer.widgets.YbMediaPlayerFrame;
import com.garmetro.mtbb.R;
import com.garmetro.ybscrollmenu.widget.YBScrollMenu;

public final class ActivityKm23VideoPlayBinding implements ViewBinding {
  /**
   * Top view returned by getRoot. The cast to LinearLayout happens only after every lookup passes.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final YbMediaPlayerFrame mediaPlayer;

  @NonNull
  public final FrameLayout rlVideoView;

  @NonNull
  public final ViewPager videoVp;

  @NonNull
  public final YBScrollMenu ybScrollMenu;

  /**
   * Private; bind calls it only after confirming each argument is non-null.
   */
  private ActivityKm23VideoPlayBinding(@NonNull LinearLayout rootView,
      @NonNull YbMediaPlayerFrame mediaPlayer, @NonNull FrameLayout rlVideoView,
      @NonNull ViewPager videoVp, @NonNull YBScrollMenu ybScrollMenu) {
    this.rootView = rootView;
    this.mediaPlayer = mediaPlayer;
    this.rlVideoView = rlVideoView;
    this.videoVp = videoVp;
    this.ybScrollMenu = ybScrollMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKm23VideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is supplied, so the top view stays detached and gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKm23VideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets it produce layout params while the next lines decide on
    // attachment. So attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_km23_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKm23VideoPlayBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Each lookup records its id before searching, so breaking out leaves id set to the failing
    // view. For example, if media_player is found but rlVideoView is absent, id equals
    // R.id.rlVideoView, and video_vp is never searched.
    missingId: {
      id = R.id.media_player;
      // findViewById is generic, so a view of another class under media_player throws
      // ClassCastException here instead of taking the missing-view path.
      YbMediaPlayerFrame mediaPlayer = rootView.findViewById(id);
      if (mediaPlayer == null) {
        break missingId;
      }

      id = R.id.rlVideoView;
      FrameLayout rlVideoView = rootView.findViewById(id);
      if (rlVideoView == null) {
        break missingId;
      }

      id = R.id.video_vp;
      ViewPager videoVp = rootView.findViewById(id);
      if (videoVp == null) {
        break missingId;
      }

      id = R.id.ybScrollMenu;
      YBScrollMenu ybScrollMenu = rootView.findViewById(id);
      if (ybScrollMenu == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded.
      return new ActivityKm23VideoPlayBinding((LinearLayout) rootView, mediaPlayer, rlVideoView,
          videoVp, ybScrollMenu);
    }
    // getResourceName turns the id into package:type/name text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
