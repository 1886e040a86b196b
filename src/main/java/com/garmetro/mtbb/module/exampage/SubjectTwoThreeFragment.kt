/*
 * Shows exam-preparation content for one subject, read from the fragment arguments: a banner, two
 * video grids, a grid of jsjq items, and an appointment-guide block controlled by remote config.
 * initData reads the subject and fills the lists from bundled JSON assets. initAdapters builds
 * adapters over the same ArrayList instances, which the load methods clear and refill in place, so
 * the lists must never be reassigned. The ?. adapter calls let loading run whether or not the
 * adapters exist yet. EventBus subscribers reload content when the subject, config or headlines
 * change, and the headline view loads only once it is scrolled into view.
 */
package com.garmetro.mtbb.module.exampage

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.reflect.TypeToken
import com.garmetro.mtbb.R
import com.garmetro.mtbb.base.BaseLazyFragment
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.config.AppConfig
import com.garmetro.mtbb.databinding.FragmentTwoThreeBinding
import com.garmetro.mtbb.module.appointmentguide.activity.AppointmentGuideActivity
import com.garmetro.mtbb.module.exampage.adapter.JsjqItemAdapter
import com.garmetro.mtbb.module.exampage.adapter.VideoItemAdapter
import com.garmetro.mtbb.module.exampage.bean.JsjqBean
import com.garmetro.mtbb.module.exampage.bean.VideoBean
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity

import app.config.AppConfig2
import app.util.CommonUtils
import app.util.DisplayUtils
import util.FileUtils
import app.util.HtmlUtils
import util.JsonUtils
import app.util.MainHandler

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import event.ConfigChangeEvent
import event.ConfigUpdateEvent
import event.HeadlineRefreshEvent
import events.SubjectChangeEvent

/**
 * @Description: 科目二、科目三页面
 */
class SubjectTwoThreeFragment : BaseLazyFragment<FragmentTwoThreeBinding>() {

    /**
     * Adapter for rvVideos1 over videoList1; videoAdapter2 pairs with rvVideos2 and videoList2 in
     * the same way.
     */
    var videoAdapter1: VideoItemAdapter? = null
    var videoAdapter2: VideoItemAdapter? = null
    var jsjqAdapter: JsjqItemAdapter? = null
    /**
     * Null until initData runs. Any null or non-TWO value takes the subject-three branch in every
     * asset and banner choice below.
     */
    var subjectType: SubjectType? = null
    
    /**
     * The adapters hold these exact instances, so they are cleared and refilled in place and never
     * replaced.
     */
    var videoList1 = ArrayList<VideoBean.Data>()
    var videoList2 = ArrayList<VideoBean.Data>()
    var jsjqList = ArrayList<JsjqBean>()

