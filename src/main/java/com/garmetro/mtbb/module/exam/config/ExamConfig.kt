/*
 * Holds the settings of one question session and fills its question list from the exam database,
 * raw rule resources and assets. loadExamData is the entry point: it picks a source from examType
 * (and, for EXAM_TYPE_MNKS, from vipMode), fills dataSource.configExamDataList, then derives local
 * flags, answer records, chapter rows, the progress key and the VIP course flag from that list.
 * Several branches reuse a list the caller placed in dataSource before the call, so that list must
 * be set first. The display settings are read from SharedPrefs once, when the object is built, and
 * checkVipAuth fills vipAuth through callbacks.
 */
package com.garmetro.mtbb.module.exam.config

import android.content.Context
import android.text.TextUtils
import androidx.annotation.Keep
import com.google.gson.JsonObject
import com.garmetro.mtbb.R
import com.garmetro.mtbb.GarmetroApplication
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.StrengthenBean
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.bean.VipVerifyModuleCallBack
import com.garmetro.mtbb.bean.YBVIPMoudleAuthModel
import com.garmetro.mtbb.module.exam.bean.ExamChapterInfo
import com.garmetro.mtbb.module.exam.bean.ExamData
import com.garmetro.mtbb.module.exam.bean.ExamExtraType
import com.garmetro.mtbb.module.exam.bean.ExamRecord
import com.garmetro.mtbb.module.exam.bean.ExamSort
import com.garmetro.mtbb.module.exam.bean.ExamType
import com.garmetro.mtbb.module.exam.bean.ExamVipMode
import com.garmetro.mtbb.module.exampage.bean.ExamRuleBean
import app.config.AppConfig2
import app.exam.db.ExamDatabase
import app.util.CommonUtils
import util.FileUtils
import util.JsonUtils
import app.util.SharedPrefs
import app.util.HtmlUtils
import app.util.VipManager
import java.io.Serializable
import java.math.BigDecimal
import java.util.Random

/**
 * Java example:
 * <pre>
 * ExamConfig examConfig = new ExamConfig();
 * examConfig.setExamType(ExamType.EXAM_TYPE_SXLX);
 * </pre>
 */
class ExamConfig : Serializable {
    /**
     * Selects the branch of loadExamData that fills the question list and the suffix that
     * buildProgressKey appends.
     */
    var examType: ExamType = ExamType.EXAM_TYPE_SXLX // 考试类型
    /**
     * Changes loading only for EXAM_TYPE_MNKS. It also picks the raw rule file in loadBaseRules,
     * starts the saved-selection keys in buildRuleExamData and is passed by name to
     * queryExamRecords.
     */
    var vipMode: ExamVipMode = ExamVipMode.NONE
    /**
     * EXAM_TYPE_DAILY turns sequential practice into a ten-question set, forces every chapter row
     * status to 0 and makes buildProgressKey return null.
     */
    var extraType: ExamExtraType? = null
    var ruleBased: Boolean = false
    /**
     * The subject defaults to the global selection at construction time, the car type to MOTOR.
     */
    var subjectType: SubjectType = AppConfig2.getSubjectType()
    /**
     * Unlike subjectType, this default ignores the global selection; callers set it before
     * loadExamData when needed.
     */
    var carType: CarType = CarType.MOTOR
    var isAutoStart: Boolean = false
    var isSequential: Boolean = false
    var isVipCourse: Boolean = false
    /**
     * Read only by the EXAM_TYPE_ZXLX query and its progress key suffix.
     */
    var chapterIndex: Int = 0
    /**
     * -1 means "no range": for EXAM_TYPE_CTJ and EXAM_TYPE_SCJ a value of 0 or more queries the
     * database, while a negative one keeps the caller's list through copyBaseFields. It also feeds
     * EXAM_TYPE_ZJLX and three progress key suffixes.
     */
    var rangeIndex: Int = -1
    var autoSubmit: Boolean = false
    var sourceTag: String? = null
    var isOfflineMode: Boolean = false
    var startPosition: Int = -1
    /**
     * Assigned at the end of loadExamData; null for session types that keep no saved position.
     */
    var progressKey: String? = null
    /**
     * Written only in the EXAM_TYPE_CTJ branch, from the preference whose default is -1.
     */
    var autoRemoveCount: Int = 0
    /**
     * Captured when the object is built, not when loadExamData runs.
     */
    var startTime: Long = System.currentTimeMillis()
    /**
     * Set only when the EXAM_TYPE_MNKS branch finds a rule; buildRuleExamData reads it afterwards.
     */
    var examRule: ExamRuleBean? = null

    /**
     * Like the settings below, this value is read from SharedPrefs once at construction, so later
     * preference changes reach only a new instance or an explicit assignment. It is passed to
     * getExamPaperData in the default EXAM_TYPE_MNKS branch.
     */
    var yxwztEnabled = SharedPrefs.getBoolean2(
        GarmetroApplication.getInstance(),
        "EXAM_CONFIG_YXWZT",
        false
    )

    //考试设置
    var isSoundEnabled = SharedPrefs.getBoolean2(
        GarmetroApplication.getInstance(),
        "EXAM_CONFIG_SOUND",
        false
    )
    var isVibrateOnWrong = SharedPrefs.getBoolean2(
        GarmetroApplication.getInstance(),
        "EXAM_CONFIG_WRONG_VIBRATE",
        false
    )
    var isAutoNextOnRight = SharedPrefs.getBoolean2(
        GarmetroApplication.getInstance(),
        "EXAM_CONFIG_RIGHT_AUTO_NEXT",
        true
    )
    var isAutoPlayNext = SharedPrefs.getBoolean2(
        GarmetroApplication.getInstance(),
        "EXAM_CONFIG_AUTO_PLAY_NEXT",
        true
    )
    /**
     * Defaults to 18 when the preference has never been written.
     */
    var fontSize = SharedPrefs.getIntWithDefault(
        GarmetroApplication.getInstance(),
        "EXAM_CONFIG_FONT_SIZE",
        18
    )
    var isNightMode = SharedPrefs.getBoolean2(
        GarmetroApplication.getInstance(),
        "EXAM_CONFIG_NIGHT",
        false
    )

