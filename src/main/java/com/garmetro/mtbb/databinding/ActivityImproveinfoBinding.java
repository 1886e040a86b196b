/*
 * Gives typed access to the activity_improveinfo layout, whose root must be a ConstraintLayout. It
 * holds seventeen child views found by id plus the top view as root. Either inflate overload
 * builds the layout and delegates to bind. bind checks the children one by one in a fixed order
 * and stops at the first absent id, throwing with its resource name. Only when all are present
 * does it call the private constructor, which assigns each final field once. A returned instance
 * therefore holds no null references and never changes.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class ActivityImproveinfoBinding implements ViewBinding {
  /**
   * Top view returned by getRoot. It is the same object as the public root field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edNick;

  @NonNull
  public final FrameLayout flPhoto;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivPhoto;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup. The same holds
   * for viewPhoneLine.
   */
  @NonNull
  public final View line2;

  /**
   * bind finds man, woman and rgSex independently by id. It does not check that the two buttons
   * sit inside that group, only that all three exist somewhere under the top view.
   */
  @NonNull
  public final RadioButton man;

  @NonNull
  public final RadioGroup rgSex;

  /**
   * The top view itself, obtained by cast in bind rather than by lookup, so it can never be the
   * missing id.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvSex;

  @NonNull
  public final TextView tvTag1;

  @NonNull
  public final TextView tvTag2;

  @NonNull
  public final TextView tvTag3;

  @NonNull
  public final TextView tvTag4;

  @NonNull
  public final View viewPhoneLine;

  @NonNull
  public final RadioButton woman;

  /**
   * Private; bind is the single entry point, and it passes the top view both as rootView and as
   * root.
   */
  private ActivityImproveinfoBinding(@NonNull ConstraintLayout rootView, @NonNull EditText edNick,
      @NonNull FrameLayout flPhoto, @NonNull ImageView ivClear, @NonNull ImageView ivPhoto,
      @NonNull View line2, @NonNull RadioButton man, @NonNull RadioGroup rgSex,
      @NonNull ConstraintLayout root, @NonNull TextView tvBirthday, @NonNull TextView tvNext,
      @NonNull TextView tvSave, @NonNull TextView tvSex, @NonNull TextView tvTag1,
      @NonNull TextView tvTag2, @NonNull TextView tvTag3, @NonNull TextView tvTag4,
      @NonNull View viewPhoneLine, @NonNull RadioButton woman) {
    this.rootView = rootView;
    this.edNick = edNick;
    this.flPhoto = flPhoto;
    this.ivClear = ivClear;
    this.ivPhoto = ivPhoto;
    this.line2 = line2;
    this.man = man;
    this.rgSex = rgSex;
    this.root = root;
    this.tvBirthday = tvBirthday;
    this.tvNext = tvNext;
    this.tvSave = tvSave;
    this.tvSex = tvSex;
    this.tvTag1 = tvTag1;
    this.tvTag2 = tvTag2;
    this.tvTag3 = tvTag3;
    this.tvTag4 = tvTag4;
    this.viewPhoneLine = viewPhoneLine;
    this.woman = woman;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImproveinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the top view is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImproveinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the generated layout params here. Attaching happens below,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_improveinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImproveinfoBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Lookups run in the declared order, and each stores its id first. A break therefore exits
    // with id naming the first absent view. For example, with tv_tag2 and woman both missing,
    // tv_tag2 is the id reported, and the woman lookup never runs.
    missingId: {
      id = R.id.ed_nick;
      // findViewById also matches rootView itself and all its descendants. Its generic return
      // means a view of the wrong class under this id throws ClassCastException at this
      // assignment, not a missing-view error.
      EditText edNick = rootView.findViewById(id);
      if (edNick == null) {
        break missingId;
      }

      id = R.id.fl_photo;
      FrameLayout flPhoto = rootView.findViewById(id);
      if (flPhoto == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.man;
      RadioButton man = rootView.findViewById(id);
      if (man == null) {
        break missingId;
      }

      id = R.id.rg_sex;
      RadioGroup rgSex = rootView.findViewById(id);
      if (rgSex == null) {
        break missingId;
      }

      // This cast runs in the middle of the sequence. A non-ConstraintLayout top view throws here
      // even if a later id such as tv_birthday is also missing.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tv_birthday;
      TextView tvBirthday = rootView.findViewById(id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = rootView.findViewById(id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_sex;
      TextView tvSex = rootView.findViewById(id);
      if (tvSex == null) {
        break missingId;
      }

      id = R.id.tv_tag1;
      TextView tvTag1 = rootView.findViewById(id);
      if (tvTag1 == null) {
        break missingId;
      }

      id = R.id.tv_tag2;
      TextView tvTag2 = rootView.findViewById(id);
      if (tvTag2 == null) {
        break missingId;
      }

      id = R.id.tv_tag3;
      TextView tvTag3 = rootView.findViewById(id);
      if (tvTag3 == null) {
        break missingId;
      }

      id = R.id.tv_tag4;
      TextView tvTag4 = rootView.findViewById(id);
      if (tvTag4 == null) {
        break missingId;
      }

      id = R.id.view_phone_line;
      View viewPhoneLine = rootView.findViewById(id);
      if (viewPhoneLine == null) {
        break missingId;
      }

      id = R.id.woman;
      RadioButton woman = rootView.findViewById(id);
      if (woman == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed. The explicit cast repeats the earlier
      // one and cannot fail at this point.
      return new ActivityImproveinfoBinding((ConstraintLayout) rootView, edNick, flPhoto, ivClear,
          ivPhoto, line2, man, rgSex, root, tvBirthday, tvNext, tvSave, tvSex, tvTag1, tvTag2,
          tvTag3, tvTag4, viewPhoneLine, woman);
    }
    // Converts the failing numeric id into its package:type/name form, so the message names the
    // layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
