/*
 * Shows the screen before a mock exam for one vehicle type and subject. handleIntentExtras fills
 * carType and subjectType from the launching intent or from AppConfig2. initView and onResume both
 * return early while either is null. The exam rule from ExamDatabase fills the time and pass-score
 * labels, and each resume rereads today's exams to show the best score. A checkbox is kept in
 * SharedPrefs under one key: initData's listener writes it and initListeners reads it back.
 * Receiving an AppEvent closes the screen.
 */
package com.garmetro.mtbb.module.exam

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garmetro.mtbb.R
import com.garmetro.mtbb.base.BaseActivity
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.databinding.ActivityExamReadyBinding
import com.garmetro.mtbb.module.exampage.bean.ExamRuleBean
import app.config.AppConfig2
import app.exam.db.ExamDatabase
import event.AppEvent
import org.greenrobot.eventbus.ThreadMode
import com.bumptech.glide.request.RequestOptions
import org.greenrobot.eventbus.Subscribe
import app.util.CommonUtils
import app.util.DateUtils
import app.util.SharedPrefs
import app.util.StatusBarUtils
import java.text.MessageFormat

class ExamReadyActivity : BaseActivity<ActivityExamReadyBinding>() {

    private var carType: CarType? = null
    private var subjectType: SubjectType? = null

    override fun onResume() {
        super.onResume()

        if (carType == null || subjectType == null) return
        val db = ExamDatabase.getInstance()

        // Only examinations since the start of today count toward the best score.
        val list = db.queryExaminations(carType!!,subjectType!!, DateUtils.startOfToday(), -1)
        if (list.isNullOrEmpty()) {
            mBinding.tvExamDes.text = "您今天还没有进行模拟考试哦~"
        } else {
            // Starting from 0 means a day whose exams all scored 0 still shows 0. For example,
            // scores 85 and 92 leave topScore at 92, and the label shows 92分.
            var topScore = 0f
            list.forEach {
                it.examPoint
                if (it.examPoint > topScore) {
                    topScore = it.examPoint.toFloat()
                }
            }
            mBinding.tvExamDes.text = "您今天的最好成绩为${topScore.toInt()}分"
        }

        // Running initListeners on every resume refreshes the checkbox, avatar and name, for
        // example after returning from login.
        initListeners()
    }

    override fun initView() {
        if (carType == null || subjectType == null) return
        var model: ExamRuleBean? = null
        // If findExamRule throws, the exception is swallowed and the time and score labels keep
        // their layout text. If the rule is null, MessageFormat prints "null" in its place.
        try {
            val db = ExamDatabase.getInstance()
            model = db.findExamRule(carType!!, subjectType!!)
            mBinding.tvTime.text = MessageFormat.format("{0}题，{1}分钟", model?.rule?.total, model?.rule?.time)
            mBinding.tvQualifiedScore.text = MessageFormat.format("{0}分及格（满分{1}分）", model?.rule?.pass, model?.rule?.full)
        } catch (e: Exception) {
        }

        // 信息
        mBinding.txtKscx.text = "摩托车 D/E/F"
        // The `!!` cannot fail here because of the null return at the top.
        mBinding.txtKskm.text = subjectType!!.chineseName
        mBinding.tvRule.text = "根据公安部规定出题规则组卷"
    }

    override fun initData() {
        mBinding.ivCheck.setOnCheckedChangeListener { buttonView, isChecked ->
            val tv = findViewById<TextView>(R.id.tv_yxwzt)
            if (isChecked) {
                tv.setTextColor(Color.parseColor("#333333"))
            } else {
                tv.setTextColor(Color.parseColor("#999ea8"))
            }

            // Saves under the same key that initListeners reads, so the choice survives restarts.
            SharedPrefs.putBoolean(this, "EXAM_CONFIG_YXWZT", isChecked)
        }

        mBinding.ivBack.setOnClickListener {
            finish()
        }

        mBinding.llYxwzt.setOnClickListener {
            // Setting isChecked fires the listener above, so tapping the row also recolors the
            // label and saves the value.
            mBinding.ivCheck.isChecked = !mBinding.ivCheck.isChecked
        }

        mBinding.tvScore.setOnClickListener {
            ScoreActivity.start(subjectType, carType, this)
        }
        mBinding.tvExam.setOnClickListener {
            // The exam takes its vehicle type from AppConfig2 rather than from the carType field.
            ExamActivity.launcher.launchMockExam(AppConfig2.getCarType(), subjectType!!, this)
        }

        mBinding.ivUserPhoto.setOnClickListener {
            if (UserInfoDefault.isLoginFlg()) {
                CommonUtils.openLink(this, "mtbb://uc/?model=ucdata")
            } else {
                CommonUtils.openLink(this, "mtbb://login")
            }
        }
        mBinding.llKcms.setOnClickListener {
            // The deep link carries the enum names of the subject and the vehicle type.
            CommonUtils.openLink(this, "mtbb://exam/?mk=kcms&km=${subjectType!!.name.toString()}&cx=${carType!!.name}")
        }
    }

    override fun handleIntentExtras(extras: Bundle?) {
        // Missing extras fall back to the values in AppConfig2, so the screen can open without
        // start().
        val carType = extras?.getSerializable(carTypeExtra) as CarType?
        this.carType = carType ?: AppConfig2.getCarType()

        val subjectType = extras?.getSerializable(subjectTypeExtra) as SubjectType?
        this.subjectType = subjectType ?: AppConfig2.getSubject()

        StatusBarUtils.setStatusBarColor(this, R.color.white, true)
    }

    /**
     * Every AppEvent closes this screen, whatever its contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event : AppEvent){
        finish()
    }

    override fun initListeners() {
        // Falls back to false when the key was never stored.
        val b = SharedPrefs.getBoolean2(this, "EXAM_CONFIG_YXWZT", false)
        mBinding.ivCheck.isChecked = b

        if (b){
            mBinding.tvYxwzt.setTextColor(ContextCompat.getColor(this, R.color.black_cat))
        }else{
            mBinding.tvYxwzt.setTextColor(ContextCompat.getColor(this, R.color.gray_cat))
        }

        // Both branches load the same photo with the same circular placeholder; only the shown
        // name differs.
        if (UserInfoDefault.isLoginFlg()) {
            com.bumptech.glide.Glide.with(this).load(UserInfoDefault.getPhoto())
                .apply(RequestOptions().circleCrop().placeholder(R.mipmap.personal_head_icon).error(R.mipmap.personal_head_icon))
                .into(mBinding.ivUserPhoto)
            mBinding.tvUserName.text = UserInfoDefault.getNickName()
        } else {
            com.bumptech.glide.Glide.with(this).load(UserInfoDefault.getPhoto())
                .apply(RequestOptions().circleCrop().placeholder(R.mipmap.personal_head_icon).error(R.mipmap.personal_head_icon))
                .into(mBinding.ivUserPhoto)
            mBinding.tvUserName.text = "摩托学员"
        }
    }

    companion object {
        private var carTypeExtra = "EXTRA_CAR_TYPE"
        private var subjectTypeExtra = "EXTRA_SUBJECT_TYPE"

        /**
         * Packs both values as Serializable under the keys that handleIntentExtras reads.
         */
        fun start(carType: CarType, subjectType: SubjectType, activity: Activity) {
            val intent = Intent(activity, ExamReadyActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(carTypeExtra, carType)
            bundle.putSerializable(subjectTypeExtra, subjectType)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

}
