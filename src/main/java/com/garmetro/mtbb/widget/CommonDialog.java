/*
 * Shows a configurable dialog whose cover, title, content, two buttons and checkbox row are all
 * driven by the CommonDialogBean passed to the constructor. onCreate inflates the layout, looks up
 * every view into the public fields and then calls bindData, which shows, hides, fills and wires
 * each part from the bean. The view fields stay null until onCreate runs, so applyTheme and
 * isCheckBoxChecked only reach real views after the dialog has been created. applyTheme switches
 * to night colours by comparing current text colours, and backBlocked decides whether the back key
 * may close the dialog.
 */
package com.garmetro.mtbb.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.bean.CommonDialogBean;
import com.garmetro.mtbb.module.exam.config.ExamConfig;

import app.util.HtmlUtils;

/**
 * CommonDialog 自定义全局弹窗。<br>
 */

public class CommonDialog extends Dialog {

    /**
     * Source of every value that bindData reads; it is read nowhere else, so changing it after
     * onCreate shows nothing until bindData runs again.
     */
    public CommonDialogBean dialogBean;

    public ImageView coverImage;
    public TextView contentView;
    public TextView titleView;
    public TextView leftButton;
    public TextView rightButton;

    public View headerDivider;
    public View buttonDivider;

    public CheckBox checkBox;
    public TextView checkBoxLabel;

    public LinearLayout rootLayout;
    /**
     * When true, onBackPressed swallows the back key; it is false by default.
     */
    public boolean backBlocked;

    public CommonDialog(Context context, CommonDialogBean bean) {
        super(context, R.style.CommonDialogTheme);
        this.dialogBean = bean;
    }

    /**
     * Masks off the alpha byte and formats the remaining 24 bits as six uppercase hex digits, e.g.
     * 0xFF4A4A4A gives "#4A4A4A"; callers compare with equalsIgnoreCase because their colour
     * literals are lowercase.
     */
    public final String getTextColorHex(TextView t) {
        return String.format("#%06X", (0xFFFFFF & t.getCurrentTextColor()));
    }