    companion object factory {
        // The "subject" key written here must match the key initData reads back.
        fun newInstance(mSubjectType: SubjectType): SubjectTwoThreeFragment {
            val fragment = SubjectTwoThreeFragment()
            val bundle = Bundle()
            bundle.putSerializable("subject", mSubjectType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData() {
        // If the argument is missing, this stays null, and the subjectType!! calls in the link
        // listeners then throw on click.
        subjectType = arguments?.getSerializable("subject") as SubjectType?
        
        binding.banner.attachToActivity(requireActivity())
        // Deferred with post so the indicator is attached and the data loaded on a later pass of
        // the UI thread, after attachToActivity.
        binding.banner.post {
            binding.banner.setIndicator(binding.indicator)
            // TWO loads "ks_km2"; any other value, null included, loads "ks_km3".
            if (subjectType == SubjectType.TWO) {
                binding.banner.loadData("ks_km2")
            } else {
                binding.banner.loadData("ks_km3")
            }
        }
        
        loadVideoData()
        loadJsjqData()
        updateGuideVisibility()
    }

    override fun initListeners() {
        binding.ivGuide.setOnClickListener {
            startActivity(Intent(activity, AppointmentGuideActivity::class.java))
        }

        binding.ivAppointment.setOnClickListener {
            val intent = Intent(activity, LinkWebActivity::class.java)
            // The region's pca URL value is appended as a query parameter; the score button below
            // uses the same page with act=cj added.
            intent.putExtra("EXTRA_URL", "https://hd.drivingexam.example/ksyy/ksyylc.php?_ait=appCode&pca=${AppConfig2.getPca().getURL()}")
            intent.putExtra("EXTRA_SHOW_TITLE", true)
            intent.putExtra("EXTRA_SHOW_MORE", false)
            startActivity(intent)
        }

        binding.ivGetScore.setOnClickListener {
            val intent = Intent(activity, LinkWebActivity::class.java)
            intent.putExtra("EXTRA_URL", "https://hd.drivingexam.example/ksyy/ksyylc.php?_ait=appCode&act=cj&pca=${AppConfig2.getPca().getURL()}")
            intent.putExtra("EXTRA_SHOW_TITLE", true)
            intent.putExtra("EXTRA_SHOW_MORE", false)
            startActivity(intent)
        }

        // Load the headline list once it has been scrolled into view
        binding.scrollView.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (DisplayUtils.isViewVisible(requireContext(), binding.viewHeadline) &&
                !binding.viewHeadline.getGetData()) {
                // The flag is set before loading so later scroll events never start a second load.
                binding.viewHeadline.setGetData(true)
                binding.viewHeadline.loadCachedHeadlines("motuo")
            }
        }

        binding.tvKsgz.setOnClickListener {
            val url = "https://hd.drivingexam.example/app_static/introduce/exam/{cx}_{km}_ksgz.html"
                .replace("{cx}", AppConfig2.getDefaultCarType().name)
                .replace("{km}", subjectType!!.name)
            CommonUtils.openLink(requireContext(), "mtbb://url/$url")
        }

        binding.tvKslc.setOnClickListener {
            val url = "https://hd.drivingexam.example/app_static/introduce/exam/{cx}_{km}_kslc.html"
                .replace("{cx}", AppConfig2.getDefaultCarType().name)
                .replace("{km}", subjectType!!.name)
            CommonUtils.openLink(requireContext(), "mtbb://url/$url")
        }

        binding.tvKsbz.setOnClickListener {
            val url = "https://hd.drivingexam.example/app_static/introduce/exam/{cx}_{km}_ksbz.html"
                .replace("{cx}", AppConfig2.getDefaultCarType().name)
                .replace("{km}", subjectType!!.name)
            CommonUtils.openLink(requireContext(), "mtbb://url/$url")
        }
    }

    override fun initAdapters() {
        videoAdapter1 = VideoItemAdapter(requireContext(), videoList1)
        binding.rvVideos1.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.rvVideos1.adapter = videoAdapter1

        videoAdapter2 = VideoItemAdapter(requireContext(), videoList2)
        binding.rvVideos2.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.rvVideos2.adapter = videoAdapter2

        jsjqAdapter = JsjqItemAdapter(requireContext(), jsjqList)
        binding.rvJsjq.layoutManager = GridLayoutManager(requireContext(), 4)
        binding.rvJsjq.adapter = jsjqAdapter
    }

    /**
     * subjectType itself does not change here. The reload picks up the current AppConfig2 car type
     * for the same subject, and the banner is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: SubjectChangeEvent) {
        loadVideoData()
        loadJsjqData()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (binding.banner != null) {
            binding.banner.onConfigChanged()
        }
    }

    fun updateGuideVisibility() {
        // True only when config data exists and yuekaoConfig equals "y" ignoring case: "Y" shows
        // the block, while "n", blank or missing hides it.
        val isShow = AppConfig.APP_CONFIG?.data != null && !
                HtmlUtils.isBlank(AppConfig.APP_CONFIG?.data!!.yuekaoConfig) &&
                "y".equals(AppConfig.APP_CONFIG?.data!!.yuekaoConfig, true)
        binding.llJg.visibility = if (isShow) View.VISIBLE else View.GONE
        if (isShow) {
            // Visibility is set directly, but the label and images are posted through
            // MainHandler.runOnMain.
            MainHandler.runOnMain {
                // The label is the region name from the pca followed by the fixed suffix 约考教程.
                binding.tv12123.text = "${AppConfig2.getPca().getDiquName()}约考教程"
                binding.ivGuide.setImageResource(R.drawable.icbtn_yykcjc_03)
                binding.ivAppointment.setImageResource(R.drawable.icbtn_yykcjc_01)
                binding.ivGetScore.setImageResource(R.drawable.icbtn_yykcjc_02)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: ConfigChangeEvent) {
        updateGuideVisibility()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: ConfigUpdateEvent) {
        // Unlike ConfigChangeEvent, a config update also refreshes the banner.
        updateGuideVisibility()
        binding.banner.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: HeadlineRefreshEvent) {
        // Reloads even if the scroll listener has already set the getData flag.
        binding.viewHeadline.forceRefreshHeadlines("motuo")
    }

    /**
     * Picks the jsjq asset by subject. A non-empty parsed list replaces the contents, while an
     * empty or null result keeps the previous items. Any parse exception is swallowed, leaving the
     * list unchanged.
     */
    fun loadJsjqData() {
        val jsonString = if (subjectType == SubjectType.TWO) {
            FileUtils.readAssetText(requireContext(), "jsjq/jsjq_km2.json")
        } else {
            FileUtils.readAssetText(requireContext(), "jsjq/jsjq_km3.json")
        }
        if (!HtmlUtils.isBlank(jsonString)) {
            try {
                val list = JsonUtils.fromJson(jsonString, object : TypeToken<ArrayList<JsjqBean>>() {}) as List<JsjqBean>
                if (list != null && list.size > 0) {
                    jsjqList.clear()
                    jsjqList.addAll(list)
                }
                jsjqAdapter?.notifyDataSetChanged()
            } catch (e: Exception) {}
        }
    }

    fun loadVideoData() {
        // The first label is always the current car type's chineseName. The second label is
        // MOTOR_D's name for MOTOR_F or MOTOR_E and MOTOR_E's name for every other type; for
        // example, MOTOR_D shows the D name and then the E name.
        val carType = if (AppConfig2.getCarType() == CarType.MOTOR_F || AppConfig2.getCarType() == CarType.MOTOR_E) AppConfig2.getCarType().chineseName else AppConfig2.getCarType().chineseName
        val subjectTiny = if (AppConfig2.getCarType() == CarType.MOTOR_F || AppConfig2.getCarType() == CarType.MOTOR_E) CarType.MOTOR_D.chineseName else CarType.MOTOR_E.chineseName
        binding.tvKm1.text = carType
        binding.tvKm2.text = subjectTiny
        
        var jsonString1 = ""
        var jsonString2 = ""
        
        // MOTOR_D fills list 1 from the D asset and list 2 from EF, while MOTOR_E and MOTOR_F swap
        // the two. Any other car type leaves both strings empty, so the blank checks skip parsing
        // and both grids keep their old contents.
        if (AppConfig2.getCarType() == CarType.MOTOR_D) {
            if (subjectType == SubjectType.TWO) {
                jsonString1 = FileUtils.readAssetText(requireContext(), "video/mtbb_video_km2_D.json")
                jsonString2 = FileUtils.readAssetText(requireContext(), "video/mtbb_video_km2_EF.json")
            } else {
                jsonString1 = FileUtils.readAssetText(requireContext(), "video/mtbb_video_km3_D.json")
                jsonString2 = FileUtils.readAssetText(requireContext(), "video/mtbb_video_km3_EF.json")
            }
        } else if (AppConfig2.getCarType() == CarType.MOTOR_F || AppConfig2.getCarType() == CarType.MOTOR_E) {
            if (subjectType == SubjectType.TWO) {
                jsonString1 = FileUtils.readAssetText(requireContext(), "video/mtbb_video_km2_EF.json")
                jsonString2 = FileUtils.readAssetText(requireContext(), "video/mtbb_video_km2_D.json")
            } else {
                jsonString1 = FileUtils.readAssetText(requireContext(), "video/mtbb_video_km3_EF.json")
                jsonString2 = FileUtils.readAssetText(requireContext(), "video/mtbb_video_km3_D.json")
            }
        }
        
        // Unlike loadJsjqData, an empty parsed list still clears videoList1; only a blank string
        // or a parse exception leaves it untouched.
        if (!HtmlUtils.isBlank(jsonString1)) {
            try {
                val list = JsonUtils.fromJson(jsonString1, object : TypeToken<ArrayList<VideoBean.Data>>() {}) as List<VideoBean.Data>
                if (list != null) {
                    videoList1.clear()
                    videoList1.addAll(list)
                }
                // Notified even when the parse returned null, so the grid redraws its existing
                // contents.
                videoAdapter1?.notifyDataSetChanged()
            } catch (e: Exception) {}
        }
        
        if (!HtmlUtils.isBlank(jsonString2)) {
            try {
                val list = JsonUtils.fromJson(jsonString2, object : TypeToken<ArrayList<VideoBean.Data>>() {}) as List<VideoBean.Data>
                if (list != null) {
                    videoList2.clear()
                    videoList2.addAll(list)
                }
                videoAdapter2?.notifyDataSetChanged()
            } catch (e: Exception) {}
        }
    }
}