    /**
     * Ends the EXAM_TYPE_STTX progress key, so different sessions keep separate positions.
     */
    var sessionKey: String = ""
    /**
     * This field and progressTail end the EXAM_TYPE_VIPYCT progress key, in that order.
     */
    var progressSuffix: String = ""
    var progressTail: String = ""
    /**
     * Ends the three stored selection keys in buildRuleExamData, so a different suffix gives a
     * fresh random selection instead of reusing the stored one.
     */
    var keySuffix: String = ""
    /**
     * Owns all per-load lists and maps; loadExamData clears and refills them rather than replacing
     * this object.
     */
    var dataSource: ExamDataSource = ExamDataSource()
    /**
     * Starts with default auth models; checkVipAuth swaps in the models returned by the callbacks.
     */
    var vipAuth: VipAuthHolder = VipAuthHolder()
    val configExamVipMode: ExamVipMode get() = vipMode
    val configSubjectType: SubjectType get() = subjectType
    val configCarType: CarType get() = carType

    /**
     * Question list plus the state derived from it. The list order is the order the session shows.
     */
    @Keep
    class ExamDataSource : Serializable {
        /**
         * Input as well as output of loadExamData: daily, CTJ, SCJ, CTHG, REVIEW, VIP500, VIPYCT,
         * STTX and ZJKC loads read what the caller put here first.
         */
        var configExamDataList: ArrayList<ExamData> = ArrayList() // 题目列表
        /**
         * Emptied on every load, so answers from an earlier load never carry over.
         */
        var configUserAnswerExamData: LinkedHashMap<String, ExamData> = LinkedHashMap()
        /**
         * Keyed by baseId; buildChapterInfoList looks questions up here to mark them right or
         * wrong.
         */
        var configExamRecord: HashMap<String, ExamRecord> = HashMap()
        /**
         * One entry per question, in the same order as configExamDataList.
         */
        var configExamChapterInfoList: ArrayList<ExamChapterInfo> = ArrayList()
        var wrongCount: Int = 0
        var rightCount: Int = 0

        constructor()

        /**
         * baseIdStrToList sets only baseId, so sortId and da copied below keep the ExamData
         * defaults. For "12,34" the list gets two entries with ids "12" and "34".
         */
        constructor(baseIdStr: String) {
            val baseDataList = baseIdStrToList(baseIdStr)
            val examDataList = ArrayList<ExamData>()
            for (data in baseDataList) {
                val examData = ExamData()
                examData.baseId = data.baseId
                examData.sortId = data.sortId
                examData.da = data.da
                examDataList.add(examData)
            }
            configExamDataList.clear()
            configExamDataList.addAll(examDataList)
        }

        /**
         * split always returns at least one element, so an empty string gives one ExamData with an
         * empty baseId, and a trailing comma adds one more such entry; blank ids are not filtered
         * here.
         */
        fun baseIdStrToList(baseIdStr: String): ArrayList<ExamData> {
            val baseIds = baseIdStr.split(",")
            val baseDataList = ArrayList<ExamData>()
            if (baseIds.isNotEmpty()) {
                for (baseId in baseIds) {
                    val baseData = ExamData()
                    baseData.baseId = baseId
                    baseDataList.add(baseData)
                }
            }
            return baseDataList
        }
    }

    /**
     * Pairs the two module auth results that checkVipAuth requests.
     */
    class VipAuthHolder {
        var dtjqAuth: YBVIPMoudleAuthModel = YBVIPMoudleAuthModel()
        var lrttAuth: YBVIPMoudleAuthModel = YBVIPMoudleAuthModel()

        // The analysis tips (ExamView) read the dtjq auth; listening (ListenFloatView) reads lrtt.
        fun getState(): YBVIPMoudleAuthModel = dtjqAuth
        fun getAuthModel(): YBVIPMoudleAuthModel = lrttAuth
    }

    /**
     * Compares baseId as strings, so the order is lexicographic: "100" sorts before "99", and
     * equal ids give 0.
     */
    class BaseIdComparator : Comparator<ExamData> {
        override fun compare(o1: ExamData, o2: ExamData): Int {
            val comparison = if (o1.baseId.compareTo(o2.baseId) > 0) {
                1
            } else {
                (if (o1.baseId.compareTo(o2.baseId) < 0) -1 else 0)
            }
            return comparison
        }
    }

    /**
     * Picks ten distinct questions: with at least ten unanswered ones, ten are drawn from those;
     * otherwise every unanswered one is kept and the rest are drawn from all questions.
     * Distinctness relies on ExamData equality in contains.
     */
    fun randomTenQuestions(): ArrayList<ExamData> {
        var examList = ExamDatabase.getInstance().listUnansweredBases(carType, subjectType)
        if (examList.size >= 10) {
            val selected = ArrayList<ExamData>()
            val count = 10
            var i = 0
            // Draw again whenever an already picked question comes up
            while (i < count) {
                // A new Random is created for every draw.
                val element = examList[Random().nextInt(examList.size)]
                if (!selected.contains(element)) {
                    selected.add(element)
                    i++
                }
            }
            // The list returned by the database is reused as the result holder.
            examList.clear()
            examList.addAll(selected)
        } else {
            // With 7 unanswered questions, count is 3: the 7 are kept and 3 more are drawn.
            val count = 10 - examList.size
            val selected = ArrayList<ExamData>()
            selected.addAll(examList)
            // The draw pool becomes every question; the contains check keeps the 7 already taken
            // from being added twice.
            examList = ExamDatabase.getInstance().getAllExams(carType, subjectType)
            var i = 0
            while (i < count) {
                val element = examList[Random().nextInt(examList.size)]
                if (!selected.contains(element)) {
                    selected.add(element)
                    i++
                }
            }
            examList.clear()
            examList.addAll(selected)
        }
        return examList
    }

    /**
     * Builds ",a,b" and strips the first comma; questions with an empty baseId are skipped, and an
     * empty list gives "". For ids "3", "" and "8" the result is "3,8".
     */
    fun joinBaseIds(): String {
        var baseIds = ""
        if (dataSource.configExamDataList.isNotEmpty()) {
            for (it in dataSource.configExamDataList) {
                if (it.baseId.isNotEmpty()) {
                    baseIds += ("," + it.baseId)
                }
            }
        }
        return baseIds.replaceFirst(",".toRegex(), "")
    }

