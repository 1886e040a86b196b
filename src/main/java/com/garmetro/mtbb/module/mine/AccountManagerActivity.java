/*
 * Lets the signed-in user bind or unbind WeChat and QQ logins. A tap on a row checks
 * UserInfoDefault.getUserAppLinks(): a bound link gets a confirm alert leading to requestUnbind,
 * while an unbound one starts the QQ SDK login or WXEntryActivity. QQ login returns through
 * onActivityResult to qqListener and then loadQqUserInfo. WeChat returns with request code 512,
 * and requestWeChatAccessToken exchanges the code for a token and profile. Both paths end in
 * submitBinding. A successful bind or unbind replaces the stored user info, caches the response
 * and posts LoginStateChangeEvent, which onMessageEvent turns into refreshed row labels.
 */
package com.garmetro.mtbb.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.base.BaseActivityNoBinding;
import com.garmetro.mtbb.bean.CommonDialogBean;
import com.garmetro.mtbb.bean.UserInfo;
import com.garmetro.mtbb.bean.UserInfoDefault;
import com.garmetro.mtbb.module.login.bean.LoginBean;
import com.garmetro.mtbb.module.login.bean.QQResultBean;
import com.garmetro.mtbb.module.login.bean.QQUserInfo;
import com.garmetro.mtbb.module.login.bean.WeChatResultBean;
import com.garmetro.mtbb.module.login.bean.WeChatUserInfo;
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity;
import com.garmetro.mtbb.widget.CommonDialog;
import com.garmetro.mtbb.wxapi.WXEntryActivity;
import com.garmetro.ybalert.AlertView;

import app.util.ToastHelper;

import java.net.ConnectException;

import com.google.gson.JsonObject;

import app.util.CommonUtils;
import app.util.HtmlUtils;
import util.JsonUtils;
import app.util.StatusBarUtils;
import app.config.AppConfig2;
import app.config.NonNullLinkedMap;
import app.exam.db.ExamDatabase;
import app.http.ApiHelper;
import app.http.ApiException;
import app.http.CommonObserver;

import org.greenrobot.eventbus.ThreadMode;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.LoginStateChangeEvent;

import alert.AlertHelper;

public class AccountManagerActivity extends BaseActivityNoBinding implements View.OnClickListener {
    public ImageView backButton;
    public LinearLayout logoffLayout;
    public LinearLayout wxLayout;//微信绑定
    public TextView wxStatusText;//微信绑定状态
    public LinearLayout qqLayout;//qq绑定
    public TextView qqStatusText;//qq绑定状态
    /**
     * Holds the latest bind-failure dialog; submitBinding dismisses and clears any previous one
     * before creating the next, and the dialog's button reads this field when clicked.
     */
    public CommonDialog dialog;
    /**
     * Created in onCreate and recreated in startQqLogin if null; after QQ login it carries the
     * openid and token that loadQqUserInfo reads.
     */
    public Tencent qqAuthHelper;
    /**
     * Built on the first QQ login and reused on later attempts; onActivityResult passes it to
     * Tencent.handleResultData.
     */
    public IUiListener qqListener;

    /**
     * refreshBindStatus at the end needs both status TextViews, so it must stay after their
     * findViewById calls.
     */
    public void initViews() {
        backButton = ((ImageView) findViewById(R.id.image_btn_title_left));
        logoffLayout = ((LinearLayout) findViewById(R.id.layout_login_logout));
        qqLayout = ((LinearLayout) findViewById(R.id.layout_login_qq));
        qqStatusText = (TextView) findViewById(R.id.tv_qq_name);
        wxLayout = ((LinearLayout) findViewById(R.id.layout_login_wx));
        wxStatusText = (TextView) findViewById(R.id.tv_wx_name);
        refreshBindStatus();
    }

    public void initQqAuth() {
        qqAuthHelper = Tencent.createInstance(AppConfig2.qqAppId, this);
    }

    public void setClickListeners() {
        logoffLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
    }


