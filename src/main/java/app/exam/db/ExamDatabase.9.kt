package app.exam.db

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.db.BaseAppKv
import com.garmetro.mtbb.module.exam.bean.ExamData
import com.garmetro.mtbb.module.exam.bean.ExamRecord
import l3.e_2
import app.util.DateUtils
import app.util.HtmlUtils
import java.io.File
import java.util.ArrayList
import java.util.Date

/**
 * 考试相关数据库操作
 */
class ExamDatabase {

    companion object {
        // 数据库文件路径
        lateinit var TAG: String
        lateinit var kvDbPath: String
    }

    var cachedDatabase: SQLiteDatabase? = null

    /**
     * 获取baseId集合对应的tx集合
     *
     * @param baseIds 题库id字符串，逗号隔开，如：1,2,3
     * @return baseId与tx的对应map（tx=1表示判断题）
     */
    fun getTxByBaseIds(baseIds: String): Map<String, String> {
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
    fun saveExamData(carType: CarType, subjectType: SubjectType, examData: ExamData) {
        upsertExamRecord(carType, subjectType, examData, false, "")
    }

    /**
     * 删除指定车型、科目和模式的练习记录
     */
    fun deleteExamRecords(car: String, subject: String, mode: String) {
        val sql =
            "delete from app_exam_lx where DriveType='$car' and TikuID='$subject' and SQH=${UserInfoDefault.getLastSQH()}"
        executeSqlAltTwo(
            if (!TextUtils.isEmpty(mode)) "$sql and Mode = '$mode'" else "$sql and Mode = 'zjkc'",
            null
        )
    }

    fun getKvObject(key: String, date: Date?, clazz: Class<*>?): Any? {
        return try {
            (loadAppKv(key, date)?.takeIf { !HtmlUtils.isBlank(it.appVal) }?.let {
                e_2().fromJson(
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
     * 获取app_kv表中key对应的记录
     */
    fun getAppKv(key: String): BaseAppKv? {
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

    fun getKvStrValue(key: String): String? {
        return getAppKv(key)?.strVal
    }

    fun getKvValue(key: String, date: Date?): String? {
        return loadAppKv(key, date)?.appVal
    }

    fun getKvValueOrEmpty(key: String, date: Date?, checkDate: Boolean): String {
        val appkv = queryAppKv(key, date, checkDate) ?: return ""
        return appkv.appVal
    }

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

    var examDb: SQLiteDatabase? = null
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

    fun listAnsweredBaseIds(baseIds: String): List<String> {
        return queryAnsweredBaseIds(baseIds, null)
    }

    /**
     * 查询已作答的BaseID，未指定mode时按zjkc模式查询
     */
    fun queryAnsweredBaseIds(baseIds: String, mode: String?): List<String> {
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

    fun markCollectDirty(carType: CarType, subjectType: SubjectType, sortId: Int) {
        executeSqlAlt(
            "update app_exam_collect set Status=2, ServerTime=0 where SQH=${UserInfoDefault.getLastSQH()} and DriveType='${carType.name}' and TikuID='${subjectType.name}'" + if (sortId == 0) "" else " and SortID=$sortId",
            null
        )
    }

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
    fun markCtjDirty(cx: String, km: String) {
        executeSqlAlt("update app_exam_ctj set Status=2, ServerTime=0  where SQH=${UserInfoDefault.getLastSQH()} and TikuID='${km}' and DriveType='${cx}'", null)
        val sqh = UserInfoDefault.getSQH()
        val nowTime = System.currentTimeMillis()
        putAppKvObject("user_ctj_operate_time_sqh".replace("sqh", sqh), nowTime)
    }

    /**
     * 删除Status为2且ServerTime不为0的app_exam_ctj记录，并记录操作时间
     */
    fun deleteCtjRecords(cx: String, km: String, baseIds: String) {
        executeSqlAlt("delete from app_exam_ctj where SQH=${UserInfoDefault.getLastSQH()} and TikuID='${km}' and DriveType='${cx}' and Status=2 and ServerTime!=0 and BaseID in (${baseIds})", null)
        val sqh = UserInfoDefault.getSQH()
        val nowTime = System.currentTimeMillis()
        putAppKvObject("user_ctj_operate_time_sqh".replace("sqh", sqh), nowTime)
    }

    fun markKsDirty(carType: CarType, subjectType: SubjectType) {
        executeSqlAlt(
            "update app_exam_ks set Status=2,ServerTime=0 where DriveType='${carType.name}' and TikuID='${subjectType.name}' and SQH=${UserInfoDefault.getLastSQH()}",
            null
        )
    }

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
}