    /**
     * Runs on the calling thread and performs every database and file read it needs synchronously.
     */
    fun loadExamData() {
        when (examType) {
            ExamType.EXAM_TYPE_SXLX -> {
                // A daily list given by the caller is kept (copied); only an empty one triggers a
                // fresh draw of ten.
                if (extraType == ExamExtraType.EXAM_TYPE_DAILY) {
                    if (dataSource.configExamDataList.size > 0) {
                        // copyBaseFields replaces each entry with a new ExamData carrying only
                        // baseId, sortId and da, dropping any other state the caller's objects
                        // held.
                        copyBaseFields()
                    } else {
                        dataSource.configExamDataList.clear()
                        dataSource.configExamDataList.addAll(randomTenQuestions())
                    }
                } else {
                    dataSource.configExamDataList.clear()
                    dataSource.configExamDataList.addAll(
                        ExamDatabase.getInstance().getAllExams(carType, subjectType)
                    )
                }
            }

            ExamType.EXAM_TYPE_CTJ -> {
                // Read on every CTJ load, so a changed preference applies from the next load.
                autoRemoveCount =
                    SharedPrefs.getIntWithDefault(
                        GarmetroApplication.getInstance(), "EXAM_AUTO_REMOVE_COUNT",
                        -1
                    )
                if (rangeIndex >= 0) {
                    dataSource.configExamDataList.clear()
                    dataSource.configExamDataList.addAll(
                        ExamDatabase.getInstance().queryExamDataList(
                            carType, subjectType, rangeIndex
                        )
                    )
                } else {
                    // A negative rangeIndex means the caller supplied the wrong-question list.
                    copyBaseFields()
                }
            }

            ExamType.EXAM_TYPE_SCJ -> {
                if (rangeIndex >= 0) {
                    dataSource.configExamDataList.clear()
                    dataSource.configExamDataList.addAll(
                        ExamDatabase.getInstance().listCollectedBases(
                            carType, subjectType, rangeIndex
                        )
                    )
                } else {
                    copyBaseFields()
                }
            }

            ExamType.EXAM_TYPE_MNKS -> {
                // STTX and ZJKC use the caller's list as the candidate pool, so it is kept; every
                // other mode starts from an empty list.
                if (vipMode != ExamVipMode.STTX && vipMode != ExamVipMode.ZJKC) {
                    dataSource.configExamDataList.clear()
                }
                val ruleBean = ExamDatabase.getInstance().findExamRule(carType, subjectType)
                // Without a rule nothing is added: the list stays empty, or keeps the caller's
                // pool for STTX and ZJKC, and examRule keeps its previous value.
                if (ruleBean != null && ruleBean.rule != null) {
                    examRule = ruleBean
                    // KQMJ and MFJY append the rule-based paper, whose selection buildRuleExamData
                    // stores and reuses.
                    if (vipMode == ExamVipMode.KQMJ || vipMode == ExamVipMode.MFJY) {
                        val ruleData = buildRuleExamData()
                        dataSource.configExamDataList.addAll(ruleData)
                    } else if (vipMode == ExamVipMode.STTX) {
                        // The pool is passed in, then the list is replaced by the picked
                        // questions.
                        val selected = selectSttxExamData(ruleBean, dataSource.configExamDataList)
                        dataSource.configExamDataList.clear()
                        dataSource.configExamDataList.addAll(selected)
                    } else if (vipMode == ExamVipMode.ZJKC) {
                        val selected = selectZjkcExamData(ruleBean, dataSource.configExamDataList)
                        dataSource.configExamDataList.clear()
                        dataSource.configExamDataList.addAll(selected)
                    } else {
                        // examRule was assigned just above, so the !! cannot fail here.
                        dataSource.configExamDataList.addAll(
                            ExamDatabase.getInstance().getExamPaperData(
                                carType,
                                subjectType,
                                examRule!!,
                                yxwztEnabled
                            )
                        )
                    }
                }
            }

            ExamType.EXAM_TYPE_CTHG -> {
                // The wrong-question review list comes from the caller and is only copied.
                copyBaseFields()
            }

            ExamType.EXAM_TYPE_SJLX -> {
                dataSource.configExamDataList.clear()
                dataSource.configExamDataList.addAll(
                    ExamDatabase.getInstance().getAllExams(carType, subjectType)
                )
                // reorderExamDataList shuffles the full list before the database-based reorder.
                reorderExamDataList()
            }

            ExamType.EXAM_TYPE_WZT -> {
                dataSource.configExamDataList.clear()
                dataSource.configExamDataList.addAll(
                    ExamDatabase.getInstance().listUnansweredBases(
                        carType, subjectType
                    )
                )
            }

            ExamType.EXAM_TYPE_YZT -> {
                dataSource.configExamDataList.clear()
                dataSource.configExamDataList.addAll(
                    ExamDatabase.getInstance().listAnsweredBases(
                        carType, subjectType
                    )
                )
            }

            ExamType.EXAM_TYPE_ZXLX -> {
                dataSource.configExamDataList.clear()
                dataSource.configExamDataList.addAll(
                    ExamDatabase.getInstance().listBasesByCategory(
                        carType,
                        subjectType,
                        chapterIndex,
                    )
                )
            }

            ExamType.EXAM_TYPE_ZJLX -> {
                dataSource.configExamDataList.clear()
                dataSource.configExamDataList.addAll(
                    ExamDatabase.getInstance().listBasesByChapter(
                        carType,
                        subjectType,
                        rangeIndex,
                    )
                )
            }

            // These three types only copy the list the caller placed in dataSource.
            ExamType.EXAM_TYPE_REVIEW,
            ExamType.EXAM_TYPE_VIP500,
            ExamType.EXAM_TYPE_VIPYCT -> {
                copyBaseFields()
            }

            ExamType.EXAM_TYPE_YCT -> {
                dataSource.configExamDataList.clear()
                dataSource.configExamDataList.addAll(
                    loadJxyctExamData(GarmetroApplication.getInstance())
                )
            }

            else -> {
            }
        }
        // The order below matters: buildChapterInfoList copies isLocal set here and reads the
        // records loaded next, and updateVipCourseFlag runs last.
        markLocalQuestions()
        dataSource.configUserAnswerExamData.clear()
        dataSource.configExamRecord.clear()
        // Records are fetched for the list just built, using isOfflineMode and the vipMode name.
        dataSource.configExamRecord.putAll(
            ExamDatabase.getInstance().queryExamRecords(
                carType,
                subjectType,
                dataSource.configExamDataList,
                isOfflineMode,
                vipMode.name
            )
        )
        dataSource.configExamChapterInfoList.clear()
        dataSource.configExamChapterInfoList.addAll(buildChapterInfoList())
        progressKey = buildProgressKey()
        updateVipCourseFlag()
    }

