/*
 * Gives typed, non-null access to the eleven child views of the activity_feedback layout and to
 * its LinearLayout root. Both inflate overloads inflate that layout and pass it to bind; bind may
 * also be called on a tree already inflated elsewhere. bind looks each id up in order and stops at
 * the first one it cannot find, throwing with that id's resource name. Only after every lookup
 * succeeds does it cast the root and call the private constructor.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etContactEditText;

  @NonNull
  public final EditText etContentEditText;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout lyClickBlank;

  @NonNull
  public final RecyclerView rvImage;

  @NonNull
  public final TextView tvContactCountTextView;

  @NonNull
  public final TextView tvContentCountTextView;

  @NonNull
  public final TextView tvImageCount;

  @NonNull
  public final TextView tvSendLog;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so an instance exists only after bind has resolved every view.
   */
  private ActivityFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etContactEditText, @NonNull EditText etContentEditText,
      @NonNull ImageView ivBack, @NonNull LinearLayout lyClickBlank, @NonNull RecyclerView rvImage,
      @NonNull TextView tvContactCountTextView, @NonNull TextView tvContentCountTextView,
      @NonNull TextView tvImageCount, @NonNull TextView tvSendLog, @NonNull TextView tvSubmit,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etContactEditText = etContactEditText;
    this.etContentEditText = etContentEditText;
    this.ivBack = ivBack;
    this.lyClickBlank = lyClickBlank;
    this.rvImage = rvImage;
    this.tvContactCountTextView = tvContactCountTextView;
    this.tvContentCountTextView = tvContentCountTextView;
    this.tvImageCount = tvImageCount;
    this.tvSendLog = tvSendLog;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout_ attributes have no container to produce
    // LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the layout root, which bind
    // expects, and not the parent.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block to the throw below. The id variable keeps the last
    // id tried, which is the one that failed.
    missingId: {
      id = R.id.et_contact_edit_text;
      // The result of findViewById is cast to EditText. A view of another type under this id
      // therefore throws ClassCastException, not the missing-view error.
      EditText etContactEditText = rootView.findViewById(id);
      if (etContactEditText == null) {
        break missingId;
      }

      id = R.id.et_content_edit_text;
      EditText etContentEditText = rootView.findViewById(id);
      if (etContentEditText == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ly_click_blank;
      LinearLayout lyClickBlank = rootView.findViewById(id);
      if (lyClickBlank == null) {
        break missingId;
      }

      id = R.id.rv_image;
      RecyclerView rvImage = rootView.findViewById(id);
      if (rvImage == null) {
        break missingId;
      }

      id = R.id.tv_contact_count_text_view;
      TextView tvContactCountTextView = rootView.findViewById(id);
      if (tvContactCountTextView == null) {
        break missingId;
      }

      id = R.id.tv_content_count_text_view;
      TextView tvContentCountTextView = rootView.findViewById(id);
      if (tvContentCountTextView == null) {
        break missingId;
      }

      id = R.id.tv_image_count;
      TextView tvImageCount = rootView.findViewById(id);
      if (tvImageCount == null) {
        break missingId;
      }

      id = R.id.tv_send_log;
      TextView tvSendLog = rootView.findViewById(id);
      if (tvSendLog == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      // If tv_title alone were absent, the ten earlier lookups succeed and the exception reports
      // R.id.tv_title by its resource name.
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast runs only after all lookups pass, and it requires the layout's top element
      // to be a LinearLayout.
      return new ActivityFeedbackBinding((LinearLayout) rootView, etContactEditText,
          etContentEditText, ivBack, lyClickBlank, rvImage, tvContactCountTextView,
          tvContentCountTextView, tvImageCount, tvSendLog, tvSubmit, tvTitle);
    }
    // Reached only by break. getResourceName maps the integer id to its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
