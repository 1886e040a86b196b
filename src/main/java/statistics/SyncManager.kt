/*
 * Synchronizes four kinds of local exam data for each km and cx pair with HTTP endpoints:
 * ExamWrong rows with error counts, ExamCollect rows, Examination sessions and ExamRecord practice
 * rows. It also pushes VIP records and progress that are flagged as pending. Each kind follows the
 * same path. A doSync method throttles repeats through AppConfig2.requestTimestamps and uploads
 * the add/del changes that ExamDatabase builds. On success, the upload callback stamps the server
 * time and calls the matching fetch method, whose list callback rewrites the local rows inside one
 * database transaction on a new thread. Outcomes reach EventBus subscribers as the nested sync
 * events, and three list callbacks also store an operate time that the IfStale methods compare
 * against a two-hour window.
 */
package statistics

import android.text.TextUtils
import app.config.AppConfig2
import app.config.NonNullLinkedMap
import org.greenrobot.eventbus.EventBus
import event.ExamRecordChangedEvent
import event.ExamRecordUpdatedEvent
import app.exam.db.ExamDatabase
import com.google.gson.JsonObject
import app.http.ApiHelper
import app.http.CommonObserver
import app.util.DateUtils
import app.util.HtmlUtils
import util.JsonUtils
import com.google.gson.reflect.TypeToken
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.module.exam.bean.ExamCollect
import com.garmetro.mtbb.module.exam.bean.ExamRecord
import com.garmetro.mtbb.module.exam.bean.ExamVipMode
import com.garmetro.mtbb.module.exam.bean.ExamWrong
import com.garmetro.mtbb.module.exampage.bean.Examination
import com.garmetro.mtbb.module.syncrecord.bean.ExamSyncData
import com.garmetro.mtbb.module.syncrecord.bean.ExamSyncKsjlData
import com.garmetro.mtbb.module.syncrecord.bean.ExamSyncResult
import com.garmetro.mtbb.module.syncrecord.bean.UploadVipCommonBean
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import kotlin.math.abs

/**
 * Declares no fields of its own. The state it relies on lives in AppConfig2.requestTimestamps
 * (throttle stamps per kind, km and cx) and in ExamDatabase's key-value store (operate times and
 * need_upload flags), so every caller shares the same throttling and flags.
 */
object SyncManager {

    /**
     * Outcome carried by every sync event. A throttled or idle sync is reported as Success without
     * any network request.
     */
    enum class SyncStatus { Error, Success }


    /* ------------------------- 事件类 ------------------------- */
    class WrongSyncEvent(val subject: String, cx: String, val status: SyncStatus)

    /**
     * In this class and the other three event classes, cx is a plain constructor parameter, not a
     * property. Subscribers can read only subject and status.
     */
    class ExamRecordSyncEvent(val subject: String, cx: String, val status: SyncStatus)

    /**
     * Posted by doSyncCollects and by the collect upload and list callbacks.
     */
    class CollectSyncEvent(val subject: String, cx: String, val status: SyncStatus)

    /**
     * Posted by the study path. StudyUploadCallback posts the Error variant from onFailure rather
     * than from onError.
     */
    class StudyRecordSyncEvent(val subject: String, cx: String, val status: SyncStatus)

    // 将列表上传到服务器
    fun uploadExamRecords(kmStr: String, mode: String, type: String?) {
        /**
         * Only the FOUR and ONE subject names map to the "km4" and "km1" codes the server
         * receives. Any other kmStr passes through unchanged, and the local query below still uses
         * the unmapped kmStr.
         */
        val realKm = when (kmStr) {
            SubjectType.FOUR.name -> "km4"
            SubjectType.ONE.name -> "km1"
            else -> kmStr
        }
        /**
         * Collects at most one bean for each of the four cx values below.
         */
        val uploadVipCommonBeanList = mutableListOf<UploadVipCommonBean>()
        /**
         * The same array is handed to VipRecordBatchCallback, so a success clears the pending flag
         * for exactly these four cx values.
         */
        val cxList = arrayOf("xc", "kc", "hc", "mtc")
        for (cx in cxList) {
            // Records are looked up by the unmapped kmStr, the given cx and mode, one cx at a
            // time.
            val examRecordList = ExamDatabase.getInstance().queryExamRecords(kmStr, cx, true, mode)
            var content = ""
            for (examRecord in examRecordList) {
                var userDa: String? = examRecord.userDa
                // The two full-text answer markers are shortened to R and W. Any other answer
                // value is sent unchanged.
                if (userDa == "正确") {
                    userDa = "R"
                } else if (userDa == "错误") {
                    userDa = "W"
                }
                // Each record adds a leading comma, then baseID, then the answer. For example,
                // records 501 (marked correct) and 502 (answer B) build ",501R,502B".
                content += "," + examRecord.baseID + HtmlUtils.toStringSafe(userDa)
            }
            // The regex matches a literal comma and only the first one is removed, so ",501R,502B"
            // becomes "501R,502B". An empty string stays empty.
            content = content.replaceFirst("\\,".toRegex(), "")
            // A cx with no records adds no bean, so the list holds zero to four entries. It is
            // posted even when empty.
            if (!TextUtils.isEmpty(content)) {
                val uploadVipCommonBean = UploadVipCommonBean()
                // Keys join the mapped code and cx, for example km4_kc.
                uploadVipCommonBean.key = "${realKm}_${cx}"
                uploadVipCommonBean.value = content
                uploadVipCommonBeanList.add(uploadVipCommonBean)
            }
        }
        /**
         * Values are declared nullable because type may be null. km carries the mapped code and
         * content carries the bean list serialized as JSON.
         */
        val params: NonNullLinkedMap<String, String?> = NonNullLinkedMap()
        params["act"] = "updata"
        params["type"] = type
        params["km"] = realKm
        params["content"] = JsonUtils.toJson(uploadVipCommonBeanList)

        /**
         * The callback receives the unmapped kmStr because the need_upload_vip_record flags it
         * clears are keyed by that name, the same form syncVipRecords reads.
         */
        ApiHelper.postMainWithParams(params, VipRecordBatchCallback(cxList, mode, kmStr))
    }

    /**
     * 上传 VIP 记录
     */
    fun uploadVipRecord(kmStr: String, cx: String, mode: String, type: String?) {
        // Unlike uploadExamRecords, this method handles a single cx and sends the stored UserDa
        // without the R/W mapping. It always posts exactly one bean, even when content is empty.
        val examRecordList = ExamDatabase.getInstance().queryExamRecords(kmStr, cx, true, mode)
        // Each placeholder is filled in turn. For mode VIP500, kmStr FOUR, cx kc and SQH 7, the
        // key becomes need_upload_vip_record_VIP500_FOUR_kc_7, with the unmapped subject name.
        val durationKey = "need_upload_vip_record_{mode}_{km}_{cx}_{sqh}"
        val sqh = UserInfoDefault.getSQH()
        val key =
            durationKey.replace("{mode}", mode).replace("{km}", kmStr).replace("{cx}", cx).replace("{sqh}", sqh)
        // realKm starts as the non-null kmStr and is only reassigned to literals, so the !!
        // further down never throws.
        var realKm: String? = kmStr
        if (kmStr == SubjectType.FOUR.name) {
            realKm = "km4"
        } else if (kmStr == SubjectType.ONE.name) {
            realKm = "km1"
        }
        var content = ""
        for (examRecord in examRecordList) {
            // Uses the same comma-joined id-plus-answer form as uploadExamRecords, and the leading
            // comma is stripped on the next line.
            content += "," + examRecord.BaseID + examRecord.UserDa
        }
        content = content.replaceFirst("\\,".toRegex(), "")
        val uploadVipCommonBean = UploadVipCommonBean()
        uploadVipCommonBean.key = "${realKm}_${cx}"
        uploadVipCommonBean.value = content
        val uploadVipCommonBeanList = mutableListOf<UploadVipCommonBean>()
        uploadVipCommonBeanList.add(uploadVipCommonBean)
        val params: NonNullLinkedMap<String, String?> = NonNullLinkedMap()
        params["act"] = "updata"
        params["type"] = type
        params["km"] = realKm!!
        params["content"] = JsonUtils.toJson(uploadVipCommonBeanList)
        // VipRecordCallback sets the flag key built above to "false" only when the server reports
        // success.
        ApiHelper.postMainWithParams(params, VipRecordCallback(key))
    }

