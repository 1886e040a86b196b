/*
 * Adds a fixed gap before each RecyclerView item except the one at layout position 0: on the left
 * when the orientation value is non-zero, and on top when it is zero.
 */
package com.garmetro.mtbb.module.mine.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public int space,horizontal = 0;

    public SpaceItemDecoration(int orientation, int space) {
        this.horizontal = orientation;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildLayoutPosition(view) != 0) {
            if (horizontal != 0) {
                outRect.left = space;
            } else {
                outRect.top = space;
            }
        }
    }
}
