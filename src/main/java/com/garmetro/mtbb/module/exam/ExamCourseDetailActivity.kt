/*
 * Shows one step of a staged course of question sets, with a horizontal strip of all steps and a
 * vertical list of the step's classes, and starts ExamActivity for a class, a whole step or the
 * stage test. The companion builds the step list from the raw exam_course JSON, keeps only classes
 * matching the user's region code, and fills each step's question count, practice progress, lock
 * state and score from ExamDatabase. currentStep is set only in handleIntentExtras and must be set
 * before initView, which loads the steps and the classes. onResume then recounts class progress
 * and redraws the stage button, and a stage test that returns result 1280 is passed back to the
 * caller and closes this screen.
 */
package com.garmetro.mtbb.module.exam

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import alert.AlertHelper
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garmetro.mtbb.R
import com.garmetro.mtbb.base.BaseActivity
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.CommonDialogBean
import com.garmetro.mtbb.bean.PayingUserCallBack
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.VipVerifyCallBack
import com.garmetro.mtbb.databinding.ActivityExamCourseDetailBinding
import com.garmetro.mtbb.module.exam.adapter.CourseDetailAdapter
import com.garmetro.mtbb.module.exam.adapter.CourseProgressAdapter
import com.garmetro.mtbb.module.exam.bean.CourseClassBean
import com.garmetro.mtbb.module.exam.bean.CourseStepBean
import com.garmetro.mtbb.module.exam.bean.ExamData
import com.garmetro.mtbb.module.exam.bean.ExamType
import com.garmetro.mtbb.module.exam.bean.ExamVipMode
import com.garmetro.mtbb.module.exam.dialog.ExamTipImageDialog
import com.garmetro.mtbb.module.exam.widget.CenterLayoutManager
import com.garmetro.mtbb.module.exam.widget.CourseListDecoration
import com.garmetro.mtbb.module.exam.widget.ProgressDecoration
import com.garmetro.mtbb.widget.CommonDialog
import com.garmetro.ybalert.AlertView
import app.config.AppConfig2
import app.exam.db.ExamDatabase
import event.ShowDialogEvent
import app.exam.ExamConfigRegistry
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.CommonUtils
import util.DensityUtils
import app.util.DeviceIds
import util.FileUtils
import util.JsonUtils
import app.util.StatusBarUtils
import app.util.HtmlUtils
import app.util.ToastHelper
import app.util.VipManager

/**
 * Holds the chosen car type, subject and step, plus two lists that the two adapters display;
 * classList and currentStep are replaced when another unlocked step is selected.
 */
class ExamCourseDetailActivity : BaseActivity<ActivityExamCourseDetailBinding>() {

