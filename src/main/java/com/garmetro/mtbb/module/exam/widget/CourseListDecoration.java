/*
 * Vertical spacing for a list. Every item gets bottomOffset below it, and only the item at layout
 * position 0 also gets topOffset above it, so the gaps between items are never doubled.
 */
package com.garmetro.mtbb.module.exam.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 科目列表分割线
 */
public class CourseListDecoration extends RecyclerView.ItemDecoration {
    public int topOffset,bottomOffset;

    public CourseListDecoration(int topOffset,int bottomOffset) {
        this.topOffset = topOffset;
        this.bottomOffset = bottomOffset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildLayoutPosition(view);
        if (position == 0) {
            outRect.set(0, topOffset, 0, bottomOffset);
        } else {
            outRect.set(0, 0, 0, bottomOffset);
        }

    }
}
