package app.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import app.config.AppConfig2
import com.google.gson.JsonObject
import app.deeplink.UriRouter
import alert.AlertHelper
import app.event.VipRefreshEvent
import app.exam.db.ExamDatabase
import app.http.ApiHelper
import app.http.CommonObserver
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
import com.garmetro.mtbb.bean.VipVerifyProductsCallBack
import com.garmetro.mtbb.bean.YBVIPMoudleAuthModel
import com.garmetro.mtbb.module.mine.FeedBackActivity
import com.garmetro.ybalert.AlertView
import org.greenrobot.eventbus.EventBus
import java.util.Date

import util.JsonUtils
class VipManager {

    companion object {

        /**
         * 自动防抖刷新，检查VIP有效性
         */
        private var timer: CountDownTimer? = null

        /**
         * VIP弹窗Listener
         */
        class VipDialogListener(private val activity: Activity) : AlertHelper.DialogClickListener {

            override fun onLeftClick(v: AlertView?) {
                v?.dismiss()
            }

            override fun onRightClick(v: AlertView?) {
                var km = SubjectType.ONE.otherName
                // Only subject four switches the page. Every other subject, including subjects two
                // and three, opens the VIP page with subject one's otherName.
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

        class FeedbackDialogListener(private val activity: Activity) : AlertHelper.DialogClickListener {

            /**
             * 意见反馈
             */
            override fun onLeftClick(v: AlertView?) {
                //自动抓屏
                val intent = Intent(activity, FeedBackActivity::class.java)
                intent.putExtra(FeedBackActivity.KEY_IS_LIMIT, true)
                // The capture runs before dismiss() below, so the dialog passed in is still
                // showing when the screen is grabbed.
                val imagePath =
                    CommonUtils.captureScreenshot(activity, v?.dialog)
                // A blank path opens feedback without a screenshot instead of blocking it.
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

        @JvmStatic
        var readOnlyNetworkTag =
            "READ_ONLY_FROM_NETWORK"

        @JvmStatic
        fun getVipVerifyFromCache(
            subjectName: String,
            carName: String
        ): VipVerifyBean? {
            return try {
                // Any read or cast failure is swallowed and returns null, which callers treat the
                // same as having no cached VIP record.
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
             * Both subjects are verified for the default car type. Each result is cached and
             * announced only when parseVipVerify accepts it, and failures change nothing.
             */
            override fun vipVerifyProduct(bean: VipProductInfoBean?) {
                ApiHelper.postVerifyVip(
                    object : CommonObserver() {
                        override fun onNext(`object`: JsonObject) {
                            try {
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

                        override fun onFailure(e: Throwable?) {}

                        override fun onSuccess(`object`: JsonObject?) {}

                        override fun onError(e: Throwable) {}
                    },
                    SubjectType.ONE.name,
                    AppConfig2.getDefaultCarType().name
                )
                ApiHelper.postVerifyVip(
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
                // This check runs as soon as both requests are sent, not after they finish.
                // isVipValid reads AppConfig2, not the cache being refreshed.
                if (isVipValid() && refreshProducts) {
                    refreshVipProducts()
                }
            }
        }

        @JvmStatic
        fun buildAuthCacheKey(
            subjectName: String,
            carName: String
        ): String {
            // For example, subject "ONE" and car name "X" give "ONE_X". Writers and readers,
            // including ModuleVipVerifyCallback's moduleTag, must pass the same names or the cache
            // misses.
            return subjectName + "_" + carName
        }

        @JvmStatic
        fun buildProductsCacheKey(): String {
            return "VIP_PRODUCTS"
        }

        @JvmStatic
        fun isVipValid(): Boolean {
            // With auto refresh off, VIP always counts as valid and no end time is checked.
            if (!AppConfig2.isAutoRefresh) {
                return true
            }
            val year = DateUtils.formateString(Date(), DateUtils.PATTERN_DATE_YMD)
            var endTime = AppConfig2.vipEndTime
            if (!HtmlUtils.isBlank(endTime)) {
                // Removing dashes lets the end time be compared as a plain string with today's
                // formatted date. Lexicographic order only matches date order when both strings
                // share the same digit layout.
                endTime = endTime.replace("-", "")
            }
            // A blank end time is left as is and sorts below any non-empty date string, so it
            // yields false.
            return endTime > year
        }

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
            // The cached product must contain the requested product name, and the device limit
            // must be absent or have a status other than STATUS_YES.
            if (vipInfo.product != null && vipInfo.product.contains(productName)) {
                // 无设备限制 或 设备未达到限制
                return vipInfo.deviceLimit == null || !AppConstant.STATUS_YES.equals(
                    vipInfo.deviceLimit.status,
                    ignoreCase = true
                )
            }
            return false
        }

        internal class CountDownRefresher
            (
            startDelay: Int, retryCount: Int, millisInFuture: Long,
            countDownInterval: Long
        ) :
            CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                // Each tick sends a new verification request.
                checkAndRefreshVip()
            }

            override fun onFinish() {
                // Clearing the shared timer when the countdown ends lets a later caller start a
                // new one.
                if (timer != null) {
                    timer = null
                }
            }
        }


        @JvmStatic
        fun checkAndRefreshVip() {
            if (!AppConfig2.isAutoRefresh) {
                return
            }
            // The result is cached under the current subject, unlike VipStateRefresher, which
            // always writes subjects one and four. Failures leave the cache untouched.
            ApiHelper.postVerifyVip(
                object : CommonObserver() {
                    override fun onSuccess(`object`: JsonObject?) {
                        try {
                            if (`object` != null && parseVipVerify(`object`)) {
                                ExamDatabase.getInstance()
                                    .putAppKvObject(
                                        buildAuthCacheKey(
                                            AppConfig2.getSubject().name,
                                            AppConfig2.getDefaultCarType().name
                                        ), `object`
                                    )
                                EventBus.getDefault().post(VipRefreshEvent())
                            }
                        } catch (e: Exception) {
                            LogUtil.e(
                                CommonObserver.TAG,
                                "MainPresenter.checkVipVerify.onSuccess(): " + e.message
                            )
                        }
                    }

                    override fun onFailure(e: Throwable?) {}
                },
                AppConfig2.getSubject().name,
                AppConfig2.getDefaultCarType().name
            )
        }

        @JvmStatic
        fun refreshVipProducts() {
            ApiHelper.postGetVipProductsBean(object : CommonObserver() {
                override fun onSuccess(`object`: JsonObject?) {
                    // Only responses that have a "data" key replace the cached product list.
                    // VipProductObserver stores any non-null response.
                    if (`object` != null && `object`.has("data")) {
                        ExamDatabase.getInstance()
                            .putAppKvObject(
                                buildProductsCacheKey(), `object`
                            )
                    }
                }

                override fun onFailure(e: Throwable?) {}
            })
        }

        @JvmStatic
        fun parseVipVerify(`object`: JsonObject): Boolean {
            // A response with no ErrorCode.SUC key, or one whose check throws, counts as not
            // verified.
            if (`object`.has(ErrorCode.SUC)) {
                try {
                    return ErrorCode.isSuccessful(`object`)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return false
        }

        class VipVerifyObserver(
            private val tag: String,
            private val callback: VipVerifyCallBack?,
            private val productName: String,
            private val subjectName: String,
            private val carName: String
        ) : CommonObserver() {
            override fun onNext(`object`: JsonObject) {
                try {
                    // The callback is only invoked when verification succeeds. A response that
                    // isn't successful produces no callback at all.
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

            override fun onSuccess(`object`: JsonObject?) {}

            override fun onFailure(e: Throwable?) {
                // In read-only-network mode a failed request answers false. Otherwise the answer
                // falls back to whatever is cached.
                if (tag.equals(readOnlyNetworkTag, ignoreCase = true)) {
                    callback?.vipVerify(false)
                } else if (callback != null) {
                    callback.vipVerify(checkCachedVip(productName, subjectName, carName))
                }
            }
        }

        class VipDownloadObserver : CommonObserver() {
            override fun onSuccess(`object`: JsonObject?) {
                if (JsonUtils.isSuccessful(`object`)) {
                    val downloadVipBean = JsonUtils.fromJson(
                        `object`!!["data"].toString(), DownloadVipCommonBean::class.java
                    ) as DownloadVipCommonBean
                    // The flag is set before postVipRequest is sent, whatever that request later
                    // returns.
                    AppConfig2.isFirstLaunch = true
                    postVipRequest(downloadVipBean, DownloadResultObserver())
                }
            }

            override fun onFailure(e: Throwable?) {}

            class DownloadResultObserver : BaseObserver<String>() {
                override fun onNext(t: String) {
                    super.onNext(t)
                }
            }
        }

        class VipProductObserver(
            private val callback: VipVerifyProductsCallBack?,
            private val subjectType: SubjectType,
            private val carType: CarType,
            private val tag: String
        ) : CommonObserver() {

            override fun onSuccess(`object`: JsonObject?) {
                if (`object` != null) {
                    ExamDatabase.getInstance()
                        .putAppKvObject(
                            buildProductsCacheKey(), `object`
                        )
                    if (callback != null) {
                        callback.vipVerifyProduct(
                            findMatchingProduct(
                                subjectType,
                                carType
                            )
                        )
                    }
                } else {
                    // A null response still answers from the previously cached product list.
                    callback?.vipVerifyProduct(findMatchingProduct(subjectType, carType))
                }
            }

            override fun onFailure(e: Throwable?) {
                // A read-only-network failure sends no callback at all. Other failures answer
                // null.
                if (!tag.equals(readOnlyNetworkTag, ignoreCase = true) && callback != null) {
                    callback.vipVerifyProduct(null)
                }
            }
        }

        class ModuleVipVerifyCallback(
            private val moduleTag: String,
            private var carName: String,
            private val productName: String,
            private val model: YBVIPMoudleAuthModel,
            private val ignoreProductPower: Boolean,
            private val callback: VipVerifyModuleCallBack?
        ) : VipVerifyCallBack {
            override fun vipVerify(b: Boolean) {
                // The argument b is not used. The decision is rebuilt from the cache, keyed by
                // moduleTag rather than a SubjectType name.
                val vipInfo = ExamDatabase.getInstance().getKvObject(
                    buildAuthCacheKey(
                        moduleTag,
                        carName
                    ), null,
                    VipVerifyBean::class.java
                ) as VipVerifyBean?
                if (vipInfo != null && vipInfo.data != null) {
                    // The default text applies when no cached product matches. It is cleared when
                    // the product matches with no device limit, and replaced by the limit's resume
                    // when the limit is reached.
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
                    // The message is copied into the model only when cx_allow is true.
                    if (model.cx_allow) model.notAllowUseResume = notAllowUseResume
                    // ignoreProductPower drops the productPower requirement. Upgrade package,
                    // cx_allow and device limit still apply.
                    model.allowUse = if (ignoreProductPower) {
                        !model.upgradePackage && model.cx_allow && !model.overLimit
                    } else {
                        //使用该功能的模块和车型权限正确、且模块升级包标识为false、且设备未达到上限
                        model.productPower && model.cx_allow && !model.upgradePackage && !model.overLimit
                    }
                }
                // When nothing is cached, the model is passed on unchanged.
                callback?.vipVerifyModule(model)
            }
        }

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
                // The user counts as paying only while compareDays between the expiry and now is
                // positive. A missing product is reported as not paying.
                callback.isPayingUser(DateUtils.compareDays(expire, Date()) > 0)
            }
        }

        class SingleLoginPushCallback(
            private val extraType: String,
            private val msgTitle: String,
            private val msgContent: String,
            private val platform: String
        ) : PayingUserCallBack {
            override fun isPayingUser(b: Boolean?) {
                // b must be non-null, because !! throws on null.
                if (b!!) {
                    // No push is sent when the SQH value is "0".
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
                        // This is an HTTP Basic header: "Basic " followed by base64 of
                        // appKey:masterSecret.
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
                        val sendMsgBean = JsonUtils.parseResponse(
                            info,
                            SendMsgResponseBean::class.java
                        ) as SendMsgResponseBean
                    }
                }

                override fun onFailure(e: Throwable?) {}
            }
        }
    }
}
