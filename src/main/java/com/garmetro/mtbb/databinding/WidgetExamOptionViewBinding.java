/*
 * Binds widget_exam_option_view, whose root is a RelativeLayout, to a holder of the root and three
 * looked-up children. The root also serves as rlOption, so the private rootView and the public
 * rlOption refer to the same view. bind looks up the option content, index and result views in
 * that order and throws a NullPointerException naming the first missing id.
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
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.AutoLineSpacingTextView;

public final class WidgetExamOptionViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView: bind assigns it from the cast root rather than from a lookup, so it
   * can never be reported as missing.
   */
  @NonNull
  public final RelativeLayout rlOption;

  /**
   * Must be an AutoLineSpacingTextView or a subclass in the layout, or bind's implicit cast throws
   * ClassCastException.
   */
  @NonNull
  public final AutoLineSpacingTextView tvOptionContent;

  @NonNull
  public final TextView tvOptionIndex;

  /**
   * Declared as ImageView, so the layout's widget under tv_option_result must be an ImageView or a
   * subclass.
   */
  @NonNull
  public final ImageView tvOptionResult;

  private WidgetExamOptionViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlOption, @NonNull AutoLineSpacingTextView tvOptionContent,
      @NonNull TextView tvOptionIndex, @NonNull ImageView tvOptionResult) {
    this.rootView = rootView;
    this.rlOption = rlOption;
    this.tvOptionContent = tvOptionContent;
    this.tvOptionIndex = tvOptionIndex;
    this.tvOptionResult = tvOptionResult;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetExamOptionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetExamOptionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only lends layout params; attaching is left to addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_exam_option_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetExamOptionViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException before any id is checked.
      RelativeLayout rlOption = (RelativeLayout) rootView;

      id = R.id.tv_option_content;
      AutoLineSpacingTextView tvOptionContent = rootView.findViewById(id);
      if (tvOptionContent == null) {
        break missingId;
      }

      id = R.id.tv_option_index;
      TextView tvOptionIndex = rootView.findViewById(id);
      if (tvOptionIndex == null) {
        break missingId;
      }

      id = R.id.tv_option_result;
      ImageView tvOptionResult = rootView.findViewById(id);
      if (tvOptionResult == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as rlOption, which is why both fields
      // hold the same reference.
      return new WidgetExamOptionViewBinding((RelativeLayout) rootView, rlOption, tvOptionContent,
          tvOptionIndex, tvOptionResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
