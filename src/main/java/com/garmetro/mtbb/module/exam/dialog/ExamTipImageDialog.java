/*
 * A dialog that shows one drawable resource and passes taps on the image to a caller-supplied
 * listener. The constructor only stores the values, and onCreate inflates the layout and applies
 * them.
 */
package com.garmetro.mtbb.module.exam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garmetro.mtbb.R;

/**
 * 考试提示图片弹窗
 */
public class ExamTipImageDialog extends Dialog {

    public ImageView imageView;
    public int imageResId;
    public View.OnClickListener clickListener;

    public ExamTipImageDialog(Context context, int imageResId, View.OnClickListener clickListener) {
        super(context);
        this.imageResId = imageResId;
        this.clickListener = clickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_time_more_toast_dialog);
        imageView = findViewById(R.id.image_view);
        imageView.setImageResource(imageResId);
        // Resource 0 removes the decor view's default background, so only the image shows, not a
        // dialog frame.
        getWindow().getDecorView().setBackgroundResource(0);
        imageView.setOnClickListener(clickListener);
    }
}
