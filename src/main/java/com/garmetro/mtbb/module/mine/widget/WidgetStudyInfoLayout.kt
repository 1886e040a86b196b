/*
 * Fills the "Mine" page's recent-study panel for subject one or subject four. loadSettings reads
 * the subject, car type and region from AppConfig2, picks the tab, and then calls refresh. refresh
 * queries ExamDatabase for the question, correct-answer and exam counts and the exam records. From
 * these it fills the counters, the right rate, the average score and a weighted pass figure.
 * selectedTab sets subjectType, which every query uses. The tab clicks post a SubjectTabEvent,
 * while the other clicks open practice, the mock exam, region selection or a VIP link for the
 * current subject and car type.
 */
package com.garmetro.mtbb.module.mine.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garmetro.mtbb.R
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.databinding.WidgetStudyInfoLayoutBinding
import com.garmetro.mtbb.module.common.SelectBaseInfoActivity
import com.garmetro.mtbb.module.exam.ExamReadyActivity
import com.garmetro.mtbb.module.exam.ExamSxlxFrontActivity
import com.garmetro.mtbb.module.exampage.bean.Examination
import app.config.AppConfig2
import app.exam.db.ExamDatabase
import event.SubjectTabEvent
import font.FontUtils
import org.greenrobot.eventbus.EventBus
import app.util.CommonUtils
import util.DensityUtils
import app.util.ExamScoreCalculator
import app.util.HtmlUtils

/**
 * 我的 - 最近学习数据
 */
