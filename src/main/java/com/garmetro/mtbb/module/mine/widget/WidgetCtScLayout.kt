/*
 * Shows two cards, one for wrong questions and one for saved questions, each with a question count
 * and a "new" badge; tapping a card opens CtjAndCollectActivity in "ctj" or "scj" mode. Setup
 * inflates the binding, chooses the subject and car type, and then calls refreshNewIndicators.
 * Each badge depends on a timestamp kept in SharedPrefs under a key built from the car type name,
 * subject name and UserInfoDefault.getLastSQH(). A tap writes the current time under that key, and
 * a refresh reads it back, so both must build the same key.
 */
package com.garmetro.mtbb.module.mine.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.config.AppConfig2
import app.exam.db.ExamDatabase
import app.util.DateUtils
import app.util.HtmlUtils
import app.util.SharedPrefs
import com.garmetro.mtbb.GarmetroApplication
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.databinding.WidgetCtScLayoutBinding
import com.garmetro.mtbb.module.exam.CtjAndCollectActivity
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 错题集 + 收藏集双卡片：显示题数与「新」标记，点击进入对应列表。
 */
class WidgetCtScLayout @JvmOverloads constructor(
    private val contextPresent: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(contextPresent, attrs, defStyleAttr) {

    private lateinit var binding: WidgetCtScLayoutBinding
    /**
     * These defaults stay in place when AppConfig2.subject is TWO or THREE; they drive the counts
     * and the "subject" extra.
     */
    private var subjectType: SubjectType = SubjectType.ONE
    private var carType: CarType = CarType.MOTOR

    init {
        initView(contextPresent)
    }

    private fun initView(context: Context) {
        binding = WidgetCtScLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        // In the layout editor preview, setup stops after inflation, so no prefs or database reads
        // happen.
        if (isInEditMode) return
        loadSubjectAndCarType()
        setClickListeners()
    }

    private fun loadSubjectAndCarType() {
        // 科目二、科目三沿用默认的科目与车型
        if (AppConfig2.subject != SubjectType.TWO && AppConfig2.subject != SubjectType.THREE) {
            subjectType = AppConfig2.subject
            carType = AppConfig2.defaultCarType
        }
        // The counts are computed only after the fields are set, so they use the chosen subject
        // and car type.
        refreshNewIndicators()
    }

    private fun setClickListeners() {
        binding.flCt.setOnClickListener {
            // This matches the key built at 83, but it uses AppConfig2.subject rather than the
            // subjectType field. Saving the tap time means the next refresh badges only records
            // added after this tap.
            val key = "ctj_update_time" + AppConfig2.defaultCarType.name + AppConfig2.subject.name + UserInfoDefault.getLastSQH()
            val date = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss")
            SharedPrefs.putString(GarmetroApplication.getInstance(), key, date)
            binding.ctjNew.visibility = android.view.View.GONE
            val intent = Intent(contextPresent, CtjAndCollectActivity::class.java)
            intent.putExtra("mode", "ctj")
            // The car type extra is AppConfig2.defaultCarType, even when the carType field kept
            // MOTOR.
            intent.putExtra("carType", AppConfig2.defaultCarType)
            intent.putExtra("subject", subjectType)
            contextPresent.startActivity(intent)
        }
        binding.flSc.setOnClickListener {
            val key = "scj_update_time" + AppConfig2.defaultCarType.name + AppConfig2.subject.name + UserInfoDefault.getLastSQH()
            val date = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss")
            SharedPrefs.putString(GarmetroApplication.getInstance(), key, date)
            binding.scjNew.visibility = android.view.View.GONE
            val intent = Intent(contextPresent, CtjAndCollectActivity::class.java)
            intent.putExtra("mode", "scj")
            intent.putExtra("carType", AppConfig2.defaultCarType)
            intent.putExtra("subject", subjectType)
            contextPresent.startActivity(intent)
        }
    }

    /** 刷新错题集、收藏集的「新」标记与题数 */
    fun refreshNewIndicators() {
        val timeKeyCt = "ctj_update_time" + AppConfig2.defaultCarType.name + AppConfig2.subject.name + UserInfoDefault.getLastSQH()
        val ctTime = SharedPrefs.getString2(GarmetroApplication.getInstance(), timeKeyCt)
        // A blank stored time is replaced with today's date at 00:00:00 and saved, so the first
        // check covers records from the start of today.
        val refCtTime = HtmlUtils.isBlank(ctTime).run {
            if (this) {
                val todayStart = SimpleDateFormat("yyyy-MM-dd 00:00:00").format(Date())
                SharedPrefs.putString(GarmetroApplication.getInstance(), timeKeyCt, todayStart)
                todayStart
            } else {
                ctTime
            }
        }
        val ctUpdateDate = DateUtils.parseDateOrNull(refCtTime, "yyyy-MM-dd HH:mm:ss")
        // The wrong-question card passes true here, and the saved-question check at 117 passes
        // false, with the same timestamp rule.
        val hasCtUpdate = ExamDatabase.getInstance().hasRecordsSince(
            true,
            ctUpdateDate.time,
        )
        if (hasCtUpdate) {
            binding.ctjNew.visibility = android.view.View.VISIBLE
        } else {
            binding.ctjNew.visibility = android.view.View.GONE
        }

        val timeKeySc = "scj_update_time" + AppConfig2.defaultCarType.name + AppConfig2.subject.name + UserInfoDefault.getLastSQH()
        val scTime = SharedPrefs.getString2(GarmetroApplication.getInstance(), timeKeySc)
        // This follows the same seeding rule as 85, but under the saved-question key, so the two
        // badges are tracked separately.
        val refScTime = HtmlUtils.isBlank(scTime).run {
            if (this) {
                val todayStart = SimpleDateFormat("yyyy-MM-dd 00:00:00").format(Date())
                SharedPrefs.putString(GarmetroApplication.getInstance(), timeKeySc, todayStart)
                todayStart
            } else {
                scTime
            }
        }
        val scUpdateDate = DateUtils.parseDateOrNull(refScTime, "yyyy-MM-dd HH:mm:ss")
        val hasScUpdate = ExamDatabase.getInstance().hasRecordsSince(
            false,
            scUpdateDate.time,
        )
        if (hasScUpdate) {
            binding.scjNew.visibility = android.view.View.VISIBLE
        } else {
            binding.scjNew.visibility = android.view.View.GONE
        }

        // The counts use the carType and subjectType fields, while the badge keys use AppConfig2
        // values directly.
        updateCtjCount()
        updateScCount()
    }

    private fun updateCtjCount() {
        val reports = ExamDatabase.getInstance().getReportList(carType, subjectType)
        // The total shown comes from reportCount of the last entry in the list.
        val lastBean = reports[reports.size - 1]
        binding.tvCt.text = "共" + lastBean.reportCount + "题"
    }

    private fun updateScCount() {
        val reports = ExamDatabase.getInstance().getCollectReportList(carType, subjectType)
        // The count is taken from the last saved-question report, in the same way as
        // updateCtjCount.
        val lastBean = reports[reports.size - 1]
        binding.tvSc.text = "共" + lastBean.reportCount + "题"
    }
}
