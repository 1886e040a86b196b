/*
 * Gives typed access to the views of the activity_select_base_info layout. Both inflate methods
 * build the view tree from that layout and pass its root to bind. bind finds fifteen required
 * children by ID and hands them, with the ConstraintLayout root, to the private constructor. It
 * either returns an object whose every field is set or throws, so callers never check these fields
 * for null.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.BoldTextView;

public final class ActivitySelectBaseInfoBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flD;

  @NonNull
  public final FrameLayout flE;

  @NonNull
  public final FrameLayout flF;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLocal;

  @NonNull
  public final RelativeLayout rlSelectCity;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvCityTag;

  @NonNull
  public final TextView tvCxD;

  @NonNull
  public final TextView tvCxE;

  @NonNull
  public final TextView tvCxF;

  @NonNull
  public final BoldTextView tvSave;

  @NonNull
  public final BoldTextView tvTagD;

  @NonNull
  public final BoldTextView tvTagE;

  @NonNull
  public final BoldTextView tvTagF;

  /**
   * Private so only bind can build an instance, and only after every argument has passed its null
   * check.
   */
  private ActivitySelectBaseInfoBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flD,
      @NonNull FrameLayout flE, @NonNull FrameLayout flF, @NonNull ImageView ivClose,
      @NonNull ImageView ivLocal, @NonNull RelativeLayout rlSelectCity, @NonNull TextView tvCity,
      @NonNull TextView tvCityTag, @NonNull TextView tvCxD, @NonNull TextView tvCxE,
      @NonNull TextView tvCxF, @NonNull BoldTextView tvSave, @NonNull BoldTextView tvTagD,
      @NonNull BoldTextView tvTagE, @NonNull BoldTextView tvTagF) {
    this.rootView = rootView;
    this.flD = flD;
    this.flE = flE;
    this.flF = flF;
    this.ivClose = ivClose;
    this.ivLocal = ivLocal;
    this.rlSelectCity = rlSelectCity;
    this.tvCity = tvCity;
    this.tvCityTag = tvCityTag;
    this.tvCxD = tvCxD;
    this.tvCxE = tvCxE;
    this.tvCxF = tvCxF;
    this.tvSave = tvSave;
    this.tvTagD = tvTagD;
    this.tvTagE = tvTagE;
    this.tvTagF = tvTagF;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes are not turned into layout params
   * until it is added to a container.
   */
  @NonNull
  public static ActivitySelectBaseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectBaseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent, when given, only supplies layout params. Attaching
    // is done below so that bind receives the layout's own root rather than the parent, which an
    // attaching inflate would return.
    View root = inflater.inflate(R.layout.activity_select_base_info, parent, false);
    // A true flag with a null parent throws NullPointerException, so attaching needs a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectBaseInfoBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it names the view that was missing.
    int id;
    // The first null lookup breaks out of this labeled block and skips the rest, so only one
    // missing view is reported. If fl_d is found but fl_e is not, the break leaves id at
    // R.id.fl_e.
    missingId: {
      id = R.id.fl_d;
      // findViewById also searches rootView itself. A view with this ID but another type makes the
      // assignment throw ClassCastException instead of taking the missing-view path.
      FrameLayout flD = rootView.findViewById(id);
      if (flD == null) {
        break missingId;
      }

      id = R.id.fl_e;
      FrameLayout flE = rootView.findViewById(id);
      if (flE == null) {
        break missingId;
      }

      id = R.id.fl_f;
      FrameLayout flF = rootView.findViewById(id);
      if (flF == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_local;
      ImageView ivLocal = rootView.findViewById(id);
      if (ivLocal == null) {
        break missingId;
      }

      id = R.id.rl_select_city;
      RelativeLayout rlSelectCity = rootView.findViewById(id);
      if (rlSelectCity == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = rootView.findViewById(id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_city_tag;
      TextView tvCityTag = rootView.findViewById(id);
      if (tvCityTag == null) {
        break missingId;
      }

      id = R.id.tv_cx_d;
      TextView tvCxD = rootView.findViewById(id);
      if (tvCxD == null) {
        break missingId;
      }

      id = R.id.tv_cx_e;
      TextView tvCxE = rootView.findViewById(id);
      if (tvCxE == null) {
        break missingId;
      }

      id = R.id.tv_cx_f;
      TextView tvCxF = rootView.findViewById(id);
      if (tvCxF == null) {
        break missingId;
      }

      id = R.id.tv_save;
      BoldTextView tvSave = rootView.findViewById(id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_tag_d;
      BoldTextView tvTagD = rootView.findViewById(id);
      if (tvTagD == null) {
        break missingId;
      }

      id = R.id.tv_tag_e;
      BoldTextView tvTagE = rootView.findViewById(id);
      if (tvTagE == null) {
        break missingId;
      }

      id = R.id.tv_tag_f;
      BoldTextView tvTagF = rootView.findViewById(id);
      if (tvTagF == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout or this cast throws ClassCastException.
      return new ActivitySelectBaseInfoBinding((ConstraintLayout) rootView, flD, flE, flF, ivClose,
          ivLocal, rlSelectCity, tvCity, tvCityTag, tvCxD, tvCxE, tvCxF, tvSave, tvTagD, tvTagE,
          tvTagF);
    }
    // getResourceName gives the package:id/entry form, so in the fl_e case the message ends in
    // id/fl_e rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
