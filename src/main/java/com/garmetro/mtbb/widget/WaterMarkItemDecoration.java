package com.garmetro.mtbb.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetro.mtbb.R;

/**
 * Tiles the watermark logo over the list area, under the items.
 */
public class WaterMarkItemDecoration extends RecyclerView.ItemDecoration {

    public Bitmap watermark;

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (watermark == null) {
            watermark = BitmapFactory.decodeResource(parent.getResources(), R.mipmap.logo_watermark_3);
        }
        if (watermark == null) {
            return;
        }
        for (int x = 0; x < parent.getWidth(); x += watermark.getWidth()) {
            for (int y = 0; y < parent.getHeight(); y += watermark.getHeight()) {
                canvas.drawBitmap(watermark, x, y, null);
            }
        }
    }
}
