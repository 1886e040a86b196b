/*
 * Runs the launch screen: it drops a duplicate launcher start, gates everything behind a privacy
 * consent dialog, and then runs the startup work and moves on to the next screen. Consent, given
 * now or earlier, leads to onPrivacyAgreed, which sets up SDKs and device IDs and then calls init.
 * init starts the config fetch, whose callback runs autoLogin. It also loads the control config
 * and banner data through NetCache, routes to SelectBaseInfoActivity or MainActivity, and checks
 * the exam database. The results land in shared static holders (AppConfig, AppConfig2,
 * UserInfoDefault), and login changes are broadcast as EventBus events.
 */
package com.garmetro.mtbb.module.welcome

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import app.config.AppConfig2
import app.config.AppUrls
import app.exam.db.ExamDatabase
import app.http.ApiHelper
import app.http.CommonObserver
import app.util.CommonUtils
import app.util.DateUtils
import app.util.DeviceIds
import app.util.HtmlUtils
import util.JsonUtils
import bootstrap.AppBootstrap
import bootstrap.AppSetup
import com.garmetro.mtbb.R
import com.garmetro.mtbb.GarmetroApplication
import com.garmetro.mtbb.base.BaseActivity
import com.garmetro.mtbb.bean.CommonDialogBean
import com.garmetro.mtbb.bean.UserInfo
import com.garmetro.mtbb.bean.UserInfoBean
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.config.AppConfig
import com.garmetro.mtbb.config.AppConfigUtils
import com.garmetro.mtbb.config.AppControlBeanNew
import com.garmetro.mtbb.config.XgtBean
import com.garmetro.mtbb.databinding.ActivityWelcomeBinding
import com.garmetro.mtbb.module.common.SelectBaseInfoActivity
import com.garmetro.mtbb.module.main.MainActivity
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity
import com.garmetro.mtbb.widget.CommonDialog
import com.garmetro.ybprivacy.YBPrivacyDialog
import com.tencent.bugly.crashreport.CrashReport
import com.google.gson.JsonObject
import me.jessyan.autosize.internal.CancelAdapt
import netcache.Callback
import netcache.NetCache
import consent.PrivacyState
import privacy.YbPrivacy
import org.greenrobot.eventbus.EventBus
import event.LoginStateChangeEvent
import event.UserInfoChangeEvent

class WelcomeActivity : BaseActivity<ActivityWelcomeBinding>(), CancelAdapt {

    /**
     * Assigned in showPrivacyDialog, which handleIntentExtras calls, so it must not be touched
     * before that.
     */
    private lateinit var privacyDialog: YbPrivacy
    /**
     * Assigned only when the user declines in the privacy dialog; the agree button of that
     * follow-up dialog dismisses it.
     */
    private lateinit var customDialog:           CommonDialog
    /**
     * Forwarded unchanged to MainActivity by jumpToNext.
     */
    var scheme: String? = null

    /** 数据库检测重试次数 */
    private var DB_CHECK_RETRY_COUNT = 0
    /**
     * With a limit of 3, at most three repair attempts run per activity instance, because the
     * counter is never reset.
     */
    private val DB_CHECK_MAX_RETRY   = 3

    /**
     * This is where the startup flow begins: it decides whether to stop early or to show the
     * consent dialog.
     */
    override fun handleIntentExtras(extras: Bundle?) {
        // A launcher tap on an app whose task already has other activities on top would start this
        // screen again. It is closed at once so the running screens stay as they were and no
        // dialog appears.
        if (!this.isTaskRoot) {
            val intent = this.intent
            val action = intent.action
            if (intent.hasCategory("android.intent.category.LAUNCHER") && action != null && action == "android.intent.action.MAIN") {
                finish()
                return
            }
        }
        scheme = extras?.getString("scheme")
        showPrivacyDialog()
    }

    override fun initView() {

    }

    override fun initData() {

    }

    override fun initListeners() {

    }