    /**
     * Recreates the holder if any part is null, then asks VipManager for the "lrtt" and "dtjq"
     * modules of the current subject and car type. Each callback stores its model only when it is
     * non-null, so a null result keeps the previous or default model. Readers of vipAuth see the
     * new models only after the callbacks have run.
     */
    fun checkVipAuth() {
        if (vipAuth == null || vipAuth.lrttAuth == null || vipAuth.dtjqAuth == null) {
            vipAuth = VipAuthHolder()
        }
        VipManager.verifyModule(
            "lrtt",
            subjectType.name,
            carType.name,
            object : VipVerifyModuleCallBack {
                override fun vipVerifyModule(callBack: YBVIPMoudleAuthModel?) {
                    if (callBack != null) {
                        vipAuth.lrttAuth = callBack
                    }
                }
            }
        )
        VipManager.verifyModule(
            "dtjq",
            subjectType.name,
            carType.name,
            object : VipVerifyModuleCallBack {
                override fun vipVerifyModule(callBack: YBVIPMoudleAuthModel?) {
                    if (callBack != null) {
                        vipAuth.dtjqAuth = callBack
                    }
                }
            }
        )
    }

    /**
     * Rebuilds each entry as a fresh ExamData with only baseId, sortId and da; any other field,
     * such as a user answer, is dropped. The list keeps its order and size.
     */
    fun copyBaseFields() {
        val copiedList = ArrayList<ExamData>()
        dataSource.configExamDataList.forEach { source ->
            val target = ExamData()
            target.baseId = source.baseId
            target.sortId = source.sortId
            target.da = source.da
            copiedList.add(target)
        }
        dataSource.configExamDataList.clear()
        dataSource.configExamDataList.addAll(copiedList)
    }

    /**
     * ["a", "b"] gives "a,b"; an empty list gives "". Items are not trimmed or checked for blanks.
     */
    fun joinWithComma(items: List<String>): String {
        val builder = StringBuilder()
        items.forEach { item ->
            builder.append(item).append(",")
        }
        if (builder.isNotEmpty()) {
            builder.deleteCharAt(builder.length - 1)
        }
        return builder.toString()
    }

    /**
     * Numbers the chapters by their position in the sort list, starting at 1, and builds one row
     * per question with a header id, title, count and status. Sorts are loaded for CarType.MOTOR
     * whatever carType is.
     */
    fun buildChapterInfoList(): ArrayList<ExamChapterInfo> {
        val dbInstance = ExamDatabase.getInstance()
        val sortList = dbInstance.loadExamSorts(subjectType, CarType.MOTOR)
        val sortMap = HashMap<Int, ExamSort>()
        val chapterNumMap = HashMap<Int, Int>()
        // After the loop, sequence equals the number of sorts plus one; questions whose sortId is
        // unknown use it as their header, so they group after every chapter. With 3 sorts their
        // headerId is 4.
        var sequence = 1
        sortList.forEach { sort ->
            sortMap[sort.sortId] = sort
            chapterNumMap[sort.sortId] = sequence
            sequence += 1
        }
        val result = ArrayList<ExamChapterInfo>()
        dataSource.configExamDataList.forEach { question ->
            val info = ExamChapterInfo()
            info.isLocal = question.isLocal
            info.baseId = question.baseId
            if (sortMap.containsKey(question.sortId)) {
                val sort = sortMap[question.sortId]!!
                val chapterNum = chapterNumMap[sort.sortId]!!
                info.headerId = chapterNum
                // The numeral index is chapterNum - 1, so chapter 1 uses index 0, the first
                // numeral.
                info.chapterName = "第${toChineseNumeral(chapterNum - 1)}章  ${sort.sortName}"
                info.count = sort.sortNum
            } else {
                info.headerId = sequence
                info.chapterName = "未知分类"
            }
            // Review modes judge from the question's own answer fields instead of stored records.
            // The two textual answers are mapped to "A" and "B" before comparing, so a textual
            // correct answer can match a letter the user picked.
            if (examType == ExamType.EXAM_TYPE_CTHG ||
                examType == ExamType.EXAM_TYPE_REVIEW
            ) {
                var correctDa = question.da
                if ("正确" == correctDa) {
                    correctDa = "A"
                } else if ("错误" == correctDa) {
                    correctDa = "B"
                }
                val userDa = question.userDa
                // Status is 1 when both answers are present and equal, -1 when both are present
                // and differ, and 0 when either is empty.
                if (!TextUtils.isEmpty(correctDa) && !TextUtils.isEmpty(userDa)) {
                    if (TextUtils.equals(correctDa, userDa)) {
                        info.status = 1
                    } else {
                        info.status = if (TextUtils.isEmpty(userDa)) 0 else -1
                    }
                } else {
                    info.status = 0
                }
            } else if ((
                    examType == ExamType.EXAM_TYPE_CTJ ||
                        examType == ExamType.EXAM_TYPE_SCJ ||
                        extraType == ExamExtraType.EXAM_TYPE_DAILY
                    )
            ) {
                // Wrong-question, collection and daily sessions always start every row unmarked.
                info.status = 0
            } else if (dataSource.configExamRecord.containsKey(question.baseId)) {
                val record = dataSource.configExamRecord[question.baseId]
                if (record != null) {
                    info.status = if (examType != ExamType.EXAM_TYPE_MNKS) {
                        if (TextUtils.equals(record.baseDa, record.userDa)) 1 else -1
                    } else {
                        0
                    }
                }
            } else {
                info.status = 0
            }
            result.add(info)
        }
        return result
    }

    /**
     * A question counts as local when the region mapped to its baseId is nonzero and equals either
     * the full region code or its two-digit prefix. For region code 1234 the prefix is 12, so a
     * question mapped to 12 or 1234 is local and one mapped to 0 never is. Codes of two digits or
     * fewer are used whole.
     */
    fun markLocalQuestions() {
        val pcaInfo = AppConfig2.getPCA()
        val pcaCode = pcaInfo?.pca
        // Also match on the province part (first two digits) of the region code
        val pcaPrefix = if (pcaCode != null && pcaCode.toString().length > 2) {
            pcaCode.toString().substring(0, 2).toInt()
        } else {
            pcaCode
        }
        val baseIdToPcaMap = ExamDatabase.getInstance().mapPcaByBaseIds(dataSource.configExamDataList)
        dataSource.configExamDataList.forEach { question ->
            val baseId = baseIdToPcaMap[question.baseId]
            val isNationalQuestion = baseId != null && baseId == 0
            question.isLocal = !isNationalQuestion &&
                (baseId == pcaCode || baseId == pcaPrefix)
            // Set for every question, independent of the region match.
            question.isXgt = CommonUtils.isInAllowedList(question.baseId)
        }
    }

