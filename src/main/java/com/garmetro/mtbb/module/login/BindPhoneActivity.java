/*
 * Binds a phone number to an account identified by an applink and openid: the LoginBean passed in
 * the "data" extra supplies the account fields, and the user supplies the phone number and an SMS
 * code. Requesting a code and submitting the binding both send those fields as a form to the same
 * applink endpoint, and the submit adds verifyCode. Submit replies (except a 200 success without
 * data) and replies to the re-register call offered on ecode 555 all go to handleLoginResult. That
 * method either stores the returned user and restarts MainActivity as a new task, or resets the
 * inputs and shows the reply's resume text. The code button's locked countdown state is shared by
 * sendVerifyCode, ResendTimer and onDestroy.
 */
package com.garmetro.mtbb.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.base.BaseActivityNoBinding;
import com.garmetro.mtbb.bean.CommonDialogBean;
import com.garmetro.mtbb.bean.UserInfo;
import com.garmetro.mtbb.bean.UserInfoDefault;
import com.garmetro.mtbb.module.login.bean.LoginBean;
import com.garmetro.mtbb.module.login.bean.PhoneVerifyBean;
import com.garmetro.mtbb.module.main.MainActivity;
import com.garmetro.mtbb.widget.CommonDialog;
import com.tencent.bugly.crashreport.CrashReport;

import app.config.AppConfig2;
import app.config.NonNullLinkedMap;
import app.exam.db.ExamDatabase;
import app.http.ApiException;
import app.http.ApiHelper;
import app.http.CommonObserver;
import app.toast.ToastManager;
import app.util.CommonUtils;
import app.util.HtmlUtils;
import util.JsonUtils;
import app.util.SharedPrefs;
import app.util.StatusBarUtils;
import app.util.VerifyCodeHelper;

import app.util.ToastHelper;

import java.net.ConnectException;

import com.google.gson.JsonObject;

import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.EventBus;

import event.UserInfoChangeEvent;

import com.bumptech.glide.Glide;

