/*
 * Gives typed access to the activity_image_detail layout, whose root must be a FrameLayout. It
 * holds seven looked-up child views plus root, which is the top view itself. inflate builds the
 * layout and hands its top view to bind. bind looks up each child in a fixed order and throws on
 * the first absent id, so an instance exists only when every reference is present. All fields are
 * final and are assigned once in the private constructor.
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
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.RiseNumberTextView;
import com.garmetro.mtbb.widget.blurView.BlurView;

public final class ActivityImageDetailBinding implements ViewBinding {
  /**
   * Top view returned by getRoot. It is the same object as the public root field, so both are
   * always equal.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BlurView blurDownloadIcon;

  @NonNull
  public final BlurView blurDownloadText;

  @NonNull
  public final TextView imageDownload;

  @NonNull
  public final ImageView imageDownload2;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final PhotoView photoView;

  /**
   * Not found by id: bind casts the top view into this field. It can never be reported missing,
   * but a non-FrameLayout top view makes the cast throw.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final RiseNumberTextView tvProgress;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ActivityImageDetailBinding(@NonNull FrameLayout rootView,
      @NonNull BlurView blurDownloadIcon, @NonNull BlurView blurDownloadText,
      @NonNull TextView imageDownload, @NonNull ImageView imageDownload2,
      @NonNull LinearLayout llProgress, @NonNull PhotoView photoView, @NonNull FrameLayout root,
      @NonNull RiseNumberTextView tvProgress) {
    this.rootView = rootView;
    this.blurDownloadIcon = blurDownloadIcon;
    this.blurDownloadText = blurDownloadText;
    this.imageDownload = imageDownload;
    this.imageDownload2 = imageDownload2;
    this.llProgress = llProgress;
    this.photoView = photoView;
    this.root = root;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the top view gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params while attachment is left to the next lines. A
    // true attachToParent with a null parent therefore cannot be honoured.
    View root = inflater.inflate(R.layout.activity_image_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageDetailBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // A break from this labeled block jumps straight to the error path, with id still holding the
    // lookup that failed. For example, if blur_download_icon and ll_progress are both absent, only
    // blur_download_icon is reported, because it is checked first.
    missingId: {
      id = R.id.blur_download_icon;
      BlurView blurDownloadIcon = rootView.findViewById(id);
      if (blurDownloadIcon == null) {
        break missingId;
      }

      id = R.id.blur_download_text;
      BlurView blurDownloadText = rootView.findViewById(id);
      if (blurDownloadText == null) {
        break missingId;
      }

      id = R.id.imageDownload;
      // findViewById is generic, so if the view under this id is not a TextView, the assignment
      // throws ClassCastException rather than reaching the missing-view path.
      TextView imageDownload = rootView.findViewById(id);
      if (imageDownload == null) {
        break missingId;
      }

      id = R.id.imageDownload2;
      ImageView imageDownload2 = rootView.findViewById(id);
      if (imageDownload2 == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      LinearLayout llProgress = rootView.findViewById(id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.photoView;
      PhotoView photoView = rootView.findViewById(id);
      if (photoView == null) {
        break missingId;
      }

      // The cast comes before the tv_progress lookup. If the top view is not a FrameLayout and
      // tv_progress is also absent, ClassCastException is thrown instead of the missing-view
      // error.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.tv_progress;
      RiseNumberTextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. rootView is passed twice in effect, once as
      // the private root and once as the public root field.
      return new ActivityImageDetailBinding((FrameLayout) rootView, blurDownloadIcon,
          blurDownloadText, imageDownload, imageDownload2, llProgress, photoView, root, tvProgress);
    }
    // getResourceName maps the stored id to its package:type/name string, so the exception text
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