    /**
     * Builds the key that stores the resume position: "process_<SQH>_<car>_<subject>_" plus a mode
     * suffix. For EXAM_TYPE_ZXLX with chapterIndex 3, car MOTOR and subject ONE it ends in
     * "_MOTOR_ONE_zxlx_3".
     */
    fun buildProgressKey(): String? {
        var key = "process_${UserInfoDefault.getLastSQH()}_${carType.name}_${subjectType.name}_"
        key = when (examType) {
            ExamType.EXAM_TYPE_SXLX -> key + "sxlx"
            ExamType.EXAM_TYPE_WZT -> key + "wztlx"
            ExamType.EXAM_TYPE_YZT -> key + "yztlx"
            ExamType.EXAM_TYPE_ZXLX -> key + "zxlx_$chapterIndex"
            ExamType.EXAM_TYPE_SCJ -> key + "scj_$rangeIndex"
            ExamType.EXAM_TYPE_CTJ -> key + "ctj_$rangeIndex"
            ExamType.EXAM_TYPE_ZJLX -> key + "zjlx_$rangeIndex"
            // VIP500 replaces the whole prefix; for subjects other than ONE and FOUR the key is
            // only "vip_500_progress_<SQH>_".
            ExamType.EXAM_TYPE_VIP500 -> {
                key =
                    "vip_500_progress_${UserInfoDefault.getLastSQH()}_"
                if (subjectType == SubjectType.ONE) {
                    key + "km1_${carType.name}"
                } else if (subjectType == SubjectType.FOUR) {
                    key + "km4_${carType.name}"
                } else {
                    key
                }
            }
            ExamType.EXAM_TYPE_STTX -> key + "sttx_$sessionKey"
            // VIPYCT also replaces the prefix, and subjects other than ONE and FOUR use the
            // subject name in place of "km1" or "km4".
            ExamType.EXAM_TYPE_VIPYCT -> {
                key = "vip_progress_${UserInfoDefault.getLastSQH()}_"
                if (subjectType == SubjectType.ONE) {
                    key + "km1_${carType.name}_${progressSuffix}_${progressTail}"
                } else if (subjectType == SubjectType.FOUR) {
                    key + "km4_${carType.name}_${progressSuffix}_${progressTail}"
                } else {
                    key + "${subjectType.name}_${carType.name}_${progressSuffix}_${progressTail}"
                }
            }
            ExamType.EXAM_TYPE_YCT -> key + "yct"
            else -> key
        }
        // These session types keep no position, so null is returned even though a key was built.
        return if (examType == ExamType.EXAM_TYPE_MNKS ||
            examType == ExamType.EXAM_TYPE_CTHG ||
            examType == ExamType.EXAM_TYPE_REVIEW ||
            examType == ExamType.EXAM_TYPE_SJLX ||
            extraType == ExamExtraType.EXAM_TYPE_DAILY
        ) {
            null
        } else {
            key
        }
    }

