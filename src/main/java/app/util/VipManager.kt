/*
 * Checks and caches a user's VIP rights and product list, shows the related dialogs, and prepares
 * downloaded VIP answer records for storage. Lookups go through a tag: priority_local answers from
 * the ExamDatabase key-value cache when an entry exists and otherwise asks the server,
 * read_only_local answers only from the cache, and the two network tags always ask the server.
 * Network observers validate each response and write it under a per-user cache key. On success,
 * callbacks are then answered by reading that cache back. The companion holds the shared countdown
 * timer and the last two dialogs; refreshVipStatus fetches products, then refreshes the subject
 * ONE and FOUR auth entries, and can start the record download handed to postVipRequest.
 */
package app.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.text.TextUtils
import app.config.AppConfig2
import app.config.NonNullLinkedMap
import com.google.gson.JsonObject
import app.deeplink.UriRouter
import alert.AlertHelper
import app.event.VipRefreshEvent
import app.exam.db.ExamDatabase
import app.http.ApiHelper
import app.http.CommonObserver
import com.garmetro.mtbb.GarmetroApplication
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.DownloadVipCommonBean
import com.garmetro.mtbb.bean.PayingUserCallBack
import com.garmetro.mtbb.bean.SendMsgResponseBean
import com.garmetro.mtbb.bean.SingleLoginBean
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.bean.VipProductInfoBean
import com.garmetro.mtbb.bean.VipVerifyBean
import com.garmetro.mtbb.bean.VipVerifyCallBack
import com.garmetro.mtbb.bean.VipVerifyModuleCallBack
import com.garmetro.mtbb.bean.VipVerifyProductsBean
import com.garmetro.mtbb.bean.VipVerifyProductsCallBack
import com.garmetro.mtbb.bean.YBVIPMoudleAuthModel
import com.garmetro.mtbb.module.exam.bean.ExamRecord
import com.garmetro.mtbb.module.exam.bean.ExamVipMode
import com.garmetro.mtbb.module.mine.FeedBackActivity
import com.garmetro.ybalert.AlertView
import org.greenrobot.eventbus.EventBus
import java.util.Date
import statistics.SyncManager

import util.JsonUtils
class VipManager {