    /**
     * tip and listener are set only when the tapped row's link is already bound; back, logoff and
     * unbound rows leave them null, so no confirm alert is shown.
     */
    @Override
    public void onClick(View v) {
        String tip = null;
        AlertHelper.DialogClickListener listener = null;
        switch (v.getId()) {
            case R.id.image_btn_title_left:
                finish();
                break;

            case R.id.layout_login_wx:
                tip = "微信";
                // A bound WeChat link prepares an unbind confirmation; an unbound one goes
                // straight to authorization.
                if (UserInfoDefault.getUserAppLinks().contains(LoginBean.APP_LINK_WE_CHAT)) {
                    listener = new AlertHelper.DialogClickListener() {
                        @Override
                        public void onPositiveClick(AlertView alertView) {
                            if (alertView != null) {
                                alertView.dismiss();
                            }
                            // The alert is dismissed before the request starts; the negative
                            // button only dismisses.
                            unbindAccount(AccountManagerActivity.this, LoginBean.APP_LINK_WE_CHAT);
                        }

                        @Override
                        public void onNegativeClick(AlertView alertView) {
                            if (alertView != null) {
                                alertView.dismiss();
                            }
                        }
                    };
                } else {
                    startThirdPartyLogin(LoginBean.APP_LINK_WE_CHAT);
                }
                break;

            case R.id.layout_login_qq:
                tip = "QQ";
                if (UserInfoDefault.getUserAppLinks().contains(LoginBean.APP_LINK_QQ)) {
                    listener = new AlertHelper.DialogClickListener() {
                        @Override
                        public void onPositiveClick(AlertView alertView) {
                            if (alertView != null) {
                                alertView.dismiss();
                            }
                            unbindAccount(AccountManagerActivity.this, LoginBean.APP_LINK_QQ);
                        }

                        @Override
                        public void onNegativeClick(AlertView alertView) {
                            if (alertView != null) {
                                alertView.dismiss();
                            }
                        }
                    };
                } else {
                    startThirdPartyLogin(LoginBean.APP_LINK_QQ);
                }
                break;
            case R.id.layout_login_logout:
                Intent intent = new Intent(this, LinkWebActivity.class);
                // Account logoff is handled entirely by a web page.
                intent.putExtra("EXTRA_URL", "https://hd.service.example/login/logoff?_ait=adv");
                intent.putExtra("EXTRA_SHOW_TITLE", true);
                startActivity(intent);
                break;
        }

        if (listener != null && tip != null) {
            AlertHelper.Builder b = new AlertHelper.Builder();
            b.setListener(listener);
            // For the QQ row the text reads 解绑后将无法继续使用QQ快速登录，确定解绑吗？, with 解除绑定 as the positive
            // button that triggers the unbind.
            b.build(this, "温馨提示", "解绑后将无法继续使用" + tip + "快速登录，确定解绑吗？", "解除绑定", "我再想想").show();
        }

    }

    /**
     * initViews runs before setClickListeners because listeners are set on the fields it fills;
     * initQqAuth prepares the Tencent instance before any QQ tap.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_account_manager);
        StatusBarUtils.setStatusBarColor(this, R.color.text_color_red, true);
        initViews();
        setClickListeners();
        initQqAuth();
    }

    /**
     * Runs on the main thread, so it can update the labels directly when a bind or unbind posts
     * LoginStateChangeEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginStateChangeEvent event) {
        refreshBindStatus();
    }

    /**
     * Each label reads 已绑定 when its tag (wx or qq) is among the user's links and 去绑定 otherwise.
     */
    public final void refreshBindStatus() {
        if (UserInfoDefault.getUserAppLinks().contains(LoginBean.APP_LINK_WE_CHAT)) {//微信
            wxStatusText.setText("已绑定");
        } else {
            wxStatusText.setText("去绑定");
        }
        if (UserInfoDefault.getUserAppLinks().contains(LoginBean.APP_LINK_QQ)) {//qq
            qqStatusText.setText("已绑定");
        } else {
            qqStatusText.setText("去绑定");
        }
    }


    /**
     * Static forwarder that lets the alert listener reach the instance method.
     */
    public static void unbindAccount(AccountManagerActivity activity, String applink) {
        activity.requestUnbind(applink);
    }