    /**
     * 检测数据库完整性、表结构及题库数据，检测失败时按次数重试修复。
     */
    private fun checkDatabase(): Boolean {
        // The three checks below must all pass for true. Any exception, such as a null database
        // hitting !! or a missing table, turns into false.
        val checkResult = try {
            val db1 = ExamDatabase.getInstance().openDatabase()
            var cursor1: android.database.Cursor
            cursor1 = db1?.rawQuery("PRAGMA integrity_check;", null)!!
            var flag1 = false
            if (cursor1 != null && cursor1.moveToFirst()) {
                do {
                    val status = cursor1.getString(cursor1.getColumnIndex("integrity_check"))
                    if ("ok" == status) flag1 = true
                } while (cursor1.moveToNext())
            }

            val db = ExamDatabase.getInstance().openDatabase()
            var cursor: android.database.Cursor
            // Counts the tables in sqlite_master; zero means an empty schema.
            cursor = db?.rawQuery("select count(1) as count from sqlite_master where type='table';", null)!!
            var flag = false
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val count = cursor.getInt(cursor.getColumnIndex("count"))
                    if (count > 0) flag = true
                } while (cursor.moveToNext())
            }

            val dbdb = ExamDatabase.getInstance().openDatabase()
            var cursordb: android.database.Cursor
            // Requires at least one row of question data in app_exam_base.
            cursordb = dbdb?.rawQuery("select count(1) as count from app_exam_base;", null)!!
            var flagdb = false
            if (cursordb != null && cursordb.moveToFirst()) {
                do {
                    val count1 = cursordb.getInt(cursordb.getColumnIndex("count"))
                    if (count1 > 0) flagdb = true
                } while (cursor.moveToNext())
            }

