package app.exam.db

import android.content.Context
import app.config.AppConfig2
import app.config.NonNullLinkedMap
import app.util.CommonUtils
import app.util.CryptoUtils
import app.util.DateUtils
import app.util.FileUtils
import app.util.JsonUtils
import app.util.SharedPrefs
import app.util.StringUtils
import com.google.gson.JsonObject
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.module.exampage.bean.Examination
import com.garmetro.mtbb.module.syncrecord.bean.UploadVipCommonBean
import hotupdate.HotUpdateManager
import java.util.Locale

// Excerpt: part of the ExamDatabase class. This part runs batches of SQL statements,
// writes exam records, and applies database updates read from JSON resources.
// Members used here but declared in other parts:
// fun queryBase(s: String, ss: Array<String>?): Cursor?
// fun queryUser(s: String, ss: Array<String>?): Cursor?
// fun queryVip(s: String, ss: Array<String>?): Cursor?
// fun buildPcaCondition(s: String?): String
// fun executeSqlAlt(s: String, os: Array<Any?>)
// fun executeSqlAltTwo(s: String, os: Array<Any?>)
// fun openExamDb(): SQLiteDatabase?
// fun openDatabase(): SQLiteDatabase?
class ExamDatabase {

    // 直接更新数据库sql语句
    fun execSqlBatch(sqlList: Array<String>?, listener: HotUpdateManager.ProgressListener?) {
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
            if (!StringUtils.isBlank(sql)) {
                val trimSql = StringUtils.trim(sql, '\n')
                if (!StringUtils.isBlank(trimSql)) {
                    try {
                        val singleSql = trimSql.trim { it <= ' ' }
                        // Only the classification uses the text with every "(" removed, so a
                        // statement such as "(select ...)" still counts as a query. The statement
                        // that runs is always trimSql.
                        val noBarSql = singleSql!!.replace("\\(".toRegex(), "")
                        // This is a prefix match on the lowercased text. A statement whose first
                        // word is not one of the listed keywords is skipped without error and is
                        // not counted as a failure.
                        if (noBarSql!!.lowercase(Locale.getDefault()).startsWith("select")) { //查询语句
                            val db = openDatabase()
                            // Queries go through rawQuery because execSQL is meant for statements
                            // that return no rows.
                            db!!.rawQuery(trimSql, null)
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
                        ex.printStackTrace()

                        val errorInfo: MutableMap<String, Any?> = LinkedHashMap()
                        errorInfo["sql"] = trimSql
                        errorInfo["error"] = ex.message
                        if (!StringUtils.isBlank(ex.message)) {
                            // A message containing "code 0 SQLITE_OK" is not treated as a failure.
                            // An exception with a blank message is never added to errorList
                            // either.
                            if (!ex.message!!.contains("code 0 SQLITE_OK")) { //success
                                errorList.add(errorInfo)
                            }
                        }
                    }
                }
            }
            if (listener != null) {
                // Progress is reported for every entry, blank ones included, so with 5 entries the
                // calls run (5,1) to (5,5).
                listener!!.onProgress(sqlList.size, curIndex++)
            }
        }
        val database2 = this.openDatabase()
        // The batch commits as a whole whenever a transaction is open, because each failing
        // statement is caught inside the loop.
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

    fun countExamBases(driveType: CarType, subjectType: SubjectType): Int {
        // Only rows that have a non-empty UserDa for the current SQH count.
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
            // This drops the trailing comma, so "'a','b'," becomes "'a','b'".
            baseIds = baseIds.deleteCharAt(baseIds.length - 1)
        }

        // TikuID and DriveType are matched with like '%...%', so a base row that lists several
        // types in one field also matches.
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

    fun saveExam(examination: Examination) {
        // Only the tagged app_exam_ks row is written here, never the row that carries Mode.
        this.insertExamRecord(examination, "", false, true)
    }

    fun updateDatabaseFromJson(context: Context?, updateDBType: Int) {
        val jsonContent: String
        // raw resources holding the base and the user database update scripts
        if (updateDBType == 0) {
            jsonContent = FileUtils.readRawByName(context, 2131623937, "utf-8")
        } else if (updateDBType == 1) {
            jsonContent = FileUtils.readRawByName(context, 2131623941, "utf-8")
        } else {
            // Any other type reads no resource and applies no update.
            jsonContent = ""
        }
        val jsonObject = JsonUtils.fromJson<JsonObject?>(
            jsonContent,
            JsonObject::class.java
        )
        val iterator = jsonObject?.entrySet()?.iterator()
        while (iterator != null && iterator.hasNext()) {
            val entry = iterator.next()
            // A missing DB_VERSION reads as -1, and then no entry is applied. An entry runs only
            // when its key is a version number above the stored one.
            val localDBVersion: Int =
                SharedPrefs.getIntWithDefault(context, "DB_VERSION", -1)
            if (localDBVersion != -1) {
                val jsonDBVersion: Int = StringUtils.parseIntOrPrint(entry.key)
                if (jsonDBVersion > localDBVersion) {
                    val asString = jsonObject!!.get(entry.key)!!.asString
                    if (!StringUtils.isBlank(asString)) {
                        val sqlArr: Array<String> =
                            asString.split(";").toTypedArray()
                        for (sql in sqlArr) {
                            if (!StringUtils.isBlank(sql)) {
                                try {
                                    if (updateDBType == 0) {
                                        this.openDatabase()?.execSQL(sql)
                                    } else if (updateDBType == 1) {
                                        this.openExamDb()?.execSQL(sql)
                                    }
                                } catch (ex: java.lang.Exception) {
                                    // A failing statement is logged and the remaining statements
                                    // still run. DB_VERSION is not changed here.
                                    ex.printStackTrace()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    fun getFallibleVipRecords(subjectType: SubjectType): List<UploadVipCommonBean> {
        // In LIKE, each "_" matches any single character and the trailing "%" matches any suffix.
        // The key prefix is vip_fallible_, then the SQH, "_" and the subject name.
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

    fun insertExamRecord(
        examination: Examination,
        mode: String,
        insertModelKs: Boolean,
        insertExamKs: Boolean
    ) {
        val beginDT = DateUtils.formatDate(examination.beginDT, "yyyy-MM-dd HH:mm:ss")
        val endDT = DateUtils.formatDate(examination.endDT, "yyyy-MM-dd HH:mm:ss")
        // When there is no server time, the column stores "0" rather than a date.
        var serverTime = "0"
        if (!(examination.serverTime == null)) {
            serverTime = DateUtils.formatDate(examination.serverTime, "yyyy-MM-dd HH:mm:ss")
        }
        var tag = examination.tag
        if (StringUtils.isBlank(tag)) {
            // 生成tag
            tag =
                CryptoUtils.md5(
                    examination.examPoint.toString() + examination.examID + examination.userDa.toString() + beginDT + endDT
                )
            if (!StringUtils.isBlank(tag)) {
                tag = tag!!.lowercase(Locale.getDefault())
            }
        }

        // With both flags set, two rows are inserted into app_exam_ks. Only this one gets tag and
        // ServerTime.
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
            // This row stores Mode and leaves tag and ServerTime out.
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

    fun execWriteSqlBatch(sqlList: Array<String>?) {
        if (sqlList == null || sqlList.size <= 0) {
            return
        }

        // This throws if the exam database cannot be opened, before any statement runs.
        this.openExamDb()!!.beginTransaction()

        val errorList: MutableList<NonNullLinkedMap<String, Any?>> = ArrayList()
        for (sql in sqlList) {
            if (StringUtils.isBlank(sql)) {
                continue
            }

            val trimSql = StringUtils.trim(sql, '\n')
            if (StringUtils.isBlank(trimSql)) {
                continue
            }
            try {
                val singleSql = trimSql.trim { it <= ' ' }
                val noBarSql = singleSql!!.replace("\\(".toRegex(), "")

                if (noBarSql!!.lowercase(Locale.getDefault()).startsWith("select")) { //查询语句
                    this.openExamDb()!!.rawQuery(trimSql, null)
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
                if (!StringUtils.isBlank(ex.message)) {
                    if (!ex.message!!.contains("code 0 SQLITE_OK")) { //success
                        errorList.add(errorInfo)
                    }
                }
            }
        }
        // The commit is marked even when some statements failed, so every successful statement in
        // the batch is kept.
        this.openExamDb()!!.setTransactionSuccessful()
        if (this.openExamDb()!!.inTransaction()) {
            this.openExamDb()!!.endTransaction()
        }

        if (errorList.size > 0) {
            try {
                val info =
                    ("\n                \n                " + "【热更新失败：" + errorList.size + "条sql】\n"
                            + "                " + "【更新文件：" + AppConfig2.shareUrl + "】\n"
                            + "                " + "【失败信息：" + JsonUtils.toJson(errorList) + "】\n"
                            + "                ").trimIndent()

                // The failure report includes AppConfig2.shareUrl. Any error while building or
                // sending it is caught, so the batch still returns normally.
                CommonUtils.submitInfo(info)
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
        }
    }
}
