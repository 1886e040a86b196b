/*
 * Binds the dialog_permission layout, whose CardView root contains an ImageView, a LinearLayout, a
 * RecyclerView and three text views. inflate builds the tree and passes it to bind. bind searches
 * the six child ids in order and either returns a complete binding or throws on the first one that
 * is missing. This class only exposes the RecyclerView and sets no adapter on it.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class DialogPermissionBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to CardView only after all six lookups succeed,
   * so a root of another type fails there with a ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final LinearLayout llShow;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvTs;

  private DialogPermissionBinding(@NonNull CardView rootView, @NonNull ImageView ivCheck,
      @NonNull LinearLayout llShow, @NonNull RecyclerView rvList, @NonNull TextView tvContent,
      @NonNull TextView tvNext, @NonNull TextView tvTs) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.llShow = llShow;
    this.rvList = rvList;
    this.tvContent = tvContent;
    this.tvNext = tvNext;
    this.tvTs = tvTs;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; the view is attached solely by the addView call
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, each writing its id to id first, so a break always leaves the
      // missing view's id behind.
      id = R.id.iv_check;
      ImageView ivCheck = rootView.findViewById(id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.ll_show;
      LinearLayout llShow = rootView.findViewById(id);
      if (llShow == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_ts;
      TextView tvTs = rootView.findViewById(id);
      if (tvTs == null) {
        break missingId;
      }

      return new DialogPermissionBinding((CardView) rootView, ivCheck, llShow, rvList, tvContent,
          tvNext, tvTs);
    }
    // Converts the failed id to its resource name. A missing tv_ts, for example, is reported only
    // after the five earlier lookups succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
