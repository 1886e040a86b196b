/*
 * Builds the practice home screen for one exam subject: a banner, practice entry tiles, progress
 * and score statistics, an exam-booking guide block and a membership card. The subject arrives
 * through the arguments written by newInstance and is read back in initData, which loads the
 * banner and runs the first refreshes. onResume and the @Subscribe handlers re-run the refresh
 * methods, which read the local exam database and app config and write the results straight into
 * the binding's views. Every click handler forwards the fragment's subject together with the
 * default car type from AppConfig2 to the screen it opens.
 */
package com.garmetro.mtbb.module.exampage

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.config.AppConfig2
import app.deeplink.UriRouter
import event.ConfigChangeEvent
import event.ConfigUpdateEvent
import event.ExamEvent
import event.ExamRecordChangedEvent
import event.ExamRecordUpdatedEvent
import event.HeadlineRefreshEvent
import app.event.VipRefreshEvent
import app.exam.db.ExamDatabase
import app.util.DateUtils
import app.util.DisplayUtils
import app.util.ExamScoreCalculator
import app.util.HtmlUtils
import app.util.MainHandler
import app.util.VipManager
import com.garmetro.mtbb.R
import com.garmetro.mtbb.base.BaseLazyFragment
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.bean.VipProductInfoBean
import com.garmetro.mtbb.bean.VipVerifyProductsBean
import com.garmetro.mtbb.bean.VipVerifyProductsCallBack
import com.garmetro.mtbb.config.AppConfig
import com.garmetro.mtbb.databinding.FragmentOneFourBinding
import com.garmetro.mtbb.module.appointmentguide.activity.AppointmentGuideActivity
import com.garmetro.mtbb.module.exam.ChapterActivity
import com.garmetro.mtbb.module.exam.CtjAndCollectActivity
import com.garmetro.mtbb.module.exam.ExamActivity
import com.garmetro.mtbb.module.exam.ExamDailyActivity
import com.garmetro.mtbb.module.exam.ExamReadyActivity
import com.garmetro.mtbb.module.exam.ExamSxlxFrontActivity
import com.garmetro.mtbb.module.exam.ScoreActivity
import com.garmetro.mtbb.module.exam.SpecialActivity
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity
import java.util.Date
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubjectOneFourFragment : BaseLazyFragment<FragmentOneFourBinding>() {

    /**
     * Assigned only in initData and read by every refresh method and click handler, so reading it
     * before initData runs throws UninitializedPropertyAccessException.
     */
    private lateinit var subjectType: SubjectType

    companion object factory {
        /**
         * The "subject" key written here must match the key initData reads back.
         */
        fun newInstance(subjectType: SubjectType): SubjectOneFourFragment {
            val fragment = SubjectOneFourFragment()
            val bundle = Bundle()
            bundle.putSerializable("subject", subjectType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData() {
        // Restores the subject that newInstance stored under "subject".
        subjectType = arguments?.getSerializable("subject") as SubjectType
        if (subjectType == null) {
            subjectType = SubjectType.ONE
        }
        binding.banner.attachToActivity(requireActivity())
        // post queues the indicator hookup and data load on the banner's message queue, so they
        // run after the current work on that queue. Any subject other than ONE loads the "ks_km4"
        // banner.
        binding.banner.post {
            binding.banner.setIndicator(binding.indicator)
            if (subjectType == SubjectType.ONE) {
                binding.banner.loadData("ks_km1")
            } else {
                binding.banner.loadData("ks_km4")
            }
        }
        // Progress is refreshed here but statistics are not; statistics are filled only by
        // onResume.
        refreshVipInfo()
        refreshExamProgress()
        refreshAppointmentGuide()
    }

    override fun bindListeners() {
        binding.ivGuide.setOnClickListener {
            val intent = Intent(activity, AppointmentGuideActivity::class.java)
            startActivity(intent)
        }
        binding.ivAppointment.setOnClickListener {
            val intent = Intent(activity, LinkWebActivity::class.java)
            val pca = AppConfig2.getPca()
            // The region value from AppConfig2.getPca() is appended as the pca query parameter
            // without encoding.
            intent.putExtra("EXTRA_URL", "https://hd.exam-host.example/ksyy/ksyylc.php?_ait=appCode&pca=" + pca.url)
            intent.putExtra("EXTRA_SHOW_TITLE", true)
            intent.putExtra("EXTRA_SHOW_MORE", false)
            startActivity(intent)
        }
        binding.ivGetScore.setOnClickListener {
            val intent = Intent(activity, LinkWebActivity::class.java)
            val pca = AppConfig2.getPca()
            // Same page as the appointment button, with the extra act=cj parameter.
            intent.putExtra("EXTRA_URL", "https://hd.exam-host.example/ksyy/ksyylc.php?_ait=appCode&act=cj&pca=" + pca.url)
            intent.putExtra("EXTRA_SHOW_TITLE", true)
            intent.putExtra("EXTRA_SHOW_MORE", false)
            startActivity(intent)
        }
        // Runs on every scroll event, so the visibility check repeats until the flag below is set.
        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY->
            if (DisplayUtils.isVisibleOnScreen(requireContext(),binding.viewHeadline)){
                // The getData flag makes cached headlines load only once: the first time the
                // headline view scrolls into view.
                if (!binding.viewHeadline.getData) {
                    binding.viewHeadline.getData = true
                    binding.viewHeadline.loadCachedHeadlines("motuo")
                }
            }
        })
        binding.flSxlx.setOnClickListener {
            val intent = Intent(requireContext(), ExamSxlxFrontActivity::class.java)
            // This screen receives the subject as its name string under "km", while the collection
            // screens below receive the enum itself under "subjectType".
            intent.putExtra("km",subjectType.name)
            intent.putExtra("cx",AppConfig2.getDefaultCarType())
            startActivity(intent)
        }
        binding.flMnks.setOnClickListener{
            ExamReadyActivity.start(AppConfig2.getDefaultCarType(), subjectType, requireActivity())
        }
        binding.tvWdcj.setOnClickListener{
            ScoreActivity.start(subjectType, AppConfig2.getDefaultCarType(), requireActivity())
        }
        binding.tvWdct.setOnClickListener{
            val intent = Intent(requireContext(), CtjAndCollectActivity::class.java)
            intent.putExtra("mode", "ctj")
            intent.putExtra("carType", AppConfig2.getDefaultCarType())
            intent.putExtra("subjectType", subjectType)
            requireActivity().startActivity(intent)
        }
        binding.tvWdsc.setOnClickListener{
            val intent = Intent(requireContext(), CtjAndCollectActivity::class.java)
            intent.putExtra("mode", "scj")
            intent.putExtra("carType", AppConfig2.getDefaultCarType())
            intent.putExtra("subjectType", subjectType)
            requireActivity().startActivity(intent)
        }
        binding.tvGpct.setOnClickListener{
            ExamActivity.launcher.launchHighFrequencyWrong(
                AppConfig2.getDefaultCarType(),
                subjectType,
                requireActivity()
            )
        }
        binding.tvMryl.setOnClickListener{
            ExamDailyActivity.start(requireActivity(), AppConfig2.getDefaultCarType(), subjectType)
        }
        binding.tvSjlx.setOnClickListener{
            ExamActivity.launcher.launchRandomPractice(
                AppConfig2.getDefaultCarType(),
                subjectType,
                requireActivity()
            )
        }
        binding.tvZxlx.setOnClickListener{
            SpecialActivity.start(requireActivity(), AppConfig2.getDefaultCarType(), subjectType)
        }
        binding.tvZjlx.setOnClickListener{
            ChapterActivity.start(requireActivity(), AppConfig2.getDefaultCarType(), subjectType)
        }
        // The answered-count tile and the accuracy tile below both open sequential practice.
        binding.llDts.setOnClickListener{
            ExamActivity.launcher.launchSequentialPractice(
                AppConfig2.getDefaultCarType(),
                subjectType,
                requireActivity()
            )
        }
        binding.llZql.setOnClickListener{
            ExamActivity.launcher.launchSequentialPractice(
                AppConfig2.getDefaultCarType(),
                subjectType,
                requireActivity()
            )
        }
        // The average-score tile opens the same mock-exam entry as flMnks.
        binding.llPjf.setOnClickListener{
            ExamReadyActivity.start(AppConfig2.getDefaultCarType(), subjectType, requireActivity())
        }
        binding.vipInfo.setOnClickListener {
            // Uses the app-wide subject from AppConfig2, not this fragment's subjectType. ONE maps
            // to "km1" and FOUR to "km4"; any other subject falls back to its enum name.
            var strKm = AppConfig2.getSubject().name
            if (AppConfig2.getSubject() == SubjectType.ONE) {
                strKm = "km1";
            } else if (AppConfig2.getSubject() == SubjectType.FOUR) {
                strKm = "km4";
            }
            UriRouter.dispatch(context as Activity, Uri.parse("mtbb://vip?model=main&km=" + strKm + "&comepage=exam_vipcard"))
        }
    }

    override fun onLazyStop() {

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (binding.banner!=null) {
            binding.banner.onConfigChanged()
        }
    }

    /**
     * Re-queries the database on every return to the screen, so results recorded in other screens
     * show up without an event.
     */
    override fun onResume() {
        super.onResume()
        refreshExamProgress()
        refreshStatistics()
        refreshVipInfo()
    }

    /**
     * 刷新练题进度：顺序练习已完成/总题量
     */
    fun refreshExamProgress() {
        val carType = AppConfig2.getDefaultCarType()
        val subject = subjectType
        // Answered count over total question count for the current car type and subject; for
        // example 120 answered of 1500 shows "120/1500".
        val done = ExamDatabase.getInstance().countExamBases(carType, subject)
        val total = ExamDatabase.getInstance().countExams(carType, subject)
        binding.tvSxlxProgress.text = "$done/$total"

        // 模拟考试平均分
        val exams = ExamDatabase.getInstance().queryExaminations(carType, subject, null, 0)
        var pointSum = 0
        if (!exams.isNullOrEmpty()) {
            for (exam in exams) {
                pointSum += exam.examPoint
            }
            // Integer division truncates: scores 90, 95 and 96 sum to 281, and 281 / 3 gives 93.
            // The isNullOrEmpty guard leaves 0 when there are no exams, so there is no division by
            // zero.
            pointSum /= exams.size
        }
        binding.tvAvgMnks.text = "平均" + pointSum + "分"
    }

    /**
     * Shows llJg only when the loaded config's yuekaoConfig equals "y", ignoring case; a missing
     * config, blank value or any other value hides it.
     */
    fun refreshAppointmentGuide() {
        var isTrain = false
        if (AppConfig.APP_CONFIG!=null && AppConfig.APP_CONFIG.data != null) {
            val config = AppConfig.APP_CONFIG.data
            // 约考配置为 y 时显示约考入口
            if (!HtmlUtils.isBlank(config.yuekaoConfig)) {
                if ("y".equals(config.yuekaoConfig, ignoreCase = true)) {
                    isTrain = true
                    binding.llJg.visibility = View.VISIBLE
                }
            }
        }
        if (!isTrain) {
            binding.llJg.visibility = View.GONE
        } else {
            // Region-specific text and images are set through MainHandler.runOnMain, so this
            // method can be called from the event handlers below.
            MainHandler.runOnMain(Runnable {
                binding.tv12123.text = AppConfig2.getPca().diquName + "约考教程"
                binding.ivGuide.setImageResource(R.drawable.icbtn_yykcjc_03)
                binding.ivAppointment.setImageResource(R.drawable.icbtn_yykcjc_01)
                binding.ivGetScore.setImageResource(R.drawable.icbtn_yykcjc_02)
            })
        }
    }

    /**
     * Repeats the average-score computation from refreshExamProgress, but writes the bare number
     * to tvPjf instead of the labelled text.
     */
    fun refreshStatistics(){
        // 已做题目
        val carType = AppConfig2.getDefaultCarType()
        val subject = subjectType
        val done = ExamDatabase.getInstance().countExamBases(carType, subject)
        binding.tvDts.text = done.toString()

        // 正确率
        binding.tvZql.text = ExamScoreCalculator.getPassRate(carType, subject).toString() + "%"

        // 平均分
        val exams = ExamDatabase.getInstance().queryExaminations(carType, subject, null, 0)
        var pointSum = 0
        if (!exams.isNullOrEmpty()) {
            for (exam in exams) {
                pointSum += exam.examPoint
            }
            pointSum /= exams.size
        }
        binding.tvPjf.text = pointSum.toString()

        // 通过率
        binding.tvTgl.text = ExamScoreCalculator.getPredictScore(carType, subject).toString() + "%"
    }

    fun refreshVipInfo(){
        // Logged-out users get the default text without any product load.
        if (UserInfoDefault.isLoginFlg()) {
            VipManager.loadVipProducts(subjectType, AppConfig2.getDefaultCarType(),
                object : VipVerifyProductsCallBack {

                    // A null bean leaves the default "open membership" texts in place.
                    override fun vipVerifyProduct(bean: VipProductInfoBean?) {
                        var vipContent = "专家课程助您快速拿证"
                        var vipState = "开通会员"
                        if (bean != null) {
                            try {
                                val cacheKey = VipManager.buildProductsCacheKey()
                                // The cached products record provides the update date; when it is
                                // absent updateTime stays empty.
                                var productsBean: VipVerifyProductsBean? = ExamDatabase.getInstance().getKvObject(cacheKey, null, VipVerifyProductsBean::class.java) as VipVerifyProductsBean?
                                var updateTime = ""
                                if (productsBean != null) {
                                    // Dates are formatted to "yyyy.MM.dd" and parsed back to
                                    // millis below, so the update and expiry comparison drops the
                                    // time of day.
                                    updateTime = DateUtils.formatDate(DateUtils.parseDateOrNull(productsBean.datetime, "yyyy-MM-dd"), "yyyy.MM.dd")
                                }
                                val expireDate = DateUtils.formatDate(DateUtils.parseDateOrNull(bean.expire, "yyyy-MM-dd"), "yyyy.MM.dd")
                                // Validity compares the full expiry timestamp with now, while
                                // expireDate above parses only the date part.
                                val diff = DateUtils.compareDays(DateUtils.parseDateOrNull(bean.expire, "yyyy-MM-dd HH:mm:ss"), Date())
                                val isValid = diff > 0
                                val updateLong = DateUtils.parseToMillis(updateTime, "yyyy.MM.dd")
                                val expireLong = DateUtils.parseToMillis(expireDate, "yyyy.MM.dd")
                                // 负值表示到期日在更新日之后
                                val day = updateLong - expireLong - 24 * 60 * 60 * 1000;
                                // An expired membership with no parsable expiry date is shown like
                                // a non-member; otherwise the expiry date is shown.
                                if (!isValid && TextUtils.isEmpty(expireDate)) {
                                    vipContent = "专家课程助您快速拿证"
                                    vipState = "开通会员"
                                } else if (!isValid) {
                                    vipContent = "会员已于" + expireDate + "到期"
                                    vipState = "开通会员"
                                } else if (day < 0 && day * -1 > 3 * 24 * 60 * 60 * 1000) {
                                    vipContent = "会员有效期至" + expireDate
                                    vipState = "去使用"
                                } else if (day < 0 ){
                                    if (day * -1 <= 24 * 60 * 60 * 1000) {
                                        vipContent = "会员将于今天到期"
                                    } else {
                                        vipContent = "会员将于" + expireDate + "到期"
                                    }
                                    vipState = "去续费"
                                } else {
                                    vipContent = "专家课程助您快速拿证"
                                    vipState = "开通会员"
                                }
                            } catch (e: Exception) {
                                vipContent = "专家课程助您快速拿证"
                                vipState = "开通会员"
                            }
                        }
                        // Both text views are looked up inside the vipInfo layout by id on every
                        // refresh.
                        val tvVipContent = binding.vipInfo.findViewById<TextView>(R.id.tv_vip_content)
                        val tvVipState = binding.vipInfo.findViewById<TextView>(R.id.tv_vip)
                        tvVipContent.text = vipContent
                        tvVipState.text = vipState
                    }
                })
        } else {
            val tvVipContent = binding.vipInfo.findViewById<TextView>(R.id.tv_vip_content)
            val tvVipState = binding.vipInfo.findViewById<TextView>(R.id.tv_vip)
            tvVipContent.text = "专家课程助您快速拿证"
            tvVipState.text = "开通会员"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: ExamEvent) {
    }

    /**
     * A config update reloads the banner as well as the guide block; ConfigChangeEvent below
     * refreshes only the guide.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: ConfigUpdateEvent) {
        refreshAppointmentGuide()
        binding.banner.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: ConfigChangeEvent) {
        refreshAppointmentGuide()
    }

    /**
     * Record events refresh only the progress text and mock-exam average; the statistics row waits
     * for onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: ExamRecordChangedEvent) {
        refreshExamProgress()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: ExamRecordUpdatedEvent) {
        refreshExamProgress()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: HeadlineRefreshEvent) {
        // Unlike the cached load triggered by scrolling, this forces a reload whether or not the
        // getData flag is already set.
        binding.viewHeadline.forceRefreshHeadlines("motuo")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: VipRefreshEvent) {
        // Re-runs the login check and product load, so logging in or out updates the card.
        refreshVipInfo()
    }
}
