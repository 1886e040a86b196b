/*
 * Binds the widget_mockexam layout to typed fields under a LinearLayout root. The fields are a
 * ScrollView, a plain TextView, three AutoLineSpacingTextViews and eight DrawableCenterTextViews
 * lettered A to H. inflate builds the tree from the layout resource and passes it to bind. bind
 * resolves all thirteen ids in field order and only then calls the private constructor. Every
 * option view from A to H is required, so a layout lacking any one of them cannot be bound: bind
 * throws a NullPointerException naming the first missing id.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.AutoLineSpacingTextView;
import com.garmetro.mtbb.widget.DrawableCenterTextView;

public final class WidgetMockexamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView scrollView;

  /**
   * The id tvAnswer is also used in widget_exam_view, where it is bound as a plain TextView; each
   * bind searches only under its own root, so the two lookups do not interfere.
   */
  @NonNull
  public final AutoLineSpacingTextView tvAnswer;

  @NonNull
  public final TextView tvBaseid;

  @NonNull
  public final AutoLineSpacingTextView tvOption;

  /**
   * All eight option views A to H must exist for bind to succeed; a layout with fewer fails at the
   * first missing letter.
   */
  @NonNull
  public final DrawableCenterTextView tvOptionA;

  @NonNull
  public final DrawableCenterTextView tvOptionB;

  @NonNull
  public final DrawableCenterTextView tvOptionC;

  @NonNull
  public final DrawableCenterTextView tvOptionD;

  @NonNull
  public final DrawableCenterTextView tvOptionE;

  @NonNull
  public final DrawableCenterTextView tvOptionF;

  @NonNull
  public final DrawableCenterTextView tvOptionG;

  @NonNull
  public final DrawableCenterTextView tvOptionH;

  @NonNull
  public final AutoLineSpacingTextView tvQuestion;

  /**
   * Reached only from bind once all thirteen lookups returned non-null.
   */
  private WidgetMockexamBinding(@NonNull LinearLayout rootView, @NonNull ScrollView scrollView,
      @NonNull AutoLineSpacingTextView tvAnswer, @NonNull TextView tvBaseid,
      @NonNull AutoLineSpacingTextView tvOption, @NonNull DrawableCenterTextView tvOptionA,
      @NonNull DrawableCenterTextView tvOptionB, @NonNull DrawableCenterTextView tvOptionC,
      @NonNull DrawableCenterTextView tvOptionD, @NonNull DrawableCenterTextView tvOptionE,
      @NonNull DrawableCenterTextView tvOptionF, @NonNull DrawableCenterTextView tvOptionG,
      @NonNull DrawableCenterTextView tvOptionH, @NonNull AutoLineSpacingTextView tvQuestion) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.tvAnswer = tvAnswer;
    this.tvBaseid = tvBaseid;
    this.tvOption = tvOption;
    this.tvOptionA = tvOptionA;
    this.tvOptionB = tvOptionB;
    this.tvOptionC = tvOptionC;
    this.tvOptionD = tvOptionD;
    this.tvOptionE = tvOptionE;
    this.tvOptionF = tvOptionF;
    this.tvOptionG = tvOptionG;
    this.tvOptionH = tvOptionH;
    this.tvQuestion = tvQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMockexamBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root without container layout params and unattached.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static WidgetMockexamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so parent only sets the root's layout params; addView attaches
    // when requested.
    View root = inflater.inflate(R.layout.widget_mockexam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If tvOptionE is absent, scrollView through tvOptionD pass, id is left at tvOptionE, and
   * tvOptionF, tvOptionG, tvOptionH and tvQuestion are never queried.
   */
  @NonNull
  public static WidgetMockexamBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvAnswer;
      AutoLineSpacingTextView tvAnswer = rootView.findViewById(id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.tvBaseid;
      TextView tvBaseid = rootView.findViewById(id);
      if (tvBaseid == null) {
        break missingId;
      }

      id = R.id.tvOption;
      AutoLineSpacingTextView tvOption = rootView.findViewById(id);
      if (tvOption == null) {
        break missingId;
      }

      id = R.id.tvOptionA;
      DrawableCenterTextView tvOptionA = rootView.findViewById(id);
      if (tvOptionA == null) {
        break missingId;
      }

      id = R.id.tvOptionB;
      DrawableCenterTextView tvOptionB = rootView.findViewById(id);
      if (tvOptionB == null) {
        break missingId;
      }

      id = R.id.tvOptionC;
      DrawableCenterTextView tvOptionC = rootView.findViewById(id);
      if (tvOptionC == null) {
        break missingId;
      }

      id = R.id.tvOptionD;
      DrawableCenterTextView tvOptionD = rootView.findViewById(id);
      if (tvOptionD == null) {
        break missingId;
      }

      id = R.id.tvOptionE;
      DrawableCenterTextView tvOptionE = rootView.findViewById(id);
      if (tvOptionE == null) {
        break missingId;
      }

      id = R.id.tvOptionF;
      DrawableCenterTextView tvOptionF = rootView.findViewById(id);
      if (tvOptionF == null) {
        break missingId;
      }

      id = R.id.tvOptionG;
      DrawableCenterTextView tvOptionG = rootView.findViewById(id);
      if (tvOptionG == null) {
        break missingId;
      }

      id = R.id.tvOptionH;
      DrawableCenterTextView tvOptionH = rootView.findViewById(id);
      if (tvOptionH == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      AutoLineSpacingTextView tvQuestion = rootView.findViewById(id);
      if (tvQuestion == null) {
        break missingId;
      }

      // The root cast happens here, after all thirteen lookups, so a root that is not a
      // LinearLayout throws ClassCastException only once every id was found.
      return new WidgetMockexamBinding((LinearLayout) rootView, scrollView, tvAnswer, tvBaseid,
          tvOption, tvOptionA, tvOptionB, tvOptionC, tvOptionD, tvOptionE, tvOptionF, tvOptionG,
          tvOptionH, tvQuestion);
    }
    // Reached only through break; id names the first view that findViewById could not find under
    // rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
