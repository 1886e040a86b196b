/*
 * Binds the fragment_message layout to three typed children under a FrameLayout root: an
 * empty-state LinearLayout, a PtrFrameLayout and a RecyclerView. No separate field mirrors the
 * root, so getRoot is the only route to it. Construction always goes through bind, directly or via
 * inflate, and fails if any child id is absent.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class FragmentMessageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final PtrFrameLayout ptrFrame;

  @NonNull
  public final RecyclerView rvMessage;

  private FragmentMessageBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout empty,
      @NonNull PtrFrameLayout ptrFrame, @NonNull RecyclerView rvMessage) {
    this.rootView = rootView;
    this.empty = empty;
    this.ptrFrame = ptrFrame;
    this.rvMessage = rvMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_message, parent, false);
    // attachToParent true with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.empty;
      LinearLayout empty = (LinearLayout) rootView.findViewById(id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.ptrFrame;
      PtrFrameLayout ptrFrame = (PtrFrameLayout) rootView.findViewById(id);
      if (ptrFrame == null) {
        break missingId;
      }

      id = R.id.rvMessage;
      RecyclerView rvMessage = (RecyclerView) rootView.findViewById(id);
      if (rvMessage == null) {
        break missingId;
      }

      // The root is cast without an id check, so a root that is not a FrameLayout throws
      // ClassCastException only after all three lookups succeed.
      return new FragmentMessageBinding((FrameLayout) rootView, empty, ptrFrame, rvMessage);
    }
    // id here is whichever of empty, ptrFrame or rvMessage was checked last and found missing; for
    // example, a tree with empty but no ptrFrame reports id/ptrFrame.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
