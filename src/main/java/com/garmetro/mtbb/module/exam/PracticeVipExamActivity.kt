/*
 * Shows the intro card for a VIP practice exam (avatar and nickname, subject, vehicle type,
 * question count and time, pass mark, predicted score) and starts the exam from it.
 * handleIntentExtras fills the kind, car type, subject, title, base ids and step fields from the
 * launching Intent. initView, initListeners, onResume and the start button only read those fields,
 * so they see real values only after it has run. Pressing start builds an exam config and hands it
 * to ExamActivity. EventBus login, logout and user-info events refresh the avatar or close the
 * screen.
 */
package com.garmetro.mtbb.module.exam

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.garmetro.mtbb.R
import app.config.AppConfig2
import app.exam.ExamConfigRegistry
import app.exam.db.ExamDatabase
import app.util.ExamScoreCalculator
import app.util.StatusBarUtils
import com.garmetro.mtbb.base.BaseActivity
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.databinding.ActivityPracticeVipExamBinding
import event.LoginStateChangeEvent
import event.LogoutEvent
import event.UserInfoChangeEvent
import com.garmetro.mtbb.module.exam.bean.ExamData
import com.garmetro.mtbb.module.exam.bean.ExamType
import com.garmetro.mtbb.module.exam.bean.ExamVipMode
import com.garmetro.mtbb.module.exampage.bean.ExamRuleBean
import com.garmetro.mtbb.module.mine.PersonalCenterActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PracticeVipExamActivity : BaseActivity<ActivityPracticeVipExamBinding>() {


    /**
     * Intent extra keys that callers use when building the launching Intent. The private setters
     * keep them read-only outside the companion.
     */
    companion object {
        var extraKslxKey = "EXTRA_KSLX"
            private set
        var extraCarTypeKey = "EXTRA_CAR_TYPE"
            private set
        var extraSubjectTypeKey = "EXTRA_SUBJECT_TYPE"
            private set
        var extraTitleKey = "EXTRA_TITLE"
            private set
        var extraStepKey = "EXTRA_STEP"
            private set
        var extraBaseIdKey = "EXTRA_BASEID"
            private set
    }

    /**
     * Kind code read from EXTRA_KSLX. Only "ntgk" and "sttx" change the labels, and only "sttx"
     * makes the start button launch an exam.
     */
    var examKind: String = ""
        private set

    var examTitle: String = ""
        private set

    /**
     * Comma-separated base ids from the Intent. Blank entries are skipped when the exam list is
     * built.
     */
    var baseIds: String = ""
        private set

    /**
     * Stays -1 when the Intent has no step extra. It is passed to the exam builder as its index.
     */
    var step: Int = -1
        private set

    /**
     * While this or subjectType is null, the checks in onResume, initView and the start button
     * skip their work.
     */
    private var carType: CarType? = null

    private var subjectType: SubjectType? = null

    /**
     * 根据车型获取实际考试车型范围
     */
    fun getCarTypeRange(carType: CarType?): String {
        // MOTOR maps to "D/E/F". Any other type, or null, gives an empty string, so tvZjcx then
        // shows the Chinese name with a trailing space.
        return when (carType) {
            CarType.MOTOR -> "D/E/F"
            else -> ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtils.setStatusBarColor(this, "#ffc900", true)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Local copies let Kotlin smart-cast the mutable properties to non-null. The score is
        // recomputed on every resume, including after returning from the exam.
        val carType = this.carType
        val subjectType = this.subjectType
        if (carType != null && subjectType != null) {
            val predictScore = ExamScoreCalculator
                .getPredictScore(carType, subjectType)
            mBinding.tvPassRate.text = "$predictScore"
        }
    }

    override fun initView() {
        // The avatar and nickname are set only when logged in; otherwise the layout's defaults
        // stay. The default drawable shows while the photo loads and if loading fails.
        if (UserInfoDefault.isLoginFlg()) {
            Glide.with(this).load(UserInfoDefault.getPhoto())
                .apply(RequestOptions().circleCrop().placeholder(R.drawable.default_touxiang).error(R.drawable.default_touxiang))
                .into(mBinding.ivPhoto)
            mBinding.tvNickname.text = UserInfoDefault.getNickName()
        }

        if (carType != null && subjectType != null) {
            mBinding.tvKskm.text = subjectType?.chineseName
            mBinding.tvZjcx.text = carType?.chineseName + " " + getCarTypeRange(carType)
            // When no rule is found, the standard and pass-mark texts keep their layout values.
            val examRule: ExamRuleBean? = ExamDatabase.getInstance().findExamRule(carType!!, subjectType!!)
            if (examRule != null) {
                // With total 100 and time 45, this shows "100题，45分钟".
                mBinding.tvKsbz.text = "${examRule.rule!!.total}题，${examRule.rule!!.time}分钟"
                mBinding.tvHgbz.text = "${examRule.rule!!.pass}分及格（满分${examRule.rule!!.full}分）"
            }

        }
    }

    override fun initData() {
        mBinding.ivBack.setOnClickListener {
            finish()
        }
        mBinding.tvBeginExam.setOnClickListener {
            if (carType != null && subjectType != null) {
                // Every kind other than "sttx" falls through, so the click does nothing.
                when (examKind) {
                    "sttx" -> {
                        val baseList: ArrayList<ExamData> = ArrayList()
                        // For "a,,b" the split yields "a", "" and "b". The blank entry is skipped,
                        // giving two ExamData items.
                        for (baseId in baseIds.split(",")) {
                            if (baseId.isNotBlank()) {
                                val examData = ExamData()
                                examData.baseId = baseId
                                baseList.add(examData)
                            }
                        }

                        val builder = ExamConfigRegistry.ExamConfigBuilder()
                        builder.withSecondFlag(true)
                        builder.withCarType(carType!!)
                        builder.withSubjectType(subjectType!!)
                        builder.withTextOne(examTitle)
                        builder.withVipMode(ExamVipMode.STTX)
                        builder.withExamType(ExamType.EXAM_TYPE_MNKS)
                        builder.withIndex(step)
                        builder.withExamDataList(baseList)
                        // register() returns the bean that ExamActivity.launchById uses to open
                        // the exam.
                        val bean = builder.register()
                        ExamActivity.launchById(bean, this)
                    }
                }
            }
        }
        mBinding.ivPhoto.setOnClickListener {
            startActivity(Intent(this, PersonalCenterActivity::class.java))
        }
        mBinding.tvNickname.setOnClickListener {
            startActivity(Intent(this, PersonalCenterActivity::class.java))

        }
    }

    override fun initListeners() {
        // A non-blank title from the Intent is shown first. The "ntgk" branch below then replaces
        // it with fixed text.
        if (examTitle.isNotBlank()) {
            mBinding.tvExamTitle.text = examTitle
        }
        when (examKind) {
            "ntgk" -> {
                mBinding.tvExamTitle.text = "难题攻克"
                mBinding.tvBeginExam.text = "开始难题攻克"
            }
            "sttx" -> {
                mBinding.tvBeginExam.text = "模拟考试"
                mBinding.tvExamTitle.text = examTitle
                // Only the "sttx" kind hides the intro text.
                mBinding.tvIntro.visibility = View.GONE
            }

        }
    }

    override fun handleIntentExtras(extras: Bundle?) {
        examKind = extras!!.getString(extraKslxKey, "")
        // If the extra is missing or null, the app's default car type is used; the subject on the
        // next line falls back the same way.
        carType = extras.getSerializable(extraCarTypeKey) as CarType? ?: AppConfig2.getDefaultCarType()
        subjectType = extras.getSerializable(extraSubjectTypeKey) as SubjectType? ?: AppConfig2.getSubject()
        examTitle = extras.getString(extraTitleKey, "")
        baseIds = extras.getString(extraBaseIdKey, "")
        step = extras.getInt(extraStepKey, -1)
    }

    /**
     * A logout closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun event(event: LogoutEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun event(event: UserInfoChangeEvent) {
        // Any exception from the refresh is caught and ignored, so the handler always returns
        // normally.
        try {
            if (UserInfoDefault.isLoginFlg()) {
                Glide.with(this).load(UserInfoDefault.getPhoto())
                    .apply(RequestOptions().circleCrop().placeholder(R.drawable.default_touxiang).error(R.drawable.default_touxiang))
                    .into(mBinding.ivPhoto)
                mBinding.tvNickname.text = UserInfoDefault.getNickName()
            }
        } catch (e: Exception) {
        }
    }

    /*
     * 登录状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun event(event: LoginStateChangeEvent) {
        try {
            // Only the logged-in branch updates the views, so a change to logged-out leaves the
            // current avatar and nickname on screen.
            if (UserInfoDefault.isLoginFlg()) {
                Glide.with(this).load(UserInfoDefault.getPhoto())
                    .apply(RequestOptions().circleCrop().placeholder(R.drawable.default_touxiang).error(R.drawable.default_touxiang))
                    .into(mBinding.ivPhoto)
                mBinding.tvNickname.text = UserInfoDefault.getNickName()
            }
        } catch (e: Exception) {
        }
    }

}
