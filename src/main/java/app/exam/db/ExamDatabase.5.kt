package app.exam.db

import android.database.Cursor
import android.text.TextUtils
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.module.exam.bean.ExamData
import com.garmetro.mtbb.module.exam.bean.ExamWrong
import com.garmetro.mtbb.module.syncrecord.bean.ExamSyncData
import com.garmetro.mtbb.module.syncrecord.bean.ExamSyncKsjlData
import app.util.DateUtils
import app.util.JsonUtils
import java.util.ArrayList
import java.util.Date

/**
 * Reads question rows through queryBase and per-user records through queryUser; the user tables
 * app_exam_collect, app_exam_ctj, app_exam_lx and app_exam_ks are filtered or stamped by
 * UserInfoDefault.getLastSQH().
 */
class ExamDatabase {


    /**
     * Inserts only when isCollected reports false, so calling this again for the same question
     * adds no second row; DT is stored in epoch milliseconds.
     */
    fun addToCollect(carType: CarType, subjectType: SubjectType, examData: ExamData) {
        val baseId = examData.baseId
        val collected = isCollected(carType, subjectType, baseId)
        if (!collected) {
            val sql = "insert into app_exam_collect (SQH,DriveType,TikuID,SortID,BaseID,DT) values(?,?,?,?,?,?)"
            executeSqlAlt(sql, arrayOf<Any?>(UserInfoDefault.getLastSQH(), carType.name, subjectType.name, examData.sortId, examData.baseId, Date().time))
        }
    }

