package app.exam.db

import android.database.Cursor
import android.text.TextUtils
import app.util.DateUtils
import app.util.HtmlUtils
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.PCA
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.module.exam.bean.ExamCollect
import com.garmetro.mtbb.module.exam.bean.ExamData
import com.garmetro.mtbb.module.exam.bean.ReportBean
import com.garmetro.mtbb.module.exampage.bean.Examination
import com.garmetro.mtbb.module.syncrecord.bean.UploadVipCommonBean
import java.util.Date

/**
 * Reads and writes exam records, always scoped to the SQH from UserInfoDefault.getLastSQH(). Each
 * cursor is closed in a finally block. When a query returns a null cursor, the method falls back
 * to an empty list, zero, or only the summary entries.
 */
class ExamDatabase {
    companion object {
        @JvmField
        val TAG: String = ExamDatabase::class.java.simpleName
    }

    fun updateExamCollectStatus(carType: CarType, subjectType: SubjectType, examData: ExamData) {
        // DT is written as epoch milliseconds. ServerTime is reset to 0 together with Status 2.
        val sql = "update app_exam_collect set DT = '${Date().time}' ,Status = 2, ServerTime = 0 where SQH=${UserInfoDefault.getLastSQH()} and DriveType='${carType.name}' and TikuID='${subjectType.name}' and BaseID='${examData.baseId}'"
        executeSqlAlt(sql, null)
    }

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
                    // Reads the "count" alias from the select. Returns 0 when there is no row or
                    // reading fails.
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

