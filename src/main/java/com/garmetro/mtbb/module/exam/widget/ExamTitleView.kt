/*
 * A title bar for the exam screens that sizes its status-bar spacer when built and fills in its
 * header, title text and learning-mode checkbox once showExamConfig receives an ExamConfig. Only
 * showExamConfig attaches the listeners, so taps before that post nothing. After that, each tap or
 * check change posts an EventBus event carrying the current config's startTime. setExamTime writes
 * the timer text and does not depend on the config.
 */
package com.garmetro.mtbb.module.exam.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.garmetro.mtbb.databinding.WidgetExamTitleViewBinding
import com.garmetro.mtbb.module.exam.bean.ExamType
import com.garmetro.mtbb.module.exam.config.ExamConfig
import event.ExamBackEvent
import event.ExamSetEvent
import event.ExamStateEvent
import app.event.StudyModeEvent
import org.greenrobot.eventbus.EventBus
import app.util.StatusBarUtils

class ExamTitleView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Assigned in initView, which runs from init, so it is ready as soon as the view is
     * constructed.
     */
    lateinit var mBinding: WidgetExamTitleViewBinding

    /**
     * Set only by showExamConfig, and the listener lambdas read startTime from it when tapped.
     * Calling setListeners before this is set would make any tap throw.
     */
    lateinit var mExamConfig: ExamConfig

    init {
        initView()
    }

    fun initView() {
        mBinding = WidgetExamTitleViewBinding.inflate(LayoutInflater.from(context), this, true)
        mBinding.viewStatusBar.layoutParams.height = StatusBarUtils.getStatusBarHeight(context)
    }

    fun showExamConfig(examConfig: ExamConfig) {
        this.mExamConfig = examConfig
        // MNKS shows the exam block and hides the exercise block. REVIEW and CTHG only hide the
        // checkbox, so both blocks keep their layout or earlier visibility. Every other type shows
        // the exercise block.
        if (examConfig.examType == ExamType.EXAM_TYPE_MNKS) {
            mBinding.flExam.visibility = VISIBLE
            mBinding.flExercise.visibility = GONE
        } else if(examConfig.examType == ExamType.EXAM_TYPE_REVIEW || examConfig.examType == ExamType.EXAM_TYPE_CTHG){
            mBinding.ckLearingMode.visibility = GONE
        } else {
            mBinding.flExercise.visibility = VISIBLE
            mBinding.flExam.visibility = GONE
        }
        // A non-empty sessionKey wins as the title. Otherwise extraType's name is used, and
        // examType's name only when extraType is null.
        if (TextUtils.isEmpty(examConfig.sessionKey)) {
            examConfig.extraType?.let {
                mBinding.tvHeadTitle.setText( it.name)
            }?:run{
                mBinding.tvHeadTitle.setText(examConfig.examType.name)
            }
        } else {
            mBinding.tvHeadTitle.text = examConfig.sessionKey
        }
        // The checked state is set before setListeners(), so the first call does not fire
        // StudyModeEvent. A repeat call would fire it, because the earlier listener is still
        // attached.
        mBinding.ckLearingMode.isChecked = examConfig.isAutoStart
        setListeners()
    }

    /**
     * Each call replaces the four listeners rather than adding to them.
     */
    fun setListeners() {
        // 学习、考试模式
        mBinding.ckLearingMode.setOnCheckedChangeListener { compoundButton, isChecked ->
            EventBus.getDefault().post(StudyModeEvent(isChecked, mExamConfig.startTime))
        }

        mBinding.examIvBack.setOnClickListener { v ->
            EventBus.getDefault().post(ExamBackEvent(mExamConfig.startTime))
        }

        mBinding.ivSet.setOnClickListener { v ->
            EventBus.getDefault().post(ExamSetEvent(mExamConfig.startTime))
        }

        mBinding.llExamState.setOnClickListener { v ->
            EventBus.getDefault().post(ExamStateEvent(mExamConfig.startTime))
        }

    }

    /**
     * A null title clears the timer text.
     */
    fun setExamTime(title: String?) {
        mBinding.tvExamTimer.text = title
    }
}
