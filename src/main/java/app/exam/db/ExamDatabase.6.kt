package app.exam.db

import android.database.Cursor
import android.text.TextUtils
import com.garmetro.mtbb.GarmetroApplication
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.module.exam.bean.ExamData
import com.garmetro.mtbb.module.exam.bean.ExamRecord
import java.math.BigDecimal
import java.util.Date
import app.util.DateUtils
import util.StringUtils

object ExamDatabase {

    @JvmField
    val TAG: String = ExamDatabase::class.java.simpleName

    // ---- 题库查询 ----

    fun saveRecord(examRecord: ExamRecord) {
        // This stays "" when the BaseID has no row or the lookup throws, and that empty value is
        // then stored as BaseDa.
        var baseDa = ""
        val cursor = queryBase("select da from app_exam_base where BaseID = ?", arrayOf(examRecord.BaseID.toString()))
        try {
            // The count check keeps moveToFirst and getString off an empty cursor.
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
        // Both answers map "正确" to R and "错误" to W, and any other value, such as a letter choice,
        // is stored unchanged.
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

    fun listUnansweredBases(carType: CarType, subjectType: SubjectType): ArrayList<ExamData> {
        // The answered-id text goes straight into the IN list. This and listAnsweredBases split
        // the same filtered pool into the part outside that list and the part inside it.
        val usedBaseIds = getAnsweredBaseIdsText(carType, subjectType)
        val result = ArrayList<ExamData>()
        val cursor =
            queryBase("select BaseID,SortID,da from app_exam_base where TikuID like '%" + subjectType.name + "%' and DriveType like '%" + carType.name + "%' and(" + buildPcaCondition(
                null
            ) + ") and BaseID not in (" + usedBaseIds + ") order by sortID ASC,TAXI ASC", null)
        try {
            // moveToFirst is false on an empty cursor, so no rows gives an empty list.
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

    fun listBaseIdsExcluding(
        excluded: List<String>?,
        car: CarType,
        subject: SubjectType
    ): List<String> {
        val result = ArrayList<String>()
        // A null or empty exclusion list returns an empty result without querying, not every id.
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

    fun isDatabaseReady(): Boolean {
        val app = GarmetroApplication.getInstance()
        val ok1 = installSecondaryDb(app)
        val ok2 = ensureVipDatabase(app)
        val ok3 = installPrimaryDb(app)
        // All three installers have already run before this line, so one failing never skips the
        // others.
        return ok1 && ok3 && ok2
    }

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
        // The score is 2 when any one of these holds (subject FOUR, typeValue 3 or MOTOR) and 1
        // otherwise.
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

    fun isCollected(carType: CarType, subjectType: SubjectType, baseId: String): Boolean {
        val cursor =
            queryUser("select id from app_exam_collect where SQH=" + UserInfoDefault.getLastSQH() + " and DriveType='" + carType.name + "' and TikuID='" + subjectType.name + "' and BaseID = ? and Status = 1", arrayOf(baseId))
        try {
            var count = 0
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                // The first matching row's id is read as the count, so a match counts as collected
                // only when that id is non-zero.
                count = cursor.getInt(0)
            }
            return count != 0
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        // Reached only after an exception, so a failed lookup reports the item as not collected.
        return false
    }

    fun listBasesBySort(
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

        // With nothing excluded this becomes "not in ()", which SQLite accepts and which matches
        // every row.
        val condition = "and b.BaseID not in ($excludedIds) "
        var fen = 1
        if (subjectType == SubjectType.FOUR || typeValue == 3 || carType == CarType.MOTOR) {
            fen = 2
        }
        // A non-zero override replaces the computed score, and 0 keeps the default of 1 or 2.
        if (scoreOverride != 0) {
            fen = scoreOverride
        }

        // The score is written into the select as a literal column, so every returned row carries
        // the same fen value.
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

    fun isVersionExists(versionCode: String): Boolean {
        var count = 0
        val cursor = queryUser("select count(*) from app_version where version = ?", arrayOf(versionCode))
        try {
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0)
            }
            // Any row with this version counts as existing. An exception falls through to false.
            return count > 0
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return false
    }

    fun listBasesByCategory(
        carType: CarType,
        subjectType: SubjectType,
        categoryId: Int
    ): ArrayList<ExamData> {
        val result = ArrayList<ExamData>()
        var sql: String
        // 701 is checked before the split because group 7 would otherwise fall to the else branch
        // and return an empty list.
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
            // The id packs a group and a sub-value. For example, 305 gives group 3 and sub 5,
            // which filters on tx = 5, and 402 gives group 4 and sub 2, which keeps rows with a
            // non-empty tp.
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
                // Group 5 ids other than 501 to 506 add no extra filter, so they return every row
                // that matches the car, subject and PCA conditions.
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
        // Returns 0 when there is no matching active row or the query throws.
        return count
    }

    fun isInGroup(group: String?, child: String): Boolean {
        try {
            val s = StringUtils.toStr(group)
            // Matching is exact per comma-separated entry, so "12" is not in "112,3".
            return s.split(",").contains(child)
        } catch (e: Exception) {
            return false
        }
    }

    fun filterExistingBaseIds(
        examTikuType: String,
        examDriveType: String,
        baseIds: String
    ): String {
        // An empty input returns "" without querying.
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
            // This pass keeps the caller's order, because the query returns ids in its own order.
            // For example, "3,1,9" with 9 absent from the table gives "3,1".
            for (id in requestedIds) {
                if (!TextUtils.isEmpty(id) && existingList.contains(id) && !filtered.toString()
                        .contains(id)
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
            // On failure the result falls back to the existing ids in query order, not in the
            // requested order.
            return existingIds.toString()
        }
    }

    private fun quoteSql(value: String): String {
        // Single quotes are doubled for a SQL string literal. For example, O'Neil becomes
        // 'O''Neil'.
        return "'" + value.replace("'", "''") + "'"
    }
}
