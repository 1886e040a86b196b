package app.exam.db

import android.content.Context
import android.database.Cursor
import android.text.TextUtils
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.garmetro.mtbb.R
import com.garmetro.mtbb.GarmetroApplication
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.HighRateBean
import com.garmetro.mtbb.bean.MsgBean
import com.garmetro.mtbb.bean.PCA
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.db.BaseAppKv
import com.garmetro.mtbb.module.exam.bean.ExamData
import com.garmetro.mtbb.module.exampage.bean.ExamRuleBean
import config.Variable
import util.AppUtils
import util.FileUtils
import app.util.HtmlUtils
import util.JsonUtils
import java.math.BigDecimal

class ExamDatabase private constructor() {

    companion object {
        /**
         * The instance is created on first access. Kotlin's default lazy mode synchronizes that
         * first creation.
         */
        val instance: ExamDatabase by lazy {
            ExamDatabase()
        }
    }

    /**
     * 查找匹配当前标准的考试规则
     */
    fun findExamRule(carType: CarType, subjectType: SubjectType): ExamRuleBean? {
        // With no PCA set, only the "0" code is tried, so the first pass already picks from the
        // country-wide rules.
        val pcaString = if (Variable.getPCA() == null) "0" else Variable.getPCA().pca.toString()

        // 完整地区码与省级前两位都参与匹配
        val pcaList = if (pcaString.length > 2) {
            // A code such as "320100" is tried as both "320100" and "32". Codes of two characters
            // or fewer are tried as they are.
            arrayListOf(pcaString, pcaString.substring(0, 2))
        } else {
            arrayListOf(pcaString)
        }

        var bean: ExamRuleBean? = null

        try {
            val ruleList = JsonUtils.fromJsonType(
                    FileUtils.getTextFromRaw(GarmetroApplication.getAppContext(), R.raw.rules, "utf-8"),
                    object : TypeToken<List<ExamRuleBean>>() {}) as List<ExamRuleBean>

            // 遍历规则list
            ruleList.forEach { examRuleBean ->
                if (isInGroup(examRuleBean.tk, subjectType.name) && isInGroup(examRuleBean.cx, carType.name)) {
                    pcaList.forEach { pca ->
                        if (isInGroup(examRuleBean.pca, pca)) {
                            // Later matches overwrite earlier ones, so the last qualifying rule in
                            // the list wins, not the most specific code. Either the full code or
                            // its province prefix counts as a match.
                            bean = examRuleBean
                        }
                    }
                }
            }

            // Rules with pca "0" are used only when no regional rule matched the bank and car
            // type.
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
            // If parsing fails, bean is still null here and the method returns null.
            e.printStackTrace()
        }

        return bean
    }

