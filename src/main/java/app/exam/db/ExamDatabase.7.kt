package app.exam.db

import android.database.Cursor
import android.text.TextUtils
import android.util.Log
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.PCA
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.module.exam.bean.ExamSort
import com.garmetro.mtbb.module.exampage.bean.Examination
import h9.j0_2
import app.util.Callback
import app.util.DateUtils
import app.util.FileUtils
import app.util.HtmlUtils
import app.config.AppConfig2
import app.http.ApiHelper
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class ExamDatabase private constructor() {

    /** 地区列表 */
    fun loadPcaList(): List<PCA> {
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
        return try {
            openExamDb()?.rawQuery(sql, args)
        } catch (e: Exception) {
            Log.e("queryBaseSql", "queryUserSql: ${e.message}")
            logSqlError(sql, e)
            null
        }
    }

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
        var sql = "select id from app_message where status = 0 and (sqh = 0 or sqh = " +
                UserInfoDefault.getLastSQH() + ")"
        if (type != 0) {
            sql += " and type = $type"
        }
        val cursor = queryUser(sql, null)
        val count = cursor?.count ?: 0
        return count
    }

    fun countUnreadMessages(): Int = countUnreadMessagesByType(0)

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
        val sql = "select * from app_exam_img"
        val cursor = queryUser(sql, null)
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val tp = cursor.getString(cursor.getColumnIndex("tp"))
                    val url = cursor.getString(cursor.getColumnIndex("url"))
                    ApiHelper.getUserInfo(url, object : Callback<j0_2>() {
                        override fun onNext(body: j0_2) {
                            try {
                                FileUtils.downloadWithListener(body, AppConfig2.province, tp, null)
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

    /** Holds the single instance. */
    object Holder {
        val examDatabase = ExamDatabase()
    }

}
