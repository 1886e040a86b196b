/*
 * Builds a title-less exam-state dialog from an ExamStateBean. It shows a title, a subtitle, a
 * tip, a circular progress value and one or two action buttons. The constructor stores the bean
 * and then calls initWindow, which inflates the layout, sizes and dims the window, and ends by
 * calling bindState to fill the views. applyTheme can be called later to recolour the view tree
 * and swap the button backgrounds between day and night drawables. The back key is ignored.
 */
package com.garmetro.mtbb.module.exam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.CommonUtils;
import app.util.DisplayUtils;
import app.util.ThemeManager;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.module.exam.bean.ExamStateBean;
import com.garmetro.mtbb.module.exam.config.ExamConfig;
import com.garmetro.mtbb.widget.CircleProgressView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 考试状态弹窗
 */
public class ExamStateDialog extends Dialog {
    /**
     * Set in initWindow; applyTheme reads it, so applyTheme only works after construction has
     * finished.
     */
    public Context context;
    public ExamStateBean stateBean;

    public ExamStateDialog(@NonNull Context context, ExamStateBean stateBean) {
        super(context);
        // Must be assigned before initWindow, because initWindow ends in bindState, which reads
        // stateBean.
        this.stateBean = stateBean;
        initWindow(context);
    }

    public void initWindow(Context context) {
        this.context = context;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.exercise_state_dialog);

        Window window = this.getWindow();
        // With no window, bindState is skipped and every view keeps its layout defaults.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();

            if (CommonUtils.hasLargeScreenFeature(this.context)) {
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                lp.width = DisplayUtils.INSTANCE.getDialogWidth(this.context);
            }

            // A zero decor padding, a transparent background and a full height let the layout
            // itself place the visible card, while the rest of the screen is dimmed by 0.4.
            window.getDecorView().setPadding(0, 0, 0, 0);
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setAttributes(lp);
            window.setDimAmount(0.4f);
            bindState();
        }
    }


    /**
     * The empty body with no super call swallows the back key, so back never dismisses this
     * dialog.
     */
    @Override
    public void onBackPressed() {
    }

    public void bindState() {
        TextView tvTitle = findViewById(R.id.tv_title);
        // Bound to tv_right and filled with subTitle, not with a count of wrong answers.
        TextView tvWrong = findViewById(R.id.tv_right);
        CircleProgressView progressView = findViewById(R.id.circle_progress_view);
        TextView tvState = findViewById(R.id.tv_state);

        if (stateBean != null) {
            LinkedHashMap<String, View.OnClickListener> btns = stateBean.mBtns;
            // A null or empty map leaves the buttons exactly as the layout declares them.
            if (null != btns && btns.size() != 0) {
                // With one entry the two-button row is hidden and tv_single_button takes its label
                // and listener; the loop runs only once.
                if (btns.size() == 1) {
                    findViewById(R.id.ll_button).setVisibility(View.GONE);
                    TextView tvSingle = findViewById(R.id.tv_single_button);
                    tvSingle.setVisibility(View.VISIBLE);
                    for (Map.Entry<String, View.OnClickListener> entry : btns.entrySet()) {
                        tvSingle.setText(entry.getKey());
                        tvSingle.setOnClickListener(entry.getValue());
                    }
                } else {
                    // Entries fill tv_error first and then tv_continue, in the LinkedHashMap's
                    // insertion order, so the first key put into mBtns labels tv_error.
                    int index = 0;
                    TextView[] tvBtns = {findViewById(R.id.tv_error), findViewById(R.id.tv_continue)};
                    for (Map.Entry<String, View.OnClickListener> entry : btns.entrySet()) {
                        tvBtns[index].setText(entry.getKey());
                        tvBtns[index].setOnClickListener(entry.getValue());
                        index++;
                    }
                }
            }
            tvTitle.setText(stateBean.title);
            tvWrong.setText(stateBean.subTitle);
            tvState.setText(stateBean.tip);
            progressView.setProgress(stateBean.progress);

        }
    }

    /**
     * updateTheme returns the theme name that is pushed to every child of root_view. The day/night
     * check below instead uses getCurrentTheme.
     */
    public void applyTheme(ExamConfig examConfig) {
        ThemeManager themeManager = new ThemeManager(context);
        String theme = themeManager.updateTheme(examConfig);
        themeManager.applyThemeToChildren((ViewGroup) findViewById(R.id.root_view),theme);
        View errorView = findViewById(R.id.tv_error);
        View continueView = findViewById(R.id.tv_continue);
        View singleBtn = findViewById(R.id.tv_single_button);

        // Any theme other than the day theme gets the night drawables.
        if(ThemeManager.Companion.getDayTheme().equals(themeManager.getCurrentTheme())){
            errorView.setBackground(context.getResources().getDrawable(R.drawable.background_exercise_state_dialog_error_btn_day));
            continueView.setBackground(context.getResources().getDrawable(R.drawable.background_common_button5));
            singleBtn.setBackground(context.getResources().getDrawable(R.drawable.background_common_button5));

        }else {
            errorView.setBackground(context.getResources().getDrawable(R.drawable.background_exercise_state_dialog_error_btn_night));
            continueView.setBackground(context.getResources().getDrawable(R.drawable.background_common_button5_night));
            singleBtn.setBackground(context.getResources().getDrawable(R.drawable.background_common_button5_night));
        }
    }
}
