/*
 * Binds the layout_course_detail_item layout: a RelativeLayout root with an icon image, three
 * TextViews and an inner RelativeLayout. Both inflate overloads build the tree from the resource
 * and call bind. bind checks the five children in declaration order and stops at the first missing
 * one. Its error message carries that child's resource name, so a layout edit that drops or
 * renames an id shows up at bind time rather than later as a null field.
 */
package com.garmetro.mtbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.mtbb.R;

/**
 * All five child fields are final, public and non-null once an instance exists, since bind throws
 * before construction if any is absent.
 */
public final class LayoutCourseDetailItemBinding implements ViewBinding {
    @NonNull private final RelativeLayout rootView;

    @NonNull public final ImageView courseClassIconImg;

    @NonNull public final TextView courseDetailClassTxt;

    @NonNull public final TextView courseDetailGoClassTxt;

    @NonNull public final TextView courseDetailProcessTxt;

    @NonNull public final RelativeLayout rlCourseDetailGoClass;

    private LayoutCourseDetailItemBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView courseClassIconImg, @NonNull TextView courseDetailClassTxt,
            @NonNull TextView courseDetailGoClassTxt, @NonNull TextView courseDetailProcessTxt,
            @NonNull RelativeLayout rlCourseDetailGoClass) {
        this.rootView = rootView;
        this.courseClassIconImg = courseClassIconImg;
        this.courseDetailClassTxt = courseDetailClassTxt;
        this.courseDetailGoClassTxt = courseDetailGoClassTxt;
        this.courseDetailProcessTxt = courseDetailProcessTxt;
        this.rlCourseDetailGoClass = rlCourseDetailGoClass;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCourseDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form inflates detached, with no parent and no layout params from one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCourseDetailItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent here only provides layout params. Attaching happens in the addView call,
        // which requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.layout_course_detail_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCourseDetailItemBinding bind(@NonNull View rootView) {
        // Leaving the labeled block early reports the id of the first missing view.
        int id;
        missingId: {
            // The lookups run in a fixed order, and id is overwritten before each one. After a
            // break, id therefore names exactly the view that was missing.
            id = R.id.course_class_icon_img;
            ImageView courseClassIconImg = rootView.findViewById(id);
            if (courseClassIconImg == null) {
                break missingId;
            }

            id = R.id.course_detail_class_txt;
            TextView courseDetailClassTxt = rootView.findViewById(id);
            if (courseDetailClassTxt == null) {
                break missingId;
            }

            id = R.id.course_detail_go_class_txt;
            TextView courseDetailGoClassTxt = rootView.findViewById(id);
            if (courseDetailGoClassTxt == null) {
                break missingId;
            }

            id = R.id.course_detail_process_txt;
            TextView courseDetailProcessTxt = rootView.findViewById(id);
            if (courseDetailProcessTxt == null) {
                break missingId;
            }

            // Example: if the icon and all three TextViews are found but this RelativeLayout is
            // not, id stays at R.id.rl_course_detail_go_class. The exception message then names
            // that entry.
            id = R.id.rl_course_detail_go_class;
            RelativeLayout rlCourseDetailGoClass = rootView.findViewById(id);
            if (rlCourseDetailGoClass == null) {
                break missingId;
            }

            // Reached only when all five lookups succeeded. The cast still throws
            // ClassCastException if the inflated root is not a RelativeLayout.
            return new LayoutCourseDetailItemBinding((RelativeLayout) rootView, courseClassIconImg,
                    courseDetailClassTxt, courseDetailGoClassTxt, courseDetailProcessTxt,
                    rlCourseDetailGoClass);
        }
        // getResourceName gives the full package:type/entry form of the failing id for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