public class WidgetStudyInfoLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned by inflate at the very start of initView, so it exists even in edit mode.
     */
    private lateinit var binding: WidgetStudyInfoLayoutBinding

    /**
     * The constructor's Context; color lookups and the Activity casts in the click listeners use
     * it.
     */
    private var context = context
    //1: 科一, 4: 科四
    private var selectedTab = 1
    /**
     * Subject two and three are folded into ONE by loadSettings. The click listeners read it only
     * as a starting value, which they then overwrite from selectedTab.
     */
    private var configSubjectType = SubjectType.ONE
    private var carType = CarType.MOTOR

    /**
     * Tab 4 gives FOUR and any other value gives ONE; refresh passes this to every database query.
     */
    private val subjectType: SubjectType
        get() = if (selectedTab == 1) SubjectType.ONE else SubjectType.FOUR


    init {
        // Running from init means the binding, settings and listeners are all in place once
        // construction ends.
        initView(context)
    }

    fun initView(context: Context) {
        binding = WidgetStudyInfoLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        // The layout preview stops here, so it never touches AppConfig2 or the database and shows
        // the inflated defaults.
        if (isInEditMode) {
            return
        }

        loadSettings()
        setClickListeners()
    }

    /**
     * There are no tabs for subjects two and three, so they fall back to tab 1, while FOUR selects
     * tab 4. The first refresh call runs without isSwitch, so the highlight jumps into place
     * instead of sliding.
     */
    fun loadSettings() {
        configSubjectType = AppConfig2.subject
        if (AppConfig2.subject === SubjectType.TWO || AppConfig2.subject === SubjectType.THREE) {
            configSubjectType = SubjectType.ONE
        }
        carType = AppConfig2.defaultCarType
        selectedTab = if (configSubjectType == SubjectType.FOUR) 4 else 1
        refresh()
    }

    fun setClickListeners() {
        binding.tvKs.setOnClickListener {
            // Only a real tab change posts an event. The panel is not redrawn here; that happens
            // on the next refresh call.
            if (selectedTab != 4) {
                selectedTab = 4
                EventBus.getDefault().post(SubjectTabEvent(selectedTab))
            }
        }

        binding.tvKy.setOnClickListener {
            if (selectedTab != 1) {
                selectedTab = 1
                EventBus.getDefault().post(SubjectTabEvent(selectedTab))
            }
        }

        //个人资料 跳到城市选择地址
        binding.tvBaseInfo.setOnClickListener {
            // The cast needs this view to be hosted with an Activity as its context.
            SelectBaseInfoActivity.start(context as Activity)
        }


        binding.llExer.setOnClickListener {
            val cx = carType
            var subkm = configSubjectType
            // The subject sent always comes from the visible tab, not from the configured subject.
            subkm = if (selectedTab == 4) SubjectType.FOUR else SubjectType.ONE
            val intent = Intent(getContext(), ExamSxlxFrontActivity::class.java)
            intent.putExtra("km", subkm)
            intent.putExtra("cx", cx)
            getContext().startActivity(intent)
        }

        //模拟考试
        binding.llExam.setOnClickListener {
            val cx = carType
            var subkm = configSubjectType
            subkm = if (selectedTab == 4) SubjectType.FOUR else SubjectType.ONE
            ExamReadyActivity.start(cx, subkm, context as Activity)
        }

        //通关率
        binding.llTgl.setOnClickListener {
            var subkm = configSubjectType
            subkm = if (selectedTab == 4) SubjectType.FOUR else SubjectType.ONE
            // The subject's otherName goes into the km parameter of the link.
            CommonUtils.openLink(
                context, "mtbb://vip?model=main" + "&km=" + subkm.otherName + "&comepage=mine_pass"
            )
        }
    }

    /**
     * 刷新数据
     */
    fun refresh(isSwitch: Boolean = false) {
        val pcaBean = AppConfig2.pca
        //个人资料 选择城市地址
        binding.tvBaseInfo.text = pcaBean.diquName.toString()

        // All four queries use the same car type and the tab's subject.
        val examBaseTotalCount = ExamDatabase.getInstance().countExamBases(carType, subjectType)
        val examBaseAnswerTrueCount = ExamDatabase.getInstance().countAnsweredQuestions(carType, subjectType)
        val totalExamCount = ExamDatabase.getInstance().countExams(carType, subjectType)
        var examList: ArrayList<Examination> =
            ExamDatabase.getInstance().queryExams(carType.name, subjectType.name, 0, false)//考试记录列表
        var avgExamPoint = 0//考试平均分
        var passCount = 0
        var examRightRate = 0
        var allPass = 0

        val examRuleBean = ExamDatabase.getInstance().findExamRule(carType, subjectType)//及格分数

        if (selectedTab == 1) {
            binding.tvKy.setTextColor(ContextCompat.getColor(context, R.color.colorMain))
            binding.tvKs.setTextColor(ContextCompat.getColor(context, R.color.textColorGray))

            binding.tvKy.paint.setFakeBoldText(true)
            binding.tvKs.paint.setFakeBoldText(false)

            // The 250 ms slide runs only when refresh(true) is called; otherwise the duration is
            // 0.
            val duration = if (isSwitch) 250L else 0L
            // Clears any animation still attached so the new translation starts from a clean
            // state.
            if (binding.viewBgKy.animation != null) {
                binding.viewBgKy.clearAnimation()
            }
            binding.viewBgKy.animate()
                .translationX(0f)
                .setDuration(duration)
                .start()
        } else {
            binding.tvKy.setTextColor(ContextCompat.getColor(context, R.color.textColorGray))
            binding.tvKs.setTextColor(ContextCompat.getColor(context, R.color.colorMain))

            binding.tvKy.paint.setFakeBoldText(false)
            binding.tvKs.paint.setFakeBoldText(true)

            val duration = if (isSwitch) 250L else 0L
            if (binding.viewBgKy.animation != null) {
                binding.viewBgKy.clearAnimation()
            }
            // Shifts the highlight 52dp right to sit under the subject-four label; tab 1 moves it
            // back to 0.
            binding.viewBgKy.animate()
                .translationX(1f * DensityUtils.dp2px(context, 52))
                .setDuration(duration)
                .start()
        }

        //题库数量做对率
        if (examBaseAnswerTrueCount == 0 || examBaseTotalCount == 0) {
            // With no questions, both counters show "-"; with questions but none correct, the rate
            // shows "0%".
            if (examBaseTotalCount == 0) {
                binding.tvCount.setCountText("-")
                binding.tvRightRate.text = "-%"
            } else {
                //做对为0
                binding.tvCount.setCountText("${examBaseTotalCount}")
                binding.tvRightRate.text = "0%"
            }
        } else {
            // Integer percent, truncated: 450 correct out of 1500 gives 30.
            examRightRate = examBaseAnswerTrueCount * 100 / examBaseTotalCount
            binding.tvRightRate.text = "${examRightRate}%"
            binding.tvCount.setCountText("${examBaseTotalCount}")
        }

        // The pass mark comes from the exam rule, or 90 when there is no rule.
        val pass = examRuleBean?.rule?.pass ?: 90

        //考试数量及平均分
        if (examList.isEmpty()) {
            binding.tvExamAvg.text = "-"
            binding.tvExamCount.setCountText("-")
        } else {
            // For scores 80, 95 and 92 with a pass mark of 90, the sum is 267 and passCount is 2.
            for (exam in examList) {
                avgExamPoint += exam.examPoint
                if (exam.examPoint >= pass) {
                    passCount++
                }
            }
            // Integer division: 267 / 3 gives an average of 89, and 2 * 100 / 3 gives a pass rate
            // of 66.
            avgExamPoint /= examList.size
            binding.tvExamAvg.text = "${avgExamPoint}"
            allPass = passCount * 100 / examList.size
            binding.tvExamCount.setCountText("${examList.size}")
        }

        //进度不足1%但已有记录时按1计
        var progress = examBaseTotalCount * 100 / totalExamCount
        // For example, 5 * 100 / 600 truncates to 0 and is raised to 1.
        if ((progress == 0) && examBaseTotalCount > 0) progress = 1

        binding.tvTgl.typeface = FontUtils.getTypeface(getContext())
        // The five figures are combined into one score; a result of 0 is shown as "-".
        val dcRate = ExamScoreCalculator.computeWeightedScore(
            progress, //学习进度
            examList.size, //考试次数
            examRightRate, //平均做题正确率
            avgExamPoint, //平均考试得分
            allPass //考试及格率
        )
        if (dcRate == 0) {
            binding.tvTgl.setCountText("-")
        } else {
            binding.tvTgl.setCountText("${dcRate}")
        }
    }

    /**
     * A blank string is ignored and the old text stays; any other string replaces the text.
     */
    fun TextView.setCountText(str: String) {
        if (HtmlUtils.isBlank(str)) return
        if ("-" == this.text) {
            this.text = "-"
        }
        this.text = str
    }

}