    /**
     * Without a network it only shows 解除失败 and sends nothing; otherwise it sends act=delete with
     * the link, e.g. act=delete, applink=qq.
     */
    public final void requestUnbind(String applink) {
        if (!CommonUtils.isNetworkConnected()) {
            ToastHelper.getInstance(this).show("解除失败");
            return;
        }
        final NonNullLinkedMap<String, String> params = new NonNullLinkedMap<>();
        params.put("act", "delete");
        params.put("applink", applink);

        ApiHelper.getForm("https://auth.app.example/api/applink", params, true, new CommonObserver() {
            @Override
            public void onSuccess(JsonObject disposable) {
                Log.e("aaaa", disposable.toString());
                String msg = "";
                // When the data field does not yield a UserInfo, nothing is stored and no toast
                // appears.
                if (JsonUtils.isSuccess(disposable)) {
                    UserInfo userInfo = JsonUtils.fromJson(disposable.get("data").toString(), UserInfo.class);
                    if (userInfo != null) {
                        // setValues comes first because the cache key uses the new SQH, e.g. SQH
                        // 123 gives key user_jsonInfo_sqh_123; the whole response object is
                        // stored.
                        UserInfoDefault.setValues(userInfo);
                        // 缓存用户信息
                        ExamDatabase.Companion.getInstance().putAppKvObject("user_jsonInfo_sqh_" + UserInfoDefault.getSQH(), disposable);
                        EventBus.getDefault().post(new LoginStateChangeEvent());
                        msg = "解除成功";
                        ToastHelper.getInstance(AccountManagerActivity.this).show(msg);
                    }
                } else {
                    // The server's resume text is shown when not blank, else a generic failure
                    // message.
                    String resume = JsonUtils.getString(disposable, "resume");
                    msg = HtmlUtils.isBlank(resume) ? "用户信息更新失败，请稍后再试" : resume;
                    ToastHelper.getInstance(AccountManagerActivity.this).show(msg);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                ToastHelper.getInstance(AccountManagerActivity.this).show("解除失败");
            }
        });
    }

    /**
     * Tags other than qq and wx do nothing. The WeChat request code 512 must match the value
     * onActivityResult checks.
     */
    public final void startThirdPartyLogin(String applink) {
        if (LoginBean.APP_LINK_QQ.equals(applink)) {
            startQqLogin();
        } else if (LoginBean.APP_LINK_WE_CHAT.equals(applink)) {
            Intent intent = new Intent(this, WXEntryActivity.class);
            intent.putExtra("sentType", WXEntryActivity.SentType.LOGIN);
            startActivityForResult(intent, 512);
        }


    }
    /**
     * 启动QQ登陆
     */
    public void startQqLogin() {
        // Helper and listener are created only when missing, so repeat taps reuse the same
        // listener. A still-valid session is logged out first, so login always runs a new
        // authorization with scope all.
        if (qqAuthHelper == null) {
            qqAuthHelper = Tencent.createInstance(AppConfig2.qqAppId, this);
        }

        if (qqListener == null) {
            qqListener = new IUiListener() {
                @Override
                public void onWarning(int cancel) {

                }

                @Override
                public void onComplete(Object response) {
                    // A null response ends the flow with no message.
                    if (null == response) {
                        return;
                    }
                    QQResultBean qqResultBean = JsonUtils.fromJson(response.toString(), QQResultBean.class);
                    // The openid and token must be stored on the helper before fetchQqUserInfo,
                    // because loadQqUserInfo builds its request from getQQToken() and reads
                    // getOpenId().
                    if (qqResultBean != null) {
                        // 设置openid
                        getQqAuthHelper(AccountManagerActivity.this).setOpenId(qqResultBean.getOpenid());
                        // 设置token
                        getQqAuthHelper(AccountManagerActivity.this).setAccessToken(qqResultBean.getAccess_token(), qqResultBean.getExpires_in());
                        // 加载用户信息
                        fetchQqUserInfo(AccountManagerActivity.this);
                    }
                }

                @Override
                public void onCancel() {
                }

                // Errors show a toast; cancel and warning callbacks do nothing.
                @Override
                public void onError(UiError e) {
                    ToastHelper.getInstance(AccountManagerActivity.this).show("绑定失败，请稍后再试");
                }
            };
        }
        /* 登录 */
        if (!qqAuthHelper.isSessionValid()) { // 未登录，开始登录
            qqAuthHelper.login(this, "all", qqListener);
        } else {
            // 先退出
            qqAuthHelper.logout(this);
            qqAuthHelper.login(this, "all", qqListener);
        }
    }

    /**
     * resultCode is not checked in either branch. Request code 512 matches the WeChat launch in
     * startThirdPartyLogin, and its authorization code is read from AppConfig2.weChatAuthCode
     * rather than from the returned intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        /* QQ回调 */
        if (requestCode == 11101) {
            // The QQ SDK result goes to the shared qqListener, which drives the rest of the QQ
            // bind.
            Tencent.handleResultData(intent, qqListener);
        } else if (requestCode == 512) {
            String state = AppConfig2.weChatAuthCode;
            requestWeChatAccessToken(state);
        }
    }


    /**
     * Static accessor letting anonymous listeners reach the instance's QQ helper.
     */
    public static Tencent getQqAuthHelper(AccountManagerActivity activity) {
        return activity.qqAuthHelper;
    }