    /**
     * Walks the bean section by section; a zero resource id, a blank string or a zero colour or
     * size means the part is hidden or keeps the layout default. It must run after onCreate has
     * looked up the views.
     */
    public void bindData() {
        // cover
        int cover = dialogBean.getCoverId();
        if (cover != 0) {
            coverImage.setVisibility(View.VISIBLE);
            coverImage.setImageResource(cover);
            // Tapping the cover runs the same listener as the right button.
            coverImage.setOnClickListener(dialogBean.getRightClickListener());
        } else {
            coverImage.setVisibility(View.GONE);
        }

        // title
        String title = dialogBean.getTitle();
        if (!HtmlUtils.isBlank(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // content
        String content = dialogBean.getContent();
        if (!HtmlUtils.isBlank(content)) {
            contentView.setText(content);

            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
            // The line count is only known after layout, so the check is posted; text longer than
            // three lines is left-aligned instead of keeping the layout's alignment.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    if (contentView.getLineCount() > 3) {
                        contentView.setGravity(Gravity.LEFT);
                    }
                }
            });

        } else if (dialogBean.getSpannableContent() != null) {
            // contentView 显示 Spannable 内容
            contentView.setText(dialogBean.getSpannableContent());
            // LinkMovementMethod makes clickable spans respond to taps, and the transparent
            // highlight keeps a coloured box from showing over a tapped link.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
            contentView.setGravity(Gravity.START);

        } else {
            contentView.setVisibility(View.GONE);
        }

        // 设置内容的最大高度
        contentView.setMaxHeight(dialogBean.getContentMaxHeight());

        // headerDivider
        if (HtmlUtils.isBlank(title) && HtmlUtils.isBlank(content)) {
            headerDivider.setVisibility(View.GONE);
        }

        // leftbutton
        String leftBtnText = dialogBean.getLeftButton();
        if (!HtmlUtils.isBlank(leftBtnText)) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftBtnText);
            // Zero counts as not set, so the colour or size from the layout stays.
            if (dialogBean.getLeftButtonColor() != 0)
                leftButton.setTextColor(dialogBean.getLeftButtonColor());

            if (dialogBean.getLeftButtonSize() != 0)
                leftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dialogBean.getLeftButtonSize());

            leftButton.setOnClickListener(dialogBean.getLeftClickListener());
        } else {
            leftButton.setVisibility(View.GONE);
        }

        // rightbutton
        String rightBtnText = dialogBean.getRightButton();
        if (!HtmlUtils.isBlank(rightBtnText)) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightBtnText);
            if (dialogBean.getRightButtonColor() != 0)
                rightButton.setTextColor(dialogBean.getRightButtonColor());

            if (dialogBean.getRightButtonSize() != 0)
                rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dialogBean.getRightButtonSize());

            View.OnClickListener listenerRight = dialogBean.getRightClickListener();

            // A null listener is skipped, so no click handler is attached here.
            if (listenerRight != null)
                rightButton.setOnClickListener(listenerRight);
        } else {
            rightButton.setVisibility(View.GONE);
        }

        // rightbutton color
        int rightBtnTextColor = dialogBean.getRightButtonTextColor();
        if (rightBtnTextColor != 0) {
            rightButton.setTextColor(rightBtnTextColor);
        }

        // rightbutton size
        int rightBtnTextSize = dialogBean.getRightButtonTextSize();
        if (rightBtnTextSize != 0) {
            rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, rightBtnTextSize);
            // A non-zero text size also makes the right button bold.
            Typeface font = Typeface.defaultFromStyle(Typeface.BOLD);
            rightButton.setTypeface(font);
        }


        // set dividers gone
        if (HtmlUtils.isBlank(leftBtnText) && HtmlUtils.isBlank(rightBtnText)) {
            // With both buttons blank, the divider between them and the separate line view are
            // hidden together.
            buttonDivider.setVisibility(View.GONE);
            findViewById(R.id.line).setVisibility(View.GONE);
        }

        //checkbox
        String checkBox = dialogBean.getCheckBox();
        // A non-blank label shows the checkbox row and forces the content to left alignment.
        if (!HtmlUtils.isBlank(checkBox)) {
            //内容左对齐
            contentView.setGravity(Gravity.LEFT);

            checkBoxLabel.setText(checkBox);
            findViewById(R.id.view_check_box).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.view_check_box).setVisibility(View.GONE);
        }
    }

    //是否勾选
    public boolean isCheckBoxChecked() {
        // Returns false before onCreate has found the checkbox.
        if (checkBox != null) {
            return checkBox.isChecked();
        }

        return false;
    }

    public final void applyNightColors(ViewGroup rootView) {
        // Depth-first walk: nested groups recurse, text views (buttons and the CheckBox included,
        // since they extend TextView) get their colour remapped, and plain views tagged "line" get
        // a dark background. Each child takes only one branch, so a text just turned to #999999 is
        // not remapped again to #666666 in the same call.
        for (int i = 0; i < rootView.getChildCount(); i++) {
            if (rootView.getChildAt(i) instanceof ViewGroup) {
                applyNightColors((ViewGroup) rootView.getChildAt(i));

            } else if (rootView.getChildAt(i) instanceof TextView) {
                TextView t = (TextView) rootView.getChildAt(i);

                // Dark greys #4a4a4a and #333333 become #999999, and #999999 becomes #666666; any
                // other colour is left alone.
                if (getTextColorHex(t).equalsIgnoreCase("#4a4a4a") ||
                        getTextColorHex(t).equalsIgnoreCase("#333333")) {
                    t.setTextColor(Color.parseColor("#999999"));
                } else if (getTextColorHex(t).equalsIgnoreCase("#999999")) {
                    t.setTextColor(Color.parseColor("#666666"));
                }

            } else if (rootView.getChildAt(i) instanceof View) {
                if (rootView.getChildAt(i).getTag() != null && rootView.getChildAt(i).getTag().toString().equalsIgnoreCase("line")) {
                    rootView.getChildAt(i).setBackgroundColor(Color.parseColor("#333333"));
                }
            }
        }
    }

    /**
     * 在showing时，返回事件是否阻断。true=返回事件阻断,dialog无法自行dismiss
     * @param block
     */
    public void setBackBlocked(boolean block) {
        this.backBlocked = block;
    }

    /**
     * 处理换肤
     */
    public void applyTheme(ExamConfig config) {
        // A null config changes nothing. Alpha and the colour filter are reset first, so switching
        // from night back to day undoes the earlier fading.
        if (config != null) {
            try {
                coverImage.clearColorFilter();
                titleView.setAlpha(1.0f);
                leftButton.setAlpha(1.0f);
                rightButton.setAlpha(1.0f);
                checkBox.setAlpha(1.0f);

                if (config.isNightMode()) {
                    rootLayout.setBackgroundColor(Color.parseColor("#212225"));

                    // Only a title or button in one of these two accent colours is faded to half
                    // opacity; other colours are handled by applyNightColors below.
                    if (getTextColorHex(titleView).equalsIgnoreCase("#ff595b") || getTextColorHex(titleView).equalsIgnoreCase("#2cbb54")) {
                        titleView.setAlpha(0.5f);
                    }

                    if (getTextColorHex(leftButton).equalsIgnoreCase("#ff595b") || getTextColorHex(leftButton).equalsIgnoreCase("#2cbb54")) {
                        leftButton.setAlpha(0.5f);
                    }


                    if (getTextColorHex(rightButton).equalsIgnoreCase("#ff595b") || getTextColorHex(rightButton).equalsIgnoreCase("#2cbb54")) {
                        rightButton.setAlpha(0.5f);
                    }

                    // The grey multiply filter is posted, so it is applied after this method
                    // returns and after the clearColorFilter above.
                    coverImage.post(new Runnable() {
                        @Override
                        public void run() {
                            coverImage.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        }
                    });

                    checkBox.setAlpha(0.5f);

                    applyNightColors(rootLayout);

                } else {
                    rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }

            } catch (Exception e) {
                // Any exception is logged under the tag "exce" and swallowed, so only part of the
                // theme may have been applied.
                Log.e("exce", "" + e.getMessage());
            }
        }
    }

    @Override
    public void onBackPressed() {
        //此处阻断返回事件
        if (!backBlocked) {
            // A blocked back press leaves the dialog showing; it then has to be dismissed from
            // code, for example from a button listener.
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        // Every field is assigned here before bindData, which dereferences them.
        rootLayout = findViewById(R.id.layout_dialog_common);
        headerDivider = findViewById(R.id.divider_top);
        buttonDivider = findViewById(R.id.btn_ver_divider);
        rightButton = findViewById(R.id.right_btn);
        leftButton = findViewById(R.id.left_btn);
        contentView = findViewById(R.id.dialog_content);
        titleView = findViewById(R.id.title);
        coverImage = findViewById(R.id.image_cover);
        checkBox = findViewById(R.id.check_box);
        checkBoxLabel = findViewById(R.id.txt_check_box_label);

        bindData();
    }
}
