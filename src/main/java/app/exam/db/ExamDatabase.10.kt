package app.exam.db

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseErrorHandler
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.module.exam.bean.ExamCollect
import com.garmetro.mtbb.module.exam.bean.ExamData
import com.garmetro.mtbb.module.exam.bean.ExamWrong
import com.garmetro.mtbb.module.exampage.bean.Examination
import com.garmetro.mtbb.module.hotupdate.bean.HotUpdateData
import com.garmetro.mtbb.module.syncrecord.bean.UploadVipCommonBean
import event.RecordListRefreshEvent
import event.RecordSqhUpdatedEvent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import s9.c_2
import app.util.DateUtils
import java.io.File
import java.util.ArrayList
import java.util.Date

class ExamDatabase private constructor() {
    private var cachedDatabase: SQLiteDatabase? = null
    private var secondaryDatabase: SQLiteDatabase? = null

    /**
     * Holder is a Kotlin object, so the single ExamDatabase is created on first access to
     * Holder.instance. The private constructor prevents any other instance.
     */
    object Holder {
        val instance = ExamDatabase()
    }

    /**
     * 根据考试信息查询考试记录列表（考试记录）
     */
    fun exeSqlExamination(km: String, cx: String, mode: String): List<Examination?> {
        var list: MutableList<Examination?> = ArrayList<Examination?>()
        var sql = "select " +
                "id" +
                ",ExamPoint" +
                ",BeginDT" +
                ",EndDT" +
                ",UserDa" +
                ",ExamDa" +
                ",ExamID" +
                ",SortID" +
                ",Mode" +
                " from " + "app_exam_ks" +
                " where " + "DriveType" + "='" + cx + "' and "
        sql += ("TikuID" + "='" + km + "'"
                + " and " + "SQH" + "=" + UserInfoDefault.getLastSQH())
        if (!TextUtils.isEmpty(mode)) {
            // This is a substring match, so the value also matches any longer Mode that contains
            // it.
            sql += " and " + "Mode" + " like '%" + mode + "%'"
        }
        sql += " order by " + "BeginDT" + " desc"
        val cursor = queryVip(sql, null)
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        // 时间
                        var examination: Examination = Examination()
                        val strBeginDT = cursor.getString(cursor.getColumnIndex("BeginDT"))
                        val strEndDT = cursor.getString(cursor.getColumnIndex("EndDT"))
                        // Both dates default to the current time when either string is empty. When
                        // both are present, an unparsable value leaves null.
                        var beginDT: Date? = Date()
                        var endDT: Date? = Date()
                        if (!TextUtils.isEmpty(strBeginDT) && !TextUtils.isEmpty(strEndDT)) {
                            beginDT = DateUtils.parseDateOrNull(strBeginDT, "yyyy-MM-dd HH:mm:ss")
                            endDT = DateUtils.parseDateOrNull(strEndDT, "yyyy-MM-dd HH:mm:ss")
                        }
                        examination.userDa = cursor.getString(cursor.getColumnIndex("UserDa"))
                        examination.examDa = cursor.getString(cursor.getColumnIndex("ExamDa"))
                        examination.examID = cursor.getString(cursor.getColumnIndex("ExamID"))
                        examination.sortID = cursor.getString(cursor.getColumnIndex("SortID"))
                        // ExamPoint is read as a float and truncated, so 89.5 becomes 89.
                        val examPoint = cursor.getFloat(cursor.getColumnIndex("ExamPoint")).toInt()
                        examination.setExamPoint(examPoint)
                        examination.mode = cursor.getString(cursor.getColumnIndex("Mode"))
                        examination.beginDT = beginDT
                        examination.endDT = endDT
                        examination.beginDtValue = DateUtils.formatDateTime(examination.beginDT)
                        examination.endDtValue = DateUtils.formatDateTime(examination.endDT)
                        list.add(examination)
                    } while (cursor.moveToNext())
                }
            } catch (e: NumberFormatException) {
                // Only NumberFormatException is caught here. Rows read before it stay in the
                // returned list.
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        return list
    }

    /**
     * Rows saved with SQH 0 are taken over by the current last SQH. Rows with any other SQH are
     * left untouched.
     */
    fun executeSqlUpdateCtjSQH() {
        val sql = "update " + "app_exam_ctj" +
                " set " + "SQH" + " = " + UserInfoDefault.getLastSQH() +
                " where " + "SQH" + "=0"
        executeSqlAlt(sql, null)
    }

    /**
     * Clears the counters of one question for the current SQH and marks it Status 2. DT is set to
     * now in milliseconds and ServerTime to 0.
     */
    fun executeSqlResetExamData(examData: ExamData) {
        val ctjTableName = "app_exam_ctj"
        val nowTime = Date().time
        val sql = "update " + ctjTableName + " set " + "ErrCount" + " = 0" +
                ", " + "DT" + " = '" + nowTime + "'" +
                ", " + "RightCount" + " = 0" +
                " ," + "Status" + " = 2" +
                " ," + "ServerTime" + " = 0" +
                " where " + "SQH" + "=" + UserInfoDefault.getLastSQH() +
                " and " + "BaseID" + "='" + examData.baseId + "'"

        executeSqlAlt(sql, null)
    }

    /**
     * 打开已存在的数据库文件，文件不存在时返回 null
     */
    fun openDatabaseIfExists(): SQLiteDatabase? {
        val database = cachedDatabase
        // The cached handle is reused only while it is open; a closed one is replaced by a new
        // open below.
        if (database != null && database.isOpen) {
            return cachedDatabase
        }
        val path = databaseFilePath
        if (File(path).exists()) {
            // Flag 0 is OPEN_READWRITE without CREATE, so this never creates the file; the File
            // check above decides whether null is returned. The empty handler replaces the default
            // corruption handling, so a corrupt file is left as it is.
            val opened = SQLiteDatabase.openDatabase(path, null, 0, DatabaseErrorHandler { })
            cachedDatabase = opened
            opened?.disableWriteAheadLogging()
            return cachedDatabase
        }
        return null
    }

    fun querySQLUserVip(km: String, key: String): MutableList<UploadVipCommonBean?> {
        val sql = "select * from " + "app_kv" +
                " where " + "app_key" + " like '" + key + "_" + UserInfoDefault.getLastSQH() +
                "_" + km + "%'"
        val cursor = queryVip(sql, null)
        val list: MutableList<UploadVipCommonBean?> = ArrayList<UploadVipCommonBean?>()
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        var vipCommonBean: UploadVipCommonBean = UploadVipCommonBean()
                        vipCommonBean.key = cursor.getString(cursor.getColumnIndex("app_key"))
                        vipCommonBean.value = cursor.getString(cursor.getColumnIndex("app_val"))
                        list.add(vipCommonBean)
                    } while (cursor.moveToNext())
                }
            } finally {
                cursor.close()
            }
        }
        return list
    }

    fun queryTest6VipScore(subjectType: SubjectType): MutableList<UploadVipCommonBean?> {
        var subjectType1 = subjectType.name
        // Subject names kmy and kms are stored under km1 and km4; other names pass through
        // unchanged.
        if ("kmy" == subjectType1) {
            subjectType1 = "km1"
        }
        if ("kms" == subjectType1) {
            subjectType1 = "km4"
        }
        val key = "vip_examscore"
        val sql = "select * from " + "app_kv" +
                " where " + "app_key" + " like '" + key + "_" + UserInfoDefault.getLastSQH() +
                "_" + subjectType1 + "%'"
        val cursor = queryVip(sql, null)
        val list: MutableList<UploadVipCommonBean?> = ArrayList<UploadVipCommonBean?>()
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        var vipCommonBean: UploadVipCommonBean = UploadVipCommonBean()
                        vipCommonBean.key = cursor.getString(cursor.getColumnIndex("app_key"))
                        vipCommonBean.value = cursor.getString(cursor.getColumnIndex("app_val"))
                        list.add(vipCommonBean)
                    } while (cursor.moveToNext())
                }
            } finally {
                cursor.close()
            }
        }
        return list
    }

    /**
     * This applies the same SQH 0 takeover to app_exam_ks.
     */
    fun executeSqlUpdateKsSQH() {
        val sql = "update " + "app_exam_ks" +
                " set " + "SQH" + " = " + UserInfoDefault.getLastSQH() +
                " where " + "SQH" + "=0"
        executeSqlAlt(sql, null)
    }

    fun exeSqlDeleteKs(cx: String, km: String) {
        val sql = "delete from " + "app_exam_ks" +
                " where " + "SQH" + "=" + UserInfoDefault.getLastSQH() +
                " and " + "TikuID" + "='" + km + "'" +
                " and " + "DriveType" + "='" + cx + "'"
        executeSqlAlt(sql, null)
        // The timestamp key uses getSQH(), while the delete above uses getLastSQH(). Example: SQH
        // "123" gives the key "user_ctj_operate_time_123", whose value is the current time in
        // milliseconds.
        var sqh = UserInfoDefault.getSQH()
        val lastClearTimeKey = "user_ctj_operate_time_sqh".replace("sqh", sqh)
        putAppKvObject(lastClearTimeKey, System.currentTimeMillis())
    }

    /**
     * 取最近 10 次已交卷考试的题目 ID，拼成 'id1','id2' 形式
     */
    fun getRecentExamBaseIds(carType: CarType, subjectType: SubjectType): String {
        val examIds = ArrayList<String>()
        // Only Status 1 exams of the current SQH are used, newest first, with at most 10 of them.
        val cursor = queryUser("select ExamID from app_exam_ks where Status = 1 and TikuID = '" + subjectType.name +
                "' and DriveType = '" + carType.name + "' and SQH = " + UserInfoDefault.getLastSQH() +
                " order by BeginDT desc limit 10", null)
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        examIds.add(cursor.getString(cursor.getColumnIndex("ExamID")))
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        var finalBaseIds = StringBuilder()
        for (examId in examIds) {
            // Each ExamID holds comma-separated question IDs. They are flattened in order and
            // duplicates are kept. Example: ExamIDs "1,2" and "3" give '1','2','3'.
            val ids = examId.split(",")
            if (ids.isNotEmpty()) {
                for (id in ids) {
                    finalBaseIds.append("'" + id + "',")
                }
            }
        }
        // This drops the trailing comma. With no finished exam, the result is an empty string.
        if (finalBaseIds.length > 0) {
            finalBaseIds = finalBaseIds.deleteCharAt(finalBaseIds.length - 1)
        }
        return finalBaseIds.toString()
    }

    fun exeSqlDeleteFinishedExam(cx: String, km: String) {
        val sql = "delete from " + "app_exam_ks" +
                " where " + "SQH" + "=" + UserInfoDefault.getLastSQH() +
                " and " + "TikuID" + "='" + km + "'" +
                " and " + "DriveType" + "='" + cx + "'" +
                " and " + "Status" + "=2"
        executeSqlAlt(sql, null)
    }

    /**
     * This applies the same SQH 0 takeover to app_exam_lx.
     */
    fun exeSqlUpdateLxSQH() {
        val sql = "update " + "app_exam_lx" +
                " set " + "SQH" + " = " + UserInfoDefault.getLastSQH() +
                " where " + "SQH" + "=0"
        executeSqlAlt(sql, null)
    }

    fun exeSqlResetSqhData() {
        // This runs on GlobalScope, so the call returns before any table is updated. The events
        // are posted only after all five updates, so listeners that reload records see the new
        // SQH.
        GlobalScope.launch {
            exeSqlUpdateKsSQH()
            exeSqlUpdateLxSQH()
            executeSqlUpdateCtjSQH()
            resetCollectSqh()
            updateTrainSqh()
            c_2.c().k(RecordSqhUpdatedEvent())
            c_2.c().k(RecordListRefreshEvent())
        }
    }

    /**
     * 保存图片
     */
    fun saveImage(bean: HotUpdateData.ImageBean) {
        var cv = ContentValues()
        cv.put("tp", bean.tp)
        cv.put("url", bean.url)
        // Deleting before inserting keeps at most one row per tp. The two steps are not in one
        // transaction, and a null from openExamDb() throws here.
        openExamDb()!!.delete("app_exam_img", "tp = ?", arrayOf(bean.tp.toString()))
        openExamDb()!!.insert("app_exam_img", null, cv)
    }

    /**
     * 根据考试信息查询考试收藏列表(收藏)
     */
    fun exeSqlExamCollect(carType: CarType, subjectType: SubjectType, date: String): MutableList<ExamCollect?> {
        var sql = "select BaseId from " + "app_exam_base" +
                " where " + "TikuId" + " = '" + subjectType.name +
                "' and " + "DriveType" + " like '%" + carType.name + "%'" +
                " and (" + buildPcaCondition(null) + ")"
        var baseids = ArrayList<String>()
        var cursor: Cursor? = queryBase(sql, null)
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        val baseid: String = cursor.getString(cursor.getColumnIndex("BaseID"))
                        baseids.add(baseid)
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
            } finally {
                cursor.close()
            }
        }
        //循环组装id
        var baseIdSb = StringBuilder()
        for (i in 0 until baseids.size) {
            var baseid = "'" + baseids[i] + "',"
            baseIdSb.append(baseid)
        }
        // Drops the trailing comma before the list is used in the IN clause.
        if (baseIdSb.length > 0) {
            baseIdSb = baseIdSb.deleteCharAt(baseIdSb.length - 1)
        }
        var execCollect: MutableList<ExamCollect?> = ArrayList<ExamCollect?>()
        sql = "select * from " + "app_exam_collect" +
                " where " + "Status" + " = 1" +
                " and " + "DriveType" + "='" + carType.name + "'" +
                " and " + "TikuID" + " = '" + subjectType.name + "'" +
                " and " + "SQH" + " = " + UserInfoDefault.getLastSQH() +
                " and (datetime(DT/1000, 'unixepoch', 'localtime') like '%" + date + "%')" +
                " and " + "BaseID" + " in (" + baseIdSb + ")"
        cursor = queryUser(sql, null)
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        var collect: ExamCollect = ExamCollect()
                        collect.id = cursor.getLong(cursor.getColumnIndex("id"))
                        // SQH is taken from getLastSQH(), the same value the query filtered on.
                        val sqh = UserInfoDefault.getLastSQH()
                        collect.setSQH(sqh.toInt())
                        collect.driveType = cursor.getString(cursor.getColumnIndex("DriveType"))
                        collect.tikuID = cursor.getString(cursor.getColumnIndex("TikuID"))
                        collect.sortID = cursor.getInt(cursor.getColumnIndex("SortID"))
                        collect.baseID = cursor.getString(cursor.getColumnIndex("BaseID"))
                        collect.dt = Date(cursor.getLong(cursor.getColumnIndex("DT")))
                        val stringOrEmpty = getStringOrEmpty(cursor, cursor.getColumnIndex("ServerTime"))
                        collect.serverTime = DateUtils.parseDateOrNull(stringOrEmpty, "yyyy-MM-dd HH:mm:ss")
                        collect.status = cursor.getInt(cursor.getColumnIndex("Status"))
                        // Each row's BaseID is checked again against app_exam_base with the same
                        // buildPcaCondition filter. The row is kept only when the count is above
                        // zero.
                        var sql2 = "select count(1) as c from " + "app_exam_base" + " where " + "BaseID" + "='" + collect.baseID + "'" +
                                " and (" + buildPcaCondition(null) + ")"
                        val cursorSql2 = queryBase(sql2, null)
                        if (cursorSql2 != null) {
                            try {
                                if (cursorSql2.moveToFirst()) {
                                    val sCount2 = cursorSql2.getInt(cursorSql2.getColumnIndex("c"))
                                    if (sCount2 > 0) {
                                        execCollect.add(collect)
                                    }
                                }
                            } catch (e: Exception) {
                            } finally {
                                cursorSql2.close()
                            }
                        }
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {

            } finally {
                cursor.close()
            }
        }
        return execCollect
    }

    /**
     * 根据考试信息查询错题记录列表(错题)
     */
    fun exeSqlExamWrong(carType: CarType, subjectType: SubjectType, date: String): MutableList<ExamWrong?> {
        var sql = "select BaseId from " + "app_exam_base" +
                " where " + "TikuId" + " = '" + subjectType.name +
                "' and " + "DriveType" + " like '%" + carType.name + "%'" +
                " and (" + buildPcaCondition(null) + ")"
        var baseids = ArrayList<String>()
        var cursor: Cursor? = queryBase(sql, null)
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        val baseIdValue: String = cursor.getString(cursor.getColumnIndex("BaseID"))
                        baseids.add(baseIdValue)
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
            } finally {
                cursor.close()
            }
        }
        var baseIdSb: StringBuilder = StringBuilder()
        for (i in 0 until baseids.size) {
            var baseid: String = "'" + baseids.get(i) + "',"
            baseIdSb.append(baseid)
        }
        if (baseIdSb.length > 0) {
            baseIdSb = baseIdSb.deleteCharAt(baseIdSb.length - 1)
        }
        var execWrong = ArrayList<ExamWrong?>()
        sql = "select * from " + "app_exam_ctj" +
                " where " + "Status" + " = 1" +
                " and " + "DriveType" + "='" + carType.name + "'" +
                " and " + "TikuID" + " = '" + subjectType.name + "'" +
                " and " + "SQH" + " = " + UserInfoDefault.getLastSQH() +
                " and (datetime(DT/1000, 'unixepoch', 'localtime') like '%" + date + "%')" +
                " and " + "BaseID" + " in (" + baseIdSb + ")"
        cursor = queryUser(sql, null)
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        var wrong: ExamWrong = ExamWrong()
                        wrong.id = cursor.getLong(cursor.getColumnIndex("id"))
                        val sqh = UserInfoDefault.getLastSQH()
                        wrong.setSQH(sqh.toInt())
                        wrong.driveType = cursor.getString(cursor.getColumnIndex("DriveType"))
                        wrong.tikuID = cursor.getString(cursor.getColumnIndex("TikuID"))
                        wrong.sortID = cursor.getInt(cursor.getColumnIndex("SortID"))
                        wrong.baseID = cursor.getString(cursor.getColumnIndex("BaseID"))
                        wrong.dt = Date(cursor.getLong(cursor.getColumnIndex("DT")))
                        val stringOrEmpty = getStringOrEmpty(cursor, cursor.getColumnIndex("ServerTime"))
                        wrong.serverTime = DateUtils.parseDateOrNull(stringOrEmpty, "yyyy-MM-dd HH:mm:ss")
                        wrong.status = cursor.getInt(cursor.getColumnIndex("Status"))
                        var sql2 = "select count(1) as c from " + "app_exam_base" + " where " + "BaseID" + "='" + wrong.baseID + "'" + " and (" + buildPcaCondition(null) + ")"
                        val cursorSql2 = queryBase(sql2, null)
                        if (cursorSql2 != null) {
                            try {
                                if (cursorSql2.moveToFirst()) {
                                    val sCount2 = cursorSql2.getInt(cursorSql2.getColumnIndex("c"))
                                    if (sCount2 > 0) {
                                        execWrong.add(wrong)
                                    }
                                }
                            } catch (e: Exception) {
                            } finally {
                                cursorSql2.close()
                            }
                        }
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {

            } finally {
                cursor.close()
            }
        }
        return execWrong
    }

    /**
     * 获取练习记录
     */
    fun sqlLxRecord(car: CarType, subject: SubjectType, baseIds: String, isUserDa: Boolean): Int {
        return sqlLxRecord(car, subject, baseIds, isUserDa, null)
    }

    fun sqlLxRecord(car: CarType, subject: SubjectType, baseIds: String, isUserDa: Boolean, mode: String?): Int {
        var result = 0
        try {
            // BaseIds保存的ID是以逗号分割的字符串（101,102,103），没有将BaseID用单引号包起来，需要处理
            var sql = "select count(1) from " + "app_exam_lx" +
                    " where " + "DriveType" + "='" + car.name + "'" +
                    " and " + "TikuID" + "='" + subject.name + "'" +
                    " and " + "SQH" + "=" + UserInfoDefault.getLastSQH() +
                    " and " + "BaseID" + " in ('" + baseIds.replace(",", "','") + "')"
            if (isUserDa) {
                // A NULL UserDa also fails this test, because NULL != '' is not true in SQL.
                sql += " and " + "UserDa" + " !=''"
            }
            if (!TextUtils.isEmpty(mode)) {
                sql += " and " + "Mode" + " = '" + mode + "'"
            } else {
                // Without a mode, only "zjkc" rows are counted.
                sql += " and " + "Mode" + " = '" + "zjkc" + "'"
            }
            var cursor: Cursor? = null
            try {
                cursor = queryVip(sql, null)
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getInt(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (cursor != null) {
                    cursor.close()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any failure leaves the count at 0, so callers cannot tell an error from no matching
        // rows.
        return result
    }


    fun delAppKvContainKey(likeKey: String, servertime: Boolean) {
        // This deletes by key prefix, and "_" inside likeKey matches any single character.
        // servertime only chooses between executeSqlAltTwo and executeSqlAlt.
        val sql = "delete from " + "app_kv" +
                " where " + "app_key" + " like '" + likeKey + "%'"
        if (!servertime) {
            executeSqlAlt(sql, null)
        } else {
            executeSqlAltTwo(sql, null)
        }
    }
}
