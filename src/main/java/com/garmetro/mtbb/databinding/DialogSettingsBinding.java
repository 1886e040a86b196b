/*
 * Gives typed access to the views of the dialog_settings layout through twenty-five public fields,
 * one of which, container, is the root itself. Both inflate overloads build the tree and pass its
 * root to bind. bind checks twenty-four required ids in a fixed order and stops at the first one
 * not found, throwing a NullPointerException that names it. Only when all are found does bind call
 * the private constructor, so callers either get every field filled or no instance at all.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lihang.ShadowLayout;
import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.SwitchView;

public final class DialogSettingsBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; it is the same object as container.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout autoNextLayout;

  @NonNull
  public final LinearLayout autoPlayNextLayout;

  /**
   * Set from the root rather than from a lookup, so it is the same object getRoot returns. If the
   * layout's root stops being a RelativeLayout, the cast in bind fails.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView dialogAutoPlayNextTv;

  /**
   * ShadowLayout comes from an outside library; the view with this id must be that class, or its
   * typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ShadowLayout dialogLayout;

  @NonNull
  public final TextView dialogNextTv;

  @NonNull
  public final TextView dialogNightTv;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivNight;

  @NonNull
  public final LinearLayout llAutoNext;

  @NonNull
  public final LinearLayout llAutoPlayNext;

  @NonNull
  public final LinearLayout llNight;

  @NonNull
  public final LinearLayout nightLayout;

  /**
   * A plain SeekBar looked up like the rest; bind only checks that it exists and sets no range or
   * listener on it.
   */
  @NonNull
  public final SeekBar sbProgress;

  @NonNull
  public final ImageView settingSeekbg;

  @NonNull
  public final TextView settingSound;

  @NonNull
  public final TextView settingTitle;

  @NonNull
  public final TextView settingWrongTitle;

  /**
   * One of five SwitchView fields. SwitchView is the app's own widget, so each view with these ids
   * must be declared as that class in the layout.
   */
  @NonNull
  public final SwitchView svAutoPlayNext;

  @NonNull
  public final SwitchView svNight;

  @NonNull
  public final SwitchView svRightNext;

  @NonNull
  public final SwitchView svSound;

  @NonNull
  public final SwitchView svWrongVibrate;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  /**
   * Parameters follow the field order, which is also the order bind passes them. Many share a
   * type, so swapping two same-typed arguments would still compile but cross the fields.
   */
  private DialogSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout autoNextLayout, @NonNull LinearLayout autoPlayNextLayout,
      @NonNull RelativeLayout container, @NonNull TextView dialogAutoPlayNextTv,
      @NonNull ShadowLayout dialogLayout, @NonNull TextView dialogNextTv,
      @NonNull TextView dialogNightTv, @NonNull ImageView ivCancel, @NonNull ImageView ivNight,
      @NonNull LinearLayout llAutoNext, @NonNull LinearLayout llAutoPlayNext,
      @NonNull LinearLayout llNight, @NonNull LinearLayout nightLayout, @NonNull SeekBar sbProgress,
      @NonNull ImageView settingSeekbg, @NonNull TextView settingSound,
      @NonNull TextView settingTitle, @NonNull TextView settingWrongTitle,
      @NonNull SwitchView svAutoPlayNext, @NonNull SwitchView svNight,
      @NonNull SwitchView svRightNext, @NonNull SwitchView svSound,
      @NonNull SwitchView svWrongVibrate, @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.autoNextLayout = autoNextLayout;
    this.autoPlayNextLayout = autoPlayNextLayout;
    this.container = container;
    this.dialogAutoPlayNextTv = dialogAutoPlayNextTv;
    this.dialogLayout = dialogLayout;
    this.dialogNextTv = dialogNextTv;
    this.dialogNightTv = dialogNightTv;
    this.ivCancel = ivCancel;
    this.ivNight = ivNight;
    this.llAutoNext = llAutoNext;
    this.llAutoPlayNext = llAutoPlayNext;
    this.llNight = llNight;
    this.nightLayout = nightLayout;
    this.sbProgress = sbProgress;
    this.settingSeekbg = settingSeekbg;
    this.settingSound = settingSound;
    this.settingTitle = settingTitle;
    this.settingWrongTitle = settingWrongTitle;
    this.svAutoPlayNext = svAutoPlayNext;
    this.svNight = svNight;
    this.svRightNext = svRightNext;
    this.svSound = svSound;
    this.svWrongVibrate = svWrongVibrate;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and nothing attaches it; the
    // caller must add getRoot somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is fixed at false, so the parent only shapes layout params, and attaching is
    // left to addView below. Passing true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed check leaves this block for the throw, so later lookups never run. For example,
    // if auto_next_layout is found but auto_play_next_layout is not, id equals
    // R.id.auto_play_next_layout and the root cast below is never reached.
    missingId: {
      id = R.id.auto_next_layout;
      LinearLayout autoNextLayout = rootView.findViewById(id);
      if (autoNextLayout == null) {
        break missingId;
      }

      id = R.id.auto_play_next_layout;
      LinearLayout autoPlayNextLayout = rootView.findViewById(id);
      if (autoPlayNextLayout == null) {
        break missingId;
      }

      // Runs after two lookups, so a root of the wrong type surfaces as ClassCastException only
      // when both of those views exist. From here on, container is simply the root.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.dialog_auto_play_next_tv;
      TextView dialogAutoPlayNextTv = rootView.findViewById(id);
      if (dialogAutoPlayNextTv == null) {
        break missingId;
      }

      id = R.id.dialog_layout;
      ShadowLayout dialogLayout = rootView.findViewById(id);
      if (dialogLayout == null) {
        break missingId;
      }

      id = R.id.dialog_next_tv;
      TextView dialogNextTv = rootView.findViewById(id);
      if (dialogNextTv == null) {
        break missingId;
      }

      id = R.id.dialog_night_tv;
      TextView dialogNightTv = rootView.findViewById(id);
      if (dialogNightTv == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_night;
      ImageView ivNight = rootView.findViewById(id);
      if (ivNight == null) {
        break missingId;
      }

      id = R.id.ll_auto_next;
      LinearLayout llAutoNext = rootView.findViewById(id);
      if (llAutoNext == null) {
        break missingId;
      }

      id = R.id.ll_auto_play_next;
      LinearLayout llAutoPlayNext = rootView.findViewById(id);
      if (llAutoPlayNext == null) {
        break missingId;
      }

      id = R.id.ll_night;
      LinearLayout llNight = rootView.findViewById(id);
      if (llNight == null) {
        break missingId;
      }

      id = R.id.night_layout;
      LinearLayout nightLayout = rootView.findViewById(id);
      if (nightLayout == null) {
        break missingId;
      }

      id = R.id.sb_progress;
      SeekBar sbProgress = rootView.findViewById(id);
      if (sbProgress == null) {
        break missingId;
      }

      id = R.id.setting_seekbg;
      ImageView settingSeekbg = rootView.findViewById(id);
      if (settingSeekbg == null) {
        break missingId;
      }

      id = R.id.setting_sound;
      TextView settingSound = rootView.findViewById(id);
      if (settingSound == null) {
        break missingId;
      }

      id = R.id.setting_title;
      TextView settingTitle = rootView.findViewById(id);
      if (settingTitle == null) {
        break missingId;
      }

      id = R.id.setting_wrong_title;
      TextView settingWrongTitle = rootView.findViewById(id);
      if (settingWrongTitle == null) {
        break missingId;
      }

      // The five SwitchView lookups run near the end, so a layout missing several views reports
      // whichever comes first in this order, not all of them.
      id = R.id.sv_auto_play_next;
      SwitchView svAutoPlayNext = rootView.findViewById(id);
      if (svAutoPlayNext == null) {
        break missingId;
      }

      id = R.id.sv_night;
      SwitchView svNight = rootView.findViewById(id);
      if (svNight == null) {
        break missingId;
      }

      id = R.id.sv_right_next;
      SwitchView svRightNext = rootView.findViewById(id);
      if (svRightNext == null) {
        break missingId;
      }

      id = R.id.sv_sound;
      SwitchView svSound = rootView.findViewById(id);
      if (svSound == null) {
        break missingId;
      }

      id = R.id.sv_wrong_vibrate;
      SwitchView svWrongVibrate = rootView.findViewById(id);
      if (svWrongVibrate == null) {
        break missingId;
      }

      // findViewById searches the root and its descendants and returns the first match it reaches,
      // so a repeated id in the layout binds only one view.
      id = R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeeded. The root is cast again here, which
      // cannot fail, since the same cast already passed for container.
      return new DialogSettingsBinding((RelativeLayout) rootView, autoNextLayout, autoPlayNextLayout,
          container, dialogAutoPlayNextTv, dialogLayout, dialogNextTv, dialogNightTv, ivCancel,
          ivNight, llAutoNext, llAutoPlayNext, llNight, nightLayout, sbProgress, settingSeekbg,
          settingSound, settingTitle, settingWrongTitle, svAutoPlayNext, svNight, svRightNext,
          svSound, svWrongVibrate, text1, text2);
    }
    // id still holds the lookup that came back null; getResourceName turns it into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
