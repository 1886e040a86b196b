/*
 * Shows a single-field editor for the user's nickname or real name and submits the change to the
 * account service. onCreate reads the field type and current value from the intent extras, binds
 * the views and listeners, then pre-fills the input. saveInfo checks the text, skips the request
 * when nothing changed, and posts a form request. A successful response updates the stored user
 * info and cache, broadcasts a login-state event and closes the screen. A nickname that still
 * looks like a masked phone number is rejected, and Back is blocked while the stored nickname is
 * still one.
 */
package com.garmetro.mtbb.module.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.base.BaseActivityNoBinding;
import com.garmetro.mtbb.bean.UserInfo;
import com.garmetro.mtbb.bean.UserInfoDefault;
import com.garmetro.mtbb.module.login.LoginActivity;

import app.config.NonNullLinkedMap;

import app.exam.db.ExamDatabase;

import event.LoginStateChangeEvent;

import app.http.ApiException;
import app.http.ApiHelper;
import app.http.CommonObserver;

import java.net.ConnectException;

import com.google.gson.JsonObject;

import app.toast.ToastManager;

import app.util.HtmlUtils;
import util.JsonUtils;
import app.util.StatusBarUtils;
import app.util.WindowUtils;

import app.util.ToastHelper;

public class EditActivity extends BaseActivityNoBinding implements View.OnClickListener {
    public ImageView backButton;
    public EditText inputEditText;
    public ImageView clearButton;
    public TextView submitButton;

    /**
     * Both values come from the "extra_type" and "extra_value" extras in onCreate and stay null
     * when the intent has no extras. fieldType is also the form key sent to the server, and the
     * value "NickName" switches on the nickname-only rules.
     */
    public String originalValue;
    public String fieldType;