    fun getVipStepScores(kmStr: String): MutableList<UploadVipCommonBean> {
        var km = kmStr
        // Maps "kmy" to "km1" and "kms" to "km4". Any other value is used unchanged in the key
        // prefix.
        km = if ("kmy" == km) {
            "km1"
        } else km
        km = if ("kms" == km) "km4" else km
        // The trailing % makes this a prefix match on app_key. Every stored key starting with this
        // user's step-score prefix is returned.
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

    fun updateExamKsServerTime(date: Date?, cx: String?, km: String?) {
        // With a null date the column is set back to "0". Only rows still at ServerTime 0 with
        // Status 1 are stamped.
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
        // An empty or null cx leaves out the DriveType filter, so matching rows of every drive
        // type are updated. The same applies to km and TikuID below.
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


    fun resetExamCtj(carType: CarType, subjectType: SubjectType, examData: ExamData) {
        // Sets both counters to zero for this question, using the same DT, Status and ServerTime
        // values as the collect update.
        val sql = "update app_exam_ctj set ErrCount = 0, DT = '${Date().time}', RightCount = 0 ,Status = 2 ,ServerTime = 0 where SQH=${UserInfoDefault.getLastSQH()} and DriveType='${carType.name}' and TikuID='${subjectType.name}' and BaseID='${examData.baseId}'"
        executeSqlAlt(sql, null)
    }

    /**
     * 按分类统计试题数量，末尾追加全部试题
     */
    fun getSortReportList(car: CarType, subject: SubjectType): ArrayList<ReportBean> {

        // The subquery counts base questions per SortID. The join keeps only categories that have
        // at least one question. With counts 120 and 80, the appended "全部试题" entry gets 200.
        var sql = "select s.TikuID as TikuID,s.sortId as SortID,s.SortName as SortName,b.sortNum as sortNum from app_exam_sort s,(select sortID,count(1) sortNum from app_exam_base b where TikuID = '${subject.name}' and drivetype like '%${car.name}%' group by SortID) b where s.sortid = b.sortid and s.TikuID = '${subject.name}' and drivetype like '%${car.name}%' and (${buildPcaCondition(null)}) ORDER by s.sortid"
        val cursor = queryBase(sql, null)
        val reportList = ArrayList<ReportBean>()
        // Summed as Long, then narrowed with toInt() for the total entry.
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

    fun markMessageRead(code: String) {
        val sql = "update app_message set status = 1 where code = ?"
        executeSqlAlt(sql, arrayOf(code))
    }

    fun clearExamLxAnswersByBaseIds(carType: CarType, subjectType: SubjectType, examDataList: ArrayList<ExamData>) {
        val baseIdSql = StringBuilder()
        for (examData in examDataList) {
            baseIdSql.append("'")
            baseIdSql.append(examData.baseId)
            baseIdSql.append("'")
            baseIdSql.append(",")
        }
        if (baseIdSql.isNotEmpty()) {
            // Removes the trailing comma, e.g. ids a and b give 'a','b'.
            baseIdSql.deleteCharAt(baseIdSql.length - 1)
        }
        // Only rows that already have an answer are cleared. DT is bound to the current time in
        // epoch milliseconds.
        val sql = "update app_exam_lx set UserDa='',ServerTime=0,DT=? where DriveType='${carType.name}' and TikuID='${subjectType.name}' and UserDa != '' and SQH=${UserInfoDefault.getLastSQH()} and BaseID in (${baseIdSql})"
        executeSqlAlt(sql, arrayOf(Date().time))
    }

    fun countWrongAnswers(car: CarType, subject: SubjectType, sortId: Int): Int {
        // BaseIDs come from the queryBase result and are inlined as a quoted list into the
        // queryUser count below. This limits the count to questions allowed by buildPcaCondition.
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
        // Counts rows whose UserDa is non-empty and equal to BaseDa. The SQH is compared as a
        // quoted string here.
        var sql =
                "SELECT count(*) as wrong FROM app_exam_lx WHERE DriveType like '%${car.name}%' " +
                        "AND TikuID like '%${subject.name}%' AND SQH = '${UserInfoDefault.getLastSQH()}' " +
                        "AND UserDa != '' AND UserDa = BaseDa"
        // A sortId of 0 counts across all categories.
        if (sortId != 0) {
            sql += " AND SortID = $sortId"
        }
        sql += " and BaseID in ($baseIdSql)"
        var wrongNumber = 0
        val cursor2 = queryUser(sql, null)
        if (cursor2 != null) {
            try {
                if (cursor2.moveToFirst()) {
                    // count(*) yields one row, so the loop ends holding that single value. A
                    // NumberFormatException leaves 0.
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

    fun getExaminations(car: String, subject: String, mode: String): List<Examination> {
        val exams = mutableListOf<Examination>()
        // DriveType, TikuID and Mode are bound as arguments, and SQH is inlined. Results come in
        // ascending BeginDT order.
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

    fun updateTrainSqh() {
        // Rows saved with SQH 0 are reassigned to the current SQH. Rows that already have an SQH
        // are untouched.
        executeSqlAlt("update app_exam_train set SQH = ${UserInfoDefault.getLastSQH()} where SQH=0", null)
    }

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
        val findPCAs = mutableListOf<PCA>()
        // A blank key returns an empty list without querying.
        if (HtmlUtils.isBlank(searchKey)) {
            return findPCAs
        }
        // 转义单引号，避免输入破坏SQL语句
        val key = searchKey.replace("'", "''")
        // The key is matched as a prefix of PCA, DiquName, PinYin or PY. Results are ordered by
        // PY.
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
                        // As with collects, a SortID with no listed category is skipped. "全部错题"
                        // therefore equals the sum of the shown categories, e.g. 3 + 5 = 8.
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
        // The arguments must stay in placeholder order: serverTime first, then versionCode.
        executeSqlAlt("update app_version set serverTime=? where version=?", arrayOf(serverTime, versionCode))
    }

    fun updateCollectStatus(cx: String, km: String) {
        // The arguments must stay in placeholder order: km binds TikuID, then cx binds DriveType.
        executeSqlAlt("update app_exam_collect set Status=2, ServerTime=0  where SQH=${UserInfoDefault.getLastSQH()} and TikuID=? and DriveType=?", arrayOf(km, cx))
        // Builds a per-user key from the template, e.g. SQH "123" gives
        // "user_scj_operate_time_123". The value is the time of this bulk status change in
        // milliseconds.
        val key = "user_scj_operate_time_sqh".replace("sqh", UserInfoDefault.getSQH())
        putAppKvObject(key, System.currentTimeMillis())
    }

    /**
     * 收藏报表
     */
    fun getCollectReportList(carType: CarType, subjectType: SubjectType): ArrayList<ReportBean> {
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
                        // Only the first category with a matching SortID gets the count. Collect
                        // rows whose SortID has no category in reportList are left out of
                        // allCount, so "全部收藏" equals the sum of the listed categories.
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
        // Today's entry counts what queryCollects returns for today's date, independent of the
        // per-category counts.
        val today = DateUtils.today()
        val collectList: List<ExamCollect> = queryCollects(carType, subjectType, today)
        val reportBeanToday = ReportBean()
        reportBeanToday.reportOrder = "0"
        reportBeanToday.sortId = -1
        reportBeanToday.reportName = "今日收藏"
        reportBeanToday.reportCount = collectList.size
        // The "today" entry goes in at index 0 with sortId -1, so the list reads: today, then
        // categories in sortid order, then "全部收藏" last. Its count is not added to allCount.
        reportList.add(0, reportBeanToday)

        val reportBean = ReportBean()
        reportBean.reportOrder = "0"
        reportBean.sortId = 0
        reportBean.reportName = "全部收藏"
        reportBean.reportCount = allCount.toInt()

        reportList.add(reportBean)
        return reportList
    }
}