    /**
     * 上传该科目、车型下标记为待上传（need_upload_vip_record_* 为 "true"）的 VIP 练习记录，
     * 各模式的 type 与 VipManager / VipDataSaver 回传时用的相同
     */
    fun syncVipRecords(km: String, cx: String) {
        // SQH is read once and reused for all three mode keys.
        val sqh = UserInfoDefault.getSQH()
        // The three modes are checked in this order. Each is uploaded only when its pending flag
        // reads exactly "true"; any other value skips that mode.
        for (mode in arrayOf(ExamVipMode.ZJKC.name, ExamVipMode.VIP500.name, ExamVipMode.STTX.name)) {
            val key = "need_upload_vip_record_{mode}_{km}_{cx}_{sqh}"
                .replace("{mode}", mode).replace("{km}", km).replace("{cx}", cx).replace("{sqh}", sqh)
            if ("true" != ExamDatabase.getInstance().getKvValueOrEmpty(key, null, true)) continue
            // Any mode other than ZJKC and VIP500 (here STTX) goes through uploadExamRecords. That
            // method uploads all four cx values at once, whatever cx was passed in, and its
            // callback clears the STTX flag for each of them.
            when (mode) {
                // For cx "xc" the type has no suffix. Other values append cx, so kc gives
                // record_kc.
                ExamVipMode.ZJKC.name -> uploadVipRecord(km, cx, mode, if ("xc" == cx) "record" else "record_$cx")
                // Same suffix rule: xc sends vip500 and hc sends vip500_hc.
                ExamVipMode.VIP500.name -> uploadVipRecord(km, cx, mode, if ("xc" == cx) "vip500" else "vip500_$cx")
                else -> uploadExamRecords(km, mode, "sttxRecord")
            }
        }
    }

    /**
     * Starts eight independent asynchronous syncs: study records, wrong questions, collects and
     * exam records for both subjects. Each call returns after dispatching its request, so this
     * order only fixes which requests start first. A repeat of any of them within 3000 ms is
     * answered with a Success event instead.
     */
    fun syncAllForCar(carType: CarType) {
        val one = SubjectType.ONE
        syncStudyRecords(one.name, carType.name)
        val four = SubjectType.FOUR
        syncStudyRecords(four.name, carType.name)

        // A null baseId sends the pending delete list and keeps the throttle active.
        syncWrongQuestions(one.name, carType.name, null)
        syncWrongQuestions(four.name, carType.name, null)

        syncCollects(one.name, carType.name, null)
        syncCollects(four.name, carType.name, null)

        syncExamRecords(one.name, carType.name, null)
        syncExamRecords(four.name, carType.name, null)
    }

    /* ------------------------- 核心同步方法 ------------------------- */

    /**
     * 同步错题集
     */
    fun syncWrongQuestions(km: String, cx: String, baseId: String?) {
        // Passing true means that a sync with nothing to upload still pulls the server list.
        doSyncWrongQuestions(km, cx, baseId, true)
    }

    /**
     * doFetchRemote matters only when nothing is pending. After a successful upload, the callback
     * fetches the list regardless of this flag.
     */
    fun doSyncWrongQuestions(km: String, cx: String, baseId: String?, doFetchRemote: Boolean) {
        try {
            // A sync without baseId for the same km and cx within 3000 ms of the last stamp is
            // reported as Success and skipped. For example, a last stamp of 10,000 ms and a clock
            // of 12,500 ms give 2,500 < 3,000, so it returns; at 13,000 ms it proceeds and stamps
            // again.
            if (AppConfig2.requestTimestamps != null && baseId.isNullOrBlank() &&
                AppConfig2.requestTimestamps!!.containsKey("ctj$km$cx") &&
                System.currentTimeMillis() - (AppConfig2.requestTimestamps!!["ctj$km$cx"] as Long) < 3000) {
                EventBus.getDefault().post(WrongSyncEvent(km, cx, SyncStatus.Success))
                return
            }
            // The stamp is written before any request, including calls that carry a baseId. If
            // requestTimestamps is null or holds a non-Long value, the exception is swallowed and
            // the sync continues without throttling.
            AppConfig2.requestTimestamps!!["ctj$km$cx"] = System.currentTimeMillis()
        } catch (ignore: Exception) {
        }
        // data.add and data.del hold the pending local changes. data.baseIds is what the callback
        // later passes to updateCtjServerTime and deleteCtjRecords.
        val data = ExamDatabase.getInstance().buildWrongSyncData(cx, km)
        val map = LinkedHashMap<String, String?>()
        map["t"] = km
        map["c"] = cx
        map["a"] = data.add
        // A non-empty baseId is sent under "e" in place of the "d" list. It also forces an upload
        // even when add and del are both empty.
        if (!TextUtils.isEmpty(baseId)) {
            map["e"] = baseId!!
        } else {
            map["d"] = data.del
        }
        // With nothing to send, the method either pulls the list or reports Success at once,
        // without any request.
        if (TextUtils.isEmpty(data.add) && TextUtils.isEmpty(data.del) && TextUtils.isEmpty(baseId)) {
            if (doFetchRemote) {
                fetchWrongList(km, cx)
            } else {
                EventBus.getDefault().post(WrongSyncEvent(km, cx, SyncStatus.Success))
            }
        } else {
            println("sync- 上传错题列表 $map")
            // The callback keeps data so it stamps and prunes exactly the rows this request
            // carried, even if the table changes meanwhile.
            ApiHelper.getForm("https://ctj.example/handle.php?_ait=nothing", map, true, WrongUploadCallback(km, cx, data))
        }
    }

    /**
     * Handles the upload response in onNext and onError. onSuccess and onFailure are left empty.
     */
    private class WrongUploadCallback(
        private val km: String,
        private val cx: String,
        private val data: ExamSyncData,
    ) : CommonObserver() {
        override fun onSuccess(jsonObject: JsonObject) {
        }

        override fun onFailure(e: Throwable) {
        }

        /**
         * On a success response, the server datetime (pattern yyyy-MM-dd HH:mm:ss) is stamped on
         * the sent rows, those rows are deleted, and then the server list is pulled. A non-success
         * response posts Error and no fetch follows.
         */
        override fun onNext(jsonObject: JsonObject) {
            if (JsonUtils.isSuccess(jsonObject)) {
                val updateTime = jsonObject["datetime"]
                val dateTime = DateUtils.parseDateOrNull(updateTime.asString, "yyyy-MM-dd HH:mm:ss")
                ExamDatabase.getInstance().updateCtjServerTime(data.baseIds, dateTime, cx, km)
                ExamDatabase.getInstance().deleteCtjRecords(cx, km, data.baseIds)
                fetchWrongList(km, cx)
            } else {
                EventBus.getDefault().post(WrongSyncEvent(km, cx, SyncStatus.Error))
            }
        }

        /**
         * Request errors post Error and print the trace. The local rows stay pending for the next
         * sync.
         */
        override fun onError(e: Throwable) {
            EventBus.getDefault().post(WrongSyncEvent(km, cx, SyncStatus.Error))
            e.printStackTrace()
        }
    }

