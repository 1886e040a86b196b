package app.exam.db

import android.annotation.SuppressLint
import android.database.Cursor
import android.text.TextUtils
import android.util.Log
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.ExamAnalysis
import com.garmetro.mtbb.bean.ExamHDImageBean
import com.garmetro.mtbb.bean.MsgBean
import com.garmetro.mtbb.bean.PCA
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.db.AppKv
import com.garmetro.mtbb.db.BaseAppKv
import com.garmetro.mtbb.module.exam.bean.ExamData
import com.garmetro.mtbb.module.exam.bean.ExamRecord
import app.util.HtmlUtils
import util.JsonUtils
import java.util.Calendar
import java.util.Date

class ExamDatabase {

    @SuppressLint("Range")
    fun queryPcaList(): List<PCA> {
        val pcaList: MutableList<PCA> = ArrayList()
        // These codes and the CASE branches below must stay in step: a code added here but not
        // given a WHEN sorts as NULL, which SQLite places ahead of all numbered rows.
        val arr = "11, 31, 4401, 4403, 3201, 3301, 3701, 12, 6101, 50, 5101, 4201, 4301, 5301, 5201"

        // ORDER BY CASE gives the fixed display order of the list, not the table's row order.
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
                        pcaList.add(toPca(cursor))
                    } while (cursor.moveToNext())
                }
            } catch (_: Exception) {
            } finally {
                cursor.close()
            }
        }
        return pcaList
    }

    @SuppressLint("Range")
    fun queryPca(pcaStr: String): PCA? {
        val sql = "select * from app_pca where PCA=?"
        val cursor = queryBase(sql, arrayOf(pcaStr))
        var pca: PCA? = null
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    pca = toPca(cursor)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        return pca
    }

    @SuppressLint("Range")
    fun queryExamRecords(
        carType: CarType,
        subjectType: SubjectType,
        examDataList: ArrayList<ExamData>,
        vip: Boolean,
        mode: String
    ): HashMap<String, ExamRecord> {
        val map = HashMap<String, ExamRecord>()
        // Each ID is bound as its own "?" argument, so the placeholder count always matches the
        // argument count.
        val baseIds = examDataList.map { it.baseId.toString() }
        val baseIdArr = baseIds.joinToString(",") { "?" }

        val sql =
            "select * from app_exam_lx where UserDa != '' and SQH=" + UserInfoDefault.getLastSQH() + " and DriveType='" + carType.name + "' and TikuID='" + subjectType.name + "' and BaseID in (" + baseIdArr + ")"
        // The Mode filter applies only for VIP with a non-empty mode; a VIP call with an empty
        // mode falls back to queryUser with no mode filter.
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
                        // The map is keyed by BaseID, so if several rows share an ID the last one
                        // read wins.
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
        // A sortId of 0 means no SortID filter, so every sort is included.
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
        // LIKE '%name%' matches the name anywhere in the column, so these columns may hold several
        // type names each.
        sql = ("select BaseID,SortID,da from app_exam_base where "
                + "TikuID like '%" + subjectType.name + "%'"
                + " and DriveType like '%" + carType.name + "%'"
                + " and (" + buildPcaCondition(null) + ")")
        // SQLite column names are case-insensitive, so baseId here refers to BaseID.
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

    @SuppressLint("Range")
    fun queryAnalysisByBaseId(baseId: String): List<ExamAnalysis> {
        val list = ArrayList<ExamAnalysis>()
        try {
            // Only type 3 rows are returned, in ascending taxi order.
            val sql =
                "select * from app_exam_fx where type = 3 and baseId = ? order by taxi asc"
            val cursor = queryBase(sql, arrayOf(baseId))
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
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    @SuppressLint("Range")
    fun queryExamImages(): ArrayList<ExamHDImageBean> {
        val list = ArrayList<ExamHDImageBean>()
        try {
            val cursor = queryBase("select * from app_exam_img", null)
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
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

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
     * Always writes through the non-VIP path.
     */
    fun saveAppKv(appKv: AppKv) {
        upsertAppKv(appKv, false)
    }

    fun putAppKvString(key: String, value: String?) {
        val appKv = AppKv()
        appKv.appKey = key
        appKv.appVal = value
        saveAppKv(appKv)
    }

    fun putAppKvStringMode(key: String, value: String?, vip: Boolean) {
        val appKv = AppKv()
        appKv.appKey = key
        appKv.appVal = value
        upsertAppKv(appKv, vip)
    }

    /**
     * If JSON conversion fails, nothing is stored and the error is only printed.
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
        // An id of 0 means no row has this key, and an insert follows.
        var id = 0
        if (cursor != null) {
            try {
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    // If several rows share the key, only the first row's id is updated.
                    id = cursor.getInt(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }

        // With no expiry set, it defaults to 100 years from now; this also sets appExp on the
        // caller's object.
        if (appKv.appExp == null) {
            val ca = Calendar.getInstance()
            ca.add(Calendar.YEAR, 100)
            appKv.appExp = ca.time
        }

        // Epoch milliseconds, used as both creation and update time on insert.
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
            // The update leaves app_cdt unchanged, so the creation time stays from the first
            // insert.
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
     * Runs against openKvDb; a blank statement is skipped, and failures are logged rather than
     * thrown.
     */
    fun executeSqlAltTwo(sql: String?, objArr: Array<Any?>?) {
        if (HtmlUtils.isBlank(sql)) {
            return
        }
        try {
            // A null argument array runs the statement with no bound values.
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
     * Same as executeSqlAltTwo but against openExamDb.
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
     * Same as executeSqlAltTwo but against openDatabase.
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
     * Uses the strKey/strVal/udt columns of app_kv reached through queryBase and executeSql,
     * unlike the app_key columns used by upsertAppKv.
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
                // Only whether a row exists matters; the update matches on strKey, so any
                // duplicate keys all receive the new value.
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

    companion object {
        lateinit var TAG: String
    }
}
