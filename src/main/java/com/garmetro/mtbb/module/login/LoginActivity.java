/*
 * Signs a user in on one screen, either by phone number plus SMS code or through QQ or WeChat
 * authorization. Phone login checks the inputs, sends them to the quick-login endpoint and passes
 * the JSON reply to LoginUtils.processLoginResponse. The third-party paths first get an open id
 * and a profile from the provider, fill the shared loginBean field and post it through
 * postApplinkLogin, which ends in the same processLoginResponse call. onCreate must run
 * initCountDown, initViews and initListeners in that order, because the click handling needs the
 * timer, the agreement views and the Tencent instance those steps create. Both the login button
 * and the provider buttons are gated by the agreement checkbox; while it is unchecked they shake
 * the agreement row and briefly fade in a tip image.
 */
package com.garmetro.mtbb.module.login;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.config.AppConfig2;
import app.config.NonNullLinkedMap;
import app.http.ApiException;
import app.http.ApiHelper;
import app.http.CommonObserver;
import app.toast.ToastManager;
import app.util.CommonUtils;
import app.util.HtmlUtils;
import util.JsonUtils;
import app.util.LoginUtils;
import app.util.MainHandler;
import app.util.SharedPrefs;
import app.util.StatusBarUtils;
import app.util.VerifyCodeHelper;
import app.util.WindowUtils;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.base.BaseActivityNoBinding;
import com.garmetro.mtbb.module.login.bean.LoginBean;
import com.garmetro.mtbb.module.login.bean.QQResultBean;
import com.garmetro.mtbb.module.login.bean.QQUserInfo;
import com.garmetro.mtbb.module.login.bean.WeChatResultBean;
import com.garmetro.mtbb.module.login.bean.WeChatUserInfo;
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity;
import com.garmetro.mtbb.wxapi.WXEntryActivity;

import app.util.ToastHelper;

import java.net.ConnectException;

import com.google.gson.JsonObject;

import com.tencent.connect.UserInfo;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;

/**
 * Serves as the click listener for the phone, code, login, agreement and provider views;
 * initListeners registers it on them and onClick dispatches by view id.
 */
public class LoginActivity extends BaseActivityNoBinding implements View.OnClickListener {

    public ImageView clearPhoneView;

    public TextView getCodeButton;

    public EditText phoneInput, codeInput;

    public View phoneLine, codeLine;

    public TextView loginButton;

    public ImageView tipImage;

    public ImageView wxIcon, qqIcon;

    public LinearLayout agreeLayout;
    public CheckBox agreeCheck;

    /**
     * Resend timer for the code button, created in initCountDown. It is started before the code
     * request and cancelled on request failure, on a rejected reply or in onDestroy.
     */
    public CodeCountDownTimer countDown;

    /**
     * Created in initQqListener, which initViews calls; loginWithQq and requestQqUserInfo assume
     * it is already set.
     */
    public Tencent tencentApi;
    /**
     * Receives the QQ authorization result, both from tencentApi.login and from onActivityResult
     * through Tencent.handleResultData.
     */
    public IUiListener qqListener;

    /**
     * Profile of the current third-party login; each successful QQ or WeChat profile fetch
     * replaces it, and postApplinkLogin's success callback reads it back.
     */
    public LoginBean loginBean;
    /**
     * True from the start of the tip fade-in until its fade-out ends, about 2.6 s in total (300 ms
     * in, 2000 ms hold, 300 ms out). Taps in that window re-shake the agreement row but don't
     * vibrate again or restart the fade.
     */
    public boolean isAnimating = false;

    /**
     * Read from the launching intent's extras and passed unchanged to processLoginResponse; both
     * stay null when the intent has no extras.
     */
    public String title, scheme;

    /**
     * 展示键盘
     */
    public static void showSoftKeyboard(final EditText editText) {
        // Only makes the field focusable; every caller in this class calls requestFocus itself
        // before calling this.
        editText.setFocusable(true);
        // showSoftInput is posted 300 ms later rather than called at once, which gives the
        // caller's focus request time to take effect.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 300);
    }

