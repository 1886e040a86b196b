package com.garmetro.mtbb.module.exam

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.config.AppConfig2
import app.exam.db.ExamDatabase
import app.util.HtmlUtils
import app.util.VipManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.garmetro.mtbb.R
import com.garmetro.mtbb.base.BaseActivity
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.databinding.ActivityExamExpertCourseBinding
import com.garmetro.mtbb.module.exam.bean.CourseStepBean

/**
 * 专家课程入口：学员信息与课程进度，开始学习进入当前阶段的课程详情。
 * Steps are read and prepared by the detail screen's loader, so the detail screen opens on any of
 * them; a stage counts as passed once its stored stage-test score reaches 90, the mark the detail
 * screen unlocks the next stage with.
 */
class ExamExpertCourseActivity : BaseActivity<ActivityExamExpertCourseBinding>() {

    private lateinit var carType: CarType
    private lateinit var subjectType: SubjectType
    private val steps = ArrayList<CourseStepBean?>()
    private var current = 0

    override fun handleIntentExtras(extras: Bundle?) {
        carType = extras?.getSerializable(EXTRA_CAR_TYPE) as CarType? ?: AppConfig2.getCarType()
        subjectType = extras?.getSerializable(EXTRA_SUBJECT_TYPE) as SubjectType? ?: AppConfig2.getSubjectType()
    }

    override fun initView() {
        mBinding.tvTitle.text = "专家课程"
    }

    override fun initListeners() {
        mBinding.ivBack.setOnClickListener { finish() }
        mBinding.tvBeginExam.setOnClickListener {
            if (current < steps.size) {
                val last = current == steps.size - 1
                ExamCourseDetailActivity.start(carType, subjectType, steps[current]!!, last, if (last) 1024 else 768, this)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mBinding.tvNickname.text = if (UserInfoDefault.isLoginFlg()) UserInfoDefault.getNickName() else "摩托学员"
        Glide.with(this).load(UserInfoDefault.getPhoto())
            .apply(RequestOptions().circleCrop().placeholder(R.mipmap.default_photo).error(R.mipmap.default_photo))
            .into(mBinding.ivPhoto)
        // Prepared again on each return, so the stage handed on has its current progress and lock.
        ExamCourseDetailActivity.prepareCourseSteps(this, carType, subjectType, steps)
        // The current stage is the first whose stage test has not been passed yet.
        val passed = steps.map {
            val key = VipManager.buildStepScoreKey(subjectType.otherName, carType.name, it!!.step)
            HtmlUtils.toFloatSafe(ExamDatabase.getInstance().getKvValueOrEmpty(key, null, true)) >= 90
        }
        current = passed.indexOf(false).let { if (it < 0) steps.size - 1 else it }
        if (current >= 0) {
            mBinding.tvJdjd.text = "课程进度：已通过${passed.count { it }}/${steps.size}个阶段"
            mBinding.tvScjd.text = "当前阶段：" + steps[current]!!.title
        }
    }

    companion object {
        private const val EXTRA_CAR_TYPE = "EXTRA_CAR_TYPE"
        private const val EXTRA_SUBJECT_TYPE = "EXTRA_SUBJECT_TYPE"

        fun start(carType: CarType, subjectType: SubjectType, context: Context) {
            val intent = Intent(context, ExamExpertCourseActivity::class.java)
            intent.putExtra(EXTRA_CAR_TYPE, carType)
            intent.putExtra(EXTRA_SUBJECT_TYPE, subjectType)
            context.startActivity(intent)
        }
    }
}
