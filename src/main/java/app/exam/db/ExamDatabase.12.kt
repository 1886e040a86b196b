package app.exam.db

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.garmetro.mtbb.R
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.module.exam.bean.ExamData
import com.garmetro.mtbb.module.exam.bean.ReportBean
import com.garmetro.mtbb.module.exampage.bean.Examination
import app.config.AppConfig2
import app.util.DateUtils
import app.util.HtmlUtils
import java.io.File
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date

class ExamDatabase {
    companion object {
        // Path of the database file installed by installSecondaryDb
        lateinit var TAG: String

        // Path of the database file installed by installPrimaryDb
        lateinit var altResourceDbPath: String

        fun getDbPath(): String = getUserDbPath()

        fun getInstance(): ExamDatabase = readInstance()

        fun getBaseDbPath(): String = readBaseDbPath()
    }

    var cachedDatabase: SQLiteDatabase? = null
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

    fun deleteCollect(cx: String, km: String, baseIds: String) {
        executeSqlAlt("delete from app_exam_collect where SQH=" + UserInfoDefault.getLastSQH() + " and TikuID='" + km + "' and DriveType='" + cx + "' and Status=2 and ServerTime!=0 and BaseID in (" + baseIds + ")", null)
        putAppKvObject("user_scj_operate_time_sqh".replace("sqh", UserInfoDefault.getSQH(), false), System.currentTimeMillis())
    }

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

    fun getStringOrEmpty(cursor: Cursor, columnIndex: Int): String {
        return if (columnIndex < 0) "" else cursor.getString(columnIndex)
    }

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

    fun deleteSttxExams(driveType: String?, tikuId: String?) {
        val sql = "delete from app_exam_ks where DriveType='" + driveType + "' and TikuID='" + tikuId + "' and SQH=" + UserInfoDefault.getLastSQH() + " and Mode like '%sttx%'"
        executeSqlAltTwo(sql, null)
    }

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
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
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
                            sdf.parse(getStringOrEmpty(cursor, cursor.getColumnIndex("BeginDT"))),
                            sdf.parse(getStringOrEmpty(cursor, cursor.getColumnIndex("EndDT"))),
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

    fun installPrimaryDb(context: Context): Boolean {
        val existing = File(altResourceDbPath)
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

    fun resetCtjStatus(carType: CarType, subjectType: SubjectType, sortId: Int) {
        var sql = "update app_exam_ctj set ErrCount = 0, DT = '" + Date().getTime() + "', RightCount = 0 ,Status = 2 where SQH=" + UserInfoDefault.getLastSQH() + " and DriveType='" + carType.name + "' and TikuID='" + subjectType.name + "'"
        if (sortId != 0) {
            sql += " and SortID=$sortId"
        }
        executeSqlAlt(sql, null)
    }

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

    object Companion2 {
        @JvmField
        val examDatabase = ExamDatabase()

        fun getExamDatabase(): ExamDatabase {
            return examDatabase
        }
    }
}
