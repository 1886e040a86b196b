/*
 * Shows an update prompt with a title, a body text and a confirm button, using values passed to
 * the constructor. The constructor only stores those values. onCreate inflates the layout, looks
 * up the views, sizes the body area from the number of text lines, and then binds the text and
 * listeners. The view fields are null until onCreate has run, so removeConfirmListener and
 * setConfirmText work only after the dialog has been created.
 */
package com.garmetro.mtbb.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.widget.AutoLineSpacingTextView;

import util.DensityUtils;

/**
 * 自定义更新对话框
 * 用于展示应用更新信息，支持动态计算内容区域高度，提供关闭和确认操作
 */
public class CustomUpdateDialog extends AlertDialog {
    public View.OnClickListener confirmListener;

    public TextView titleView;

    public String title;

    public String content;

    public String confirmText;

    /**
     * 构造函数
     * 初始化对话框，设置确认按钮监听器、标题、内容和确认按钮文本
     *
     * @param context 上下文
     * @param listener 确认按钮点击监听器
     * @param confirmText 确认按钮文本
     * @param title 对话框标题
     * @param content 对话框内容
     */
    public CustomUpdateDialog(Context context, View.OnClickListener listener, String confirmText, String title, String content) {
        super(context, R.style.update_dialog_style);
        this.confirmListener = listener;
        this.content = content;
        this.title = title;
        this.confirmText = confirmText;
    }

    /**
     * 移除确认按钮的点击事件监听器
     */
    public void removeConfirmListener() {
        // Needs confirmButton, which onCreate assigns, so this applies only once the dialog has
        // been created.
        confirmButton.setOnClickListener(null);
    }

    /**
     * 设置确认按钮的文本内容
     *
     * @param confirmText 要设置的新按钮文本
     */
    public void setConfirmText(String confirmText) {
        confirmButton.setText(confirmText);
    }

    public AutoLineSpacingTextView contentView;

    public View closeButton;

    public TextView confirmButton;

    public RelativeLayout contentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(false);
        // The second call overrides the first, so a touch outside the dialog cancels it.
        this.setCanceledOnTouchOutside(true);
        this.setContentView(R.layout.common_dialog_custom_update);

        titleView = this.findViewById(R.id.update_dialog_title);
        contentView = this.findViewById(R.id.update_dialog_content);
        closeButton = this.findViewById(R.id.update_dialog_close);
        confirmButton = this.findViewById(R.id.update_dialog_confirm);
        contentLayout = this.findViewById(R.id.update_dialog_content_layout);

        // 动态计算内容区域高度：
        // 1. 计算内容总高度：按行数计算（每行20dp）
        int contentHeight = content.split("\n").length * DensityUtils.dp2px(getContext(), 20);
        // 2. 根据内容实际高度设置区域高度：
        if (contentHeight < DensityUtils.dp2px(getContext(), 60)) {
            // 内容过少：强制最小高度60dp
            contentHeight = DensityUtils.dp2px(getContext(), 60);
        } else if (contentHeight > DensityUtils.dp2px(getContext(), 120)) {
            // 内容过多：限制最大高度120dp
            contentHeight = DensityUtils.dp2px(getContext(), 120);
            // 显示滚动提示视图
            this.findViewById(R.id.update_dialog_scroll).setVisibility(View.VISIBLE);
        }
        // 3. 应用计算后的高度
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        // Example: if dp2px returns 60, 180 and 360 for 20, 60 and 120, a five-line body gives 5 ×
        // 60 = 300px and is kept. Two lines (120px) are raised to 180. Eight lines (480px) are
        // capped at 360 and the scroll hint is shown. An empty string still splits into one line,
        // and trailing newlines are dropped by split, so they add no height.
        params.height = contentHeight;
        contentLayout.setLayoutParams(params);

        titleView.setText(title);
        // The second value is the same 20 used per line in the height estimate above.
        contentView.applyTextSizeAndSpacing(12, 20);
        contentView.setText(content);

        // The close view always dismisses, whatever confirmListener does.
        closeButton.setOnClickListener(v -> dismiss());
        confirmButton.setText(confirmText);
        // A confirm click runs only the caller's listener; nothing here dismisses the dialog on
        // confirm.
        confirmButton.setOnClickListener(confirmListener);
    }
}
