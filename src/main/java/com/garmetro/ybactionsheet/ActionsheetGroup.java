/*
 * Clips its children to a rectangle with rounded top corners and square bottom corners. The radius
 * is held in dp and converted to pixels on each draw. The setter stores a new radius and forces a
 * redraw.
 */
package com.garmetro.ybactionsheet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import ui.actionsheet.ActionSheetDialog;

public class ActionsheetGroup extends RelativeLayout {

    public float cornerRadius = 10;

    public ActionsheetGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        // Radii come as x,y pairs per corner, clockwise from top-left. The first four values round
        // the top-left and top-right corners, and the four zeros keep the bottom corners square.
        float[] floats = new float[]{
                ActionSheetDialog.SheetUtils.dpToPx(cornerRadius, getContext()), ActionSheetDialog.SheetUtils.dpToPx(cornerRadius, getContext()),
                ActionSheetDialog.SheetUtils.dpToPx(cornerRadius, getContext()), ActionSheetDialog.SheetUtils.dpToPx(cornerRadius, getContext()),
                0, 0, 0, 0};

        // The clip uses the measured size, so it follows the layout's latest measure pass.
        path.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), floats, Path.Direction.CW);
        canvas.clipPath(path);

        super.dispatchDraw(canvas);
    }

    /**
     * The value is in dp. invalidate() makes the next dispatchDraw clip with it.
     */
    public void setCorenrRadius(float corenrRadius) {
        cornerRadius = corenrRadius;
        invalidate();
    }
}
