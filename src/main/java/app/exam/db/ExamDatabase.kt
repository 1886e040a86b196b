/*
 * Keeps three SQLite files behind one singleton: a bundled question file opened by openDatabase, a
 * per-user file opened by openExamDb and a VIP file opened by openKvDb. Each is opened lazily,
 * cached in a field and reopened once closed, and every open method returns null while its file is
 * absent. isDatabaseReady has to succeed first, because it copies the bundled files out of raw
 * resources and applies the versioned update scripts. Writes go through executeSql, executeSqlAlt
 * and executeSqlAltTwo, which ignore blank statements and report failures through logSqlError
 * instead of throwing. Many features read BaseIDs from a user table, quote them into an IN list
 * and check them against app_exam_base under buildPcaCondition, and the sync builders gather
 * ServerTime = 0 rows that the ServerTime update methods later stamp.
 */
package app.exam.db

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseErrorHandler
import android.database.DatabaseUtils
import android.database.DefaultDatabaseErrorHandler
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.util.Log
import app.config.AppConfig2
import app.config.NonNullLinkedMap
import app.http.ApiHelper
import app.util.Callback
import app.util.CommonUtils
import app.util.CryptoUtils
import app.util.DateUtils
import app.util.DeviceIds
import util.FileUtils
import app.util.HtmlUtils
import util.JsonUtils
import app.util.SharedPrefs
import com.garmetro.mtbb.GarmetroApplication
import com.garmetro.mtbb.R
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.ExamAnalysis
import com.garmetro.mtbb.bean.ExamHDImageBean
import com.garmetro.mtbb.bean.HighRateBean
import com.garmetro.mtbb.bean.MsgBean
import com.garmetro.mtbb.bean.PCA
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.db.AppKv
import com.garmetro.mtbb.db.BaseAppKv
import com.garmetro.mtbb.module.exam.bean.AppExamZx
import com.garmetro.mtbb.module.exam.bean.ExamCollect
import com.garmetro.mtbb.module.exam.bean.ExamData
import com.garmetro.mtbb.module.exam.bean.ExamRecord
import com.garmetro.mtbb.module.exam.bean.ExamSort
import com.garmetro.mtbb.module.exam.bean.ExamWrong
import com.garmetro.mtbb.module.exam.bean.ReportBean
import com.garmetro.mtbb.module.exampage.bean.ExamRuleBean
import com.garmetro.mtbb.module.exampage.bean.Examination
import com.garmetro.mtbb.module.hotupdate.bean.HotUpdateData
import com.garmetro.mtbb.module.syncrecord.bean.ExamSyncData
import com.garmetro.mtbb.module.syncrecord.bean.ExamSyncKsjlData
import com.garmetro.mtbb.module.syncrecord.bean.UploadVipCommonBean
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import event.RecordListRefreshEvent
import event.RecordSqhUpdatedEvent
import hotupdate.HotUpdateManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.math.BigDecimal
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Access to the local user, base and VIP exam databases.
 *
 * 考试相关数据库操作: question rows are read through queryBase and per-user records through
 * queryUser (queryVip for the VIP modes); the user tables app_exam_collect, app_exam_ctj,
 * app_exam_lx and app_exam_ks are filtered or stamped by UserInfoDefault.getLastSQH(). Each cursor
 * is closed in a finally block. When a query returns a null cursor, a method falls back to an empty
 * list, zero, or only the summary entries.
 */
class ExamDatabase private constructor() {

    /**
     * Cached handle to the user file at the TAG path. openExamDb returns it while isOpen is true
     * and otherwise opens the file again; closeDatabases closes it, so the next openExamDb call
     * reopens it.
     */
    private var examDb: SQLiteDatabase? = null
    /**
     * Cached handle to the mtbb_base file, filled by openDatabase. installPrimaryDb closes it
     * before copying the bundled file over that path, so the next openDatabase call opens the
     * fresh copy instead of the replaced one.
     */
    private var baseDatabase: SQLiteDatabase? = null
    /**
     * Cached handle to the VIP file at kvDbPath, filled and reused by openKvDb under the same
     * isOpen rule as examDb.
     */
    private var cachedDatabase: SQLiteDatabase? = null

    /**
     * Holds the one instance. The constructor is private, so instance, getInstance() and
     * instance() all hand out this object, which is created when Holder is first touched.
     */
    object Holder {
        val examDatabase = ExamDatabase()
    }

    /**
     * The three paths are resolved once, when the companion is initialised, from the application's
     * database directory, so the application instance must already exist the first time this class
     * is used.
     */
    companion object {

        /**
         * 用户数据保存地址
         */
        private val TAG = GarmetroApplication.getInstance().getDatabasePath("mtbb_user.sqlite").absolutePath

        /**
         * Path of mtbb_base.sqlite: the file openDatabase opens, installPrimaryDb overwrites from
         * the bundled raw resource, and getBaseDbPath returns.
         */
        private val altResourceDbPath = GarmetroApplication.getInstance().getDatabasePath("mtbb_base.sqlite").absolutePath
        /**
         * Path of mtbb_vip.sqlite, copied by ensureVipDatabase when it is missing and opened by
         * openKvDb.
         */
        private val kvDbPath = GarmetroApplication.getInstance().getDatabasePath("mtbb_vip.sqlite").absolutePath
        /**
         * The single shared instance, held in Holder. Its JVM getter is renamed so that it does
         * not clash with getInstance().
         */
        @get:JvmName("getExamDatabase")
        val instance: ExamDatabase = Holder.examDatabase

        @JvmStatic
        fun getInstance(): ExamDatabase = Holder.examDatabase

        /**
         * Third accessor of the same Holder object, for callers that prefer a function call to the
         * property.
         */
        fun instance(): ExamDatabase = Holder.examDatabase

        /**
         * Returns the mtbb_base path held in altResourceDbPath.
         */
        fun getBaseDbPath(): String {
            return altResourceDbPath
        }

        /**
         * Returns the value held in TAG, which is the mtbb_user.sqlite path opened by openExamDb.
         */
        fun getUserDbPath(): String {
            return TAG
        }

        /**
         * Alias of getUserDbPath, so it points at the user file, not at the base file.
         */
        fun getDbPath(): String = getUserDbPath()
    }

    /**
     * Corruption handlers of the user and VIP databases (openExamDb, openKvDb): the default
     * handling deletes a corrupt file, so the next isDatabaseReady copies the bundled one again.
     */
    private object ExamDbErrorHandler : DatabaseErrorHandler by DefaultDatabaseErrorHandler()

    private object KvDbErrorHandler : DatabaseErrorHandler by DefaultDatabaseErrorHandler()

    /**
     * Goes through openDatabase, so the row is removed from the app_exam_img table of the
     * mtbb_base file; when that file is missing the call returns without doing anything.
     */
    fun deleteExamImage(tp: String) {
        val db = openDatabase() ?: return
        db.delete("app_exam_img", "tp = ?", arrayOf(tp))
    }