    /**
     * Sends only km and cx. WrongListCallback does all the database work away from the caller's
     * thread.
     */
    private fun fetchWrongList(km: String, cx: String) {
        val map = LinkedHashMap<String, String>()
        map["t"] = km
        map["c"] = cx
        ApiHelper.getForm("https://ctj.example/list.php?_ait=nothing", map, true, WrongListCallback(km, cx))
    }

    /**
     * Subclassing TypeToken keeps the generic List<ExamSyncResult> type at runtime, so Gson can
     * build the typed list despite erasure.
     */
    private class WrongListType : TypeToken<List<ExamSyncResult>>()

    /**
     * Rewrites the local ExamWrong rows for one km and cx from the server list, then records the
     * operate time that syncWrongIfStale reads.
     */
    private class WrongListCallback(
        private val km: String,
        private val cx: String,
    ) : CommonObserver() {
        override fun onSuccess(jsonObject: JsonObject) {
        }

        override fun onFailure(e: Throwable) {
        }

        override fun onNext(jsonObject: JsonObject) {
            if (JsonUtils.isSuccess(jsonObject)) {
                // The rewrite runs on a new plain Thread, so the events below are posted from that
                // worker thread.
                Thread(object : Runnable {
                    override fun run() {
                        try {
                            try {
                                // Every write for this pair happens inside one non-exclusive
                                // transaction. If anything throws before setTransactionSuccessful,
                                // ending the transaction discards all of them.
                                ExamDatabase.getInstance().openExamDb()
                                    ?.beginTransactionNonExclusive()
                                // A single server datetime becomes the serverTime of every row
                                // saved from this response.
                                val updateTime = jsonObject["datetime"].asString
                                // updateCtjStatus runs before the server rows are recorded and
                                // clearCtjRecords runs after them, both inside the same
                                // transaction.
                                ExamDatabase.getInstance().updateCtjStatus(cx, km)
                                val examSyncList = JsonUtils.fromJson<List<ExamSyncResult>>(
                                    jsonObject["data"].toString(), WrongListType())
                                // A null or empty list skips the loop, but still reaches
                                // clearCtjRecords and is reported as Success.
                                if (examSyncList != null && !examSyncList.isEmpty()) {
                                    for (result in examSyncList) {
                                        val sortId = result.sortId
                                        val baseId = result.baseId
                                        if (baseId != null && baseId.size > 0) {
                                            for (baseIdAndErrCount in baseId) {
                                                // 格式：题目ID-错误次数
                                                val bidAndErrCount =
                                                    baseIdAndErrCount.split("-".toRegex())
                                                        .toTypedArray()
                                                // Kotlin's split keeps empty parts. "1024-3" gives
                                                // bid 1024 and count 3, "1024-" gives count 0, parts
                                                // after the second are ignored, and an entry with no
                                                // dash has one part and is skipped.
                                                if (bidAndErrCount.size >= 2) {
                                                    val bid = bidAndErrCount[0]
                                                    val errCountStr = bidAndErrCount[1]
                                                    val examWrong = ExamWrong()
                                                    examWrong.baseID = bid
                                                    examWrong.driveType = cx
                                                    examWrong.tikuID = km
                                                    // A non-numeric count or sortId makes toInt throw.
                                                    // That lands in the catch below, which posts Error
                                                    // and leaves the transaction unmarked so it rolls
                                                    // back.
                                                    examWrong.errCount =
                                                        if (TextUtils.isEmpty(errCountStr)) 0 else errCountStr.toInt()
                                                    examWrong.sortID =
                                                        if (TextUtils.isEmpty(sortId)) 0 else sortId.toInt()
                                                    examWrong.serverTime = DateUtils.parseDateOrNull(
                                                        updateTime,
                                                        "yyyy-MM-dd HH:mm:ss")
                                                    ExamDatabase.getInstance()
                                                        .recordWrong(examWrong)
                                                }
                                            }
                                        }
                                    }
                                }
                                ExamDatabase.getInstance().clearCtjRecords(cx, km)
                                // The transaction is marked successful only after every row and
                                // the clear have succeeded.
                                ExamDatabase.getInstance().openExamDb()
                                    ?.setTransactionSuccessful()
                                // Success is posted while the transaction is still open. It is
                                // ended right after this try block.
                                EventBus.getDefault()
                                    .post(WrongSyncEvent(km, cx, SyncStatus.Success))
                            } catch (e: Exception) {
                                EventBus.getDefault().post(WrongSyncEvent(km, cx, SyncStatus.Error))
                                e.printStackTrace()
                            }
                            // The inner catch does not rethrow, so this end runs after both
                            // success and a caught Exception.
                            if (ExamDatabase.getInstance().openExamDb()!!.inTransaction()) {
                                ExamDatabase.getInstance().openExamDb()?.endTransaction()
                            }
                        } catch (e: Throwable) {
                            // Reached for Throwables that are not Exceptions, or anything thrown
                            // while ending the transaction. It ends an open transaction, still
                            // writes the operate time, then rethrows on the worker thread.
                            if (ExamDatabase.getInstance().openExamDb()!!.inTransaction()) {
                                ExamDatabase.getInstance().openExamDb()?.endTransaction()
                            }
                            ExamDatabase.getInstance().putAppKvObject(
                                "user_ctj_operate_time_2_sqh_km_cx".replace("sqh",
                                    UserInfoDefault.getSQH()).replace("km", km)
                                    .replace("cx", cx), System.currentTimeMillis())
                            throw e
                        }
                        // The operate time is written after success and after a caught failure
                        // alike. With SQH u1, km ONE and cx xc, the replacements yield the key
                        // user_ctj_operate_time_2_u1_ONE_xc.
                        ExamDatabase.getInstance().putAppKvObject(
                            "user_ctj_operate_time_2_sqh_km_cx".replace("sqh",
                                UserInfoDefault.getSQH()).replace("km", km).replace("cx", cx),
                            System.currentTimeMillis())
                    }
                }).start()
            } else {
                // A non-success list response posts Error without touching the database or the
                // operate time.
                EventBus.getDefault().post(WrongSyncEvent(km, cx, SyncStatus.Error))
            }
        }

        /**
         * Request errors post Error and leave both the table and the operate time unchanged.
         */
        override fun onError(e: Throwable) {
            EventBus.getDefault().post(WrongSyncEvent(km, cx, SyncStatus.Error))
            e.printStackTrace()
        }
    }

    fun syncExamRecords(km: String, cx: String, baseId: String?) {
        // Passing true means an idle sync still pulls the exam list.
        doSyncExamRecords(km, cx, baseId, true)
    }

    /**
     * Follows the same upload-then-fetch flow as doSyncWrongQuestions, using the ksjl throttle
     * key, buildExamSyncData and the exam endpoints.
     */
    fun doSyncExamRecords(km: String, cx: String, baseId: String?, doFetchRemote: Boolean) {
        try {
            // This throttle does not check baseId, so even a call that carries a baseId is skipped
            // within 3000 ms of the previous stamp.
            if (AppConfig2.requestTimestamps != null && AppConfig2.requestTimestamps!!.containsKey("ksjl$km$cx") &&
                System.currentTimeMillis() - (AppConfig2.requestTimestamps!!["ksjl$km$cx"] as Long) < 3000) {
                EventBus.getDefault().post(ExamRecordSyncEvent(km, cx, SyncStatus.Success))
                EventBus.getDefault()
                    .post(ExamRecordSyncEvent(km, cx, SyncStatus.Success))
                return
            }
            // Failures while stamping are swallowed, exactly as in the other doSync methods.
            AppConfig2.requestTimestamps!!["ksjl$km$cx"] = System.currentTimeMillis()
        } catch (ignore: Exception) {
        }
        // add and del come from the local exam sessions for this cx and km.
        val data = ExamDatabase.getInstance().buildExamSyncData(cx, km)
        val map = LinkedHashMap<String, String?>()
        map["t"] = km
        map["c"] = cx
        map["a"] = data.add
        // A non-empty baseId is sent under "e" instead of the "d" list and forces an upload.
        if (!TextUtils.isEmpty(baseId)) {
            map["e"] = baseId!!
        } else {
            map["d"] = data.del
        }
        // With nothing to send, the method either fetches the list or posts Success without a
        // request.
        if (TextUtils.isEmpty(data.add) && TextUtils.isEmpty(data.del) && TextUtils.isEmpty(baseId)) {
            if (doFetchRemote) {
                fetchExamList(km, cx)
            } else {
                EventBus.getDefault().post(ExamRecordSyncEvent(km, cx, SyncStatus.Success))
            }
        } else {
            println("sync-上传考试列表 $map")
            // ExamUploadCallback needs no data snapshot, because it stamps and prunes by cx and km
            // only.
            ApiHelper.getForm("https://exm.example/handle.php?_ait=nothing", map, true, ExamUploadCallback(km, cx))
        }
    }

