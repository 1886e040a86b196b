/*
 * Subclass of ExamView that renders a question in a sharing style. It lets the parent bind the
 * question data and config first, then paints the option container white and restyles each option
 * view for sharing.
 */
package com.garmetro.mtbb.module.exam.widget.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.module.exam.bean.ExamData;
import com.garmetro.mtbb.module.exam.config.ExamConfig;
import com.garmetro.mtbb.module.exam.widget.ExamView;

public class ExamShareView extends ExamView {

    public View shareBar;

    public ExamShareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData(ExamData examData, ExamConfig examConfig) {
        super.bindData(examData, examConfig);
        shareBar = findViewById(R.id.ll_option_container);
        shareBar.setBackgroundColor(getResources().getColor(R.color.white));
        // This runs after super.bindData, so it restyles whatever option views the parent holds in
        // mOptions at that point, each through setShareStyle.
        for (final View view : mOptions) {
            setShareStyle(view);
        }
    }
}
