/*
 * Binds one item_mock_grid layout with a LinearLayout root and a single DrawableCenterTextView
 * child. Both inflate overloads end in bind, which finds tv_content anywhere under the root. It
 * throws, naming that id, if the view is absent, and otherwise builds the instance.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.DrawableCenterTextView;

public final class ItemMockGridBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final DrawableCenterTextView tvContent;

    private ItemMockGridBinding(@NonNull LinearLayout rootView,
            @NonNull DrawableCenterTextView tvContent) {
        this.rootView = rootView;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMockGridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMockGridBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the return value as the layout root; the manual addView then needs
        // parent to be non-null.
        View root = inflater.inflate(R.layout.item_mock_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMockGridBinding bind(@NonNull View rootView) {
        // Looks up the required child; if it is missing, it is reported by its resource name.
        int id;
        // With one lookup, the break path can only report tv_content.
        missingId: {
            id = R.id.tv_content;
            DrawableCenterTextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            // The root must be a LinearLayout and tv_content must be a DrawableCenterTextView;
            // otherwise a ClassCastException occurs instead of the NullPointerException below.
            return new ItemMockGridBinding((LinearLayout) rootView, tvContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