    /**
     * On success it stamps the server time for this pair, deletes finished exams and fetches the
     * list. Failures post Error.
     */
    private class ExamUploadCallback(private val km: String, private val cx: String) : CommonObserver() {
        override fun onSuccess(jsonObject: JsonObject) {
        }

        override fun onFailure(e: Throwable) {
        }

        /**
         * The stamp comes before the delete, and both finish before fetchExamList sends the next
         * request.
         */
        override fun onNext(jsonObject: JsonObject) {
            if (JsonUtils.isSuccess(jsonObject)) {
                val updateTime = jsonObject["datetime"]
                val dateTime = DateUtils.parseDateOrNull(updateTime.asString, "yyyy-MM-dd HH:mm:ss")
                ExamDatabase.getInstance().updateExamKsServerTime(dateTime, cx, km)
                ExamDatabase.getInstance().deleteFinishedExams(cx, km)
                fetchExamList(km, cx)
            } else {
                EventBus.getDefault().post(ExamRecordSyncEvent(km, cx, SyncStatus.Error))
            }
        }

        override fun onError(e: Throwable) {
            EventBus.getDefault().post(ExamRecordSyncEvent(km, cx, SyncStatus.Error))
            e.printStackTrace()
        }
    }

    /**
     * The response goes to ExamListCallback, which replaces the local sessions on a worker thread.
     */
    private fun fetchExamList(km: String, cx: String) {
        val map = LinkedHashMap<String, String>()
        map["t"] = km
        map["c"] = cx
        ApiHelper.getForm("https://exm.example/list.php?_ait=nothing", map, true, ExamListCallback(km, cx))
    }

    /**
     * Elements are declared nullable, and the loop below skips null entries.
     */
    private class ExamListType : TypeToken<List<ExamSyncKsjlData?>>()

    /**
     * Rebuilds Examination rows for one km and cx from the server list. It posts
     * ExamRecordChangedEvent after every run.
     */
    private class ExamListCallback(private val km: String, private val cx: String) : CommonObserver() {
        override fun onSuccess(jsonObject: JsonObject) {}

        override fun onFailure(e: Throwable) {}

        override fun onNext(jsonObject: JsonObject) {
            if (JsonUtils.isSuccess(jsonObject)) {
                Thread(object : Runnable {
                    override fun run() {
                        try {
                            try {
                                // As in the other list callbacks, all deletes and saves share one
                                // transaction.
                                ExamDatabase.getInstance().openExamDb()?.beginTransactionNonExclusive()
                                val updateTime = jsonObject["datetime"].asString
                                // Local sessions for this pair are deleted before the server's are
                                // saved. A later failure therefore rolls the delete back as well.
                                ExamDatabase.getInstance().deleteExamSessions(cx, km)
                                val examSyncList: List<ExamSyncKsjlData?>? =
                                    JsonUtils.fromJson<List<ExamSyncKsjlData?>>(
                                        jsonObject["data"].toString(), ExamListType())
                                if (examSyncList != null && !examSyncList.isEmpty()) {
                                    for (jsonBean in examSyncList) {
                                        // A null array element is skipped instead of failing the
                                        // whole list.
                                        if (jsonBean == null) {
                                            continue
                                        }
                                        val examination = Examination()
                                        examination.driveType = cx
                                        examination.tikuID = km
                                        examination.tag = jsonBean.tag
                                        examination.examPoint =
                                            HtmlUtils.parseIntOrPrint(jsonBean.point)
                                        // eid, sid, eda and uda are copied unchanged. bdt and edt
                                        // use the same date pattern as the response datetime.
                                        examination.examID = jsonBean.eid
                                        examination.sortID = jsonBean.sid
                                        examination.examDa = jsonBean.eda
                                        examination.userDa = jsonBean.uda
                                        examination.beginDT = DateUtils.parseDateOrNull(
                                            jsonBean.bdt, "yyyy-MM-dd HH:mm:ss")
                                        examination.endDT = DateUtils.parseDateOrNull(
                                            jsonBean.edt, "yyyy-MM-dd HH:mm:ss")
                                        examination.serverTime = DateUtils.parseDateOrNull(
                                            updateTime, "yyyy-MM-dd HH:mm:ss")
                                        ExamDatabase.getInstance().saveExam(examination)
                                    }
                                }
                                // Marked successful only after every session has been saved.
                                ExamDatabase.getInstance().openExamDb()?.setTransactionSuccessful()
                                EventBus.getDefault()
                                    .post(ExamRecordSyncEvent(km, cx, SyncStatus.Success))
                            } catch (e: Exception) {
                                EventBus.getDefault().post(ExamRecordSyncEvent(km, cx, SyncStatus.Error))
                                e.printStackTrace()
                            }
                            // Ends the transaction on both the success path and a caught
                            // Exception.
                            if (ExamDatabase.getInstance().openExamDb()!!.inTransaction()) {
                                ExamDatabase.getInstance().openExamDb()?.endTransaction()
                            }
                            // The change event fires after the transaction ends, whatever the
                            // outcome. Unlike the other three list callbacks, no operate time is
                            // written here.
                            EventBus.getDefault().post(ExamRecordChangedEvent())
                        } catch (e: Throwable) {
                            if (ExamDatabase.getInstance().openExamDb()!!.inTransaction()) {
                                ExamDatabase.getInstance().openExamDb()?.endTransaction()
                            }
                            // Throwables outside the inner catch still end the transaction and
                            // post the change event before being rethrown.
                            EventBus.getDefault().post(ExamRecordChangedEvent())
                            throw e
                        }
                    }
                }).start()
            } else {
                // A non-success response posts Error and leaves the sessions untouched.
                EventBus.getDefault().post(ExamRecordSyncEvent(km, cx, SyncStatus.Error))
            }
        }

        override fun onError(e: Throwable) {
            EventBus.getDefault().post(ExamRecordSyncEvent(km, cx, SyncStatus.Error))
            e.printStackTrace()
        }


    }

    fun syncCollects(km: String, cx: String, baseId: String?) {
        // Passing true means an idle sync still pulls the collect list.
        doSyncCollects(km, cx, baseId, true)
    }