    public static void fetchQqUserInfo(AccountManagerActivity activity) {
        activity.loadQqUserInfo();
    }


    /**
     * Fills a LoginBean with applink qq, the helper's openid, and the nickname, gender and
     * figureurl_2 photo; unionid and pca stay null. A null response or a null parse result stops
     * without a message.
     */
    public final void loadQqUserInfo() {
        com.tencent.connect.UserInfo userInfoRequest = new com.tencent.connect.UserInfo(this, qqAuthHelper.getQQToken());
        userInfoRequest.getUserInfo(new IUiListener() {
            @Override
            public void onWarning(int cancel) {

            }

            @Override
            public void onComplete(Object response) {
                if (null == response) {
                    return;
                }
                QQUserInfo userInfo = JsonUtils.fromJson(response.toString(), QQUserInfo.class);
                if (userInfo != null) {
                    LoginBean loginBean = new LoginBean();
                    loginBean.setApplink(LoginBean.APP_LINK_QQ);
                    loginBean.setOpenId(getQqAuthHelper(AccountManagerActivity.this).getOpenId());
                    loginBean.setNickName(userInfo.getNickname());
                    loginBean.setSex(userInfo.getGender());
                    loginBean.setPhoto(userInfo.getFigureurl_2());
                    submitBindingFrom(AccountManagerActivity.this, loginBean);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(UiError e) {
                ToastHelper.getInstance(AccountManagerActivity.this).show("绑定失败，请稍后再试");
            }
        });
    }

    /**
     * Static forwarder used by both the QQ and WeChat flows.
     */
    public static void submitBindingFrom(AccountManagerActivity activity, LoginBean loginBean) {
        activity.submitBinding(loginBean);
    }

    /**
     * Sends act=add with the account fields to the same endpoint requestUnbind uses.
     */
    public final void submitBinding(LoginBean loginBean) {
        final NonNullLinkedMap<String, String> params = new NonNullLinkedMap<>();
        params.put("act", "add");
        params.put("applink", loginBean.getApplink());
        params.put("openid", loginBean.getOpenId());
        // unionid is added only for WeChat, so QQ requests carry no unionid key.
        if (LoginBean.APP_LINK_WE_CHAT.equals(loginBean.getApplink())) {
            params.put("unionid", loginBean.getUnionid());
        }

        // Built from AppConfig2, e.g. appVersion 3.2.1 and versionCode 45 give android_3.2.1_45.
        params.put("pkgname", "android_" + AppConfig2.appVersion + "_" + AppConfig2.versionCode);
        params.put("nickName", loginBean.getNickName());
        params.put("sex", loginBean.getSex());
        params.put("pca", HtmlUtils.toStringSafe(loginBean.getPca()));
        params.put("photo", loginBean.getPhoto());

        ApiHelper.getForm("https://auth.app.example/api/applink", params, true, new CommonObserver() {
            @Override
            public void onSuccess(JsonObject disposable) {

                // Success mirrors requestUnbind: replace user info, cache the response under the
                // SQH key, post the event, then show a toast.
                if (JsonUtils.isSuccess(disposable)) {
                    UserInfo userInfo = JsonUtils.fromJson(disposable.get("data").toString(), UserInfo.class);
                    if (userInfo != null) {
                        UserInfoDefault.setValues(userInfo);
                        // 缓存用户信息
                        ExamDatabase.Companion.getInstance().putAppKvObject("user_jsonInfo_sqh_" + UserInfoDefault.getSQH(), disposable);
                        EventBus.getDefault().post(new LoginStateChangeEvent());
                        ToastHelper.getInstance(AccountManagerActivity.this).show("绑定成功");
                    }
                } else {
                    String resume = JsonUtils.getString(disposable, "resume");
                    String msg = HtmlUtils.isBlank(resume) ? "用户信息更新失败，请稍后再试" : resume;

                    // Any earlier failure dialog is dismissed and cleared, so only one is held at
                    // a time.
                    if (getDialog(AccountManagerActivity.this) != null) {
                        if (getDialog(AccountManagerActivity.this).isShowing()) {
                            getDialog(AccountManagerActivity.this).dismiss();
                        }
                        setDialog(AccountManagerActivity.this, null);
                    }

                    CommonDialogBean commonDialogBean = new CommonDialogBean();
                    commonDialogBean.setContent(msg);
                    commonDialogBean.setTitle("温馨提示");
                    commonDialogBean.setLeftButton("我知道了");

                    // The button reads the field at click time and dismisses whichever dialog it
                    // holds then.
                    commonDialogBean.setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getDialog(AccountManagerActivity.this).dismiss();
                        }
                    });
                    setDialog(AccountManagerActivity.this, new CommonDialog(AccountManagerActivity.this, commonDialogBean));

                    // The dialog is shown only while the activity is not finishing, to avoid
                    // attaching a window to an activity that is closing.
                    if (!AccountManagerActivity.this.isFinishing()) {
                        getDialog(AccountManagerActivity.this).show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                ToastHelper.getInstance(AccountManagerActivity.this).show("绑定失败，请稍后再试");
            }
        });
    }

    /**
     * Static accessor for the dialog field.
     */
    public static CommonDialog getDialog(AccountManagerActivity activity) {
        return activity.dialog;
    }

    /**
     * Stores the dialog and returns the same reference.
     */
    public static CommonDialog setDialog(AccountManagerActivity activity, CommonDialog dialog) {
        activity.dialog = dialog;
        return dialog;
    }


    /**
     * Two chained WeChat requests: the authorization code is exchanged for an access token and
     * openid, then those fetch the user profile, which becomes a LoginBean for submitBinding.
     */
    public void requestWeChatAccessToken(String state) {
        final NonNullLinkedMap<String, String> params = new NonNullLinkedMap<String, String>();
        params.put("appid", AppConfig2.wechatAppId);
        params.put("secret", AppConfig2.appSecret);
        params.put("code", state);
        params.put("grant_type", "authorization_code");
        ApiHelper.getForm("https://api.weixin.qq.com/sns/oauth2/access_token", params, false, new CommonObserver() {
            @Override
            public void onFailure(Throwable e) {
                // ApiException and ConnectException are reported as network trouble; other errors
                // as a bind failure.
                if (e instanceof ApiException || e instanceof ConnectException) {
                    ToastHelper.getInstance(AccountManagerActivity.this).show("当前网络似乎出了点问题");
                } else {
                    ToastHelper.getInstance(AccountManagerActivity.this).show("绑定失败，请稍后再试");
                }
            }

            @Override
            public void onSuccess(JsonObject disposable) {
                WeChatResultBean weChatResultBean = JsonUtils.fromJson(disposable.toString(), WeChatResultBean.class);
                // A null parse result ends the flow without a message.
                if (weChatResultBean != null) {
                    final NonNullLinkedMap<String, String> params = new NonNullLinkedMap<String, String>();
                    // toStringSafe guards the two values read from the token response before they
                    // go into the userinfo request.
                    params.put("access_token", HtmlUtils.toStringSafe(weChatResultBean.getAccess_token()));
                    params.put("openid", HtmlUtils.toStringSafe(weChatResultBean.getOpenid()));

                    ApiHelper.getForm("https://api.weixin.qq.com/sns/userinfo", params, false, new CommonObserver() {
                        @Override
                        public void onFailure(Throwable e) {
                            if (e instanceof ApiException || e instanceof ConnectException) {
                                ToastHelper.getInstance(AccountManagerActivity.this).show("当前网络似乎出了点问题");
                            } else {
                                ToastHelper.getInstance(AccountManagerActivity.this).show("登录失败，请稍后再试");
                            }
                        }

                        @Override
                        public void onSuccess(JsonObject disposable) {
                            // Any response text containing errcode is treated as a cancelled bind
                            // and stops the flow.
                            if (disposable.toString().contains("errcode")) {
                                ToastHelper.getInstance(AccountManagerActivity.this).show("绑定取消啦！");
                                return;
                            }
                            WeChatUserInfo userInfo = JsonUtils.fromJson(disposable.toString(), WeChatUserInfo.class);
                            if (userInfo != null) {
                                LoginBean loginBean = new LoginBean();
                                loginBean.setApplink(LoginBean.APP_LINK_WE_CHAT);
                                loginBean.setOpenId(userInfo.getOpenid());
                                loginBean.setNickName(userInfo.getNickname());
                                // sex 1 maps to 男; any other value, including 0 or 2, maps to 女.
                                loginBean.setSex(1 == userInfo.getSex() ? "男" : "女");
                                loginBean.setPhoto(userInfo.getHeadimgurl());
                                // Setting unionid here matters because submitBinding sends it only
                                // for WeChat links.
                                loginBean.setUnionid(userInfo.getUnionid());
                                submitBindingFrom(AccountManagerActivity.this, loginBean);
                            }

                        }
                    });
                }
            }
        });
    }
}
