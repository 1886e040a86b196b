/*
 * Runs as an RxJava ObservableOnSubscribe that takes a downloaded VIP data bean and writes its
 * parts into the local exam database, then emits one empty string and completes. It first passes
 * the record and vip500 lists to VipManager. Then, for each non-null key/value group, it clears
 * the matching key prefix and rewrites the entries. Progress and practice-record entries whose
 * "need_upload" flag for the current user is "true" are sent through SyncManager instead of
 * overwriting local data. Exam history strings are parsed into Examination rows inside one
 * transaction per key, and any exception in the whole block is printed and swallowed.
 */
package app.util

import android.text.TextUtils
import app.config.AppConfig2
import app.util.DateUtils.parseDateOrNull
import app.util.HtmlUtils.isBlank
import app.exam.db.ExamDatabase
import com.garmetro.mtbb.bean.DownloadVipCommonBean
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.module.exam.bean.ExamVipMode
import com.garmetro.mtbb.module.exampage.bean.Examination
import java.util.Date
import statistics.SyncManager
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/**
 * The type parameter T is not used in the class body. When dataBean is null nothing is saved, but
 * the emitter still emits and completes.
 */
class VipDataSaver<T>(val dataBean: DownloadVipCommonBean?) : ObservableOnSubscribe<String> {

