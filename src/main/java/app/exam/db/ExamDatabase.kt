package app.exam.db

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import app.config.AppConfig2
import app.config.NonNullLinkedMap
import app.util.CommonUtils
import app.util.DateUtils
import app.util.DeviceIds
import app.util.HtmlUtils
import app.util.JsonUtils
import com.garmetro.mtbb.GarmetroApplication
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.module.exam.bean.ExamCollect
import com.garmetro.mtbb.module.exam.bean.ExamRecord
import com.garmetro.mtbb.module.exampage.bean.Examination
import java.io.File
import java.util.Date
import java.util.Locale

/**
 * Access to the local user, base and VIP exam databases.
 */
class ExamDatabase private constructor() {

    private var examDb: SQLiteDatabase? = null
    private var baseDatabase: SQLiteDatabase? = null
    private var cachedDatabase: SQLiteDatabase? = null

    object Holder {
        val examDatabase = ExamDatabase()
    }

    companion object {

        /**
         * 用户数据保存地址
         */
        private val TAG = GarmetroApplication.getInstance().getDatabasePath("mtbb_user.sqlite").absolutePath

        private val altResourceDbPath = GarmetroApplication.getInstance().getDatabasePath("mtbb_base.sqlite").absolutePath
        private val kvDbPath = GarmetroApplication.getInstance().getDatabasePath("mtbb_vip.sqlite").absolutePath
        /**
         * The single shared instance, held in Holder.
         */
        val instance: ExamDatabase = Holder.examDatabase

        fun getBaseDbPath(): String {
            return altResourceDbPath
        }

        fun getUserDbPath(): String {
            return TAG
        }
    }

    /**
     * Does nothing when no database can be opened.
     */
    fun deleteExamImage(tp: String) {
        val db = openDatabase() ?: return
        db.delete("app_exam_img", "tp = ?", arrayOf(tp))
    }