    /**
     * 通过城市名查询pca
     */
    fun findPcaByCityName(name: String): PCA {
        val cityName = AppUtils.filterLocationCityName(name)
        var pca = PCA()

        if (HtmlUtils.isBlank(cityName)) {
            return pca
        }

        // The four municipalities match a DiquName at any layer. Other cities must be on Layer=2.
        val cursor = when (cityName) {
            "北京", "天津", "上海", "重庆" -> "SELECT * FROM app_pca WHERE DiquName = ?"
            else -> "SELECT * FROM app_pca WHERE DiquName = ? and Layer=2"
        }.let {
            queryBase(it, arrayOf(cityName))
        }
        cursor?.apply {
            use {
                try {
                    // Only the first matching row is used. With no row, or on a read error, the
                    // empty PCA is returned.
                    if (it.moveToFirst()) {
                        pca = toPca(it)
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
        val str = FileUtils.getTextFromAssets(context, "high_rate/ybjk_high_rate_wrong.json")
        if (TextUtils.isEmpty(str)) {
            return null
        }

        val bean = JsonUtils.fromJson(str, HighRateBean::class.java)
        bean ?: return null

        try {
            (bean.data as LinkedTreeMap<*, *>).forEach {
                if (it.key != null) {
                    val k = it.key.toString()
                    // The key must contain both enum names as substrings. The first such entry in
                    // the map's insertion order is returned.
                    if (k.contains(carType.name) && k.contains(subjectType.name)) {
                        // A value that is not a String throws here, is caught below, and gives
                        // null.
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
        // LIKE with surrounding % matches any row whose TikuID or DriveType contains the enum
        // name.
        var sql = "select count(1) from app_exam_base where TikuID like '%${subjectType.name}%' and DriveType like '%${car.name}%'"

        // The !! requires a stored user_pca. A null here throws instead of falling back to the
        // country-wide count.
        val pca = getKvValue("user_pca", null)!!

        // 根据自定义地区获取地区sql
        val pcaSql = when {
            // "32" gives "pca = 32". "3201" gives "pca = 32 or pca like '3201%'". Country-wide
            // rows (pca = 0) are counted only when the code is shorter than two characters.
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
                // Returning inside use still closes the cursor before the value leaves the method.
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

    fun markMessageRead(bean: MsgBean?) {
        // The status written is whatever the bean carries. This call does not set it.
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
        val items = ArrayList<ExamData>()
        val pca = Variable.getPCA()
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
        if (!sql.isNullOrBlank()) {
            // Without a PCA, {pca} becomes an empty string.
            sql = sql.replace("{pca}", pcaStr)
            sql = sql.replace("{cx}", carType.name)
            sql = sql.replace("{tk}", subjectType.name)

            sql = (if (isPractice) {
                // Practice papers leave out recently answered ids. Formal exams keep the full
                // pool.
                sql.replace("{notInBaseid}", "and baseId not in(" + getRecentExamIds(carType, subjectType) + ")")
            } else {
                sql.replace("{notInBaseid}", "")
            })
        }

        //从sqlite中查出符合条件的题目列表
        var cursor: Cursor? = null
        var baseList = ArrayList<ExamData>()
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
                        // valueOf keeps the double's shortest decimal form, so 0.5 stays 0.5
                        // rather than a long binary expansion.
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
        // These first count the rows the rule query already returned per tx. Below they become the
        // shortfall against the rule. For example, pdt = 40 with 35 fetched rows leaves 5 to fill.
        var pdtNeed = 0 //已经有几道题
        var xztNeed = 0
        var dxtNeed = 0
        baseList.forEach {
            // Rows whose tx is not 1, 2 or 3 are dropped from the paper.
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
        xztNeed = xztcount - xztNeed
        dxtNeed = dxtcount - dxtNeed

        //取随机试题
        if (pdtNeed > 0) {
            pdtBaseList.addAll(pickRandomBasesWithScore(carType, subjectType, 1, pdtBaseList, pdtNeed, pdtfen))
        }
        if (xztNeed > 0) {
            xztBaseList.addAll(pickRandomBasesWithScore(carType, subjectType, 2, xztBaseList, xztNeed, xztfen))
        }
        if (dxtNeed > 0) {
            dxtBaseList.addAll(pickRandomBasesWithScore(carType, subjectType, 3, dxtBaseList, dxtNeed, dxtfen))
        }

        // Paper order is fixed: every tx 1 question, then tx 2, then tx 3.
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

        var sql = "select count(1) from app_exam_base where DriveType like '%${car.name}%' and ($pcaSql)"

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
        if (msgBean == null || TextUtils.isEmpty(msgBean.code)) {
            return
        }
        val cursor = queryUser("select * from app_message where code = ?", arrayOf(msgBean.code.toString()))
        if (cursor != null) {
            // A click writes the bean's status and edt. Otherwise only edt is refreshed and the
            // stored status stays.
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
    fun getCollectedExams(carType: CarType, subjectType: SubjectType, sortId: Int): ArrayList<ExamData> {
        val list = ArrayList<ExamData>()
        var builder = StringBuilder("select BaseID from app_exam_collect where Status = 1 and TikuID = '${subjectType.name}' and DriveType = '${carType.name}' and SQH = ${UserInfoDefault.getLastSQH()}")
        // A sortId of 0 means no chapter filter.
        if (sortId != 0) {
            builder.append(" and SortID = $sortId")
        }
        var cursor = queryUser(builder.toString(), null)
        var collectIds = StringBuilder("")
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        // Ids are quoted and comma-joined, e.g. 'a','b',. The trailing comma is
                        // removed below.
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

        // Collections are read from the user database and questions from the base one, so the ids
        // are carried across as a literal list. With no collections the clause is in (), which
        // SQLite accepts and matches nothing.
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

    fun getExamAnalysis(baseId: String?): String? {
        if (baseId.isNullOrBlank()) {
            return null
        }

        // Only the first analysis row of type 1 is returned. No row gives null.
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
        if (msgBean == null || TextUtils.isEmpty(msgBean.code)) {
            return
        }
        // A message with no title, content or image is not stored at all.
        if (TextUtils.isEmpty(msgBean.title) && TextUtils.isEmpty(msgBean.content) && TextUtils.isEmpty(msgBean.image)) {
            return
        }
        val cursor = queryUser("select * from app_message where code = ?", arrayOf(msgBean.code.toString()))
        if (cursor != null) {
            // An existing row only has its image size updated. Its other fields are left as
            // stored.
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

    fun getAllExams(carType: CarType, subjectType: SubjectType): ArrayList<ExamData> {
        val list = ArrayList<ExamData>()

        var sql = "select BaseID,SortID,da from app_exam_base where TikuID like '%${subjectType.name}%' and DriveType like '%${carType.name}%' and(${buildPcaCondition(null)})"

        // Questions come back in chapter order, with TAXI breaking ties inside a chapter.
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
}