    override fun subscribe(emitter: ObservableEmitter<String>) {
        try {
            dataBean?.apply {
                // The four record lists (no suffix, hc, kc, mtc) and then the four vip500 lists
                // are each passed to VipManager before any key/value group is written.
                VipManager.uploadRecordBeans(record)
                VipManager.uploadRecordBeans(record_hc)
                VipManager.uploadRecordBeans(record_kc)
                VipManager.uploadRecordBeans(record_mtc)
                VipManager.uploadVip500Beans(vip500)
                VipManager.uploadVip500Beans(vip500_hc)
                VipManager.uploadVip500Beans(vip500_kc)
                VipManager.uploadVip500Beans(vip500_mtc)
                //保存进度
                progress?.apply {
                    //将数据清空
                    ExamDatabase.getInstance().deleteKvByPrefix("vip_progress_", true)
                    // The prefix delete runs once, before the loop, so progress keys that are
                    // absent from the download are removed. Only the downloaded entries remain
                    // afterwards.
                    this.forEach {
                        ExamDatabase.getInstance().putAppKvStringMode(it.key, it.value, true)
                    }
                }
                //保存500进度
                vip500Progress?.apply {
                    forEach {
                        val key = it.key
                        // The key is split on underscores, and only keys with at least six parts
                        // give km and cx, taken from parts 4 and 5. For example, "a_b_c_d_km1_x"
                        // gives km "kmy" and cx "x". Shorter keys leave both empty.
                        val keys = key.split("_")
                        var km = ""
                        var cx = ""
                        try {
                            if (keys.size >= 6) {
                                km = keys.get(4)
                                cx = keys.get(5)
                                if ("km4" == km) {
                                    km = "kms"
                                } else if ("km1" == km) {
                                    km = "kmy"
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        //当前用户已有500精简版进度，且未上传，则上传
                        val key_need_prefer_500 = "need_upload_vip_progress_{mode}_{km}_{cx}_{sqh}"
                            .replace("{mode}", ExamVipMode.VIP500.name)
                            .replace("{km}", km)
                            .replace("{cx}", cx)
                            .replace("{sqh}", UserInfoDefault.getSQH())
                        val kv = ExamDatabase.getInstance().queryAppKv(key_need_prefer_500, null, true)
                        // Only the exact string "true" triggers the upload, which leaves local
                        // progress untouched. A missing row (null kv) or any other value goes to
                        // the else branch, which deletes keys starting with this full key and then
                        // writes the downloaded value.
                        if ("true" == kv?.appVal) {
                            SyncManager.uploadVipProgress(km, cx, ExamVipMode.VIP500.name, "vip500Progress", "vip_500_progress")
                        } else {
                            //将数据清空
                            ExamDatabase.getInstance().deleteKvByPrefix(key, true)
                            ExamDatabase.getInstance().putAppKvStringMode(key, it.value, true)
                        }
                    }

                }
                //保存阶段测试成绩
                stepScore?.apply {
                    //将数据清空
                    ExamDatabase.getInstance().deleteKvByPrefix("vip_stepscore_", true)
                    this.forEach {
                        ExamDatabase.getInstance().putAppKvStringMode(it.key, it.value, true)
                    }
                }
                //保存模拟考试成绩
                examScore?.apply {
                    //将数据清空
                    ExamDatabase.getInstance().deleteKvByPrefix("vip_examscore_", true)
                    this.forEach {
                        ExamDatabase.getInstance().putAppKvStringMode(it.key, it.value, true)
                    }
                }
                //保存易错题
                fallible?.apply {
                    //将数据清空
                    ExamDatabase.getInstance().deleteKvByPrefix("vip_fallible", true)
                    this.forEach {
                        ExamDatabase.getInstance().putAppKvStringMode(it.key, it.value, true)
                    }
                }
                //保存普通的模拟考试成绩
                examScoreNormal?.apply {
                    //将数据清空
                    ExamDatabase.getInstance().deleteKvByPrefix("vip_normal_examscore_", true)
                    this.forEach {
                        ExamDatabase.getInstance().putAppKvStringMode(it.key, it.value, true)
                    }
                }
                //保存模拟考试次数
                sttxExamCount?.apply {
                    ExamDatabase.getInstance().deleteKvByPrefix("vip_sttx_exam_count_", true)
                    this.forEach {
                        ExamDatabase.getInstance().putAppKvStringMode(it.key, it.value, true)
                    }
                }
                //保存模拟考试记录
                sttxExamList?.apply {
                    // Each sttxExamList entry has its own try/finally, so a failure on one key
                    // does not stop the others. The finally block ends any transaction still open.
                    this.forEach { it ->
                        try {
                            val key = it.key?.toString()
                            if (TextUtils.isEmpty(key)) {
                                return@forEach
                            }
                            var km = ""
                            var cx = ""
                            // Here km comes from part 0 and cx from part 1 of the key. For
                            // example, "km4_x" gives km "kms" and cx "x". Keys with fewer than two
                            // parts leave both empty, and the check below skips the entry.
                            val split = key?.split("_")
                            if (split != null) {
                                if (split.size >= 2) {
                                    km = split.get(0)
                                    cx = split.get(1)
                                    if ("km4" == km) {
                                        km = "kms"
                                    } else if ("km1" == km) {
                                        km = "kmy"
                                    }
                                }
                            }
                            val keyValue = it.value?.toString()
                            //保存考试记录
                            if (!TextUtils.isEmpty(keyValue) && !TextUtils.isEmpty(km) && !TextUtils.isEmpty(cx)) {
                                // The transaction begins before deleteSttxExams, so the delete and
                                // the inserts are only marked successful together once every
                                // record has parsed.
                                ExamDatabase.getInstance().openKvDb()?.beginTransactionNonExclusive()
                                //将本地该科目数据全部清空后添加
                                ExamDatabase.getInstance().deleteSttxExams(cx, km)
                                keyValue?.let { vDetails ->
                                    val split1 = vDetails.split("|")
                                    if (split1.isNotEmpty()) {
                                        //遇到格式不符的记录则停止插入，不提交事务
                                        var notInsertData = false
                                        split1.forEach { split1item ->
                                            if (!notInsertData) {
                                                val splitData = split1item.split("&")
                                                if (splitData.size == 8) {
                                                    val examID = splitData.get(0)
                                                    val sortID = splitData.get(1)
                                                    val examdDA = splitData.get(2)
                                                    val userDa = splitData.get(3)
                                                    val temDateBegin = splitData.get(4)
                                                    val temDateEnd = splitData.get(5)
                                                    val kmfs = splitData.get(6)
                                                    val timeCost = splitData.get(7)
                                                    val bean = Examination()
                                                    bean.driveType = cx
                                                    bean.tikuID = km
                                                    // An empty score gives 0. A non-numeric score
                                                    // throws, and the per-entry catch handles it before
                                                    // finally ends the transaction.
                                                    bean.examPoint = if (TextUtils.isEmpty(kmfs)) 0 else Integer.parseInt(kmfs)
                                                    bean.examID = (examID)
                                                    bean.sortID = (sortID)
                                                    // In the exam answer, each "R" becomes 正确 and each
                                                    // "W" becomes 错误. For example, "RW" becomes "正确错误".
                                                    bean.examDa = if (TextUtils.isEmpty(examdDA)) "" else examdDA.replace("R", "正确").replace("W", "错误")
                                                    bean.userDa = (if (TextUtils.isEmpty(userDa)) "" else userDa)
                                                    // Dates use the pattern yyyy-MM-dd HH:mm:ss. An
                                                    // empty or unparsable begin or end time falls back
                                                    // to the current time.
                                                    var beginDate: Date? = if (TextUtils.isEmpty(temDateBegin)) null else parseDateOrNull(temDateBegin, "yyyy-MM-dd HH:mm:ss")
                                                    val endDate: Date? = if (TextUtils.isEmpty(temDateEnd)) null else parseDateOrNull(temDateEnd, "yyyy-MM-dd HH:mm:ss")
                                                    if (beginDate == null) {
                                                        beginDate = Date()
                                                    }
                                                    bean.beginDT = (beginDate)
                                                    bean.endDT = (endDate ?: Date())
                                                    ExamDatabase.getInstance().insertExamRecord(bean, timeCost, true, false)
                                                } else {
                                                    notInsertData = true
                                                }
                                            }
                                        }
                                        if (!notInsertData) {
                                            val transaction = ExamDatabase.getInstance().openKvDb()
                                            if (transaction != null && transaction.inTransaction()) {
                                                ExamDatabase.getInstance().openKvDb()!!.setTransactionSuccessful()
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        } finally {
                            val transaction = ExamDatabase.getInstance().openKvDb()
                            if (transaction != null && transaction.inTransaction()) {
                                ExamDatabase.getInstance().openKvDb()!!.endTransaction()
                            }
                        }
                    }
                }
                //保存练习记录
                sttxRecord?.apply {
                    // listOld collects the entries to save locally. baseIdLists gathers their ids
                    // into one quoted list so a single lookup can serve all of them.
                    val listOld = mutableListOf<DownloadVipCommonBean.KvBean>()
                    //需要上传的则不处理
                    var baseIdLists = ""//',','
                    this.forEach {
                        val key = it.key
                        val keys = key.split("_")
                        val cx: String
                        var km: String
                        if (keys.size >= 2) {
                            cx = keys.get(1)
                            km = keys.get(0)
                            if ("km4" == km) {
                                km = "kms"
                            } else if ("km1" == km) {
                                km = "kmy"
                            }
                        } else {
                            cx = ""
                            km = ""
                        }
                        var key_need_prefer = "need_upload_vip_record_{mode}_{km}_{cx}_{sqh}"
                            .replace("{mode}", ExamVipMode.STTX.name)
                            .replace("{km}", km)
                            .replace("{cx}", cx)
                            .replace("{sqh}", UserInfoDefault.getSQH())
                        // As with VIP500 progress, a "true" flag for the STTX mode triggers
                        // uploadExamRecords. The entry is then not added to listOld, and that
                        // subject's local records are not deleted.
                        if ("true" == ExamDatabase.getInstance().getKvValueOrEmpty(key_need_prefer, null, true)) {
                            //需要上传，不进行数据维护
                            SyncManager.uploadExamRecords(km, ExamVipMode.STTX.name, "sttxRecord")
                        } else {
                            //处理当前keys,将keys拼接成字符串
                            //练习记录
                            listOld.add(it)
                            //将一个科目的数据全部清空
                            ExamDatabase.getInstance().deleteExamRecords(cx = cx, km = km, paperType = ExamVipMode.STTX.name)
                            val value = it.value
                            if (!isBlank(value)) {
                                // The value is comma-separated. Only the first five characters of
                                // each item at least five long are kept, with single quotes
                                // doubled. For example, "12345678" appends ",12345".
                                value?.split(",")?.forEach { baseId ->
                                    if (baseId.length >= 5) {
                                        baseIdLists += "," + baseId.substring(0, 5).replace("'", "''")
                                    }
                                }
                            }
                        }
                    }
                    // Worked example: ",12345,67890" loses its leading comma, then each comma
                    // becomes "','", and the outer quotes are added, giving '12345','67890'. If
                    // nothing was collected, the string stays empty and is passed without quotes.
                    if (baseIdLists.startsWith(",")) {
                        baseIdLists = Regex(",").replaceFirst(baseIdLists, "")
                    }
                    baseIdLists = baseIdLists.replace(",", "','")
                    if (!isBlank(baseIdLists)) {
                        baseIdLists = "'$baseIdLists'"
                    }
                    //根据获取的条数进行新增数据
                    val map = ExamDatabase.getInstance().getTxByBaseIds(baseIdLists)
                    //保存练习记录
                    listOld.forEach {
                        VipManager.saveVipRecords(map, it, ExamVipMode.STTX.name)
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // These lines run after the outer try. So even with a null bean or a swallowed exception,
        // the first-launch flag is cleared and subscribers receive one "" followed by completion.
        AppConfig2.isFirstLaunch = false
        emitter.onNext("")
        emitter.onComplete()
    }
}