    /**
     * Lists finished exams (Status = 1) of the current SQH for one car and subject from the user
     * file, newest first. The enum names and the SQH are spliced into the SQL text. Example:
     * beginDateTime null and maxResultCount 5 add no EndDT bound and end the statement with order
     * by BeginDT desc limit 5.
     */
    fun queryExaminations(carType: CarType, subjectType: SubjectType, beginDateTime: Date?, maxResultCount: Int): ArrayList<Examination> {
        val examList = ArrayList<Examination>()
        val sql = StringBuilder()
        sql.append("select id,ExamPoint,BeginDT,EndDT from app_exam_ks where Status = 1 and TikuID='${subjectType.name}' and DriveType='${carType.name}' and SQH=" + UserInfoDefault.getLastSQH())
        // EndDT is stored as yyyy-MM-dd HH:mm:ss text, whose fixed width makes text order equal
        // time order, so the >= string comparison keeps exams ending at or after beginDateTime.
        if (beginDateTime != null) {
            sql.append(" and EndDT >= '" + DateUtils.formatDate(beginDateTime, "yyyy-MM-dd HH:mm:ss") + "'")
        }
        sql.append(" order by BeginDT desc")
        // Zero or a negative count adds no LIMIT clause, so every matching row is returned.
        if (maxResultCount > 0) {
            sql.append(" limit $maxResultCount")
        }
        val cursor = queryUser(sql.toString(), null)
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        val allBase = Examination()
                        val beginDtText = cursor.getString(cursor.getColumnIndex("BeginDT"))
                        val endDtText = cursor.getString(cursor.getColumnIndex("EndDT"))
                        // Both dates start as the current time and are replaced only when both
                        // text columns are non-empty; parseDateOrNull may then leave either one
                        // null.
                        var beginDate: Date? = Date()
                        var endDate: Date? = Date()

                        if (!TextUtils.isEmpty(beginDtText) && !TextUtils.isEmpty(endDtText)) {
                            beginDate = DateUtils.parseDateOrNull(beginDtText, "yyyy-MM-dd HH:mm:ss")
                            endDate = DateUtils.parseDateOrNull(endDtText, "yyyy-MM-dd HH:mm:ss")
                        }
                        // ExamPoint is read as a float and truncated, so a stored 89.5 becomes 89.
                        allBase.setExamPoint(cursor.getFloat(cursor.getColumnIndex("ExamPoint")).toInt())
                        allBase.setBeginDT(beginDate)
                        allBase.setEndDT(endDate)
                        // The display strings are formatted from the dates just set, so a row with
                        // an empty BeginDT or EndDT shows the time of this call for both.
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
    fun resetImageTable() {
        // Works on the user file through openExamDb, and the !! makes each statement throw when
        // that file is missing. CREATE ... IF NOT EXISTS keeps the first three statements harmless
        // when the table and indexes already exist.
        openExamDb()!!.execSQL("CREATE TABLE IF NOT EXISTS app_exam_img (id integer PRIMARY KEY AUTOINCREMENT NOT NULL, tp varchar(128), url varchar(255))")
        openExamDb()!!.execSQL("CREATE INDEX IF NOT EXISTS  index_url ON app_exam_img (url ASC)")
        // The unique index on tp is why saveImage deletes the row for a tp before inserting it
        // again; a second insert with the same tp would fail.
        openExamDb()!!.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_tp ON app_exam_img (tp ASC)")
        // Every queued image row is dropped, so images queued by saveImage before this call are no
        // longer fetched by downloadExamImages. installSecondaryDb runs this on each successful
        // install check.
        openExamDb()!!.execSQL("delete from app_exam_img")
    }

    /**
     * Used by the catch blocks of the query and execute helpers: the device id, the SQL text and
     * the exception message are joined into one string for CommonUtils.reportError. A null sql is
     * inserted as the text null by Kotlin string concatenation.
     */
    fun logSqlError(sql: String?, e: Exception) {
        CommonUtils.reportError(DeviceIds.getDeviceId(GarmetroApplication.getInstance()).toString() + "sql执行失败：sql:" + sql + "，原因：" + e.message)
    }

    /**
     * 获取考试记录
     */
    fun queryRecentExaminations(subjectType: SubjectType, carType: CarType, days: Int, isVip: Boolean, moNiKsType: String): List<Examination> {
        // days is only the LIMIT on rows, not a span of days: days = 7 returns at most the seven
        // newest exams. The non-VIP branch reads the user file and requires Status = 1; the VIP
        // branch reads the VIP file, has no Status filter, and binds Mode as a parameter when
        // moNiKsType is non-empty.
        val examList = ArrayList<Examination>()
        val sql: String
        var args: Array<String>? = null
        if (!isVip) {
            sql = "select id,ExamPoint,BeginDT,EndDT from app_exam_ks where Status = 1 and DriveType='${carType.name}' and TikuID='${subjectType.name}' and SQH=" + UserInfoDefault.getLastSQH() + " order by BeginDT desc limit " + days
        } else {
            sql = if (!TextUtils.isEmpty(moNiKsType)) {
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
                // Only NumberFormatException is caught here; any other exception still closes the
                // cursor in finally and then propagates to the caller.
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
    fun ensureVipDatabase(context: Context): Boolean {
        // Copies the bundled file only when it is absent, so existing VIP data survives repeated
        // calls. A failed copy is only printed; the return value is decided by checking the file
        // again afterwards.
        val path = kvDbPath
        val file = File(path)
        if (!file.exists()) {
            try {
                copyRawResourceToFile(context, path, R.raw.data_vip)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return if (file.exists()) {
            // Runs updateDatabaseFromJson with type 1 on every call where the file exists.
            updateDatabaseFromJson(context, 1)
            true
        } else {
            false
        }
    }

    /**
     * Runs update statements in one transaction and reports the ones that failed.
     */
    fun executeSqlBatch(statements: Array<String>?) {
        // Null or empty input returns before a transaction is opened. Otherwise every statement
        // runs inside one transaction on the base file through openDatabase, whose !! throws when
        // that file is missing.
        if (statements == null || statements.isEmpty()) {
            return
        }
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
                val normalized = Regex("\\(").replace(sql.trim { it <= ' ' }, "")
                val lower = normalized.lowercase(Locale.getDefault())
                if (lower.startsWith("select")) {
                    // The query runs on the untouched sql text, parentheses included; its cursor
                    // is closed at once and no rows are read.
                    openDatabase()!!.rawQuery(sql, null).close()
                } else if (lower.startsWith("update ")
                    || lower.startsWith("insert ")
                    || lower.startsWith("delete ")
                    || lower.startsWith("alter ")
                    || lower.startsWith("create ")
                    || lower.startsWith("drop ")
                    || lower.startsWith("replace ")
                ) {
                    // execSQL also gets the untouched text; the normalized copy serves only the
                    // keyword test.
                    openDatabase()!!.execSQL(sql)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                val errorInfo = NonNullLinkedMap<String, String?>()
                errorInfo.put("sql", sql)
                errorInfo.put("error", e.message)
                if (!HtmlUtils.isEmpty(e.message)) {
                    // Only failures with a non-empty message that does not contain code 0
                    // SQLITE_OK are reported; a failure without a message is left out of the
                    // report as well.
                    if (!e.message!!.contains("code 0 SQLITE_OK")) {
                        failedSqls.add(errorInfo)
                    }
                }
            }
        }
        // The transaction is marked successful whatever failed, so every statement that did run is
        // committed and the failed ones are only reported. The inTransaction check keeps
        // endTransaction from running when no transaction is open.
        openDatabase()!!.setTransactionSuccessful()
        if (openDatabase()!!.inTransaction()) {
            openDatabase()!!.endTransaction()
        }
        // The report carries the failure count, AppConfig2.shareUrl and the failures as JSON; an
        // exception while reporting is printed and swallowed.
        if (failedSqls.size > 0) {
            try {
                CommonUtils.reportHotUpdateError(
                    """
                    
                    【热更新失败：${failedSqls.size}条sql】
                    【更新文件：${AppConfig2.shareUrl}】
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
        // In the non-VIP branch only answered rows (UserDa not empty) of the user file are
        // returned. The VIP branch reads the VIP file without that filter and narrows by Mode when
        // moNiKsType is given; all filter values are bound as parameters except the SQH.
        val records = ArrayList<ExamRecord>()
        val sql: String
        val cursor: Cursor?
        if (!isVip) {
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
                        sp.BaseID = cursor.getString(cursor.getColumnIndex("baseId"))
                        sp.BaseDa = cursor.getString(cursor.getColumnIndex("baseDa"))
                        sp.UserDa = cursor.getString(cursor.getColumnIndex("userDa"))
                        records.add(sp)
                    } while (cursor.moveToNext())
                }
            } catch (ex: Exception) {
                // Any exception during the read is printed and the records read so far are
                // returned.
                ex.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        return records
    }

    /**
     * Looks up the current user's collect row by whichever of DriveType, TikuID, SortID and BaseID
     * are set; a field left empty adds no condition and so matches any value. A found row is set
     * back to Status 1 with the new ServerTime, otherwise a row is inserted. A null ServerTime is
     * stored as 0, the value buildCollectSyncData selects on, so such a row goes out at the next
     * sync.
     */
    fun saveExamCollect(collect: ExamCollect?) {
        if (collect == null) {
            return
        }
        if (TextUtils.isEmpty(collect!!.getBaseID())) {
            return
        }
        val sql = StringBuilder()
        val args = ArrayList<String>()
        sql.append("select id from app_exam_collect where SQH=").append(UserInfoDefault.getLastSQH())
        if (!TextUtils.isEmpty(collect!!.getDriveType())) {
            sql.append(" and DriveType=?")
            args.add(collect!!.getDriveType())
        }
        if (!TextUtils.isEmpty(collect!!.getTikuID())) {
            sql.append(" and TikuID=?")
            args.add(collect!!.getTikuID())
        }
        // A null or zero SortID adds no SortID condition; a non-zero one is spliced in as an
        // integer.
        if (collect!!.getSortID() != null && collect!!.getSortID()!!.toInt() != 0) {
            sql.append(" and SortID=").append(collect!!.getSortID()!!.toInt())
        }
        if (!TextUtils.isEmpty(collect!!.getBaseID())) {
            sql.append(" and  BaseID=?")
            args.add(collect!!.getBaseID())
        }
        var collectId = 0
        val cursor = queryUser(sql.toString(), args.toTypedArray())
        if (cursor != null) {
            try {
                // Only the first matching row is used; further duplicates stay unchanged.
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
            // DT is the current time in epoch milliseconds and SortID falls back to 0 when null.
            executeSqlAlt(insertSql, arrayOf(UserInfoDefault.getLastSQH(), collect!!.getDriveType(), collect!!.getTikuID(), collect!!.getSortID() ?: 0, collect!!.getBaseID(), Date().getTime(), 1, if (collect!!.getServerTime() != null) DateUtils.formatDate(collect!!.getServerTime(), "yyyy-MM-dd HH:mm:ss") else 0))
        } else {
            val updateSql = "update app_exam_collect set Status = 1, ServerTime = ? where id=?"
            executeSqlAlt(updateSql, arrayOf(if (collect!!.getServerTime() != null) DateUtils.formatDate(collect!!.getServerTime(), "yyyy-MM-dd HH:mm:ss") else 0, collectId))
        }
    }

    // 直接更新数据库sql语句
    fun execSqlBatch(sqlList: Array<String>?, listener: HotUpdateManager.ProgressListener?) {
        // Same statement handling as executeSqlBatch with three differences: the transaction
        // begins only when the base file opens, listener gets onProgress(total, index) after every
        // entry including skipped blank ones, and failures are only printed to standard output.
        // Example: three statements give (3, 1), (3, 2) and (3, 3).
        if (sqlList == null || sqlList.size <= 0) {
            return
        }
        val errorList: MutableList<Map<String, Any?>> = ArrayList()
        val database = this.openDatabase()
        if (database != null) {
            database!!.beginTransaction()
        }
        var curIndex = 1
        for (sql in sqlList) {
            if (!HtmlUtils.isBlank(sql)) {
                val trimSql = HtmlUtils.trimChar(sql, '\n')
                if (!HtmlUtils.isBlank(trimSql)) {
                    try {
                        val singleSql = trimSql.trim { it <= ' ' }
                        val noBarSql = singleSql!!.replace("\\(".toRegex(), "")
                        if (noBarSql!!.lowercase(Locale.getDefault()).startsWith("select")) { //查询语句
                            val db = openDatabase()
                            db!!.rawQuery(trimSql, null).close()
                        } else if (noBarSql!!.lowercase(Locale.getDefault()).startsWith("update ") || noBarSql!!.lowercase(Locale.getDefault())
                                .startsWith("insert ") || noBarSql!!.lowercase(Locale.getDefault())
                                .startsWith("delete ") || noBarSql!!.lowercase(Locale.getDefault())
                                .startsWith("alter ") || noBarSql!!.lowercase(Locale.getDefault())
                                .startsWith("create ") || noBarSql!!.lowercase(Locale.getDefault())
                                .startsWith("drop ") || noBarSql!!.lowercase(Locale.getDefault()).startsWith("replace ")
                        ) { //更新语句；插入语句
                            val db = openDatabase()
                            db!!.execSQL(trimSql)
                        }
                    } catch (ex: java.lang.Exception) {
                        // A missing base file makes db!! throw inside the try, so that statement
                        // lands in the error list like any SQL failure, provided its exception
                        // carries a message.
                        ex.printStackTrace()

                        val errorInfo: MutableMap<String, Any?> = LinkedHashMap()
                        errorInfo["sql"] = trimSql
                        errorInfo["error"] = ex.message
                        if (!HtmlUtils.isBlank(ex.message)) {
                            if (!ex.message!!.contains("code 0 SQLITE_OK")) { //success
                                errorList.add(errorInfo)
                            }
                        }
                    }
                }
            }
            if (listener != null) {
                listener!!.onProgress(sqlList.size, curIndex++)
            }
        }
        // Commit happens only when a transaction is actually open, so if the base file was missing
        // at the start nothing is committed or ended here.
        val database2 = this.openDatabase()
        if (database2 != null && database2!!.inTransaction()) {
            this.openDatabase()?.setTransactionSuccessful()
            this.openDatabase()?.endTransaction()
        }

        if (errorList.size > 0) {
            val info =
                ("【热更新失败：" + errorList.size + "条sql】\n【失败信息：" + JsonUtils.toJson(errorList) + "】").trimIndent()
            println(info)
        }
    }

    /**
     * Counts questions of one car and subject that the current user has answered and that still
     * exist in the base file under the current PCA condition. BaseIDs of answered rows (UserDa not
     * empty) come from the user file, are quoted and spliced into an IN list for a count on
     * app_exam_base. With no answered rows the list is empty and the count is 0; loadSpecialStats
     * uses this for its answered entry.
     */
    fun countExamBases(driveType: CarType, subjectType: SubjectType): Int {
        val sqlUser =
            ("select BaseID from app_exam_lx" + " where UserDa != ''" + " and TikuID = '" + subjectType.name.toString() + "'" + " and DriveType = '" + driveType.name.toString() + "'" + " and SQH = " + UserInfoDefault.getLastSQH())

        var baseIds = StringBuilder()
        val cursorUser = this.queryUser(sqlUser, null)
        try {
            if (cursorUser != null && cursorUser.moveToFirst()) {
                do {
                    val baseId = cursorUser.getString(
                        cursorUser.getColumnIndex("BaseID")
                    )
                    baseIds.append("'" + baseId + "',")
                } while (cursorUser.moveToNext())
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            if (cursorUser != null) {
                cursorUser.close()
            }
        }
        if (baseIds.length > 0) {
            // Drops the trailing comma: 'a','b', becomes 'a','b'.
            baseIds = baseIds.deleteCharAt(baseIds.length - 1)
        }

        // TikuID and DriveType are matched with LIKE '%name%', so a stored value that contains the
        // enum name anywhere also matches.
        val sqlBase = ("select count(*) from app_exam_base"
                + " where TikuID like '%" + subjectType.name.toString() + "%'"
                + " and DriveType like '%" + driveType.name.toString() + "%'"
                + " and (" + buildPcaCondition(null).toString() + ")"
                + " AND baseId in (" + baseIds.toString() + ")")
        val cursorBase = this.queryBase(sqlBase, null)
        var baseCount = 0
        try {
            if (cursorBase != null && cursorBase.moveToFirst()) {
                baseCount = cursorBase.getInt(0)
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        } finally {
            if (cursorBase != null) {
                cursorBase.close()
            }
        }
        return baseCount
    }

    /**
     * Writes only the app_exam_ks row in the user file: insertExamKs is true, insertModelKs false,
     * and the empty mode is not used.
     */
    fun saveExam(examination: Examination) {
        this.insertExamRecord(examination, "", false, true)
    }

    /**
     * Applies the versioned SQL scripts bundled as raw JSON: type 0 reads update_base_db and runs
     * on the base file, type 1 reads update_user_db and runs on the user file, other types read
     * nothing. Each key is a version number and each value a script of ';'-separated statements.
     * Example: DB_VERSION 3 and keys 2, 4 and 5 run the scripts of 4 and 5.
     */
    fun updateDatabaseFromJson(context: Context?, updateDBType: Int) {
        val jsonContent: String
        // raw resources holding the base and the user database update scripts
        if (updateDBType == 0) {
            jsonContent = FileUtils.readRawByName(context, R.raw.update_base_db, "utf-8")
        } else if (updateDBType == 1) {
            jsonContent = FileUtils.readRawByName(context, R.raw.update_user_db, "utf-8")
        } else {
            jsonContent = ""
        }
        val jsonObject = JsonUtils.fromJson<JsonObject?>(
            jsonContent,
            JsonObject::class.java
        )
        val iterator = jsonObject?.entrySet()?.iterator()
        while (iterator != null && iterator.hasNext()) {
            val entry = iterator.next()
            // Nothing runs while the DB_VERSION preference is unset (-1). The preference is read
            // but not written here, so every call runs all versions above the stored value again
            // and their statements have to tolerate being repeated.
            val localDBVersion: Int =
                SharedPrefs.getIntWithDefault(context, "DB_VERSION", -1)
            if (localDBVersion != -1) {
                val jsonDBVersion: Int = HtmlUtils.parseIntOrPrint(entry.key)
                if (jsonDBVersion > localDBVersion) {
                    val asString = jsonObject!!.get(entry.key)!!.asString
                    if (!HtmlUtils.isBlank(asString)) {
                        // The script is cut at every ';', so a statement must not contain a
                        // semicolon inside a quoted value.
                        val sqlArr: Array<String> =
                            asString.split(";").toTypedArray()
                        for (sql in sqlArr) {
                            if (!HtmlUtils.isBlank(sql)) {
                                try {
                                    if (updateDBType == 0) {
                                        this.openDatabase()?.execSQL(sql)
                                    } else if (updateDBType == 1) {
                                        this.openExamDb()?.execSQL(sql)
                                    }
                                } catch (ex: java.lang.Exception) {
                                    // A failing statement is printed and skipped; the remaining
                                    // statements and versions still run, with no transaction
                                    // around them.
                                    ex.printStackTrace()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the VIP file's app_kv rows whose key starts with vip_fallible_, the current SQH, '_'
     * and the subject name, and returns them as raw key and value pairs. In LIKE, '_' matches any
     * one character. There is no catch, so a read error propagates after the cursor is closed.
     */
    fun getFallibleVipRecords(subjectType: SubjectType): List<UploadVipCommonBean> {
        val sqlVip = ("select * from app_kv where app_key like 'vip_fallible_" + UserInfoDefault.getLastSQH()
                + "_" + subjectType.name + "%'")
        val list: MutableList<UploadVipCommonBean> = ArrayList()
        val cursorVip = this.queryVip(sqlVip, null)
        try {
            if (cursorVip != null && cursorVip.moveToFirst()) {
                do {
                    val bean = UploadVipCommonBean()
                    bean.setKey(cursorVip.getString(cursorVip.getColumnIndex("app_key")))
                    bean.setValue(cursorVip.getString(cursorVip.getColumnIndex("app_val")))
                    list.add(bean)
                } while (cursorVip.moveToNext())
            }
        } finally {
            if (cursorVip != null) {
                cursorVip.close()
            }
        }
        return list
    }

    /**
     * Stores a finished exam in app_exam_ks. insertExamKs writes a row with tag and ServerTime to
     * the user file through executeSqlAlt; insertModelKs writes a row with Mode but no tag to the
     * VIP file through executeSqlAltTwo; both flags set give one row in each file. Dates are
     * stored as yyyy-MM-dd HH:mm:ss text and a null serverTime as the text 0.
     */
    fun insertExamRecord(
        examination: Examination,
        mode: String,
        insertModelKs: Boolean,
        insertExamKs: Boolean
    ) {
        val beginDT = DateUtils.formatDate(examination.beginDT, "yyyy-MM-dd HH:mm:ss")
        val endDT = DateUtils.formatDate(examination.endDT, "yyyy-MM-dd HH:mm:ss")
        var serverTime = "0"
        if (!(examination.serverTime == null)) {
            serverTime = DateUtils.formatDate(examination.serverTime, "yyyy-MM-dd HH:mm:ss")
        }
        // A blank tag is replaced by the lowercase MD5 of examPoint, examID, userDa, beginDT and
        // endDT joined in that order, so the same exam data yields the same tag; buildExamSyncData
        // sends this tag for both additions and deletions.
        var tag = examination.tag
        if (HtmlUtils.isBlank(tag)) {
            // 生成tag
            tag =
                CryptoUtils.md5(
                    examination.examPoint.toString() + examination.examID + examination.userDa.toString() + beginDT + endDT
                )
            if (!HtmlUtils.isBlank(tag)) {
                tag = tag!!.lowercase(Locale.getDefault())
            }
        }

        if (insertExamKs) {
            val sqlKs =
                "insert into app_exam_ks (DriveType,TikuID,ExamPoint,ExamID,SortID,ExamDa,UserDa,BeginDT,EndDT,SQH,tag,ServerTime) values (?,?,?,?,?,?,?,?,?,?,?,?)"
            val argsKs = arrayOf<Any?>(
                examination.driveType,
                examination.tikuID,
                examination.examPoint,
                examination.examID,
                examination.sortID,
                examination.examDa,
                examination.userDa,
                beginDT,
                endDT,
                UserInfoDefault.getLastSQH(), tag, serverTime
            )
            this.executeSqlAlt(sqlKs, argsKs)
        }
        if (insertModelKs) {
            val sqlModeKs =
                "insert into app_exam_ks (DriveType,TikuID,ExamPoint,ExamID,SortID,ExamDa,UserDa,BeginDT,EndDT,SQH,Mode) values (?,?,?,?,?,?,?,?,?,?,?)"
            val argsModeKs = arrayOf<Any?>(
                examination.driveType,
                examination.tikuID,
                examination.examPoint,
                examination.examID,
                examination.sortID,
                examination.examDa,
                examination.userDa,
                beginDT,
                endDT,
                UserInfoDefault.getLastSQH(), mode
            )
            this.executeSqlAltTwo(sqlModeKs, argsModeKs)
        }
    }

    /**
     * Same batch handling as executeSqlBatch but on the user file through openExamDb, whose !!
     * throws when the file is missing; failures are sent with CommonUtils.submitInfo.
     */
    fun execWriteSqlBatch(sqlList: Array<String>?) {
        if (sqlList == null || sqlList.size <= 0) {
            return
        }

        this.openExamDb()!!.beginTransaction()

        val errorList: MutableList<NonNullLinkedMap<String, Any?>> = ArrayList()
        for (sql in sqlList) {
            if (HtmlUtils.isBlank(sql)) {
                continue
            }

            val trimSql = HtmlUtils.trimChar(sql, '\n')
            if (HtmlUtils.isBlank(trimSql)) {
                continue
            }
            try {
                val singleSql = trimSql.trim { it <= ' ' }
                val noBarSql = singleSql!!.replace("\\(".toRegex(), "")

                if (noBarSql!!.lowercase(Locale.getDefault()).startsWith("select")) { //查询语句
                    this.openExamDb()!!.rawQuery(trimSql, null).close()
                } else if (noBarSql!!.lowercase(Locale.getDefault()).startsWith("update ") || noBarSql!!.lowercase(Locale.getDefault())
                        .startsWith("insert ") || noBarSql!!.lowercase(Locale.getDefault())
                        .startsWith("delete ") || noBarSql!!.lowercase(Locale.getDefault())
                        .startsWith("alter ") || noBarSql!!.lowercase(Locale.getDefault())
                        .startsWith("create ") || noBarSql!!.lowercase(Locale.getDefault())
                        .startsWith("drop ") || noBarSql!!.lowercase(Locale.getDefault()).startsWith("replace ")
                ) { //更新语句；插入语句
                    this.openExamDb()!!.execSQL(trimSql)
                }
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()

                val errorInfo = NonNullLinkedMap<String, Any?>()
                errorInfo.put("sql", trimSql)
                errorInfo.put("error", ex.message)
                if (!HtmlUtils.isBlank(ex.message)) {
                    if (!ex.message!!.contains("code 0 SQLITE_OK")) { //success
                        errorList.add(errorInfo)
                    }
                }
            }
        }
        this.openExamDb()!!.setTransactionSuccessful()
        if (this.openExamDb()!!.inTransaction()) {
            this.openExamDb()!!.endTransaction()
        }

        if (errorList.size > 0) {
            try {
                // The text is built with embedded newlines and indentation and then passed through
                // trimIndent, which removes the common leading spaces and the blank first and last
                // lines.
                val info =
                    ("\n                \n                " + "【热更新失败：" + errorList.size + "条sql】\n"
                            + "                " + "【更新文件：" + AppConfig2.shareUrl + "】\n"
                            + "                " + "【失败信息：" + JsonUtils.toJson(errorList) + "】\n"
                            + "                ").trimIndent()

                CommonUtils.submitInfo(info)
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Returns the app_pca rows for a fixed list of fifteen codes; the CASE ordering makes the
     * result follow the order of arr rather than table order. A code absent from the table simply
     * does not appear, and read errors are swallowed, leaving the rows read so far.
     */
    @SuppressLint("Range")
    fun queryPcaList(): List<PCA> {
        val pcaList: MutableList<PCA> = ArrayList()
        val arr = "11, 31, 4401, 4403, 3201, 3301, 3701, 12, 6101, 50, 5101, 4201, 4301, 5301, 5201"

        val sql =
            "SELECT * FROM app_pca WHERE PCA IN (" + arr + ") ORDER BY CASE PCA " +
                    " WHEN 11 THEN 0 " +
                    " WHEN 31 THEN 1 " +
                    " WHEN 4401 THEN 2 " +
                    " WHEN 4403 THEN 3 " +
                    " WHEN 3201 THEN 4 " +
                    " WHEN 3301 THEN 5 " +
                    " WHEN 3701 THEN 6 " +
                    " WHEN 12 THEN 7 " +
                    " WHEN 6101 THEN 8 " +
                    " WHEN 50 THEN 9 " +
                    " WHEN 5101 THEN 10 " +
                    " WHEN 4201 THEN 11 " +
                    " WHEN 4301 THEN 12 " +
                    " WHEN 5301 THEN 13 " +
                    " WHEN 5201 THEN 14 " +
                    "END"
        val cursor = queryBase(sql, null)
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        pcaList.add(cursor.toPca())
                    } while (cursor.moveToNext())
                }
            } catch (_: Exception) {
            } finally {
                cursor.close()
            }
        }
        return pcaList
    }

    /**
     * Returns the first app_pca row whose PCA equals pcaStr, bound as a parameter, or null when no
     * row matches or the read fails.
     */
    @SuppressLint("Range")
    fun queryPca(pcaStr: String): PCA? {
        val sql = "select * from app_pca where PCA=?"
        val cursor = queryBase(sql, arrayOf(pcaStr))
        var pca: PCA? = null
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    pca = cursor.toPca()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        return pca
    }

    /**
     * Maps BaseID to the answered record for the given questions. One '?' is built per item and
     * the IDs are bound in the same order. With vip set and a mode given the VIP file is read; vip
     * without a mode falls back to the user file. A BaseID with several rows keeps the last one
     * read, and an empty list matches nothing.
     */
    @SuppressLint("Range")
    fun queryExamRecords(
        carType: CarType,
        subjectType: SubjectType,
        examDataList: ArrayList<ExamData>,
        vip: Boolean,
        mode: String
    ): HashMap<String, ExamRecord> {
        val map = HashMap<String, ExamRecord>()
        val baseIds = examDataList.map { it.baseId.toString() }
        val baseIdArr = baseIds.joinToString(",") { "?" }

        val sql =
            "select * from app_exam_lx where UserDa != '' and SQH=" + UserInfoDefault.getLastSQH() + " and DriveType='" + carType.name + "' and TikuID='" + subjectType.name + "' and BaseID in (" + baseIdArr + ")"
        // baseIds + mode appends the mode after the IDs, matching the Mode placeholder that
        // follows the IN list.
        val cursor: Cursor? = if (vip && !TextUtils.isEmpty(mode)) {
            queryVip(
                "$sql and Mode = ?", (baseIds + mode).toTypedArray()
            )
        } else {
            queryUser(sql, baseIds.toTypedArray())
        }
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        val examRecord = ExamRecord()
                        examRecord.BaseID = cursor.getString(cursor.getColumnIndex("BaseID"))
                        examRecord.BaseDa = cursor.getString(cursor.getColumnIndex("BaseDa"))
                        examRecord.UserDa = cursor.getString(cursor.getColumnIndex("UserDa"))
                        map[examRecord.BaseID] = examRecord
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        return map
    }

    /**
     * Returns the current user's active app_exam_ctj entries (Status = 1) as base questions;
     * sortId 0 means every chapter, any other value adds a SortID filter. The collected BaseIDs
     * are bound as parameters into the base query under the PCA condition, so IDs no longer in the
     * base file or outside the condition drop out, and the result follows the base table's order.
     */
    @SuppressLint("Range")
    fun queryExamDataList(
        carType: CarType,
        subjectType: SubjectType,
        sortId: Int
    ): ArrayList<ExamData> {
        val list = ArrayList<ExamData>()

        val baseIds = ArrayList<String>()
        var sql = ("select BaseID from app_exam_ctj where "
                + "Status = 1"
                + " and TikuID = '" + subjectType.name + "'"
                + " and DriveType = '" + carType.name + "'"
                + " and SQH = " + UserInfoDefault.getLastSQH())
        if (sortId != 0) {
            sql += " and SortID = " + sortId
        }
        var cursor = queryUser(sql, null)
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        val baseId = cursor.getString(cursor.getColumnIndex("BaseID"))
                        baseIds.add(baseId)
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        sql = ("select BaseID,SortID,da from app_exam_base where "
                + "TikuID like '%" + subjectType.name + "%'"
                + " and DriveType like '%" + carType.name + "%'"
                + " and (" + buildPcaCondition(null) + ")")
        sql += " AND baseId in (" + baseIds.joinToString(",") { "?" } + ")"
        cursor = queryBase(sql, baseIds.toTypedArray())
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        val yaData = ExamData()
                        yaData.baseId =
                            cursor.getString(cursor.getColumnIndex("BaseID"))
                        yaData.sortId = cursor.getInt(cursor.getColumnIndex("SortID"))
                        yaData.da = cursor.getString(cursor.getColumnIndex("da"))
                        list.add(yaData)
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        return list
    }

    /**
     * Maps each BaseID of the list to its integer PCA value from the base file; IDs absent from
     * that file get no entry.
     */
    @SuppressLint("Range")
    fun mapPcaByBaseIds(examDataList: ArrayList<ExamData>): HashMap<String, Int> {
        val pcaMap = HashMap<String, Int>()

        val baseIds = examDataList.map { it.baseId.toString() }
        val baseIdArr = baseIds.joinToString(",") { "?" }

        val sql =
            "select BaseID,PCA from app_exam_base where BaseID in (" + baseIdArr + ")"
        val cursor = queryBase(sql, baseIds.toTypedArray())
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        val baseId = cursor.getString(cursor.getColumnIndex("BaseID"))
                        val PCA = cursor.getInt(cursor.getColumnIndex("PCA"))
                        pcaMap[baseId] = PCA
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        return pcaMap
    }

    /**
     * Lists messages of one type visible to the current user: rows with sqh 0 match every user,
     * other rows only the current SQH. A non-empty searchStr is matched as a substring of title,
     * content, url or detailurl, where % and _ still act as LIKE wildcards. Rows come newest edt
     * first, compared as text.
     */
    @SuppressLint("Range")
    fun queryMessages(type: Int, searchStr: String): List<MsgBean> {
        val list = ArrayList<MsgBean>()
        // Single quotes are doubled so the search text stays inside the SQL string literal
        val keyword = searchStr.replace("'", "''")
        val searchSql = " and (title like '%" + keyword + "%' or content like '%" + keyword +
                "%' or url like '%" + keyword + "%' or detailurl like '%" + keyword + "%')"
        val sql = "select *  from app_message where type = " + type +
                " and (sqh = 0 or sqh = " + UserInfoDefault.getLastSQH() + ")" +
                (if (TextUtils.isEmpty(searchStr)) "" else searchSql) +
                " order by edt desc"
        // Logs the full statement, search text included, at error level under the tag sqlll.
        Log.e("sqlll", sql)
        val cursor = queryUser(sql, null)
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        val bean = MsgBean()
                        bean.id = cursor.getInt(cursor.getColumnIndex("id"))
                        bean.sqh = cursor.getInt(cursor.getColumnIndex("sqh"))
                        bean.code = cursor.getString(cursor.getColumnIndex("code"))
                        bean.title = cursor.getString(cursor.getColumnIndex("title"))
                        bean.content = cursor.getString(cursor.getColumnIndex("content"))
                        bean.image = cursor.getString(cursor.getColumnIndex("image"))
                        bean.url = cursor.getString(cursor.getColumnIndex("url"))
                        bean.type = cursor.getInt(cursor.getColumnIndex("type"))
                        bean.status = cursor.getInt(cursor.getColumnIndex("status"))
                        bean.cdt = cursor.getString(cursor.getColumnIndex("cdt"))
                        bean.edt = cursor.getString(cursor.getColumnIndex("edt"))
                        bean.icon = cursor.getString(cursor.getColumnIndex("icon"))
                        bean.showDetail = cursor.getString(cursor.getColumnIndex("showDetail"))
                        bean.detailurl = cursor.getString(cursor.getColumnIndex("detailurl"))
                        bean.imageW = cursor.getInt(cursor.getColumnIndex("imageW"))
                        bean.imageH = cursor.getInt(cursor.getColumnIndex("imageH"))
                        list.add(bean)
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        return list
    }

    /**
     * Returns the app_exam_fx rows of type 3 for one baseId, ordered by taxi. The outer catch
     * turns any failure into the list read so far.
     */
    @SuppressLint("Range")
    fun queryAnalysisByBaseId(baseId: String): List<ExamAnalysis> {
        val list = ArrayList<ExamAnalysis>()
        try {
            val sql =
                "select * from app_exam_fx where type = 3 and baseId = ? order by taxi asc"
            val cursor = queryBase(sql, arrayOf(baseId))
            try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    list.add(
                        ExamAnalysis(
                            cursor.getLong(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("baseId")),
                            cursor.getString(cursor.getColumnIndex("content")),
                            cursor.getInt(cursor.getColumnIndex("userSQH")),
                            cursor.getString(cursor.getColumnIndex("userNick")),
                            cursor.getString(cursor.getColumnIndex("userPhoto")),
                            cursor.getInt(cursor.getColumnIndex("taxi")),
                            cursor.getInt(cursor.getColumnIndex("type"))
                        )
                    )
                } while (cursor.moveToNext())
                cursor.close()
            }
            } finally {
                cursor?.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * Reads every app_exam_img row of the base file as tp, url and hdurl; failures are printed and
     * the rows read so far returned.
     */
    @SuppressLint("Range")
    fun queryExamImages(): ArrayList<ExamHDImageBean> {
        val list = ArrayList<ExamHDImageBean>()
        try {
            val cursor = queryBase("select * from app_exam_img", null)
            try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    list.add(
                        ExamHDImageBean(
                            cursor.getString(cursor.getColumnIndex("tp")),
                            cursor.getString(cursor.getColumnIndex("url")),
                            cursor.getString(cursor.getColumnIndex("hdurl"))
                        )
                    )
                } while (cursor.moveToNext())
                cursor.close()
            }
            } finally {
                cursor?.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * Counts the current user's finished exams (Status = 1) in the user file. Car and subject are
     * matched as substrings with LIKE, whereas the other app_exam_ks queries here that filter by
     * car and subject compare with =.
     */
    @SuppressLint("Range")
    fun countKsByCarAndSubject(car: CarType, subject: SubjectType): Int {
        val sql = ("select count(*) "
                + "from app_exam_ks"
                + " where Status = 1"
                + " and TikuID like '%" + subject.name + "%'"
                + " and DriveType like '%" + car.name + "%'"
                + " and SQH = " + UserInfoDefault.getLastSQH())
        val cursor = queryUser(sql, null)
        var size = 0
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    size = cursor.getInt(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        return size
    }

    /**
     * Counts every app_exam_ks row in the user file, for all users and statuses; 0 when the file
     * is missing or the query fails.
     */
    @SuppressLint("Range")
    fun countKsRecords(): Int {
        val sql = "select count(*) from app_exam_ks"
        val cursor = queryUser(sql, null)
        var size = 0
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    size = cursor.getInt(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        return size
    }

    /**
     * Stores into the user file's app_kv (vip = false).
     */
    fun saveAppKv(appKv: AppKv) {
        upsertAppKv(appKv, false)
    }

    /**
     * Wraps key and value in an AppKv with no expiry, which upsertAppKv then sets one hundred
     * years ahead.
     */
    fun putAppKvString(key: String, value: String?) {
        val appKv = AppKv()
        appKv.appKey = key
        appKv.appVal = value
        saveAppKv(appKv)
    }

    /**
     * Like putAppKvString, but vip picks the VIP file instead of the user file.
     */
    fun putAppKvStringMode(key: String, value: String?, vip: Boolean) {
        val appKv = AppKv()
        appKv.appKey = key
        appKv.appVal = value
        upsertAppKv(appKv, vip)
    }

    /**
     * Stores the JSON produced by JsonUtils.toJson; the operate-time helpers below store Long
     * timestamps this way, and getKvObject reads such values back with Gson. A serialisation error
     * is printed and nothing is written.
     */
    fun putAppKvObject(key: String, any: Any?) {
        try {
            val value: String = JsonUtils.toJson(any)
            val appKv = AppKv()
            appKv.appKey = key
            appKv.appVal = value
            saveAppKv(appKv)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same as putAppKvObject with the target file chosen by vip.
     */
    fun putAppKvObjectMode(key: String, any: Any?, vip: Boolean) {
        try {
            val value: String = JsonUtils.toJson(any)
            val appKv = AppKv()
            appKv.appKey = key
            appKv.appVal = value
            upsertAppKv(appKv, vip)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Insert or update of app_kv by app_key in the user file, or the VIP file when vip is set; the
     * existing id is looked up first and 0 means none. A null appExp is set on the passed object
     * to one hundred years from now before writing. Expiry and timestamps are spliced into the SQL
     * as epoch-millisecond numbers while key and value are bound; an update keeps app_cdt and
     * refreshes app_udt.
     */
    @SuppressLint("Range")
    fun upsertAppKv(appKv: AppKv, vip: Boolean) {
        val sql = StringBuffer()
        sql.append("select id from app_kv ")
        sql.append(" where app_key=?")
        val keyArgs = arrayOf(appKv.appKey.toString())
        var cursor: Cursor? = null
        cursor = if (vip) {
            queryVip(sql.toString(), keyArgs)
        } else {
            queryUser(sql.toString(), keyArgs)
        }
        var id = 0
        if (cursor != null) {
            try {
                // Only the first row's id is used when several rows share the key.
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    id = cursor.getInt(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }

        if (appKv.appExp == null) {
            val ca = Calendar.getInstance()
            ca.add(Calendar.YEAR, 100)
            appKv.appExp = ca.time
        }

        val time = Date().time
        if (id == 0) {
            val sql2 =
                "insert into app_kv (app_key,app_val,app_exp,app_cdt,app_udt) values(?,?," + appKv.appExp!!.time + "," + time + "," + time + ")"
            if (vip) {
                executeSqlAltTwo(sql2, arrayOf<Any?>(appKv.appKey, appKv.appVal))
            } else {
                executeSqlAlt(sql2, arrayOf<Any?>(appKv.appKey, appKv.appVal))
            }
        } else {
            val sql2 = "update app_kv set app_val = ?," +
                    "app_exp = " + appKv.appExp!!.time.toString() + " ," +
                    "app_udt = " + time.toString() +
                    " where id = ?"
            if (vip) {
                executeSqlAltTwo(sql2, arrayOf<Any?>(appKv.appVal, id))
            } else {
                executeSqlAlt(sql2, arrayOf<Any?>(appKv.appVal, id))
            }
        }
    }

    /**
     * Write helper for the VIP file: blank SQL is ignored, a null argument array uses the plain
     * execSQL overload, a missing file makes the call a no-op, and any exception goes to
     * logSqlError instead of being thrown.
     */
    fun executeSqlAltTwo(sql: String?, objArr: Array<Any?>?) {
        if (HtmlUtils.isBlank(sql)) {
            return
        }
        try {
            if (objArr != null) {
                val db = openKvDb()
                db?.execSQL(sql, objArr)
            } else {
                val db = openKvDb()
                db?.execSQL(sql)
            }
        } catch (e: Exception) {
            logSqlError(sql!!, e)
        }
    }

    /**
     * Same contract as executeSqlAltTwo, on the user file through openExamDb.
     */
    fun executeSqlAlt(sql: String?, objArr: Array<Any?>?) {
        if (HtmlUtils.isBlank(sql)) {
            return
        }
        try {
            if (objArr != null) {
                val db = openExamDb()
                db?.execSQL(sql, objArr)
            } else {
                val db = openExamDb()
                db?.execSQL(sql)
            }
        } catch (e: Exception) {
            logSqlError(sql!!, e)
        }
    }

    /**
     * Same contract on the base file through openDatabase; upsertBaseAppKv writes through it.
     */
    fun executeSql(sql: String?, objArr: Array<Any?>?) {
        if (HtmlUtils.isBlank(sql)) {
            return
        }
        try {
            if (objArr != null) {
                val db = openDatabase()
                db?.execSQL(sql, objArr)
            } else {
                val db = openDatabase()
                db?.execSQL(sql)
            }
        } catch (e: Exception) {
            logSqlError(sql!!, e)
        }
    }

    /**
     * Insert or update on the base file's app_kv, which uses strKey, strVal and udt columns rather
     * than the app_key and app_val columns of the user and VIP app_kv. udt is spliced in as epoch
     * milliseconds; key and value are bound.
     */
    fun upsertBaseAppKv(baseAppKv: BaseAppKv) {
        val sql = StringBuffer()
        sql.append("select strKey from app_kv ")
        sql.append(" where strKey=?")
        var cursor: Cursor? = null
        cursor = queryBase(sql.toString(), arrayOf(baseAppKv.strKey.toString()))
        var isExists = false
        if (cursor != null) {
            try {
                if (cursor.count > 0) {
                    isExists = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        val time = Date().time
        if (!isExists) {
            val sql2 =
                "insert into app_kv (strKey,strVal,udt) values(?,?," + time + ")"
            executeSql(sql2, arrayOf<Any?>(baseAppKv.strKey, baseAppKv.strVal))
        } else {
            val sql2 = "update app_kv set strVal = ?," +
                    "udt = " + time + " where strKey = ?"
            executeSql(sql2, arrayOf<Any?>(baseAppKv.strVal, baseAppKv.strKey))
        }
    }

    /**
     * 查找匹配当前标准的考试规则
     */
    fun findExamRule(carType: CarType, subjectType: SubjectType): ExamRuleBean? {
        // Candidate codes are the configured PCA, or "0" when none, plus its first two characters
        // when it is longer than two: "123456" gives ["123456", "12"]. A rule matches when its tk
        // list holds the subject name, its cx list the car name and its pca list any candidate;
        // forEach does not stop early, so the last matching rule in file order wins.
        val pcaString = if (AppConfig2.getPCA() == null) "0" else AppConfig2.getPCA().pca.toString()

        // 完整地区码与省级前两位都参与匹配
        val pcaList = if (pcaString.length > 2) {
            arrayListOf(pcaString, pcaString.substring(0, 2))
        } else {
            arrayListOf(pcaString)
        }

        var bean: ExamRuleBean? = null

        try {
            val ruleList = JsonUtils.fromJson(
                    FileUtils.getTextFromRaw(GarmetroApplication.getAppContext(), R.raw.rules, "utf-8"),
                    object : TypeToken<List<ExamRuleBean>>() {}) as List<ExamRuleBean>

            // 遍历规则list
            ruleList.forEach { examRuleBean ->
                if (isInGroup(examRuleBean.tk, subjectType.name) && isInGroup(examRuleBean.cx, carType.name)) {
                    pcaList.forEach { pca ->
                        if (isInGroup(examRuleBean.pca, pca)) {
                            bean = examRuleBean
                        }
                    }
                }
            }

            // Fallback pass: with no regional match, the last rule for this car and subject whose
            // pca list contains "0" is used. Null is returned when neither pass matches or the
            // rules JSON fails to load.
            if (bean == null) {
                // 遍历规则list
                ruleList.forEach { examRuleBean ->
                    if (isInGroup(examRuleBean.tk, subjectType.name) && isInGroup(examRuleBean.cx, carType.name)) {
                        if (isInGroup(examRuleBean.pca, "0")) {
                            bean = examRuleBean
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return bean
    }

    /**
     * 通过城市名查询pca
     */
    fun findPcaByCityName(name: String): PCA {
        // Never returns null: an empty PCA() comes back when the stripped name is blank, no row
        // matches or the read fails.
        val cityName = CommonUtils.stripSuffix(name)
        var pca = PCA()

        if (HtmlUtils.isBlank(cityName)) {
            return pca
        }

        // For the four names in the first branch any Layer is accepted; every other name must
        // match a row with Layer = 2. Only the first row is used.
        val cursor = when (cityName) {
            "北京", "天津", "上海", "重庆" -> "SELECT * FROM app_pca WHERE DiquName = ?"
            else -> "SELECT * FROM app_pca WHERE DiquName = ? and Layer=2"
        }.let {
            queryBase(it, arrayOf(cityName))
        }
        cursor?.apply {
            // use closes the cursor even when moveToFirst or toPca throws inside the block.
            use {
                try {
                    if (it.moveToFirst()) {
                        pca = it.toPca()
                    }
                } catch (e: Exception) {
                    // 查询失败时返回空的PCA
                }
            }
        }

        return pca
    }

    /**
     * 存键值对数据
     */
    fun saveKeyValue(key: String, value: String) {
        // Stores into the base file's app_kv through upsertBaseAppKv, not into the user key-value
        // table.
        BaseAppKv().apply {
            strKey = key
            strVal = value
            instance.upsertBaseAppKv(this)
        }
    }

    /**
     * 高频错题（标识给用户时使用）
     *
     * @param context
     * @param carType
     * @param subjectType
     */
    fun getHighRateWrongAnswer(context: Context,
                                carType: CarType, subjectType: SubjectType): String? {
        // Reads the bundled high-rate JSON from assets and returns the value of the first data key
        // that contains both the car and the subject enum names as substrings. Returns null when
        // the asset is empty, does not parse, holds no such key or has data of another type.
        val str = FileUtils.getTextFromAssets(context, "high_rate/ybjk_high_rate_wrong.json")
        if (TextUtils.isEmpty(str)) {
            return null
        }

        val bean = JsonUtils.fromJson(str, HighRateBean::class.java)
        bean ?: return null

        // Gson parses untyped JSON objects into LinkedTreeMap, which keeps the key order of the
        // file, so the first matching key in the JSON wins; a failed cast is caught and ends in
        // null.
        try {
            (bean.data as LinkedTreeMap<*, *>).forEach {
                if (it.key != null) {
                    val k = it.key.toString()
                    if (k.contains(carType.name) && k.contains(subjectType.name)) {
                        return it.value as String?
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * 查询用户标识（用户选择的地区）下的题目数量（包括考试与练习）
     */
    fun countExamsByUserPca(car: CarType, subjectType: SubjectType): Int {
        // Counts base questions of one car and subject for the user_pca key in the user file's
        // app_kv. Unlike buildPcaCondition, pca = 0 rows are not added when a code is set: "1234"
        // gives pca = 12 or pca like '1234%', and only an unset or one-character value counts the
        // pca = 0 rows.
        var sql = "select count(1) from app_exam_base where TikuID like '%${subjectType.name}%' and DriveType like '%${car.name}%'"

        // A missing user_pca falls back to the country-wide count.
        val pca = getKvValue("user_pca", null) ?: ""

        // 根据自定义地区获取地区sql
        val pcaSql = when {
            pca.length == 2 -> {
                "pca = $pca"
            }
            pca.length > 2 -> {
                "pca = ${pca.substring(0, 2)} or pca like '$pca%'"
            }
            else -> {
                "pca = 0"
            }
        }

        sql += " and ($pcaSql)"

        val cursor = queryBase(sql, null)
        cursor?.apply {
            use {
                // return inside use leaves both the lambda and the function, with use still
                // closing the cursor first; a failed count returns 0.
                return try {
                    if (it.moveToFirst()) {
                        it.getInt(0)
                    } else 0
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }
            }
        }

        return 0
    }

    /**
     * isClick is true, so an existing row takes both status and edt from the bean.
     */
    fun markMessageRead(bean: MsgBean?) {
        saveMessage(bean, true)
    }

    /**
     * 获取考试数据
     *
     * @param carType 驾照类型枚举
     * @param subjectType 资料类型枚举
     * @param examRule 考试规则
     * @param isPractice 是否是练习 ，影响是否排除最近刷过的题
     */
    fun getExamPaperData(carType: CarType, subjectType: SubjectType, examRule: ExamRuleBean, isPractice: Boolean): ArrayList<ExamData> {
        // Builds a paper from an exam rule: the rule's SQL template is filled in and run, its rows
        // are split by tx, and each of the three groups is topped up with random questions until
        // it reaches the rule's count.
        val items = ArrayList<ExamData>()
        val pca = AppConfig2.getPCA()
        val pcaStr = pca?.pca?.toString() ?: ""

        //处理{notInBaseid}
        var sql = examRule.sql
        val rule = examRule.rule
        val pdtcount = rule.pdt
        val xztcount = rule.xzt
        val dxtcount = rule.dxt
        val pdtfen = rule.pdtfen
        val xztfen = rule.xztfen
        val dxtfen = rule.dxtfen
        // {pca} becomes the configured code text (empty when none), {cx} and {tk} the enum names,
        // and {notInBaseid} an exclusion of the questions of the last ten finished exams in
        // practice mode or nothing otherwise. With no recent exams the clause is not in() and
        // excludes nothing.
        if (!sql.isNullOrBlank()) {
            sql = sql.replace("{pca}", pcaStr)
            sql = sql.replace("{cx}", carType.name)
            sql = sql.replace("{tk}", subjectType.name)

            sql = (if (isPractice) {
                sql.replace("{notInBaseid}", "and baseId not in(" + getRecentExamIds(carType, subjectType) + ")")
            } else {
                sql.replace("{notInBaseid}", "")
            })
        }

        //从sqlite中查出符合条件的题目列表
        var cursor: Cursor? = null
        var baseList = ArrayList<ExamData>()
        // The template's result must expose columns baseid, sortid, da, tx and fen.
        cursor = queryBase(sql, null)
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        val item = ExamData()
                        item.baseId = cursor.getString(cursor.getColumnIndex("baseid"))
                        item.sortId = cursor.getInt(cursor.getColumnIndex("sortid"))
                        item.da = cursor.getString(cursor.getColumnIndex("da"))
                        item.tx = cursor.getInt(cursor.getColumnIndex("tx"))
                        item.fen = BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("fen")))
                        baseList.add(item)
                    } while (cursor.moveToNext())
                }
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            } finally {
                cursor.close()
            }
        }

        val pdtBaseList = ArrayList<ExamData>()
        val xztBaseList = ArrayList<ExamData>()
        val dxtBaseList = ArrayList<ExamData>()
        var pdtNeed = 0 //已经有几道题
        var xztNeed = 0
        var dxtNeed = 0
        // Rows with a tx other than 1, 2 or 3 fall into no group and are left out of the paper.
        baseList.forEach {
            when (it.tx) {
                1 -> {
                    pdtNeed++
                    pdtBaseList.add(it)
                }
                2 -> {
                    xztNeed++
                    xztBaseList.add(it)
                }
                3 -> {
                    dxtNeed++
                    dxtBaseList.add(it)
                }
            }
        }

        //计算题目数量
        pdtNeed = pdtcount - pdtNeed
        // Need is the rule count minus what the template supplied. Example: pdt = 40 and 25
        // template rows with tx 1 give 15 random tx-1 questions. A template returning more than
        // the count is not trimmed; the need is negative and nothing is added.
        xztNeed = xztcount - xztNeed
        dxtNeed = dxtcount - dxtNeed

        //取随机试题
        if (pdtNeed > 0) {
            // Random picks exclude only questions already in the same tx group, not the
            // recent-exam IDs, and use the rule's fen for that group; a fen of 0 keeps
            // pickRandomBasesWithScore's default.
            pdtBaseList.addAll(pickRandomBasesWithScore(carType, subjectType, 1, pdtBaseList, pdtNeed, pdtfen))
        }
        if (xztNeed > 0) {
            xztBaseList.addAll(pickRandomBasesWithScore(carType, subjectType, 2, xztBaseList, xztNeed, xztfen))
        }
        if (dxtNeed > 0) {
            dxtBaseList.addAll(pickRandomBasesWithScore(carType, subjectType, 3, dxtBaseList, dxtNeed, dxtfen))
        }

        // The paper lists every tx-1 question first, then tx 2, then tx 3.
        items.addAll(pdtBaseList)
        items.addAll(xztBaseList)
        items.addAll(dxtBaseList)

        return items
    }

    /**
     * 查询地区（城市）下的题目数量（包括考试与练习）
     */
    fun countExamsByPca(pca: String, car: CarType, subjectType: SubjectType): Int {
        // 根据自定义地区获取地区sql
        val pcaSql = when {
            pca.length == 2 -> {
                "pca = $pca"
            }
            pca.length > 2 -> {
                "pca = ${pca.substring(0, 2)} or pca like '$pca%'"
            }
            else -> {
                "pca = 0"
            }
        }

        var sql = "select count(1) from app_exam_base where TikuID like '%${subjectType.name}%' and DriveType like '%${car.name}%' and ($pcaSql)"

        val cursor = queryBase(sql, null)
        cursor?.apply {
            use {
                return try {
                    if (it.moveToFirst()) {
                        it.getInt(0)
                    } else 0
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }
            }
        }

        return 0
    }

    /**
     * 保存消息
     */
    fun saveMessage(msgBean: MsgBean?, isClick: Boolean) {
        // Upserts a message keyed by code in the user file; a null bean or empty code is ignored.
        // For an existing row, isClick also copies status, otherwise only edt changes. A new row
        // gets the thirteen listed columns, without imageW and imageH.
        if (msgBean == null || TextUtils.isEmpty(msgBean.code)) {
            return
        }
        val cursor = queryUser("select * from app_message where code = ?", arrayOf(msgBean.code.toString()))
        if (cursor != null) {
            if (cursor.count > 0) {
                // 如果存在,则更新数据
                if (isClick) {
                    val arg1 = arrayOf<Any?>(msgBean.status, msgBean.edt, msgBean.code)
                    executeSqlAlt("update app_message set status = ?, edt = ? where code=?", arg1)
                } else {
                    val arg1 = arrayOf<Any?>(msgBean.edt, msgBean.code)
                    executeSqlAlt("update app_message set edt = ? where code=?", arg1)
                }
            } else {
                // 新增一条数据
                val arg1 = arrayOf<Any?>(msgBean.sqh, msgBean.code, msgBean.title, msgBean.content,
                        msgBean.image, msgBean.url, msgBean.type, msgBean.status, msgBean.cdt,
                        msgBean.edt, msgBean.icon, msgBean.showDetail, msgBean.detailurl)
                executeSqlAlt("insert into app_message (sqh,code,title,content,image,url,type,status,cdt,edt,icon,showDetail,detailurl) values(?,?,?,?,?,?,?,?,?,?,?,?,?)", arg1)
            }
            // The cursor serves only for its row count and is closed after the write; a null
            // cursor means nothing is written.
            cursor.close()
        }
    }

    /**
     * 获取收藏题目
     *
     * @param carType
     * @param subjectType
     * @param sortId
     */
    fun listCollectedBases(carType: CarType, subjectType: SubjectType, sortId: Int): ArrayList<ExamData> {
        // Returns the current user's active collected questions (Status = 1), limited to one
        // chapter when sortId is non-zero, as base rows under the PCA condition; IDs absent from
        // the base file drop out and the result follows base table order.
        val list = ArrayList<ExamData>()
        var builder = StringBuilder("select BaseID from app_exam_collect where Status = 1 and TikuID = '${subjectType.name}' and DriveType = '${carType.name}' and SQH = ${UserInfoDefault.getLastSQH()}")
        if (sortId != 0) {
            builder.append(" and SortID = $sortId")
        }
        var cursor = queryUser(builder.toString(), null)
        var collectIds = StringBuilder("")
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        collectIds.append("'" + cursor.getString(cursor.getColumnIndex("BaseID")) + "',")
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        if (collectIds.isNotEmpty()) {
            collectIds = collectIds.deleteCharAt(collectIds.length - 1)
        }

        var sql = "select BaseID,SortID,da from app_exam_base where TikuID like '%${subjectType.name}%' and DriveType like '%${carType.name}%' and (${buildPcaCondition(null)}) AND baseId in (" + collectIds.toString() + ")"
        cursor = queryBase(sql, null)
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        val item = ExamData()
                        item.baseId = cursor.getString(cursor.getColumnIndex("BaseID"))
                        item.sortId = cursor.getInt(cursor.getColumnIndex("SortID"))
                        item.da = cursor.getString(cursor.getColumnIndex("da"))
                        list.add(item)
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }

        return list
    }

    /**
     * Returns the content of the first type-1 app_exam_fx row for baseId, or null for a blank id
     * or no row. baseId is placed between quotes as given.
     */
    fun getExamAnalysis(baseId: String?): String? {
        if (baseId.isNullOrBlank()) {
            return null
        }

        val cursor = queryBase("select content from app_exam_fx where BaseID = '$baseId' and type = 1", null)
        cursor?.apply {
            use {
                return if (it.moveToFirst()) {
                    it.getString(it.getColumnIndex("content"))
                } else null
            }
        }

        return null
    }

    /**
     * 保存图片消息（只保存图片大小）
     */
    fun saveMessageWithImage(msgBean: MsgBean?) {
        // Like saveMessage, except a message whose title, content and image are all empty is
        // ignored; an existing row only gets imageW and imageH, and a new row is inserted with all
        // fifteen columns including the sizes.
        if (msgBean == null || TextUtils.isEmpty(msgBean.code)) {
            return
        }
        if (TextUtils.isEmpty(msgBean.title) && TextUtils.isEmpty(msgBean.content) && TextUtils.isEmpty(msgBean.image)) {
            return
        }
        val cursor = queryUser("select * from app_message where code = ?", arrayOf(msgBean.code.toString()))
        if (cursor != null) {
            if (cursor.count > 0) {
                // 如果存在,则更新数据
                val arg1 = arrayOf<Any?>(msgBean.imageW, msgBean.imageH, msgBean.code)
                executeSqlAlt("update app_message set imageW = ?, imageH = ? where code=?", arg1)
            } else {
                // 新增一条数据
                val args = arrayOf<Any?>(msgBean.sqh, msgBean.code, msgBean.title, msgBean.content,
                        msgBean.image, msgBean.url, msgBean.type, msgBean.status, msgBean.cdt,
                        msgBean.edt, msgBean.icon, msgBean.showDetail, msgBean.detailurl, msgBean.imageW, msgBean.imageH)
                executeSqlAlt("insert into app_message (sqh,code,title,content,image,url,type,status,cdt,edt,icon,showDetail,detailurl,imageW,imageH) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", args)
            }
            cursor.close()
        }
    }

    /**
     * Lists every question of a car and subject under the PCA condition, ordered by chapter and
     * then TAXI.
     */
    fun getAllExams(carType: CarType, subjectType: SubjectType): ArrayList<ExamData> {
        val list = ArrayList<ExamData>()

        var sql = "select BaseID,SortID,da from app_exam_base where TikuID like '%${subjectType.name}%' and DriveType like '%${carType.name}%' and(${buildPcaCondition(null)})"

        sql += " order by sortID ASC,TAXI ASC"

        val cursor = queryBase(sql, null)
        cursor?.apply {
            use {
                try {
                    if (it.moveToFirst()) {
                        do {
                            val item = ExamData()
                            item.baseId = it.getString(it.getColumnIndex("BaseID"))
                            item.sortId = it.getInt(it.getColumnIndex("SortID"))
                            item.da = it.getString(it.getColumnIndex("da"))
                            list.add(item)
                        } while (it.moveToNext())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        return list
    }

    /**
     * 查询题库下所有题目数量
     */
    fun countExams(carType: CarType, subjectType: SubjectType): Int {
        // Total under the PCA condition; loadSpecialStats subtracts countExamBases from it for the
        // unanswered entry.
        var sql = "select count(1) from app_exam_base where TikuID like '%${subjectType.name}%' and DriveType like '%${carType.name}%' AND (${buildPcaCondition(null)})"

        val cursor = queryBase(sql, null)
        cursor?.apply {
            use {
                return try {
                    if (it.moveToFirst()) {
                        it.getInt(0)
                    } else 0
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }
            }
        }

        return 0
    }

    /**
     * Inserts only when isCollected finds no Status = 1 row; a row for the same question with
     * Status 2 is not reused, so a new row is added. Status and ServerTime are omitted and take
     * the column defaults.
     */
    fun addToCollect(carType: CarType, subjectType: SubjectType, examData: ExamData) {
        val baseId = examData.baseId
        val collected = isCollected(carType, subjectType, baseId)
        if (!collected) {
            val sql = "insert into app_exam_collect (SQH,DriveType,TikuID,SortID,BaseID,DT) values(?,?,?,?,?,?)"
            executeSqlAlt(sql, arrayOf<Any?>(UserInfoDefault.getLastSQH(), carType.name, subjectType.name, examData.sortId, examData.baseId, Date().time))
        }
    }

    /**
     * Keeps app_exam_ctj counters for one answer, keyed by SQH, car, subject and BaseID.
     * answerStatus -1 on a new question inserts ErrCount 1 and RightCount 0; a first answer with
     * any other status writes nothing. On an existing row -1 adds to ErrCount and resets
     * RightCount, 1 adds to RightCount, other values change nothing. Example: RightCount 2 and a
     * -1 answer give ErrCount + 1 and RightCount 0.
     */
    fun recordAnswer(carType: CarType, subjectType: SubjectType, examData: ExamData) {
        var id = 0
        var cursor: Cursor? = null
        val sql = "select id from app_exam_ctj where SQH=" + UserInfoDefault.getLastSQH() + " and DriveType='" + carType.name + "' and TikuID='" + subjectType.name + "' and BaseID='" + examData.baseId + "'"
        cursor = queryUser(sql, null)
        try {
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                id = cursor.getInt(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        if (id == 0) {
            if (examData.answerStatus == -1) {
                // 第一次做题，并且做错
                var sqlAdd = "insert into app_exam_ctj (SQH,DriveType,TikuID,SortID,BaseID,DT,ErrCount,RightCount) values(?,?,?,?,?,?,?,?)"
                executeSqlAlt(sqlAdd, arrayOf<Any?>(UserInfoDefault.getLastSQH(), carType.name, subjectType.name, examData.sortId, examData.baseId, Date().time
                    , 1, 0))
            }
        } else {
            if (examData.answerStatus == -1) {
                // 累计错误次数
                var sqlUpdate = "update app_exam_ctj set ErrCount = ErrCount+1, DT = ?, RightCount = 0  where id=?"
                executeSqlAlt(sqlUpdate, arrayOf<Any?>(Date().time, id))
            } else if (examData.answerStatus == 1) {
                // 累计对的次数
                var sqlUpdate = "update app_exam_ctj set RightCount = RightCount+1, DT = ? where id=?"
                executeSqlAlt(sqlUpdate, arrayOf<Any?>(Date().time, id))
            }
        }
    }

    /**
     * Loads the full base row for one BaseID, quoted through sqlLiteral, or null when the id is
     * blank, the file is missing or no row exists. use closes the cursor when the early return
     * leaves the block.
     */
    fun getExamByBaseId(baseId : String?): ExamData? {
        if( baseId == null || baseId.isBlank()) return null
        var cursor = queryBase("select * from app_exam_base where BaseID = ${sqlLiteral(baseId)}", null) ?: return null
        cursor.use {
            if (it.moveToFirst()) {
                val examData = ExamData()
                examData.baseId = it.getString(it.getColumnIndex("BaseID"))
                examData.sortId = it.getInt(it.getColumnIndex("SortID"))
                examData.tx = it.getInt(it.getColumnIndex("tx"))
                examData.da = it.getString(it.getColumnIndex("da"))
                examData.tm = it.getString(it.getColumnIndex("tm"))
                examData.tmMTE = it.getString(it.getColumnIndex("tmMTE"))
                examData.tp = it.getString(it.getColumnIndex("tp"))
                examData.pca = it.getInt(it.getColumnIndex("PCA"))
                examData.easyRank = it.getInt(it.getColumnIndex("EasyRank"))
                examData.specialId = it.getString(it.getColumnIndex("SpecialID"))
                examData.know = it.getString(it.getColumnIndex("know"))
                examData.themeId = it.getInt(it.getColumnIndex("themeId"))
                examData.errRate = it.getDouble(it.getColumnIndex("ErrRate"))
                examData.tags = it.getString(it.getColumnIndex("tags"))
                examData.chain = it.getInt(it.getColumnIndex("chain"))
                examData.useTime = it.getInt(it.getColumnIndex("useTime"))
                examData.zb = it.getInt(it.getColumnIndex("zb"))
                return examData
            }
        }
        return null
    }

    /**
     * Returns the answered BaseIDs as ready IN-list text such as 'a','b', or an empty string. IDs
     * are read from the user file's app_exam_lx, quoted with sqlLiteral and re-read from the base
     * file under the car, subject and PCA filters, so only questions that still exist there are
     * kept, in base table order.
     */
    fun getAnsweredBaseIdsText(car: CarType, subject : SubjectType): String {
        var answerBaseIds = StringBuilder()
        var cursor = queryUser("select BaseID from app_exam_lx where UserDa != '' and TikuID = '${subject.name}' and DriveType = '${car.name}' and SQH = ${UserInfoDefault.getLastSQH()}", null)
        if(null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        answerBaseIds.append(sqlLiteral(cursor.getString(cursor.getColumnIndex("BaseID"))) + ",")
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        //替换最后一个逗号
        if (answerBaseIds.length > 0) {
            answerBaseIds = answerBaseIds.deleteCharAt(answerBaseIds.length - 1)
        }
        val sql1 = "select BaseID from app_exam_base where TikuID like '%${subject.name}%' and DriveType like '%${car.name}%' and (${buildPcaCondition(null)}) AND baseId in (${answerBaseIds.toString()})"

        var baseIds = StringBuilder()
        cursor = queryBase(sql1, null)
        if(null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        baseIds.append("'" + cursor.getString(cursor.getColumnIndex("BaseID")) + "',")
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        //替换最后一个逗号
        if (baseIds.length > 0) {
            baseIds = baseIds.deleteCharAt(baseIds.length - 1)
        }
        return baseIds.toString()
    }

    /**
     * Same two-step lookup as getAnsweredBaseIdsText, returning plain ID strings; read errors are
     * swallowed without printing.
     */
    fun getAnsweredBaseIds(car: CarType, subject : SubjectType): ArrayList<String> {
        var answerBaseIds = StringBuilder()
        var cursor = queryUser("select BaseID from app_exam_lx where UserDa != '' and TikuID = '${subject.name}' and DriveType = '${car.name}' and SQH = ${UserInfoDefault.getLastSQH()}", null)
        if(null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        answerBaseIds.append(sqlLiteral(cursor.getString(cursor.getColumnIndex("BaseID"))) + ",")
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
            } finally {
                cursor.close()
            }
        }
        //替换最后一个逗号
        if (answerBaseIds.length > 0) {
            answerBaseIds = answerBaseIds.deleteCharAt(answerBaseIds.length - 1)
        }
        val sql1 = "select BaseID from app_exam_base where TikuID like '%${subject.name}%' and DriveType like '%${car.name}%' and (${buildPcaCondition(null)}) AND baseId in (${answerBaseIds.toString()})"
        val baseIds = ArrayList<String>()
        cursor = queryBase(sql1, null)
        if(null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        baseIds.add(cursor.getString(cursor.getColumnIndex("BaseID")))
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
            } finally {
                cursor.close()
            }
        }
        return baseIds
    }

    /**
     * 记录错题
     */
    fun recordWrong(wrong: ExamWrong?) {
        // Upserts an app_exam_ctj row from an ExamWrong. The lookup uses SQH plus every set field,
        // with DriveType, TikuID and BaseID quoted by sqlLiteral. A new row starts with ErrCount
        // 1, RightCount 0 and Status 1; an existing one is set back to Status 1 and takes ErrCount
        // from the bean. A null ServerTime is stored as 0, so buildWrongSyncData picks the row up.
        if(null == wrong) return
        if(TextUtils.isEmpty(wrong.getBaseID())) return
        var id = 0
        val builder = StringBuilder()
        builder.append("select id from app_exam_ctj where SQH=")
        builder.append(UserInfoDefault.getLastSQH())
        if (!TextUtils.isEmpty(wrong.getDriveType())) builder.append(" and DriveType=").append(sqlLiteral(wrong.getDriveType()))
        if (!TextUtils.isEmpty(wrong.getTikuID())) builder.append(" and TikuID=").append(sqlLiteral(wrong.getTikuID()))
        if (wrong.getSortID() !== 0) builder.append(" and SortID=").append(wrong.getSortID())
        if (!TextUtils.isEmpty(wrong.getBaseID())) builder.append(" and  BaseID=").append(sqlLiteral(wrong.getBaseID()))
        val sql = builder.toString()
        val cursor = queryUser(sql, null)
        if (cursor != null) {
            try {
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    id = cursor.getInt(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        if (id == 0) {
            val sqlAdd = "insert into app_exam_ctj (SQH,DriveType,TikuID,SortID,BaseID,DT,ErrCount,RightCount,Status,ServerTime) values(?,?,?,?,?,?,?,?,?,?)"
            executeSqlAlt(sqlAdd, arrayOf<Any?>(UserInfoDefault.getLastSQH(), wrong.getDriveType(), wrong.getTikuID(), wrong.getSortID(), wrong.getBaseID(), Date().time
                , 1, 0, 1, if (wrong.getServerTime() != null) DateUtils.formatDate(wrong.getServerTime(), "yyyy-MM-dd HH:mm:ss") else 0))
        } else {
            val sqlUpdate = "update app_exam_ctj set Status = 1 ,ServerTime = ?, ErrCount = ? where id=?"
            executeSqlAlt(sqlUpdate, arrayOf<Any?>(if (wrong.getServerTime() != null) DateUtils.formatDate(wrong.getServerTime(), "yyyy-MM-dd HH:mm:ss") else 0, wrong.getErrCount(), id))
        }
    }

    /**
     * 构建模拟考试同步数据
     */
    fun buildExamSyncData(cx: String, km: String): ExamSyncData {
        // Collects the current user's unsynced exams (ServerTime = 0) of one car and subject,
        // oldest EndDT first. Status 1 rows become ExamSyncKsjlData items serialised together as a
        // JSON array in add; Status 2 rows give only their tag to del. Example: tags a (1), b (2),
        // c (2) give add with one item and del b,c. Other statuses are left out, and an empty part
        // stays an empty string.
        val bean = ExamSyncData()
        val addStringBuilder = StringBuilder()
        val delStringBuilder = StringBuilder()
        val list: ArrayList<ExamSyncKsjlData> = ArrayList()
        val cursor = queryUser("select tag,ExamPoint,ExamID,SortID,ExamDa,UserDa,BeginDT,EndDT,Status from app_exam_ks " +
                "where SQH=" + UserInfoDefault.getLastSQH() + " and TikuID='" + km + "' and DriveType='" + cx + "' and ServerTime=0" +
                " order by EndDT asc", null)
        cursor?.let {
            try {
                if (it.moveToFirst()) {
                    do {
                        var tag = it.getString(it.getColumnIndex("tag"))
                        var point = it.getInt(it.getColumnIndex("ExamPoint"))
                        var examId = it.getString(it.getColumnIndex("ExamID"))
                        var sortId = it.getString(it.getColumnIndex("SortID"))
                        var examDa = it.getString(it.getColumnIndex("ExamDa"))
                        var userDa = it.getString(it.getColumnIndex("UserDa"))
                        var beginDt = it.getString(it.getColumnIndex("BeginDT"))
                        var endDt = it.getString(it.getColumnIndex("EndDT"))
                        var status = it.getInt(it.getColumnIndex("Status"))

                        if (status == 1) {
                            val sub = ExamSyncKsjlData()
                            sub.setTag(tag)
                            sub.setPoint(point.toString())
                            sub.setEid(examId)
                            sub.setSid(sortId)
                            sub.setEda(examDa)
                            sub.setUda(userDa)
                            sub.setBdt(beginDt)
                            sub.setEdt(endDt)
                            list.add(sub)
                        } else if (status == 2) {
                            delStringBuilder.append(",").append(tag)
                        }
                    } while (it.moveToNext())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                it.close()
            }
        }
        if (list.size > 0) {
            addStringBuilder.append(JsonUtils.toJson(list))
        }
        //去掉开头的逗号
        if (delStringBuilder.length > 0) {
            delStringBuilder.deleteCharAt(0)
        }
        bean.setAdd(addStringBuilder.toString())
        bean.setDel(delStringBuilder.toString())
        return bean
    }

    /**
     * 构建同步数据：做题模式
     *
     * @return 同步数据
     */
    fun buildPracticeSyncData(cx: String, km: String): ExamSyncData {
        // Collects unsynced app_exam_lx rows: each becomes
        // SortID-BaseID-UserDa-RC-EC-RCC-TotalTime, such as 3-101-R-2-1-0-15, joined with commas.
        // baseIds lists the same rows as quoted IN-list text for updateLxServerTime. In SQLite a
        // NULL operand makes the whole || result NULL, and appending that null writes the text
        // null.
        val bean = ExamSyncData()
        val addStringBuilder = StringBuilder()
        val baseIdsStringBuilder = StringBuilder()
        val sql = "SELECT SortID||'-'||BaseID as content, UserDa||'-'||RC||'-'||EC||'-'||RCC||'-'||TotalTime as record, BaseID, UserDa from app_exam_lx where SQH=" + UserInfoDefault.getLastSQH() +
                " and TikuID='" + km + "' and DriveType='" + cx + "' and ServerTime=0"
        val cursor = queryUser(sql, null)
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        addStringBuilder.append(",").append(cursor.getString(0))
                        addStringBuilder.append("-").append(cursor.getString(1))
                        baseIdsStringBuilder.append(",").append("'").append(cursor.getString(2)).append("'")
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        //去掉开头的逗号
        if (addStringBuilder.length > 0) {
            addStringBuilder.deleteCharAt(0)
        }
        if (baseIdsStringBuilder.length > 0) {
            baseIdsStringBuilder.deleteCharAt(0)
        }
        bean.setAdd(addStringBuilder.toString())
        bean.setBaseIds(baseIdsStringBuilder.toString())
        return bean
    }

    /**
     * 构建同步数据：我的收藏
     *
     * @return 同步数据
     */
    fun buildCollectSyncData(cx: String, km: String): ExamSyncData {
        // Each unsynced app_exam_collect row gives SortId-BaseId; Status 1 goes to add, Status 2
        // to del, other statuses to neither. baseIds lists every unsynced row whatever its status,
        // quoted, as text for updateCollectServerTime.
        val bean = ExamSyncData()
        val addIdsStringBuilder = StringBuilder()
        val delIdsStringBuilder = StringBuilder()
        val baseIdsStringBuilder = StringBuilder()
        val sql = "select SortId || '-' || BaseId as content, BaseID, Status from app_exam_collect where SQH=" + UserInfoDefault.getLastSQH() +
                " and TikuID='" + km + "' and DriveType='" + cx + "' and ServerTime=0"
        val cursor = queryUser(sql, null)
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        val status = cursor.getInt(2)
                        if (status == 1) {
                            addIdsStringBuilder.append(",").append(cursor.getString(0))
                        } else if (status == 2) {
                            delIdsStringBuilder.append(",").append(cursor.getString(0))
                        }
                        baseIdsStringBuilder.append(",").append("'").append(cursor.getString(1)).append("'")
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        //去掉开头的逗号
        if (addIdsStringBuilder.length > 0) {
            addIdsStringBuilder.deleteCharAt(0)
        }
        if (delIdsStringBuilder.length > 0) {
            delIdsStringBuilder.deleteCharAt(0)
        }
        if (baseIdsStringBuilder.length > 0) {
            baseIdsStringBuilder.deleteCharAt(0)
        }
        bean.setAdd(addIdsStringBuilder.toString())
        bean.setDel(delIdsStringBuilder.toString())
        bean.setBaseIds(baseIdsStringBuilder.toString())
        return bean
    }

    /**
     * 构建同步数据：错题集
     *
     * @return 同步数据
     */
    fun buildWrongSyncData(cx: String, km: String): ExamSyncData {
        // Same layout as buildCollectSyncData over app_exam_ctj; its quoted baseIds text suits
        // deleteCtjRecords and updateCtjServerTime.
        val bean = ExamSyncData()
        val addIdsStringBuilder = StringBuilder()
        val delIdsStringBuilder = StringBuilder()
        val baseIdsStringBuilder = StringBuilder()
        val sql = "select SortId || '-' || BaseId as content, BaseID, Status from app_exam_ctj where SQH=" + UserInfoDefault.getLastSQH() +
                " and TikuID='" + km + "' and DriveType='" + cx + "' and ServerTime=0"
        val cursor = queryUser(sql, null)
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        val status = cursor.getInt(2)
                        if (status == 1) {
                            addIdsStringBuilder.append(",").append(cursor.getString(0))
                        } else if (status == 2) {
                            delIdsStringBuilder.append(",").append(cursor.getString(0))
                        }
                        baseIdsStringBuilder.append(",").append("'").append(cursor.getString(1)).append("'")
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        //去掉开头的逗号
        if (addIdsStringBuilder.length > 0) {
            addIdsStringBuilder.deleteCharAt(0)
        }
        if (delIdsStringBuilder.length > 0) {
            delIdsStringBuilder.deleteCharAt(0)
        }
        if (baseIdsStringBuilder.length > 0) {
            baseIdsStringBuilder.deleteCharAt(0)
        }
        bean.setAdd(addIdsStringBuilder.toString())
        bean.setDel(delIdsStringBuilder.toString())
        bean.setBaseIds(baseIdsStringBuilder.toString())
        return bean
    }

    /**
     * 记录版本号
     */
    fun recordVersion(versionCode: String) {
        // localTime is stored in seconds, unlike the millisecond timestamps written elsewhere in
        // this class.
        executeSqlAlt("insert into app_version (version, localTime) values (?,?)", arrayOf<Any?>(versionCode, Date().time / 1000))
    }

    /**
     * 过滤掉数据库中不存在的BaseID
     */
    fun filterExistingBaseIds(serverBaseIds: List<String>?): List<String> {
        // Returns the given IDs that exist in the base file, in cursor order rather than input
        // order, each quoted with sqlLiteral. Null or empty input returns an empty list without a
        // query.
        val baseIds : MutableList<String> = ArrayList()
        if (null == serverBaseIds || serverBaseIds.isEmpty()) {
            return baseIds
        }
        var tempSql = StringBuilder()
        for (id in serverBaseIds) {
            tempSql.append(sqlLiteral(id) + ",")
        }

        if (tempSql.isNotEmpty()) {
            tempSql = tempSql.deleteCharAt(tempSql.length - 1)
        }

        val queryStrings = " BaseID in (" + tempSql + ")"

        val cursor = queryBase("select BaseID from app_exam_base where $queryStrings", null)
        cursor?.use {c->
            if (c.moveToFirst()) {
                do {
                    val baseId =  c.getString(c.getColumnIndex("BaseID"))
                    baseIds.add(baseId)
                } while (c.moveToNext())
            }
        }
        return baseIds
    }

    /**
     * Doubles embedded single quotes and wraps the text: O'Neil becomes 'O''Neil'. A null value
     * becomes 'null', because Kotlin's toString on null returns that text.
     */
    private fun sqlLiteral(value: Any?): String {
        return "'" + value.toString().replace("'", "''") + "'"
    }

    // ---- 题库查询 ----

    fun saveRecord(examRecord: ExamRecord) {
        // Appends one app_exam_lx row from an ExamRecord without looking for an existing one.
        // BaseDa comes from the base file and stays empty when no base row exists. The two literal
        // answer texts are stored as R and W on both sides, so they compare with the codes
        // upsertExamRecord writes.
        var baseDa = ""
        val cursor = queryBase("select da from app_exam_base where BaseID = ?", arrayOf(examRecord.BaseID.toString()))
        try {
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                baseDa = cursor.getString(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }

        var userDa: String = examRecord.UserDa
        if ("正确" == userDa) {
            userDa = "R"
        } else if ("错误" == userDa) {
            userDa = "W"
        }

        if ("正确" == baseDa) {
            baseDa = "R"
        } else if ("错误" == baseDa) {
            baseDa = "W"
        }

        // RC, EC and RCC are copied from the record as they are; DT is the current epoch
        // milliseconds.
        executeSqlAlt(
            "insert into app_exam_lx (sqh,DriveType,TikuID,SortID,BaseID,BaseDa,UserDa,ServerTime,RC,EC,RCC,DT,TotalTime) " + "values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
            arrayOf<Any?>(
                UserInfoDefault.getLastSQH(),
                examRecord.DriveType,
                examRecord.TikuID,
                examRecord.SortID,
                examRecord.BaseID,
                baseDa,
                userDa,
                if (examRecord.ServerTime != null) DateUtils.formatDate(
                    examRecord.ServerTime,
                    "yyyy-MM-dd HH:mm:ss"
                ) else 0,
                examRecord.RC,
                examRecord.EC,
                examRecord.RCC,
                Date().time,
                examRecord.TotalTime
            )
        )
    }

    /**
     * Lists unanswered questions through NOT IN over getAnsweredBaseIdsText; when nothing is
     * answered the list is empty and every question of the car and subject under the PCA condition
     * is returned.
     */
    fun listUnansweredBases(carType: CarType, subjectType: SubjectType): ArrayList<ExamData> {
        val usedBaseIds = getAnsweredBaseIdsText(carType, subjectType)
        val result = ArrayList<ExamData>()
        val cursor =
            queryBase("select BaseID,SortID,da from app_exam_base where TikuID like '%" + subjectType.name + "%' and DriveType like '%" + carType.name + "%' and(" + buildPcaCondition(
                null
            ) + ") and BaseID not in (" + usedBaseIds + ") order by sortID ASC,TAXI ASC", null)
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val item = ExamData()
                    item.baseId = cursor.getString(cursor.getColumnIndex("BaseID"))
                    item.sortId = cursor.getInt(cursor.getColumnIndex("SortID"))
                    item.da = cursor.getString(cursor.getColumnIndex("da"))
                    result.add(item)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return result
    }

    /**
     * Returns base IDs with PCA = 0 for the car and subject outside the excluded list. Null or
     * empty excluded returns an empty list without querying. There is no catch, so a read error
     * propagates after the cursor is closed.
     */
    fun listBaseIdsExcluding(
        excluded: List<String>?,
        car: CarType,
        subject: SubjectType
    ): List<String> {
        val result = ArrayList<String>()
        if (excluded != null && !excluded.isEmpty()) {
            val builder = StringBuilder()
            for (id in excluded) {
                builder.append(quoteSql(id)).append(",")
            }
            if (builder.length > 0) {
                builder.deleteCharAt(builder.length - 1)
            }
            val condition = " BaseID not in ($builder)"
            var sql = "select BaseID from app_exam_base where $condition"
            var cursor: Cursor? = null
            try {
                cursor = queryBase(
                    sql + "and PCA = 0 and drivetype like '%" + car.name + "%' and tikuid like '%" + subject.name + "%'",
                    null
                )
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        val id = cursor.getString(cursor.getColumnIndex("BaseID"))
                        result.add(id)
                    } while (cursor.moveToNext())
                }
            } finally {
                cursor?.close()
            }
        }
        return result
    }

    /**
     * All three install steps are assigned before the result is combined, so each runs even when
     * an earlier one fails. True only when the user, VIP and base files all exist afterwards; the
     * base step copies its file again on every call.
     */
    fun isDatabaseReady(): Boolean {
        val app = GarmetroApplication.getInstance()
        val ok1 = installSecondaryDb(app)
        val ok2 = ensureVipDatabase(app)
        val ok3 = installPrimaryDb(app)
        return ok1 && ok3 && ok2
    }

    /**
     * Mirror of listUnansweredBases with IN; nothing answered gives an empty IN list and no rows.
     */
    fun listAnsweredBases(carType: CarType, subjectType: SubjectType): ArrayList<ExamData> {
        val usedBaseIds = getAnsweredBaseIdsText(carType, subjectType)
        val result = ArrayList<ExamData>()
        val cursor =
            queryBase("select BaseID,SortID,da from app_exam_base where TikuID like '%" + subjectType.name + "%' and DriveType like '%" + carType.name + "%' and(" + buildPcaCondition(
                null
            ) + ") and BaseID in (" + usedBaseIds + ") order by sortID ASC,TAXI ASC", null)
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val item = ExamData()
                    item.baseId = cursor.getString(cursor.getColumnIndex("BaseID"))
                    item.sortId = cursor.getInt(cursor.getColumnIndex("SortID"))
                    item.da = cursor.getString(cursor.getColumnIndex("da"))
                    result.add(item)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return result
    }

    /**
     * Draws up to limit random questions of one tx with zb = 2 for the car, subject and PCA
     * condition, leaving out the IDs in appBases. fen is 2 for subject FOUR, tx 3 or car MOTOR and
     * 1 otherwise, and comes back as a literal column. An empty appBases gives not in () and
     * excludes nothing.
     */
    fun pickRandomBasesExcluding(
        carType: CarType, subjectType: SubjectType, typeValue: Int,
        appBases: ArrayList<ExamData>, limit: Int
    ): ArrayList<ExamData> {
        val result = ArrayList<ExamData>()
        var excludedIds = StringBuilder()
        for (item in appBases) {
            excludedIds.append(quoteSql(item.baseId.toString())).append(",")
        }
        if (excludedIds.length > 0) {
            excludedIds = excludedIds.deleteCharAt(excludedIds.length - 1)
        }

        val condition = "and b.BaseID not in ($excludedIds) "
        var fen = 1
        if (subjectType == SubjectType.FOUR || typeValue == 3 || carType == CarType.MOTOR) {
            fen = 2
        }

        val sql =
            "SELECT b.baseid as baseid,b.sortid as sortid,b.tx as tx,b.da as da,$fen as fen " + "FROM app_exam_base b " + "WHERE b.drivetype like '%" + carType.name + "%' " + "and tikuid like '%" + subjectType.name + "%' " + "and zb=2 and b.tx=" + typeValue + " " + "and (" + buildPcaCondition(
                "b"
            ) + ") " + condition + " " + "ORDER BY random() " + "LIMIT $limit"

        val cursor = queryBase(sql, null)
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val item = ExamData()
                    item.baseId = cursor.getString(cursor.getColumnIndex("baseid"))
                    item.sortId = cursor.getInt(cursor.getColumnIndex("sortid"))
                    item.da = cursor.getString(cursor.getColumnIndex("da"))
                    item.tx = cursor.getInt(cursor.getColumnIndex("tx"))
                    item.fen = BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("fen")))
                    result.add(item)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return result
    }

    /**
     * True when an active (Status = 1) collect row exists for the question; a missing file or a
     * failed query gives false.
     */
    fun isCollected(carType: CarType, subjectType: SubjectType, baseId: String): Boolean {
        val cursor =
            queryUser("select id from app_exam_collect where SQH=" + UserInfoDefault.getLastSQH() + " and DriveType='" + carType.name + "' and TikuID='" + subjectType.name + "' and BaseID = ? and Status = 1", arrayOf(baseId))
        try {
            var count = 0
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                count = cursor.getInt(0)
            }
            return count != 0
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return false
    }

    /**
     * Questions of one chapter under the car, subject and PCA filters, ordered by TAXI within the
     * chapter.
     */
    fun listBasesByChapter(
        carType: CarType,
        subjectType: SubjectType,
        sortId: Int
    ): ArrayList<ExamData> {
        val result = ArrayList<ExamData>()
        val cursor =
            queryBase("select BaseID,SortID,da from app_exam_base where TikuID like '%" + subjectType.name + "%' and DriveType like '%" + carType.name + "%' and(" + buildPcaCondition(
                null
            ) + ") and SortID = $sortId order by sortID ASC,TAXI ASC", null)
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val item = ExamData()
                    item.baseId = cursor.getString(cursor.getColumnIndex("BaseID"))
                    item.sortId = cursor.getInt(cursor.getColumnIndex("SortID"))
                    item.da = cursor.getString(cursor.getColumnIndex("da"))
                    result.add(item)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return result
    }

    /**
     * Same draw as pickRandomBasesExcluding, with scoreOverride replacing fen when non-zero.
     * Example: subject FOUR and tx 1 give fen 2 with override 0 and 5 with override 5. fen comes
     * back through getDouble, so 2 becomes BigDecimal 2.0.
     */
    fun pickRandomBasesWithScore(
        carType: CarType,
        subjectType: SubjectType,
        typeValue: Int,
        excluded: ArrayList<ExamData>,
        limit: Int,
        scoreOverride: Int
    ): ArrayList<ExamData> {
        val result = ArrayList<ExamData>()
        var excludedIds = StringBuilder()
        for (item in excluded) {
            excludedIds.append(quoteSql(item.baseId.toString())).append(",")
        }
        if (excludedIds.length > 0) {
            excludedIds = excludedIds.deleteCharAt(excludedIds.length - 1)
        }

        val condition = "and b.BaseID not in ($excludedIds) "
        var fen = 1
        if (subjectType == SubjectType.FOUR || typeValue == 3 || carType == CarType.MOTOR) {
            fen = 2
        }
        if (scoreOverride != 0) {
            fen = scoreOverride
        }

        val sql =
            "SELECT b.baseid as baseid,b.sortid as sortid,b.tx as tx,b.da as da,$fen as fen " + "FROM app_exam_base b " + "WHERE b.drivetype like '%" + carType.name + "%' " + "and tikuid like '%" + subjectType.name + "%' " + "and zb=2 and b.tx=" + typeValue + " " + "and (" + buildPcaCondition(
                "b"
            ) + ") " + condition + " " + "ORDER BY random() " + "LIMIT $limit"

        val cursor = queryBase(sql, null)
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val item = ExamData()
                    item.baseId = cursor.getString(cursor.getColumnIndex("baseid"))
                    item.sortId = cursor.getInt(cursor.getColumnIndex("sortid"))
                    item.da = cursor.getString(cursor.getColumnIndex("da"))
                    item.tx = cursor.getInt(cursor.getColumnIndex("tx"))
                    item.fen = BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("fen")))
                    result.add(item)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return result
    }

    /**
     * True when the user file's app_version table holds at least one row for versionCode; false on
     * error or missing file.
     */
    fun isVersionExists(versionCode: String): Boolean {
        var count = 0
        val cursor = queryUser("select count(*) from app_version where version = ?", arrayOf(versionCode))
        try {
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0)
            }
            return count > 0
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return false
    }

    /**
     * Maps a category id to a filter: group = id / 100 and sub = id - group * 100. Examples: 105
     * gives EasyRank = 5, 302 gives tx = 2, 203 gives SpecialID like '%203%', 401 gives tp = '',
     * 402 gives tp != '', 501 to 506 filter on da, and 701 lists rows with chain != '0' ordered by
     * chain. Unknown groups and group-4 subs other than 1 and 2 return an empty list.
     */
    fun listBasesByCategory(
        carType: CarType,
        subjectType: SubjectType,
        categoryId: Int
    ): ArrayList<ExamData> {
        val result = ArrayList<ExamData>()
        var sql: String
        if (categoryId == 701) {
            sql =
                "select BaseID,SortID,da from app_exam_base where TikuID like '%" + subjectType.name + "%' and DriveType like '%" + carType.name + "%' and(" + buildPcaCondition(
                    null
                ) + ") and chain != '0' order by chain ASC, sortID ASC,TAXI ASC"
        } else {
            sql =
                "select BaseID,SortID,da from app_exam_base where TikuID like '%" + subjectType.name + "%' and DriveType like '%" + carType.name + "%' and(" + buildPcaCondition(
                    null
                ) + ") "
            val group = categoryId / 100
            val sub = categoryId - group * 100
            when (group) {
                1 -> sql += " and EasyRank = $sub"
                2 -> sql += " and SpecialID like '%$categoryId%'"
                3 -> sql += " and tx = $sub"
                4 -> when (sub) {
                    1 -> sql += " and tp = ''"
                    2 -> sql += " and tp != ''"
                    else -> return result
                }
                // A group-5 id outside 501 to 506 adds no condition, so every question of the car
                // and subject under the PCA condition is returned.
                5 -> when (categoryId) {
                    501 -> sql += " and da like '%A%'"
                    502 -> sql += " and da like '%B%'"
                    503 -> sql += " and da like '%C%'"
                    504 -> sql += " and da like '%D%'"
                    505 -> sql += " and da = '正确'"
                    506 -> sql += " and da = '错误'"
                }
                else -> return result
            }
        }

        val cursor = queryBase(sql, null)
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val item = ExamData()
                    item.baseId = cursor.getString(cursor.getColumnIndex("BaseID"))
                    item.sortId = cursor.getInt(cursor.getColumnIndex("SortID"))
                    item.da = cursor.getString(cursor.getColumnIndex("da"))
                    result.add(item)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return result
    }

    /**
     * Reads RightCount of the active app_exam_ctj row for the question, matching its chapter as
     * well; 0 when no row exists.
     */
    fun getRightCount(carType: CarType, subjectType: SubjectType, examData: ExamData): Int {
        var count = 0
        val cursor =
            queryUser("select RightCount from app_exam_ctj where SQH = " + UserInfoDefault.getLastSQH() + " and Status = 1 and DriveType = '" + carType.name + "' and TikuID = '" + subjectType.name + "' and SortID = " + examData.sortId + " and BaseID = ?", arrayOf(examData.baseId.toString()))
        try {
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                count = cursor.getInt(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return count
    }

    /**
     * Splits the comma-separated group and tests for an exact element: "A1,B2" contains "B2" but
     * not "B", and "A1, B2" does not contain "B2" because of the space. Errors give false.
     */
    fun isInGroup(group: String?, child: String): Boolean {
        try {
            val s = HtmlUtils.toStr(group)
            return s.split(",").contains(child)
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Returns the requested IDs that exist in the base file for the given types, in the requested
     * order with duplicates removed. Example: 3,1,3,9 with 1 and 3 present gives 3,1. Types are
     * bound as LIKE patterns and IDs quoted with quoteSql; if the reordering throws, the base
     * file's order is returned.
     */
    fun filterExistingBaseIds(
        examTikuType: String,
        examDriveType: String,
        baseIds: String
    ): String {
        if (TextUtils.isEmpty(baseIds))
            return ""

        val existingIds = StringBuilder()
        val cursor =
            queryBase(
                "select DISTINCT BaseID from app_exam_base where TikuID like ? and DriveType like ? and baseId in (" + baseIds.split(",").joinToString(",") { quoteSql(it) } + ")",
                arrayOf("%$examTikuType%", "%$examDriveType%")
            )
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    existingIds.append(cursor.getString(cursor.getColumnIndex("BaseID")))
                        .append(",")
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }

        if (existingIds.length > 0) {
            existingIds.deleteCharAt(existingIds.length - 1)
        }

        try {
            val requestedIds = baseIds.split(",".toRegex()).toTypedArray()
            val existingList = existingIds.toString().split(",".toRegex()).toTypedArray().toList()

            val filtered = StringBuilder()
            for (id in requestedIds) {
                if (!TextUtils.isEmpty(id) && existingList.contains(id) && !filtered.toString()
                        .split(",").contains(id)
                ) {
                    filtered.append(id).append(",")
                }
            }
            if (filtered.length > 0) {
                filtered.deleteCharAt(filtered.length - 1)
            }
            return filtered.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            return existingIds.toString()
        }
    }

    /**
     * Same quoting as sqlLiteral, for a non-null string.
     */
    private fun quoteSql(value: String): String {
        return "'" + value.replace("'", "''") + "'"
    }

    /** 地区列表 */
    fun loadPcaList(): List<PCA> {
        // Lists the Layer 2 app_pca rows outside several code prefixes and an exclusion list, plus
        // six codes taken whatever their layer; errors are swallowed and the rows read so far
        // returned.
        val list = mutableListOf<PCA>()
        val sql = "SELECT * FROM app_pca WHERE " +
                "(PCA not like '11%' and PCA not like '31%' and PCA not like '12%' and PCA not like '50%' and PCA not like '81%' and PCA not like '82%' and PCA not in ('719012','719020','719001','719021','719019','719018','7190','7190') and Layer=2) " +
                "or PCA = '11' or PCA = '12' or PCA = '31' or PCA = '50' or PCA = '81' or PCA = '82'"
        var cursor: Cursor? = null
        try {
            cursor = queryBase(sql, null)
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    list.add(cursor.toPca())
                } while (cursor.moveToNext())
            }
        } catch (_: Exception) {
        } finally {
            cursor?.close()
        }
        return list
    }

    /** 分类名称 */
    fun findSortName(zid: String): String {
        // Returns the chapter name, or an empty string when no row is found.
        var sortName = ""
        var cursor: Cursor? = null
        try {
            cursor = queryBase("select SortName from app_exam_sort where SortID = ?", arrayOf(zid))
            if (cursor != null && cursor.moveToFirst()) {
                sortName = cursor.getString(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return sortName
    }

    /** 专项名称 */
    fun findSpeName(speId: String): String {
        // Returns the SpeName for speId, or an empty string when no row is found.
        var speName = ""
        var cursor: Cursor? = null
        try {
            cursor = queryBase("select SpeName from app_exam_zx where SpeId = ?", arrayOf(speId))
            if (cursor != null && cursor.moveToFirst()) {
                speName = cursor.getString(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return speName
    }

    /** 用户库查询 */
    fun queryUser(sql: String, args: Array<String>?): Cursor? {
        // Runs a read on the user file. The cursor comes back open and the caller must close it;
        // null means the file is missing or the query failed, and a failure is logged and reported
        // through logSqlError.
        return try {
            openExamDb()?.rawQuery(sql, args)
        } catch (e: Exception) {
            Log.e("queryBaseSql", "queryUserSql: ${e.message}")
            logSqlError(sql, e)
            null
        }
    }

    /**
     * Same contract as queryUser, for the VIP file.
     */
    fun queryVip(sql: String, args: Array<String>?): Cursor? {
        return try {
            openKvDb()?.rawQuery(sql, args)
        } catch (e: Exception) {
            Log.e("queryVipSql", "queryVipSql: ${e.message}")
            logSqlError(sql, e)
            null
        }
    }

    /** 题库查询 */
    fun queryBase(sql: String, args: Array<String>?): Cursor? {
        // Same contract as queryUser, for the base file.
        return try {
            openDatabase()?.rawQuery(sql, args)
        } catch (e: Exception) {
            Log.e("queryBaseSql", "execBaseSql: ${e.message}")
            logSqlError(sql, e)
            null
        }
    }

    /** 已答对题目数，取出答对题目BaseID匹配app_exam_base */
    fun countAnsweredQuestions(car: CarType, subject: SubjectType): Int {
        // Counts the current user's answers whose UserDa equals BaseDa, limited to questions that
        // still exist in the base file under the car, subject and PCA filters.
        val cursor = queryUser(
            "select BaseID from app_exam_lx where UserDa != '' and TikuID = '" + subject.name +
                    "' and DriveType = '" + car.name +
                    "' and SQH = " + UserInfoDefault.getLastSQH() +
                    " and BaseDa=UserDa",
            null
        )
        val baseIds = StringBuilder()
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val baseId = cursor.getString(cursor.getColumnIndex("BaseID"))
                    baseIds.append("'").append(baseId).append("',")
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        if (baseIds.isNotEmpty()) {
            baseIds.deleteCharAt(baseIds.length - 1)
        }

        var count = 0
        val cursor2 = queryBase(
            "select count(*) from app_exam_base where TikuID like '%" + subject.name +
                    "%' and DriveType like '%" + car.name + "%' and (" +
                    buildPcaCondition(null) + ") AND baseId in (" + baseIds.toString() + ")",
            null
        )
        try {
            if (cursor2 != null && cursor2.moveToFirst()) {
                count = cursor2.getInt(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor2?.close()
        }
        return count
    }

    /** 已收藏题目数，取出收藏题目BaseID匹配app_exam_base */
    fun countCollectedQuestions(car: CarType, subject: SubjectType): Int {
        // Counts active collected questions that still exist in the base file under the car,
        // subject and PCA filters.
        val cursor = queryUser(
            "select BaseID from app_exam_collect where Status = 1 and TikuID = '" + subject.name +
                    "' and DriveType = '" + car.name +
                    "' and SQH = " + UserInfoDefault.getLastSQH(),
            null
        )
        val baseIds = StringBuilder()
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val baseId = cursor.getString(cursor.getColumnIndex("BaseID"))
                    baseIds.append("'").append(baseId).append("',")
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        if (baseIds.isNotEmpty()) {
            baseIds.deleteCharAt(baseIds.length - 1)
        }

        var count = 0
        val cursor2 = queryBase(
            "select count(*) from app_exam_base where TikuID like '%" + subject.name +
                    "%' and DriveType like '%" + car.name + "%' and (" +
                    buildPcaCondition(null) + ") AND baseId in (" + baseIds.toString() + ")",
            null
        )
        try {
            if (cursor2 != null && cursor2.moveToFirst()) {
                count = cursor2.getInt(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor2?.close()
        }
        return count
    }

    /**
     * 查询出baseIds中在app_exam_base存在的去重试题，保持原顺序
     */
    fun distinctBaseIds(examTikuType: String, examDriveType: String, baseIds: String, tx: String): String {
        // Like the three-argument filterExistingBaseIds but limited to one tx, with the type
        // patterns spliced into the SQL. The plain list is quoted by replacing every comma, so 5,2
        // becomes '5','2'. Example: 5,2,5 with both present gives 5,2. On a reordering error the
        // text built so far is returned.
        if (TextUtils.isEmpty(baseIds)) {
            return ""
        }
        val sb = StringBuilder()
        val cursor = queryBase(
            "select DISTINCT BaseID from app_exam_base where TikuID like '%" + examTikuType +
                    "%' and DriveType like '%" + examDriveType +
                    "%' and baseId in ('" + baseIds.replace(",", "','") +
                    "') and tx = " + tx,
            null
        )
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    sb.append(cursor.getString(cursor.getColumnIndex("BaseID"))).append(",")
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(sb.length - 1)
        }
        try {
            val allWrongArray = baseIds.split(",")
            val dbWrongList = sb.toString().split(",").toMutableList()
            // The builder is reused: cleared only after its content was split into dbWrongList.
            sb.setLength(0) // 清空stringBuilder，重新拼接正确的baseId

            for (baseId in allWrongArray) {
                if (!TextUtils.isEmpty(baseId) && dbWrongList.contains(baseId)) {
                    if (!sb.split(",").contains(baseId)) {
                        sb.append(baseId).append(",")
                    }
                }
            }
            if (sb.isNotEmpty()) {
                sb.deleteCharAt(sb.length - 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return sb.toString()
    }

    /** 构建PCA条件SQL */
    fun buildPcaCondition(tableAlias: String?): String {
        // Builds the unparenthesised PCA filter from the user_pca key in the user file, so callers
        // wrap it in parentheses before joining it with AND. Example: alias b and user_pca 123456
        // give b.pca = 0 or b.pca = 12 or b.pca like '123456%'. An unset or one-character value
        // gives pca = 0 without the alias. Every call queries app_kv again.
        val pcaValue = getKvValue("user_pca", null)
        if (pcaValue.isNullOrBlank()) return "pca = 0"
        val prefix = if (tableAlias.isNullOrBlank()) "" else "$tableAlias."
        return when {
            pcaValue.length == 2 -> "${prefix}pca = 0 or ${prefix}pca = $pcaValue"
            pcaValue.length > 2 -> {
                val prefix2 = pcaValue.substring(0, 2)
                "${prefix}pca = 0 or ${prefix}pca = $prefix2 or ${prefix}pca like '${pcaValue}%'"
            }
            else -> "pca = 0"
        }
    }

    // ==================== 考试项目/题库 ====================

    /** examination type and sort */
    fun loadExamSorts(subjectType: SubjectType, carType: CarType): List<ExamSort> {
        // Counts questions per chapter in the base file (exact TikuID, car by LIKE, no PCA filter)
        // joined with app_exam_sort, numbering entries from 1 in SortID order. An entry with
        // sortOrder 0, sortId 0 and the total is appended last. Only NumberFormatException is
        // caught.
        val list = mutableListOf<ExamSort>()
        var totalCount = 0L

        val query = "select s.TikuID as TikuID,s.sortId as SortID,s.SortName as SortName,b.sortNum as sortNum from app_exam_sort s," +
                "(select sortID,count(1) sortNum from app_exam_base b where TikuID = '" + subjectType.name +
                "' and drivetype like '%" + carType.name + "%' group by SortID) b " +
                "where s.sortid = b.sortid and s.TikuID = '" + subjectType.name +
                "' and drivetype like '%" + carType.name + "%' ORDER by s.sortid"

        val cursor = queryBase(query, null)
        try {
            if (cursor != null && cursor.moveToFirst()) {
                var index = 0
                do {
                    val sortNum = cursor.getString(cursor.getColumnIndex("sortNum")).toInt()
                    totalCount += sortNum
                    index++

                    val item = ExamSort()
                    item.sortOrder = index.toString()
                    item.sortId = cursor.getString(cursor.getColumnIndex("SortID")).toInt()
                    item.sortName = cursor.getString(cursor.getColumnIndex("SortName"))
                    item.sortNum = sortNum

                    list.add(item)
                } while (cursor.moveToNext())
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }

        // Add the "all" category
        val allItem = ExamSort()
        allItem.sortOrder = "0"
        allItem.sortId = 0
        allItem.sortName = "全部试题"
        allItem.sortNum = totalCount.toInt()
        list.add(allItem)

        return list
    }

    /**
     * Builds an Examination from an app_exam_ks cursor. Dates containing '-' are parsed as
     * yyyy-MM-dd HH:mm:ss, other values as epoch milliseconds; if BeginDT fails to parse, EndDT is
     * not parsed and both stay at the current time. isExamNet selects the shorter constructor
     * without tag, ServerTime and Status, and absent columns read as empty strings through
     * getStringOrEmpty.
     */
    fun toExamination(cursor: Cursor, isExamNet: Boolean): Examination {
        // Parse dates
        val beginDtStr = getStringOrEmpty(cursor, cursor.getColumnIndex("BeginDT"))
        val endDtStr = getStringOrEmpty(cursor, cursor.getColumnIndex("EndDT"))

        var beginDT = Date()
        var endDT = Date()

        if (!TextUtils.isEmpty(beginDtStr) && !TextUtils.isEmpty(endDtStr)) {
            if (beginDtStr.contains("-")) {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                try {
                    beginDT = sdf.parse(beginDtStr)
                    try { endDT = sdf.parse(endDtStr) } catch (_: ParseException) {}
                } catch (_: ParseException) {}
            } else {
                // A non-numeric value here throws NumberFormatException, which this method does
                // not catch.
                beginDT = Date(beginDtStr.toLong())
                endDT = Date(endDtStr.toLong())
            }
        }

        return if (isExamNet) {
            Examination(
                HtmlUtils.parseLongQuiet(getStringOrEmpty(cursor, cursor.getColumnIndex("id"))),
                HtmlUtils.parseIntOrPrint(getStringOrEmpty(cursor, cursor.getColumnIndex("SQH"))),
                getStringOrEmpty(cursor, cursor.getColumnIndex("DriveType")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("TikuID")),
                HtmlUtils.parseIntOrPrint(getStringOrEmpty(cursor, cursor.getColumnIndex("ExamPoint"))),
                getStringOrEmpty(cursor, cursor.getColumnIndex("ExamID")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("SortID")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("ExamDa")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("UserDa")),
                beginDT, endDT
            ).apply {
                setPca(getStringOrEmpty(cursor, cursor.getColumnIndex("Pca")))
                setPassPoint(HtmlUtils.parseIntOrPrint(getStringOrEmpty(cursor, cursor.getColumnIndex("PassPoint"))))
                setFullPoint(HtmlUtils.parseIntOrPrint(getStringOrEmpty(cursor, cursor.getColumnIndex("FullPoint"))))
            }
        } else {
            val serverTime = getStringOrEmpty(cursor, cursor.getColumnIndex("ServerTime"))
            Examination(
                HtmlUtils.parseLongQuiet(getStringOrEmpty(cursor, cursor.getColumnIndex("id"))),
                HtmlUtils.parseIntOrPrint(getStringOrEmpty(cursor, cursor.getColumnIndex("SQH"))),
                getStringOrEmpty(cursor, cursor.getColumnIndex("DriveType")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("TikuID")),
                HtmlUtils.parseIntOrPrint(getStringOrEmpty(cursor, cursor.getColumnIndex("ExamPoint"))),
                getStringOrEmpty(cursor, cursor.getColumnIndex("ExamID")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("SortID")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("ExamDa")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("UserDa")),
                beginDT, endDT,
                getStringOrEmpty(cursor, cursor.getColumnIndex("tag")),
                DateUtils.parseDateOrNull(serverTime, "yyyy-MM-dd HH:mm:ss"),
                HtmlUtils.parseIntOrPrint(getStringOrEmpty(cursor, cursor.getColumnIndex("Status")))
            ).apply {
                setPca(getStringOrEmpty(cursor, cursor.getColumnIndex("Pca")))
                setPassPoint(HtmlUtils.parseIntOrPrint(getStringOrEmpty(cursor, cursor.getColumnIndex("PassPoint"))))
                setFullPoint(HtmlUtils.parseIntOrPrint(getStringOrEmpty(cursor, cursor.getColumnIndex("FullPoint"))))
            }
        }
    }

    // ==================== 互动消息 ====================

    fun countUnreadMessagesByType(type: Int): Int {
        // Counts unread messages (status 0) visible to the current user by fetching their ids and
        // taking the row count; type 0 means every type.
        var sql = "select id from app_message where status = 0 and (sqh = 0 or sqh = " +
                UserInfoDefault.getLastSQH() + ")"
        if (type != 0) {
            sql += " and type = $type"
        }
        val cursor = queryUser(sql, null)
        val count = cursor?.count ?: 0
        cursor?.close()
        return count
    }

    fun countUnreadMessages(): Int = countUnreadMessagesByType(0)

    /**
     * Maps the current row to a PCA. As a member extension it can be called only where this class
     * is the receiver, and each listed column has to be in the result.
     */
    fun Cursor.toPca(): PCA = PCA(
        this.getLong(this.getColumnIndex("id")),
        this.getInt(this.getColumnIndex("PCA")),
        this.getString(this.getColumnIndex("DiquName")),
        this.getString(this.getColumnIndex("PinYin")),
        this.getString(this.getColumnIndex("PY")),
        this.getString(this.getColumnIndex("URL")),
        this.getString(this.getColumnIndex("Names")),
        this.getString(this.getColumnIndex("PCAs")),
        this.getInt(this.getColumnIndex("Layer")),
        this.getString(this.getColumnIndex("ABC"))
    )

    // ==================== 图片 ====================

    /**
     * download picture for exam from url in app_exam_img
     */
    fun downloadExamImages() {
        // Downloads every image queued in the user file's app_exam_img. For each row a request is
        // made for url; when onNext gets the body it is saved under
        // AppConfig2.hotUpdatePhotoLocalPath with tp as the name, and only then is the row
        // deleted, so rows whose download fails stay queued for the next call. The callbacks use
        // only the captured tp, not the cursor.
        val sql = "select * from app_exam_img"
        val cursor = queryUser(sql, null)
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val tp = cursor.getString(cursor.getColumnIndex("tp"))
                    val url = cursor.getString(cursor.getColumnIndex("url"))
                    ApiHelper.getUserInfo(url, object : Callback<ResponseBody>() {
                        override fun onNext(body: ResponseBody) {
                            try {
                                FileUtils.downloadWithListener(body, AppConfig2.hotUpdatePhotoLocalPath, tp, null)
                                val db = openExamDb()
                                db?.delete("app_exam_img", "tp = ?", arrayOf(tp))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun onError(e: Throwable) {}
                    })
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
    }

    /**
     * 加载题目的解析列表，先取 type = 1 的，再取 type = 2 的
     */
    fun loadAnalysisList(baseId: String?): ArrayList<ExamAnalysis> {
        // baseId is quoted with DatabaseUtils.sqlEscapeString. Each type has its own try and
        // catch, so a failure while reading type 1 still lets type 2 run. A null or blank id
        // returns an empty list.
        val list = arrayListOf<ExamAnalysis>()
        if (baseId == null || baseId.isBlank()) {
            return list
        }

        try {
            val baseCursor = queryBase("select * from app_exam_fx where type = 1 and baseId = ${DatabaseUtils.sqlEscapeString(baseId)} order by taxi asc", null)
            try {
            if (baseCursor != null && baseCursor.moveToFirst()) {
                do {
                    val examAnalysis = ExamAnalysis(baseCursor.getLong(baseCursor.getColumnIndex("id")),
                        baseCursor.getString(baseCursor.getColumnIndex("baseId")),
                        baseCursor.getString(baseCursor.getColumnIndex("content")),
                        baseCursor.getInt(baseCursor.getColumnIndex("userSQH")),
                        baseCursor.getString(baseCursor.getColumnIndex("userNick")),
                        baseCursor.getString(baseCursor.getColumnIndex("userPhoto")),
                        baseCursor.getInt(baseCursor.getColumnIndex("taxi")),
                        baseCursor.getInt(baseCursor.getColumnIndex("type")))
                    list.add(examAnalysis)
                } while (baseCursor.moveToNext())
                baseCursor.close()
            }
            } finally {
                baseCursor?.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val baseCursor = queryBase("select * from app_exam_fx where type = 2 and baseId = ${DatabaseUtils.sqlEscapeString(baseId)} order by taxi asc", null)
            try {
            if (baseCursor != null && baseCursor.moveToFirst()) {
                do {
                    val examAnalysis = ExamAnalysis(baseCursor.getLong(baseCursor.getColumnIndex("id")),
                        baseCursor.getString(baseCursor.getColumnIndex("baseId")),
                        baseCursor.getString(baseCursor.getColumnIndex("content")),
                        baseCursor.getInt(baseCursor.getColumnIndex("userSQH")),
                        baseCursor.getString(baseCursor.getColumnIndex("userNick")),
                        baseCursor.getString(baseCursor.getColumnIndex("userPhoto")),
                        baseCursor.getInt(baseCursor.getColumnIndex("taxi")),
                        baseCursor.getInt(baseCursor.getColumnIndex("type")))
                    list.add(examAnalysis)
                } while (baseCursor.moveToNext())
                baseCursor.close()
            }
            } finally {
                baseCursor?.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return list
    }

    /**
     * Builds the statistics entries for one group. For 100 to 500 one grouped count on the base
     * file, under the car, subject and PCA filters, is joined with the app_exam_zx rows whose
     * ParentId equals the group, and each result row becomes an entry with parentID set to
     * special.
     */
    fun loadSpecialStats(car: CarType, subject: SubjectType, special:Int): ArrayList<AppExamZx>{
        val list = arrayListOf<AppExamZx>()
        if (special != 600) {
            val sqlStr: String? = when(special){
                // Each EasyRank is keyed as EasyRank + 100, so rank 3 joins SpeID 103.
                100->{
                    //按难度等级统计
                    "select z.SpeID,SpeName,b.cnt from app_exam_zx z," +
                            "(select b.EasyRank+100 as SpeID,count(1) cnt" +
                            " from app_exam_base b" +
                            " where b.tikuid like '%${subject.name}%'" +
                            " and b.drivetype like '%${car.name}%'" +
                            " and (${buildPcaCondition(null)}) group by b.EasyRank) b" +
                            " where b.SpeID = z.SpeID and ParentId = 100"
                }
                // The join uses LIKE '%' || SpeID || '%', so a question whose SpecialID holds
                // several ids is counted once for each SpeID it contains.
                200->{
                    //按专项 SpecialID 统计
                    "select id,SpeID,SpeName,sum(cnt) cnt from ( select id,SpeID,SpeName,b.cnt" +
                            " from app_exam_zx z ,(select SpecialID,count(1) cnt from app_exam_base" +
                            " where BaseID in (select BaseID from app_exam_base where TikuID like '%${subject.name}%' and drivetype like '%${car.name}%'" +
                            " and (${buildPcaCondition(null)})) group by SpecialID) b" +
                            " where ParentID = 200 and b.SpecialID like '%' || z.SpeID ||'%') v group by SpeID order by id asc"
                }
                // Each tx is keyed as tx + 300, so tx 2 joins SpeID 302.
                300->{
                    //按题型 tx 分类
                    "select z.SpeID,SpeName,b.cnt from app_exam_zx z ,(select tx + 300 as SpeID,count(1)" +
                            " cnt from app_exam_base where BaseID in (select BaseID from app_exam_base where TikuID like '%${subject.name}%' and drivetype like '%${car.name}%' " +
                            "and (${buildPcaCondition(null)}))" +
                            " group by tx) b where b.SpeID = z.SpeID AND ParentId = 300"
                }
                // Questions with an empty tp count as 401, all others as 402.
                400->{
                    //图文形式分类
                    "select z.SpeID,SpeName,b.cnt from app_exam_zx z ,(select CASE WHEN tp='' THEN 401 ELSE 402 END as SpeID,count(1) cnt from app_exam_base where BaseID in (select BaseID from app_exam_base where TikuID like '%${subject.name}%' and drivetype like '%${car.name}%' " +
                            "and (${buildPcaCondition(null)}))" +
                            " group by CASE WHEN tp='' THEN 401 ELSE 402 END) b where b.SpeID = z.SpeID AND ParentId = 400"
                }
                // Six counts joined by UNION, one per SpeID 501 to 506; the rows differ in SpeID,
                // so UNION merges none of them.
                500->{
                    //按答案分题
                    "select z.SpeID,SpeName,c.cnt from app_exam_zx z," +
                            " (select '501' SpeID,count(0) cnt from app_exam_base b" +
                            " where b.drivetype like '%${car.name}%' and b.TikuID like '%${subject.name}%' and (${buildPcaCondition(null)}) " +
                            "and b.da like '%A%'" +
                            " union select '502' SpeID,count(0) cnt from app_exam_base b" +
                            " where b.drivetype like '%${car.name}%' and b.TikuID like '%${subject.name}%' and (${buildPcaCondition(null)}) " +
                            "and b.da like '%B%'" +
                            " union select '503' SpeID,count(0) cnt from app_exam_base b" +
                            " where b.drivetype like '%${car.name}%' and b.TikuID like '%${subject.name}%' and (${buildPcaCondition(null)}) " +
                            "and b.da like '%C%'" +
                            " union select '504' SpeID,count(0) cnt from app_exam_base b" +
                            " where b.drivetype like '%${car.name}%' and b.TikuID like '%${subject.name}%' and (${buildPcaCondition(null)}) " +
                            "and b.da like '%D%'" +
                            " union select '505' SpeID,count(0) cnt from app_exam_base b" +
                            " where b.drivetype like '%${car.name}%' and b.TikuID like '%${subject.name}%' and (${buildPcaCondition(null)}) " +
                            "and b.da like '%正确%'" +
                            " union select '506' SpeID,count(0) cnt from app_exam_base b" +
                            " where b.drivetype like '%${car.name}%' and b.TikuID like '%${subject.name}%' and (${buildPcaCondition(null)}) " +
                            "and b.da like '%错误%' ) c where c.SpeID = z.SpeID AND ParentId = 500"
                }
                else -> null
            }
            val cursor = queryBase(sqlStr!!, null)
            cursor?.let {
                try {
                    if (it.moveToFirst()){
                        do {
                            val appExamZx = AppExamZx()
                            appExamZx.speID = it.getInt(it.getColumnIndex("SpeID"))
                            appExamZx.speName = it.getString(it.getColumnIndex("SpeName"))
                            appExamZx.parentID = special
                            appExamZx.count = it.getInt(it.getColumnIndex("cnt"))
                            list.add(appExamZx)
                        }while (it.moveToNext())
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }finally {
                    it.close()
                }
            }
        } else {
            //做题统计,这里单独处理
            val allCount = countExamBases(car, subject)
            val exams = countExams(car, subject)

            val exam1 = AppExamZx()
            exam1.count = allCount
            exam1.parentID = special
            exam1.speID = 601
            exam1.speName = "已做题"
            list.add(exam1)

            val exam2 = AppExamZx()
            exam2.count = exams - allCount
            exam2.parentID = special
            exam2.speID = 602
            exam2.speName = "未做题"
            list.add(exam2)
        }

        return list
    }

    /**
     * 删除 app_exam_lx 中当前用户该科目、车型的记录
     */
    fun deleteLxRecords(km: String, cx: String) {
        // Deletes every practice row of one car and subject for the current user in the user file,
        // whatever its sync state; both values are quoted by sqlEscapeString.
        val sb = "delete from app_exam_lx where DriveType=${DatabaseUtils.sqlEscapeString(cx)} and TikuID=${DatabaseUtils.sqlEscapeString(km)} and SQH=${UserInfoDefault.getLastSQH()}" // 所删除的记录所在科目，实车。
        executeSqlAlt(sb, null)
    }

    /**
     * 删除 app_kv app_exam_ks app_exam_lx app_exam_collect app_exam_ctj app_message 该用户的数据。
     */
    fun deleteUserRecords(sqh: String) {
        // Deletes every app_kv key containing sqh and the user's rows in the five listed tables,
        // all in the user file; the VIP file is not touched.
        val kv = "delete from app_kv where app_key like ${DatabaseUtils.sqlEscapeString("%$sqh%")};" // 与用户有关的标记
        val tbNames = arrayOf(
            "app_exam_collect",
            "app_exam_ctj",
            "app_exam_ks",
            "app_exam_lx",
            "app_message"
        )

        var deleteSqls = ""
        for (i in tbNames.indices) {
            // Each table gets its own statement ending in ';', and the joined string is split
            // below so that each statement runs through executeSqlAlt on its own.
            deleteSqls += "delete from " + tbNames[i] + " where " + "sqh" + " = " + DatabaseUtils.sqlEscapeString(sqh) + ";"
        }

        executeSqlAlt(kv, null) // 删除用户标记
        deleteSqls.split(";").forEach { executeSqlAlt(it, null) } // 删除用户数据
    }

    /**
     * 计算已做的题
     */
    fun countAnsweredBaseIds(carType: CarType, subjectType: SubjectType): Int {
        // Same count as countExamBases, with the BaseIDs quoted by sqlEscapeString.
        val cursor = queryUser(
            "select BaseID from app_exam_lx where UserDa != '' and TikuID = '" + subjectType.name
                    + "' and DriveType = '" + carType.name + "' and SQH = " + UserInfoDefault.getLastSQH() // 已做
            , null
        )
        val baseIdStrings = StringBuilder()
        cursor?.let {
            try {
                if (it.moveToFirst()){
                    do {
                        baseIdStrings.append(
                            DatabaseUtils.sqlEscapeString(it.getString(it.getColumnIndex("BaseID"))) + ","
                        )
                    } while (it.moveToNext())
                }
            }catch (e:Exception){
                e.printStackTrace()
            }finally {
                it.close()
            }
        }

        if (baseIdStrings.length > 0) {
            baseIdStrings.deleteCharAt(baseIdStrings.length - 1)
        }

        val answeredCount: Int
        val cursor2 = queryBase(
            "select count(*) from app_exam_base where TikuID like '%" + subjectType.name
                    + "%' and DriveType like '%" + carType.name + "%'" + " and (" + buildPcaCondition(null) + ") AND baseId in ("
                    + baseIdStrings.toString() + ")", null
        )
        answeredCount = cursor2?.let {
            var count = 0
            try {
                if (it.moveToFirst()) {
                    count = it.getInt(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                it.close()
            }
            count
        } ?: 0
        return answeredCount
    }

    /**
     * 按传入的 SQL 查询题目数据
     */
    fun queryExamData(sql: String?): ArrayList<ExamData> {
        // Runs caller-supplied SQL on the base file and expects columns BaseID, SortID, da, tx and
        // fen. fen is read as a float, so 0.5 stays exact while 0.1 becomes 0.10000000149011612.
        // Errors are swallowed and the rows read so far returned.
        val exams = ArrayList<ExamData>()
        if (HtmlUtils.isBlank(sql)) {
            return exams
        }
        val cursor = queryBase(sql!!, null)
        cursor?.let {
            try {
                if (it.moveToFirst()){
                    do {
                        val exam = ExamData()
                        exam.baseId = it.getString(it.getColumnIndex("BaseID"))
                        exam.sortId = it.getInt(it.getColumnIndex("SortID"))
                        exam.da = it.getString(it.getColumnIndex("da"))
                        exam.tx = it.getInt(it.getColumnIndex("tx"))
                        exam.fen = BigDecimal.valueOf(it.getFloat(it.getColumnIndex("fen")).toDouble())
                        exams.add(exam)
                    } while (it.moveToNext())
                }
            }catch (e:Exception){

            }finally {
                it.close()
            }
        }

        return exams
    }

    /**
     * 删除 app_exam_ctj 错题记录
     */
    fun clearCtjRecords(cx: String, km: String) {
        // Deletes only unsynced rows (ServerTime = 0); rows that carry a server time stay. The key
        // is built with getSQH while the SQL uses getLastSQH: a value of 88 gives the key
        // user_ctj_operate_time_88.
        val sb = "delete from app_exam_ctj  where SQH=${UserInfoDefault.getLastSQH()}" +
                " and TikuID=${DatabaseUtils.sqlEscapeString(km)} and DriveType=${DatabaseUtils.sqlEscapeString(cx)} and ServerTime=0" // 所删除的错题所在科目，实车。

        executeSqlAlt(sb, null)

        // 保存删除错题的时间标记
        val user_ctj_operate_time_sqh = "user_ctj_operate_time_sqh".replace("sqh", UserInfoDefault.getSQH())
        // The current epoch milliseconds are stored as JSON in the user file.
        putAppKvObject(user_ctj_operate_time_sqh, System.currentTimeMillis())
    }

    /**
     * 删除 app_exam_collect 收藏记录
     */
    fun deleteCollectRecords(cx: String, km: String) {
        // Same as clearCtjRecords for app_exam_collect, stamping the user_scj_operate_time key.
        val sb = "delete from app_exam_collect  where SQH=${UserInfoDefault.getLastSQH()}" +
                " and TikuID=${DatabaseUtils.sqlEscapeString(km)} and DriveType=${DatabaseUtils.sqlEscapeString(cx)} and ServerTime=0" // 所删除的收藏所在科目，实车。

        executeSqlAlt(sb, null)

        // 保存删除收藏的时间标记
        val user_scj_operate_time_sqh = "user_scj_operate_time_sqh".replace("sqh", UserInfoDefault.getSQH())
        putAppKvObject(user_scj_operate_time_sqh, System.currentTimeMillis())
    }

    /**
     * Closes the user and base handles; since the open methods check isOpen, the next call reopens
     * them. Errors are printed.
     */
    fun closeDatabases(){
        try {
            examDb?.close()
            baseDatabase?.close()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * 获取 kv
     */
    fun getAppKv(key: String, date: Date?): AppKv? {
        // Reads the user file; a non-null date turns on the expiry check in queryAppKv.
        return queryAppKv(key, date, false)
    }

    /**
     * 统计所选题目中 Mode 为 sttx 的已做题数
     */
    fun countSttxAnswered(km: String, cx: String, baseIds: String): Int {
        // 查询出该次所选题目中已经做过的题的总数目
        var count = 0
        // Counts on the VIP file; every id of the comma list is quoted separately by
        // sqlEscapeString.
        val sb = ("select count(1) as count from app_exam_lx where sqh="
                + UserInfoDefault.getLastSQH() + " and DriveType=" + DatabaseUtils.sqlEscapeString(cx) + " and TikuID=" + DatabaseUtils.sqlEscapeString(km) + " and UserDa != '" + "" + "' and Mode = '"
                + "sttx" + "' and BaseID in (" + baseIds.split(",").joinToString(",") { DatabaseUtils.sqlEscapeString(it) } + ")")
        val cursorAnswered = queryVip(sb, null)
        if (cursorAnswered != null) {
            try {
                if (cursorAnswered.moveToFirst()) {
                    count = cursorAnswered.getInt(cursorAnswered.getColumnIndex("count"))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursorAnswered.close()
            }
        }

        return count
    }

    /**
     * Overwrites fileName with the raw resource: an existing file is deleted first, otherwise
     * missing parent directories are created. Data is copied in 1024-byte chunks until read
     * returns 0 or -1. Any failure is thrown to the caller, and both streams are closed in
     * finally.
     */
    @Throws(Exception::class)
    fun copyRawResourceToFile(context: Context?, fileName: String?, resourceId: Int) {
        if (TextUtils.isEmpty(fileName)) {
            throw Exception("copy file path is null!")
        }

        val file = File(fileName!!)
        if (file.exists()) {
            file.delete() // 删除已存在的文件
        } else {
            val pdir = file.parentFile
            if (pdir != null && !pdir.exists()) {
                pdir.mkdirs()
            }
        }
        try { // 创建新的文件
            file.createNewFile()
        } catch (e: IOException) {
            throw Exception("copy file $fileName create failed!:" + Log.getStackTraceString(e))
        }

        var `in`: InputStream? = null
        var out: FileOutputStream? = null
        try {
            val appContext = context!!.applicationContext
            `in` = appContext.resources.openRawResource(resourceId)
            out = FileOutputStream(fileName)
            val buffer = ByteArray(1024)
            var readLen = 0
            while ((`in`.read(buffer).also { readLen = it }) > 0) {
                out.write(buffer, 0, readLen)
            }
        } finally {
            `in`?.close()
            out?.close()
        }
    }

    /**
     * Reads app_kv by app_key. The user file is queried first; a second query, on the VIP file
     * when isVipDatabase is set and on the user file otherwise, replaces that result when it finds
     * a row. With a non-null date, a row whose app_exp lies before date returns null at once:
     * app_exp 1000 with Date(2000) is expired.
     */
    fun queryAppKv(key: String, date: Date?, isVipDatabase: Boolean): AppKv? {
        var result: AppKv? = null
        if (!TextUtils.isEmpty(key)) {
            val sb = "select * from app_kv where app_key = " + DatabaseUtils.sqlEscapeString(key)
            val userCursor: Cursor? = queryUser(sb, null)
            userCursor?.use {
                if (it.moveToFirst()) {
                    val id = it.getLong(it.getColumnIndex("id"))
                    val appVal = it.getString(it.getColumnIndex("app_val"))
                    val appExp = it.getString(it.getColumnIndex("app_exp"))
                    val appCdtString = it.getString(it.getColumnIndex("app_cdt"))
                    val appUdtString = it.getString(it.getColumnIndex("app_udt"))
                    // app_exp and the timestamps are converted with toLong, so non-numeric text
                    // throws; use still closes the cursor on the way out.
                    val isExpired = date != null && !TextUtils.isEmpty(appExp) && date.after(Date(appExp.toLong()))
                    if (isExpired) {
                        return null
                    }
                    val appKv = AppKv()
                    appKv.id = id
                    appKv.appKey = key
                    appKv.appVal = appVal

                    if (!HtmlUtils.isBlank(appCdtString)) {
                        val cdtTime = appCdtString.toLong()
                        appKv.appCdt = Date(cdtTime)
                    }

                    if (!HtmlUtils.isBlank(appUdtString)) {
                        val udtTime = appUdtString.toLong()
                        appKv.appUdt = Date(udtTime)
                    }
                    result = appKv
                }
            }

            val cursor: Cursor? = if (isVipDatabase) queryVip(sb, null) else queryUser(sb, null)
            cursor?.use {
                if (it.moveToFirst()) {
                    val id = it.getLong(it.getColumnIndex("id"))
                    val appVal = it.getString(it.getColumnIndex("app_val"))
                    val appExp = it.getString(it.getColumnIndex("app_exp"))
                    val appCdtString = it.getString(it.getColumnIndex("app_cdt"))
                    val appUdtString = it.getString(it.getColumnIndex("app_udt"))
                    val isExpired = date != null && !TextUtils.isEmpty(appExp) && date.after(Date(appExp.toLong()))
                    if (isExpired) {
                        return null
                    }
                    val appKv = AppKv()
                    appKv.id = id
                    appKv.appKey = key
                    appKv.appVal = appVal

                    if (!HtmlUtils.isBlank(appCdtString)) {
                        val cdtTime = appCdtString.toLong()
                        appKv.appCdt = Date(cdtTime)
                    }

                    if (!HtmlUtils.isBlank(appUdtString)) {
                        val udtTime = appUdtString.toLong()
                        appKv.appUdt = Date(udtTime)
                    }
                    result = appKv
                }
            }
        }
        return result
    }

    /**
     * 获取baseId集合对应的tx集合
     *
     * @param baseIds 题库id字符串，逗号隔开，如：1,2,3
     * @return baseId与tx的对应map（tx=1表示判断题）
     */
    fun getTxByBaseIds(baseIds: String): Map<String, String> {
        // baseIds is inserted as given, so it must already be valid list text, such as 1,2,3 for
        // numeric IDs or 'a','b' for quoted ones. Read errors keep the entries read so far.
        val map = HashMap<String, String>()
        val cursor: Cursor? = queryBase("select BaseID,tx from app_exam_base where BaseID in ($baseIds)", null)
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val baseId: String = cursor.getString(cursor.getColumnIndex("BaseID"))
                    val tx: String = cursor.getString(cursor.getColumnIndex("tx"))
                    map[baseId] = tx
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            // 忽略异常，返回已读取的结果
        } finally {
            cursor?.close()
        }
        return map
    }

    /**
     * 保存练习结果
     */
    fun updateQuestion(carType: CarType, subjectType: SubjectType, examData: ExamData) {
        // Saves to the user file with counters: isVip is false and the empty mode is not used.
        upsertExamRecord(carType, subjectType, examData, false, "")
    }

    /**
     * 删除指定车型、科目和模式的练习记录
     */
    fun deleteExamRecords(cx: String, km: String, paperType: String) {
        // Deletes practice rows of one car and subject in the VIP file, limited to paperType, or
        // to zjkc when paperType is empty.
        val sql =
            "delete from app_exam_lx where DriveType='$cx' and TikuID='$km' and SQH=${UserInfoDefault.getLastSQH()}"
        executeSqlAltTwo(
            if (!TextUtils.isEmpty(paperType)) "$sql and Mode = '$paperType'" else "$sql and Mode = 'zjkc'",
            null
        )
    }

    /**
     * Parses app_val of the user file's key with Gson; a missing, expired or blank value and any
     * parse error give null.
     */
    fun <T> getKvObject(key: String, date: Date?, clazz: Class<T>?): T? {
        return try {
            (getAppKv(key, date)?.takeIf { !HtmlUtils.isBlank(it.appVal) }?.let {
                Gson().fromJson(
                    it.appVal,
                    clazz
                )
            })
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Alias of getKvObject.
     */
    fun <T> getObj(key: String, date: Date?, clazz: Class<T>?): T? {
        return getKvObject(key, date, clazz)
    }

    /**
     * 获取app_kv表中key对应的记录
     */
    fun getAppKv(key: String): BaseAppKv? {
        // Reads the base file's app_kv by strKey, with the key placed between quotes as given; udt
        // is parsed as yyyy-MM-dd HH:mm:ss text.
        if (!TextUtils.isEmpty(key)) {
            var sql = "select * from app_kv where strKey = '$key'"
            sql += ""
            var cursor: Cursor? = null
            try {
                cursor = queryBase(sql, null)
                if (cursor != null && cursor.moveToFirst()) {
                    val strVal = cursor.getString(cursor.getColumnIndex("strVal"))
                    val udt = cursor.getString(cursor.getColumnIndex("udt"))
                    return BaseAppKv().apply {
                        strKey = key
                        this.strVal = strVal
                        if (!HtmlUtils.isBlank(udt)) {
                            this.udt = DateUtils.parseDateOrNull(udt, "yyyy-MM-dd HH:mm:ss")
                        }
                    }
                }
            } finally {
                cursor?.close()
            }
        }
        return null
    }

    /**
     * Value from the base file's app_kv, or null when the key is empty or absent.
     */
    fun getKvStrValue(key: String): String? {
        return getAppKv(key)?.strVal
    }

    /**
     * Value from the user file's app_kv; with a non-null date an expired key reads as null.
     */
    fun getKvValue(key: String, date: Date?): String? {
        return getAppKv(key, date)?.appVal
    }

    /**
     * checkDate is passed as queryAppKv's isVipDatabase flag, so true reads the VIP file; an
     * absent or expired key gives an empty string.
     */
    fun getKvValueOrEmpty(key: String, date: Date?, checkDate: Boolean): String {
        val appkv = queryAppKv(key, date, checkDate) ?: return ""
        return appkv.appVal
    }

    /**
     * Returns the cached user handle while open; otherwise opens the existing file read-write with
     * ExamDbErrorHandler, caches it and turns WAL off. Returns null without creating anything when
     * the file does not exist.
     */
    fun openExamDb(): SQLiteDatabase? {
        examDb?.let {
            if (it.isOpen) return it
        }
        val file = File(TAG)
        return if (file.exists()) {
            SQLiteDatabase.openDatabase(TAG, null, SQLiteDatabase.OPEN_READWRITE, ExamDbErrorHandler)?.apply {
                this@ExamDatabase.examDb = this
                // 关闭WAL模式
                disableWriteAheadLogging()
            }
        } else {
            null
        }
    }

    /**
     * Upserts one practice answer in app_exam_lx. The row is found by SQH, BaseID, car and
     * subject, plus Mode in the VIP file when mode is not blank; the user file is used unless
     * isVip.
     */
    fun upsertExamRecord(
        carType: CarType,
        subjectType: SubjectType,
        examData: ExamData,
        isVip: Boolean,
        mode: String
    ) {
        var ID = 0
        val selSb = StringBuffer()
        var cUserDa: String? = null
        var cItemDa: String? = null
        selSb.append("select id from app_exam_lx where SQH=${UserInfoDefault.getLastSQH()} and BaseID='${examData.baseId}' and DriveType='${carType.name}' and TikuID='${subjectType.name}'")
        var cursor: Cursor? = if (isVip) {
            if (!HtmlUtils.isBlank(mode)) {
                selSb.append(" and Mode = '$mode'")
            }
            queryVip(selSb.toString(), null)
        } else {
            queryUser(selSb.toString(), null)
        }
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    ID = cursor.getInt(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        cUserDa = examData.userDa
        cItemDa = examData.da

        // For tx 1 the two stored answer literals become R and W and user choices A and B become R
        // and W, so a user's A against the literal that maps to R compares equal below.
        if (examData.tx == 1) {
            cItemDa = when {
                "正确" == cItemDa -> "R"
                "错误" == cItemDa -> "W"
                else -> cItemDa
            }
            cUserDa = when (cUserDa) {
                "A" -> "R"
                "B" -> "W"
                else -> cUserDa
            }
        }
        // User-file inserts start at RC = RCC = 1 for a matching answer or EC = 1 otherwise, with
        // ServerTime 0 so the row is synced. VIP rows carry Mode and no counters.
        if (ID == 0) {
            if (!isVip) {
                executeSqlAlt(
                    "insert into app_exam_lx (sqh,DriveType,TikuID,SortID,BaseID,BaseDa,UserDa,ServerTime,RC,EC,RCC,DT,TotalTime) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    arrayOf(

                        UserInfoDefault.getLastSQH(),
                        carType.name,
                        subjectType.name,
                        examData.sortId,
                        examData.baseId,
                        cItemDa,
                        cUserDa,
                        0,
                        if (cUserDa == cItemDa) 1 else 0,
                        if (cUserDa != cItemDa) 1 else 0,
                        if (cUserDa == cItemDa) 1 else 0,
                        Date().time,
                        examData.totalTime
                    )
                )
            } else {
                executeSqlAltTwo(
                    "insert into app_exam_lx (sqh,DriveType,TikuID,SortID,BaseID,BaseDa,UserDa,Mode) values(?,?,?,?,?,?,?,?)",
                    arrayOf(
                        UserInfoDefault.getLastSQH(),
                        carType.name,
                        subjectType.name,
                        examData.sortId,
                        examData.baseId,
                        cItemDa,
                        cUserDa,
                        mode
                    )
                )
            }
        } else {
            if (!isVip) {

                // A matching answer adds 1 to RC and RCC; a mismatch adds 1 to EC and resets RCC.
                // Example: RC 2, EC 1, RCC 2 and a mismatch give RC 2, EC 2, RCC 0. ServerTime
                // goes back to 0 in both cases.
                if (cUserDa == cItemDa) {
                    executeSqlAlt(
                        "update app_exam_lx set SQH=?,DriveType=?,TikuID=?,SortID=?,BaseID=?,BaseDa=?,UserDa=?,ServerTime=0,RC=RC+1,RCC=RCC+1,DT=?,TotalTime=? where id=?",
                        arrayOf(
                            UserInfoDefault.getLastSQH(),
                            carType.name,
                            subjectType.name,
                            examData.sortId,
                            examData.baseId,
                            cItemDa,
                            cUserDa,
                            Date().time,
                            examData.totalTime,
                            ID
                        )
                    )
                } else {
                    executeSqlAlt(
                        "update app_exam_lx set SQH=?,DriveType=?,TikuID=?,SortID=?,BaseID=?,BaseDa=?,UserDa=?,ServerTime=0,EC=EC+1,RCC=0,DT=?,TotalTime=? where id=?",
                        arrayOf(
                            UserInfoDefault.getLastSQH(),
                            carType.name,
                            subjectType.name,
                            examData.sortId,
                            examData.baseId,
                            cItemDa,
                            cUserDa,
                            Date().time,
                            examData.totalTime,
                            ID
                        )
                    )
                }
            } else {
                executeSqlAltTwo(
                    "update app_exam_lx set SQH=?,DriveType=?,TikuID=?,SortID=?,BaseID=?,BaseDa=?,UserDa=? where id=?",
                    arrayOf(
                        UserInfoDefault.getLastSQH(),
                        carType.name,
                        subjectType.name,
                        examData.sortId,
                        examData.baseId,
                        cItemDa,
                        cUserDa,
                        ID
                    )
                )
            }
        }
    }

    /**
     * 更新或插入 app_exam_lx 表使用 ExamRecord 数据
     * @param examData
     */
    fun upsertExamRecordBean(examData: ExamRecord, isVip: Boolean, mode: String) {
        // Same upsert as upsertExamRecord, from an ExamRecord. DriveType, TikuID and a non-zero
        // SortID narrow the lookup only when set. Both answers have the two literal texts mapped
        // to R and W whatever the tx, and A and B are not mapped.
        var ID = 0
        val selSb = StringBuffer()
        var cUserDa: String?
        var cItemDa: String?
        selSb.append("select id from app_exam_lx where SQH=${UserInfoDefault.getLastSQH()} and BaseID='${examData.baseID}' ")
        if (!TextUtils.isEmpty(examData.driveType)) selSb.append(" and DriveType='${examData.driveType}'")
        if (!TextUtils.isEmpty(examData.tikuID)) selSb.append(" and TikuID='${examData.tikuID}'")
        if (examData.sortID != 0) selSb.append(" and SortID=${examData.sortID}")
        var cursor: Cursor? = if (isVip) {
            if (!HtmlUtils.isBlank(mode)) {
                selSb.append(" and Mode = '$mode'")
            }
            queryVip(selSb.toString(), null)
        } else {
            queryUser(selSb.toString(), null)
        }
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    ID = cursor.getInt(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        cUserDa = examData.userDa
        cItemDa = examData.baseDa
        cItemDa = when {
            "正确" == cItemDa -> "R"
            "错误" == cItemDa -> "W"
            else -> cItemDa
        }
        cUserDa = when (cUserDa) {
            "正确" -> "R"
            "错误" -> "W"
            else -> cUserDa
        }
        if (ID == 0) {
            if (!isVip) {
                executeSqlAlt(
                    "insert into app_exam_lx (sqh,DriveType,TikuID,SortID,BaseID,BaseDa,UserDa,ServerTime,RC,EC,RCC,DT,TotalTime) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    arrayOf(
                        UserInfoDefault.getLastSQH(),
                        examData.driveType,
                        examData.tikuID,
                        examData.sortID,
                        examData.baseID,
                        cItemDa,
                        cUserDa,
                        0,
                        if (cUserDa == cItemDa) 1 else 0,
                        if (cUserDa != cItemDa) 1 else 0,
                        if (cUserDa == cItemDa) 1 else 0,
                        Date().time,
                        examData.totalTime
                    )
                )
            } else {
                executeSqlAltTwo(
                    "insert into app_exam_lx (sqh,DriveType,TikuID,SortID,BaseID,BaseDa,UserDa,Mode) values(?,?,?,?,?,?,?,?)",
                    arrayOf(
                        UserInfoDefault.getLastSQH(),
                        examData.driveType,
                        examData.tikuID,
                        examData.sortID,
                        examData.baseID,
                        cItemDa,
                        cUserDa,
                        mode
                    )
                )
            }
        } else {
            if (!isVip) {
                if (cUserDa == cItemDa) {
                    executeSqlAlt(
                        "update app_exam_lx set SQH=?,DriveType=?,TikuID=?,SortID=?,BaseID=?,BaseDa=?,UserDa=?,ServerTime=0,RC=RC+1,RCC=RCC+1,DT=?,TotalTime=? where id=?",
                        arrayOf(
                            UserInfoDefault.getLastSQH(),
                            examData.driveType,
                            examData.tikuID,
                            examData.sortID,
                            examData.baseID,
                            cItemDa,
                            cUserDa,
                            Date().time,
                            examData.totalTime,
                            ID
                        )
                    )
                } else {
                    executeSqlAlt(
                        "update app_exam_lx set SQH=?,DriveType=?,TikuID=?,SortID=?,BaseID=?,BaseDa=?,UserDa=?,ServerTime=0,EC=EC+1,RCC=0,DT=?,TotalTime=? where id=?",
                        arrayOf(
                            UserInfoDefault.getLastSQH(),
                            examData.driveType,
                            examData.tikuID,
                            examData.sortID,
                            examData.baseID,
                            cItemDa,
                            cUserDa,
                            Date().time,
                            examData.totalTime,
                            ID
                        )
                    )
                }
            } else {
                executeSqlAltTwo(
                    "update app_exam_lx set SQH=?,DriveType=?,TikuID=?,SortID=?,BaseID=?,BaseDa=?,UserDa=? where id=?",
                    arrayOf(
                        UserInfoDefault.getLastSQH(),
                        examData.driveType,
                        examData.tikuID,
                        examData.sortID,
                        examData.baseID,
                        cItemDa,
                        cUserDa,
                        ID
                    )
                )
            }
        }
    }

    /**
     * Passes a null mode, so the VIP lookup uses Mode zjkc.
     */
    fun listAnsweredBaseIds(baseIds: String): List<String> {
        return queryAnsweredBaseIds(baseIds, null)
    }

    /**
     * 查询已作答的BaseID，未指定mode时按zjkc模式查询
     */
    fun queryAnsweredBaseIds(baseIds: String, mode: String?): List<String> {
        // Reads answered rows from the VIP file; the plain list 1,2 becomes '1','2', and a blank
        // list returns an empty result without a query.
        val list = ArrayList<String>()
        if (!HtmlUtils.isBlank(baseIds)) {
            val where = " BaseID in ('${baseIds.replace(",", "','")}') and UserDa != ''"
            val sql = "select BaseID from app_exam_lx where $where"
            val cursor: Cursor? = queryVip(
                if (!TextUtils.isEmpty(mode)) "$sql and Mode = '$mode'" else "$sql and Mode = 'zjkc'",
                null
            )
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            val baseId: String = cursor.getString(cursor.getColumnIndex("BaseID"))
                            list.add(baseId)
                        } while (cursor.moveToNext())
                    }
                } finally {
                    cursor.close()
                }
            }
        }
        return list
    }

    /**
     * Marks the user's collect rows deleted (Status 2) and unsynced, so buildCollectSyncData puts
     * them in del; sortId 0 covers every chapter.
     */
    fun markCollectDirty(carType: CarType, subjectType: SubjectType, sortId: Int) {
        executeSqlAlt(
            "update app_exam_collect set Status=2, ServerTime=0 where SQH=${UserInfoDefault.getLastSQH()} and DriveType='${carType.name}' and TikuID='${subjectType.name}'" + if (sortId == 0) "" else " and SortID=$sortId",
            null
        )
    }

    /**
     * Assigns collect rows saved with SQH 0 to the current user; exeSqlResetSqhData calls it.
     */
    fun resetCollectSqh() {
        executeSqlAlt(
            "update app_exam_collect set SQH = ${UserInfoDefault.getLastSQH()} where SQH=0",
            null
        )
    }

    /**
     * 更新收藏数据的ServerTime，并记录操作时间
     */
    fun updateCollectServerTime(baseIds: String?, serverTime: Date?, driveType: String?, tikuId: String?) {
        // Stamps collect rows: baseIds is inserted as given, such as the quoted list from
        // buildCollectSyncData, and a null serverTime is written as '0'. Rows with a non-zero
        // ServerTime are left out of the next ServerTime = 0 sync query. The scj operate-time key
        // is stamped afterwards.
        val serverTimeStr = if (serverTime == null) "0" else DateUtils.formatDate(serverTime, "yyyy-MM-dd HH:mm:ss")
        val sb = StringBuilder()
        sb.append("update app_exam_collect set ServerTime = '")
            .append(serverTimeStr).append("' where SQH=")
            .append(UserInfoDefault.getLastSQH()).append(" and BaseID in (")
            .append(baseIds).append(")")
        if (!TextUtils.isEmpty(driveType)) {
            sb.append(" and DriveType='").append(driveType).append("'")
        }
        if (!TextUtils.isEmpty(tikuId)) {
            sb.append(" and TikuID='").append(tikuId).append("'")
        }
        executeSqlAlt(sb.toString(), null)
        val sqh = UserInfoDefault.getSQH()
        val nowTime = System.currentTimeMillis()

        putAppKvObject("user_scj_operate_time_sqh".replace("sqh", sqh), nowTime)
    }

    /**
     * 将app_exam_ctj记录的Status置为2、ServerTime清零，并记录操作时间
     */
    fun updateCtjStatus(cx: String, km: String) {
        // Marks every ctj row of one subject and car deleted and unsynced for the current user,
        // then stamps the ctj operate-time key.
        executeSqlAlt("update app_exam_ctj set Status=2, ServerTime=0  where SQH=${UserInfoDefault.getLastSQH()} and TikuID='${km}' and DriveType='${cx}'", null)
        val sqh = UserInfoDefault.getSQH()
        val nowTime = System.currentTimeMillis()
        putAppKvObject("user_ctj_operate_time_sqh".replace("sqh", sqh), nowTime)
    }

    /**
     * 删除Status为2且ServerTime不为0的app_exam_ctj记录，并记录操作时间
     */
    fun deleteCtjRecords(cx: String, km: String, baseIds: String) {
        // Removes rows already marked deleted (Status 2) whose ServerTime is no longer 0, for the
        // given raw list text, then stamps the ctj key.
        executeSqlAlt("delete from app_exam_ctj where SQH=${UserInfoDefault.getLastSQH()} and TikuID='${km}' and DriveType='${cx}' and Status=2 and ServerTime!=0 and BaseID in (${baseIds})", null)
        val sqh = UserInfoDefault.getSQH()
        val nowTime = System.currentTimeMillis()
        putAppKvObject("user_ctj_operate_time_sqh".replace("sqh", sqh), nowTime)
    }

    /**
     * Marks every exam of the car and subject deleted and unsynced, so buildExamSyncData lists
     * their tags in del.
     */
    fun markKsDirty(carType: CarType, subjectType: SubjectType) {
        executeSqlAlt(
            "update app_exam_ks set Status=2,ServerTime=0 where DriveType='${carType.name}' and TikuID='${subjectType.name}' and SQH=${UserInfoDefault.getLastSQH()}",
            null
        )
    }

    /**
     * Same caching and open rules as openExamDb, for the VIP file with KvDbErrorHandler.
     */
    fun openKvDb(): SQLiteDatabase? {
        cachedDatabase?.let {
            if (it.isOpen) return it
        }

        val file = File(kvDbPath)
        return if (file.exists()) {
            SQLiteDatabase.openDatabase(kvDbPath, null, SQLiteDatabase.OPEN_READWRITE, KvDbErrorHandler)
                ?.apply {
                    this@ExamDatabase.cachedDatabase = this
                    // 关闭WAL模式
                    disableWriteAheadLogging()
                }
        } else {
            null
        }
    }

    /**
     * 根据考试信息查询考试记录列表（考试记录）
     */
    fun exeSqlExamination(km: String, cx: String, mode: String): List<Examination?> {
        // Lists VIP-file exams of one car and subject, newest BeginDT first; a non-empty mode is
        // matched as a substring with LIKE. Dates and ExamPoint are handled as in
        // queryExaminations.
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
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        return list
    }

    /**
     * Assigns app_exam_ctj rows saved with SQH 0 to the current user.
     */
    fun executeSqlUpdateCtjSQH() {
        val sql = "update " + "app_exam_ctj" +
                " set " + "SQH" + " = " + UserInfoDefault.getLastSQH() +
                " where " + "SQH" + "=0"
        executeSqlAlt(sql, null)
    }

    /**
     * Resets the counters of one question and marks it deleted and unsynced for the current user
     * across every car and subject, since no DriveType or TikuID filter is applied; DT is written
     * as quoted millisecond text.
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
    fun openDatabase(): SQLiteDatabase? {
        // Opens the base file read-write (flag 0 is OPEN_READWRITE) with an error handler that
        // does nothing, so a corrupt file stays in place. The handle is cached with WAL turned
        // off; null when the file is absent.
        val database = baseDatabase
        if (database != null && database.isOpen) {
            return baseDatabase
        }
        val path = altResourceDbPath
        if (File(path).exists()) {
            val opened = SQLiteDatabase.openDatabase(path, null, 0, DatabaseErrorHandler { })
            baseDatabase = opened
            opened?.disableWriteAheadLogging()
            return baseDatabase
        }
        return null
    }

    /**
     * Reads VIP-file keys starting with key, '_', the SQH, '_' and km; a null km is written as the
     * text null by Kotlin string concatenation.
     */
    fun queryVipKv(km: String?, key: String): MutableList<UploadVipCommonBean?> {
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

    /**
     * Maps subject names kmy to km1 and kms to km4 before building the vip_examscore prefix; other
     * names pass unchanged.
     */
    fun queryTest6VipScore(subjectType: SubjectType): MutableList<UploadVipCommonBean?> {
        var subjectType1 = subjectType.name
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
     * Assigns app_exam_ks rows saved with SQH 0 to the current user.
     */
    fun exeSqlUpdateKsSQH() {
        val sql = "update " + "app_exam_ks" +
                " set " + "SQH" + " = " + UserInfoDefault.getLastSQH() +
                " where " + "SQH" + "=0"
        executeSqlAlt(sql, null)
    }

    /**
     * Deletes every exam of the car and subject for the current user, whatever its status, then
     * stamps the ctj operate-time key.
     */
    fun deleteExamSessions(cx: String, km: String) {
        val sql = "delete from " + "app_exam_ks" +
                " where " + "SQH" + "=" + UserInfoDefault.getLastSQH() +
                " and " + "TikuID" + "='" + km + "'" +
                " and " + "DriveType" + "='" + cx + "'"
        executeSqlAlt(sql, null)
        var sqh = UserInfoDefault.getSQH()
        val lastClearTimeKey = "user_ctj_operate_time_sqh".replace("sqh", sqh)
        putAppKvObject(lastClearTimeKey, System.currentTimeMillis())
    }

    /**
     * 取最近 10 次已交卷考试的题目 ID，拼成 'id1','id2' 形式
     */
    fun getRecentExamIds(carType: CarType, subjectType: SubjectType): String {
        // Returns the question IDs of the ten newest finished exams by BeginDT as quoted list
        // text. Each ExamID is itself comma-separated: ExamIDs 1,2 and 2,3 give '1','2','2','3',
        // duplicates kept. An empty ExamID splits into one empty element and adds ''.
        val examIds = ArrayList<String>()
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
            val ids = examId.split(",")
            if (ids.isNotEmpty()) {
                for (id in ids) {
                    finalBaseIds.append("'" + id + "',")
                }
            }
        }
        if (finalBaseIds.length > 0) {
            finalBaseIds = finalBaseIds.deleteCharAt(finalBaseIds.length - 1)
        }
        return finalBaseIds.toString()
    }

    /**
     * Deletes the current user's exams of the car and subject whose Status is 2.
     */
    fun deleteFinishedExams(cx: String, km: String) {
        val sql = "delete from " + "app_exam_ks" +
                " where " + "SQH" + "=" + UserInfoDefault.getLastSQH() +
                " and " + "TikuID" + "='" + km + "'" +
                " and " + "DriveType" + "='" + cx + "'" +
                " and " + "Status" + "=2"
        executeSqlAlt(sql, null)
    }

    /**
     * Assigns app_exam_lx rows saved with SQH 0 to the current user.
     */
    fun exeSqlUpdateLxSQH() {
        val sql = "update " + "app_exam_lx" +
                " set " + "SQH" + " = " + UserInfoDefault.getLastSQH() +
                " where " + "SQH" + "=0"
        executeSqlAlt(sql, null)
    }

    /**
     * Runs the five SQH updates in order on a GlobalScope coroutine, which without a context uses
     * Dispatchers.Default, and returns at once. Both events are posted after the updates, so
     * subscribers that query again see the reassigned rows.
     */
    fun exeSqlResetSqhData() {
        GlobalScope.launch {
            exeSqlUpdateKsSQH()
            exeSqlUpdateLxSQH()
            executeSqlUpdateCtjSQH()
            resetCollectSqh()
            updateTrainSqh()
            EventBus.getDefault().post(RecordSqhUpdatedEvent())
            EventBus.getDefault().post(RecordListRefreshEvent())
        }
    }

    /**
     * 保存图片
     */
    fun saveImage(bean: HotUpdateData.ImageBean) {
        // Queues an image for downloadExamImages in the user file; the old row for tp is deleted
        // first because resetImageTable puts a unique index on tp.
        var cv = ContentValues()
        cv.put("tp", bean.tp)
        cv.put("url", bean.url)
        openExamDb()!!.delete("app_exam_img", "tp = ?", arrayOf(bean.tp.toString()))
        openExamDb()!!.insert("app_exam_img", null, cv)
    }

    /**
     * 根据考试信息查询考试收藏列表(收藏)
     */
    fun queryCollects(carType: CarType, subjectType: SubjectType, date: String): MutableList<ExamCollect?> {
        // Returns the active collect rows of the car and subject whose DT, as local time text,
        // contains date. Candidate IDs come from the base file first; each row is then counted
        // again against the base file under the PCA condition and kept only when found. SQH is set
        // from the current user rather than read from the row, and errors are swallowed.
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
        if (baseIdSb.length > 0) {
            baseIdSb = baseIdSb.deleteCharAt(baseIdSb.length - 1)
        }
        var execCollect: MutableList<ExamCollect?> = ArrayList<ExamCollect?>()
        // DT holds epoch milliseconds, so it is divided by 1000 before datetime(), whose
        // YYYY-MM-DD HH:MM:SS text the LIKE then matches against date.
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
    fun queryWrongs(carType: CarType, subjectType: SubjectType, date: String): MutableList<ExamWrong?> {
        // Same as queryCollects over app_exam_ctj, returning ExamWrong items.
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
    fun countLxRecords(car: CarType, subject: SubjectType, baseIds: String, isUserDa: Boolean): Int {
        // Passes a null mode, so the VIP count uses Mode zjkc.
        return countLxRecords(car, subject, baseIds, isUserDa, null)
    }

    /**
     * Counts VIP-file practice rows for the IDs, optionally only answered ones; a Mode filter is
     * always added, zjkc when none is given.
     */
    fun countLxRecords(car: CarType, subject: SubjectType, baseIds: String, isUserDa: Boolean, mode: String?): Int {
        var result = 0
        try {
            // BaseIds保存的ID是以逗号分割的字符串（101,102,103），没有将BaseID用单引号包起来，需要处理
            var sql = "select count(1) from " + "app_exam_lx" +
                    " where " + "DriveType" + "='" + car.name + "'" +
                    " and " + "TikuID" + "='" + subject.name + "'" +
                    " and " + "SQH" + "=" + UserInfoDefault.getLastSQH() +
                    " and " + "BaseID" + " in ('" + baseIds.replace(",", "','") + "')"
            if (isUserDa) {
                sql += " and " + "UserDa" + " !=''"
            }
            if (!TextUtils.isEmpty(mode)) {
                sql += " and " + "Mode" + " = '" + mode + "'"
            } else {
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
        return result
    }

    /**
     * Deletes keys starting with likeKey from the user file, or from the VIP file when servertime
     * is set.
     */
    fun deleteKvByPrefix(likeKey: String, servertime: Boolean) {
        val sql = "delete from " + "app_kv" +
                " where " + "app_key" + " like '" + likeKey + "%'"
        if (!servertime) {
            executeSqlAlt(sql, null)
        } else {
            executeSqlAltTwo(sql, null)
        }
    }

    /**
     * Marks one collect row deleted and unsynced and refreshes DT, so buildCollectSyncData sends
     * it in del.
     */
    fun updateExamCollectStatus(carType: CarType, subjectType: SubjectType, examData: ExamData) {
        val sql = "update app_exam_collect set DT = '${Date().time}' ,Status = 2, ServerTime = 0 where SQH=${UserInfoDefault.getLastSQH()} and DriveType='${carType.name}' and TikuID='${subjectType.name}' and BaseID='${examData.baseId}'"
        executeSqlAlt(sql, null)
    }

    /**
     * Counts the current user's answered rows in one chapter; sortId 0 counts rows stored with
     * SortID 0, not every chapter.
     */
    fun getWrongCount(car: CarType, subject: SubjectType, sortId: Int): Int {
        var wrongNumber = 0
        var sql =
                "select count(1) as count from app_exam_lx where sqh=${UserInfoDefault.getLastSQH()} " +
                        "and DriveType='${car.name}' and TikuID = '${subject.name}' and UserDa != '' and SortID = $sortId"

        var cursor = queryUser(sql, null)
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex("count")
                    wrongNumber = cursor.getInt(columnIndex)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        return wrongNumber
    }

    /**
     * Same subject-name mapping as queryTest6VipScore, then reads the vip_stepscore keys of the
     * current SQH.
     */
    fun getVipStepScores(kmStr: String): MutableList<UploadVipCommonBean> {
        var km = kmStr
        km = if ("kmy" == km) {
            "km1"
        } else km
        km = if ("kms" == km) "km4" else km
        val sqlStepScore = "select * from app_kv where app_key like 'vip_stepscore_${UserInfoDefault.getLastSQH()}_$km%'"
        val vipStepScores = mutableListOf<UploadVipCommonBean>()
        val cursor = queryVip(sqlStepScore, null)
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        val vipStepScore = UploadVipCommonBean()
                        vipStepScore.key = cursor.getString(cursor.getColumnIndex("app_key"))
                        vipStepScore.value = cursor.getString(cursor.getColumnIndex("app_val"))
                        vipStepScores.add(vipStepScore)
                    } while (cursor.moveToNext())
                }
            } finally {
                cursor.close()
            }
        }
        return vipStepScores
    }

    /**
     * Stamps the current user's unsynced finished exams; cx and km narrow the update only when
     * non-empty, and a null date writes '0'.
     */
    fun updateExamKsServerTime(date: Date?, cx: String?, km: String?) {
        var time: String? = "0"
        if (date != null) {
            time = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss")
        }
        val sqlOne = StringBuilder()
        sqlOne.append("update app_exam_ks set ServerTime = '")
        sqlOne.append(time)
        sqlOne.append("' where SQH=")
        sqlOne.append(UserInfoDefault.getLastSQH())
        sqlOne.append(" and ServerTime=0 and Status = 1")
        if (!TextUtils.isEmpty(cx)) {
            sqlOne.append(" and DriveType='")
            sqlOne.append(cx)
            sqlOne.append("'")
        }
        if (!TextUtils.isEmpty(km)) {
            sqlOne.append(" and TikuID='")
            sqlOne.append(km)
            sqlOne.append("'")
        }
        var sql = sqlOne.toString()
        executeSqlAlt(sql, null)
    }

    /**
     * Same reset as executeSqlResetExamData, limited to one car and subject.
     */
    fun resetExamCtj(carType: CarType, subjectType: SubjectType, examData: ExamData) {
        val sql = "update app_exam_ctj set ErrCount = 0, DT = '${Date().time}', RightCount = 0 ,Status = 2 ,ServerTime = 0 where SQH=${UserInfoDefault.getLastSQH()} and DriveType='${carType.name}' and TikuID='${subjectType.name}' and BaseID='${examData.baseId}'"
        executeSqlAlt(sql, null)
    }

    /**
     * 按分类统计试题数量，末尾追加全部试题
     */
    fun getSortReportList(car: CarType, subject: SubjectType): ArrayList<ReportBean> {

        // Chapter counts as in loadExamSorts, with the PCA condition added to the outer query;
        // entries are numbered from 1 and a total entry with order 0 and sortId 0 is appended.
        var sql = "select s.TikuID as TikuID,s.sortId as SortID,s.SortName as SortName,b.sortNum as sortNum from app_exam_sort s,(select sortID,count(1) sortNum from app_exam_base b where TikuID = '${subject.name}' and drivetype like '%${car.name}%' group by SortID) b where s.sortid = b.sortid and s.TikuID = '${subject.name}' and drivetype like '%${car.name}%' and (${buildPcaCondition(null)}) ORDER by s.sortid"
        val cursor = queryBase(sql, null)
        val reportList = ArrayList<ReportBean>()
        var allCount: Long = 0
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    var order = 0
                    do {
                        var sortNumStr = cursor.getString(cursor.getColumnIndex("sortNum"))
                        var sortNum: Int = Integer.valueOf(sortNumStr)
                        allCount += sortNum
                        order++
                        val reportBean = ReportBean()
                        reportBean.reportOrder = "$order"
                        val sortId = Integer.valueOf(cursor.getString(cursor.getColumnIndex("SortID")))
                        reportBean.sortId = sortId
                        val sortName = cursor.getString(cursor.getColumnIndex("SortName"))
                        reportBean.reportName = sortName
                        reportBean.reportCount = sortNum
                        reportList.add(reportBean)
                    } while (cursor.moveToNext())
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        val reportBean = ReportBean()
        reportBean.reportOrder = "0"
        reportBean.sortId = 0
        reportBean.reportName = "全部试题"
        reportBean.reportCount = allCount.toInt()
        reportList.add(reportBean)
        return reportList
    }

    /**
     * Reads VIP-file keys starting with vip_sttx_exam_count_, the SQH and km; km is used as given.
     */
    fun getVipExamCounts(km: String): MutableList<UploadVipCommonBean> {
        var sql = "select * from app_kv where app_key like 'vip_sttx_exam_count_${UserInfoDefault.getLastSQH()}_${km}%'"
        val list = mutableListOf<UploadVipCommonBean>()
        val cursor = queryVip(sql, null)
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        var vipSttxExamCount = UploadVipCommonBean()
                        vipSttxExamCount.key = cursor.getString(cursor.getColumnIndex("app_key"))
                        vipSttxExamCount.value = cursor.getString(cursor.getColumnIndex("app_val"))
                        list.add(vipSttxExamCount)
                    } while (cursor.moveToNext())
                }
            } finally {
                cursor.close()
            }
        }
        return list
    }

    /**
     * Marks the message with this code read in the user file.
     */
    fun markMessageRead(code: String) {
        val sql = "update app_message set status = 1 where code = ?"
        executeSqlAlt(sql, arrayOf(code))
    }

    /**
     * Blanks the user's answers for the listed questions without deleting rows, so RC, EC and RCC
     * survive; ServerTime 0 marks them for sync. An empty list gives an empty IN list and changes
     * nothing.
     */
    fun clearExamLxAnswersByBaseIds(carType: CarType, subjectType: SubjectType, examDataList: ArrayList<ExamData>) {
        val baseIdSql = StringBuilder()
        for (examData in examDataList) {
            baseIdSql.append("'")
            baseIdSql.append(examData.baseId)
            baseIdSql.append("'")
            baseIdSql.append(",")
        }
        if (baseIdSql.isNotEmpty()) {
            baseIdSql.deleteCharAt(baseIdSql.length - 1)
        }
        val sql = "update app_exam_lx set UserDa='',ServerTime=0,DT=? where DriveType='${carType.name}' and TikuID='${subjectType.name}' and UserDa != '' and SQH=${UserInfoDefault.getLastSQH()} and BaseID in (${baseIdSql})"
        executeSqlAlt(sql, arrayOf(Date().time))
    }

    /**
     * Counts the user's answered rows whose UserDa equals BaseDa for questions of the car and
     * subject under the PCA condition; sortId 0 means every chapter. The count query yields one
     * row, so the loop keeps that single value.
     */
    fun countWrongAnswers(car: CarType, subject: SubjectType, sortId: Int): Int {
        val testBaseSql = "select BaseID from app_exam_base where TikuID like '%${subject.name}%' and DriveType like '%${car.name}%' and (${buildPcaCondition(null)})"
        var baseIdSql = StringBuilder()
        val cursor = queryBase(testBaseSql, null)
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        val columnIndex = cursor.getColumnIndex("BaseID")
                        val baseId = cursor.getString(columnIndex)
                        baseIdSql.append("'$baseId',")
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        if (baseIdSql.isNotEmpty()) {
            baseIdSql = baseIdSql.deleteCharAt(baseIdSql.length - 1)
        }
        var sql =
                "SELECT count(*) as wrong FROM app_exam_lx WHERE DriveType like '%${car.name}%' " +
                        "AND TikuID like '%${subject.name}%' AND SQH = '${UserInfoDefault.getLastSQH()}' " +
                        "AND UserDa != '' AND UserDa = BaseDa"
        if (sortId != 0) {
            sql += " AND SortID = $sortId"
        }
        sql += " and BaseID in ($baseIdSql)"
        var wrongNumber = 0
        val cursor2 = queryUser(sql, null)
        if (cursor2 != null) {
            try {
                if (cursor2.moveToFirst()) {
                    do {
                        val columnIndex = cursor2.getColumnIndex("wrong")
                        val sWrongNumber = cursor2.getString(columnIndex)
                        wrongNumber = Integer.valueOf(sWrongNumber)
                    } while (cursor2.moveToNext())
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            } finally {
                cursor2.close()
            }
        }
        return wrongNumber
    }

    /**
     * Lists VIP-file exams for one mode, oldest first, through toExamination with isExamNet true.
     */
    fun getExaminations(car: String, subject: String, mode: String): List<Examination> {
        val exams = mutableListOf<Examination>()
        val sql = "select * from app_exam_ks where DriveType=? and TikuID=? and SQH=${UserInfoDefault.getLastSQH()} and Mode=? order by BeginDT asc "
        val cursor = queryVip(sql, arrayOf(car, subject, mode))
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        val examination = toExamination(cursor, true)
                        exams.add(examination)
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }

        }
        return exams
    }

    /**
     * Assigns app_exam_train rows saved with SQH 0 to the current user.
     */
    fun updateTrainSqh() {
        executeSqlAlt("update app_exam_train set SQH = ${UserInfoDefault.getLastSQH()} where SQH=0", null)
    }

    /**
     * Clears every answer of the car and subject for the user, keeping rows and counters.
     */
    fun clearAllExamLxAnswers(carType: CarType, subjectType: SubjectType) {
        val sql = "update app_exam_lx set UserDa='',ServerTime=0,DT=? where DriveType='${carType.name}' and TikuID='${subjectType.name}' and UserDa != '' and SQH=${UserInfoDefault.getLastSQH()}"
        executeSqlAlt(sql, arrayOf(Date().time))
    }

    /**
     * 根据地区key查询地区
     *
     * @param searchKey 参数
     * @return 地区集合
     */
    fun searchPca(searchKey: String): MutableList<PCA> {
        // Searches app_pca by prefix of code, DiquName, PinYin or PY, limited to Layer 2 plus six
        // listed codes and with several URL and code exclusions, ordered by PY. A blank key
        // returns an empty list and errors are swallowed.
        val findPCAs = mutableListOf<PCA>()
        if (HtmlUtils.isBlank(searchKey)) {
            return findPCAs
        }
        // 转义单引号，避免输入破坏SQL语句
        val key = searchKey.replace("'", "''")
        val sql = "select * from app_pca where (Layer = 2 or PCA = 11 or PCA = 12 or PCA = 31 or PCA = 50 or PCA = 81 or PCA = 82) and (URL not like 'bj-%') and (URL not like 'tj-%') and (URL not like 'sh-%') and (URL not like 'cq-%') and (PCA like '${key}%' or DiquName like '${key}%' or PinYin like '${key}%' or PY like '${key}%') and PCA not like '82%' and PCA not in ('719012','719020','719001','719021','719019','719018','7190','7190') order by PY"
        var cursor = queryBase(sql, null)
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        var findPCA = PCA()
                        var columnIndex = cursor.getColumnIndex("id")
                        findPCA.id = cursor.getLong(columnIndex)
                        columnIndex = cursor.getColumnIndex("PCA")
                        findPCA.setPCA(cursor.getInt(columnIndex))
                        columnIndex = cursor.getColumnIndex("DiquName")
                        findPCA.diquName = cursor.getString(columnIndex)
                        columnIndex = cursor.getColumnIndex("PinYin")
                        findPCA.pinYin = cursor.getString(columnIndex)
                        columnIndex = cursor.getColumnIndex("PY")
                        findPCA.py = cursor.getString(columnIndex)
                        columnIndex = cursor.getColumnIndex("URL")
                        findPCA.url = cursor.getString(columnIndex)
                        columnIndex = cursor.getColumnIndex("Names")
                        findPCA.names = cursor.getString(columnIndex)
                        columnIndex = cursor.getColumnIndex("Layer")
                        findPCA.layer = cursor.getInt(columnIndex)
                        columnIndex = cursor.getColumnIndex("ABC")
                        findPCA.setABC(cursor.getString(columnIndex))
                        findPCAs.add(findPCA)
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
            } finally {
                cursor.close()
            }
        }
        return findPCAs
    }

    /**
     * 错误列表
     */
    fun getWrongReportList(car: CarType, subject: SubjectType): List<ReportBean> {
        //查询试题分类
        var sql = "select s.TikuID as TikuID,s.sortId as SortID,s.SortName as SortName from app_exam_sort s where s.TikuID like '%${subject.name}%' and drivetype like '%${car.name}%' AND (${buildPcaCondition(null)}) ORDER by s.sortid"
        var cursor = queryBase(sql, null)
        val reportList = mutableListOf<ReportBean>()
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    var orderIndex = 0
                    do {
                        orderIndex++
                        val reportBean = ReportBean()
                        reportBean.reportOrder = "$orderIndex"
                        val columnIndex2 = cursor.getColumnIndex("SortID")
                        val sSortId = cursor.getString(columnIndex2)
                        val sortId = Integer.valueOf(sSortId)
                        reportBean.sortId = sortId
                        val columnIndex = cursor.getColumnIndex("SortName")
                        reportBean.reportName = cursor.getString(columnIndex)
                        reportList.add(reportBean)
                    } while (cursor.moveToNext())
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        var sqh = "${UserInfoDefault.getLastSQH()}"
        var wrongNumber = 0
        val cursor2 = queryUser("select SortID,count(1) as c from app_exam_ctj where Status = 1 and TikuID = '${subject.name}' and DriveType = '${car.name}' and SQH = $sqh group by SortID", null)

        if (cursor2 != null) {
            try {
                if (cursor2.moveToFirst()) {
                    do {
                        val sortId = cursor2.getInt(0)
                        val number = cursor2.getInt(1)
                        for (index in reportList) {
                            if (index.sortId == sortId) {
                                index.reportCount = number
                                wrongNumber += number
                                break
                            }
                        }
                    } while (cursor2.moveToNext())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor2.close()
            }
        }

        val reportBean = ReportBean()
        reportBean.reportOrder = "0"
        reportBean.sortId = 0
        reportBean.reportName = "全部错题"
        reportBean.reportCount = wrongNumber
        reportList.add(reportBean)
        return reportList
    }

    fun updateVersionServerTime(versionCode: String, serverTime: Long) {
        executeSqlAlt("update app_version set serverTime=? where version=?", arrayOf(serverTime, versionCode))
    }

    /**
     * Marks every collect row of the car and subject deleted and unsynced, then stamps the scj
     * operate-time key.
     */
    fun updateCollectStatus(cx: String, km: String) {
        executeSqlAlt("update app_exam_collect set Status=2, ServerTime=0  where SQH=${UserInfoDefault.getLastSQH()} and TikuID=? and DriveType=?", arrayOf(km, cx))
        val key = "user_scj_operate_time_sqh".replace("sqh", UserInfoDefault.getSQH())
        putAppKvObject(key, System.currentTimeMillis())
    }

    /**
     * 收藏报表
     */
    fun getCollectReportList(carType: CarType, subjectType: SubjectType): ArrayList<ReportBean> {
        // Chapter entries get counts of active collect rows; an entry with sortId -1 counting
        // today's rows is inserted first and the total with sortId 0 appended last, both with
        // order 0.
        val reportList = ArrayList<ReportBean>()
        val sql = "select TikuID,SortID,SortName from app_exam_sort where DriveType like '%${carType.name}%' and TikuID = '${subjectType.name}' and (${buildPcaCondition(null)}) ORDER by sortid"
        var cursor = queryBase(sql, null)
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    var order = 0
                    do {
                        order++
                        val reportBean = ReportBean()
                        reportBean.reportOrder = "$order"
                        var sSortID = cursor.getString(cursor.getColumnIndex("SortID"))
                        val sortId = Integer.valueOf(sSortID)
                        reportBean.sortId = sortId
                        val sortName = cursor.getString(cursor.getColumnIndex("SortName"))
                        reportBean.reportName = sortName
                        reportList.add(reportBean)
                    } while (cursor.moveToNext())
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }

        var allCount: Long = 0
        var cursorCount = queryUser("select SortID,count(1) as c from app_exam_collect where Status = 1 and TikuID = '${subjectType.name}' and DriveType='${carType.name}' and SQH = ${UserInfoDefault.getLastSQH()} group by SortID", null)
        if (cursorCount != null) {
            try {
                if (cursorCount.moveToFirst()) {
                    do {
                        val sortId = cursorCount.getInt(0)
                        val num = cursorCount.getInt(1)
                        for (it in reportList) {
                            if (it.sortId == sortId) {
                                it.reportCount = num
                                allCount += num
                                break
                            }
                        }
                    } while (cursorCount.moveToNext())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursorCount.close()
            }
        }
        // Today's count comes from queryCollects, which also re-checks each row against the base
        // file, so it can be lower than the rows stored today.
        val today = DateUtils.today()
        val collectList: List<ExamCollect?> = queryCollects(carType, subjectType, today)
        val reportBeanToday = ReportBean()
        reportBeanToday.reportOrder = "0"
        reportBeanToday.sortId = -1
        reportBeanToday.reportName = "今日收藏"
        reportBeanToday.reportCount = collectList.size
        reportList.add(0, reportBeanToday)

        val reportBean = ReportBean()
        reportBean.reportOrder = "0"
        reportBean.sortId = 0
        reportBean.reportName = "全部收藏"
        reportBean.reportCount = allCount.toInt()

        reportList.add(reportBean)
        return reportList
    }

    /**
     * Same layout as getCollectReportList over app_exam_ctj, with the today entry taken from
     * queryWrongs.
     */
    fun getReportList(carType: CarType, subjectType: SubjectType): java.util.ArrayList<ReportBean> {
        val list = java.util.ArrayList<ReportBean>()
        val sortCursor = queryBase("select TikuID, SortID,SortName from app_exam_sort where DriveType like '%" + carType.name + "%' and TikuID = '" + subjectType.name + "' and (" + buildPcaCondition(null) + ") ORDER by sortid", null)
        if (sortCursor != null) {
            try {
                if (sortCursor.moveToFirst()) {
                    var i = 0
                    do {
                        i++
                        val reportBean = ReportBean()
                        reportBean.reportOrder = "" + i
                        reportBean.sortId = Integer.valueOf(sortCursor.getString(sortCursor.getColumnIndex("SortID")))
                        reportBean.reportName = sortCursor.getString(sortCursor.getColumnIndex("SortName"))
                        list.add(reportBean)
                    } while (sortCursor.moveToNext())
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            } finally {
                sortCursor.close()
            }
        }
        var j: Long = 0
        val cursor = queryUser("select SortID,count(1) as c from app_exam_ctj where Status = 1 and TikuID = '" + subjectType.name + "' and DriveType='" + carType.name + "' and SQH = " + UserInfoDefault.getLastSQH() + " group by SortID", null)
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    while (true) {
                        val i2 = cursor.getInt(0)
                        val i3 = cursor.getInt(1)
                        for (reportBean2 in list) {
                            if (reportBean2.getSortId() == i2) {
                                reportBean2.reportCount = i3
                                j += i3.toLong()
                                break
                            }
                        }
                        if (!cursor.moveToNext()) {
                            break
                        }
                    }
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        val todayList = queryWrongs(carType, subjectType, DateUtils.today())
        val reportBean3 = ReportBean()
        reportBean3.reportOrder = "0"
        reportBean3.sortId = -1
        reportBean3.reportName = "今日错题"
        reportBean3.reportCount = todayList.size
        list.add(0, reportBean3)
        val reportBean4 = ReportBean()
        reportBean4.reportOrder = "0"
        reportBean4.sortId = 0
        reportBean4.reportName = "全部错题"
        reportBean4.reportCount = j.toInt()
        list.add(reportBean4)
        return list
    }

    /**
     * Stamps app_exam_ctj rows as updateCollectServerTime does for collects; baseIds is raw list
     * text.
     */
    fun updateCtjServerTime(baseIds: String?, serverTime: java.util.Date?, driveType: String?, tikuId: String?) {
        val time = if (serverTime == null) "0" else DateUtils.formatDate(serverTime, "yyyy-MM-dd HH:mm:ss")
        val builder = StringBuilder()
        builder.append("update app_exam_ctj set ServerTime = '")
        builder.append(time)
        builder.append("' where SQH=")
        builder.append(UserInfoDefault.getLastSQH())
        builder.append(" and BaseID in (")
        builder.append(baseIds)
        builder.append(")")
        if (!android.text.TextUtils.isEmpty(driveType)) {
            builder.append(" and DriveType='")
            builder.append(driveType)
            builder.append("'")
        }
        if (!android.text.TextUtils.isEmpty(tikuId)) {
            builder.append(" and TikuID='")
            builder.append(tikuId)
            builder.append("'")
        }
        executeSqlAlt(builder.toString(), null)
        putAppKvObject("user_ctj_operate_time_sqh".replace("sqh", UserInfoDefault.getSQH(), false), System.currentTimeMillis())
    }

    /**
     * Removes collect rows marked deleted whose ServerTime is no longer 0, for the given raw list
     * text, then stamps the scj key.
     */
    fun deleteCollect(cx: String, km: String, baseIds: String) {
        executeSqlAlt("delete from app_exam_collect where SQH=" + UserInfoDefault.getLastSQH() + " and TikuID='" + km + "' and DriveType='" + cx + "' and Status=2 and ServerTime!=0 and BaseID in (" + baseIds + ")", null)
        putAppKvObject("user_scj_operate_time_sqh".replace("sqh", UserInfoDefault.getSQH(), false), System.currentTimeMillis())
    }

    /**
     * Counts active app_exam_ctj questions of the car and subject that still exist in the base
     * file under the PCA condition.
     */
    fun countBaseIds(car: CarType, subject: SubjectType): Int {
        val cursor = queryUser("select BaseID from app_exam_ctj where Status = 1 and TikuID = '" + subject.name.toString() + "' and DriveType = '" + car.name + "' and SQH = " + UserInfoDefault.getLastSQH(), null)
        var sb = StringBuilder()
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        sb.append("'" + cursor.getString(cursor.getColumnIndex("BaseID")) + "',")
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        if (sb.length > 0) {
            sb = sb.deleteCharAt(sb.length - 1)
        }
        var i = 0
        val countCursor = queryBase("select count(*) from app_exam_base where TikuID like '%" + subject.name.toString() + "%' and DriveType like '%" + car.name + "%' and (" + buildPcaCondition(null) + ") AND baseId in (" + sb.toString() + ")", null)
        if (countCursor != null) {
            try {
                if (countCursor.moveToFirst()) {
                    i = countCursor.getInt(0)
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
            } finally {
                countCursor.close()
            }
        }
        return i
    }

    /**
     * Returns the IDs from getAnsweredBaseIds, checked against the base file once more under the
     * same filters.
     */
    fun queryBaseIds(car: CarType, subject: SubjectType): java.util.ArrayList<String> {
        val list = java.util.ArrayList<String>()
        // 已作答的baseid
        val answeredBaseIds = getAnsweredBaseIds(car, subject)
        var sb = StringBuilder()
        for (baseId in answeredBaseIds) {
            sb.append("'" + baseId + "',")
        }
        if (sb.length > 0) {
            sb = sb.deleteCharAt(sb.length - 1)
        }
        val cursor = queryBase("select BaseID,SortID from app_exam_base where TikuID like '%" + subject.name + "%' and drivetype like '%" + car.name + "%' and baseid in (" + sb + ") AND (" + buildPcaCondition(null) + ")", null)
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(cursor.getString(cursor.getColumnIndex("BaseID")))
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        return list
    }

    /**
     * Stamps app_exam_lx rows; baseIds is raw list text such as the quoted list from
     * buildPracticeSyncData.
     */
    fun updateLxServerTime(baseIds: String?, serverTime: java.util.Date?, driveType: String?, tikuId: String?) {
        val time = if (serverTime == null) "0" else DateUtils.formatDate(serverTime, "yyyy-MM-dd HH:mm:ss")
        val builder = StringBuilder()
        builder.append("update app_exam_lx set ServerTime = '")
        builder.append(time)
        builder.append("' where SQH=")
        builder.append(UserInfoDefault.getLastSQH())
        builder.append(" and BaseID in (")
        builder.append(baseIds)
        builder.append(")")
        if (!android.text.TextUtils.isEmpty(driveType)) {
            builder.append(" and DriveType='")
            builder.append(driveType)
            builder.append("'")
        }
        if (!android.text.TextUtils.isEmpty(tikuId)) {
            builder.append(" and TikuID='")
            builder.append(tikuId)
            builder.append("'")
        }
        executeSqlAlt(builder.toString(), null)
    }

    /**
     * Blanks VIP-file answers for the listed questions, optionally for one mode, keeping the rows.
     */
    fun clearLxUserAnswers(
        carType: CarType,
        subjectType: SubjectType,
        examDataList: java.util.ArrayList<ExamData>,
        mode: String
    ) {
        var sb = StringBuilder()
        for (next in examDataList) {
            sb.append("'")
            sb.append(next.baseId)
            sb.append("'")
            sb.append(",")
        }
        if (sb.length > 0) {
            sb = sb.deleteCharAt(sb.length - 1)
        }
        var format =
                "update app_exam_lx set UserDa='' where DriveType='" + carType.name + "' and TikuID='" + subjectType.name + "' and UserDa != '' and SQH=" + UserInfoDefault.getLastSQH() + " and BaseID in (" + sb + ")"
        if (!HtmlUtils.isBlank(mode)) {
            format += " and Mode = '$mode'"
        }
        executeSqlAltTwo(format, null)
    }

    /**
     * getColumnIndex gives -1 for an absent column, which becomes an empty string instead of an
     * exception.
     */
    fun getStringOrEmpty(cursor: Cursor, columnIndex: Int): String {
        return if (columnIndex < 0) "" else cursor.getString(columnIndex)
    }

    /**
     * True when the user has any row in the chosen table for the configured subject and car with
     * DT (epoch ms) after thisMondayStamp.
     */
    fun hasRecordsSince(forCtj: Boolean, thisMondayStamp: Long): Boolean {
        val table = if (forCtj) "app_exam_ctj" else "app_exam_collect"
        val sql = "SELECT SortID FROM " + table +
            " WHERE SQH = '" + UserInfoDefault.getLastSQH() +
            "' AND TikuID = '" + AppConfig2.subject.name +
            "' AND DriveType = '" + AppConfig2.getDefaultCarType().name +
            "' AND DT > " + thisMondayStamp + " GROUP BY SortID"
        val cursor = queryUser(sql, null)
        val hasRecords = cursor != null && cursor.getCount() > 0
        cursor?.close()
        return hasRecords
    }

    /**
     * Deletes VIP-file exams of the car and subject whose Mode contains sttx.
     */
    fun deleteSttxExams(driveType: String?, tikuId: String?) {
        val sql = "delete from app_exam_ks where DriveType='" + driveType + "' and TikuID='" + tikuId + "' and SQH=" + UserInfoDefault.getLastSQH() + " and Mode like '%sttx%'"
        executeSqlAltTwo(sql, null)
    }

    /**
     * ids is raw list text; fen is the constant 0 for every row, and errors are swallowed.
     */
    fun queryExamDataByIds(ids: String?): java.util.ArrayList<ExamData> {
        val list = java.util.ArrayList<ExamData>()
        val cursor = queryBase("SELECT baseid as baseid,sortid as sortid,tx as tx,da as da,0 as fen FROM app_exam_base where BaseID in (" + ids + ")", null)
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        val examData = ExamData()
                        examData.baseId = cursor.getString(cursor.getColumnIndex("baseid"))
                        examData.sortId = cursor.getInt(cursor.getColumnIndex("sortid"))
                        examData.da = cursor.getString(cursor.getColumnIndex("da"))
                        examData.tx = cursor.getInt(cursor.getColumnIndex("tx"))
                        examData.fen = BigDecimal.valueOf(cursor.getFloat(cursor.getColumnIndex("fen")).toDouble())
                        list.add(examData)
                    } while (cursor.moveToNext())
                }
            } catch (ignored: Exception) {
            } finally {
                cursor.close()
            }
        }
        return list
    }

    /**
     * Lists finished exams ordered by EndDT, with a LIMIT only when limit is positive; dates that
     * do not parse become the current time.
     */
    fun queryExams(car: String, subject: String, limit: Int, ascOrder: Boolean): java.util.ArrayList<Examination> {
        val list = java.util.ArrayList<Examination>()
        var sql = "select * from app_exam_ks where Status = 1 and DriveType='$car' and TikuID='$subject' and SQH=" + UserInfoDefault.getLastSQH() + " order by EndDT"
        sql += if (ascOrder) " asc " else " desc "
        if (limit > 0) sql += "limit $limit"
        val cursor = queryUser(sql, null)
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        val serverTimeText = getStringOrEmpty(cursor, cursor.getColumnIndex("ServerTime"))
                        val item = Examination(
                            HtmlUtils.parseLongQuiet(getStringOrEmpty(cursor, cursor.getColumnIndex("id"))),
                            HtmlUtils.parseIntOrPrint(getStringOrEmpty(cursor, cursor.getColumnIndex("SQH"))),
                            getStringOrEmpty(cursor, cursor.getColumnIndex("DriveType")),
                            getStringOrEmpty(cursor, cursor.getColumnIndex("TikuID")),
                            HtmlUtils.parseIntOrPrint(getStringOrEmpty(cursor, cursor.getColumnIndex("ExamPoint"))),
                            getStringOrEmpty(cursor, cursor.getColumnIndex("ExamID")),
                            getStringOrEmpty(cursor, cursor.getColumnIndex("SortID")),
                            getStringOrEmpty(cursor, cursor.getColumnIndex("ExamDa")),
                            getStringOrEmpty(cursor, cursor.getColumnIndex("UserDa")),
                            DateUtils.parseDateOrNull(getStringOrEmpty(cursor, cursor.getColumnIndex("BeginDT")), "yyyy-MM-dd HH:mm:ss") ?: Date(),
                            DateUtils.parseDateOrNull(getStringOrEmpty(cursor, cursor.getColumnIndex("EndDT")), "yyyy-MM-dd HH:mm:ss") ?: Date(),
                            getStringOrEmpty(cursor, cursor.getColumnIndex("tag")),
                            DateUtils.parseDateOrNull(serverTimeText, "yyyy-MM-dd HH:mm:ss"),
                            HtmlUtils.parseIntOrPrint(getStringOrEmpty(cursor, cursor.getColumnIndex("Status")))
                        )
                        list.add(item)
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        return list
    }

    /**
     * Recopies the bundled base file on every call, since copyRawResourceToFile deletes an
     * existing file first, and then applies the type-0 update scripts; success means the file
     * exists after the copy.
     */
    fun installPrimaryDb(context: Context): Boolean {
        val existing = File(altResourceDbPath)
        // The file is replaced below, so the handle open on the old one is closed first.
        baseDatabase?.close()
        try {
            copyRawResourceToFile(context, altResourceDbPath, R.raw.stub_appoint)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val success = existing.exists()
        if (success) {
            updateDatabaseFromJson(context, 0)
        }
        return success
    }

    /**
     * Resets counters and marks the car and subject's rows deleted, leaving ServerTime unchanged
     * unlike resetExamCtj; sortId 0 covers every chapter.
     */
    fun resetCtjStatus(carType: CarType, subjectType: SubjectType, sortId: Int) {
        var sql = "update app_exam_ctj set ErrCount = 0, DT = '" + Date().getTime() + "', RightCount = 0 ,Status = 2 where SQH=" + UserInfoDefault.getLastSQH() + " and DriveType='" + carType.name + "' and TikuID='" + subjectType.name + "'"
        if (sortId != 0) {
            sql += " and SortID=$sortId"
        }
        executeSqlAlt(sql, null)
    }

    /**
     * Copies the bundled user file only when absent, keeping user data, then applies the type-1
     * scripts and clears the image queue through resetImageTable.
     */
    fun installSecondaryDb(context: Context): Boolean {
        val existing = File(TAG)
        if (!existing.exists()) {
            try {
                copyRawResourceToFile(context, TAG, R.raw.data_130)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val success = existing.exists()
        if (success) {
            updateDatabaseFromJson(context, 1)
            resetImageTable()
        }
        return success
    }
}