    /**
     * Must run before any QQ login, since loginWithQq and onActivityResult use both fields it
     * sets.
     */
    public final void initQqListener() {
        tencentApi = Tencent.createInstance(AppConfig2.qqAppId, this);
        qqListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // A null response ends the flow silently, with no toast and no profile request.
                if (null == response) {
                    return;
                }

                // Stores the parsed open id and access token on tencentApi so that the UserInfo
                // request in requestQqUserInfo can build its QQToken from them.
                QQResultBean resultBean = (QQResultBean) JsonUtils.fromJson(response.toString(), QQResultBean.class);
                if (resultBean != null) {
                    tencentApi.setOpenId(resultBean.getOpenid());
                    tencentApi.setAccessToken(resultBean.getAccess_token(), resultBean.getExpires_in());

                    // Chains to the profile fetch, which in turn calls postApplinkLogin.
                    requestQqUserInfo();
                }
            }

            @Override
            public void onWarning(int code) {

            }

            @Override
            public void onError(UiError e) {
                Log.e("111", "111");
                ToastHelper.of(LoginActivity.this).show("登录失败，请稍后再试");
            }

            @Override
            public void onCancel() {

            }
        };
    }

    /**
     * Binds the agreement checkbox and row and creates the Tencent instance; initListeners
     * registers a click handler on agreeLayout, so this must run first.
     */
    public void initViews() {
        agreeCheck = findViewById(R.id.agree_check);
        agreeLayout = findViewById(R.id.agree_layout);
        initQqListener();
    }

    public final void requestQqUserInfo() {
        // Relies on the token that qqListener's onComplete stored, so it only works after that
        // callback has set the open id and access token.
        UserInfo qqInfo = new UserInfo(this, tencentApi.getQQToken());
        qqInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                if (null == response) {
                    return;
                }
                QQUserInfo info = (QQUserInfo) JsonUtils.fromJson(response.toString(), QQUserInfo.class);
                if (info != null) {
                    // A fresh LoginBean replaces any earlier one. The QQ gender string and
                    // figureurl_2 are passed on as they are, unlike the WeChat path, which maps a
                    // numeric sex value.
                    loginBean = new LoginBean();
                    loginBean.setApplink("qq");
                    loginBean.setOpenId(tencentApi.getOpenId());
                    loginBean.setNickName(info.getNickname());
                    loginBean.setSex(info.getGender());
                    loginBean.setPhoto(info.getFigureurl_2());
                    postApplinkLogin(loginBean);
                }
            }

            @Override
            public void onWarning(int code) {

            }

            @Override
            public void onError(UiError e) {
                ToastHelper.of(LoginActivity.this).show("登录失败，请稍后再试");
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * description 使用微信登录
     */
    public void loginWithWeChat(String code) {
        // Two-step WeChat OAuth: this request trades the authorization code for an access token
        // and open id, and its onNext then requests the user profile with them.
        NonNullLinkedMap<String, String> map = new NonNullLinkedMap<>();
        map.put("appid", AppConfig2.wechatAppId);
        map.put("secret", AppConfig2.appSecret);
        map.put("code", code);
        map.put("grant_type", "authorization_code");
        //获取token
        ApiHelper.getForm("https://api.weixin.qq.com/sns/oauth2/access_token", map, false, new CommonObserver() {


            @Override
            public void onError(Throwable error) {
                // ApiException and ConnectException are reported as network trouble and anything
                // else as a generic login failure; most request callbacks in this class use the
                // same split.
                if (error instanceof ApiException || error instanceof ConnectException) {
                    ToastHelper.of(LoginActivity.this).show("当前网络似乎出了点问题");
                } else {
                    ToastHelper.of(LoginActivity.this).show("登录失败，请稍后再试");
                }
            }

            @Override
            public void onFailure(Throwable error) {

            }

            @Override
            public void onSuccess(JsonObject result) {

            }

            // Only onNext does the work in this observer; onSuccess and onFailure are left empty.
            @Override
            public void onNext(JsonObject result) {
                WeChatResultBean resultBean = (WeChatResultBean) JsonUtils.fromJson(result.toString(), WeChatResultBean.class);
                if (resultBean != null) {
                    // The token and open id pass through HtmlUtils.toStringSafe before going into
                    // the profile request.
                    String token = HtmlUtils.toStringSafe(resultBean.getAccess_token());
                    String openId = HtmlUtils.toStringSafe(resultBean.getOpenid());

                    NonNullLinkedMap<String, String> userMap = new NonNullLinkedMap<>();
                    userMap.put("access_token", token);
                    userMap.put("openid", openId);
                    //拉取用户信息
                    ApiHelper.getForm("https://api.weixin.qq.com/sns/userinfo", userMap, false, new CommonObserver() {
                        @Override
                        public void onError(Throwable error) {
                            if (error instanceof ApiException || error instanceof ConnectException) {
                                ToastHelper.of(LoginActivity.this).show("当前网络似乎出了点问题");
                            } else {
                                ToastHelper.of(LoginActivity.this).show("登录失败，请稍后再试");
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {

                        }

                        @Override
                        public void onSuccess(JsonObject result) {

                        }

                        @Override
                        public void onNext(JsonObject result) {
                            // Any reply whose JSON text contains errcode anywhere is treated as a
                            // cancelled login and stops here; any other reply is parsed as
                            // WeChatUserInfo.
                            if (result.toString().contains("errcode")) {
                                ToastHelper.of(LoginActivity.this).show("登录取消啦！");
                            } else {
                                WeChatUserInfo userInfo = (WeChatUserInfo) JsonUtils.fromJson(result.toString(), WeChatUserInfo.class);
                                if (userInfo != null) {
                                    loginBean = new LoginBean();
                                    loginBean.setApplink("wx");
                                    loginBean.setOpenId(userInfo.getOpenid());
                                    loginBean.setNickName(userInfo.getNickname());
                                    // Sex is compared as a string: 1 maps to 男, and any other
                                    // value, such as 2 or 0, maps to 女.
                                    loginBean.setSex("1".equals(String.valueOf(userInfo.getSex())) ? "男" : "女");
                                    loginBean.setPhoto(userInfo.getHeadimgurl());
                                    // Only the WeChat path sets unionid, and postApplinkLogin
                                    // sends it only when applink is wx.
                                    loginBean.setUnionid(userInfo.getUnionid());
                                    postApplinkLogin(loginBean);
                                }
                            }
                        }
                    });
                }

            }
        });

    }

    /**
     * type is wx or qq; any other value passes the agreement check and then does nothing.
     */
    public final void startThirdPartyLogin(String type) {
        if (!agreeCheck.isChecked()) {
            // Clearing a running animation first lets a repeated tap restart the shake from the
            // beginning.
            if (agreeLayout.getAnimation() != null) agreeLayout.clearAnimation();
            Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_shake);
            agreeLayout.startAnimation(shake);
            if (!isAnimating) {
                CommonUtils.vibrate(this, new long[]{100, 200}, -1);
                isAnimating = true;
                // Fades the tip in over 300 ms, holds it for 2000 ms through MainHandler and fades
                // it out over 300 ms, then clears isAnimating so the next unchecked tap can run
                // the cycle again.
                tipImage.animate().alpha(1f).setDuration(300L).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        MainHandler.runOnMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tipImage.animate().alpha(0f).setDuration(300L).setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animator1) {
                                        tipImage.clearAnimation();
                                        tipImage.setAnimation(null);
                                        isAnimating = false;
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animator) {

                                    }
                                }).start();
                            }
                        }, 2000L);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).start();
            }
        } else {
            if ("qq".equals(type)) {
                //qq登录
                loginWithQq();
            } else if ("wx".equals(type)) {
                //微信登录
                Intent intent = new Intent(this, WXEntryActivity.class);
                intent.putExtra("sentType", WXEntryActivity.SentType.LOGIN);
                startActivityForResult(intent, 2);
            }

        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the exit transition after super.finish so that it replaces the default close
        // animation.
        overridePendingTransition(R.anim.anim_no_change, R.anim.anim_down_out);
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops onTick from updating getCodeButton after the activity is
        // gone.
        if (countDown != null) countDown.cancel();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 11101 go to the Tencent SDK, which delivers them to
        // qqListener. For request code 2, the WeChat launch, the code comes from
        // AppConfig2.weChatAuthCode, not from data, and resultCode is not checked.
        if (requestCode == 11101) {
            Tencent.handleResultData(data, qqListener);
        } else if (requestCode == 2) {
            //微信结果处理
            loginWithWeChat(AppConfig2.weChatAuthCode);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.clear_phone_view:
                // Clearing the text fires the phone TextWatcher, which hides the clear button and
                // resets the underline colour.
                if (phoneInput != null) phoneInput.setText("");
                break;
            // Sending a code does not require the agreement box to be checked.
            case R.id.get_captcha_button:
                //获取验证码
                sendVerifyCode();
                break;
            case R.id.login_button:
                // Hides the keyboard before either branch, so it is closed whether login starts or
                // the agreement tip shows.
                WindowUtils.hideSoftKeyboard(this);//隐藏软键盘
                if (!agreeCheck.isChecked()) {
                    if (agreeLayout.getAnimation() != null) agreeLayout.clearAnimation();
                    Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_shake);
                    agreeLayout.startAnimation(shake);
                    // Runs the same vibrate and tip-fade cycle as startThirdPartyLogin, guarded by
                    // the shared isAnimating flag.
                    if (!isAnimating) {
                        CommonUtils.vibrate(this, new long[]{100, 200}, -1);
                        isAnimating = true;
                        tipImage.animate().alpha(1f).setDuration(300L).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                MainHandler.runOnMainDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        tipImage.animate().alpha(0f).setDuration(300L).setListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animator) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animator1) {
                                                tipImage.clearAnimation();
                                                tipImage.setAnimation(null);
                                                isAnimating = false;
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animator) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animator) {

                                            }
                                        }).start();
                                    }
                                }, 2000L);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        }).start();
                    }
                } else {
                    loginWithPhone();
                }
                break;
            case R.id.wx_layout:
                startThirdPartyLogin("wx");
                break;
            case R.id.qq_layout:
                startThirdPartyLogin("qq");
                break;
            case R.id.agree_text:
                try {
                    // Tapping the agreement text forwards a click to the checkbox, which toggles
                    // it as if the box itself were tapped.
                    agreeCheck.performClick();
                } catch (Exception e) {
                }
                break;
            case R.id.real_user_agreement:
                // Opens the document in LinkWebActivity with its title and more-menu extras set to
                // false.
                intent = new Intent(LoginActivity.this, LinkWebActivity.class);
                intent.putExtra("EXTRA_URL", "https://hd.app-docs.example/doc/secret?_ait=appCode,appVersion,channelName,appName,os");
                intent.putExtra("EXTRA_SHOW_TITLE",false);
                intent.putExtra("EXTRA_SHOW_MORE",false);
                startActivity(intent);
                break;
            case R.id.user_agreement://用户使用协议
                intent = new Intent(LoginActivity.this, LinkWebActivity.class);
                intent.putExtra("EXTRA_URL", "https://hd.app-docs.example/doc/agreement?_ait=appCode,appVersion,channelName,appName,os");
                intent.putExtra("EXTRA_SHOW_TITLE",false);
                intent.putExtra("EXTRA_SHOW_MORE",false);
                startActivity(intent);
                break;
            case R.id.agree_layout://勾选协议
                // The row toggles the checkbox state directly; initListeners registers this
                // handler.
                agreeCheck.setChecked(!agreeCheck.isChecked());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // Colours the status bar with colorAccent before the views are bound.
        StatusBarUtils.setStatusBarColor(this, R.color.colorAccent, true);
        /**
         * init views
         */
        clearPhoneView = this.findViewById(R.id.clear_phone_view);
        getCodeButton = this.findViewById(R.id.get_captcha_button);
        phoneInput = this.findViewById(R.id.phone_input);
        codeInput = this.findViewById(R.id.code_input);
        phoneLine = this.findViewById(R.id.input_phone_line);
        codeLine = this.findViewById(R.id.input_code_line);
        loginButton = this.findViewById(R.id.login_button);
        tipImage = this.findViewById(R.id.tip_image);
        wxIcon = findViewById(R.id.wx_layout);
        qqIcon = findViewById(R.id.qq_layout);

        // Extras are optional; without them scheme and title stay null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            scheme = getIntent().getExtras().getString("scheme");
            title = getIntent().getExtras().getString("title");
        }

        // Order matters: the timer, the agreement views and the Tencent instance must exist before
        // initListeners wires the clicks and restores the saved phone.
        initCountDown();

        initViews();

        initListeners();

    }

    public final void loginWithPhone() {
        if (phoneInput == null && codeInput == null) return;
        String mobile = phoneInput.getText().toString();
        String verifyCode = codeInput.getText().toString();
        // Checks run in order: empty phone, malformed phone, empty code. The first failure shows a
        // toast, focuses that field and opens the keyboard.
        if (HtmlUtils.isBlank(mobile)) {
            ToastHelper.of(this).show("请输入您的手机号");
            phoneInput.requestFocus();
            showSoftKeyboard(phoneInput);
            return;
        } else if (!HtmlUtils.isPhoneNumber(mobile)) {
            ToastHelper.of(this).show("请输入格式正确的手机号码");
            phoneInput.requestFocus();
            showSoftKeyboard(phoneInput);
            return;
        } else if (HtmlUtils.isBlank(verifyCode)) {
            ToastHelper.of(this).show("请输入您收到的验证码");
            codeInput.requestFocus();
            showSoftKeyboard(codeInput);
            return;

        } else {
            // Without a connection only a toast is shown and no request is made.
            if (CommonUtils.isNetworkConnected()) {
                NonNullLinkedMap<String, String> map = new NonNullLinkedMap<>();
                map.put("username", mobile);
                map.put("verifyCode", verifyCode);
                // Only onFailure dismisses the loading dialog here; on success the reply goes
                // straight to processLoginResponse.
                ToastHelper.withModel(this, ToastManager.ToastModel.MODEL_ADDTO_DIALOG).showLoading("登录中...");
                // Sends username plus verifyCode to the same quick-login endpoint that
                // sendVerifyCode calls with username alone.
                ApiHelper.getForm("https://auth.app-account.example/api/quicklogin", map, true, new CommonObserver() {
                    @Override
                    public void onFailure(Throwable error) {
                        if (error instanceof ApiException || error instanceof ConnectException) {
                            ToastHelper.of(LoginActivity.this).show("当前网络似乎出了点问题");
                        } else {
                            ToastHelper.of(LoginActivity.this).show("登录失败，请稍后再试");
                        }
                        ToastHelper.of(LoginActivity.this).dismiss();
                    }

                    @Override
                    public void onSuccess(JsonObject result) {
                        LoginUtils.INSTANCE.processLoginResponse(LoginActivity.this, result, scheme, title, null);
                    }
                });
            } else {
                ToastHelper.of(this).show("当前网络似乎出了点问题");
            }

        }
    }

    /**
     * 腾讯qq登录
     */
    public final void loginWithQq() {
        // A still-valid session is logged out first, so each tap starts a fresh authorization and
        // qqListener receives new credentials.
        if (!tencentApi.isSessionValid()) {
            tencentApi.login(this, "all", qqListener);
        } else {
            tencentApi.logout(this);
            tencentApi.login(this, "all", qqListener);
        }
    }

    public final void postApplinkLogin(LoginBean loginBean) {
        // pkgname joins android, appVersion and versionName with underscores; for example, values
        // 12 and 3.4.0 give android_12_3.4.0.
        loginBean.setPkgname("android_" + AppConfig2.appVersion + "_" + AppConfig2.versionName);
        String applink = loginBean.getApplink();
        NonNullLinkedMap<String, String> map = new NonNullLinkedMap<>();
        // Every value passes through toStringSafe before it goes into the map; unionid is added
        // only for WeChat.
        map.put("applink", HtmlUtils.toStringSafe(applink));
        map.put("openid", HtmlUtils.toStringSafe(loginBean.getOpenId()));
        map.put("pkgname", HtmlUtils.toStringSafe(loginBean.getPkgname()));
        map.put("nickName", HtmlUtils.toStringSafe(loginBean.getNickName()));
        map.put("sex", HtmlUtils.toStringSafe(loginBean.getSex()));
        map.put("photo", HtmlUtils.toStringSafe(loginBean.getPhoto()));
        if ("wx".equals(applink)) {
            map.put("unionid", HtmlUtils.toStringSafe(loginBean.getUnionid()));
        }
        ApiHelper.getForm("https://auth.app-account.example/api/applink", map, true, new CommonObserver() {
            @Override
            public void onFailure(Throwable error) {
                if (error instanceof ApiException || error instanceof ConnectException) {
                    ToastHelper.of(LoginActivity.this).show("当前网络似乎出了点问题");
                } else {
                    ToastHelper.of(LoginActivity.this).show("登录失败，请稍后再试");
                }
                ToastHelper.of(LoginActivity.this).dismiss();
            }

            @Override
            public void onSuccess(JsonObject result) {
                // The success callback passes the loginBean field, not the parameter; both callers
                // assign the field just before calling, so the two are the same object.
                LoginUtils.INSTANCE.processLoginResponse(LoginActivity.this, result, scheme, title, LoginActivity.this.loginBean);
            }
        });
    }

    /**
     * description 发送验证码
     */
    public final void sendVerifyCode() {
        // Unlike loginWithPhone, this reads phoneInput without a null check; it runs only from the
        // code button after onCreate has bound the views.
        String phone = phoneInput.getText().toString();
        if (HtmlUtils.isBlank(phone)) {
            ToastHelper.of(this).show("请输入您的手机号");
            phoneInput.requestFocus();
            showSoftKeyboard(phoneInput);
            return;
        }
        if (!HtmlUtils.isPhoneNumber(phone)) {
            ToastHelper.of(this).show("手机号码格式不正确，请重新输入");
            phoneInput.requestFocus();
            showSoftKeyboard(phoneInput);
            return;
        }

        // The timer starts before the verify step and the request, so the button is disabled at
        // once; each failure branch below cancels it and restores the resend label.
        countDown.start();

        // The code request is sent only from onVerified, after VerifyCodeHelper decides whether a
        // check is shown first.
        VerifyCodeHelper.showVerifyIfNeeded(this, new VerifyCodeHelper.VerifyCallback() {
            @Override
            public void onVerified() {
                NonNullLinkedMap<String, String> map = new NonNullLinkedMap<>();
                map.put("username", phone);
                ApiHelper.getForm("https://auth.app-account.example/api/quicklogin", map, true, new CommonObserver() {
                    @Override
                    public void onFailure(Throwable error) {
                        if (error instanceof ApiException || error instanceof ConnectException) {
                            ToastHelper.of(LoginActivity.this).show("当前网络似乎出了点问题");
                        } else {
                            // Non-network failures show a toast through the application context
                            // with a code-fetch-failed message instead of the login-failed one.
                            ToastHelper.of(getApplicationContext()).show("验证码获取失败，请稍后再试");
                        }
                        getCodeButton.setText("重新获取");
                        getCodeButton.setTextColor(getResources().getColor(R.color.color_input_can_send));
                        getCodeButton.setClickable(true);
                        countDown.cancel();
                    }

                    @Override
                    public void onSuccess(JsonObject result) {
                        if (result == null) {
                            return;
                        }
                        // A success reply clears and focuses the code field; any other reply
                        // restores the button and stops the timer.
                        if (JsonUtils.isSuccess(result)) {
                            codeInput.setText("");
                            codeInput.requestFocus();
                            showSoftKeyboard(codeInput);

                        } else {
                            getCodeButton.setText("重新获取");
                            getCodeButton.setTextColor(getResources().getColor(R.color.color_input_can_send));
                            getCodeButton.setClickable(true);
                            countDown.cancel();
                        }

                        // The server's resume text is shown as a toast in both cases, with a
                        // generic failure message when it is blank.
                        String resume = JsonUtils.getString(result, "resume");
                        if (HtmlUtils.isBlank(resume)) {
                            resume = "验证码获取失败，请稍后再试";
                        }
                        ToastHelper.of(LoginActivity.this).show(resume);
                    }
                });
            }
        });
    }

    public void initCountDown() {
        // 60 000 ms in total with 1 000 ms ticks gives about sixty label updates before onFinish.
        countDown = new CodeCountDownTimer(60000L, 1000L);
    }

    public void initListeners() {
        //获取上次登录的手机号码
        String phone = SharedPrefs.INSTANCE.getStringWithDefault(this, "last_phone", "");
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
            phoneInput.setSelection(phoneInput.getText().length());
            clearPhoneView.setVisibility(View.VISIBLE);
            phoneLine.setBackgroundColor(getResources().getColor(R.color.color_input_line_selected));
        }

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's full text rather than s; non-empty text shows the clear button
                // and highlights the underline, and empty text reverses both.
                if (phoneInput != null) {
                    try {
                        if (!TextUtils.isEmpty(phoneInput.getText().toString())) {
                            clearPhoneView.setVisibility(View.VISIBLE);
                            phoneLine.setBackgroundColor(getResources().getColor(R.color.color_input_line_selected));
                        } else {
                            clearPhoneView.setVisibility(View.GONE);
                            phoneLine.setBackgroundColor(getResources().getColor(R.color.color_input_line_unselected));
                        }
                    } catch (Exception e) {

                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the code underline colour follows the field; there is no clear button for
                // the code.
                if (codeInput != null) {
                    try {
                        if (!TextUtils.isEmpty(codeInput.getText().toString())) {
                            codeLine.setBackgroundColor(getResources().getColor(R.color.color_input_line_selected));
                        } else {
                            codeLine.setBackgroundColor(getResources().getColor(R.color.color_input_line_unselected));
                        }
                    } catch (Exception e) {

                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        agreeLayout.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        clearPhoneView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        findViewById(R.id.user_agreement).setOnClickListener(this);
        findViewById(R.id.real_user_agreement).setOnClickListener(this);
        findViewById(R.id.agree_text).setOnClickListener(this);


        // The close button is shown only when LoginUtils.isVerifyEnabled returns true.
        if (LoginUtils.INSTANCE.isVerifyEnabled(this)) {
            findViewById(R.id.close).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.close).setVisibility(View.GONE);
        }
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back calls LoginUtils.dismissAuthPage before finishing, whereas close only
                // finishes.
                LoginUtils.INSTANCE.dismissAuthPage(LoginActivity.this);
                finish();
            }
        });
        // Both provider icons go through onClick to startThirdPartyLogin, which applies the
        // agreement gate.
        qqIcon.setOnClickListener(this);
        wxIcon.setOnClickListener(this);
    }

    /**
     * 获取验证码倒计时
     */
    public class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the button unclickable until onFinish or a failure branch makes it
            // clickable again.
            getCodeButton.setClickable(false);
            // The label shows whole seconds left by integer division; for example, 59400 ms shows
            // (59秒).
            getCodeButton.setText("(" + millisUntilFinished / 1000 + "秒)");
            getCodeButton.setTextColor(getResources().getColor(R.color.color_input_sending));
        }

        //如果计时器正常结束，则执行此方法
        @Override
        public void onFinish() {
            // Skips the label reset when the activity is finishing or destroyed, so no views are
            // touched after close.
            if (!isDestroyed() && !isFinishing()) {
                if (getCodeButton != null) {
                    getCodeButton.setText("重新获取");
                    getCodeButton.setClickable(true);
                    getCodeButton.setTextColor(getResources().getColor(R.color.color_input_can_send));
                }
            }
        }
    }

}
