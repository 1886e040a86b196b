/*
 * Builds the enroll screen, which has a banner, a header that fades in as the page scrolls, two
 * entries that open web pages in LinkWebActivity, and five entries that open VideoPlayerActivity.
 * All five video entries use one play list read from a bundled JSON asset. The banner reloads on
 * two EventBus events, which are delivered on the main thread, and on configuration changes.
 */
package com.garmetro.mtbb.module.enroll

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import androidx.core.widget.NestedScrollView
import util.FileUtils
import app.util.HtmlUtils
import util.JsonUtils
import app.util.StatusBarUtils
import com.garmetro.mtbb.base.BaseFragment
import com.garmetro.mtbb.databinding.FragmentEnrollBinding
import com.garmetro.mtbb.module.exampage.bean.VideoBean
import com.garmetro.mtbb.module.video.VideoPlayerActivity
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity
import event.BannerRefreshEvent
import event.ConfigUpdateEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.google.gson.reflect.TypeToken

/**
 * 我要报名
 */
class EnrollFragment : BaseFragment<FragmentEnrollBinding>() {

    /**
     * Attaches the banner to the host activity and its indicator, then asks it to load the "bm"
     * data set.
     */
    override fun initBanner() {
        binding.banner.attachToActivity(requireActivity())
        binding.banner.setIndicator(binding.indicator)
        binding.banner.loadData("bm")
    }

    override fun initListeners() {
        // The header is fully opaque past 250, fully clear at 150 or less, and at scrollY/250 in
        // between, so 200 gives 0.8. At 151 the opacity jumps from 0 to about 0.6.
        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY > 250) {
                binding.flHead.setAlpha(1F)
            } else if (scrollY > 150) {
                val alpha = (scrollY.toFloat() / 250.toFloat())
                binding.flHead.setAlpha(alpha)
            } else {
                binding.flHead.setAlpha(0F)
            }
        })

        // Opens a remote page in LinkWebActivity with the title bar shown and a fixed title.
        binding.flCsm.setOnClickListener(View.OnClickListener {
            var mIntent = Intent(context, LinkWebActivity::class.java)
            mIntent.putExtra("EXTRA_URL", "https://hd.example/smcs/wechat-ks.php")
            mIntent.putExtra("EXTRA_SHOW_TITLE", true)
            mIntent.putExtra("EXTRA_TITLE", "色盲测试")
            startActivity(mIntent)
        })

        // Works the same way, but loads an HTML page bundled in the app assets.
        binding.flFy.setOnClickListener(View.OnClickListener {
            var mIntent = Intent(context, LinkWebActivity::class.java)
            mIntent.putExtra("EXTRA_URL", "file:///android_asset/entroll/xcfy.html")
            mIntent.putExtra("EXTRA_SHOW_TITLE", true)
            mIntent.putExtra("EXTRA_TITLE", "学车费用")
            startActivity(mIntent)
        })

        //视频列表
        val json = FileUtils.readAssetText(activity, "video/mtbb_video_signup.json")
        var playList: ArrayList<VideoBean.Data> = arrayListOf()
        // A blank asset or a parse failure leaves playList empty, and the exception is swallowed,
        // so the player is still started with no items.
        if (!HtmlUtils.isBlank(json)) {
            try {
                val list =
                    JsonUtils.fromJson(json, VideoListType()) as ArrayList<VideoBean.Data>
                playList.addAll(list)
            } catch (e: Exception) {
            }
        }
        // One intent is shared by the five video entries. Each click overwrites cur_code before
        // starting, while play_list is set once when the listeners are installed.
        val videoIntent = Intent(activity, VideoPlayerActivity::class.java)
        videoIntent.putExtra("play_list", playList)

        binding.flBmxz.setOnClickListener(View.OnClickListener {
            videoIntent.putExtra("cur_code", "mtbb_bmxz")
            (activity as Activity).startActivity(videoIntent)
        })

        binding.flKsnr.setOnClickListener(View.OnClickListener {
            videoIntent.putExtra("cur_code", "mtbb_ksnr")
            (activity as Activity).startActivity(videoIntent)
        })

        binding.flKfbz.setOnClickListener(View.OnClickListener {
            videoIntent.putExtra("cur_code", "mtbb_kfbz")
            (activity as Activity).startActivity(videoIntent)
        })

        binding.flZjgl.setOnClickListener(View.OnClickListener {
            videoIntent.putExtra("cur_code", "mtbb_zjgl")
            (activity as Activity).startActivity(videoIntent)
        })

        binding.flCjwt.setOnClickListener(View.OnClickListener {
            videoIntent.putExtra("cur_code", "mtbb_cjwt")
            (activity as Activity).startActivity(videoIntent)
        })

    }

    override fun initStatusBar() {
        // Sizes the placeholder view to the status bar height and fills it with a fixed color.
        binding.viewStatusBar.layoutParams.height = StatusBarUtils.getStatusBarHeight(context)
        binding.viewStatusBar.setBackgroundColor(Color.parseColor("#FFCE00"))
    }

    /**
     * This handler and the BannerRefreshEvent handler below both reload the banner on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: ConfigUpdateEvent) {
        binding.banner.refresh();
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (binding.banner != null) {
            binding.banner.onConfigChanged()
        }
    }

    /**
     * Subclassing TypeToken keeps the generic ArrayList<VideoBean.Data> type at runtime for
     * JsonUtils.fromJson.
     */
    class VideoListType : TypeToken<ArrayList<VideoBean.Data>>()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: BannerRefreshEvent) {
        binding.banner.refresh();
    }

}
