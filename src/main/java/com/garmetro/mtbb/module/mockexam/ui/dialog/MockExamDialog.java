/*
 * Shows a non-cancellable prompt with a title, a message, a confirm button, an optional cancel
 * button and an optional countdown that closes the dialog by itself. The constructors only store
 * the texts and seconds. onCreate copies them into the layout's views, and show() starts the
 * countdown. The two buttons only forward the click to ButtonListener and never dismiss the
 * dialog. The countdown runs on timerHandler, which re-posts itself once a second and decrements
 * the shared seconds field until it reaches zero.
 */
package com.garmetro.mtbb.module.mockexam.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.AutoLineSpacingTextView;

import app.util.HtmlUtils;
import app.util.MainHandler;

/**
 * 模拟考试提示框
 */
public class MockExamDialog extends Dialog {
    /**
     * Read only once, in onCreate, so setting these after the dialog has been created does not
     * change what is shown.
     */
    public String title, message, confirmText, cancelText;
    /**
     * Zero or less hides the countdown row and starts no timer; each tick decrements it in place,
     * so it ends at -1 after the auto-dismiss.
     */
    public int seconds = 0;

    public TextView mTitleView, mCountdownView;
    public AutoLineSpacingTextView mMessageView;
    public Button mConfirmButton, mCancelButton;
    public LinearLayout mCountdownLayout;

    /**
     * When null, both buttons do nothing, and because the dialog cannot be cancelled the countdown
     * is then the only way it closes itself.
     */
    public ButtonListener listener = null;

    /**
     * Tick trace for seconds = 3: shows "3秒" and sets 2, then "2秒" and 1, then "1秒" and 0, and the
     * fourth tick sees 0 and dismisses, about three seconds after show().
     */
    public Handler timerHandler = new Handler() {//计时器
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Once the dialog is no longer showing, a tick neither re-posts nor decrements, so
            // closing the dialog early ends the countdown.
            if (isShowing()) {
                if (seconds < 1) {
                    dismiss();
                } else {
                    mCountdownView.setText(seconds + "秒");
                    MainHandler.runOnMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            timerHandler.sendEmptyMessage(1);
                        }
                    }, 1000L);
                }
                seconds--;
            }
        }
    };

    public MockExamDialog(@NonNull Context context) {
        super(context);
    }

    public MockExamDialog(@NonNull Context context, String title, String message, String confirmText) {
        this(context);
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
    }

    public MockExamDialog(@NonNull Context context, String title, String message, String confirmText, String cancelText) {
        this(context, title, message, confirmText);
        this.cancelText = cancelText;
    }

    /**
     * @param seconds 倒计时秒数
     */
    public MockExamDialog(@NonNull Context context, String title, String message, String confirmText, String cancelText, int seconds) {
        this(context, title, message, confirmText, cancelText);
        this.seconds = seconds;
    }

    public MockExamDialog setListener(ButtonListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fake_exam_dialog_view);
        // With both outside touch and back disabled, only the listener's handling of a button or
        // the countdown can close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        mTitleView = findViewById(R.id.fake_exam_dialog_title);
        mMessageView = findViewById(R.id.fake_exam_dialog_message);
        mConfirmButton = findViewById(R.id.fake_exam_dialog_confirm);
        mCancelButton = findViewById(R.id.fake_exam_dialog_cancel);
        mCountdownLayout = findViewById(R.id.fake_exam_dialog_countdown_layout);
        mCountdownView = findViewById(R.id.fake_exam_dialog_countdown);

        mMessageView.setTextSize(14);

        // A blank value keeps the text already set in the layout rather than clearing it.
        if (!HtmlUtils.isBlank(title))
            mTitleView.setText(title);
        if (!HtmlUtils.isBlank(message))
            mMessageView.setText(message);
        if (!HtmlUtils.isBlank(confirmText))
            mConfirmButton.setText(confirmText);
        // The cancel button appears only when cancel text is given, so the single-button form
        // comes from the four-argument constructor.
        if (!HtmlUtils.isBlank(cancelText)) {
            mCancelButton.setText(cancelText);
            mCancelButton.setVisibility(View.VISIBLE);
        } else {
            mCancelButton.setVisibility(View.GONE);
        }
        if (seconds > 0) {
            mCountdownView.setText(seconds + "秒");
            mCountdownLayout.setVisibility(View.VISIBLE);
        } else {
            mCountdownLayout.setVisibility(View.GONE);
        }

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onConfirm(MockExamDialog.this);
            }
        });
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onCancel(MockExamDialog.this);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The first tick runs at once and re-renders the same "N秒" text set in onCreate before
        // scheduling the next second.
        if (seconds > 0) timerHandler.sendEmptyMessage(1);
    }

    public interface ButtonListener {
        void onConfirm(MockExamDialog dialog);

        void onCancel(MockExamDialog dialog);
    }
}