    fun queryExaminations(carType: CarType, subjectType: SubjectType, beginDateTime: Date?, maxResultCount: Int): ArrayList<Examination> {
        val examList = ArrayList<Examination>()
        val sql = StringBuilder()
        sql.append("select id,ExamPoint,BeginDT,EndDT from app_exam_ks where Status = 1 and TikuID='${subjectType.name}' and DriveType='${carType.name}' and SQH=" + UserInfoDefault.getLastSQH())
        if (beginDateTime != null) {
            // EndDT is compared as text. This matches time order because the fixed-width,
            // zero-padded "yyyy-MM-dd HH:mm:ss" format sorts the same way as the times it encodes.
            sql.append(" and EndDT >= '" + DateUtils.formatDate(beginDateTime, "yyyy-MM-dd HH:mm:ss") + "'")
        }
        sql.append(" order by BeginDT desc")
        // A maxResultCount of zero or less means no limit.
        if (maxResultCount > 0) {
            sql.append(" limit $maxResultCount")
        }
        // If queryUser returns no cursor, the method returns an empty list.
        val cursor = queryUser(sql.toString(), null)
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        val allBase = Examination()
                        val beginDtText = cursor.getString(cursor.getColumnIndex("BeginDT"))
                        val endDtText = cursor.getString(cursor.getColumnIndex("EndDT"))
                        // Both dates default to the current time and are parsed only when both
                        // texts are present. If either is empty, both stay at now. A text that
                        // fails to parse leaves that date null.
                        var beginDate: Date? = Date()
                        var endDate: Date? = Date()

                        if (!TextUtils.isEmpty(beginDtText) && !TextUtils.isEmpty(endDtText)) {
                            beginDate = DateUtils.parseDateOrNull(beginDtText, "yyyy-MM-dd HH:mm:ss")
                            endDate = DateUtils.parseDateOrNull(endDtText, "yyyy-MM-dd HH:mm:ss")
                        }
                        // ExamPoint is read as a float and truncated, so 89.5 becomes 89.
                        allBase.setExamPoint(cursor.getFloat(cursor.getColumnIndex("ExamPoint")).toInt())
                        allBase.setBeginDT(beginDate)
                        allBase.setEndDT(endDate)
                        allBase.setBeginDtValue(DateUtils.formatDateTime(allBase.getBeginDT()))
                        allBase.setEndDtValue(DateUtils.formatDateTime(allBase.getEndDT()))
                        examList.add(allBase)
                    } while (cursor.moveToNext())
                }
            } finally {
                cursor.close()
            }
        }
        return examList
    }

    /**
     * Recreates the exam image table and clears its rows.
     */
    fun resetExamImageTable() {
        openExamDb()!!.execSQL("CREATE TABLE IF NOT EXISTS app_exam_img (id integer PRIMARY KEY AUTOINCREMENT NOT NULL, tp varchar(128), url varchar(255)); CREATE INDEX IF NOT EXISTS  index_url ON app_exam_img (url ASC);CREATE UNIQUE INDEX IF NOT EXISTS index_tp ON app_exam_img (tp ASC);")
        // Rows are deleted, but the table itself is kept.
        openExamDb()!!.execSQL("delete from app_exam_img")
    }

    /**
     * The report includes the device id, the failed sql and the exception message.
     */
    fun reportSqlError(sql: String?, e: Exception) {
        CommonUtils.reportError(DeviceIds.getDeviceId(GarmetroApplication.getInstance()).toString() + "sql执行失败：sql:" + sql + "，原因：" + e.message)
    }

    /**
     * 获取考试记录
     */
    fun queryRecentExaminations(subjectType: SubjectType, carType: CarType, days: Int, isVip: Boolean, moNiKsType: String): List<Examination> {
        val examList = ArrayList<Examination>()
        val sql: String
        var args: Array<String>? = null
        if (!isVip) {
            // Here days is used as a row limit, not as a date range. Only the non-VIP query
            // filters on Status = 1.
            sql = "select id,ExamPoint,BeginDT,EndDT from app_exam_ks where Status = 1 and DriveType='${carType.name}' and TikuID='${subjectType.name}' and SQH=" + UserInfoDefault.getLastSQH() + " order by BeginDT desc limit " + days
        } else {
            sql = if (!TextUtils.isEmpty(moNiKsType)) {
                // Mode is bound as a parameter, and args is set only when moNiKsType is non-empty.
                args = arrayOf(moNiKsType)
                "select id,ExamPoint,BeginDT,EndDT from app_exam_ks where DriveType='${carType.name}' and TikuID='${subjectType.name}' and SQH=" + UserInfoDefault.getLastSQH() + " and Mode=?" + " order by BeginDT desc limit " + days
            } else {
                "select id,ExamPoint,BeginDT,EndDT from app_exam_ks where DriveType='${carType.name}' and TikuID='${subjectType.name}' and SQH=" + UserInfoDefault.getLastSQH() + " order by BeginDT desc limit " + days
            }
        }
        val cursor: Cursor?
        if (!isVip) {
            cursor = queryUser(sql, null)
        } else {
            cursor = queryVip(sql, args)
        }
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        val allBase = Examination()
                        val beginDtText = cursor.getString(cursor.getColumnIndex("BeginDT"))
                        val endDtText = cursor.getString(cursor.getColumnIndex("EndDT"))
                        var beginDate: Date? = Date()
                        var endDate: Date? = Date()

                        if (!TextUtils.isEmpty(beginDtText) && !TextUtils.isEmpty(endDtText)) {
                            beginDate = DateUtils.parseDateOrNull(beginDtText, "yyyy-MM-dd HH:mm:ss")
                            endDate = DateUtils.parseDateOrNull(endDtText, "yyyy-MM-dd HH:mm:ss")
                        }
                        allBase.setExamPoint(cursor.getFloat(cursor.getColumnIndex("ExamPoint")).toInt())
                        allBase.setBeginDT(beginDate)
                        allBase.setEndDT(endDate)
                        allBase.setBeginDtValue(DateUtils.formatDateTime(allBase.getBeginDT()))
                        allBase.setEndDtValue(DateUtils.formatDateTime(allBase.getEndDT()))
                        examList.add(allBase)
                    } while (cursor.moveToNext())
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }

        }
        return examList
    }

    /**
     * Copies the bundled VIP database if it is missing, then updates it.
     * Returns whether the database file exists.
     */
    fun initVipDatabase(context: Context): Boolean {
        val path = kvDbPath
        val file = File(path)
        if (!file.exists()) {
            try {
                copyRawResourceToFile(context, path, 2131623942)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The file is checked again because a failed copy is swallowed above. The update runs only
        // when the file is present.
        return if (file.exists()) {
            updateDatabaseFromJson(context, 1)
            true
        } else {
            false
        }
    }

    /**
     * Runs update statements in one transaction and reports the ones that failed.
     */
    fun executeUpdateSqls(statements: Array<String>?) {
        if (statements == null || statements.isEmpty()) {
            return
        }
        // All statements share one transaction. A failing statement is caught and the loop moves
        // on, and the transaction is still marked successful below, so every statement that did
        // succeed is committed even when others fail.
        openDatabase()!!.beginTransaction()
        val failedSqls = ArrayList<NonNullLinkedMap<String, String?>>()
        for (statement in statements) {
            if (HtmlUtils.isEmpty(statement)) {
                continue
            }
            val sql = HtmlUtils.trimChar(statement, '\n')
            if (HtmlUtils.isEmpty(sql)) {
                continue
            }
            try {
                // Every "(" is removed only for the keyword check, so a statement starting with
                // "(" still matches. The untouched sql is what runs. Apart from select, a keyword
                // must be followed by a space, and a statement with no matching prefix is skipped
                // without being counted as a failure.
                val normalized = Regex("\\(").replace(sql.trim { it <= ' ' }, "")
                val lower = normalized.lowercase(Locale.getDefault())
                if (lower.startsWith("select")) {
                    openDatabase()!!.rawQuery(sql, null)
                } else if (lower.startsWith("update ")
                    || lower.startsWith("insert ")
                    || lower.startsWith("delete ")
                    || lower.startsWith("alert ")
                    || lower.startsWith("create ")
                    || lower.startsWith("drop ")
                    || lower.startsWith("replace ")
                ) {
                    openDatabase()!!.execSQL(sql)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                val errorInfo = NonNullLinkedMap<String, String?>()
                errorInfo.put("sql", sql)
                errorInfo.put("error", e.message)
                // Errors with an empty message, or whose message contains "code 0 SQLITE_OK", are
                // not counted as failures and are not reported.
                if (!HtmlUtils.isEmpty(e.message)) {
                    if (!e.message!!.contains("code 0 SQLITE_OK")) {
                        failedSqls.add(errorInfo)
                    }
                }
            }
        }
        openDatabase()!!.setTransactionSuccessful()
        // endTransaction runs only while a transaction is still open on the database.
        if (openDatabase()!!.inTransaction()) {
            openDatabase()!!.endTransaction()
        }
        // A report is sent only when something failed, and an error while reporting is swallowed.
        if (failedSqls.size > 0) {
            try {
                CommonUtils.reportHotUpdateError(
                    """
                    
                    【热更新失败：${failedSqls.size}条sql】
                    【更新文件：${AppConfig2.updateFileName}】
                    【失败信息：${JsonUtils.toJson(failedSqls)}】
                    """.trimIndent()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 查询用户id对应的用户考试信息
     */
    fun queryExamRecords(examTikuType: String, examDriveType: String, isVip: Boolean, moNiKsType: String): ArrayList<ExamRecord> {
        val records = ArrayList<ExamRecord>()
        val sql: String
        val cursor: Cursor?
        if (!isVip) {
            // Only the non-VIP query skips rows with an empty UserDa.
            sql = "select BaseID as baseId,BaseDa as baseDa,UserDa as userDa from app_exam_lx where sqh=" + UserInfoDefault.getLastSQH() + " and DriveType=? and TikuID=? and UserDa != ''"
            cursor = queryUser(sql, arrayOf(examDriveType, examTikuType))

        } else {
            val args: Array<String>
            sql = if (!TextUtils.isEmpty(moNiKsType)) {
                args = arrayOf(examDriveType, examTikuType, moNiKsType)
                "select BaseID as baseId,BaseDa as baseDa,UserDa as userDa from app_exam_lx where sqh=" + UserInfoDefault.getLastSQH() + " and DriveType=? and TikuID=? and Mode = ?"
            } else {
                args = arrayOf(examDriveType, examTikuType)
                "select BaseID as baseId,BaseDa as baseDa,UserDa as userDa from app_exam_lx where sqh=" + UserInfoDefault.getLastSQH() + " and DriveType=? and TikuID=?"
            }
            cursor = queryVip(sql, args)

        }
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        val sp = ExamRecord()
                        // Columns are read by the aliases given in the select, not by their table
                        // names.
                        sp.BaseID = cursor.getString(cursor.getColumnIndex("baseId"))
                        sp.BaseDa = cursor.getString(cursor.getColumnIndex("baseDa"))
                        sp.UserDa = cursor.getString(cursor.getColumnIndex("userDa"))
                        records.add(sp)
                    } while (cursor.moveToNext())
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        return records
    }

    fun saveExamCollect(collect: ExamCollect?) {
        if (collect == null) {
            return
        }
        // A collect with no BaseID is never saved.
        if (TextUtils.isEmpty(collect!!.getBaseID())) {
            return
        }
        val sql = StringBuilder()
        val args = ArrayList<String>()
        sql.append("select id from app_exam_collect where SQH=").append(UserInfoDefault.getLastSQH())
        // Each filter is added only when its value is non-empty, so the args list stays in the
        // same order as the placeholders.
        if (!TextUtils.isEmpty(collect!!.getDriveType())) {
            sql.append(" and DriveType=?")
            args.add(collect!!.getDriveType())
        }
        if (!TextUtils.isEmpty(collect!!.getTikuID())) {
            sql.append(" and TikuID=?")
            args.add(collect!!.getTikuID())
        }
        // A SortID of 0 adds no SortID filter.
        if (collect!!.getSortID() == null || collect!!.getSortID()!!.toInt() != 0) {
            sql.append(" and SortID=").append(collect!!.getSortID()!!.toInt())
        }
        if (!TextUtils.isEmpty(collect!!.getBaseID())) {
            sql.append(" and  BaseID=?")
            args.add(collect!!.getBaseID())
        }
        // Here 0 means no matching row was found. When several rows match, the first row's id is
        // used.
        var collectId = 0
        val cursor = queryUser(sql.toString(), args.toTypedArray())
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst()
                    collectId = cursor!!.getInt(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }

        if (collectId == 0) {
            val insertSql = "insert into app_exam_collect (SQH,DriveType,TikuID,SortID,BaseID,DT,Status,ServerTime) values(?,?,?,?,?,?,?,?)"
            // A new row gets DT as the current epoch milliseconds and Status 1. ServerTime is
            // stored as formatted text, or 0 when it is absent.
            executeSqlAlt(insertSql, arrayOf(UserInfoDefault.getLastSQH(), collect!!.getDriveType(), collect!!.getTikuID(), collect!!.getSortID(), collect!!.getBaseID(), Date().getTime(), 1, if (collect!!.getServerTime() != null) DateUtils.formatDate(collect!!.getServerTime(), "yyyy-MM-dd HH:mm:ss") else 0))
        } else {
            val updateSql = "update app_exam_collect set Status = 1, ServerTime = ? where id=?"
            // An existing row is set back to Status 1 and its ServerTime is refreshed.
            executeSqlAlt(updateSql, arrayOf(if (collect!!.getServerTime() != null) DateUtils.formatDate(collect!!.getServerTime(), "yyyy-MM-dd HH:mm:ss") else 0, collectId))
        }
    }
}
