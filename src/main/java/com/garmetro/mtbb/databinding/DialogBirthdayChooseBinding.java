/*
 * Binds the birthday picker dialog's layout. inflate builds the tree from
 * R.layout.dialog_birthday_choose and passes the root to bind. bind looks up three WheelView
 * fields and two TextView fields by ID and returns a binding only if all five exist. The first
 * missing ID, checked in the order day, month, tvCancel, tvComplete, year, is named in a
 * NullPointerException.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.Customwheelview.WheelView;

public final class DialogBirthdayChooseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * day, month and year are the app's WheelView class, so the layout must use that class for these
   * IDs, or the implicit cast in bind throws ClassCastException.
   */
  @NonNull
  public final WheelView day;

  @NonNull
  public final WheelView month;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvComplete;

  @NonNull
  public final WheelView year;

  private DialogBirthdayChooseBinding(@NonNull ConstraintLayout rootView, @NonNull WheelView day,
      @NonNull WheelView month, @NonNull TextView tvCancel, @NonNull TextView tvComplete,
      @NonNull WheelView year) {
    this.rootView = rootView;
    this.day = day;
    this.month = month;
    this.tvCancel = tvCancel;
    this.tvComplete = tvComplete;
    this.year = year;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBirthdayChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBirthdayChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; attaching happens below when requested and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_birthday_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBirthdayChooseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.day;
      WheelView day = rootView.findViewById(id);
      if (day == null) {
        break missingId;
      }

      id = R.id.month;
      WheelView month = rootView.findViewById(id);
      if (month == null) {
        break missingId;
      }

      // These two IDs are camelCase in R.id, so the field names match them unchanged.
      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvComplete;
      TextView tvComplete = rootView.findViewById(id);
      if (tvComplete == null) {
        break missingId;
      }

      id = R.id.year;
      WheelView year = rootView.findViewById(id);
      if (year == null) {
        break missingId;
      }

      // The dialog root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogBirthdayChooseBinding((ConstraintLayout) rootView, day, month, tvCancel,
          tvComplete, year);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