            cursor1.close()
            cursor.close()
            cursordb.close()
            flag1 && flag && flagdb
        } catch (e: Exception) {
            false
        }
        // Example: on the first failure the counter becomes 1 and repairDatabase runs. That repair
        // re-checks, and each further failure repeats this until the fourth failure makes the
        // counter 4, at which point no repair is attempted.
        if (!checkResult) {
            DB_CHECK_RETRY_COUNT++
            if (DB_CHECK_RETRY_COUNT <= DB_CHECK_MAX_RETRY) {
                repairDatabase()
            }
        }
        // Reports only the result of this pass, not of any re-check done during repair.
        return checkResult
    }

    private fun repairDatabase() {
        try {
            // Re-checking from here can recurse back into checkDatabase until the retry limit is
            // reached; any exception ends the repair quietly.
            ExamDatabase.getInstance().isDatabaseReady()
            // 再次检测
            checkDatabase()
        } catch (e: Exception) {
        }
    }



    /**
     * The calls below are in the order they run. jumpToNext finishes this activity, but the
     * statements after it still run in this same call. The database check's result is not used, so
     * startup continues even when it fails.
     */
    private fun init() {
        // The callback fires when the config request finishes, so autoLogin can read
        // AppConfig.APP_CONFIG.
        AppConfigUtils.getAppConfig(object : AppConfigUtils.FinishCallBack {
            override fun finish() {
                autoLogin()
            }
        })
        requestControlConfig()
        jumpToNext()
        val eventMap = HashMap<String, String>()
        eventMap["channel"] = AppConfig2.channel
        CommonUtils.logEvent(this, "app_start_count", eventMap)
        // 数据库检测与修复（容错，失败不影响启动）
        checkDatabase()
        ExamDatabase.getInstance().downloadExamImages()
        requestBanner()
    }

    /**
     * Restores a saved login: it applies cached user data locally, or it re-verifies the account
     * with the server.
     */
    private fun autoLogin() {
        var savedSqh = ExamDatabase.getInstance().getKvValue("current_user", null)
        var savedUsernamekey = ExamDatabase.getInstance().getKvValue("current_user_sqhkey", null)
        // Both the saved account and its key must be present, not blank and not "0"; otherwise
        // nothing is restored.
        if (savedSqh == null || savedSqh.isBlank() || savedSqh == "0" || savedUsernamekey == null || savedUsernamekey.isBlank() || savedUsernamekey == "0") {
            return
        }
        // Cached user info stored under the account value by AccountCheckCallback.
        var api = ExamDatabase.getInstance().getKvObject("user_jsonInfo_sqh_$savedSqh", null, UserInfoBean::class.java)
        val editionDT = UserInfoDefault.getEditionDT() ?: ""
        val appConfig = AppConfig.APP_CONFIG
        if (appConfig != null) {
            if (appConfig.data != null) {
                val userEditionDt = appConfig.data!!.userEditionDt
                // Compares the local edition time with userEditionDt from the server config using
                // the same date pattern. Only a result of 1 skips the network check.
                val compareResult = DateUtils.compareDateStrings(editionDT, "yyyy-MM-dd HH:mm:ss", userEditionDt, "yyyy-MM-dd HH:mm:ss")
                if (compareResult == 1) {
                    val userInfo = api!!.data
                    UserInfoDefault.setValues(userInfo)
                    EventBus.getDefault().post(LoginStateChangeEvent())
                    EventBus.getDefault().post(UserInfoChangeEvent())
                    return
                }
            }
        }
        // Otherwise the account and key are posted as form fields to the account-check endpoint.
        val params = LinkedHashMap<String?, String?>()
        params["username"] = savedSqh
        params["usernamekey"] = savedUsernamekey
        ApiHelper.getForm("https://auth.account.example/api/chkaccount", params, true, AccountCheckCallback())
    }

    /**
     * Handles the account-check reply. On success it caches the whole response under the account
     * key, updates UserInfoDefault and posts the same two events as the offline path.
     */
    class AccountCheckCallback() : CommonObserver() {
        override fun onSuccess(apiResponse: JsonObject) {
            if (JsonUtils.isSuccess(apiResponse)) {
                val userInfo = JsonUtils.fromJson(apiResponse.get("data").toString(), UserInfo::class.java)
                // A reply that does not parse into UserInfo leaves the current state as it is.
                if (userInfo == null) {
                    return
                }

                ExamDatabase.getInstance().putAppKvObject("user_jsonInfo_sqh_${userInfo.sqh}", apiResponse)
                UserInfoDefault.setValues(userInfo)
                // "0" is treated as no account, so the crash report user id is set to an empty
                // string in that case.
                CrashReport.setUserId(if ("0" == UserInfoDefault.getSQH()) "" else UserInfoDefault.getSQH())
                // Passing no finish callback means this refresh does not lead back into autoLogin.
                AppConfigUtils.getAppConfig(null)
                EventBus.getDefault().post(LoginStateChangeEvent())
                EventBus.getDefault().post(UserInfoChangeEvent())
            }
        }

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun requestControlConfig() {
        NetCache.getCached("app_control_config", AppUrls.APP_CONFIG_URL.toString(), 0L, AppControlCallback())
    }

    /**
     * Stores the converted control config globally; whatever convert returns, null included,
     * replaces the previous value.
     */
    class AppControlCallback() : Callback {
        override fun onResult(cachedData: Any?) {
            AppConfig.APP_CONTROL_BEAN_NEW = JsonUtils.convert(cachedData, AppControlBeanNew::class.java)
        }
    }

    /**
     * Everything that depends on consent runs here, and PrivacyState is marked agreed before init
     * starts the network and database work.
     */
    private fun onPrivacyAgreed() {
        AppSetup.initUserAgent()
        initSdks()
        DeviceIds.getOaid(this)
        DeviceIds.requestOaid(this)
        CommonUtils.uploadAppVersion(this)
        PrivacyState.setAgreed(true)
        init()
    }

    private fun requestBanner() {
        NetCache.getCached("xgt2022", "https://rapi.service.example/data/banner/app_json_xinguiti_xgt2022.json", 0, XgtBannerCallback())
    }

    /**
     * Fills AppConfig2.historyList from the comma-separated xgt2022 field. A blank field gives an
     * empty list, and "a,b" gives ["a", "b"]. A missing, unparsable or unsuccessful reply leaves
     * the list as it was.
     */
    class XgtBannerCallback() : Callback {
        override fun onResult(cachedData: Any?) {
            if (cachedData == null) return
            val apiResponse = JsonUtils.convert(cachedData, JsonObject::class.java)
            if (apiResponse != null && JsonUtils.isSuccess(apiResponse)) {
                val xgtBean = JsonUtils.fromJson(apiResponse.get("data").toString(), XgtBean::class.java) ?: return
                if (HtmlUtils.isBlank(xgtBean.xgt2022)) {
                    AppConfig2.historyList = java.util.ArrayList()
                } else {
                    val list = xgtBean.xgt2022!!.split(",".toRegex()).toList()
                    AppConfig2.historyList = java.util.ArrayList<String>(list)
                }
            }
        }
    }

    /**
     * Third-party SDKs are set up only when this code runs in the main app process.
     */
    private fun initSdks() {
        if (isMainProcess()) {
            AppBootstrap(GarmetroApplication.instance()).initThirdPartySdks()
        }
    }


    /**
     * With no pca value the user goes to the first-run selection screen with sound on. Otherwise
     * the launch intent is reused, keeping its extras and data, and sent to MainActivity with
     * sound off.
     */
    private fun jumpToNext() {
        if (AppConfig2.pca == null) {
            AppConfig2.isSoundEnabled = true
            SelectBaseInfoActivity.start(this)
            finish()
        } else {
            AppConfig2.isSoundEnabled = false
            val intent = getIntent()
            intent.setClass(this, MainActivity::class.java)
            intent.putExtra("scheme", scheme)
            startActivity(intent)
            finish()
        }
    }

    /**
     * A process counts as the main one when its pid matches this process and its name equals the
     * package name. The method returns false when the process list cannot be obtained.
     */
    private fun isMainProcess(): Boolean {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        val processInfos = am?.runningAppProcesses
        val mainProcessName = packageName
        val myPid = android.os.Process.myPid()
        if (processInfos != null) {
            for (info in processInfos) {
                if (info.pid == myPid && mainProcessName == info.processName) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Builds the consent dialog with the app name and two theme colours. If consent was already
     * given, startup begins at once without waiting for a click.
     */
    private fun showPrivacyDialog() {
        privacyDialog = YbPrivacy(this, resources.getString(R.string.app_name), ContextCompat.getColor(this, R.color.link_accent), ContextCompat.getColor(this, R.color.text_disabled_gray))
        privacyDialog.setListener(object : YBPrivacyDialog.PrivacyDialogListener {
            override fun onAgree() {
                // The dialog is closed before the startup work runs.
                privacyDialog.close()
                onPrivacyAgreed()
            }

            // Opens the privacy policy page, with the app code, version, channel and name as query
            // parameters, and with no title bar.
            override fun onPrivacyPolicyClick() {
                val intent = Intent(this@WelcomeActivity, LinkWebActivity::class.java)
                intent.putExtra(
                    "EXTRA_URL",
                    "https://hd.service.example/doc/secret?appCode=" + AppConfig2.appVersion + "&appVersion=" + AppConfig2.versionCode + "&channelName=" + AppConfig2.channel + "&appName=" + GarmetroApplication.instance().getString(R.string.app_name) + "&os=android"
                )
                intent.putExtra("EXTRA_SHOW_TITLE", false)
                startActivity(intent)
            }

            override fun onUserAgreementClick() {
                val intent = Intent(this@WelcomeActivity, LinkWebActivity::class.java)
                intent.putExtra(
                    "EXTRA_URL",
                    "https://hd.service.example/doc/agreement?appCode=" + AppConfig2.appVersion + "&appVersion=" + AppConfig2.versionCode + "&channelName=" + AppConfig2.channel + "&appName=" + GarmetroApplication.instance().getString(R.string.app_name) + "&os=android"
                )
                intent.putExtra("EXTRA_SHOW_TITLE", false)
                startActivity(intent)
            }

            // Declining does not exit right away: a second dialog restates the requirement and
            // offers agree or refuse.
            override fun onDisagree() {
                val builder = CommonDialogBean()
                builder.setTitle("温馨提示")
                builder.setRightButton("同意")
                builder.setRightButtonColor(ContextCompat.getColor(this@WelcomeActivity, R.color.link_accent))
                builder.setRightButtonSize(15)
                builder.setRightClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        customDialog.dismiss()
                        // onAgree closes the privacy dialog and starts up, and markAgreed then
                        // records the consent in the dialog's state.
                        onAgree()
                        privacyDialog.markAgreed()
                    }
                })
                builder.setLeftButton("拒绝")
                builder.setLeftButtonColor(ContextCompat.getColor(this@WelcomeActivity, R.color.dialog_left_button))
                builder.setLeftButtonSize(15)
                builder.setLeftButtonWeight(1.2f)
                builder.setLeftClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Refusing ends the activity and then the whole process.
                        finish()
                        System.exit(0)
                    }
                })
                // trimIndent removes the blank first and last lines and the shared indent, so the
                // text begins with the sentence. The span offsets below count from that point.
                val spannable = SpannableStringBuilder(("\n                      您需要同意《用户协议》与《隐私政策》后才能继续使用" + getResources().getString(R.string.app_name) + "。\n                      如不同意，很遗憾，我们将无法为您提供服务。\n                      ").trimIndent())
                // Offsets 6 to 10 are the four characters of the user agreement title, without its
                // brackets; tapping them opens the agreement page.
                spannable.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val intent = Intent(this@WelcomeActivity, LinkWebActivity::class.java)
                        intent.putExtra(
                            "EXTRA_URL",
                            "https://hd.service.example/doc/agreement?appCode=" + AppConfig2.appVersion + "&appVersion=" + AppConfig2.versionCode + "&channelName=" + AppConfig2.channel + "&appName=" + GarmetroApplication.instance().getString(R.string.app_name) + "&os=android"
                        )
                        intent.putExtra("EXTRA_SHOW_TITLE", false)
                        startActivity(intent)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.setColor(ContextCompat.getColor(this@WelcomeActivity, R.color.link_accent))
                        ds.isUnderlineText = true //超链接下划线
                    }
                }, 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Offsets 13 to 17 are the privacy policy title without its brackets; tapping them
                // opens the policy page.
                spannable.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val intent = Intent(this@WelcomeActivity, LinkWebActivity::class.java)
                        intent.putExtra(
                            "EXTRA_URL",
                            "https://hd.service.example/doc/secret?appCode=" + AppConfig2.appVersion + "&appVersion=" + AppConfig2.versionCode + "&channelName=" + AppConfig2.channel + "&appName=" + GarmetroApplication.instance().getString(R.string.app_name) + "&os=android"
                        )
                        intent.putExtra("EXTRA_SHOW_TITLE", false)
                        startActivity(intent)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.setColor(ContextCompat.getColor(this@WelcomeActivity, R.color.link_accent))
                        ds.isUnderlineText = true //超链接下划线
                    }
                }, 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Offsets 5 to 11 and 12 to 18 also colour the brackets around each title.
                spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@WelcomeActivity, R.color.link_accent)), 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@WelcomeActivity, R.color.link_accent)), 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.setSpannableContent(spannable)
                customDialog = CommonDialog(this@WelcomeActivity, builder)
                // Back and outside taps are blocked, so the user has to pick one of the two
                // buttons.
                customDialog.setBackBlocked(true)
                customDialog.setCanceledOnTouchOutside(false)
                // The dialog is not shown once the activity is finishing, because a finishing
                // activity cannot reliably host a new window.
                if (!isFinishing()) {
                    customDialog.show()
                }
            }
        })
        if (privacyDialog.isAgreed()) {
            onPrivacyAgreed()
        }
    }
}