public class BindPhoneActivity extends BaseActivityNoBinding implements View.OnClickListener {
    public TextView getCodeButton, submitButton, nickNameView;
    public ImageView clearButton, avatar;
    public EditText phoneEdit;
    public EditText codeEdit;
    public View phoneLine, codeLine;
    /**
     * Locks the get-code button with a countdown. It is created in initData, started by
     * sendVerifyCode, and cancelled on a failed code request and in onDestroy.
     */
    public ResendTimer timer;
    /**
     * Account data from the launching intent; every request's params are read from it. It is
     * non-null once onCreate gets past the check after initData.
     */
    public LoginBean loginBean;
    /**
     * Static, so it is shared across instances and outlives any one activity. handleLoginResult
     * dismisses and drops any previous dialog before showing a new one, and the dialog buttons
     * reach it through getLoginDialog.
     */
    public static CommonDialog loginDialog;
    public ImageView closeButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_number);

        StatusBarUtils.setStatusBarColor(this, R.color.colorWhite, true);

        clearButton = (ImageView) findViewById(R.id.btn_clear_phone);
        getCodeButton = (TextView) findViewById(R.id.bind_verify_code_btn);
        phoneEdit = (EditText) findViewById(R.id.bind_phone_edit);
        codeEdit = (EditText) findViewById(R.id.bind_code_edit);
        phoneLine = (View) findViewById(R.id.phone_line);
        codeLine = (View) findViewById(R.id.code_line);
        submitButton = (TextView) findViewById(R.id.bind_submit_btn);
        nickNameView = (TextView) findViewById(R.id.tv_bind_nick_name);
        avatar = (ImageView) findViewById(R.id.iv_image);
        closeButton = (ImageView) findViewById(R.id.login_activity_close);

        // initData calls finish() when the extra is missing, but finish does not end onCreate. The
        // return below keeps showUserInfo and the listeners from using a null loginBean.
        this.initData();
        if (this.loginBean == null) {
            return;
        }
        this.showUserInfo();
        this.bindListeners();
    }

    /**
     * The watchers only restyle the underlines (yellow with text, grey when empty) and, for the
     * phone field, toggle the clear button. Input is validated later, on submit or on code
     * request.
     */
    public void bindListeners() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (phoneEdit == null) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
                        clearButton.setVisibility(View.VISIBLE);
                        phoneLine.setBackgroundColor(getResources().getColor(R.color.color_Yellow_FFB4A813));
                    } else {
                        clearButton.setVisibility(View.GONE);
                        phoneLine.setBackgroundColor(getResources().getColor(R.color.color_Grey_FFD7D8DB));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (codeEdit == null) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(codeEdit.getText().toString())) {
                        codeLine.setBackgroundColor(getResources().getColor(R.color.color_Yellow_FFB4A813));
                    } else {
                        codeLine.setBackgroundColor(getResources().getColor(R.color.color_Grey_FFD7D8DB));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // All four clickable views route to onClick, which dispatches on the view id.
        getCodeButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public void initData() {
        this.timer = new ResendTimer(60000L, 1000L);
        this.loginBean = (LoginBean) this.getIntent().getSerializableExtra("data");

        if (this.loginBean == null) {
            this.finish();
        }
    }

    public void showUserInfo() {
        nickNameView.setText(loginBean.getNickName());
        Glide.with(this).load(loginBean.getPhoto()).apply(new RequestOptions().circleCrop()).into(avatar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_submit_btn:
                submitPhoneBind();
                break;
            case R.id.bind_verify_code_btn:
                // The code is sent only from the helper's onVerified callback, so whatever check
                // showVerifyIfNeeded presents must pass first.
                VerifyCodeHelper.showVerifyIfNeeded(this, new VerifyCodeHelper.VerifyCallback() {
                    @Override
                    public void onVerified() {
                        sendVerifyCode();
                    }
                });
                break;
            case R.id.btn_clear_phone:
                if (phoneEdit != null) {
                    phoneEdit.setText("");
                }
                break;
            case R.id.login_activity_close:
                finish();
                break;
            default:
                break;
        }
    }

    public final void submitPhoneBind() {
        if (phoneEdit == null && codeEdit == null) {
            return;
        }

        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();

        // Checks run in order: empty phone, phone format, then empty code. The first failure
        // toasts, focuses the offending field and returns before any request is made.
        if (HtmlUtils.isEmpty(phone)) {
            ToastHelper.with(BindPhoneActivity.this).showToast("请输入您的手机号");
            phoneEdit.requestFocus();
            showKeyboard(phoneEdit);
            return;
        }
        if (!HtmlUtils.isPhoneNumber(phone)) {
            ToastHelper.with(BindPhoneActivity.this).showToast("请输入格式正确的手机号码");
            phoneEdit.requestFocus();
            showKeyboard(phoneEdit);
            return;
        }
        if (HtmlUtils.isEmpty(code)) {
            ToastHelper.with(BindPhoneActivity.this).showToast("请输入您收到的验证码");
            codeEdit.requestFocus();
            showKeyboard(codeEdit);
            return;
        }

        // Same account fields as sendVerifyCode, with nulls turned into empty strings. unionid is
        // added only when applink is "wx", and verifyCode is the one field the code request does
        // not send.
        NonNullLinkedMap<String, String> params = new NonNullLinkedMap<>();
        params.put("applink", HtmlUtils.nullToEmpty(loginBean.getApplink()));
        params.put("openid", HtmlUtils.nullToEmpty(loginBean.getOpenId()));
        params.put("pkgname", HtmlUtils.nullToEmpty(loginBean.getPkgname()));
        params.put("nickName", HtmlUtils.nullToEmpty(loginBean.getNickName()));
        params.put("sex", HtmlUtils.nullToEmpty(loginBean.getSex()));
        params.put("photo", HtmlUtils.nullToEmpty(loginBean.getPhoto()));
        if ("wx".equals(loginBean.getApplink())) {
            params.put("unionid", HtmlUtils.nullToEmpty(loginBean.getUnionid()));
        }
        params.put("mobileTel", phone);
        params.put("verifyCode", code);

        // This loading toast is hidden either in onFailure or at the top of handleLoginResult.
        ToastHelper.withMode(this, ToastManager.ToastModel.MODEL_ADDTO_DIALOG).showLoading("登录中...");
        ApiHelper.getForm("https://auth.service.example/api/applink", params, true, new CommonObserver() {
            @Override
            public void onFailure(Throwable t) {
                // ApiException and ConnectException both get the network message; any other
                // throwable gets the generic login-failed message.
                if (t instanceof ApiException || t instanceof ConnectException) {
                    ToastHelper.with(BindPhoneActivity.this).showToast("当前网络似乎出了点问题");
                } else {
                    ToastHelper.with(BindPhoneActivity.this).showToast("登录失败，请稍后再试");
                }
                ToastHelper.with(BindPhoneActivity.this).hideLoading();
            }

            @Override
            public void onSuccess(JsonObject result) {
                // A successful reply goes to handleLoginResult unless it is a 200 without data. A
                // failed reply, such as a wrong code, 555 or 504, goes there too, which hides the
                // loading toast and shows its "resume" text.
                if (JsonUtils.isSuccess(result)) {
                    int ecode = JsonUtils.getInt(result, "ecode");
                    String data = JsonUtils.getData(result);
                    if (ecode != 200 || !HtmlUtils.isEmpty(data)) {
                        handleLoginResult(result);
                    }
                } else {
                    handleLoginResult(result);
                }
            }
        });
    }

    public final void sendVerifyCode() {
        String phone = phoneEdit.getText().toString();

        // Same phone checks as submitPhoneBind; a failure returns before the timer starts, so the
        // button stays usable.
        if (HtmlUtils.isEmpty(phone)) {
            ToastHelper.with(BindPhoneActivity.this).showToast("请输入您的手机号");
            phoneEdit.requestFocus();
            showKeyboard(phoneEdit);
            return;
        }

        if (!HtmlUtils.isPhoneNumber(phone)) {
            ToastHelper.with(BindPhoneActivity.this).showToast("手机号码格式不正确，请重新输入");
            phoneEdit.requestFocus();
            showKeyboard(phoneEdit);
            return;
        }

        // Started before the request so the button locks at once. Both failure paths below cancel
        // it and restore the clickable 重新获取 state.
        timer.start();

        NonNullLinkedMap<String, String> params = new NonNullLinkedMap<>();
        params.put("applink", HtmlUtils.nullToEmpty(loginBean.getApplink()));
        params.put("openid", HtmlUtils.nullToEmpty(loginBean.getOpenId()));
        params.put("pkgname", HtmlUtils.nullToEmpty(loginBean.getPkgname()));
        params.put("nickName", HtmlUtils.nullToEmpty(loginBean.getNickName()));
        params.put("sex", HtmlUtils.nullToEmpty(loginBean.getSex()));
        params.put("photo", HtmlUtils.nullToEmpty(loginBean.getPhoto()));
        if ("wx".equals(loginBean.getApplink())) {
            params.put("unionid", HtmlUtils.nullToEmpty(loginBean.getUnionid()));
        }
        params.put("mobileTel", phone);

        ApiHelper.getForm("https://auth.service.example/api/applink", params, true, new CommonObserver() {
            @Override
            public void onFailure(Throwable t) {
                if (t instanceof ApiException || t instanceof ConnectException) {
                    ToastHelper.with(BindPhoneActivity.this).showToast("当前网络似乎出了点问题");
                } else {
                    ToastHelper.with(getApplicationContext()).showToast("验证码获取失败，请稍后再试");
                }
                getCodeButton.setText("重新获取");
                getCodeButton.setTextColor(getResources().getColor(R.color.color_blue_007AFF));
                getCodeButton.setClickable(true);
                timer.cancel();
            }

            @Override
            public void onSuccess(JsonObject result) {
                if (result == null) {
                    return;
                }

                if (JsonUtils.isSuccess(result)) {
                    // On success the code field is cleared and focused for the new code while the
                    // countdown keeps running.
                    codeEdit.setText("");
                    codeEdit.requestFocus();
                    showKeyboard(codeEdit);
                } else {
                    getCodeButton.setText("重新获取");
                    getCodeButton.setTextColor(getResources().getColor(R.color.color_blue_007AFF));
                    getCodeButton.setClickable(true);
                    timer.cancel();
                }

                // The server's resume text is toasted after both success and error replies,
                // falling back to the failure message when it is empty.
                String resume = JsonUtils.getString(result, "resume");
                if (HtmlUtils.isEmpty(resume)) {
                    resume = "验证码获取失败，请稍后再试";
                }

                ToastHelper.with(BindPhoneActivity.this).showToast(resume);
            }
        });
    }

    /**
     * Inner class so it can reach getCodeButton. Each tick keeps the button disabled and shows
     * whole seconds left: 59999 ms / 1000 = 59 shows "(59秒)".
     */
    public class ResendTimer extends CountDownTimer {
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setClickable(false);
            getCodeButton.setText("(" + millisUntilFinished / 1000 + "秒)");
            getCodeButton.setTextColor(getResources().getColor(R.color.color_orange_FFFF971A));
        }

        @Override
        public void onFinish() {
            // The timer can finish after the activity is gone, so the button is touched only while
            // the activity is alive.
            if (isDestroyed() || isFinishing() || getCodeButton == null) {
                return;
            }

            getCodeButton.setText("重新获取");
            getCodeButton.setClickable(true);
            getCodeButton.setTextColor(getResources().getColor(R.color.color_blue_007AFF));
        }
    }

    /**
     * Returns early if the activity is finishing or its fields are gone, then hides the loading
     * toast. It then branches on ecode 555, ecode 504, a "success" result field, or anything else.
     * Only the 555-with-data and success branches return before the final toast of the resume
     * text; the other branches fall through to it.
     */
    public final void handleLoginResult(JsonObject result) {
        if (isFinishing() || isDestroyed() || codeEdit == null || phoneEdit == null) {
            return;
        }

        ToastHelper.with(BindPhoneActivity.this).hideLoading();

        if (result == null) {
            ToastHelper.with(getApplicationContext()).showToast("登录失败，请稍后再试");
            return;
        }

        // Stays 0 if ecode cannot be read. The failure is reported with the raw JSON, and the
        // reply is then judged by its result field alone.
        int ecode = 0;
        try {
            ecode = JsonUtils.getInt(result, "ecode");
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            CommonUtils.submitInfo("ecode解析失败，json=【" + result.toString() + "】");
        }

        String status = JsonUtils.getString(result, "result");
        String msg = JsonUtils.getString(result, "resume");

        // The re-register dialog is shown only when data parses to a PhoneVerifyBean with both
        // mobileTel and mobileTelKEY. If data is absent, the resume text is toasted like other
        // errors; if either field is empty, the method returns with no message.
        if (ecode == 555) { // 弹出重新注册的提示框
            String dataJson = null;
            if (result.get("data") != null) {
                dataJson = result.get("data").toString();
            }

            if (!HtmlUtils.isEmpty(dataJson)) {
                final PhoneVerifyBean phoneVerify = JsonUtils.fromJson(dataJson, PhoneVerifyBean.class);
                if (phoneVerify == null || HtmlUtils.isEmpty(phoneVerify.getMobileTel()) || HtmlUtils.isEmpty(phoneVerify.getMobileTelKEY())) {
                    return;
                }

                if (loginDialog != null) {
                    if (loginDialog.isShowing()) {
                        loginDialog.dismiss();
                    }
                    loginDialog = null;
                }

                CommonDialogBean dialogBean = new CommonDialogBean();
                dialogBean.setContent(msg);
                dialogBean.setTitle("温馨提示");
                dialogBean.setLeftButton("取消");
                dialogBean.setRightButton("注册");
                dialogBean.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getLoginDialog().dismiss();
                    }
                });
                // Register dismisses the dialog and sends the phone and its key to the logoff
                // endpoint with act=reregister; that reply comes back into this method.
                dialogBean.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getLoginDialog().dismiss();

                        NonNullLinkedMap<String, String> params = new NonNullLinkedMap<>();
                        params.put("username", phoneVerify.getMobileTel());
                        params.put("usernamekey", phoneVerify.getMobileTelKEY());
                        requestLogoff(params);
                    }
                });

                loginDialog = new CommonDialog(this, dialogBean);
                // The activity may be finishing by the time the reply arrives; the dialog is then
                // created but not shown.
                if (!isFinishing()) {
                    loginDialog.show();
                }
                return;
            }
        } else if (ecode == 504) {
            // Clears both fields and opens the keyboard on the phone field, then falls through to
            // toast the resume text.
            phoneEdit.setText("");
            codeEdit.setText("");
            showKeyboard(phoneEdit);
        } else if ("success".equals(status)) {
            // The data object is parsed as UserInfo; a reply that yields null ends the method with
            // no message.
            UserInfo userInfo = JsonUtils.fromJson(result.get("data").toString(), UserInfo.class);

            if (userInfo == null) {
                return;
            }

            // 设置全局变量
            UserInfoDefault.setValues(userInfo);

            // 记录用户登录时间
            ExamDatabase.Companion.getInstance().putAppKvObject(userInfo.getSQH().toString() + "_user_login_time", System.currentTimeMillis());
            // The login time, current user and key, raw reply JSON and last user are all stored in
            // the app key-value store, keyed on or holding the user's SQH.
            ExamDatabase.Companion.getInstance().putAppKvString("current_user", userInfo.getSQH());
            ExamDatabase.Companion.getInstance().putAppKvString("current_user_sqhkey", userInfo.getSQHKEY());
            ExamDatabase.Companion.getInstance().putAppKvString("user_jsonInfo_sqh_" + userInfo.getSQH(), result.toString());
            ExamDatabase.Companion.getInstance().putAppKvString("last_user", userInfo.getSQH());

            // PCA is stored as a number only when it is non-empty and not "0".
            if (userInfo != null && !HtmlUtils.isEmpty(userInfo.getPCA()) && !userInfo.getPCA().equals("0")) {
                ExamDatabase.Companion.getInstance().putAppKvObject("user_pca", HtmlUtils.toNumber(userInfo.getPCA()));
            }
            SharedPrefs.INSTANCE.putString(this, "last_phone", userInfo.getMobileTel());

            // 通知其它页面用户信息刷新
            EventBus.getDefault().post(new UserInfoChangeEvent());

            // 发出待发送的事件后清空
            if (AppConfig2.userInfo != null) {
                // A pending object in AppConfig2.userInfo is posted once and then cleared, so a
                // later login does not post it again.
                EventBus.getDefault().post(AppConfig2.userInfo);
                AppConfig2.userInfo = null;
            }

            CrashReport.setUserId(UserInfoDefault.getSQH());

            ToastHelper.with(BindPhoneActivity.this).showSuccess("绑定成功");

            // 通知用户修改用户名/头像
            if (CommonUtils.isDefaultNickName(UserInfoDefault.getNickName()) || HtmlUtils.isEmpty(UserInfoDefault.getPhoto())) {
                // ImproveInfoActivity is started ahead of MainActivity when the nickname is still
                // a default one or no photo is set.
                startActivity(new Intent(this, ImproveInfoActivity.class));
            }

            // 跳转回首页
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TASK takes effect only together with NEW_TASK; the pair clears the current
            // task so MainActivity becomes its root.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            ToastHelper.with(getApplicationContext()).showSuccess("绑定成功");
            return;
        } else {
            // Any other reply, such as a wrong code, clears only the code field so the user can
            // retype it, then the resume text is toasted.
            codeEdit.setText("");
            codeEdit.requestFocus();
            showKeyboard(codeEdit);
        }

        ToastHelper.with(getApplicationContext()).showToast(msg);
    }

    /**
     * Static accessor used by the dialog's button listeners, so they act on whichever dialog is
     * currently stored.
     */
    public static CommonDialog getLoginDialog() {
        return loginDialog;
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further onTick calls on this activity's button once it is destroyed.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    // 延时弹出软键盘
    public static void showKeyboard(final EditText editText) {
        // Makes the field focusable, then 300 ms later asks the input method to show the keyboard,
        // giving the caller's focus request time to take effect.
        editText.setFocusable(true);
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 300L);
    }

    /**
     * Uses the same loading toast and failure messages as submitPhoneBind, but passes every
     * successful reply straight to handleLoginResult.
     */
    public final void requestLogoff(NonNullLinkedMap<String, String> params) {
        ToastHelper.withMode(BindPhoneActivity.this, ToastManager.ToastModel.MODEL_ADDTO_DIALOG).showLoading("登录中...");
        ApiHelper.getForm("https://auth.service.example/api/logoff?act=reregister", params, true, new CommonObserver() {
            @Override
            public void onFailure(Throwable t) {
                if (t instanceof ApiException || t instanceof ConnectException) {
                    ToastHelper.with(BindPhoneActivity.this).showToast("当前网络似乎出了点问题");
                } else {
                    ToastHelper.with(BindPhoneActivity.this).showToast("登录失败，请稍后再试");
                }
                ToastHelper.with(BindPhoneActivity.this).hideLoading();
            }

            @Override
            public void onSuccess(JsonObject result) {
                handleLoginResult(result);
            }
        });
    }
}
