/*
 * Binds the activity_network_diagnosis layout to typed, final references: a back image, a more
 * image, a Lottie animation view, three page containers, a tag text and two bold text views. Both
 * inflate overloads create the tree and hand its root to bind, which must find all nine children
 * before the private constructor runs. If any child is absent, no binding is made and an exception
 * reports the first missing ID.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.BoldTextView;

public final class ActivityNetworkDiagnosisBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a layout whose top element is another type fails with
   * a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMore;

  /**
   * Holds the Lottie library's animation view. The class under lottie_view must match this type
   * for bind to succeed.
   */
  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final FrameLayout pageDiagnosing;

  @NonNull
  public final FrameLayout pageEnd;

  /**
   * Unlike the other two page fields, which are FrameLayouts, this one is a ScrollView, and bind
   * enforces that type when it assigns the lookup.
   */
  @NonNull
  public final ScrollView pageReady;

  @NonNull
  public final TextView readyTag1;

  @NonNull
  public final BoldTextView tvSendReport;

  @NonNull
  public final BoldTextView tvStartDiagnosis;

  private ActivityNetworkDiagnosisBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivMore, @NonNull LottieAnimationView lottieView,
      @NonNull FrameLayout pageDiagnosing, @NonNull FrameLayout pageEnd,
      @NonNull ScrollView pageReady, @NonNull TextView readyTag1,
      @NonNull BoldTextView tvSendReport, @NonNull BoldTextView tvStartDiagnosis) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivMore = ivMore;
    this.lottieView = lottieView;
    this.pageDiagnosing = pageDiagnosing;
    this.pageEnd = pageEnd;
    this.pageReady = pageReady;
    this.readyTag1 = readyTag1;
    this.tvSendReport = tvSendReport;
    this.tvStartDiagnosis = tvStartDiagnosis;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetworkDiagnosisBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetworkDiagnosisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so that inflate returns the layout root itself. The parent, if
    // given, only shapes layout params; attaching happens in the branch below.
    View root = inflater.inflate(R.layout.activity_network_diagnosis, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetworkDiagnosisBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup writes its ID into id first, so the break path knows which view was missing.
    // Lookups go in field order and stop at the first null; later views are never searched.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = rootView.findViewById(id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.page_diagnosing;
      FrameLayout pageDiagnosing = rootView.findViewById(id);
      if (pageDiagnosing == null) {
        break missingId;
      }

      id = R.id.page_end;
      FrameLayout pageEnd = rootView.findViewById(id);
      if (pageEnd == null) {
        break missingId;
      }

      id = R.id.page_ready;
      ScrollView pageReady = rootView.findViewById(id);
      if (pageReady == null) {
        break missingId;
      }

      id = R.id.ready_tag1;
      TextView readyTag1 = rootView.findViewById(id);
      if (readyTag1 == null) {
        break missingId;
      }

      id = R.id.tv_send_report;
      BoldTextView tvSendReport = rootView.findViewById(id);
      if (tvSendReport == null) {
        break missingId;
      }

      id = R.id.tv_start_diagnosis;
      BoldTextView tvStartDiagnosis = rootView.findViewById(id);
      if (tvStartDiagnosis == null) {
        break missingId;
      }

      // Runs only after all nine lookups succeeded.
      return new ActivityNetworkDiagnosisBinding((LinearLayout) rootView, ivBack, ivMore, lottieView,
          pageDiagnosing, pageEnd, pageReady, readyTag1, tvSendReport, tvStartDiagnosis);
    }
    // Resolves the saved ID to its resource name, which is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
