/*
 * Shows a five-page pager of knowledge-base lists, with a scroll menu of titles bound to it; each
 * page is an AppointmentGuideFragment given its own channel. initView reads type and title, and
 * only handleIntentExtras sets them, so the extras must be handled before initView runs for them
 * to take effect. type picks the starting tab and title picks the heading.
 */
package com.garmetro.mtbb.module.appointmentguide.activity

import android.os.Bundle
import android.view.View
import app.util.HtmlUtils
import app.util.StatusBarUtils
import com.garmetro.mtbb.R
import com.garmetro.mtbb.base.BaseActivity
import com.garmetro.mtbb.databinding.ActivityHeadlinesBinding
import com.garmetro.mtbb.module.appointmentguide.adapter.FragmentPageAdapter
import com.garmetro.mtbb.module.appointmentguide.fragment.AppointmentGuideFragment

/**
 * Description：预约考试指南
 */

class AppointmentGuideActivity : BaseActivity<ActivityHeadlinesBinding>(), View.OnClickListener {

    /**
     * type is matched against the five channel strings to choose the first tab; title replaces the
     * default heading only when it is not null or empty.
     */
    private var type: String? = null
    private var title: String? = null
    private var tabIndex: Int = 0

    override fun initView() {
        if (!HtmlUtils.isNullOrEmpty(title)) {
            mBinding.tvTitle.text = title
        } else {
            mBinding.tvTitle.text = "12123知识库"
        }
        // The order of pages here is the tab order: the when below and the titles in
        // initScrollMenu both expect yy, app, wz, zj and pz at indices 0 to 4.
        val fragmentList = mutableListOf<AppointmentGuideFragment>()

        var fragment = AppointmentGuideFragment.newInstance(true)
        fragment.channel = "12123_yy"
        fragmentList.add(fragment)

        fragment = AppointmentGuideFragment.newInstance(true)
        fragment.channel = "12123_app"
        fragmentList.add(fragment)

        fragment = AppointmentGuideFragment.newInstance(true)
        fragment.channel = "12123_wz"
        fragmentList.add(fragment)

        fragment = AppointmentGuideFragment.newInstance(true)
        fragment.channel = "12123_zj"
        fragmentList.add(fragment)

        fragment = AppointmentGuideFragment.newInstance(true)
        fragment.channel = "12123_pz"
        fragmentList.add(fragment)

        // A null type, or one that matches no channel, leaves tabIndex at 0, so the first page
        // opens; for example "12123_wz" opens index 2.
        when (HtmlUtils.toStringSafe(type)) {
            "12123_yy" -> tabIndex = 0
            "12123_app" -> tabIndex = 1
            "12123_wz" -> tabIndex = 2
            "12123_zj" -> tabIndex = 3
            "12123_pz" -> tabIndex = 4
        }
        if (tabIndex >= fragmentList.size) {
            tabIndex = 0
        }

        // With five pages, a limit of 4 keeps every page alive from any position, so switching
        // tabs does not rebuild fragments.
        mBinding.tabVp.offscreenPageLimit = 4
        mBinding.tabVp.adapter = FragmentPageAdapter(supportFragmentManager, fragmentList)

        initScrollMenu()
    }

    override fun initData() {
        mBinding.ivBack.setOnClickListener(this)
        mBinding.ivMore.setOnClickListener(this)
    }

    override fun initListeners() {
        setStatusBar()
    }

    override fun handleIntentExtras(bundle: Bundle?) {
        if(bundle != null){
            type = bundle.getString("extra_type")
            title = bundle.getString("title")
        }
    }

    fun initScrollMenu(){
        // Title i labels page i, so this list must stay in step with the fragment list built in
        // initView.
        val titles = mutableListOf<String>()
        titles.add("预约考试")
        titles.add("APP使用")
        titles.add("违章处理")
        titles.add("证件问题")
        titles.add("牌照问题")
        mBinding.ybScrollMenu.setTitle(titles)
        mBinding.ybScrollMenu.bindViewPager(mBinding.tabVp)
        // tabIndex was set in initView, so this opens the page chosen from the type extra.
        mBinding.ybScrollMenu.setCurrentItem(tabIndex)
    }

    fun setStatusBar(){
        StatusBarUtils.setStatusBarColor(this, R.color.white, true)
    }

    override fun onClick(v: View) {
        // only the view with this id closes the page
        if (v.id == mBinding.ivBack.id) {
            finish()
        }
    }

}
