package app.exam.db

import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.util.Log
import app.util.HtmlUtils
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.ExamAnalysis
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.db.AppKv
import com.garmetro.mtbb.module.exam.bean.AppExamZx
import com.garmetro.mtbb.module.exam.bean.ExamData
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.math.BigDecimal
import java.util.Date

class ExamDatabase {
    companion object{
        /**
         * Reading TAG before it has been assigned throws UninitializedPropertyAccessException.
         */
        lateinit var TAG:String
    }
    var examDb:SQLiteDatabase?=null
    var baseDatabase:SQLiteDatabase?=null

    /**
     * 加载题目的解析列表，先取 type = 1 的，再取 type = 2 的
     */
    fun loadAnalysisList(baseId: String?): ArrayList<ExamAnalysis> {
        val list = arrayListOf<ExamAnalysis>()
        if (baseId == null || baseId.isBlank()) {
            return list
        }

        try {
            // DatabaseUtils.sqlEscapeString wraps baseId in single quotes and doubles any quote
            // inside it, so the value cannot end the string literal early.
            val baseCursor = queryBase("select * from app_exam_fx where type = 1 and baseId = ${DatabaseUtils.sqlEscapeString(baseId)} order by taxi asc", null)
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
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val baseCursor = queryBase("select * from app_exam_fx where type = 2 and baseId = ${DatabaseUtils.sqlEscapeString(baseId)} order by taxi asc", null)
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
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return list
    }

    fun loadSpecialStats(car: CarType, subject: SubjectType, special:Int): ArrayList<AppExamZx>{
        val list = arrayListOf<AppExamZx>()
        // Code 600 is built from two counts rather than a query. 100 to 500 each have their own
        // SQL. Any other code leaves sqlStr null, and the !! below then throws.
        if (special != 600) {
            val sqlStr: String? = when(special){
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
                200->{
                    //按专项 SpecialID 统计
                    "select id,SpeID,SpeName,sum(cnt) cnt from ( select id,SpeID,SpeName,b.cnt" +
                            " from app_exam_zx z ,(select SpecialID,count(1) cnt from app_exam_base" +
                            " where BaseID in (select BaseID from app_exam_base where TikuID like '%${subject.name}%' and drivetype like '%${car.name}%'" +
                            " and (${buildPcaCondition(null)})) group by SpecialID) b" +
                            " where ParentID = 200 and b.SpecialID like '%' || z.SpeID ||'%') v group by SpeID order by id asc"
                }
                300->{
                    //按题型 tx 分类
                    "select z.SpeID,SpeName,b.cnt from app_exam_zx z ,(select tx + 300 as SpeID,count(1)" +
                            " cnt from app_exam_base where BaseID in (select BaseID from app_exam_base where TikuID like '%${subject.name}%' and drivetype like '%${car.name}%' " +
                            "and (${buildPcaCondition(null)}))" +
                            " group by tx) b where b.SpeID = z.SpeID AND ParentId = 300"
                }
                400->{
                    //图文形式分类
                    "select z.SpeID,SpeName,b.cnt from app_exam_zx z ,(select CASE WHEN tp='' THEN 401 ELSE 402 END as SpeID,count(1) cnt from app_exam_base where BaseID in (select BaseID from app_exam_base where TikuID like '%${subject.name}%' and drivetype like '%${car.name}%' " +
                            "and (${buildPcaCondition(null)}))" +
                            " group by CASE WHEN tp='' THEN 401 ELSE 402 END) b where b.SpeID = z.SpeID AND ParentId = 400"
                }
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
                            // Every returned row carries the requested code as its parent,
                            // whatever the query returned.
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
            // The second entry is the difference of the two counts: 1000 and 300 give 700.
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
        val sb = "delete from app_exam_lx where DriveType=${DatabaseUtils.sqlEscapeString(cx)} and TikuID=${DatabaseUtils.sqlEscapeString(km)} and SQH=${UserInfoDefault.getLastSQH()}" // 所删除的记录所在科目，实车。
        executeSqlAlt(sb, null)
    }

    /**
     * 删除 app_kv app_exam_ks app_exam_lx app_exam_collect app_exam_ctj app_message 该用户的数据。
     */
    fun deleteUserRecords(sqh: String) {
        // LIKE with %sqh% removes every key that contains the SQH anywhere in it. This runs before
        // the table deletes.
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
            // Each table gets its own statement ending in ';', and all of them are passed to
            // executeSqlAlt as a single string.
            deleteSqls += "delete from " + tbNames[i] + " where " + "sqh" + " = " + DatabaseUtils.sqlEscapeString(sqh) + ";"
        }

        executeSqlAlt(kv, null) // 删除用户标记
        executeSqlAlt(deleteSqls, null) // 删除用户数据
    }

    /**
     * 计算已做的题
     */
    fun countAnsweredBaseIds(carType: CarType, subjectType: SubjectType): Int {
        // The answered ids live in the user database and the questions in the base database. The
        // ids are therefore collected first and written into an IN list, because the two tables
        // cannot be joined in one query.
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

        // This drops the trailing comma: "'a','b'," becomes "'a','b'".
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
                        // fen is read as a float and widened to double, so BigDecimal keeps the
                        // float's binary error: 0.1f becomes 0.10000000149011612.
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
    fun deleteCtjRecords(cx: String, km: String) {
        // Only rows whose ServerTime is 0 are deleted.
        val sb = "delete from app_exam_ctj  where SQH=${UserInfoDefault.getLastSQH()}" +
                " and TikuID=${DatabaseUtils.sqlEscapeString(km)} and DriveType=${DatabaseUtils.sqlEscapeString(cx)} and ServerTime=0" // 所删除的错题所在科目，实车。

        executeSqlAlt(sb, null)

        // 保存删除错题的时间标记
        val user_ctj_operate_time_sqh = "user_ctj_operate_time_sqh".replace("sqh", UserInfoDefault.getSQH())
        putAppKvObject(user_ctj_operate_time_sqh, System.currentTimeMillis())
    }

    /**
     * 删除 app_exam_collect 收藏记录
     */
    fun deleteCollectRecords(cx: String, km: String) {
        val sb = "delete from app_exam_collect  where SQH=${UserInfoDefault.getLastSQH()}" +
                " and TikuID=${DatabaseUtils.sqlEscapeString(km)} and DriveType=${DatabaseUtils.sqlEscapeString(cx)} and ServerTime=0" // 所删除的收藏所在科目，实车。

        executeSqlAlt(sb, null)

        // 保存删除收藏的时间标记
        val user_scj_operate_time_sqh = "user_scj_operate_time_sqh".replace("sqh", UserInfoDefault.getSQH())
        putAppKvObject(user_scj_operate_time_sqh, System.currentTimeMillis())
    }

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
        // This reads only the user database.
        return queryAppKv(key, date, false)
    }

    /**
     * 统计所选题目中 Mode 为 sttx 的已做题数
     */
    fun countSttxAnswered(km: String, cx: String, baseIds: String): Int {
        // 查询出该次所选题目中已经做过的题的总数目
        var count = 0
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

    @Throws(Exception::class)
    fun copyRawResourceToFile(context: Context?, fileName: String?, resourceId: Int) {
        if (TextUtils.isEmpty(fileName)) {
            throw Exception("copy file path is null!")
        }

        val file = File(fileName!!)
        // An existing file is replaced. Parent directories are only created when the file did not
        // exist yet.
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
            // Any creation failure is rethrown as a plain Exception that carries the stack trace.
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
            // read returns -1 at end of stream, so the loop stops there. Data is copied 1024 bytes
            // at a time.
            while ((`in`.read(buffer).also { readLen = it }) > 0) {
                out.write(buffer, 0, readLen)
            }
        } finally {
            `in`?.close()
            out?.close()
        }
    }

    /**
     * The user database is read first. The second query, on the vip or user database, replaces the
     * result whenever it finds a row. When isVipDatabase is false, the same query runs twice on
     * the user database.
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
                    // app_exp holds epoch milliseconds. A null date or an empty app_exp skips the
                    // check. When a row is expired, null is returned at once, and use still closes
                    // the cursor.
                    val isExpired = date != null && !TextUtils.isEmpty(appExp) && date.after(Date(appExp.toLong()))
                    if (isExpired) {
                        return null
                    }
                    val appKv = AppKv()
                    appKv.id = id
                    appKv.appKey = key
                    appKv.appVal = appVal

                    // app_cdt and app_udt are epoch milliseconds. A blank value leaves the date
                    // unset. A value that is not a number throws NumberFormatException, which is
                    // not caught here.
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

}
