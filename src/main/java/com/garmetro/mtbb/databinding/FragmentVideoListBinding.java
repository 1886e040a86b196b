/*
 * Binds the video list layout. The inflate overloads build the view tree from that layout and pass
 * its root to bind, which looks up the recycler list and the custom scroll view by ID and keeps
 * them as fields beside the root frame. Any child that cannot be found stops construction with an
 * exception, so a returned binding always has all its views set.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.CustomScrollView;

public final class FragmentVideoListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvVideoList;

  @NonNull
  public final CustomScrollView scRoot;

  private FragmentVideoListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvVideoList, @NonNull CustomScrollView scRoot) {
    this.rootView = rootView;
    this.rvVideoList = rvVideoList;
    this.scRoot = scRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can make layout params for it. Attaching is done
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_video_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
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

      return new FragmentVideoListBinding((FrameLayout) rootView, rvVideoList, scRoot);
    }
    // id still holds the lookup that failed, so a missing sc_root yields a message ending in
    // id/sc_root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