    /**
     * Mirrors doSyncWrongQuestions, using the scj throttle key, buildCollectSyncData and the
     * collect endpoints.
     */
    fun doSyncCollects(km: String, cx: String, baseId: String?, doFetchRemote: Boolean) {
        try {
            // As for wrong questions, the 3000 ms throttle applies only when baseId is blank.
            if (AppConfig2.requestTimestamps != null && baseId.isNullOrBlank() &&
                AppConfig2.requestTimestamps!!.containsKey("scj$km$cx") &&
                System.currentTimeMillis() - (AppConfig2.requestTimestamps!!["scj$km$cx"] as Long) < 3000) {
                EventBus.getDefault().post(CollectSyncEvent(km, cx, SyncStatus.Success))
                return
            }
            // Stamped before the request. Failures here are swallowed and the sync continues.
            AppConfig2.requestTimestamps!!["scj$km$cx"] = System.currentTimeMillis()
        } catch (ignore: Exception) {
        }
        // add and del hold pending collect changes. data.baseIds is later passed to
        // updateCollectServerTime and deleteCollect.
        val data = ExamDatabase.getInstance().buildCollectSyncData(cx, km)
        val map = LinkedHashMap<String, String?>()
        map["t"] = km
        map["c"] = cx
        map["a"] = data.add
        if (!TextUtils.isEmpty(baseId)) {
            map["e"] = baseId!!
        } else {
            map["d"] = data.del
        }
        // Nothing pending and no baseId means either a pure fetch or an immediate Success.
        if (TextUtils.isEmpty(data.add) && TextUtils.isEmpty(data.del) && TextUtils.isEmpty(baseId)) {
            if (doFetchRemote) {
                fetchCollectList(km, cx)
            } else {
                EventBus.getDefault().post(CollectSyncEvent(km, cx, SyncStatus.Success))
                EventBus.getDefault()
                    .post(CollectSyncEvent(km, cx, SyncStatus.Success))
            }
        } else {
            println("sync-上传收藏列表 $map")
            // The callback keeps data so that only the rows sent in this request are stamped and
            // pruned.
            ApiHelper.getForm("https://fav.example/handle.php?_ait=nothing", map, true, CollectUploadCallback(km, cx, data))
        }
    }

    /**
     * On success it stamps and deletes the sent rows, then pulls the collect list. Otherwise it
     * posts Error.
     */
    private class CollectUploadCallback(
        private val km: String,
        private val cx: String,
        private val data: ExamSyncData,
    ) : CommonObserver() {
        override fun onSuccess(jsonObject: JsonObject) {
        }

        override fun onFailure(e: Throwable) {
        }

        /**
         * The server datetime uses the yyyy-MM-dd HH:mm:ss pattern shared by every callback here.
         */
        override fun onNext(jsonObject: JsonObject) {
            if (JsonUtils.isSuccess(jsonObject)) {
                val updateTime = jsonObject["datetime"]
                val dateTime = DateUtils.parseDateOrNull(updateTime.asString, "yyyy-MM-dd HH:mm:ss")
                ExamDatabase.getInstance().updateCollectServerTime(data.baseIds, dateTime, cx, km)
                ExamDatabase.getInstance().deleteCollect(cx, km, data.baseIds)
                fetchCollectList(km, cx)
            } else {
                EventBus.getDefault().post(CollectSyncEvent(km, cx, SyncStatus.Error))
            }
        }

        override fun onError(e: Throwable) {
            EventBus.getDefault().post(CollectSyncEvent(km, cx, SyncStatus.Error))
            e.printStackTrace()
        }
    }

    /**
     * The response goes to CollectListCallback, which rewrites the rows on a worker thread.
     */
    private fun fetchCollectList(km: String, cx: String) {
        val map = LinkedHashMap<String, String>()
        map["t"] = km
        map["c"] = cx
        ApiHelper.getForm("https://fav.example/list.php?_ait=nothing", map, true, CollectListCallback(km, cx))
    }

    /**
     * Captures List<ExamSyncResult> for Gson, the same shape the wrong-question list uses.
     */
    private class CollectListType : TypeToken<List<ExamSyncResult>>()

    /**
     * Rewrites the local ExamCollect rows for one km and cx, then records the operate time that
     * syncCollectsIfStale reads.
     */
    private class CollectListCallback(private val km: String, private val cx: String) : CommonObserver() {
        override fun onSuccess(jsonObject: JsonObject) {
        }

        override fun onFailure(e: Throwable) {
        }

        override fun onNext(jsonObject: JsonObject) {
            if (JsonUtils.isSuccess(jsonObject)) {
                // Database work runs on a new thread, so events are posted from that thread.
                Thread(object : Runnable {
                    override fun run() {
                        try {
                            try {
                                ExamDatabase.getInstance().openExamDb()
                                    ?.beginTransactionNonExclusive()
                                val updateTime = jsonObject["datetime"].asString
                                // updateCollectStatus runs before the server rows are saved and
                                // deleteCollectRecords after them, both inside one transaction.
                                ExamDatabase.getInstance().updateCollectStatus(cx, km)
                                val examSyncList =
                                    JsonUtils.fromJson<List<ExamSyncResult>>(
                                        jsonObject["data"].toString(), CollectListType())
                                if (examSyncList != null && !examSyncList.isEmpty()) {
                                    for (result in examSyncList) {
                                        val sortId = result.sortId
                                        val baseId = result.baseId
                                        if (baseId != null && baseId.size > 0) {
                                            // Collect entries are bare ids with no count, so each
                                            // is saved as it arrives. The sortId of the enclosing
                                            // result applies to all of them.
                                            for (bid in baseId) {
                                                val examCollect = ExamCollect()
                                                examCollect.baseID = bid
                                                examCollect.driveType = cx
                                                examCollect.tikuID = km
                                                // A non-numeric sortId makes toInt throw, which
                                                // posts Error and rolls the transaction back.
                                                examCollect.sortID =
                                                    if (TextUtils.isEmpty(sortId)) 0 else sortId.toInt()
                                                examCollect.serverTime = DateUtils.parseDateOrNull(
                                                    updateTime, "yyyy-MM-dd HH:mm:ss")
                                                ExamDatabase.getInstance().saveExamCollect(examCollect)
                                            }
                                        }
                                    }
                                }
                                // Runs only after every row has been saved, and is marked
                                // successful together with them.
                                ExamDatabase.getInstance().deleteCollectRecords(cx, km)
                                ExamDatabase.getInstance().openExamDb()
                                    ?.setTransactionSuccessful()
                                EventBus.getDefault()
                                    .post(CollectSyncEvent(km, cx, SyncStatus.Success))
                            } catch (e: Exception) {
                                EventBus.getDefault()
                                    .post(CollectSyncEvent(km, cx, SyncStatus.Error))
                                e.printStackTrace()
                            }
                            // Ends the transaction after both success and a caught Exception.
                            if (ExamDatabase.getInstance().openExamDb()!!.inTransaction()) {
                                ExamDatabase.getInstance().openExamDb()?.endTransaction()
                            }
                        } catch (e: Throwable) {
                            // Uncaught Throwables end the transaction, still write the operate
                            // time and are rethrown.
                            if (ExamDatabase.getInstance().openExamDb()!!.inTransaction()) {
                                ExamDatabase.getInstance().openExamDb()?.endTransaction()
                            }
                            ExamDatabase.getInstance().putAppKvObject(
                                "user_scj_operate_time_2_sqh_km_cx".replace("sqh",
                                    UserInfoDefault.getSQH()).replace("km", km)
                                    .replace("cx", cx), System.currentTimeMillis())
                            throw e
                        }
                        // Written after success and after a caught failure. With SQH u1, km FOUR
                        // and cx kc, the key is user_scj_operate_time_2_u1_FOUR_kc.
                        ExamDatabase.getInstance().putAppKvObject(
                            "user_scj_operate_time_2_sqh_km_cx".replace("sqh",
                                UserInfoDefault.getSQH()).replace("km", km).replace("cx", cx),
                            System.currentTimeMillis())
                    }
                }).start()
            } else {
                // A non-success response posts Error and leaves the table untouched.
                EventBus.getDefault().post(CollectSyncEvent(km, cx, SyncStatus.Error))
            }
        }

        override fun onError(e: Throwable) {
            EventBus.getDefault().post(CollectSyncEvent(km, cx, SyncStatus.Error))
            e.printStackTrace()
        }
    }

    fun syncStudyRecords(km: String, cx: String) {
        // Passing true means an idle sync still pulls the practice list.
        doSyncStudyRecords(km, cx, true)
    }

