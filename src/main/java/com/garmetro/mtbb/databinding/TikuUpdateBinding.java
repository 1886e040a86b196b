/*
 * Wraps the tiku_update layout in a typed holder whose root is a FrameLayout. inflate builds the
 * view tree and always hands it to bind, and callers that already have an inflated root can call
 * bind directly. bind looks up seventeen child views by id in a fixed order. If every lookup
 * succeeds, the private constructor stores them in final public fields, so no field is null after
 * construction. If any lookup fails, construction stops with a NullPointerException that names
 * that id.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.AutoLineSpacingTextView;

public final class TikuUpdateBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, typed as FrameLayout because bind casts the
   * inflated root to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTopImg;

  /**
   * Typed as the app's AutoLineSpacingTextView, so the layout must put that class or a subclass
   * under kms_message; otherwise the implicit cast of findViewById's result in bind throws
   * ClassCastException.
   */
  @NonNull
  public final AutoLineSpacingTextView kmsMessage;

  @NonNull
  public final AutoLineSpacingTextView kmyMessage;

  /**
   * Kept as a plain View, so any widget class under this id binds without a cast failure.
   */
  @NonNull
  public final View line;

  @NonNull
  public final ImageView mask;

  @NonNull
  public final TextView message;

  @NonNull
  public final RelativeLayout messageLayout;

  @NonNull
  public final FrameLayout messageRoot;

  @NonNull
  public final TextView noUpdate;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final AutoLineSpacingTextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView update;

  @NonNull
  public final LinearLayout updateMessage;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor just stores references and does no checks of its own.
   */
  private TikuUpdateBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivTopImg, @NonNull AutoLineSpacingTextView kmsMessage,
      @NonNull AutoLineSpacingTextView kmyMessage, @NonNull View line, @NonNull ImageView mask,
      @NonNull TextView message, @NonNull RelativeLayout messageLayout,
      @NonNull FrameLayout messageRoot, @NonNull TextView noUpdate, @NonNull ProgressBar progress,
      @NonNull LinearLayout progressLayout, @NonNull TextView progressText,
      @NonNull AutoLineSpacingTextView subtitle, @NonNull TextView title, @NonNull TextView update,
      @NonNull LinearLayout updateMessage) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivTopImg = ivTopImg;
    this.kmsMessage = kmsMessage;
    this.kmyMessage = kmyMessage;
    this.line = line;
    this.mask = mask;
    this.message = message;
    this.messageLayout = messageLayout;
    this.messageRoot = messageRoot;
    this.noUpdate = noUpdate;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.progressText = progressText;
    this.subtitle = subtitle;
    this.title = title;
    this.update = update;
    this.updateMessage = updateMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent, so the root gets no layout params from a
   * parent and stays detached.
   */
  @NonNull
  public static TikuUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TikuUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout params and the inflater returns
    // the layout's own root rather than the parent; attaching is done separately by addView below.
    View root = inflater.inflate(R.layout.tiku_update, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups search downward from root, so attaching it to a parent first does not change what
    // bind finds.
    return bind(root);
  }

  @NonNull
  public static TikuUpdateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // Any break here jumps past the return to the error path below, with id still holding the
    // lookup that failed. For example, if iv_close and iv_top_img exist but kms_message does not,
    // the third check breaks and the message names kms_message.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_top_img;
      ImageView ivTopImg = rootView.findViewById(id);
      if (ivTopImg == null) {
        break missingId;
      }

      id = R.id.kms_message;
      AutoLineSpacingTextView kmsMessage = rootView.findViewById(id);
      if (kmsMessage == null) {
        break missingId;
      }

      id = R.id.kmy_message;
      AutoLineSpacingTextView kmyMessage = rootView.findViewById(id);
      if (kmyMessage == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.mask;
      ImageView mask = rootView.findViewById(id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_layout;
      RelativeLayout messageLayout = rootView.findViewById(id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.message_root;
      FrameLayout messageRoot = rootView.findViewById(id);
      if (messageRoot == null) {
        break missingId;
      }

      id = R.id.no_update;
      TextView noUpdate = rootView.findViewById(id);
      if (noUpdate == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      LinearLayout progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = rootView.findViewById(id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AutoLineSpacingTextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      // This id is read from androidx.loader's R class rather than the app's R, so the lookup uses
      // that class's title id value.
      id = androidx.loader.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.update;
      TextView update = rootView.findViewById(id);
      if (update == null) {
        break missingId;
      }

      id = R.id.update_message;
      LinearLayout updateMessage = rootView.findViewById(id);
      if (updateMessage == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed; a root that is not a FrameLayout still
      // throws ClassCastException at this cast.
      return new TikuUpdateBinding((FrameLayout) rootView, ivClose, ivTopImg, kmsMessage,
          kmyMessage, line, mask, message, messageLayout, messageRoot, noUpdate, progress,
          progressLayout, progressText, subtitle, title, update, updateMessage);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
