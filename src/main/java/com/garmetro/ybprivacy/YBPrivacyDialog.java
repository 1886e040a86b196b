/*
 * Privacy consent dialog that shows the yb_privacy message with {appName} filled in, with each
 * 《隐私政策》 and 《用户协议》 colored, underlined and clickable, plus agree and disagree buttons. onCreate
 * picks a centered layout or a full-width bottom layout, builds the styled text and wires the
 * clicks, which all report to the optional listener. Each button also stores the choice as a
 * boolean under is_user_agree_privacy in the yb_privacy preferences, so that key holds the latest
 * answer.
 */
package com.garmetro.ybprivacy;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import privacy.PrivacyDialogStyle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 隐私协议弹窗
 * 居中或底部显示
 *
 */
public class YBPrivacyDialog extends Dialog {
    /**
     * Read at click time and null-checked by every handler, so it may be set or replaced with
     * setListener after the dialog is shown.
     */
    public PrivacyDialogListener listener;
    public Context context;
    public String appName;
    public int linkColor;
    public int disagreeColor;
    public int layoutStyle;

    /**
     * Private preferences file opened in the constructor; only the two button handlers write to
     * it.
     */
    public SharedPreferences preferences;

    /**
     * Colors are ARGB ints; layoutStyle is compared only with PrivacyDialogStyle.CENTER, so any
     * other value selects the bottom layout.
     */
    public YBPrivacyDialog(Context context, String appName, @ColorInt int linkColor, @ColorInt int disagreeColor, int layoutStyle) {
        super(context, R$style.YBPrivacyCommonDialog);
        this.context = context;
        this.appName = appName;
        this.linkColor = linkColor;
        this.disagreeColor = disagreeColor;
        this.layoutStyle = layoutStyle;
        preferences = context.getSharedPreferences("yb_privacy", Context.MODE_PRIVATE);
    }

    public void setListener(PrivacyDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (layoutStyle == PrivacyDialogStyle.CENTER) {
            setContentView(R$layout.yb_privacy_dialog);
        } else {
            setContentView(R$layout.yb_privacy_dialog_bottom);
            Window dialogWindow = this.getWindow();
            if (dialogWindow != null) {
                DisplayMetrics d = new DisplayMetrics();
                // Real metrics measure the full display without subtracting system bar areas, so
                // the bottom dialog spans the whole physical width.
                WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                // noinspection ConstantConditions
                m.getDefaultDisplay().getRealMetrics(d);
                WindowManager.LayoutParams p = dialogWindow.getAttributes();

                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);// 消除边距
                p.width = d.widthPixels;//让dialog的宽度为屏幕宽度

                // Changes to the attributes object take effect only once it is passed back here.
                dialogWindow.setAttributes(p);
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setWindowAnimations(R$style.YbPrivacyBottomDialogWindowAnim);
            }
        }
        String privacyText = context.getResources().getString(R$string.yb_privacy);
        // An empty message or app name leaves the text unchanged; an empty message gives an empty
        // builder and no matches below.
        if (!TextUtils.isEmpty(privacyText)) {
            if (!TextUtils.isEmpty(appName)) {
                privacyText = privacyText.replace("{appName}", appName);
            }
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(privacyText);

        // Matches run over privacyText, the same string the builder holds, so offsets line up. For
        // a match starting at 10 the end is 16: the brackets at 10 and 15 get plain color spans,
        // and the four title characters 11 to 14 get the clickable span.
        Pattern pattern = Pattern.compile("《隐私政策》");
        Matcher matcher = pattern.matcher(privacyText);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ForegroundColorSpan span = new ForegroundColorSpan(linkColor);
            builder.setSpan(span, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span2 = new ForegroundColorSpan(linkColor);
            builder.setSpan(span2, end - 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener != null) {
                        listener.onPrivacyPolicyClick();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(linkColor);
                    ds.setUnderlineText(true);
                }
            };
            builder.setSpan(clickableSpan, start + 1, end - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Same span layout as above, but clicks report onUserAgreementClick.
        Pattern pattern2 = Pattern.compile("《用户协议》");
        Matcher matcher2 = pattern2.matcher(privacyText);
        while (matcher2.find()) {
            int start = matcher2.start();
            int end = matcher2.end();
            ForegroundColorSpan span = new ForegroundColorSpan(linkColor);
            builder.setSpan(span, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span2 = new ForegroundColorSpan(linkColor);
            builder.setSpan(span2, end - 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener != null) {
                        listener.onUserAgreementClick();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(linkColor);
                    ds.setUnderlineText(true);
                }
            };
            builder.setSpan(clickableSpan, start + 1, end - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        TextView message = findViewById(R$id.tv_content);
        message.setText(builder);
        // Without LinkMovementMethod, touches on the text never reach the ClickableSpan handlers.
        message.setMovementMethod(LinkMovementMethod.getInstance());

        TextView confirmBtn = findViewById(R$id.tv_agree);
        confirmBtn.setTextColor(linkColor);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener !=null){
                    listener.onAgree();
                }
                // apply updates the in-memory value at once and writes to disk in the background.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("is_user_agree_privacy", true);
                editor.apply();
            }
        });
        TextView cancelBtn = findViewById(R$id.tv_disagree);
        cancelBtn.setTextColor(disagreeColor);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener !=null){
                    listener.onDisagree();
                }
                SharedPreferences.Editor editor = preferences.edit();
                // A disagree overwrites any earlier true, so the key reflects only the last button
                // pressed.
                editor.putBoolean("is_user_agree_privacy", false);
                editor.apply();
            }
        });
    }

    /**
     * Callbacks fire from the click handlers set up in onCreate; the link callbacks fire on every
     * link tap and the button callbacks on every press.
     */
    public interface PrivacyDialogListener {
        void onAgree();

        void onPrivacyPolicyClick();

        void onUserAgreementClick();

        void onDisagree();

    }
}