    /**
     * Sends only additions. There is no delete list and no baseId override, so "a" is the single
     * change field.
     */
    fun doSyncStudyRecords(km: String, cx: String, doFetchRemote: Boolean) {
        try {
            // Throttled per pair under the xxjl key, with the same 3000 ms window and swallowed
            // failures.
            if (AppConfig2.requestTimestamps != null && AppConfig2.requestTimestamps!!.containsKey("xxjl$km$cx") &&
                System.currentTimeMillis() - (AppConfig2.requestTimestamps!!["xxjl$km$cx"] as Long) < 3000) {
                EventBus.getDefault().post(StudyRecordSyncEvent(km, cx, SyncStatus.Success))
                return
            }
            AppConfig2.requestTimestamps!!["xxjl$km$cx"] = System.currentTimeMillis()
        } catch (ignore: Exception) {
        }
        // Builds the pending practice changes for this cx and km.
        val data = ExamDatabase.getInstance().buildPracticeSyncData(cx, km)
        val map = LinkedHashMap<String, String>()
        map["t"] = km
        map["c"] = cx
        // Precondition: buildPracticeSyncData must return a non-null add, since !! runs before the
        // empty check.
        map["a"] = data.add!!
        // With no additions, the method either fetches the list or reports Success without a
        // request.
        if (TextUtils.isEmpty(data.add)) {
            if (doFetchRemote) {
                fetchStudyList(km, cx)
            } else {
                EventBus.getDefault().post(StudyRecordSyncEvent(km, cx, SyncStatus.Success))
            }
        } else {
            // StudyUploadCallback keeps data so it can stamp the sent rows.
            ApiHelper.getForm("https://xxjl.example/handle.php?_ait=nothing", map, true, StudyUploadCallback(km, cx, data))
        }
    }

    /**
     * Unlike the other upload callbacks, Error is posted from onFailure, and onError is not
     * overridden.
     */
    private class StudyUploadCallback(
        private val km: String,
        private val cx: String,
        private val data: ExamSyncData,
    ) : CommonObserver() {
        override fun onSuccess(jsonObject: JsonObject) {

        }

        override fun onFailure(e: Throwable) {
            EventBus.getDefault().post(StudyRecordSyncEvent(km, cx, SyncStatus.Error))
        }

        /**
         * On success it only stamps server time on the sent rows, without deleting any, then pulls
         * the list. A non-success response posts Error.
         */
        override fun onNext(jsonObject: JsonObject) {
            if (JsonUtils.isSuccess(jsonObject)) {
                val updateTime = jsonObject["datetime"]
                val dateTime: Date = DateUtils.parseDateOrNull(updateTime.asString, "yyyy-MM-dd HH:mm:ss")
                ExamDatabase.getInstance().updateLxServerTime(data.baseIds, dateTime, cx, km)
                fetchStudyList(km, cx)
            } else {
                EventBus.getDefault().post(StudyRecordSyncEvent(km, cx, SyncStatus.Error))
            }
        }
    }

    /**
     * The response goes to StudyListCallback, which replaces the practice rows on a worker thread.
     */
    private fun fetchStudyList(km: String, cx: String) {
        val map = LinkedHashMap<String, String>()
        map["t"] = km
        map["c"] = cx
        ApiHelper.getForm("https://xxjl.example/list.php?_ait=nothing", map, true, StudyListCallback(km, cx))
    }

    /**
     * Captures List<ExamSyncResult> for Gson.
     */
    private class StudyListType : TypeToken<List<ExamSyncResult>>()

    /**
     * Replaces the local ExamRecord rows for one km and cx. It records the operate time read by
     * syncStudyRecordsIfStale and posts ExamRecordUpdatedEvent on every path.
     */
    private class StudyListCallback(private val km: String, private val cx: String) : CommonObserver() {
        override fun onSuccess(jsonObject: JsonObject) {
        }

        override fun onFailure(e: Throwable) {
        }

        override fun onNext(jsonObject: JsonObject) {
            if (JsonUtils.isSuccess(jsonObject)) {
                // Database work runs on a new thread, so events are posted from that thread.
                Thread(object : Runnable {
                    override fun run() {
                        try {
                            try {
                                ExamDatabase.getInstance().openExamDb()?.beginTransactionNonExclusive()
                                val updateTime = jsonObject["datetime"].asString
                                // All practice rows for this pair are deleted before the server's
                                // are saved, within the same transaction.
                                ExamDatabase.getInstance().deleteLxRecords(km, cx)
                                val examSyncList = JsonUtils.fromJson<List<ExamSyncResult>>(
                                    jsonObject["data"].toString(), StudyListType())
                                if (examSyncList != null && !examSyncList.isEmpty()) {
                                    for (result in examSyncList) {
                                        // One sortId applies to every entry in this result. A
                                        // non-numeric value throws and rolls the whole transaction
                                        // back.
                                        val sortId: String = result.sortId
                                        val baseId = result.baseId
                                        if (baseId != null && !baseId.isEmpty()) {
                                            for (bidAndUserDa in baseId) {
                                                // Empty entries are skipped before splitting.
                                                if (TextUtils.isEmpty(bidAndUserDa)) continue
                                                // 格式：题目ID-答案-RC-EC-RCC-总用时
                                                val arr =
                                                    bidAndUserDa.split("-".toRegex())
                                                        .toTypedArray()
                                                // An entry needs at least six parts.
                                                // "1024-a-3-1-2-45000" yields BaseID 1024, UserDa A,
                                                // RC 3, EC 1, RCC 2 and TotalTime 45000, while a
                                                // five-part entry is skipped.
                                                if (arr.size >= 6) {
                                                    val examRecord = ExamRecord()
                                                    examRecord.BaseID = arr[0]
                                                    // The answer is upper-cased with the default locale.
                                                    // An empty part stays empty.
                                                    examRecord.UserDa =
                                                        if (TextUtils.isEmpty(arr[1])) "" else arr[1].uppercase(Locale.getDefault())
                                                    examRecord.RC =
                                                        if (TextUtils.isEmpty(arr[2])) 0 else arr[2].toInt()
                                                    examRecord.EC =
                                                        if (TextUtils.isEmpty(arr[3])) 0 else arr[3].toInt()
                                                    examRecord.RCC =
                                                        if (TextUtils.isEmpty(arr[4])) 0 else arr[4].toInt()
                                                    // TotalTime is parsed as a Long, while the other
                                                    // counts are parsed as Int. An empty part becomes 0.
                                                    examRecord.TotalTime =
                                                        if (TextUtils.isEmpty(arr[5])) 0 else arr[5].toLong()
                                                    examRecord.DriveType = cx
                                                    examRecord.TikuID = km
                                                    examRecord.SortID =
                                                        if (TextUtils.isEmpty(sortId)) 0 else sortId.toInt()
                                                    examRecord.ServerTime = DateUtils.parseDateOrNull(
                                                        updateTime, "yyyy-MM-dd HH:mm:ss")
                                                    ExamDatabase.getInstance().saveRecord(examRecord)
                                                }
                                            }
                                        }
                                    }
                                }
                                // Marked successful only after every row has been saved.
                                ExamDatabase.getInstance().openExamDb()?.setTransactionSuccessful()
                                EventBus.getDefault()
                                    .post(StudyRecordSyncEvent(km, cx, SyncStatus.Success))
                            } catch (e: Exception) {
                                EventBus.getDefault()
                                    .post(StudyRecordSyncEvent(km, cx, SyncStatus.Error))
                                e.printStackTrace()
                            }
                            // Unlike the other list callbacks, this one checks openExamDb() for
                            // null before asking inTransaction.
                            if (ExamDatabase.getInstance().openExamDb() != null &&
                                ExamDatabase.getInstance().openExamDb()!!.inTransaction()) {
                                ExamDatabase.getInstance().openExamDb()?.endTransaction()
                            }
                        } catch (e: Throwable) {
                            if (ExamDatabase.getInstance().openExamDb() != null &&
                                ExamDatabase.getInstance().openExamDb()!!.inTransaction()) {
                                ExamDatabase.getInstance().openExamDb()?.endTransaction()
                            }
                            ExamDatabase.getInstance().putAppKvObject(
                                "user_xxjl_operate_time_2_sqh_km_cx".replace("sqh",
                                    UserInfoDefault.getSQH()).replace("km", km)
                                    .replace("cx", cx), System.currentTimeMillis())
                            EventBus.getDefault().post(ExamRecordUpdatedEvent())
                            throw e
                        }
                        // Written after success and after a caught failure, followed by
                        // ExamRecordUpdatedEvent. The key is formed as for wrong questions, with
                        // the xxjl prefix.
                        ExamDatabase.getInstance().putAppKvObject(
                            "user_xxjl_operate_time_2_sqh_km_cx".replace("sqh",
                                UserInfoDefault.getSQH()).replace("km", km).replace("cx", cx),
                            System.currentTimeMillis())
                        EventBus.getDefault().post(ExamRecordUpdatedEvent())
                    }
                }).start()
            } else {
                EventBus.getDefault().post(StudyRecordSyncEvent(km, cx, SyncStatus.Error))
            }
        }