    /**
     * 构建规则测试数据
     */
    fun buildRuleExamData(): ArrayList<ExamData> {
        // Stays empty when there is no rule or no SQL template, so callers add nothing in that
        // case.
        var examDataList = ArrayList<ExamData>()
        val rule = examRule?.rule
        if (rule != null) {
            val pdtCount = rule.pdt
            val xztCount = rule.xzt
            val dxtCount = rule.dxt
            // Each stored selection key combines vipMode, subject, car type, the question type
            // tag, the SQH and keySuffix, so the same user reopening the same paper gets the same
            // questions.
            val pdKey =
                "${vipMode.name}_${subjectType.name}_${carType.name}_pd_${UserInfoDefault.getSQH()}_$keySuffix"
            val xzKey =
                "${vipMode.name}_${subjectType.name}_${carType.name}_xz_${UserInfoDefault.getSQH()}_$keySuffix"
            val dxKey =
                "${vipMode.name}_${subjectType.name}_${carType.name}_dx_${UserInfoDefault.getSQH()}_$keySuffix"
            val dbInstance = ExamDatabase.getInstance()
            var selectedPdBases: String? = dbInstance.getKvValueOrEmpty(pdKey, null, true)
            var selectedXzBases: String? = dbInstance.getKvValueOrEmpty(xzKey, null, true)
            var selectedDxBases: String? = dbInstance.getKvValueOrEmpty(dxKey, null, true)
            val prefsMap = loadBaseRules(GarmetroApplication.getInstance())
            val pdBases = prefsMap["base_pdt"]
            val xzBases = prefsMap["base_xzt"]
            val dxBases = prefsMap["base_dxt"]
            var examSqlTmp = prefsMap["exam_sql"]
            // Without the template no query can be built, so nothing else is done and nothing is
            // stored.
            if (HtmlUtils.isBlank(examSqlTmp)) {
                return examDataList
            }
            // Nothing stored yet: each type draws a fresh random selection from its pool.
            if (HtmlUtils.isBlank(selectedPdBases) && HtmlUtils.isBlank(selectedXzBases) &&
                HtmlUtils.isBlank(selectedDxBases)
            ) {
                if (pdtCount > 0 && !HtmlUtils.isBlank(pdBases)) {
                    val pdList = pdBases!!.split(",").toMutableList()
                    pdList.shuffle()
                    // From a pool of 50 ids with a count of 10, the first 10 after shuffling are
                    // taken; from a pool of 6, all 6.
                    val selectedPd = pdList.subList(0, minOf(pdtCount, pdList.size))
                    selectedPdBases = joinWithComma(selectedPd)
                } else {
                    selectedPdBases = null
                }
                if (xztCount > 0 && !HtmlUtils.isBlank(xzBases)) {
                    val xzList = xzBases!!.split(",").toMutableList()
                    xzList.shuffle()
                    val selectedXz = xzList.subList(0, minOf(xztCount, xzList.size))
                    selectedXzBases = joinWithComma(selectedXz)
                } else {
                    selectedXzBases = null
                }
                if (dxtCount > 0 && !HtmlUtils.isBlank(dxBases)) {
                    val dxList = dxBases!!.split(",").toMutableList()
                    dxList.shuffle()
                    val selectedDx = dxList.subList(0, minOf(dxtCount, dxList.size))
                    selectedDxBases = joinWithComma(selectedDx)
                } else {
                    selectedDxBases = null
                }
            } else {
                val subjectName = subjectType.name
                val carName = carType.name
                if (pdtCount > 0 && selectedPdBases != null) {
                    var pdList: MutableList<String> =
                        ArrayList(dbInstance.distinctBaseIds(subjectName, carName, selectedPdBases, "1").split(","))
                    // With 10 stored ids and a count of 8, the first 8 are kept; with 6 stored and
                    // a count of 8, 2 more are taken from the shuffled pool, skipping ids already
                    // present.
                    if (pdList.size > pdtCount) {
                        pdList = pdList.subList(0, pdtCount)
                    } else if (pdList.size < pdtCount && pdBases != null) {
                        val pdSourceList = pdBases.split(",").toMutableList()
                        pdSourceList.shuffle()
                        val extraList = ArrayList<String>()
                        var needed = pdtCount - pdList.size
                        for (item in pdSourceList) {
                            if (needed == 0) break
                            if (!pdList.contains(item)) {
                                extraList.add(item)
                                needed -= 1
                            }
                        }
                        pdList.addAll(extraList)
                    }
                    selectedPdBases = joinWithComma(pdList)
                } else {
                    selectedPdBases = null
                }
                if (xztCount > 0 && selectedXzBases != null) {
                    var xzList: MutableList<String> =
                        ArrayList(dbInstance.distinctBaseIds(subjectName, carName, selectedXzBases, "2").split(","))
                    if (xzList.size > xztCount) {
                        xzList = xzList.subList(0, xztCount)
                    } else if (xzList.size < xztCount && xzBases != null) {
                        val xzSourceList = xzBases.split(",").toMutableList()
                        xzSourceList.shuffle()
                        val extraList = ArrayList<String>()
                        var needed = xztCount - xzList.size
                        for (item in xzSourceList) {
                            if (needed == 0) break
                            if (!xzList.contains(item)) {
                                extraList.add(item)
                                needed -= 1
                            }
                        }
                        xzList.addAll(extraList)
                    }
                    selectedXzBases = joinWithComma(xzList)
                } else {
                    selectedXzBases = null
                }
                if (dxtCount > 0 && selectedDxBases != null) {
                    var dxList: MutableList<String> =
                        ArrayList(dbInstance.distinctBaseIds(subjectName, carName, selectedDxBases, "3").split(","))
                    if (dxList.size > dxtCount) {
                        dxList = dxList.subList(0, dxtCount)
                    } else if (dxList.size < dxtCount && dxBases != null) {
                        val dxSourceList = dxBases.split(",").toMutableList()
                        dxSourceList.shuffle()
                        val extraList = ArrayList<String>()
                        var needed = dxtCount - dxList.size
                        for (item in dxSourceList) {
                            if (needed == 0) break
                            if (!dxList.contains(item)) {
                                extraList.add(item)
                                needed -= 1
                            }
                        }
                        dxList.addAll(extraList)
                    }
                    selectedDxBases = joinWithComma(dxList)
                } else {
                    selectedDxBases = null
                }
            }
            // Each non-empty selection is saved and substituted into its placeholder as a quoted
            // list, so "a,b" becomes 'a','b'. A placeholder whose selection is empty stays
            // unchanged in the SQL.
            var ruleSql = examSqlTmp
            if (!HtmlUtils.isBlank(selectedPdBases)) {
                dbInstance.putAppKvStringMode(pdKey, selectedPdBases!!, true)
                ruleSql =
                    ruleSql!!.replace("{pdt}", "'${selectedPdBases.replace(",", "','")}'")
            }
            if (!HtmlUtils.isBlank(selectedXzBases)) {
                dbInstance.putAppKvStringMode(xzKey, selectedXzBases!!, true)
                ruleSql =
                    ruleSql!!.replace("{xzt}", "'${selectedXzBases.replace(",", "','")}'")
            }
            if (!HtmlUtils.isBlank(selectedDxBases)) {
                dbInstance.putAppKvStringMode(dxKey, selectedDxBases!!, true)
                ruleSql =
                    ruleSql!!.replace("{dxt}", "'${selectedDxBases.replace(",", "','")}'")
            }
            // examSqlTmp was checked as non-blank above, so ruleSql is not null here.
            examSqlTmp = ruleSql!!
            examDataList = dbInstance.queryExamData(examSqlTmp)
        }
        return examDataList
    }

    /**
     * Reads the rule file for KQMJ, or the other file for every other mode, and takes the entry
     * named "<car>_<subject>". Each of the three id pools is replaced by what distinctBaseIds
     * returns for its type tag. Without a matching entry the map is empty, so buildRuleExamData
     * finds no "exam_sql" and returns an empty list.
     */
    fun loadBaseRules(context: Context): Map<String, String> {
        val ruleMap = HashMap<String, String>()
        val rawId = if (vipMode == ExamVipMode.KQMJ) {
            R.raw.zhjxkqmjbaserules
        } else {
            R.raw.zhjxlrttbaserules
        }
        val jsonText = FileUtils.readRawResource(context, rawId, "utf-8")
        val root = JsonUtils.fromJson(jsonText, JsonObject::class.java) as JsonObject
        val configKey = "${carType.name}_${subjectType.name}"
        if (root.has(configKey)) {
            val configObj = root.getAsJsonObject(configKey)
            var basePdt = configObj.getAsJsonPrimitive("base_pdt")?.asString
            var baseXzt = configObj.getAsJsonPrimitive("base_xzt")?.asString
            var baseDxt = configObj.getAsJsonPrimitive("base_dxt")?.asString
            val examSql = configObj.getAsJsonPrimitive("exam_sql")?.asString
            if (basePdt != null) {
                val distinctPd = ExamDatabase.getInstance().distinctBaseIds(
                    subjectType.name,
                    carType.name,
                    basePdt,
                    "1"
                )
                if (basePdt != distinctPd) {
                    basePdt = distinctPd
                }
            }
            if (baseXzt != null) {
                val distinctXz = ExamDatabase.getInstance().distinctBaseIds(
                    subjectType.name,
                    carType.name,
                    baseXzt,
                    "2"
                )
                if (baseXzt != distinctXz) {
                    baseXzt = distinctXz
                }
            }
            if (baseDxt != null) {
                val distinctDx = ExamDatabase.getInstance().distinctBaseIds(
                    subjectType.name,
                    carType.name,
                    baseDxt,
                    "3"
                )
                if (baseDxt != distinctDx) {
                    baseDxt = distinctDx
                }
            }
            // Only the keys that were present are put in the map, so callers must handle a missing
            // pool or template.
            basePdt?.let { ruleMap["base_pdt"] = it }
            baseXzt?.let { ruleMap["base_xzt"] = it }
            baseDxt?.let { ruleMap["base_dxt"] = it }
            examSql?.let { ruleMap["exam_sql"] = it }
        }
        return ruleMap
    }