    /**
     * 保存
     */
    public final void saveInfo() {
        WindowUtils.hideKeyboard(this.inputEditText);
        String text = this.inputEditText.getText().toString();
        if (HtmlUtils.isBlank(text)) {
            ToastHelper.get(this).show("没有输入" + ("NickName".equals(this.fieldType) ? "昵称" : "真实姓名") + "请重新填写");
            this.inputEditText.requestFocus();
            LoginActivity.showSoftKeyboard(this.inputEditText);
            return;
        } else if (text.length() > 15) {
            ToastHelper.get(this).show(("NickName".equals(this.fieldType) ? "昵称" : "真实姓名") + "长度不超过15个字符");
            this.inputEditText.requestFocus();
            LoginActivity.showSoftKeyboard(this.inputEditText);
            return;
        } else if (!"NickName".equals(this.fieldType) || !isMaskedPhone(text)) {
            // Resubmitting the unchanged value just leaves the screen instead of sending a
            // request; an empty original always sends one.
            if (!TextUtils.isEmpty(this.originalValue) && text.equals(this.originalValue)) {
                onBackPressed();
                return;
            }
            // The request carries the "SQH" value from UserInfoDefault plus one entry keyed by the
            // field type, for example NickName with the new text.
            NonNullLinkedMap<String, String> params = new NonNullLinkedMap<>();
            params.put("SQH", UserInfoDefault.getSQH());
            params.put(this.fieldType, text);
            ToastHelper.getDialog(this, ToastManager.ToastModel.MODEL_ADDTO_DIALOG).showLoading("正在保存...");
            ApiHelper.getForm("https://auth.service.example/api/chguserinfo", params, true, new CommonObserver() {
                @Override
                public void onFailure(Throwable error) {
                    ToastHelper.get(EditActivity.this).dismissLoading();
                    // API and connection errors get the network message; anything else gets the
                    // generic failure text, shown through the application context.
                    if ((error instanceof ApiException) || (error instanceof ConnectException)) {
                        ToastHelper.get(EditActivity.this).show("当前网络似乎出了点问题，更新未成功");
                    } else {
                        ToastHelper.get(EditActivity.this.getApplicationContext()).show("用户信息更新失败，请稍后再试");
                    }
                }

                @Override
                public void onSuccess(JsonObject disposable) {
                    ToastHelper.get(EditActivity.this).dismissLoading();
                    // The local state and cache change, and the screen closes, only when the
                    // response reports success and its "data" parses into a UserInfo.
                    if (JsonUtils.isSuccess(disposable)) {
                        UserInfo userInfo = (UserInfo)JsonUtils.fromJson(disposable.get("data").toString(), UserInfo.class);
                        if (userInfo != null) {
                            UserInfoDefault.setValues(userInfo);
                            // The whole response object is cached under a key built from the
                            // current SQH, so later reads can find it per account.
                            ExamDatabase.Companion.getInstance().putAppKvObject("user_jsonInfo_sqh_" + UserInfoDefault.getSQH(), disposable);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new LoginStateChangeEvent());
                            EditActivity.this.finish();
                        }
                    }
                    // This toast runs on every response, success or not, using the server's
                    // "resume" text or a fallback when it is blank.
                    String message = JsonUtils.getString(disposable, "resume");
                    if (HtmlUtils.isBlank(message)) {
                        message = "用户信息更新失败，请稍后再试";
                    }
                    ToastHelper.get(EditActivity.this).show(message);
                }
            });

        } else {
            ToastHelper.get(this).show("输入的昵称无效，请重新输入");
            this.inputEditText.requestFocus();
            LoginActivity.showSoftKeyboard(this.inputEditText);
        }
    }

    /**
    * 恢复
    */
    public void restoreOriginalValue() {
        if (!TextUtils.isEmpty(this.originalValue)) {
            this.inputEditText.setText(this.originalValue);
            EditText editText = this.inputEditText;
            editText.setSelection(editText.getText().length());
            // A masked-phone original is not kept as editable text: the field is cleared and the
            // back button hidden, which works with onBackPressed to force a new name.
            if (isMaskedPhone(this.originalValue)) {
                this.backButton.setVisibility(View.GONE);
                this.inputEditText.setText("");
            }
        }

    }

    public static boolean isMaskedPhone(String s) {
        // For example "138****5678" has 11 chars and contains four stars, so it counts as masked;
        // any other length does not.
        return s != null && s.length() == 11 && s.contains("****");
    }

    /**
     * 绑定监听器
     */
    public void bindListeners(){
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        inputEditText.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){

            }

            @Override
            public void afterTextChanged(Editable s){
                // INVISIBLE rather than GONE keeps the clear button's layout space when the field
                // is empty.
                if(!"".equals(inputEditText.getText().toString()))
                    clearButton.setVisibility(View.VISIBLE);
                else
                    clearButton.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 绑定控件
     */
    public void bindViews(){
        this.backButton = (ImageView) findViewById(R.id.btn_back);
        this.inputEditText = (EditText) findViewById(R.id.et_info);
        this.clearButton = (ImageView) findViewById(R.id.btn_clear);
        this.submitButton = (TextView) findViewById(R.id.btn_submit);
        WindowUtils.setupEditText(this.inputEditText);
    }

    /**
     * 昵称仍是打码的手机号时不允许返回
     */
    @Override
    public void onBackPressed() {
        // Back works normally unless the field is the nickname and its original value is a masked
        // phone, in which case the press is ignored.
        if (!"NickName".equals(this.fieldType) || !isMaskedPhone(this.originalValue)) {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button goes through onBackPressed, so it obeys the same masked-nickname block
        // as the system Back key.
        if (id != R.id.btn_back) {
            if (id != R.id.btn_clear) {
                if (id == R.id.btn_submit) {
                    this.saveInfo();
                }
            } else {
                this.inputEditText.setText("");
                this.inputEditText.requestFocus();
                LoginActivity.showSoftKeyboard(this.inputEditText);
            }
        } else {
            this.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        StatusBarUtils.setStatusBarColor(this, R.color.main_red_color, true);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            this.fieldType = bundle.getString("extra_type");
            this.originalValue = bundle.getString("extra_value");
        }

        bindViews();
        bindListeners();
        // This runs after bindListeners, so the setText calls in restoreOriginalValue fire the
        // text watcher and set the clear button's visibility to match the pre-filled value.
        this.restoreOriginalValue();
    }
}
