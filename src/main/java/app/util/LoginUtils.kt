/*
 * Runs the app's login flows from one singleton: one-tap number verification through
 * JVerificationInterface with a custom auth page, the LoginActivity fallback, and WeChat or QQ
 * sign-in. Each flow ends in a backend form request, and the JSON answer goes to
 * processLoginResponse. That method either offers re-registration, sends the user to bind a phone,
 * or stores the user, routes to a pending URL and closes the login screens. The object's fields
 * hold shared state: pendingUrl is set by startLoginWithUrl and used up by the next processed
 * response, and isAuthPageActive follows auth-page events and gates the third-party icons.
 * isVerifyEnabled stays false until initAuthSdk has succeeded, and until then startLoginWithUrl
 * falls back to LoginActivity.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.config.AppConfig2
import app.config.NonNullLinkedMap
import app.deeplink.UriRouter
import app.event.PaymentResultEvent
import event.UserInfoChangeEvent
import app.exam.db.ExamDatabase
import app.http.ApiException
import app.http.ApiHelper
import app.http.CommonObserver
import app.toast.ToastManager
import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.PrivacyBean
import cn.jiguang.verifysdk.api.RequestCallback
import com.garmetro.mtbb.GarmetroApplication
import com.garmetro.mtbb.bean.CommonDialogBean
import com.garmetro.mtbb.bean.UserInfo
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.module.login.BindPhoneActivity
import com.garmetro.mtbb.module.login.ImproveInfoActivity
import com.garmetro.mtbb.module.login.LoginActivity
import com.garmetro.mtbb.module.login.bean.LoginBean
import com.garmetro.mtbb.module.login.bean.PhoneVerifyBean
import com.garmetro.mtbb.module.login.bean.QQUserInfo
import com.garmetro.mtbb.module.login.bean.WeChatResultBean
import com.garmetro.mtbb.module.login.bean.WeChatUserInfo
import com.garmetro.mtbb.qqapi.QQEntryActivity
import com.garmetro.mtbb.widget.BoldTextView
import com.garmetro.mtbb.widget.CommonDialog
import com.garmetro.mtbb.wxapi.WXEntryActivity
import com.tencent.bugly.crashreport.CrashReport
import com.garmetro.mtbb.R
import java.net.ConnectException

import util.JsonUtils
object LoginUtils {
    /**
     * Text of the toast shown when a third-party icon is tapped while isAuthPageActive is false,
     * and of the hint toast handed to the auth page config.
     */
    var agreementHint = "请先阅读协议并勾选同意"
        private set
    /**
     * Set by the auth page event listener in startJVerifyLogin: true after event 6, false after
     * events 1 and 7. startLoginWithUrl resets it to false. While it is false, the WeChat and QQ
     * icons show agreementHint instead of starting a login.
     */
    var isAuthPageActive = false
    /**
     * URL to open after a successful login. It is stored by startLoginWithUrl and cleared at the
     * top of processLoginResponse, so only the first response processed after it is set can use
     * it.
     */
    var pendingUrl: String = ""
        private set
    /**
     * Latest WeChat or QQ profile built by requestWeChatToken or fetchQqUserInfo.
     * requestApplinkLogin passes it on so that a 201 answer can hand it to BindPhoneActivity.
     */
    var loginBean: LoginBean? = null
    /**
     * At most one register dialog is kept. A new 555 answer dismisses the one still showing before
     * replacing it.
     */
    private var dialog: CommonDialog? = null

    /**
     * The callback only logs the outcome and nothing waits for it. Until init succeeds,
     * isVerifyEnabled returns false and logins take the LoginActivity path.
     */
    fun initAuthSdk(context: Context?) {
        JVerificationInterface.setDebugMode(true)
        JVerificationInterface.init(context, 5000, object : RequestCallback<String?> {
            override fun onResult(code: Int, msg: String?) {
                Log.d(
                    "LoginUtils", "【极光认证SDK初始化结果】：code=" +
                            code + ",msg=" + msg
                )
            }
        })
    }

    /**
     * Both checks must pass: the SDK finished init successfully, and one-tap verification is
     * usable on this device and context.
     */
    fun isVerifyEnabled(context: Context?): Boolean {
        return JVerificationInterface.isInitSuccess() &&
                JVerificationInterface.checkVerifyEnable(context)
    }

    /**
     * Does nothing when verification is unavailable, so it is harmless to call after logins that
     * never opened the auth page.
     */
    fun dismissAuthPage(context: Context?) {
        if (isVerifyEnabled(context)) {
            JVerificationInterface.dismissLoginAuthActivity(false, null)
        }
    }

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing LoginActivity in the task to the front
     * instead of stacking a second one. The transition keeps the caller in place while the login
     * screen enters.
     */
    private fun startLoginActivity(activity: Activity) {
        val intent = Intent(activity, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.login_enter, R.anim.login_caller_stay)
    }

    /**
     * The UI config is rebuilt on each call, because its custom views and click handlers capture
     * this activity. The flag controls only the opening animation.
     */
    fun startJVerifyLogin(activity: Activity, openJPushVerificationLoginActivity: Boolean) {
        Log.d("LoginUtils", "【极光认证SDK调起授权页面】：openJPushVerificationLoginActivity")
        JVerificationInterface.setCustomUIWithConfig(
            buildAuthUiConfig(
                activity,
                openJPushVerificationLoginActivity
            )
        )
        // Result codes split three ways. 6000 with non-empty content sends the content as a token
        // to the backend. 6002 is ignored. Any other code closes the auth page and opens
        // LoginActivity.
        JVerificationInterface.loginAuth(
            activity,
            false,
            { code, content, operator ->
                Log.d(
                    "LoginUtils",
                    "【极光认证SDK登录授权结果回调】：code=" + code + ",operator=" + operator
                )
                if (code == 6000 && !TextUtils.isEmpty(content)) {
                    Log.d("LoginUtils", "【极光认证SDK登录授权成功，调后端接口验证loginToken】")
                    // Form body for the phone-verify request: platform "jg" and the token returned
                    // by the SDK.
                    val params = NonNullLinkedMap<String, String>()
                    params["platform"] = "jg"
                    params["token"] = content.toString()
                    // The backend call runs against whichever activity is current when the
                    // callback fires, not necessarily the one passed in. If there is none, the
                    // token is dropped.
                    val currentActivity = CommonUtils.findCurrentActivity()
                    currentActivity?.let { requestPhoneVerify(it, params) }
                } else if (code != 6002) {
                    Log.d("LoginUtils", "【极光认证SDK登录授权失败】")
                    if (isVerifyEnabled(activity)) {
                        JVerificationInterface.dismissLoginAuthActivity(false, null)
                    }
                    // After a failed one-tap attempt the user can still log in with a phone number
                    // on the regular screen.
                    startLoginActivity(activity)
                }
            },
            object : AuthPageEventListener() {
                override fun onEvent(cmd: Int, msg: String) {
                    Log.d("LoginUtils", "【极光认证SDK授权页事件回调】：cmd=" + cmd + ",msg=" + msg)
                    // Events 8 and 2 are only logged. Event 1 and events 6 and 7 update the flag
                    // that gates the WeChat and QQ icons.
                    if (cmd == 8 || cmd == 2) {
                        return
                    } else if (cmd == 1) {
                        isAuthPageActive = false
                    } else if (cmd == 6 || cmd == 7) {
                        isAuthPageActive = cmd == 6
                    }
                }
            })
    }

    /**
     * The default empty URL clears any pendingUrl left from an earlier call. The flag is reset
     * before the auth page opens, so the icons stay blocked until event 6 arrives.
     */
    fun startLoginWithUrl(activity: Activity, pendingUrl: String = "") {
        isAuthPageActive = false
        this.pendingUrl = pendingUrl
        if (isVerifyEnabled(activity)) {
            startJVerifyLogin(activity, true)
        } else {
            startLoginActivity(activity)
        }
    }

    /**
     * Builds the one-tap page: a close icon, logo, welcome text, "local number" label, a
     * phone-login link and a bottom panel with the WeChat and QQ icons, added to the SDK's own
     * number, button and privacy widgets. Vertical margins use dpToPxY, and other sizes use dp2px
     * or the local dpToPx.
     */
    private fun buildAuthUiConfig(activity: Activity, animEnabled: Boolean): JVerifyUIConfig {
        val widgetIconTopRigh = ImageView(activity)
        widgetIconTopRigh.setImageResource(R.drawable.login_close_icon)
        val iconParamsTopRight =
            RelativeLayout.LayoutParams(ScreenUtils.dp2px(activity, 44), ScreenUtils.dp2px(activity, 44))
        iconParamsTopRight.setMargins(0, 0, 0, 0)
        widgetIconTopRigh.layoutParams = iconParamsTopRight

        val widgetLogo = ImageView(activity)
        widgetLogo.setImageResource(R.drawable.login_app_logo)
        val logoParams = RelativeLayout.LayoutParams(ScreenUtils.dp2px(activity, 60), ScreenUtils.dp2px(activity, 60))
        logoParams.setMargins(ScreenUtils.dp2px(activity, 30), ScreenUtils.dpToPxY(activity, 44), 0, 0)
        widgetLogo.layoutParams = logoParams

        // BoldTextView is typed as a plain TextView, because only TextView setters are used on it.
        val welcomeTextView: TextView = BoldTextView(activity)
        welcomeTextView.text = "欢迎使用摩托本本"
        welcomeTextView.setTextColor(Color.parseColor("#333333"))
        welcomeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
        welcomeTextView.gravity = Gravity.CENTER
        welcomeTextView.setIncludeFontPadding(false)
        val welcomeParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                ScreenUtils.dp2px(activity, 33)
            )
        welcomeParams.setMargins(ScreenUtils.dp2px(activity, 30), ScreenUtils.dpToPxY(activity, 112), 0, 0)
        welcomeTextView.layoutParams = welcomeParams

        val phoneNumLoginTextView = TextView(activity)
        phoneNumLoginTextView.text = "手机号登录"
        phoneNumLoginTextView.setTextColor(Color.parseColor("#2e87ff"))
        phoneNumLoginTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        phoneNumLoginTextView.gravity = Gravity.CENTER
        phoneNumLoginTextView.setIncludeFontPadding(false)
        val phoneNumLoginParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                ScreenUtils.dp2px(activity, 20)
            )
        phoneNumLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        // Places the phone-login link 468 dp down on the Y-scaled axis, below the one-tap button
        // offset given to the builder.
        phoneNumLoginParams.setMargins(0, ScreenUtils.dpToPxY(activity, 468), 0, 0)
        phoneNumLoginTextView.layoutParams = phoneNumLoginParams

        val phoneNumTextView = TextView(activity)
        phoneNumTextView.text = "本机号码"
        phoneNumTextView.setTextColor(activity.resources.getColor(R.color.login_number_label))
        phoneNumTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        val phoneNumTextViewParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                ScreenUtils.dpToPxYFloat(activity, 25f).toInt()
            )
        phoneNumTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        phoneNumTextViewParams.setMargins(0, ScreenUtils.dpToPxY(activity, 187), 0, 0)
        phoneNumTextView.layoutParams = phoneNumTextViewParams

        // The bottom panel is inflated without a parent, so the RelativeLayout params set below
        // are the only layout it gets. It is pinned to the bottom, 60 dp up.
        val mView = LayoutInflater.from(activity).inflate(R.layout.login_widget_other_login, null)
        val p3 = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        p3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        p3.setMargins(0, 0, 0, dpToPx(activity, 60f))
        mView.layoutParams = p3
        mView.findViewById<View>(R.id.iv_wechat_login)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The login starts only while isAuthPageActive is true. Otherwise the
                    // agreement hint toast is shown 100 dp above the bottom edge.
                    if (isAuthPageActive) {
                        openThirdPartyLogin(activity, "wx")
                    } else {
                        val toast = Toast.makeText(activity, agreementHint, Toast.LENGTH_SHORT)
                        toast.setGravity(Gravity.BOTTOM, 0, dpToPx(activity, 100f))
                        toast.show()
                    }
                }
            })
        mView.findViewById<View>(R.id.iv_qq_login)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Same gate as the WeChat icon, with "qq" passed as the source.
                    if (isAuthPageActive) {
                        openThirdPartyLogin(activity, "qq")
                    } else {
                        val toast = Toast.makeText(activity, agreementHint, Toast.LENGTH_SHORT)
                        toast.setGravity(Gravity.BOTTOM, 0, dpToPx(activity, 100f))
                        toast.show()
                    }
                }
            })

        val builder = JVerifyUIConfig.Builder()
        val privacyList = java.util.ArrayList<PrivacyBean>()
        // Entry for the user service agreement. Its URL query is built from AppConfig2 values, the
        // app name resource and os=android, and " 和 " is the separator text placed before the
        // link.
        privacyList.add(
            PrivacyBean(
                "用户服务协议",
                ("https://docs.service.example/doc/agreement?" +
                        "appCode=" + AppConfig2.appVersion + "&appVersion=" + AppConfig2.versionCode +
                        "&channelName=" + AppConfig2.channel + "&appName=" + GarmetroApplication.instance.getString(
                    R.string.app_name
                ) + "&os=android"),
                " 和 "
            )
        )

        // This toast, centered, is the one the SDK shows through enableHintToast. The icon
        // handlers above build their own bottom-aligned toasts.
        val toast = Toast.makeText(activity, agreementHint, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)

        // Builder values such as offsets, widths and sizes are passed as plain numbers in the
        // SDK's own units. Checkbox and button images are named by drawable name strings, not
        // resource ids.
        builder.setStatusBarColorWithNav(true)
            .setStatusBarDarkMode(true)
            .setNavColor(Color.WHITE)
            .overridePendingTransition(R.anim.login_enter, R.anim.login_exit)
            .setNavHidden(true)
            .setNavTransparent(false)
            .setLogoHidden(true)
            .setNumberColor(Color.parseColor("#333333"))
            .setNumberSize(32)
            .setNumberTextBold(true)
            .setNumberFieldHeight(45)
            .setNumFieldOffsetY(222)
            .setLogBtnText("一键登录")
            .setLogBtnTextBold(true)
            .setLogBtnTextSize(18)
            .setLogBtnTextColor(Color.parseColor("#333333"))
            .setLogBtnOffsetY(390)
            .setLogBtnImgPath("ffe100_radius_max")
            .setLogBtnWidth(315)
            .setLogBtnHeight(48)
            .setSloganTextColor(Color.parseColor("#999ea8"))
            .setSloganTextSize(12)
            .setSloganOffsetY(279)
            .setAppPrivacyColor(Color.LTGRAY, Color.LTGRAY)
            .setPrivacyTextSize(12)
            .setPrivacyCheckboxHidden(false)
            .setPrivacyWithBookTitleMark(true)
            .setCheckedImgPath("exam_icon_select_s")
            .setUncheckedImgPath("exam_icon_select_n")
            .setPrivacyText("登录即同意 ", " 并使用本机号码登录")
            .setPrivacyNameAndUrlBeanList(privacyList)
            .setPrivacyTextWidth(260)
            .setPrivacyTextCenterGravity(false)
            .setPrivacyState(false)
            .setAppPrivacyColor(Color.parseColor("#999ea8"), Color.parseColor("#333333"))
            .enableHintToast(true, toast)
            .setPrivacyCheckboxSize(14)
            .setPrivacyTopOffsetY(336)
            .setPrivacyOffsetX(30)
            .setPrivacyWithBookTitleMark(false)
            .setNeedCloseAnim(true)
            .setNeedStartAnim(animEnabled)
            .addCustomView(widgetLogo, true, object : JVerifyUIClickCallback {
                // The logo takes no action when clicked.
                override fun onClicked(context: Context?, view: View?) {
                }
            })
            .addCustomView(
                phoneNumLoginTextView,
                false,
                object : JVerifyUIClickCallback {
                    override fun onClicked(context: Context?, view: View?) {
                        // Opens the regular phone-number login on top of the auth page. The auth
                        // page is not dismissed here.
                        startLoginActivity(activity)
                    }
                })
            .addCustomView(mView, true, null)
            .addCustomView(widgetIconTopRigh, true, null)
            .addCustomView(welcomeTextView, false, null)
            .addCustomView(phoneNumTextView, false, null)
        return builder.build()
    }

    /**
     * Shows a persistent "logging in" toast, then sends the one-tap token to the backend. Every
     * successful HTTP answer, including a backend failure code, goes to processLoginResponse,
     * which clears the persistent toast.
     */
    private fun requestPhoneVerify(activity: Activity, params: NonNullLinkedMap<String, String>) {
        ToastHelper.createWithModel(activity, ToastManager.ToastModel.MODEL_ADDTO_DIALOG)
            .showPersistent("登录中...")
        ApiHelper.getForm(
            "https://auth.service.example/api/phoneverify",
            params,
            true,
            object : CommonObserver() {
                override fun onFailure(error: Throwable) {
                    Log.d(
                        "LoginUtils",
                        "【后端验证loginToken异常】：error=" + CommonUtils.stackTraceToString(error)
                    )
                    // ApiException and ConnectException get the network message. Any other error
                    // gets the generic login-failed message. Both paths then call dismissAll.
                    if (error is ApiException || error is ConnectException) {
                        ToastHelper.create(activity).showToast("当前网络貌似出了点问题")
                    } else {
                        ToastHelper.create(activity).showToast("登录失败，请稍后再试")
                    }
                    ToastHelper.create(activity).dismissAll()
                }

                override fun onSuccess(result: com.google.gson.JsonObject?) {
                    if (JsonUtils.isSuccess(result)) {
                        Log.d("LoginUtils", "【后端验证loginToken成功】")
                    } else {
                        Log.d(
                            "LoginUtils",
                            "【后端验证loginToken失败】：result=" + (result?.toString() ?: "null")
                        )
                    }
                    processLoginResponse(activity, result)
                }
            })
    }

    fun processLoginResponse(
        activity: Activity,
        result: com.google.gson.JsonObject?,
        scheme: String? = null,
        fromValue: String? = null,
        loginBean: LoginBean? = null
    ) {
        var url = scheme
        if (HtmlUtils.isBlank(scheme) && !HtmlUtils.isBlank(pendingUrl)) {
            url = pendingUrl
        }
        // pendingUrl is cleared before the finishing check, so a response that arrives after the
        // activity is gone still uses up the pending URL.
        pendingUrl = ""
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        // Removes the persistent "logging in" toast before any result is shown.
        ToastHelper.create(activity).dismissAll()
        if (result == null) {
            ToastHelper.create(activity).showToast("登录失败，请稍后再试")
            return
        }
        val code = JsonUtils.getInt(result, "ecode")
        val data = JsonUtils.getString(result, "result")
        var message: String = JsonUtils.getString(result, "resume")
        val js: String = JsonUtils.getData(result)
        // Register offer. It needs a non-blank "data" object that parses into a PhoneVerifyBean
        // with both mobileTel and mobileTelKEY set. If "data" is blank, the method falls through
        // to the final message toast.
        if (code == 555) {
            var temp: String? = null
            if (result.get("data") != null) {
                temp = result.get("data").toString()
            }
            if (!HtmlUtils.isBlank(temp)) {
                val phone = JsonUtils.fromJson(temp, PhoneVerifyBean::class.java)
                if (phone != null && !HtmlUtils.isBlank(phone.mobileTel) && !HtmlUtils.isBlank(phone.mobileTelKEY)) {
                    if (dialog != null && dialog!!.isShowing) {
                        dialog?.dismiss()
                    }
                    val dialogBean = CommonDialogBean()
                    dialogBean.content = message
                    dialogBean.setTitle("温馨提示")
                    dialogBean.setLeftButton("取消")
                    dialogBean.setRightButton("注册")
                    dialogBean.leftClickListener = object : View.OnClickListener {
                        override fun onClick(v: View) {
                            dialog?.dismiss()
                        }
                    }
                    // The right button re-registers with the same URL and fromValue, so the target
                    // survives the extra round trip even though pendingUrl was already cleared.
                    val finalPhone = phone
                    dialogBean.rightClickListener = object : View.OnClickListener {
                        override fun onClick(v: View) {
                            dialog?.dismiss()
                            val params = LinkedHashMap<String, String>()
                            params.put("username", finalPhone.mobileTel)
                            params.put("usernamekey", finalPhone.mobileTelKEY)
                            requestReregister(activity, params, url, fromValue)
                        }
                    }
                    dialog = CommonDialog(activity, dialogBean)
                    run {
                        // The dialog is shown only while the activity is not finishing. This check
                        // covers only the dialog itself.
                        if (!activity.isFinishing) {
                            dialog?.show()
                        }
                    }
                }
                // Any non-blank data returns here, even when the phone fields are missing and no
                // dialog was shown, so no message toast appears in that case.
                return
            }
        } else if (code == 201 && loginBean != null) {
            // Bind-phone path, reached only from requestApplinkLogin, which passes a loginBean.
            // Execution then continues to the final message toast.
            val it = Intent(activity, BindPhoneActivity::class.java)
            it.putExtra("data", loginBean)
            activity.startActivity(it)
        } else if (JsonUtils.isSuccess(result) && !HtmlUtils.isBlank(js)) {
            val userInfo = JsonUtils.fromJson(
                result.get("data").toString(),
                UserInfo::class.java
            )
            if (userInfo == null) {
                ToastHelper.create(activity).showToast("登录失败，请稍后再试")
                return
            }
            // The user's values are stored before the keys below, which read sqh and sqhkey from
            // the same parsed object.
            UserInfoDefault.setValues(userInfo)
            message = "登录成功"
            val current = userInfo.sqh
            ExamDatabase.instance.putAppKvObject(
                current.toString() + "_user_login_time",
                System.currentTimeMillis()
            )
            // current_user and last_user both get sqh. The full raw answer is also cached under
            // user_jsonInfo_sqh_ plus sqh.
            ExamDatabase.instance.putAppKvString("current_user", userInfo.sqh)
            ExamDatabase.instance.putAppKvString(
                "current_user_sqhkey",
                userInfo.sqhkey
            )
            ExamDatabase.instance.putAppKvString(
                "user_jsonInfo_sqh_" + userInfo.sqh, result.toString()
            )
            ExamDatabase.instance.putAppKvString(
                "last_user", userInfo.sqh
            )
            val pca = userInfo.pca
            // A blank pca or "0" leaves any stored user_pca unchanged. Otherwise the parsed value
            // is saved.
            if (!pca.isNullOrBlank() && userInfo.pca != "0") {
                ExamDatabase.instance.putAppKvObject(
                    "user_pca", HtmlUtils.parseIntOrPrint(
                        userInfo.pca
                    )
                )
            }
            SharedPrefs.putString(activity, "last_phone", userInfo.mobileTel)
            org.greenrobot.eventbus.EventBus.getDefault().post(UserInfoChangeEvent())
            if (!url.isNullOrBlank()) {
                if (url.startsWith("mtbb://")) {
                    val deepLinkUri = Uri.parse(url)
                    UriRouter.dispatch(activity, deepLinkUri)
                } else if ((url.startsWith("http://") || url.startsWith("https://"))) {
                    // While AppConfig2.enableLog is set, the URL is posted as a PaymentResultEvent
                    // instead of being opened here. The flag is then cleared, so the next login
                    // opens the page directly.
                    if (AppConfig2.enableLog) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(PaymentResultEvent("ACTION_WEB_URL", url))
                    } else {
                        CommonUtils.openWebPage(activity, url, fromValue)
                    }
                    AppConfig2.enableLog = false
                } else {
                    // Failures to start the intent, for example when no app handles the scheme,
                    // are printed and otherwise ignored, so the login still completes.
                    try {
                        val deepLinkUri = Uri.parse(url)
                        activity.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                deepLinkUri
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // A user-info object waiting in AppConfig2 is posted once and then cleared.
            if (AppConfig2.userInfo != null) {
                org.greenrobot.eventbus.EventBus.getDefault().post(AppConfig2.userInfo)
                AppConfig2.userInfo = null
            }

            // An SQH of "0" is reported as an empty user id.
            CrashReport.setUserId(if ("0" != UserInfoDefault.getSQH()) UserInfoDefault.getSQH() else "")
            ToastHelper.create(activity).showSuccessToast("登录成功")

            // A nickname that still looks like a masked phone number, or a blank photo, sends the
            // user to complete the profile. That screen is started before this activity finishes.
            if (isMaskedPhone(UserInfoDefault.getNickName()) || UserInfoDefault.getPhoto().isNullOrBlank()) {
                val it = Intent(activity, ImproveInfoActivity::class.java)
                activity.startActivity(it)
            }
            // Finishes the calling activity first, then closes any one-tap auth page still on
            // screen.
            activity.finish()
            dismissAuthPage(activity)
        }
        // Reached by every branch that did not return early. It shows the server's resume text, or
        // "登录成功" after the success branch.
        ToastHelper.create(activity).showToast(message)
    }

    /**
     * Sends the username and usernamekey from the 555 dialog to the reregister endpoint. A
     * successful answer goes back into processLoginResponse with the same scheme and fromValue,
     * but without a loginBean, so a 201 answer is not handled as bind-phone there.
     */
    fun requestReregister(
        activity: Activity,
        params: java.util.LinkedHashMap<String, String>,
        scheme: String?,
        fromValue: String?
    ) {
        ToastHelper.createWithModel(activity, ToastManager.ToastModel.MODEL_ADDTO_DIALOG)
            .showPersistent("登录中...")
        ApiHelper.getForm(
            "https://auth.service.example/api/logoff?act=reregister",
            params,
            true,
            object : CommonObserver() {
                override fun onFailure(error: Throwable) {
                    if (error is ApiException || error is ConnectException) {
                        ToastHelper.create(activity).showToast("当前网络似乎出了点问题")
                    } else {
                        ToastHelper.create(activity).showToast("登录失败，请稍后再试")
                    }
                    ToastHelper.create(activity).dismissAll()
                }

                override fun onSuccess(result: com.google.gson.JsonObject?) {
                    processLoginResponse(activity, result, scheme, fromValue)
                }
            })
    }

    /**
     * Only "qq" and "wx" start an entry activity, and both set AppConfig2.isUpdating first. Any
     * other source does nothing.
     */
    private fun openThirdPartyLogin(activity: Activity, src: String?) {
        if ("qq" == src) {
            AppConfig2.isUpdating = true
            activity.startActivity(Intent(activity, QQEntryActivity::class.java))
        } else if ("wx" == src) {
            AppConfig2.isUpdating = true
            val intent = Intent(activity, WXEntryActivity::class.java)
            intent.putExtra("sentType", WXEntryActivity.SentType.LOGIN)
            activity.startActivity(intent)
        }
    }

    /**
     * Two chained WeChat requests: the auth code is exchanged for an access token and openid, and
     * those fetch the profile. The profile becomes a LoginBean that requestApplinkLogin sends to
     * the backend. These observers implement only onNext and onError; onFailure and onSuccess are
     * left empty.
     */
    fun requestWeChatToken(context: Context?, code: String) {
        val params = NonNullLinkedMap<String, String>()
        params["appid"] = AppConfig2.wechatAppId
        params["secret"] = AppConfig2.appSecret
        params["code"] = code
        params["grant_type"] = "authorization_code"
        ApiHelper.getForm(
            "https://api.weixin.qq.com/sns/oauth2/access_token",
            params,
            false,
            object : CommonObserver() {
                override fun onNext(jsonObject: com.google.gson.JsonObject) {
                    val wb = JsonUtils.fromJson(
                        jsonObject.toString(),
                        WeChatResultBean::class.java
                    )
                    // If the token answer does not parse, the chain stops silently.
                    if (wb != null) {
                        val p = NonNullLinkedMap<String, String>()
                        p["access_token"] = HtmlUtils.toStringSafe(wb.access_token)
                        p["openid"] = HtmlUtils.toStringSafe(wb.openid)
                        ApiHelper.getForm(
                            "https://api.weixin.qq.com/sns/userinfo",
                            p,
                            false,
                            object : CommonObserver() {
                                override fun onNext(jsonObject: com.google.gson.JsonObject) {
                                    // 处理登录取消情况
                                    val result = jsonObject.toString()
                                    // Any "errcode" text anywhere in the profile JSON is treated
                                    // as a cancelled login, and no LoginBean is built.
                                    if (result.contains("errcode")) {
                                        ToastHelper.create(context!!).showToast("登录取消啦！")
                                    } else {
                                        val su = JsonUtils.fromJson(
                                            jsonObject.toString(),
                                            WeChatUserInfo::class.java
                                        )
                                        if (su != null) {
                                            loginBean = LoginBean()
                                            val lb = loginBean
                                            lb!!.applink = "wx"
                                            lb.openId = su.openid
                                            lb.nickName = su.nickname
                                            // Only sex 1 maps to "男". Any other value, including a
                                            // missing one, becomes "女".
                                            lb.sex = if (su.sex == 1) "男" else "女"
                                            lb.photo = su.headimgurl
                                            lb.unionid = su.unionid
                                            requestApplinkLogin(loginBean!!)
                                        }
                                    }
                                }

                                override fun onError(error: Throwable) {
                                    if (error is ApiException || error is ConnectException) {
                                        ToastHelper.create(context!!).showToast("当前网络似乎出了点问题")
                                    } else {
                                        ToastHelper.create(context!!).showToast("登录失败，请稍后再试")
                                    }
                                }

                                override fun onFailure(error: Throwable) {
                                }

                                override fun onSuccess(result: com.google.gson.JsonObject?) {
                                }
                            })
                    }
                }

                override fun onError(error: Throwable) {
                    if (error is ApiException || error is ConnectException) {
                        ToastHelper.create(context!!).showToast("当前网络似乎出了点问题")
                    } else {
                        ToastHelper.create(context!!).showToast("登录失败，请稍后再试")
                    }
                }

                override fun onFailure(error: Throwable) {
                }

                override fun onSuccess(result: com.google.gson.JsonObject?) {
                }
            })
    }


    /**
     * Reads the QQ profile through the given API and builds a LoginBean with source "qq" and the
     * openId passed in. Error, cancel and warning callbacks do nothing, so the flow just stops in
     * those cases.
     */
    fun fetchQqUserInfo(context: Context?, api: com.tencent.connect.UserInfo?, openId: String?) {
        if (api == null) return
        api.getUserInfo(object : com.tencent.tauth.IUiListener {
            override fun onComplete(response: Any) {
                val quineInfo = JsonUtils.fromJson(
                    response.toString(),
                    QQUserInfo::class.java
                )
                if (quineInfo != null) {
                    loginBean = LoginBean()
                    val lb = loginBean
                    lb!!.applink = "qq"
                    lb.openId = openId
                    lb.nickName = quineInfo.nickname
                    // QQ's gender text is copied as is, unlike the WeChat path, which maps a
                    // number.
                    lb.sex = quineInfo.gender
                    lb.photo = quineInfo.figureurl_2
                    requestApplinkLogin(loginBean!!)
                }
            }

            override fun onError(error: com.tencent.tauth.UiError) {
            }

            override fun onCancel() {
            }

            override fun onWarning(code: Int) {
            }
        })
    }

    /**
     * Posts a third-party profile to the applink endpoint against the current activity. With no
     * current activity, it returns before touching the bean. For example, appVersion 12 and
     * versionName "3.1" give pkgname "android_12_3.1".
     */
    private fun requestApplinkLogin(bean: LoginBean) {
        val activity = CommonUtils.findCurrentActivity() ?: return
        bean.pkgname = "android_" + AppConfig2.appVersion + "_" + AppConfig2.versionName
        val appLink = bean.applink
        val params = NonNullLinkedMap<String, String>()
        params["applink"] = HtmlUtils.toStringSafe(appLink)
        params["openid"] = HtmlUtils.toStringSafe(bean.openId)
        params["pkgname"] = HtmlUtils.toStringSafe(bean.pkgname)
        params["nickName"] = HtmlUtils.toStringSafe(bean.nickName)
        params["sex"] = HtmlUtils.toStringSafe(bean.sex)
        params["photo"] = HtmlUtils.toStringSafe(bean.photo)
        // unionid is sent only for WeChat, because the QQ bean never sets it.
        if ("wx" == appLink) {
            params["unionid"] = HtmlUtils.toStringSafe(bean.unionid)
        }
        ToastHelper.createWithModel(activity, ToastManager.ToastModel.MODEL_ADDTO_DIALOG)
            .showPersistent("登录中...")
        ApiHelper.getForm(
            "https://auth.service.example/api/applink",
            params,
            true,
            object : CommonObserver() {
                // On failure the user goes back to the regular login screen, and any one-tap auth
                // page is closed.
                override fun onFailure(error: Throwable) {
                    startLoginActivity(activity)
                    if (isVerifyEnabled(activity)) {
                        JVerificationInterface.dismissLoginAuthActivity(false, null)
                    }
                }

                override fun onSuccess(result: com.google.gson.JsonObject?) {
                    // pendingUrl is read when the answer arrives, then cleared inside
                    // processLoginResponse. The shared loginBean field is passed so that a 201
                    // answer can open BindPhoneActivity.
                    processLoginResponse(activity, result, pendingUrl, null, loginBean)
                }

                override fun onError(error: Throwable) {
                }
            })
    }

    /**
     * 是否是脱敏的手机号
     */
    fun isMaskedPhone(phone: String?): Boolean {
        // Example: "138****1234" has 11 characters and contains four asterisks, so it counts as
        // masked. A null or differently sized string never does.
        return phone != null && phone.length == 11 && phone.contains("****")
    }

    /**
     * Converts dp to px, rounding to nearest by adding 0.5 before truncating. For example, 60 dp
     * at density 3.0 gives 180.5, then 180. If reading the metrics throws, the dp value is
     * returned unscaled.
     */
    private fun dpToPx(context: Context, dp: Float): Int {
        var px = dp
        try {
            val metrics = context.resources.displayMetrics
            px = dp * metrics.density + 0.5f
        } catch (e: Exception) {
            // falls back to the unscaled value
        }
        return px.toInt()
    }
}