    fun recordAnswer(carType: CarType, subjectType: SubjectType, examData: ExamData) {
        // An id of 0 means no matching row, and is also what remains when the lookup throws or
        // returns no cursor.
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
        // Only a first answer that is wrong creates a row, so a correct first answer is never
        // recorded in the wrong-answer table.
        if (id == 0) {
            if (examData.answerStatus == -1) {
                // 第一次做题，并且做错
                var sqlAdd = "insert into app_exam_ctj (SQH,DriveType,TikuID,SortID,BaseID,DT,ErrCount,RightCount) values(?,?,?,?,?,?,?,?)"
                executeSqlAlt(sqlAdd, arrayOf<Any?>(UserInfoDefault.getLastSQH(), carType.name, subjectType.name, examData.sortId, examData.baseId, Date().time
                    , 1, 0))
            }
        } else {
            // A wrong answer resets RightCount to 0, so RightCount counts correct answers since
            // the last mistake. For example, counts of Err 2 / Right 3 become Err 3 / Right 0. An
            // answerStatus other than -1 or 1 changes nothing.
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

    fun getExamByBaseId(baseId : String?): ExamData? {
        // Null or blank ids return null without querying.
        if( baseId == null || baseId.isBlank()) return null
        var cursor = queryBase("select * from app_exam_base where BaseID = ${sqlLiteral(baseId)}", null) ?: return null
        // use closes the cursor on the early return as well; only the first matching row is read.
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
     * Returns the answered ids that still match the current bank as a quoted, comma-separated list
     * ready for an IN clause, such as 'a1','b2'.
     */
    fun getAnsweredBaseIdsText(car: CarType, subject : SubjectType): String {
        var answerBaseIds = StringBuilder()
        // Rows with an empty UserDa count as unanswered and are excluded.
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
            // Drops the trailing comma, so 'a1','b2', becomes 'a1','b2'.
            answerBaseIds = answerBaseIds.deleteCharAt(answerBaseIds.length - 1)
        }
        // TikuID and DriveType are matched with LIKE, so a base row whose column contains the name
        // among other text still matches; buildPcaCondition narrows the result further.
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
     * Same two-step filter as getAnsweredBaseIdsText, but returns bare ids. Exceptions are
     * swallowed here, so a failed read yields a partial or empty list.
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
        if(null == wrong) return
        if(TextUtils.isEmpty(wrong.getBaseID())) return
        var id = 0
        val builder = StringBuilder()
        builder.append("select id from app_exam_ctj where SQH=")
        builder.append(UserInfoDefault.getLastSQH())
        // Only fields that are set narrow the lookup; an empty DriveType or TikuID, or a SortID of
        // 0, is left out of the match.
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
        // A new row gets Status 1, ErrCount 1 and a ServerTime of 0 when no server time is given;
        // buildWrongSyncData selects ServerTime=0 rows, so such a row is picked up there.
        if (id == 0) {
            val sqlAdd = "insert into app_exam_ctj (SQH,DriveType,TikuID,SortID,BaseID,DT,ErrCount,RightCount,Status,ServerTime) values(?,?,?,?,?,?,?,?,?,?)"
            executeSqlAlt(sqlAdd, arrayOf<Any?>(UserInfoDefault.getLastSQH(), wrong.getDriveType(), wrong.getTikuID(), wrong.getSortID(), wrong.getBaseID(), Date().time
                , 1, 0, 1, if (wrong.getServerTime() != null) DateUtils.formatDate(wrong.getServerTime(), "yyyy-MM-dd HH:mm:ss") else 0))
        } else {
            // Unlike recordAnswer, this overwrites ErrCount with the supplied count rather than
            // incrementing it.
            val sqlUpdate = "update app_exam_ctj set Status = 1 ,ServerTime = ?, ErrCount = ? where id=?"
            executeSqlAlt(sqlUpdate, arrayOf<Any?>(if (wrong.getServerTime() != null) DateUtils.formatDate(wrong.getServerTime(), "yyyy-MM-dd HH:mm:ss") else 0, wrong.getErrCount(), id))
        }
    }

    /**
     * 构建模拟考试同步数据
     */
    fun buildExamSyncData(cx: String, km: String): ExamSyncData {
        val bean = ExamSyncData()
        val addStringBuilder = StringBuilder()
        val delStringBuilder = StringBuilder()
        val list: ArrayList<ExamSyncKsjlData> = ArrayList()
        // Only rows with ServerTime=0 are read. Ordering by EndDT ascending keeps the add list in
        // finishing order.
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

                        // Status 1 rows are serialized into the add JSON, status 2 rows contribute
                        // only their tag to the delete list, and any other status is skipped.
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
        // add stays an empty string, not "[]", when nothing is pending.
        if (list.size > 0) {
            addStringBuilder.append(JsonUtils.toJson(list))
        }
        //去掉开头的逗号
        if (delStringBuilder.length > 0) {
            // Each tag was prefixed with a comma, so ",t1,t2" becomes "t1,t2".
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
        val bean = ExamSyncData()
        val addStringBuilder = StringBuilder()
        val baseIdsStringBuilder = StringBuilder()
        // Each entry becomes SortID-BaseID-UserDa-RC-EC-RCC-TotalTime, for example
        // 12-a1-A-3-1-0-45. In SQLite a NULL in any part makes the whole concatenation NULL, and
        // the builder then appends the text "null".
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
                        // baseIds lists every unsynced row whatever its status, while add and del
                        // hold only status 1 and 2 rows respectively.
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
                        // As in buildCollectSyncData, baseIds covers every unsynced row; rows with
                        // a status other than 1 or 2 appear only here.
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
        // localTime is stored in seconds, whereas the exam tables store DT in milliseconds.
        executeSqlAlt("insert into app_version (version, localTime) values (?,?)", arrayOf<Any?>(versionCode, Date().time / 1000))
    }

    /**
     * 过滤掉数据库中不存在的BaseID
     */
    fun filterExistingBaseIds(serverBaseIds: List<String>?): List<String> {
        val baseIds : MutableList<String> = ArrayList()
        // Null or empty input returns an empty list without querying.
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

        // Results follow the cursor's row order, not the input order, and an id repeated in the
        // input is not repeated by the IN match.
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
     * Wraps the value in single quotes and doubles any embedded quote, so O'Neil becomes
     * 'O''Neil'. A null value becomes the text 'null'.
     */
    private fun sqlLiteral(value: Any?): String {
        return "'" + value.toString().replace("'", "''") + "'"
    }
}
