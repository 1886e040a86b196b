/*
 * Spaces the items of a horizontal progress list and draws a dot bitmap centred in each gap. With
 * more than three items, gaps are a fixed 25dp with 4dp end insets. With three or fewer, items are
 * spread across the screen width. itemSpacing is shared state: getItemOffsets rewrites it for each
 * item, and onDraw reads it to place the dots.
 */
package com.garmetro.mtbb.module.exam.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtils;

import com.garmetro.mtbb.R;

public class ProgressDecoration extends RecyclerView.ItemDecoration {

    public int itemSpacing = 0;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Requires an adapter to be set on the RecyclerView.
        int count = parent.getAdapter().getItemCount();
        if (count > 3) {
            itemSpacing = DensityUtils.dp2px(parent.getContext(), 25);
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = DensityUtils.dp2px(parent.getContext(), 4);
            }
            if (parent.getChildLayoutPosition(view) == count - 1) {
                outRect.right = DensityUtils.dp2px(parent.getContext(), 4);
            } else {
                outRect.right = itemSpacing;
            }
        } else {
            int width = DensityUtils.getScreenWidth(parent.getContext());
            // Measures the child with a huge AT_MOST bound to get its natural width before layout.
            view.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
            // Example: screen 1080, three items each 200 wide gives perWidth 360 and a gap of 160.
            // The first item gets 80 on its left, and every item except the last gets 160 on its
            // right.
            int perWidth = width / count;
            if (itemSpacing == 0) {
                itemSpacing = perWidth - view.getMeasuredWidth();
            } else {
                // After the first item, each new gap is averaged with the previous one, which
                // smooths differing item widths. With equal widths it stays at 160.
                itemSpacing = (itemSpacing + perWidth - view.getMeasuredWidth()) / 2;
            }
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = itemSpacing / 2;
            }
            if (parent.getChildLayoutPosition(view) != count - 1) {
                outRect.right = itemSpacing;
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // The drawable is looked up on every draw and must be a BitmapDrawable for the cast to
        // hold.
        Bitmap bitMap = ((BitmapDrawable) parent.getResources().getDrawable(R.drawable.exam_progress_dot_image)).getBitmap();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Skips the last attached child, which is the last visible item rather than the
            // adapter's last one.
            if (i != childCount - 1) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // x is the child's right edge plus its margin, translation and half the gap, minus
                // half the bitmap width, which centres the dot in the gap. y centres the dot on
                // 24dp from the top.
                c.drawBitmap(bitMap, child.getRight() + params.rightMargin
                        + Math.round(ViewCompat.getTranslationX(child)) + itemSpacing / 2 - bitMap.getWidth() / 2
                        , DensityUtils.dp2px(parent.getContext(), 24) - bitMap.getHeight() / 2, new Paint());
            }
        }
    }
}