    /**
     * Keeps a step and a saved id list per SQH, subject and car type, in the store chosen by
     * isOfflineMode. Saved ids are reused as they are; otherwise a batch is cut from the asset
     * list sorted by baseId, then saved.
     */
    fun loadJxyctExamData(context: Context): ArrayList<ExamData> {
        val stepKey = "exam_jxyct_step_key_${UserInfoDefault.getSQH()}_${subjectType.name}_${carType.name}"
        val baseIdKey = "exam_jxyct_baseid_key_${UserInfoDefault.getSQH()}_${subjectType.name}_${carType.name}"
        val examDataList = ArrayList<ExamData>()
        val dbInstance = ExamDatabase.getInstance()
        var stepValue = dbInstance.getKvValueOrEmpty(stepKey, null, isOfflineMode)
        val baseIdsValue = dbInstance.getKvValueOrEmpty(baseIdKey, null, isOfflineMode)
        if (TextUtils.isEmpty(baseIdsValue)) {
            val qhlxList = loadQhlxExamData(context)
            if (qhlxList.isEmpty()) {
                return examDataList
            }
            qhlxList.sortWith(BaseIdComparator())
            // A first visit starts at step "1" and saves it.
            if (TextUtils.isEmpty(stepValue)) {
                stepValue = "1"
                dbInstance.putAppKvStringMode(stepKey, stepValue, isOfflineMode)
            }
            // Step "1" takes the first 100 ids; step "2" takes positions 100 to 199, or the last
            // 100 when there are 100 to 199 ids, or all of them when there are fewer; step "3"
            // takes a random 100 from the first 200. With 150 ids, step "2" yields positions 50 to
            // 149. Any other step value selects nothing.
            if ("1" == stepValue) {
                val subList = qhlxList.subList(0, minOf(100, qhlxList.size))
                examDataList.addAll(subList)
            } else if ("2" == stepValue) {
                if (qhlxList.size >= 200) {
                    examDataList.addAll(qhlxList.subList(100, 200))
                } else if (qhlxList.size >= 100) {
                    examDataList.addAll(qhlxList.subList(qhlxList.size - 100, qhlxList.size))
                } else {
                    examDataList.addAll(qhlxList.subList(0, minOf(100, qhlxList.size)))
                }
            } else if ("3" == stepValue) {
                val subList = qhlxList.subList(0, minOf(200, qhlxList.size))
                // Shuffling the subList view reorders that range of qhlxList in place; only this
                // local list is affected.
                subList.shuffle()
                examDataList.addAll(subList.subList(0, minOf(100, subList.size)))
            }
            val idsBuilder = StringBuilder()
            for (data in examDataList) {
                if (!TextUtils.isEmpty(data.baseId)) {
                    idsBuilder.append(data.baseId).append(",")
                }
            }
            val idsStr = idsBuilder.toString()
            // Removes the trailing comma; with no ids the empty string is saved.
            if (idsStr.endsWith(",")) {
                idsBuilder.deleteCharAt(idsBuilder.length - 1)
                dbInstance.putAppKvStringMode(baseIdKey, idsBuilder.toString(), isOfflineMode)
            } else {
                dbInstance.putAppKvStringMode(baseIdKey, idsStr, isOfflineMode)
            }
        } else {
            // Only baseId is restored from storage; other fields keep the ExamData defaults.
            val ids = baseIdsValue.split(",")
            for (id in ids) {
                val data = ExamData()
                data.baseId = id
                examDataList.add(data)
            }
        }
        return examDataList
    }

    /**
     * Reads the asset "qhlx/<subject>_<car>". Ids pass through CommonUtils.filterExistingIds and
     * blank entries are dropped, so a missing bean or data gives an empty list.
     */
    fun loadQhlxExamData(context: Context): ArrayList<ExamData> {
        val dataList = ArrayList<ExamData>()
        val fileName = "qhlx/${subjectType.name}_${carType.name}"
        val qhlxContent = FileUtils.readAssetText(context, fileName)
        val qhlxBean = JsonUtils.fromJson(qhlxContent, StrengthenBean::class.java) as StrengthenBean?
        if (qhlxBean != null && qhlxBean.data != null) {
            val idsString = CommonUtils.filterExistingIds(qhlxBean.data)
            val ids = idsString.split(",")
            for (id in ids) {
                if (!id.isBlank()) {
                    val data = ExamData()
                    data.baseId = id
                    dataList.add(data)
                }
            }
        }
        return dataList
    }

