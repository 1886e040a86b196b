package app.util

import android.os.CountDownTimer
import android.text.TextUtils
import app.exam.db.ExamDatabase
import app.http.ApiHelper
import com.garmetro.mtbb.GarmetroApplication
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.DownloadVipCommonBean
import com.garmetro.mtbb.bean.PayingUserCallBack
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
import app.config.AppConfig2
import app.config.NonNullLinkedMap
import alert.AlertHelper
import java.util.Date
import com.google.gson.JsonObject
import statistics.SyncManager

import util.JsonUtils
class VipManager {
    companion object {
        /**
         * The local modes read the cache first. read_only_local never goes to the network, while
         * priority_local falls back to it on a cache miss. The network modes skip the cache.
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

        private var timer: CountDownTimer? = null
        private var primaryDialog: AlertHelper? = null
        private var secondaryDialog: AlertHelper? = null

        fun buildAuthCacheKey(km: String, cx: String): String {
            // For example package "p", cx "xc", km "kmy" and SQH "123" give
            // "p_vip_auth_xc_kmy_123". Note that cx comes before km here.
            return GarmetroApplication.getInstance().packageName + "_vip_auth_" + cx + "_" + km + "_" + UserInfoDefault.getSQH()
        }

        fun buildProductsCacheKey(): String {
            return GarmetroApplication.getInstance().packageName + "_vip_products_" + UserInfoDefault.getSQH()
        }

        fun verifyReadOnlyVip(km: String, cx: String, vipVerifyCallBack: VipVerifyCallBack) {
            verifyVip("sttx", km, cx, vipVerifyCallBack)
        }

        fun verifyPriorityVip(km: String, cx: String, vipVerifyCallBack: VipVerifyCallBack) {
            verifyVip("zjkc", km, cx, vipVerifyCallBack)
        }

        fun checkPayingUser(payingUserCallBack: PayingUserCallBack, mode: String?) {
            val checker = PayingUserProductCallback(payingUserCallBack)
            loadVipProductsWithTag(null, null, checker, mode!!)
        }

        fun notifyPayingUser(first: String?, second: String?, third: String?, fourth: String?) {
            checkPayingUser(PayingUserNotifier(first, second, third, fourth), priorityLocalTag)
        }

        fun verifyVip(code: String, km: String, cx: String, vipVerifyCallBack: VipVerifyCallBack) {
            verifyVipWithTag(code, km, cx, vipVerifyCallBack, priorityLocalTag)
        }

        fun verifyVipWithTag(code: String, km: String, cx: String, vipVerifyCallBack: VipVerifyCallBack, tag: String) {
            // A user who is not logged in is answered false immediately, with no cache or network
            // lookup.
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
            ApiHelper.postDetail(VipVerifyResponseCallback(tag, vipVerifyCallBack, code, km, cx), km, cx)
        }

        fun parseVipVerify(json: JsonObject?): Boolean {
            // Null or invalid JSON gives false, and so does any parse exception. The result is
            // true only when data is present.
            if (json == null) return false
            return try {
                if (!JsonUtils.isJsonValid(json)) return false
                val parsed = JsonUtils.parseJson(json.toString(), VipVerifyBean::class.java) as VipVerifyBean
                parsed != null && parsed.data != null
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        internal fun hasProduct(code: String, km: String, cx: String): Boolean {
            if (HtmlUtils.isBlank(code)) return false
            if ("0" == UserInfoDefault.getSQH()) return false

            val cached = ExamDatabase.getInstance().getKvObject(
                buildAuthCacheKey(km, cx), null, VipVerifyBean::class.java
            )
            // The code only has to appear as a substring of the cached product value.
            return cached != null && cached.data != null &&
                    cached.data.product != null &&
                    cached.data.product.contains(code)
        }

        fun verifyModule(module: String, km: String, cx: String, vipVerifyModuleCallBack: VipVerifyModuleCallBack) {
            verifyModuleWithTag(module, km, cx, false, vipVerifyModuleCallBack, priorityLocalTag)
        }

        fun verifyModuleAllow(module: String, km: String, cx: String, allowUse: Boolean, vipVerifyModuleCallBack: VipVerifyModuleCallBack) {
            verifyModuleWithTag(module, km, cx, allowUse, vipVerifyModuleCallBack, priorityLocalTag)
        }

        fun verifyModuleWithTag(module: String, km: String, cx: String, allowUse: Boolean, vipVerifyModuleCallBack: VipVerifyModuleCallBack, tag: String) {
            val authModel = YBVIPMoudleAuthModel().apply {
                this.allowUse = allowUse
                moduleName = module
            }

            // A blank module or an SQH of "0" is answered with the allowUse passed in, without any
            // verification.
            if (HtmlUtils.isBlank(module)) {
                vipVerifyModuleCallBack.vipVerifyModule(authModel)
                return
            }
            if ("0" == UserInfoDefault.getSQH()) {
                vipVerifyModuleCallBack.vipVerifyModule(authModel)
                return
            }

            // The module name is used as the product code for verification.
            verifyVipWithTag(
                module, km, cx,
                ModuleVerifyCallback(km, cx, module, authModel, allowUse, vipVerifyModuleCallBack),
                tag
            )
        }

        fun handleModuleAuth(moudleAuthModel: YBVIPMoudleAuthModel) {
            // Over-limit cases get the contact dialog, and all others get the upgrade dialog.
            if (moudleAuthModel.overLimit) {
                showContactDialog(moudleAuthModel.notAllowUseResume)
            } else {
                showUpgradeDialog(moudleAuthModel.notAllowUseResume)
            }
        }

        fun startCountdown(totalSeconds: Int, intervalSeconds: Int) {
            // Only one timer is kept. Later calls are ignored while one is held.
            if (timer != null) return

            // The third argument is the product of the two, for example total 60 and interval 5
            // give 300.
            timer = VipCountDownTimer(intervalSeconds, totalSeconds, intervalSeconds * totalSeconds, intervalSeconds)
            timer?.start()
        }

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
                        // The latest expiry wins, and on equal days the earlier product in the
                        // list is kept.
                        if (DateUtils.compareDays(productExpire, bestExpire) <= 0) continue
                    }
                    bestProduct = product
                }
            }

            // Candidates are compared with the "yyyy-MM-dd" pattern, but this final check parses
            // with "yyyy-MM-dd HH:mm:ss". It requires the expiry to compare more than zero days
            // after now.
            return bestProduct != null &&
                    DateUtils.compareDays(
                        DateUtils.parseDateOrNull(bestProduct!!.expire, "yyyy-MM-dd HH:mm:ss"),
                        Date()
                    ) > 0
        }

        fun checkVipAndRefresh(checkCache: Boolean, isFreshLoad: Boolean) {
            // A valid cached product skips the network refresh only when checkCache is set.
            if (checkCache && hasValidVipProduct()) return
            refreshVipStatus(isFreshLoad)
        }

        private fun showUpgradeDialog(message: String) {
            // A blank message, or no running activity, shows nothing.
            if (HtmlUtils.isBlank(message)) return
            val activity = CommonUtils.getTopActivity()
            if (activity == null || activity.isFinishing) return

            // The previous dialog is dismissed first so that only one is shown.
            if (primaryDialog != null && primaryDialog!!.alertView != null) {
                // the previous dialog may already be detached
                try { primaryDialog!!.alertView.dismiss() } catch (e: Exception) {}
            }

            val builder = AlertHelper.Builder()
            builder.setTextSize(12f)
            builder.setListener(VipDialogListener(activity))

            // The message text is matched exactly to choose the buttons. Any other text gets a
            // single acknowledge button.
            if ("该功能只对VIP用户开放，请先开通VIP。" == message) {
                builder.buildDoubleButton(activity, "温馨提示", message, "好的", "立即开通")
                builder.buttonStyle.setColor("#3F82FC")
            } else if ("当前套餐不支持，请升级套餐。" == message) {
                builder.buildDoubleButton(activity, "温馨提示", message, "好的", "立即升级")
                builder.buttonStyle.setColor("#3F82FC")
            } else {
                builder.buildSingleButton(activity, "温馨提示", message, "我知道了")
            }

            primaryDialog = builder.build(activity)
            primaryDialog?.show()
        }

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
            builder.setListener(VipDialogListener2(activity))
            secondaryDialog = builder.buildDoubleButton(activity, "温馨提示", message, "联系客服", "我知道了")
            secondaryDialog?.show()
        }

        fun refreshVipStatus(isFreshLoad: Boolean) {
            if (!CommonUtils.isNetworkConnected()) return
            if (!UserInfoDefault.isLoginFlg()) return

            // The priority_network tag bypasses the cache so that the products are fetched fresh.
            loadVipProductsWithTag(
                AppConfig2.getSubject(),
                AppConfig2.getDefaultCarType(),
                VipProductCallback(isFreshLoad),
                priorityNetworkTag
            )
        }

        fun checkAndRefreshVip() {
            if (!CommonUtils.isNetworkConnected()) return
            if (!UserInfoDefault.isLoginFlg()) return
            refreshVipStatus(false)
        }

        fun refreshVipProducts() {
            val params = NonNullLinkedMap<String, String>()
            params["act"] = "list"
            ApiHelper.postMain(params, VipProductListCallback())
        }

        fun loadVipProducts(subject: SubjectType?, carType: CarType?, callback: VipVerifyProductsCallBack) {
            loadVipProductsWithTag(subject, carType, callback, priorityLocalTag)
        }

        fun loadVipProductsWithTag(subject: SubjectType?, carType: CarType?, callback: VipVerifyProductsCallBack, tag: String) {
            // An SQH of "0" is answered with null, with no cache or network lookup.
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
            ApiHelper.getProducts(VipProductsResponseCallback(callback, subject, carType, tag))
        }

        fun findMatchingProduct(subject: SubjectType?, carType: CarType?): VipProductInfoBean? {
            val cached = ExamDatabase.getInstance().getKvObject(
                buildProductsCacheKey(), null, VipVerifyProductsBean::class.java
            )

            var bestProduct: VipProductInfoBean? = null
            if (cached != null && cached.data != null) {
                for (bean in cached.data!!) {
                    var match: VipProductInfoBean? = bean
                    // Only when both subject and carType are given must cod1 contain carType.name
                    // and cod2 contain subject.otherName, as substrings. Otherwise every cached
                    // product is a candidate.
                    if (subject != null && carType != null) {
                        match = if (bean.cod1.contains(carType.name) && bean.cod2.contains(subject.otherName)) {
                            bean
                        } else {
                            null
                        }
                    }
                    if (match != null) {
                        // The latest expiry wins, and on equal days the earlier product is kept.
                        // The result is null when there is no cache or no match.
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

        fun buildStepScoreKey(km: String, cx: String, step: String): String {
            // For example SQH 123, km "kmy", cx "xc" and step "2" give
            // "vip_stepscore_123_kmy_xc_2". Note that km comes before cx here.
            return "vip_stepscore_" + UserInfoDefault.getSQH().toString() + "_" + km + "_" + cx + "_" + step
        }

        internal fun saveVipRecords(da_data: Map<String, String>?, kv: DownloadVipCommonBean.KvBean, vipMode: String) {
            if (HtmlUtils.isBlank(kv.value)) return

            // kv.value is a comma-separated list where the first five characters of each entry are
            // the baseID and the rest is the user's answer. For example "12345A" gives baseID
            // "12345" and answer "A". Entries shorter than five characters are skipped, and a
            // five-character entry leaves userDa unset.
            for (entry in kv.value.split(",")) {
                if (entry.length < 5) continue

                val record = ExamRecord()
                val baseId = entry.substring(0, 5)
                record.baseID = baseId
                record.driveType = "xc"
                // Integer.valueOf throws NumberFormatException when the last SQH is not numeric.
                record.sqh = Integer.valueOf(UserInfoDefault.getLastSQH())

                if (!TextUtils.isEmpty(kv.key)) {
                    // A key such as "km1_xc" gives driveType "xc" and tikuID "kmy". A key without
                    // an underscore keeps driveType "xc", and only the bare keys "km1" and "km4"
                    // below then set a tikuID.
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
                when (kv.key) {
                    "km4" -> record.tikuID = "kms"
                    "km1" -> record.tikuID = "kmy"
                }

                if (entry.length >= 6) {
                    val userDa = entry.substring(5)
                    // When da_data maps this baseID to "1", answers "A" and "B" are stored as "R"
                    // and "W". Any other value keeps the raw answer.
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

                val exam = ExamDatabase.getInstance().getExamByBaseId(record.baseID)
                if (exam != null) {
                    record.baseDa = exam.da
                    record.sortID = exam.sortId
                    ExamDatabase.getInstance().upsertExamRecordBean(record, true, vipMode)
                } else {
                    // An entry whose baseID has no exam ends the whole method, so later entries of
                    // this kv are not saved.
                    return
                }
            }
        }

        internal fun uploadZjkcRecords(vip_data: List<DownloadVipCommonBean.KvBean>?) {
            val remaining = ArrayList<DownloadVipCommonBean.KvBean>()
            if (vip_data == null) return

            val mode = ExamVipMode.ZJKC.name
            var baseIds = ""

            for (kv in vip_data) {
                var km = ""
                var cx = ""
                // A key without an underscore leaves km and cx empty, and the key and delete below
                // then use empty parts.
                val parts = kv.key.split("_")
                if (parts.size >= 2) {
                    cx = parts[1]
                    km = parts[0]
                    when (km) {
                        "km4" -> km = "kms"
                        "km1" -> km = "kmy"
                    }
                }

                // For example mode ZJKC, km "kmy", cx "xc" and SQH "123" give
                // "need_upload_vip_record_ZJKC_kmy_xc_123".
                val uploadKeyTemplate = "need_upload_vip_record_{mode}_{km}_{cx}_{sqh}"
                val dbKey = uploadKeyTemplate
                    .replace("{mode}", mode)
                    .replace("{km}", km)
                    .replace("{cx}", cx)
                    .replace("{sqh}", UserInfoDefault.getSQH())

                val flag = ExamDatabase.getInstance().queryAppKv(dbKey, null, true)?.getAppVal()

                // A stored "true" flag means local records are uploaded rather than replaced by
                // the downloaded ones. Such kvs are left out of remaining and are never saved
                // here.
                if ("true" == flag) {
                    if ("xc" == cx) {
                        SyncManager.uploadVipRecord(km, cx, mode, "record")
                    } else {
                        SyncManager.uploadVipRecord(km, cx, mode, "record_$cx")
                    }
                    continue
                }

                remaining.add(kv)
                // Local records for this km, cx and mode are deleted before the downloaded ones
                // are saved, so the download replaces them rather than merging.
                ExamDatabase.getInstance().deleteExamRecords(cx, km, mode)

                if (HtmlUtils.isBlank(kv.value)) continue
                for (entry in kv.value.split(",")) {
                    if (entry.length >= 5) {
                        baseIds += "," + entry.substring(0, 5)
                    }
                }
            }

            // This turns the collected IDs into a quoted list, for example ",12345,67890" becomes
            // "'12345','67890'". With no IDs the string stays empty.
            if (baseIds.startsWith(",")) {
                baseIds = baseIds.replaceFirst(",", "")
            }
            baseIds = baseIds.replace(",", "','")
            if (!HtmlUtils.isBlank(baseIds)) {
                baseIds = "'$baseIds'"
            }
            // The answer map is built once for all remaining kvs, so it must run after the loop
            // has gathered every baseID.
            val daMap = ExamDatabase.getInstance().getTxByBaseIds(baseIds)

            for (kv in remaining) {
                saveVipRecords(daMap, kv, mode)
            }
        }

        /**
         * This follows the same steps as uploadZjkcRecords but uses the VIP500 mode and the
         * "vip500" upload names.
         */
        internal fun uploadVip500Records(vip_data: List<DownloadVipCommonBean.KvBean>?) {
            val remaining = ArrayList<DownloadVipCommonBean.KvBean>()
            if (vip_data == null) return

            val mode = ExamVipMode.VIP500.name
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
                    if ("xc" == cx) {
                        SyncManager.uploadVipRecord(km, cx, mode, "vip500")
                    } else {
                        SyncManager.uploadVipRecord(km, cx, mode, "vip500_$cx")
                    }
                    continue
                }

                remaining.add(kv)
                ExamDatabase.getInstance().deleteExamRecords(cx, km, mode)

                if (HtmlUtils.isBlank(kv.value)) continue
                for (entry in kv.value.split(",")) {
                    if (entry.length >= 5) {
                        baseIds += "," + entry.substring(0, 5)
                    }
                }
            }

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

        fun postVipRequest(bean: DownloadVipCommonBean, response: Callback<String>) {
            io.reactivex.rxjava3.core.Observable.create(
                VipDataSaver<String>(bean)
            ).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(response)
        }
    }
}