        override fun onError(e: Throwable) {
            EventBus.getDefault().post(StudyRecordSyncEvent(km, cx, SyncStatus.Error))
            e.printStackTrace()
        }
    }

    /* ------------------------- 上传错题/考试/收藏/学习 ------------------------- */

    fun uploadWrongItem(km: String, cx: String, baseId: String = "", errCount: Int = 0, addOrDel: String = "") {
        // Pushes one ExamWrong change, or the pending additions, to the same endpoint
        // doSyncWrongQuestions uses. There is no throttle, no event and no list fetch afterwards.
        val map = LinkedHashMap<String, String>()
        map["t"] = km
        map["c"] = cx
        // The rows the callback stamps, as a quoted id list.
        var sentIds = "'$baseId'"
        // A missing baseId or a zero errCount switches to the pending local additions. With none
        // pending, nothing is sent.
        if (TextUtils.isEmpty(baseId) || errCount == 0) {
            val data = ExamDatabase.getInstance().buildWrongSyncData(cx, km)
            if (data.add.isNullOrBlank()) {
                return
            }
            // data.add is a comma-separated list. With add "3-501,3-502", sentIds becomes
            // '501','502'.
            map["a"] = data.add!!
            // Only the additions ("SortId-BaseId" each) are sent, so only their rows are stamped.
            sentIds = data.add!!.split(",").joinToString(",") { "'" + it.substringAfter("-") + "'" }
            println("sync- 上传错题集 ${data.add}")
        } else {
            // addOrDel is used as the parameter name itself. For example, "a" with errCount 2 and
            // baseId 501 sends a=2-501.
            map[addOrDel] = "$errCount-$baseId"
            println("sync- 上传错题集 $errCount-$baseId")
        }
        // The callback receives the quoted id list, so stamping and deleting touch only what this
        // request named.
        ApiHelper.getForm("https://ctj.example/handle.php?_ait=nothing", map, true, WrongItemCallback(sentIds, cx, km))
    }

