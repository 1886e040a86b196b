/*
 * Gives typed access to the views of yb_dialog_update, whose root is a RelativeLayout holding
 * image, layout and text views, among them an AutoLineSpacingTextView. Both inflate overloads
 * inflate the layout and hand the root to bind, which resolves ten ids in order and constructs the
 * binding only when every one is present. The ids mix underscore names such as iv_update_close
 * with camel-case ones such as tvUpdateBtn, while the Java fields are all camel case, so a field
 * name is not always the id to search for in the layout.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.AutoLineSpacingTextView;

public final class YbDialogUpdateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivUpdateClose;

  /**
   * A FrameLayout found under iv_update_close_root, separate from the ImageView held in
   * ivUpdateClose.
   */
  @NonNull
  public final FrameLayout ivUpdateCloseRoot;

  @NonNull
  public final ImageView ivUpdateImg;

  @NonNull
  public final RelativeLayout scrollTextRoot;

  @NonNull
  public final LinearLayout tag1;

  /**
   * Declared as a plain View, so bind accepts any view class under the tag3 id.
   */
  @NonNull
  public final View tag3;

  @NonNull
  public final TextView tvUpdateBtn;

  /**
   * Typed as AutoLineSpacingTextView, so the layout must declare tv_update_content with that class
   * or a subclass, or bind throws ClassCastException on assignment.
   */
  @NonNull
  public final AutoLineSpacingTextView tvUpdateContent;

  @NonNull
  public final TextView tvUpdateTitle;

  @NonNull
  public final ImageView updateMask;

  private YbDialogUpdateBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivUpdateClose,
      @NonNull FrameLayout ivUpdateCloseRoot, @NonNull ImageView ivUpdateImg,
      @NonNull RelativeLayout scrollTextRoot, @NonNull LinearLayout tag1, @NonNull View tag3,
      @NonNull TextView tvUpdateBtn, @NonNull AutoLineSpacingTextView tvUpdateContent,
      @NonNull TextView tvUpdateTitle, @NonNull ImageView updateMask) {
    this.rootView = rootView;
    this.ivUpdateClose = ivUpdateClose;
    this.ivUpdateCloseRoot = ivUpdateCloseRoot;
    this.ivUpdateImg = ivUpdateImg;
    this.scrollTextRoot = scrollTextRoot;
    this.tag1 = tag1;
    this.tag3 = tag3;
    this.tvUpdateBtn = tvUpdateBtn;
    this.tvUpdateContent = tvUpdateContent;
    this.tvUpdateTitle = tvUpdateTitle;
    this.updateMask = updateMask;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YbDialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YbDialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which bind
    // casts to RelativeLayout. Attaching happens below, so attachToParent true with a null parent
    // throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.yb_dialog_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YbDialogUpdateBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_update_close;
      ImageView ivUpdateClose = rootView.findViewById(id);
      if (ivUpdateClose == null) {
        break missingId;
      }

      id = R.id.iv_update_close_root;
      FrameLayout ivUpdateCloseRoot = rootView.findViewById(id);
      if (ivUpdateCloseRoot == null) {
        break missingId;
      }

      id = R.id.iv_update_img;
      ImageView ivUpdateImg = rootView.findViewById(id);
      if (ivUpdateImg == null) {
        break missingId;
      }

      id = R.id.scroll_text_root;
      RelativeLayout scrollTextRoot = rootView.findViewById(id);
      if (scrollTextRoot == null) {
        break missingId;
      }

      id = R.id.tag1;
      LinearLayout tag1 = rootView.findViewById(id);
      if (tag1 == null) {
        break missingId;
      }

      id = R.id.tag3;
      View tag3 = rootView.findViewById(id);
      if (tag3 == null) {
        break missingId;
      }

      id = R.id.tvUpdateBtn;
      TextView tvUpdateBtn = rootView.findViewById(id);
      if (tvUpdateBtn == null) {
        break missingId;
      }

      // The underscore id maps to the camel-case field tvUpdateContent; renaming the id in the
      // layout requires changing this R.id reference too.
      id = R.id.tv_update_content;
      AutoLineSpacingTextView tvUpdateContent = rootView.findViewById(id);
      if (tvUpdateContent == null) {
        break missingId;
      }

      id = R.id.tvUpdateTitle;
      TextView tvUpdateTitle = rootView.findViewById(id);
      if (tvUpdateTitle == null) {
        break missingId;
      }

      id = R.id.update_mask;
      ImageView updateMask = rootView.findViewById(id);
      if (updateMask == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root class throws
      // ClassCastException here.
      return new YbDialogUpdateBinding((RelativeLayout) rootView, ivUpdateClose, ivUpdateCloseRoot,
          ivUpdateImg, scrollTextRoot, tag1, tag3, tvUpdateBtn, tvUpdateContent, tvUpdateTitle,
          updateMask);
    }
    // Reached only through a break, so id holds the first lookup that returned null. For example,
    // if tag1 and update_mask are both absent, the message names tag1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