    /**
     * Bundle keys shared by start and handleIntentExtras; both sides must use the same constant.
     */
    companion object {
        private const val EXTRA_CAR_TYPE = "EXTRA_CAR_TYPE"
        private const val EXTRA_SUBJECT_TYPE = "EXTRA_SUBJECT_TYPE"
        private const val EXTRA_COURSE_BEAN = "EXTRA_COURSE_BEAN"
        private const val EXTRA_LAST_STEP_EXAM = "EXTRA_LAST_STEP_EXAM"

        /**
         * The enums and the step bean travel as Serializable extras. The caller's requestCode
         * comes back in its onActivityResult, where this screen sets the result 768 or 1024 after
         * a finished stage test.
         */
        fun start(carType: CarType, subjectType: SubjectType, bean: CourseStepBean, lastStepExam: Boolean, requestCode: Int, activity: Activity) {
            val intent = Intent(activity, ExamCourseDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(EXTRA_CAR_TYPE, carType)
            bundle.putSerializable(EXTRA_SUBJECT_TYPE, subjectType)
            bundle.putSerializable(EXTRA_COURSE_BEAN, bean)
            bundle.putBoolean(EXTRA_LAST_STEP_EXAM, lastStepExam)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Reads the steps of raw exam_course for this subject and car type into the list and gives
         * each the ids of its classes for the user's city, their count, the practice records, its
         * lock state and stage score. The course screen hands over steps prepared here.
         */
        fun prepareCourseSteps(context: Context, carType: CarType, subjectType: SubjectType, courseStepList: ArrayList<CourseStepBean?>) {
            // Cleared first, so calling this again (loadCourseSteps runs more than once) rebuilds
            // the list instead of appending a second copy.
            courseStepList.clear()
            val rawJson = FileUtils.readRawResource(context, R.raw.exam_course, "UTF-8")
            if (rawJson != null && rawJson.isNotBlank()) {
                val root = JsonUtils.fromJson(rawJson, JsonObject::class.java)
                if (root != null) {
                    val dataObj = root.getAsJsonObject("data")
                    if (dataObj != null) {
                        // The array is looked up under otherName joined to the enum name by an
                        // underscore, so for CarType.MOTOR the key ends in "_MOTOR". A missing key
                        // leaves listJson null and the list empty.
                        val dataKey = subjectType.otherName + "_" + carType.name
                        var listJson: String? = null
                        if (dataObj.getAsJsonArray(dataKey) != null) {
                            listJson = dataObj.getAsJsonArray(subjectType.otherName + "_" + carType.name).toString()
                        }
                        if (listJson != null && listJson.isNotBlank()) {
                            // Gson needs the TypeToken subclass to keep the generic element type;
                            // a null parse result adds nothing.
                            val steps = JsonUtils.fromJson(listJson, CourseStepListType()) as ArrayList<CourseStepBean?>?
                            if (steps != null) courseStepList.addAll(steps)
                        }
                    }
                }
            }
            // All the per-step work below is skipped when the JSON gave no steps.
            if (courseStepList.isNotEmpty()) {
                val pcaItem = AppConfig2.getPCA()
                // provincePca is the first two digits of the region code when the code is longer
                // than two characters, e.g. "110105" gives pca 110105 and provincePca 11, so a
                // class listing either value matches.
                val pcaStr = pcaItem.pca.toString()
                val pca = HtmlUtils.parseIntOrPrint(pcaStr)
                var provincePca = pca
                if (pcaStr.length > 2) provincePca = HtmlUtils.parseIntOrPrint(pcaStr.substring(0, 2))
                var i = 0
                for (step in courseStepList) {
                    if (step != null) {
                        // Ids of every matching class are appended with a leading comma, e.g.
                        // ",1,2,3,4", and the first comma is removed below.
                        var baseIds = ""
                        // a class applies everywhere ("0") or to the listed region codes
                        for (classInfo in step.classList) {
                            if ("0" == classInfo.pca ||
                                HtmlUtils.splitToList(classInfo.pca, ",").contains("" + pca) ||
                                HtmlUtils.splitToList(classInfo.pca, ",").contains("" + provincePca)) {
                                    baseIds += "," + CommonUtils.filterExistingIds(classInfo.baseIds)
                            }
                        }
                        // This is the String overload, so only the first literal comma is removed:
                        // ",1,2,3" becomes "1,2,3".
                        baseIds = baseIds.replaceFirst(",", "")
                        step.stepBaseIds = baseIds
                        // Splitting an empty string gives one empty element, so the empty case is
                        // handled apart; "1,2,3" gives 3 and "" gives 0.
                        step.total = if (baseIds.isEmpty()) 0 else baseIds.split(",").size
                        // progress is the number of stored practice records among this step's ids,
                        // counted with the same database call that refreshProgress uses later.
                        step.progress = ExamDatabase.getInstance()
                            .countLxRecords(carType, subjectType, baseIds, false)
                        // The first step is always unlocked. Any later step is unlocked only if
                        // the step before it has progress at or above its total and a stored score
                        // of at least 90, e.g. 50 of 50 with score "92" unlocks, while "85" locks.
                        if (i == 0) {
                            step.courseState = 1
                        } else {
                            // Reading the previous entry with !! throws if that entry is null.
                            val last = courseStepList[i - 1]!!
                            var scoreStr = ExamDatabase.getInstance().getKvValueOrEmpty(
                                VipManager.buildStepScoreKey(subjectType.otherName, carType.name, last.step), null, true)
                            if (last.progress >= last.total && HtmlUtils.toFloatSafe(scoreStr) >= 90) {
                                step.courseState = 1
                            } else {
                                step.courseState = 0
                            }
                            // Each step's point is written while its successor is handled, and the
                            // last step reads its own score below. With a single step the loop
                            // never gets here, so that step's point is left as loaded.
                            last.point = HtmlUtils.toFloatSafe(scoreStr)
                            if (i == courseStepList.size - 1) {
                                scoreStr = ExamDatabase.getInstance().getKvValueOrEmpty(
                                    VipManager.buildStepScoreKey(subjectType.otherName, carType.name, step.step), null, true)
                                step.point = HtmlUtils.toFloatSafe(scoreStr)
                            }
                        }
                    }
                    // The index moves on for null entries too, so i stays equal to the position in
                    // courseStepList.
                    i++
                }
            }
        }
    }

    private lateinit var carType: CarType
    private lateinit var subjectType: SubjectType
    private lateinit var currentStep: CourseStepBean
    private var lastStepExam = false
    /**
     * Copy of the flag last passed to updateStageButton; the stage button's click handler reads it
     * to choose between starting the test and showing the locked notice.
     */
    private var canTest = false
    private var progressAdapter: CourseProgressAdapter? = null
    private var detailAdapter: CourseDetailAdapter? = null
    private var vipDialog: AlertHelper? = null
    private var notOpenDialog: CommonDialog? = null
    private var lockedDialog: CommonDialog? = null
    private var tipImageDialog: ExamTipImageDialog? = null
    /**
     * Filled by prepareCourseSteps and loadCourseSteps and handed to CourseProgressAdapter in
     * initListeners; the adapter is told to redraw after each refill.
     */
    private val courseStepList = ArrayList<CourseStepBean?>()
    /**
     * Classes of currentStep that match the user's region, in JSON order; the index order decides
     * which class unlocks the next.
     */
    private val classList = ArrayList<CourseClassBean?>()

    /**
     * Sets up both lists: a vertical list of classes with spacing decoration, and a horizontal
     * step strip whose CenterLayoutManager is used for the smooth scrolls to a step.
     */
    override fun initListeners() {
        StatusBarUtils.setStatusBarColor(this, R.color.white, true)
        detailAdapter = CourseDetailAdapter(this)
        mBinding.courseDetailRecyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.courseDetailRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        mBinding.courseDetailRecyclerView.addItemDecoration(
            CourseListDecoration(DensityUtils.dpToPx(this, 19F), DensityUtils.dpToPx(this, 12F))
        )
        mBinding.courseDetailRecyclerView.adapter = detailAdapter
        progressAdapter = CourseProgressAdapter(this, courseStepList)
        val linearLayoutManager = CenterLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mBinding.courseProgressRecyclerView.addItemDecoration(ProgressDecoration())
        mBinding.courseProgressRecyclerView.layoutManager = linearLayoutManager
        mBinding.courseProgressRecyclerView.adapter = progressAdapter
    }

    /**
     * Wires the back button, class clicks, step clicks and the stage-test button; the adapters
     * must already exist from initListeners because progressAdapter is read with !!.
     */
    override fun initData() {
        mBinding.vipToolbarBackImg.setOnClickListener { finish() }
        detailAdapter?.setClassClickListener(object : CourseDetailAdapter.ClassClickListener {
            override fun onItemClick(item: CourseClassBean?, position: Int) {
                openClassItem(item, position)
            }
        })
        progressAdapter!!.setOnStepClickListener(object : CourseProgressAdapter.OnStepClickListener {
            override fun onStepClick(item: CourseStepBean, position: Int) {
                // Step numbers are 1-based strings, so step "3" scrolls to position 2; a
                // non-numeric step makes toInt throw.
                mBinding.courseProgressRecyclerView.smoothScrollToPosition(item.step.toInt() - 1)
                // Only an unlocked step that is not expanded becomes the highlighted step; the
                // review step built in loadCourseSteps is expanded and is launched directly below
                // instead.
                if (item.isCourseCanStart && !item.isExpand) progressAdapter!!.setCurrentStep(item.step)
                progressAdapter!!.notifyDataSetChanged()
                // An expanded step opens ExamActivity at once with every id of the step still kept
                // by filterExistingIds; other steps go through selectStep, which checks the lock.
                if (item.isExpand) {
                    val examDataList: ArrayList<ExamData> = ArrayList<ExamData>()
                    var ids = CommonUtils.filterExistingIds(item.stepBaseIds)
                    for (id in ids.split(",")) {
                        if (id.isNotBlank()) {
                            val examData = ExamData()
                            examData.baseId = id
                            examDataList.add(examData)
                        }
                    }
                    val config = ExamConfigRegistry.ExamConfigBuilder()
                        .withSecondFlag(true)
                        .withTextOne(item.title)
                        .withFifthFlag(true)
                        .withCarType(carType)
                        .withSubjectType(subjectType)
                        .withExamType(ExamType.EXAM_TYPE_ZJKC)
                        .withVipMode(ExamVipMode.ZJKC)
                        .withTextFive(item.step).withExamDataList(examDataList).register()
                    ExamActivity.launchForResult(config, -1, this@ExamCourseDetailActivity)
                } else selectStep(item)
            }
        })
        // The stage test gathers the ids of every visible class in list order, drops any not kept
        // by filterExistingIds and starts a mock-exam type session for the current step.
        mBinding.rlCourseDetailStage.setOnClickListener {
            if (canTest) {
                var baseIds = ""
                for (mModuleClassInfoBean in classList) {
                    if (mModuleClassInfoBean != null) {
                        baseIds += "," + mModuleClassInfoBean.baseIds
                    }
                }
                // The regex "\\," matches one literal comma, so only the leading comma from the
                // loop is removed.
                baseIds = baseIds.replaceFirst("\\,".toRegex(), "")
                val examDataList: ArrayList<ExamData> = ArrayList<ExamData>()
                baseIds = CommonUtils.filterExistingIds(baseIds)
                for (id in baseIds.split(",")) {
                    if (id.isNotBlank()) {
                        val examData = ExamData()
                        examData.baseId = id
                        examDataList.add(examData)
                    }
                }
                val config = ExamConfigRegistry.ExamConfigBuilder()
                    .withSecondFlag(true)
                    .withCarType(carType)
                    .withSubjectType(subjectType)
                    .withExamType(ExamType.EXAM_TYPE_MNKS)
                    .withVipMode(ExamVipMode.ZJKC)
                    .withTextFive(currentStep.step)
                    .withFirstFlag(true)
                    .withExamDataList(examDataList)
                    .register()
                // Request code 768 is used for an ordinary step and 1024 when the caller flagged
                // the last step; onActivityResult passes the same code back as this screen's
                // result.
                if (!lastStepExam) {
                    ExamActivity.launchForResult(config, 768, this@ExamCourseDetailActivity)
                } else {
                    ExamActivity.launchForResult(config, 1024, this@ExamCourseDetailActivity)
                }
            } else {
                // The notice dialog is built on first use and kept, so later taps show the same
                // instance.
                if (notOpenDialog == null) {
                    val commonDialogBean = CommonDialogBean()
                    commonDialogBean.title = "温馨提示"
                    commonDialogBean.content = "完成所有课程学习方可解锁阶段测试，请继续练习"
                    commonDialogBean.leftButton = "确定"
                    commonDialogBean.leftClickListener = View.OnClickListener { notOpenDialog?.dismiss() }
                    notOpenDialog = CommonDialog(this, commonDialogBean)
                }
                notOpenDialog?.show()
            }
        }
    }

    /**
     * Car type falls back to MOTOR and subject to the app's configured subject; a missing course
     * bean makes the cast throw, since currentStep has no fallback.
     */
    override fun handleIntentExtras(extras: Bundle?) {
        carType = extras?.getSerializable(EXTRA_CAR_TYPE) as CarType? ?: CarType.MOTOR
        subjectType = extras?.getSerializable(EXTRA_SUBJECT_TYPE) as SubjectType? ?: AppConfig2.getSubjectType()
        currentStep = extras?.getSerializable(EXTRA_COURSE_BEAN) as CourseStepBean
        lastStepExam = extras.getBoolean(EXTRA_LAST_STEP_EXAM, false)
    }

    /**
     * Also called again from selectStep when the user moves to another unlocked step, so it must
     * rebuild both lists from scratch.
     */
    override fun initView() {
        mBinding.vipToolbarTitleTxt.text = currentStep.title
        loadCourseSteps()
        loadClassList()
    }

    /**
     * Builds the step strip and, when the last step is passed, appends an extra review step
     * holding every question id that no step covers.
     */
    private fun loadCourseSteps() {
        prepareCourseSteps(this, carType, subjectType, courseStepList)
        if (courseStepList.size >= 1) {
            val last = courseStepList[courseStepList.size - 1]!!
            val scoreStr = ExamDatabase.getInstance().getKvValueOrEmpty(
                VipManager.buildStepScoreKey(subjectType.otherName, carType.name, last.step), null, true)
            // Same pass rule as in prepareCourseSteps, applied to the last step: all its questions
            // practiced and a stored score of at least 90.
            if (last.progress >= last.total && HtmlUtils.toFloatSafe(scoreStr) >= 90) {
                // lessCode joins the ids of every step, e.g. steps "1,2" and "3" give "1,2,3", and
                // listBaseIdsExcluding returns the ids outside that set.
                var lessCode = ""
                for (step in courseStepList) {
                    if (step != null) lessCode += "," + step.stepBaseIds
                }
                lessCode = lessCode.replaceFirst(",".toRegex(), "")
                var lastBaseIds = ""
                for (ids in ExamDatabase.getInstance().listBaseIdsExcluding(HtmlUtils.splitToList(lessCode, ","), carType, subjectType)) {
                    lastBaseIds += "," + ids
                }
                lastBaseIds = lastBaseIds.replaceFirst(",".toRegex(), "")
                // The review step is only added when at least one id is left over.
                if (!HtmlUtils.isBlank(lastBaseIds)) {
                    val lastClass = CourseStepBean()
                    // The new step number follows the existing ones, e.g. five steps give "6",
                    // which keeps the step - 1 scroll positions valid.
                    lastClass.step = HtmlUtils.toStringSafe(courseStepList.size + 1)
                    lastClass.img = "cell_photo_card6.png"
                    lastClass.title = "查漏补缺"
                    lastClass.subtitle = "往往简单的题目，最容易失误丢分"
                    lastClass.stepBaseIds = lastBaseIds
                    // Unlocked and expanded from the start, so a tap on it in the strip launches
                    // the exam directly.
                    lastClass.courseState = 1
                    lastClass.isExpand = true
                    courseStepList.add(lastClass)
                }
            }
        }
        refreshProgressList()
    }

    /**
     * Lets Gson keep the element type of the generic list when parsing the steps.
     */
    internal class CourseStepListType : TypeToken<ArrayList<CourseStepBean>?>()

    /**
     * Applies the same region filter as prepareCourseSteps but keeps whole class beans, then sets
     * each class's count, progress and lock state.
     */
    private fun loadClassList() {
        classList.clear()
        val pcaItem = AppConfig2.getPCA()
        val pcaStr = pcaItem.pca.toString()
        val pca = HtmlUtils.parseIntOrPrint(pcaStr)
        var provincePca = pca
        if (pcaStr.length > 2) provincePca = HtmlUtils.parseIntOrPrint(pcaStr.substring(0, 2))
        if (currentStep.classList != null) {
            for (classInfo in currentStep.classList) {
                if ("0" == classInfo.pca ||
                    HtmlUtils.splitToList(classInfo.pca, ",").contains("" + pca) ||
                    HtmlUtils.splitToList(classInfo.pca, ",").contains("" + provincePca)) {
                    classList.add(classInfo)
                }
            }
        }
        for (position in classList.indices) {
            // total counts only the non-blank ids kept by filterExistingIds, e.g. "1,2,,3" gives
            // 3.
            val baseIds = CommonUtils.filterExistingIds(HtmlUtils.toStringSafe(classList[position]?.baseIds))
            val baseList = baseIds.split(",").filter { it.isNotBlank() }
            classList[position]?.total = baseList.size
            classList[position]?.classProcess = ExamDatabase.getInstance()
                .countLxRecords(carType, subjectType, classList[position]!!.baseIds, false)
            // The first class is always open; any other class opens only when the class before it
            // has progress equal to its total, e.g. 12 of 12 opens the next one and 11 of 12 keeps
            // it closed.
            if (position == 0) {
                classList[position]?.classState = 1
            } else {
                if (classList[position - 1]?.classProcess == classList[position - 1]?.total) {
                    classList[position]?.classState = 1
                } else {
                    classList[position]?.classState = 0
                }
            }
        }
        refreshDetailList()
    }

    private fun refreshDetailList() {
        detailAdapter!!.setItems(classList)
    }

    /**
     * Highlights currentStep in the strip and, 100 ms later on the view's queue, scrolls to
     * position step - 1.
     */
    private fun refreshProgressList() {
        progressAdapter?.setCurrentStep(currentStep.step)
        progressAdapter?.notifyDataSetChanged()
        try {
            mBinding.courseProgressRecyclerView.postDelayed({
                mBinding.courseProgressRecyclerView.smoothScrollToPosition(currentStep.step.toInt() - 1)
            }, 100L)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Recounts progress and lock state for each class from the database and updates currentStep's
     * progress, score and the stage button; onResume and selectStep call it so results from
     * ExamActivity show up.
     */
    private fun refreshProgress() {
        for (i in classList.indices) {
            classList[i]!!.classProcess = ExamDatabase.getInstance().countLxRecords(carType, subjectType, classList[i]!!.baseIds, false)
            if (i == 0) {
                classList[i]!!.classState = 1
            } else {
                // This pass uses >=, so a class whose progress exceeds its total still unlocks the
                // next one.
                if (classList[i - 1]!!.classProcess >= classList[i - 1]!!.total) {
                    classList[i]!!.classState = 1
                } else {
                    classList[i]!!.classState = 0
                }
            }
        }
        val scoreStr = ExamDatabase.getInstance().getKvValueOrEmpty(
            VipManager.buildStepScoreKey(subjectType.otherName, carType.name, currentStep.step), null, true)
        val progress = ExamDatabase.getInstance().countLxRecords(carType, subjectType, currentStep.stepBaseIds, false)
        if (progress != currentStep.progress || HtmlUtils.toFloatSafe(scoreStr) != currentStep.point.toFloat()) currentStep.progress = progress
        refreshDetailList()
        // The stage test is available only when the last class is fully practiced; an empty class
        // list gives false.
        val canTest = classList.size != 0 && classList[classList.size - 1]!!.classProcess >= classList[classList.size - 1]!!.total
        currentStep.point = HtmlUtils.toFloatSafe(
            ExamDatabase.getInstance().getKvValueOrEmpty(
                VipManager.buildStepScoreKey(subjectType.otherName, carType.name, currentStep.step), null, true))
        updateStageButton(canTest)
    }

    /**
     * Stores the flag for the click handler and picks the label and colors: grey when locked,
     * filled when open.
     */
    private fun updateStageButton(canTest: Boolean) {
        this.canTest = canTest
        if (canTest) {
            if (currentStep.progress >= currentStep.total) {
                // A passed stage (score of at least 90 with every question practiced) also reloads
                // the steps, which can now append the review step; prepareCourseSteps clears the
                // list first, so nothing is duplicated.
                if (currentStep.point >= 90) {
                    mBinding.courseDetailStageTxt.text = "本阶段已通过，再次测试"
                    loadCourseSteps()
                } else {
                    mBinding.courseDetailStageTxt.text = "阶段测试"
                }
            } else {
                mBinding.courseDetailStageTxt.text = "阶段测试"
            }
            mBinding.rlCourseDetailStage.background = ContextCompat.getDrawable(this, R.drawable.shape_radius30_999cff)
            mBinding.courseDetailStageTxt.setTextColor(ContextCompat.getColor(this, R.color.white))
        } else {
            mBinding.courseDetailStageTxt.text = "阶段测试"
            mBinding.rlCourseDetailStage.background = ContextCompat.getDrawable(this, R.drawable.shape_radius30_cccccc)
            mBinding.courseDetailStageTxt.setTextColor(ContextCompat.getColor(this, R.color.txt999999))
        }
    }

    /**
     * A new dialog is built on each call; its button opens the app's vip link for the configured
     * subject through CommonUtils.openLink and then closes the dialog.
     */
    private fun showTipImageDialog() {
        tipImageDialog = ExamTipImageDialog(this, R.drawable.exam_img_guide, View.OnClickListener {
            val link = "mtbb://vip?model=main&autoPay=y&openModel=zjkc&comepage=zjkc&km=" + AppConfig2.getSubjectType().otherName
            CommonUtils.openLink(this@ExamCourseDetailActivity, link)
            tipImageDialog!!.dismiss()
        })
        tipImageDialog?.show()
    }

    /**
     * Maps class codes "1" to "15" to their string resources; any other code, including null,
     * falls back to the title for class 1.
     */
    private fun getClassTitle(code: String?): String {
        return when (code) {
            "1" -> getString(R.string.vip_course_class_1)
            "2" -> getString(R.string.vip_course_class_2)
            "3" -> getString(R.string.vip_course_class_3)
            "4" -> getString(R.string.vip_course_class_4)
            "5" -> getString(R.string.vip_course_class_5)
            "6" -> getString(R.string.vip_course_class_6)
            "7" -> getString(R.string.vip_course_class_7)
            "8" -> getString(R.string.vip_course_class_8)
            "9" -> getString(R.string.vip_course_class_9)
            "10" -> getString(R.string.vip_course_class_10)
            "11" -> getString(R.string.vip_course_class_11)
            "12" -> getString(R.string.vip_course_class_12)
            "13" -> getString(R.string.vip_course_class_13)
            "14" -> getString(R.string.vip_course_class_14)
            "15" -> getString(R.string.vip_course_class_15)
            else -> getString(R.string.vip_course_class_1)
        }
    }

    // 课程选择
    private fun selectStep(itemCourse: CourseStepBean) {
        // For a locked step, the loop walks from the first step and stops at the first locked or
        // null one, so lastItemCourse is the last unlocked step in the unbroken run from the
        // start.
        if (!itemCourse.isCourseCanStart) {
            var lastItemCourse: CourseStepBean? = null
            for (index in courseStepList.indices) {
                val mModuleCourseInfoBean = courseStepList[index]
                if (mModuleCourseInfoBean == null || !mModuleCourseInfoBean.isCourseCanStart) break
                lastItemCourse = mModuleCourseInfoBean
            }
            val commonDialogBean = CommonDialogBean()
            commonDialogBean.title = "温馨提示"
            // The message depends on why the next step is locked, e.g. the last unlocked step has
            // 40 of 40 practiced but a score of 80 gives the failed-test text, otherwise the
            // unfinished-course text.
            if (lastItemCourse!!.progress >= lastItemCourse.total && lastItemCourse.point < 90) {
                // trimIndent removes the blank first and last lines and the shared leading spaces,
                // leaving two lines of message.
                commonDialogBean.content = ("\n" +
                        "                                尚未通过『" + lastItemCourse.title + "』阶段测试\n" +
                        "                                无法解锁新课程\n" +
                        "                                ").trimIndent()
            } else {
                commonDialogBean.content = ("\n" +
                        "                                尚未完成『" + lastItemCourse.title + "』阶段课程学习\n" +
                        "                                无法解锁新课程\n" +
                        "                                ").trimIndent()
            }
            commonDialogBean.leftButton = "知道了"
            commonDialogBean.leftClickListener = View.OnClickListener { lockedDialog?.dismiss() }
            lockedDialog = CommonDialog(this, commonDialogBean)
            lockedDialog?.show()
        } else {
            // Switching steps rebuilds the title, strip and class list through initView, then
            // refreshProgress recounts progress and sets the stage button for the new step.
            currentStep = itemCourse
            initView()
            refreshProgress()
        }
    }

    // 课程开始学习
    private fun openClassItem(mModuleClassInfoBean: CourseClassBean?, position: Int) {
        // The VIP check reports its answer through a callback; users without priority VIP get the
        // tip image dialog instead of a session.
        VipManager.verifyPriorityVip(subjectType.name, carType.name, object : VipVerifyCallBack {
            override fun vipVerify(priorityVip: Boolean) {
                if (!priorityVip) showTipImageDialog()
                else {
                    if (mModuleClassInfoBean == null) return
                    // The last class in the list opens as a retest and the others as normal
                    // practice. With four classes, position 3 is a retest that names classList[2]
                    // as its prerequisite; with one class, position 0 is a retest with no
                    // prerequisite.
                    if (position >= classList.size - 1) {
                        if (position - 1 >= 0) {
                            startClassRetest(mModuleClassInfoBean, currentStep.step, classList[position - 1]!!.code)
                        } else {
                            startClassRetest(mModuleClassInfoBean, currentStep.step, "")
                        }
                    } else {
                        onStepIndexSelected(position)
                        if (position <= 0) {
                            startClassExam(mModuleClassInfoBean, currentStep.step, "")
                        } else {
                            startClassExam(mModuleClassInfoBean, currentStep.step, classList[position - 1]!!.code)
                        }
                    }
                }
            }
        })
    }

    fun onStepIndexSelected(position: Int) {
    }

    /**
     * Does nothing further unless the callback reports a paying user; a null answer makes !!
     * throw. Paying users are then checked again with the device id and the contact strings.
     */
    private fun checkVipAccess() {
        VipManager.checkPayingUser(object : PayingUserCallBack {
            override fun isPayingUser(isPayingUser: Boolean?) {
                if (!isPayingUser!!) {
                    return
                }
                VipManager.checkPayingUserWithInfo(DeviceIds.getDeviceId(this@ExamCourseDetailActivity), getString(R.string.exam_contact_title), getString(R.string.exam_contact_cell), getString(R.string.exam_contact_qq))
            }
        }, VipManager.getPriorityLocalTag())
    }

    private fun startClassExam(mModuleClassInfoBean: CourseClassBean, itemTitle: String, prefixClassCode: String) {
        // canClassStart decides whether to launch; if it returns false, a toast names the
        // prerequisite class from prefixClassCode instead.
        if (mModuleClassInfoBean.canClassStart()) {
            var baseIds = mModuleClassInfoBean.baseIds
            val baseIdsTemp = ExamDatabase.getInstance().listAnsweredBaseIds(baseIds)
            val baseId2 = StringBuilder()
            val baseIds2 = StringBuilder()
            // Reorders ids so answered ones come first and unanswered ones after, each group
            // keeping its order, e.g. "1,2,3,4" with 2 and 4 answered becomes "2,4,1,3".
            for (vId in HtmlUtils.splitToList(baseIds, ",")) {
                if (baseIdsTemp.contains(vId)) baseId2.append(vId + ",")
                else baseIds2.append(vId + ",")
            }
            if (baseId2.isNotEmpty()) baseId2.deleteCharAt(baseId2.length - 1)
            if (baseIds2.isNotEmpty()) baseIds2.deleteCharAt(baseIds2.length - 1)
            // Trailing commas were removed above, and the joining comma is added only when both
            // groups are non-empty, so no empty id is produced.
            baseIds = baseId2.toString() + (if (baseId2.isNotEmpty() && baseIds2.isNotEmpty()) "," else "") + baseIds2.toString()
            baseIds = CommonUtils.filterExistingIds(baseIds)
            val examDataList = ArrayList<ExamData>()
            for (id in baseIds.split(",")) if (id.isNotBlank()) {
                val examData = ExamData()
                examData.baseId = id
                examDataList.add(examData)
            }
            val config = ExamConfigRegistry.ExamConfigBuilder()
                .withSecondFlag(true)
                .withTextOne(currentStep.title + " " + getClassTitle(mModuleClassInfoBean.code))
                .withFifthFlag(true)
                .withCarType(carType)
                .withSubjectType(subjectType)
                .withExamType(ExamType.EXAM_TYPE_ZJKC)
                .withVipMode(ExamVipMode.ZJKC)
                .withTextFive(itemTitle)
                .withTextFour(mModuleClassInfoBean.code)
                .withExamDataList(examDataList)
                .register()
            // Practice runs under request code 0x100; onActivityResult takes no action for it, and
            // the updated progress is picked up in onResume.
            ExamActivity.launchForResult(config, 0x100, this@ExamCourseDetailActivity)
        } else {
            ToastHelper.toaster(this@ExamCourseDetailActivity).showShortWithAlertInContext("需要完成" + getClassTitle(prefixClassCode) + "才能解锁")
        }
    }

    /**
     * Builds the question list in the same answered-first order as startClassExam but sets the
     * first flag and uses request code 0x200.
     */
    private fun startClassRetest(mModuleClassInfoBean: CourseClassBean, itemTitle: String, prefixClassCode: String?) {
        if (mModuleClassInfoBean.canClassStart()) {
            var baseIds = mModuleClassInfoBean.baseIds
            val baseIdsTemp = ExamDatabase.getInstance().listAnsweredBaseIds(baseIds)
            val baseId2 = StringBuilder()
            val baseIds2 = StringBuilder()
            for (vId in HtmlUtils.splitToList(baseIds, ",")) {
                if (baseIdsTemp.contains(vId)) baseId2.append(vId + ",")
                else baseIds2.append(vId + ",")
            }
            if (baseId2.isNotEmpty()) baseId2.deleteCharAt(baseId2.length - 1)
            if (baseIds2.isNotEmpty()) baseIds2.deleteCharAt(baseIds2.length - 1)
            baseIds = baseId2.toString() + (if (baseId2.isNotEmpty() && baseIds2.isNotEmpty()) "," else "") + baseIds2.toString()
            baseIds = CommonUtils.filterExistingIds(baseIds)
            val examDataList = ArrayList<ExamData>()
            for (id in baseIds.split(",")) if (id.isNotBlank()) {
                val examData = ExamData()
                examData.baseId = id
                examDataList.add(examData)
            }
            val config = ExamConfigRegistry.ExamConfigBuilder()
                .withSecondFlag(true)
                .withTextOne(currentStep.title + " " + getClassTitle(mModuleClassInfoBean.code))
                .withFifthFlag(true)
                .withCarType(carType)
                .withSubjectType(subjectType)
                .withExamType(ExamType.EXAM_TYPE_ZJKC)
                .withVipMode(ExamVipMode.ZJKC)
                .withTextFive(itemTitle)
                .withTextFour(mModuleClassInfoBean.code)
                .withFirstFlag(true)
                .withExamDataList(examDataList)
                .register()
            ExamActivity.launchForResult(config, 0x200, this@ExamCourseDetailActivity)
        } else {
            ToastHelper.toaster(this@ExamCourseDetailActivity).showShortWithAlertInContext("需要完成" + getClassTitle(prefixClassCode) + "才能解锁")
        }
    }

    /**
     * Called on the main thread by EventBus. The alert is built once with the first event's
     * message and reused for later events; confirming it closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: ShowDialogEvent) {
        VipManager.checkPayingUser(object : PayingUserCallBack {
            override fun isPayingUser(isPayingUser: Boolean?) {
                if (!isPayingUser!!) return
                val message = event.message
                if (vipDialog == null) {
                    val builder = AlertHelper.Builder()
                    builder.setTextSize(12f)
                    builder.setListener(object : AlertHelper.DialogClickListener {
                        override fun onConfirm(dialog: AlertView) {
                            dialog.dismiss()
                            finish()
                        }

                        override fun onCancel(dialog: AlertView) {}
                    })
                    builder.setCancelable(true)
                    vipDialog = builder.build(
                        this@ExamCourseDetailActivity,
                        "温馨提示",
                        message,
                        "我知道了"
                    )
                }
                // isAdded keeps the same alert from being shown twice while it is already on
                // screen.
                if (!vipDialog!!.alertView.isAdded) vipDialog!!.show()
            }
        }, VipManager.getPriorityLocalTag())
    }

    /**
     * After a stage test under code 768 or 1024, result 1280 is handed to the caller as that same
     * code and this screen closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ((requestCode == 0x100 && resultCode == 0x100) || (requestCode == 0x200 && resultCode == 0x200)) {
        } else if (requestCode == 768) {
            if (resultCode == 1536) {

            } else if (resultCode == 1280) {
                setResult(768)
                finish()
            }
        } else if (requestCode == 1024) {
            if (resultCode == 1536) {

            } else if (resultCode == 1280) {
                setResult(1024)
                finish()
            }
        }
    }

    /**
     * Runs after every return from ExamActivity, so class progress, lock states and the stage
     * button reflect the new practice records; the paying-user check is repeated each time.
     */
    override fun onResume() {
        super.onResume()
        refreshProgress()
        checkVipAccess()
    }
}