    /**
     * Turns the candidate pool into a quoted id list ('a','b'), or null when no candidate has an
     * id, and queries those questions. Results are taken in query order into three lists by tx (1,
     * 2, 3) up to the rule's pdt, xzt and dxt counts. Any shortfall is filled by
     * pickRandomBasesExcluding for that tx, excluding the questions already picked. The result
     * lists tx 1, then 2, then 3.
     */
    fun selectSttxExamData(ruleBean: ExamRuleBean, allBaseData: ArrayList<ExamData>): ArrayList<ExamData> {
        val selectedList = ArrayList<ExamData>()
        val judgeList = ArrayList<ExamData>()
        val multiList = ArrayList<ExamData>()
        val singleList = ArrayList<ExamData>()
        val idsBuilder = StringBuilder()
        var judgeCount = 0
        var multiCount = 0
        var singleCount = 0
        val rule = ruleBean.rule
        if (rule != null) {
            judgeCount = rule.pdt
            multiCount = rule.xzt
            singleCount = rule.dxt
        }
        for (question in allBaseData) {
            if (!TextUtils.isEmpty(question.baseId)) {
                idsBuilder.append("'").append(question.baseId).append("',")
            }
        }
        val idsForQuery =
            if (idsBuilder.isNotEmpty()) idsBuilder.substring(0, idsBuilder.length - 1) else null
        // Each question is worth 2 when the subject is FOUR or the car type is MOTOR, otherwise 1.
        val singleScore = if (subjectType == SubjectType.FOUR || carType == CarType.MOTOR) 2 else 1
        val queriedList = ExamDatabase.getInstance().queryExamDataByIds(idsForQuery)
        for (item in queriedList) {
            if (TextUtils.isEmpty(item.baseId)) {
                continue
            }
            // Stops as soon as all three quotas are full; before that, fen is set on every
            // question visited, including ones whose quota is already full.
            if (judgeList.size == judgeCount && multiList.size == multiCount && singleList.size == singleCount) {
                break
            }
            item.fen = BigDecimal.valueOf(singleScore.toLong())
            if (item.tx == 1 && judgeList.size < judgeCount) {
                judgeList.add(item)
            } else if (item.tx == 2 && multiList.size < multiCount) {
                multiList.add(item)
            } else if (item.tx == 3 && singleList.size < singleCount) {
                singleList.add(item)
            }
        }
        val filler = ExamDatabase.getInstance()
        // With a quota of 20 and 17 matches, 3 more are requested.
        if (judgeCount - judgeList.size > 0) {
            judgeList.addAll(
                filler.pickRandomBasesExcluding(
                    carType,
                    subjectType,
                    1,
                    judgeList,
                    judgeCount - judgeList.size
                )
            )
        }
        if (multiCount - multiList.size > 0) {
            multiList.addAll(
                filler.pickRandomBasesExcluding(
                    carType,
                    subjectType,
                    2,
                    multiList,
                    multiCount - multiList.size
                )
            )
        }
        if (singleCount - singleList.size > 0) {
            singleList.addAll(
                filler.pickRandomBasesExcluding(
                    carType,
                    subjectType,
                    3,
                    singleList,
                    singleCount - singleList.size
                )
            )
        }
        selectedList.addAll(judgeList)
        selectedList.addAll(multiList)
        selectedList.addAll(singleList)
        return selectedList
    }

    /**
     * Works like selectSttxExamData, except the queried questions are shuffled first, so which
     * candidates fill the quotas changes between calls.
     */
    fun selectZjkcExamData(ruleBean: ExamRuleBean, allBaseData: ArrayList<ExamData>): ArrayList<ExamData> {
        val selectedList = ArrayList<ExamData>()
        val judgeList = ArrayList<ExamData>()
        val multiList = ArrayList<ExamData>()
        val singleList = ArrayList<ExamData>()
        val idsBuilder = StringBuilder()
        var judgeCount = 0
        var multiCount = 0
        var singleCount = 0
        val rule = ruleBean.rule
        if (rule != null) {
            judgeCount = rule.pdt
            multiCount = rule.xzt
            singleCount = rule.dxt
        }
        for (question in allBaseData) {
            if (!TextUtils.isEmpty(question.baseId)) {
                idsBuilder.append("'").append(question.baseId).append("',")
            }
        }
        val idsForQuery =
            if (idsBuilder.isNotEmpty()) idsBuilder.substring(0, idsBuilder.length - 1) else null
        val singleScore = if (subjectType == SubjectType.FOUR || carType == CarType.MOTOR) 2 else 1
        val queriedList = ExamDatabase.getInstance().queryExamDataByIds(idsForQuery)
        // Shuffling before the quota loop randomizes the choice as well as the order within each
        // tx group.
        queriedList.shuffle()
        for (item in queriedList) {
            if (TextUtils.isEmpty(item.baseId)) {
                continue
            }
            if (judgeList.size == judgeCount && multiList.size == multiCount && singleList.size == singleCount) {
                break
            }
            item.fen = BigDecimal.valueOf(singleScore.toLong())
            if (item.tx == 1 && judgeList.size < judgeCount) {
                judgeList.add(item)
            } else if (item.tx == 2 && multiList.size < multiCount) {
                multiList.add(item)
            } else if (item.tx == 3 && singleList.size < singleCount) {
                singleList.add(item)
            }
        }
        val filler = ExamDatabase.getInstance()
        if (judgeCount - judgeList.size > 0) {
            judgeList.addAll(
                filler.pickRandomBasesExcluding(
                    carType,
                    subjectType,
                    1,
                    judgeList,
                    judgeCount - judgeList.size
                )
            )
        }
        if (multiCount - multiList.size > 0) {
            multiList.addAll(
                filler.pickRandomBasesExcluding(
                    carType,
                    subjectType,
                    2,
                    multiList,
                    multiCount - multiList.size
                )
            )
        }
        if (singleCount - singleList.size > 0) {
            singleList.addAll(
                filler.pickRandomBasesExcluding(
                    carType,
                    subjectType,
                    3,
                    singleList,
                    singleCount - singleList.size
                )
            )
        }
        selectedList.addAll(judgeList)
        selectedList.addAll(multiList)
        selectedList.addAll(singleList)
        return selectedList
    }

    /**
     * Indexes 0 to 19 map to the twenty numerals; 20 and above return the index as decimal digits,
     * so index 20 gives "20". A negative index throws ArrayIndexOutOfBoundsException.
     */
    fun toChineseNumeral(index: Int): String {
        val numerals = arrayOf(
            "一", "二", "三", "四", "五", "六", "七", "八", "九", "十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十"
        )
        return if (index >= 20) {
            index.toString()
        } else {
            numerals[index]
        }
    }

    /**
     * Only ever sets the flag; it is never reset to false, so a reused config keeps true after
     * switching to another type.
     */
    fun updateVipCourseFlag() {
        if (examType == ExamType.EXAM_TYPE_VIP500 ||
            examType == ExamType.EXAM_TYPE_VIPYCT ||
            examType == ExamType.EXAM_TYPE_ZJKC
        ) {
            isVipCourse = true
        }
    }

    // Shuffles the list and moves the questions whose ids the database returns to the end
    fun reorderExamDataList() {
        dataSource.configExamDataList.shuffle()
        // The database supplies the ids that go to the end of the list.
        val fallbackBaseIds =
            ExamDatabase.getInstance().queryBaseIds(carType, subjectType)
        // No reorder happens when no ids come back or when their count equals the list size. With
        // 500 questions and 40 returned ids, those 40 move to the end and keep their shuffled
        // order.
        if (fallbackBaseIds.isNotEmpty() && fallbackBaseIds.size != dataSource.configExamDataList.size) {
            val retainedList = ArrayList<ExamData>()
            for (question in dataSource.configExamDataList) {
                if (fallbackBaseIds.contains(question.baseId)) {
                    retainedList.add(question)
                }
            }
            dataSource.configExamDataList.removeAll(retainedList)
            dataSource.configExamDataList.addAll(retainedList)
        }
    }
}
