/*
 * Binds one item_nomore layout whose root is a RelativeLayout holding a single TextView with id
 * item_nomore. inflate builds the tree and passes it to bind. bind finds that TextView, throws
 * naming it if absent, and wraps both views in the binding.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

public final class ItemNomoreBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView itemNomore;

    private ItemNomoreBinding(@NonNull RelativeLayout rootView, @NonNull TextView itemNomore) {
        this.rootView = rootView;
        this.itemNomore = itemNomore;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemNomoreBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attaching, so the row gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNomoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_nomore, parent, false);
        // parent must be non-null here, since it is only checked through attachToParent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNomoreBinding bind(@NonNull View rootView) {
        // Looks up the required child; if it is missing, it is reported by its resource name.
        int id;
        missingId: {
            id = R.id.item_nomore;
            TextView itemNomore = rootView.findViewById(id);
            if (itemNomore == null) {
                break missingId;
            }

            // The cast fails with a ClassCastException if the passed root is not a RelativeLayout.
            return new ItemNomoreBinding((RelativeLayout) rootView, itemNomore);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
