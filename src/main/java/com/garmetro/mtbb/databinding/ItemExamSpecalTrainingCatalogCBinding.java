/*
 * Binds the item_exam_specal_training_catalog_c layout, a LinearLayout root with ten required
 * children: a HorizontalScrollView, an ExpandableLayout from the cachapa library, an ImageView, a
 * nested LinearLayout, a CustomLineChart and five TextViews. Either inflate overload passes the
 * new tree to bind, which resolves each child by id in a fixed order. It builds the holder only
 * when every one is present, and bind also works on a view inflated elsewhere.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.CustomLineChart;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class ItemExamSpecalTrainingCatalogCBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HorizontalScrollView chatScroll;

  @NonNull
  public final ExpandableLayout expandableLayout;

  @NonNull
  public final ImageView ivExpandable;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final CustomLineChart lineChart;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvHgl;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvTest;

  @NonNull
  public final TextView tvTitle;

  private ItemExamSpecalTrainingCatalogCBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalScrollView chatScroll, @NonNull ExpandableLayout expandableLayout,
      @NonNull ImageView ivExpandable, @NonNull LinearLayout layoutTitle,
      @NonNull CustomLineChart lineChart, @NonNull TextView tvCount, @NonNull TextView tvHgl,
      @NonNull TextView tvIndex, @NonNull TextView tvTest, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.chatScroll = chatScroll;
    this.expandableLayout = expandableLayout;
    this.ivExpandable = ivExpandable;
    this.layoutTitle = layoutTitle;
    this.lineChart = lineChart;
    this.tvCount = tvCount;
    this.tvHgl = tvHgl;
    this.tvIndex = tvIndex;
    this.tvTest = tvTest;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExamSpecalTrainingCatalogCBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExamSpecalTrainingCatalogCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the parent supplies only layout params. The explicit
    // addView attaches when asked and requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_exam_specal_training_catalog_c, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExamSpecalTrainingCatalogCBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Ten lookups run in the order of the fields, and each sets id first. A break therefore leaves
    // id naming the absent view, and views after it are never searched.
    missingId: {
      id = R.id.chat_scroll;
      HorizontalScrollView chatScroll = rootView.findViewById(id);
      if (chatScroll == null) {
        break missingId;
      }

      id = R.id.expandable_layout;
      // findViewById infers the target type from the assignment, so a view with this id of another
      // class causes ClassCastException rather than a null result.
      ExpandableLayout expandableLayout = rootView.findViewById(id);
      if (expandableLayout == null) {
        break missingId;
      }

      id = R.id.iv_expandable;
      ImageView ivExpandable = rootView.findViewById(id);
      if (ivExpandable == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout layoutTitle = rootView.findViewById(id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.line_chart;
      // The same type rule applies here, so the view declared as line_chart must be a
      // CustomLineChart or a subclass of it.
      CustomLineChart lineChart = rootView.findViewById(id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_hgl;
      TextView tvHgl = rootView.findViewById(id);
      if (tvHgl == null) {
        break missingId;
      }

      id = R.id.tv_index;
      TextView tvIndex = rootView.findViewById(id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.tv_test;
      TextView tvTest = rootView.findViewById(id);
      if (tvTest == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all ten checks pass. The root cast throws ClassCastException if the
      // inflated root is not a LinearLayout.
      return new ItemExamSpecalTrainingCatalogCBinding((LinearLayout) rootView, chatScroll,
          expandableLayout, ivExpandable, layoutTitle, lineChart, tvCount, tvHgl, tvIndex, tvTest,
          tvTitle);
    }
    // getResourceName gives the full package:type/entry name; for example, it names tv_hgl when
    // only that view is missing from an otherwise complete layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