    /**
     * Acts only on a success response, stamping and then deleting the named rows. Failures only
     * print the trace.
     */
    private class WrongItemCallback(
        private val baseIds: String,
        private val cx: String,
        private val km: String,
    ) : CommonObserver() {
        override fun onSuccess(jsonObject: JsonObject) {}

        override fun onFailure(e: Throwable) {}

        override fun onNext(jsonObject: JsonObject) {
            if (JsonUtils.isSuccess(jsonObject)) {
                val updateTime = jsonObject["datetime"]
                val dateTime = DateUtils.parseDateOrNull(updateTime.asString, "yyyy-MM-dd HH:mm:ss")
                // baseIds arrive wrapped in single quotes, e.g. '501'. No event is posted on
                // success or on error.
                ExamDatabase.getInstance()
                    .updateCtjServerTime(baseIds, dateTime, cx, km)
                ExamDatabase.getInstance().deleteCtjRecords(cx, km, baseIds)
            }
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Returns early when nothing is pending. Otherwise it sends the same a/d/e parameters as
     * doSyncExamRecords, with no throttle and no list fetch afterwards.
     */
    fun uploadExamRecord(km: String, cx: String, baseId: String?) {
        val data = ExamDatabase.getInstance().buildExamSyncData(cx, km)
        // Unlike doSyncExamRecords, a non-empty baseId alone does not force a request.
        if (TextUtils.isEmpty(data.add) && TextUtils.isEmpty(data.del)) {
            return
        }
        val map = LinkedHashMap<String, String>()
        map["t"] = km
        map["c"] = cx
        map["a"] = data.add!!
        // A non-empty baseId is sent under "e" in place of the delete list. Otherwise del must be
        // non-null for the !! to pass.
        if (!TextUtils.isEmpty(baseId)) {
            map["e"] = baseId!!
        } else {
            map["d"] = data.del!!
        }
        println("sync- 上传考试记录 $map")
        ApiHelper.getForm("https://exm.example/handle.php?_ait=nothing", map, true, ExamItemCallback(cx, km))
    }

    /**
     * Stamps server time and deletes finished exams on success. Neither outcome posts an event.
     */
    private class ExamItemCallback(
        private val cx: String,
        private val km: String,
    ) : CommonObserver() {
        override fun onSuccess(jsonObject: JsonObject) {
        }

        override fun onFailure(e: Throwable) {
        }

        /**
         * The datetime is parsed with the shared yyyy-MM-dd HH:mm:ss pattern.
         */
        override fun onNext(jsonObject: JsonObject) {
            if (JsonUtils.isSuccess(jsonObject)) {
                val updateTime = jsonObject["datetime"]
                val dateTime = DateUtils.parseDateOrNull(updateTime.asString, "yyyy-MM-dd HH:mm:ss")
                ExamDatabase.getInstance().updateExamKsServerTime(dateTime, cx, km)
                ExamDatabase.getInstance().deleteFinishedExams(cx, km)
            }
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Sends nothing when baseId is empty or errCount is zero. There is no fallback to pending
     * local changes as in uploadWrongItem.
     */
    fun uploadCollectItem(km: String, cx: String, baseId: String, errCount: Int, addOrDel: String) {
        if (TextUtils.isEmpty(baseId) || errCount == 0) {
            return
        }
        val map = LinkedHashMap<String, String>()
        map["t"] = km
        map["c"] = cx
        // addOrDel names the parameter. For example, "d" with errCount 1 and baseId 501 sends
        // d=1-501.
        map[addOrDel] = "$errCount-$baseId"
        println("sync- 上传收藏夹 $errCount-$baseId")
        // The callback receives the raw baseId and quotes it itself.
        ApiHelper.getForm("https://fav.example/handle.php?_ait=nothing", map, true, CollectItemCallback(baseId, cx, km))
    }

    /**
     * Wraps baseId in single quotes, giving the quoted id-list form that uploadWrongItem also
     * passes to the database calls.
     */
    private class CollectItemCallback(
        private val baseId: String,
        private val cx: String,
        private val km: String,
    ) : CommonObserver() {
        override fun onSuccess(jsonObject: JsonObject) {
        }

        override fun onFailure(e: Throwable) {
        }

        /**
         * Acts only on a success response. Failures only print the trace.
         */
        override fun onNext(jsonObject: JsonObject) {
            if (JsonUtils.isSuccess(jsonObject)) {
                val updateTime = jsonObject["datetime"]
                val dateTime = DateUtils.parseDateOrNull(updateTime.asString, "yyyy-MM-dd HH:mm:ss")
                ExamDatabase.getInstance()
                    .updateCollectServerTime("'$baseId'", dateTime, cx, km)
                ExamDatabase.getInstance().deleteCollect(cx, km, "'$baseId'")
            }
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Pushes the pending practice additions once, with no throttle, event or list fetch.
     */
    fun uploadStudyRecord(km: String, cx: String) {
        val data = ExamDatabase.getInstance().buildPracticeSyncData(cx, km)
        if (data != null) {
            val map = LinkedHashMap<String, String>()
            map["t"] = km
            map["c"] = cx
            map["a"] = data.add!!
            println("sync- 上传学习记录 ${data.add}")
            // The request is skipped only when both add and del are empty. del is never placed in
            // the map.
            if (TextUtils.isEmpty(data.add) && TextUtils.isEmpty(data.del)) {
                return
            }
            ApiHelper.getForm("https://xxjl.example/handle.php?_ait=nothing", map, true, StudyItemCallback(data, cx, km))
        }
    }

    /**
     * On success it stamps server time on the sent rows without deleting them. No event is posted.
     */
    private class StudyItemCallback(
        private val data: ExamSyncData,
        private val cx: String,
        private val km: String,
    ) : CommonObserver() {
        override fun onSuccess(jsonObject: JsonObject) {}

        override fun onFailure(e: Throwable) {}

        /**
         * Non-success responses are ignored, so the rows stay pending.
         */
        override fun onNext(jsonObject: JsonObject) {
            if (JsonUtils.isSuccess(jsonObject)) {
                val updateTime = jsonObject["datetime"]
                val dateTime = DateUtils.parseDateOrNull(updateTime.asString, "yyyy-MM-dd HH:mm:ss")
                ExamDatabase.getInstance().updateLxServerTime(data.baseIds, dateTime, cx, km)
            }
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 如果同步间隔较大则进行同步
     */
    fun syncWrongIfStale(km: String, cx: String) {
        // Reads the operate time that WrongListCallback writes. A missing or empty value is
        // treated as 0, which any current clock puts far outside the window.
        val durationKey = "user_ctj_operate_time_2_sqh_km_cx"
        val sqh = UserInfoDefault.getSQH()
        val key = durationKey.replace("sqh", sqh).replace("km", km).replace("cx", cx)
        // The key is built exactly as WrongListCallback builds it, so both refer to the same km
        // and cx entry.
        var duration = ExamDatabase.getInstance().getKvValue(key, null)
        duration = if (TextUtils.isEmpty(duration)) "0" else duration
        // Syncs when the stored time is at least 7,200,000 ms (two hours) away. Because abs is
        // used, a stored time that far in the future also triggers a sync. For example, stored
        // 1,000,000 and now 8,200,000 differ by exactly 7,200,000, so it syncs.
        if (abs(Date().time - duration!!.toLong()) >= 2 * 60 * 60 * 1000) {
            syncWrongQuestions(km, cx, null)
        }
    }

    /**
     * 如果同步间隔较大则进行同步
     */
    fun syncCollectsIfStale(km: String, cx: String) {
        // Reads the operate time that CollectListCallback writes. A missing value counts as 0.
        val durationKey = "user_scj_operate_time_2_sqh_km_cx"
        val sqh = UserInfoDefault.getSQH()
        val key = durationKey.replace("sqh", sqh).replace("km", km).replace("cx", cx)
        var duration = ExamDatabase.getInstance().getKvValue(key, null)
        duration = if (TextUtils.isEmpty(duration)) "0" else duration
        // Uses the same two-hour rule as syncWrongIfStale, applied to collects.
        if (abs(Date().time - duration!!.toLong()) >= 2 * 60 * 60 * 1000) {
            syncCollects(km, cx, null)
        }
    }

    /**
     * 如果同步间隔较大则进行同步
     */
    fun syncStudyRecordsIfStale(km: String, cx: String) {
        // Reads the operate time that StudyListCallback writes. A missing value counts as 0.
        val durationKey = "user_xxjl_operate_time_2_sqh_km_cx"
        val sqh = UserInfoDefault.getSQH()
        val key = durationKey.replace("sqh", sqh).replace("km", km).replace("cx", cx)
        var duration = ExamDatabase.getInstance().getKvValue(key, null)
        duration = if (TextUtils.isEmpty(duration)) "0" else duration
        // Uses the same two-hour rule, applied to practice records.
        if (abs(Date().time - duration!!.toLong()) >= 2 * 60 * 60 * 1000) {
            syncStudyRecords(km, cx)
        }
    }

    /**
     * Posts the VIP progress beans stored for the mapped km under key. The pending flag uses the
     * unmapped km, for example need_upload_vip_progress_VIP500_FOUR_kc_7.
     */
    fun uploadVipProgress(km: String, cx: String, mode: String, type: String, key: String) {
        // Same placeholder template as the record flags, but with progress in place of record.
        val durationKey = "need_upload_vip_progress_{mode}_{km}_{cx}_{sqh}"
        val sqh = UserInfoDefault.getSQH()
        val kv =
            durationKey.replace("{mode}", mode).replace("{km}", km).replace("{cx}", cx).replace("{sqh}", sqh)
        var realKm: String? = km
        if (km == SubjectType.FOUR.name) {
            realKm = "km4"
        } else if (km == SubjectType.ONE.name) {
            realKm = "km1"
        }
        // Uses the mapped code, such as km4, while the flag key above keeps the raw name.
        val uploadVipCommonBeans = ExamDatabase.getInstance().queryVipKv(realKm, key)
        val params: NonNullLinkedMap<String, String> = NonNullLinkedMap()
        params["act"] = "updata"
        params["type"] = type
        params["km"] = realKm!!
        // The beans are serialized to JSON as the content value, as in the record uploads.
        params["content"] = JsonUtils.toJson(uploadVipCommonBeans)
        ApiHelper.postMainWithParams(params, VipProgressCallback(kv))
    }

    /**
     * Unlike the sync callbacks, it acts in onSuccess rather than onNext. Only a success response
     * sets the flag to "false"; otherwise the stored flag is left as it was.
     */
    class VipProgressCallback(val key: String) : CommonObserver() {
        override fun onSuccess(jsonObject: JsonObject) {
            if (JsonUtils.isSuccess(jsonObject)) {
                ExamDatabase.getInstance().putAppKvStringMode(key, "false", true)
            }
        }

        override fun onFailure(e: Throwable) {
        }
    }

    /**
     * Clears the single-cx record flag built by uploadVipRecord when the response reports success.
     */
    class VipRecordCallback(val key: String) : CommonObserver() {
        override fun onSuccess(jsonObject: JsonObject) {
            if (JsonUtils.isSuccess(jsonObject)) {
                ExamDatabase.getInstance().putAppKvStringMode(key, "false", true)
            }
        }

        override fun onFailure(e: Throwable) {
        }
    }

    /**
     * Rebuilds one flag key for each cx in cxList with the same template as syncVipRecords, so one
     * success clears every cx the batch covered.
     */
    class VipRecordBatchCallback(val cxList: Array<String>, val mode: String, val km: String) :
        CommonObserver() {
        override fun onSuccess(jsonObject: JsonObject) {
            if (JsonUtils.isSuccess(jsonObject)) {
                for (cx in cxList) {
                    val durationKey = "need_upload_vip_record_{mode}_{km}_{cx}_{sqh}"
                    // SQH is read again on each pass, so the keys use the current value at
                    // response time.
                    val sqh = UserInfoDefault.getSQH()
                    val key = durationKey.replace("{mode}", mode).replace("{km}", km).replace("{cx}", cx)
                        .replace("{sqh}", sqh)
                    ExamDatabase.getInstance().putAppKvStringMode(key, "false", true)
                }
            }
        }

        override fun onFailure(e: Throwable) {
        }
    }

}