    companion object {

        /**
         * 自动防抖刷新，检查VIP有效性
         */
        private var timer: CountDownTimer? = null
        /**
         * Remembers the last dialog from showUpgradeDialog, which dismisses it before building a
         * new one. secondaryDialog plays the same part for showContactDialog.
         */
        private var primaryDialog: AlertHelper? = null
        private var secondaryDialog: AlertHelper? = null

        /**
         * VIP弹窗Listener
         */
        class VipDialogListener(private val activity: Activity) : AlertHelper.DialogClickListener {

            override fun onLeftClick(v: AlertView?) {
                v?.dismiss()
            }

            /**
             * The right button opens the VIP main page through UriRouter. km is FOUR's otherName
             * only when the current subject is FOUR, and ONE's for every other subject. The dialog
             * is dismissed after dispatching.
             */
            override fun onRightClick(v: AlertView?) {
                var km = SubjectType.ONE.otherName
                if (AppConfig2.getSubject() === SubjectType.FOUR) {
                    km = SubjectType.FOUR.otherName
                }
                UriRouter.dispatch(
                    activity,
                    Uri.parse("mtbb://vip?model=main&km=$km")
                )
                v?.dismiss()
            }
        }

        /**
         * Used by showContactDialog: the left button leads to the feedback screen and the right
         * button only closes the dialog.
         */
        class FeedbackDialogListener(private val activity: Activity) : AlertHelper.DialogClickListener {

            /**
             * 意见反馈
             */
            override fun onLeftClick(v: AlertView?) {
                //自动抓屏
                val intent = Intent(activity, FeedBackActivity::class.java)
                intent.putExtra(FeedBackActivity.KEY_IS_LIMIT, true)
                // The screenshot is taken while the dialog passed in is still showing, since
                // dismiss comes only after startActivity.
                val imagePath =
                    CommonUtils.captureScreenshot(activity, v?.dialog)
                // When capture yields a blank path, the feedback screen starts without the
                // screenshot extra. KEY_IS_LIMIT is set either way.
                if (!HtmlUtils.isBlank(imagePath)) {
                    intent.putExtra(
                        FeedBackActivity.KEY_AUTO_SCREENSHOT_PATH,
                        imagePath
                    )
                }
                activity.startActivity(intent)
                v?.dismiss()
            }

            override fun onRightClick(v: AlertView?) {
                if (v != null) {
                    v.dismiss()
                }
            }
        }

        /**
         * The four mode strings are compared ignoring case. priority_local and read_only_local
         * consult the cache first, and read_only_local never reaches the server. read_only_network
         * and priority_network skip the cache; they differ only in how VipVerifyObserver and
         * VipProductObserver report a failure.
         */
        private val readOnlyLocalMode: String = "read_only_local"
        private val readOnlyNetworkMode: String = "read_only_network"
        private val priorityLocalMode: String = "priority_local"
        private val priorityNetworkMode: String = "priority_network"
        val readOnlyLocalTag: String
            get() = readOnlyLocalMode
        val readOnlyNetworkTag: String
            get() = readOnlyNetworkMode
        val priorityLocalTag: String
            get() = priorityLocalMode
        val priorityNetworkTag: String
            get() = priorityNetworkMode

        // Kotlin callers also read the tag as getPriorityLocalTag().
        @JvmName("priorityLocalTagOf")
        fun getPriorityLocalTag(): String = priorityLocalTag

        /**
         * Reads the cached auth response for a subject and car. Any exception from the lookup or
         * the cast is printed and turned into null, the same result as a missing entry.
         */
        @JvmStatic
        fun getVipVerifyFromCache(
            subjectName: String,
            carName: String
        ): VipVerifyBean? {
            return try {
                ExamDatabase.getInstance().getKvObject(
                    buildAuthCacheKey(subjectName, carName),
                    null,
                    VipVerifyBean::class.java
                ) as VipVerifyBean?
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * 刷新科一、科四的VIP校验缓存
         */
        class VipStateRefresher(private val refreshProducts: Boolean) : VipVerifyProductsCallBack {
            /**
             * The incoming product is ignored. The call fires two independent auth requests, for
             * subject ONE and FOUR with the default car type, so one refresh can be followed by
             * two VipRefreshEvent posts.
             */
            override fun vipVerifyProduct(bean: VipProductInfoBean?) {
                ApiHelper.postDetail(
                    object : CommonObserver() {
                        override fun onNext(`object`: JsonObject) {
                            try {
                                // Only responses that parseVipVerify accepts overwrite the cache
                                // and post the event. An invalid body leaves the previous entry in
                                // place.
                                if (parseVipVerify(`object`)) {
                                    ExamDatabase.getInstance()
                                        .putAppKvObject(
                                            buildAuthCacheKey(
                                                SubjectType.ONE.name,
                                                AppConfig2.getDefaultCarType().name
                                            ), `object`
                                        )
                                    EventBus.getDefault().post(VipRefreshEvent())
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // Failures and errors are dropped, so a failed request keeps the old cache
                        // and posts no event.
                        override fun onFailure(e: Throwable?) {}

                        override fun onSuccess(`object`: JsonObject?) {}

                        override fun onError(e: Throwable) {}
                    },
                    SubjectType.ONE.name,
                    AppConfig2.getDefaultCarType().name
                )
                // Same steps as the request above, for subject FOUR.
                ApiHelper.postDetail(
                    object : CommonObserver() {
                        override fun onNext(`object`: JsonObject) {
                            try {
                                if (parseVipVerify(`object`)) {
                                    ExamDatabase.getInstance()
                                        .putAppKvObject(
                                            buildAuthCacheKey(
                                                SubjectType.FOUR.name,
                                                AppConfig2.getDefaultCarType().name
                                            ), `object`
                                        )
                                    EventBus.getDefault().post(VipRefreshEvent())
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun onFailure(e: Throwable?) {}

                        override fun onSuccess(`object`: JsonObject?) {}

                        override fun onError(e: Throwable) {}
                    },
                    SubjectType.FOUR.name,
                    AppConfig2.getDefaultCarType().name
                )
                // This check uses only isVipValid and the constructor flag. It neither waits for
                // nor reads the two auth responses.
                if (isVipValid() && refreshProducts) {
                    refreshVipProducts()
                }
            }
        }

        /**
         * With auto refresh off, VIP always counts as valid. Otherwise the stored end time, with
         * dashes stripped, is compared as a string with today's date in PATTERN_DATE_YMD. Because
         * the comparison is lexical, it follows date order only when both strings share the same
         * digit layout. An end time equal to today counts as not valid, and a blank end time sorts
         * below any non-empty date, giving false.
         */
        @JvmStatic
        fun isVipValid(): Boolean {
            if (!AppConfig2.isAutoRefresh) {
                return true
            }
            val year = DateUtils.formateString(Date(), DateUtils.PATTERN_DATE_YMD)
            var endTime = AppConfig2.vipEndTime
            if (!HtmlUtils.isBlank(endTime)) {
                endTime = endTime.replace("-", "")
            }
            return endTime > year
        }

        /**
         * True only when the auth cache has data, its product contains productName, and there is
         * either no device limit or a limit whose status differs from STATUS_YES ignoring case.
         * Any missing piece yields false.
         */
        @JvmStatic
        private fun checkCachedVip(
            productName: String,
            subjectName: String,
            carName: String
        ): Boolean {
            val vipVerifyBean =
                getVipVerifyFromCache(
                    subjectName,
                    carName
                )
                    ?: return false
            val vipInfo = vipVerifyBean.data ?: return false
            if (vipInfo.product != null && vipInfo.product.contains(productName)) {
                // 无设备限制 或 设备未达到限制
                return vipInfo.deviceLimit == null || !AppConstant.STATUS_YES.equals(
                    vipInfo.deviceLimit.status,
                    ignoreCase = true
                )
            }
            return false
        }

        /**
         * Each tick runs checkAndRefreshVip, so the network refresh repeats until the countdown
         * finishes.
         */
        internal class CountDownRefresher
            (
            startDelay: Int, retryCount: Int, millisInFuture: Long,
            countDownInterval: Long
        ) :
            CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                checkAndRefreshVip()
            }

            // Clearing the shared timer lets the next startCountdown create a new countdown.
            override fun onFinish() {
                if (timer != null) {
                    timer = null
                }
            }
        }


        /**
         * Answers a VipVerifyCallBack from a postDetail response. productName is the product code
         * looked for, and tag decides what a failure reports.
         */
        class VipVerifyObserver(
            private val tag: String,
            private val callback: VipVerifyCallBack?,
            private val productName: String,
            private val subjectName: String,
            private val carName: String
        ) : CommonObserver() {
            override fun onNext(`object`: JsonObject) {
                try {
                    // On a valid response the cache is written first, and the verdict is then read
                    // back through checkCachedVip, so the device-limit rule applies. An invalid
                    // response calls no callback at all.
                    if (parseVipVerify(`object`)) {
                        ExamDatabase.getInstance()
                            .putAppKvObject(
                                buildAuthCacheKey(
                                    subjectName,
                                    carName
                                ), `object`
                            )
                        if (callback != null) {
                            callback.vipVerify(checkCachedVip(productName, subjectName, carName))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            /**
             * Results arrive through onNext; onSuccess does nothing here.
             */
            override fun onSuccess(`object`: JsonObject?) {}

            /**
             * read_only_network reports false on failure. Every other tag falls back to whatever
             * auth entry is already cached, which may predate this request.
             */
            override fun onFailure(e: Throwable?) {
                if (tag.equals(readOnlyNetworkTag, ignoreCase = true)) {
                    callback?.vipVerify(false)
                } else if (callback != null) {
                    callback.vipVerify(checkCachedVip(productName, subjectName, carName))
                }
            }
        }

        /**
         * Handles the reply to refreshVipProducts. A successful body's data is parsed into
         * DownloadVipCommonBean, isFirstLaunch is set, and the bean goes to postVipRequest.
         * Unsuccessful bodies and failures are ignored.
         */
        class VipDownloadObserver : CommonObserver() {
            override fun onSuccess(`object`: JsonObject?) {
                if (JsonUtils.isSuccessful(`object`)) {
                    val downloadVipBean = JsonUtils.fromJson(
                        `object`!!["data"].toString(), DownloadVipCommonBean::class.java
                    ) as DownloadVipCommonBean
                    AppConfig2.isFirstLaunch = true
                    postVipRequest(downloadVipBean, DownloadResultObserver())
                }
            }

            override fun onFailure(e: Throwable?) {}

            /**
             * Only forwards onNext to Callback's own handling.
             */
            class DownloadResultObserver : Callback<String>() {
                override fun onNext(t: String) {
                    super.onNext(t)
                }
            }
        }

        /**
         * Handles ApiHelper.getProducts responses for loadVipProductsWithTag.
         */
        class VipProductObserver(
            private val callback: VipVerifyProductsCallBack?,
            private val subjectType: SubjectType?,
            private val carType: CarType?,
            private val tag: String
        ) : CommonObserver() {

            override fun onSuccess(`object`: JsonObject?) {
                // The product list is cached before isVip and findMatchingProduct run, because
                // both read that cache. A null body still answers the callback from whatever list
                // is already cached.
                if (`object` != null) {
                    ExamDatabase.getInstance()
                        .putAppKvObject(
                            buildProductsCacheKey(), `object`
                        )
                    AppConfig2.isVip = isVip
                    if (callback != null) {
                        callback.vipVerifyProduct(
                            findMatchingProduct(
                                subjectType,
                                carType
                            )
                        )
                    }
                } else {
                    callback?.vipVerifyProduct(findMatchingProduct(subjectType, carType))
                }
            }

            /**
             * Failures report null, except under read_only_network, where the callback is not
             * called.
             */
            override fun onFailure(e: Throwable?) {
                if (!tag.equals(readOnlyNetworkTag, ignoreCase = true) && callback != null) {
                    callback.vipVerifyProduct(null)
                }
            }
        }

        /**
         * verifyModuleWithTag constructs this with km as moduleTag, the module name as
         * productName, and its allowUse flag as ignoreProductPower.
         */
        class ModuleVipVerifyCallback(
            private val moduleTag: String,
            private var carName: String,
            private val productName: String,
            private val model: YBVIPMoudleAuthModel,
            private val ignoreProductPower: Boolean,
            private val callback: VipVerifyModuleCallBack?
        ) : VipVerifyCallBack {
            /**
             * The Boolean passed in is not read; the module verdict is rebuilt from the auth cache
             * alone.
             */
            override fun vipVerify(b: Boolean) {
                val vipInfo = ExamDatabase.getInstance().getKvObject(
                    buildAuthCacheKey(
                        moduleTag,
                        carName
                    ), null,
                    VipVerifyBean::class.java
                ) as VipVerifyBean?
                if (vipInfo != null && vipInfo.data != null) {
                    // This default text stays when the product is not found. It is replaced by the
                    // device-limit text when the limit status is y (ignoring case), or emptied
                    // when the product is present and under the limit.
                    var notAllowUseResume = "该功能只对VIP用户开放，请先开通VIP。"
                    if (vipInfo.data.product != null) {
                        if (vipInfo.data.product.contains(productName)) {
                            model.productPower = true
                            val deviceLimitBean1 = vipInfo.data.deviceLimit
                            if (deviceLimitBean1 != null && "y".equals(
                                    deviceLimitBean1.status,
                                    ignoreCase = true
                                )
                            ) {
                                //设备已达到上限
                                model.overLimit = true
                                notAllowUseResume = deviceLimitBean1.resume
                            } else {
                                notAllowUseResume = ""
                            }
                        }
                    }
                    // The message is copied only when cx_allow is set. Example: product present,
                    // no device limit, cx_allow true, upgradePackage false and overLimit still
                    // false gives allowUse true with an empty message. With ignoreProductPower
                    // set, productPower is not required.
                    if (model.cx_allow) model.notAllowUseResume = notAllowUseResume
                    model.allowUse = if (ignoreProductPower) {
                        !model.upgradePackage && model.cx_allow && !model.overLimit
                    } else {
                        //使用该功能的模块和车型权限正确、且模块升级包标识为false、且设备未达到上限
                        model.productPower && model.cx_allow && !model.upgradePackage && !model.overLimit
                    }
                }
                // The callback runs even when no cache entry exists; the model then arrives as
                // verifyModuleWithTag created it.
                callback?.vipVerifyModule(model)
            }
        }

        /**
         * Decides paying status from the product chosen by findMatchingProduct. No product means
         * false; otherwise DateUtils.compareDays of the parsed expiry against now must be
         * positive.
         */
        class PayingUserChecker(private val callback: PayingUserCallBack) :
            VipVerifyProductsCallBack {
            override fun vipVerifyProduct(vipProgramInfo: VipProductInfoBean?) {
                if (vipProgramInfo == null) {
                    callback.isPayingUser(false)
                    return
                }
                val expire = DateUtils.parseDateOrNull(
                    vipProgramInfo.expire,
                    "yyyy-MM-dd HH:mm:ss"
                )
                callback.isPayingUser(DateUtils.compareDays(expire, Date()) > 0)
            }
        }

        class SingleLoginPushCallback(
            private val extraType: String?,
            private val msgTitle: String?,
            private val msgContent: String?,
            private val platform: String?
        ) : PayingUserCallBack {
            /**
             * b is unwrapped with !!, so a null answer throws. Only a paying user with an SQH
             * other than "0" gets a push addressed to the audience SQH_<sqh>, carrying the given
             * type, title, content and platform.
             */
            override fun isPayingUser(b: Boolean?) {
                if (b!!) {
                    if ("0" != UserInfoDefault.getSQH()) {
                        val loginBean = SingleLoginBean()
                        loginBean.setAudience(
                            SingleLoginBean.Audience(
                                arrayOf(
                                    "SQH_" + UserInfoDefault.getSQH()
                                )
                            )
                        )
                        loginBean.setMessage(
                            SingleLoginBean.Message(
                                SingleLoginBean.Message.Extras(
                                    extraType,
                                    UserInfoDefault.getSQH()
                                ),
                                msgTitle,
                                msgContent
                            )
                        )
                        loginBean.setOptions(SingleLoginBean.Options(false))
                        loginBean.setPlatform(platform)
                        val appKey = "YOUR_APP_KEY"
                        val masterSecret = "YOUR_MASTER_SECRET"
                        // The header is HTTP Basic: the app key and master secret are joined by a
                        // colon and Base64-encoded.
                        val authInfo = "Basic " + CryptoUtils.base64Encode(
                            (appKey + ":" + masterSecret).toByteArray()
                        )
                        ApiHelper.postSingleLogin(
                            authInfo,
                            loginBean, PushMessageObserver()
                        )
                    }
                }
            }

            class PushMessageObserver : CommonObserver() {
                override fun onSuccess(info: JsonObject?) {
                    if (info != null) {
                        val sendMsgBean = JsonUtils.fromJson(
                            info,
                            SendMsgResponseBean::class.java
                        ) as SendMsgResponseBean
                    }
                }

                override fun onFailure(e: Throwable?) {}
            }
        }

        /**
         * Keys are per package, car, subject and user, with car placed before subject even though
         * km is the first argument. For example, km ONE, cx X, SQH 7 in package p gives
         * p_vip_auth_X_ONE_7.
         */
        fun buildAuthCacheKey(km: String, cx: String): String {
            return GarmetroApplication.getInstance().packageName + "_vip_auth_" + cx + "_" + km + "_" + UserInfoDefault.getSQH()
        }

        /**
         * There is one product list per package and user, not per subject or car, which is why
         * findMatchingProduct filters entries itself.
         */
        fun buildProductsCacheKey(): String {
            return GarmetroApplication.getInstance().packageName + "_vip_products_" + UserInfoDefault.getSQH()
        }

        /**
         * Both shortcut checks go through verifyVip and therefore the priority_local tag; they
         * differ only in the product code passed.
         */
        fun verifyReadOnlyVip(km: String, cx: String, vipVerifyCallBack: VipVerifyCallBack) {
            verifyVip("sttx", km, cx, vipVerifyCallBack)
        }

        fun verifyPriorityVip(km: String, cx: String, vipVerifyCallBack: VipVerifyCallBack) {
            verifyVip("zjkc", km, cx, vipVerifyCallBack)
        }

        /**
         * mode is unwrapped with !!, so null throws. Passing no subject or car lets
         * findMatchingProduct pick the latest-expiring product of any kind.
         */
        fun checkPayingUser(payingUserCallBack: PayingUserCallBack, mode: String?) {
            val checker = PayingUserChecker(payingUserCallBack)
            loadVipProductsWithTag(null, null, checker, mode!!)
        }

        /**
         * Runs the paying check with priority_local, so a cached product list answers without a
         * request.
         */
        fun notifyPayingUser(first: String?, second: String?, third: String?, fourth: String?) {
            checkPayingUser(SingleLoginPushCallback(first, second, third, fourth), priorityLocalTag)
        }

        fun checkPayingUserWithInfo(first: String?, second: String?, third: String?, fourth: String?) {
            notifyPayingUser(first, second, third, fourth)
        }

        fun verifyVip(code: String, km: String, cx: String, vipVerifyCallBack: VipVerifyCallBack) {
            verifyVipWithTag(code, km, cx, vipVerifyCallBack, priorityLocalTag)
        }

        /**
         * A logged-out user gets false at once. On the local tags, a cache hit answers through
         * hasProduct, which rereads the entry and ignores the device limit. On a miss,
         * read_only_local returns without calling the callback, while priority_local falls through
         * to the request. The network tags always make the request.
         */
        fun verifyVipWithTag(code: String, km: String, cx: String, vipVerifyCallBack: VipVerifyCallBack, tag: String) {
            if (!UserInfoDefault.isLoginFlg()) {
                vipVerifyCallBack.vipVerify(false)
                return
            }

            // Try local cache for priority_local / read_only_local
            if (tag.equals(priorityLocalTag, true) || tag.equals(readOnlyLocalTag, true)) {
                val cached = ExamDatabase.getInstance().getKvObject(
                    buildAuthCacheKey(km, cx), null, VipVerifyBean::class.java
                )
                if (cached != null) {
                    vipVerifyCallBack.vipVerify(hasProduct(code, km, cx))
                    if (tag.equals(priorityLocalTag, true) || tag.equals(readOnlyLocalTag, true)) {
                        return
                    }
                } else if (tag.equals(readOnlyLocalTag, true)) {
                    // read_only_local never falls back to the network
                    return
                }
            }

            // Network request
            ApiHelper.postDetail(VipVerifyObserver(tag, vipVerifyCallBack, code, km, cx), km, cx)
        }

        /**
         * True only for a non-null, valid body whose parsed data is non-null; parse errors are
         * printed and give false. Every caching path uses this as its gate.
         */
        fun parseVipVerify(json: JsonObject?): Boolean {
            if (json == null) return false
            return try {
                if (!JsonUtils.isJsonValid(json)) return false
                val parsed = JsonUtils.fromJson(json.toString(), VipVerifyBean::class.java) as VipVerifyBean
                parsed != null && parsed.data != null
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        /**
         * Unlike checkCachedVip, this looks only at the product list, not at the device limit. A
         * blank code or an SQH of "0" gives false without reading the cache.
         */
        internal fun hasProduct(code: String, km: String, cx: String): Boolean {
            if (HtmlUtils.isBlank(code)) return false
            if ("0" == UserInfoDefault.getSQH()) return false

            val cached = ExamDatabase.getInstance().getKvObject(
                buildAuthCacheKey(km, cx), null, VipVerifyBean::class.java
            )
            return cached != null && cached.data != null &&
                    cached.data.product != null &&
                    cached.data.product.contains(code)
        }

        fun verifyModule(module: String, km: String, cx: String, vipVerifyModuleCallBack: VipVerifyModuleCallBack) {
            verifyModuleWithTag(module, km, cx, false, vipVerifyModuleCallBack, priorityLocalTag)
        }

        /**
         * verifyModule starts from allowUse false. This flag becomes both the initial allowUse and
         * the ignoreProductPower switch of ModuleVipVerifyCallback.
         */
        fun verifyModuleAllow(module: String, km: String, cx: String, allowUse: Boolean, vipVerifyModuleCallBack: VipVerifyModuleCallBack) {
            verifyModuleWithTag(module, km, cx, allowUse, vipVerifyModuleCallBack, priorityLocalTag)
        }

        /**
         * A blank module name or an SQH of "0" answers at once with the fresh model, allowUse as
         * given. Otherwise the module name serves as the product code. When verifyVipWithTag never
         * calls back (read_only_local without a cache entry), the module callback does not run
         * either.
         */
        fun verifyModuleWithTag(module: String, km: String, cx: String, allowUse: Boolean, vipVerifyModuleCallBack: VipVerifyModuleCallBack, tag: String) {
            val authModel = YBVIPMoudleAuthModel().apply {
                this.allowUse = allowUse
                moduleName = module
            }

            if (HtmlUtils.isBlank(module)) {
                vipVerifyModuleCallBack.vipVerifyModule(authModel)
                return
            }
            if ("0" == UserInfoDefault.getSQH()) {
                vipVerifyModuleCallBack.vipVerifyModule(authModel)
                return
            }

            verifyVipWithTag(
                module, km, cx,
                ModuleVipVerifyCallback(km, cx, module, authModel, allowUse, vipVerifyModuleCallBack),
                tag
            )
        }

        /**
         * Both dialogs return early for a blank message, so a model whose message was emptied
         * shows nothing.
         */
        fun handleModuleAuth(moudleAuthModel: YBVIPMoudleAuthModel) {
            if (moudleAuthModel.overLimit) {
                showContactDialog(moudleAuthModel.notAllowUseResume)
            } else {
                showUpgradeDialog(moudleAuthModel.notAllowUseResume)
            }
        }

        /**
         * A running countdown makes this a no-op. The lifetime is intervalSeconds * totalSeconds
         * and the tick spacing is intervalSeconds, so about totalSeconds ticks occur. For example,
         * 5 and 60 give a lifetime of 300 with spacing 60.
         */
        fun startCountdown(totalSeconds: Int, intervalSeconds: Int) {
            if (timer != null) return

            timer = CountDownRefresher(intervalSeconds, totalSeconds, (intervalSeconds * totalSeconds).toLong(), intervalSeconds.toLong())
            timer?.start()
        }

        /**
         * Picks the cached product with the latest expiry, compared at day precision with
         * yyyy-MM-dd; a tie keeps the earlier entry. The winner counts only if its expiry, parsed
         * with the full time pattern, is a positive number of days from now. No cache or an empty
         * list gives false.
         */
        fun hasValidVipProduct(): Boolean {
            // Check cached products
            val cachedProducts = ExamDatabase.getInstance().getKvObject(
                buildProductsCacheKey(), null, VipVerifyProductsBean::class.java
            )
            var bestProduct: VipProductInfoBean? = null
            if (cachedProducts != null && cachedProducts.data != null) {
                for (product in cachedProducts.data!!) {
                    if (bestProduct != null) {
                        val productExpire = DateUtils.parseDateOrNull(product.expire, "yyyy-MM-dd")
                        val bestExpire = DateUtils.parseDateOrNull(bestProduct.expire, "yyyy-MM-dd")
                        if (DateUtils.compareDays(productExpire, bestExpire) <= 0) continue
                    }
                    bestProduct = product
                }
            }

            return bestProduct != null &&
                    DateUtils.compareDays(
                        DateUtils.parseDateOrNull(bestProduct!!.expire, "yyyy-MM-dd HH:mm:ss"),
                        Date()
                    ) > 0
        }

        /**
         * Whether the user holds an unexpired VIP product (read from the cached product list).
         */
        val isVip: Boolean
            get() = hasValidVipProduct()

        /**
         * With checkCache set, a valid cached product skips the refresh entirely. Otherwise
         * refreshVipStatus runs, and it still returns early when offline or logged out.
         */
        fun checkVipAndRefresh(checkCache: Boolean, isFreshLoad: Boolean) {
            if (checkCache && hasValidVipProduct()) return
            refreshVipStatus(isFreshLoad)
        }

        /**
         * Nothing is shown for a blank message or when there is no live top activity. Any previous
         * upgrade dialog is dismissed first, and errors from an already detached view are
         * swallowed.
         */
        private fun showUpgradeDialog(message: String) {
            if (HtmlUtils.isBlank(message)) return
            val activity = CommonUtils.getTopActivity()
            if (activity == null || activity.isFinishing) return

            if (primaryDialog != null && primaryDialog!!.alertView != null) {
                // the previous dialog may already be detached
                try { primaryDialog!!.alertView.dismiss() } catch (e: Exception) {}
            }

            val builder = AlertHelper.Builder()
            builder.setTextSize(12f)
            builder.setListener(VipDialogListener(activity))

            // This text matches ModuleVipVerifyCallback's default for a missing product, so that
            // case gets a highlighted second button, which VipDialogListener routes to the VIP
            // page. Unrecognised messages get a single button.
            if ("该功能只对VIP用户开放，请先开通VIP。" == message) {
                builder.build(activity, "温馨提示", message, "好的", "立即开通")
                builder.buttonStyle.setColor("#3F82FC")
            } else if ("当前套餐不支持，请升级套餐。" == message) {
                builder.build(activity, "温馨提示", message, "好的", "立即升级")
                builder.buttonStyle.setColor("#3F82FC")
            } else {
                builder.build(activity, "温馨提示", message, "我知道了")
            }

            // The dialog stored in primaryDialog and shown is the one returned by this final build
            // call.
            primaryDialog = builder.build(activity)
            primaryDialog?.show()
        }

        /**
         * Uses the same guards as showUpgradeDialog. The content is bold and coloured, and
         * FeedbackDialogListener makes the left button open feedback with a screenshot.
         */
        private fun showContactDialog(message: String) {
            if (HtmlUtils.isBlank(message)) return
            val activity = CommonUtils.getTopActivity()
            if (activity == null || activity.isFinishing) return

            if (secondaryDialog != null && secondaryDialog!!.alertView != null) {
                // the previous dialog may already be detached
                try { secondaryDialog!!.alertView.dismiss() } catch (e: Exception) {}
            }

            val builder = AlertHelper.Builder()
            val style = AlertHelper.ContentStyle()
            style.bold()
            style.setColor("#3F82FC")
            builder.setContentStyle(style)
            builder.setTextSize(12f)
            builder.setListener(FeedbackDialogListener(activity))
            secondaryDialog = builder.build(activity, "温馨提示", message, "联系客服", "我知道了")
            secondaryDialog?.show()
        }

        /**
         * Needs a connection and a logged-in user. The priority_network tag always fetches the
         * product list. VipStateRefresher runs whether that fetch succeeds or fails, since a
         * failure reports null to it. It refreshes the ONE and FOUR auth entries and, when
         * isFreshLoad is set and isVipValid holds, downloads records.
         */
        fun refreshVipStatus(isFreshLoad: Boolean) {
            if (!CommonUtils.isNetworkConnected()) return
            if (!UserInfoDefault.isLoginFlg()) return

            loadVipProductsWithTag(
                AppConfig2.getSubject(),
                AppConfig2.getDefaultCarType(),
                VipStateRefresher(isFreshLoad),
                priorityNetworkTag
            )
        }

        /**
         * Each countdown tick calls this. The false flag means it never starts the record
         * download.
         */
        fun checkAndRefreshVip() {
            if (!CommonUtils.isNetworkConnected()) return
            if (!UserInfoDefault.isLoginFlg()) return
            refreshVipStatus(false)
        }

        /**
         * Posts act=list to the main endpoint; VipDownloadObserver handles the reply.
         */
        fun refreshVipProducts() {
            val params = NonNullLinkedMap<String, String>()
            params["act"] = "list"
            ApiHelper.postMain(params, VipDownloadObserver())
        }

        fun loadVipProducts(subject: SubjectType?, carType: CarType?, callback: VipVerifyProductsCallBack) {
            loadVipProductsWithTag(subject, carType, callback, priorityLocalTag)
        }

        /**
         * AppConfig2.isVip is refreshed from the cached list before anything else, even when the
         * call ends early. An SQH of "0" answers null. Cache handling per tag mirrors
         * verifyVipWithTag, including no callback for read_only_local without a cache entry.
         */
        fun loadVipProductsWithTag(subject: SubjectType?, carType: CarType?, callback: VipVerifyProductsCallBack, tag: String) {
            AppConfig2.isVip = isVip
            if ("0" == UserInfoDefault.getSQH()) {
                callback.vipVerifyProduct(null)
                return
            }

            // Try local cache for priority_local / read_only_local
            if (tag.equals(priorityLocalTag, true) || tag.equals(readOnlyLocalTag, true)) {
                val cached = ExamDatabase.getInstance().getKvObject(
                    buildProductsCacheKey(), null, VipVerifyProductsBean::class.java
                )
                if (cached != null) {
                    callback.vipVerifyProduct(findMatchingProduct(subject, carType))
                    if (tag.equals(priorityLocalTag, true) || tag.equals(readOnlyLocalTag, true)) {
                        return
                    }
                } else if (tag.equals(readOnlyLocalTag, true)) {
                    // read_only_local never falls back to the network
                    return
                }
            }

            // Network request
            ApiHelper.getProducts(VipProductObserver(callback, subject, carType, tag))
        }

        /**
         * With both subject and car given, a product qualifies only if cod1 contains the car name
         * and cod2 contains the subject's otherName. If either is null, every product qualifies.
         * Among qualifiers the latest expiry by day wins and ties keep the earlier entry; no
         * qualifier gives null.
         */
        fun findMatchingProduct(subject: SubjectType?, carType: CarType?): VipProductInfoBean? {
            val cached = ExamDatabase.getInstance().getKvObject(
                buildProductsCacheKey(), null, VipVerifyProductsBean::class.java
            )

            var bestProduct: VipProductInfoBean? = null
            if (cached != null && cached.data != null) {
                for (bean in cached.data!!) {
                    var match: VipProductInfoBean? = bean
                    if (subject != null && carType != null) {
                        match = if (bean.cod1.contains(carType.name) && bean.cod2.contains(subject.otherName)) {
                            bean
                        } else {
                            null
                        }
                    }
                    if (match != null) {
                        if (bestProduct != null) {
                            val matchExpire = DateUtils.parseDateOrNull(match.expire, "yyyy-MM-dd")
                            val bestExpire = DateUtils.parseDateOrNull(bestProduct.expire, "yyyy-MM-dd")
                            if (DateUtils.compareDays(matchExpire, bestExpire) <= 0) continue
                        }
                        bestProduct = match
                    }
                }
            }
            return bestProduct
        }

        /**
         * The layout is vip_stepscore_<sqh>_<km>_<cx>_<step>, without the package prefix that the
         * cache keys carry.
         */
        fun buildStepScoreKey(km: String, cx: String, step: String): String {
            return "vip_stepscore_" + UserInfoDefault.getSQH().toString() + "_" + km + "_" + cx + "_" + step
        }

        /**
         * Each comma-separated entry is a five-character baseID followed by an optional answer;
         * entries shorter than five are skipped. Example: key km1_a and entry abcdeB give baseID
         * abcde, driveType a, tikuID kmy, and userDa W when da_data maps abcde to 1, otherwise B.
         */
        internal fun saveVipRecords(da_data: Map<String, String>?, kv: DownloadVipCommonBean.KvBean, vipMode: String) {
            if (HtmlUtils.isBlank(kv.value)) return

            for (entry in kv.value.split(",")) {
                if (entry.length < 5) continue

                val record = ExamRecord()
                val baseId = entry.substring(0, 5)
                record.baseID = baseId
                record.driveType = "xc"
                // Integer.valueOf throws NumberFormatException when the last SQH is not numeric,
                // which ends the whole loop.
                record.sqh = Integer.valueOf(UserInfoDefault.getLastSQH())

                if (!TextUtils.isEmpty(kv.key)) {
                    val parts = kv.key.split("_")
                    if (parts.size >= 2) {
                        record.driveType = parts[1]
                        val km = parts[0]
                        when (km) {
                            "km4" -> record.tikuID = "kms"
                            "km1" -> record.tikuID = "kmy"
                            else -> record.tikuID = km
                        }
                    }
                }
                // A bare key km4 or km1 has no underscore, so the split above does not apply. Only
                // this mapping sets tikuID, and driveType stays xc.
                when (kv.key) {
                    "km4" -> record.tikuID = "kms"
                    "km1" -> record.tikuID = "kmy"
                }

                // An entry of exactly five characters leaves userDa unset. da_data is unwrapped
                // only here, so a null map throws only once an entry carries an answer.
                if (entry.length >= 6) {
                    val userDa = entry.substring(5)
                    if ("1" == da_data!![record.baseID]) {
                        record.userDa = when (userDa) {
                            "A" -> "R"
                            "B" -> "W"
                            else -> userDa
                        }
                    } else {
                        record.userDa = userDa
                    }
                }

                // Only baseIDs found in the exam table are saved, with the exam's answer and sort
                // ID copied in.
                val exam = ExamDatabase.getInstance().getExamByBaseId(record.baseID)
                if (exam != null) {
                    record.baseDa = exam.da
                    record.sortID = exam.sortId
                    ExamDatabase.getInstance().upsertExamRecordBean(record, true, vipMode)
                } else {
                    // An entry whose baseID has no exam is skipped, and later entries of this kv
                    // are still saved.
                    continue
                }
            }
        }

        internal fun uploadRecordBeans(vip_data: List<DownloadVipCommonBean.KvBean>?) {
            uploadBeans(vip_data, ExamVipMode.ZJKC.name, "record")
        }

        /** The same steps as uploadRecordBeans, with the VIP500 mode and the "vip500" upload names. */
        internal fun uploadVip500Beans(vip_data: List<DownloadVipCommonBean.KvBean>?) {
            uploadBeans(vip_data, ExamVipMode.VIP500.name, "vip500")
        }

        /**
         * Each kv key splits into km (km4 and km1 become kms and kmy) and cx; a key without an
         * underscore leaves both empty. If the per-user upload flag for that mode, km and cx is
         * "true", local records are uploaded through SyncManager and the kv is not imported.
         * Otherwise the kv's local records are deleted and its baseIDs collected. One
         * getTxByBaseIds query then serves saveVipRecords for every kept kv.
         */
        private fun uploadBeans(vip_data: List<DownloadVipCommonBean.KvBean>?, mode: String, name: String) {
            val remaining = ArrayList<DownloadVipCommonBean.KvBean>()
            if (vip_data == null) return

            var baseIds = ""

            for (kv in vip_data) {
                var km = ""
                var cx = ""
                val parts = kv.key.split("_")
                if (parts.size >= 2) {
                    cx = parts[1]
                    km = parts[0]
                    when (km) {
                        "km4" -> km = "kms"
                        "km1" -> km = "kmy"
                    }
                }

                val uploadKeyTemplate = "need_upload_vip_record_{mode}_{km}_{cx}_{sqh}"
                val dbKey = uploadKeyTemplate
                    .replace("{mode}", mode)
                    .replace("{km}", km)
                    .replace("{cx}", cx)
                    .replace("{sqh}", UserInfoDefault.getSQH())

                val flag = ExamDatabase.getInstance().queryAppKv(dbKey, null, true)?.getAppVal()

                if ("true" == flag) {
                    // The upload name is the plain name for cx xc and name_<cx> otherwise, for
                    // example record_a for ZJKC with cx a.
                    if ("xc" == cx) {
                        SyncManager.uploadVipRecord(km, cx, mode, name)
                    } else {
                        SyncManager.uploadVipRecord(km, cx, mode, "${name}_$cx")
                    }
                    continue
                }

                remaining.add(kv)
                // Deletion comes before the save loop, so the import replaces the local records
                // for that cx, km and mode; a blank value still clears them.
                ExamDatabase.getInstance().deleteExamRecords(cx, km, mode)

                if (HtmlUtils.isBlank(kv.value)) continue
                for (entry in kv.value.split(",")) {
                    if (entry.length >= 5) {
                        baseIds += "," + entry.substring(0, 5)
                    }
                }
            }

            // This turns the collected IDs into a quoted list. For example, ,abcde,fghij becomes
            // abcde,fghij, then abcde','fghij, then 'abcde','fghij'. With no IDs the string stays
            // empty and is not quoted.
            if (baseIds.startsWith(",")) {
                baseIds = baseIds.replaceFirst(",", "")
            }
            baseIds = baseIds.replace(",", "','")
            if (!HtmlUtils.isBlank(baseIds)) {
                baseIds = "'$baseIds'"
            }
            val daMap = ExamDatabase.getInstance().getTxByBaseIds(baseIds)

            for (kv in remaining) {
                saveVipRecords(daMap, kv, mode)
            }
        }

        /**
         * VipDataSaver runs on the RxJava io scheduler, and its emissions reach response on the
         * Android main thread.
         */
        fun postVipRequest(bean: DownloadVipCommonBean, response: Callback<String>) {
            io.reactivex.rxjava3.core.Observable.create(
                VipDataSaver<String>(bean)
            ).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(response)
        }
    }
}
