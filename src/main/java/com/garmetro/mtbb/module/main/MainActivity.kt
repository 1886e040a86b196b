package com.garmetro.mtbb.module.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.deeplink.UriRouter
import app.util.CommonUtils
import com.garmetro.mtbb.R
import com.garmetro.mtbb.base.BaseActivity
import com.garmetro.mtbb.databinding.ActivityMainBinding
import com.garmetro.mtbb.databinding.MainTabBinding
import com.garmetro.mtbb.module.enroll.EnrollFragment
import com.garmetro.mtbb.module.exampage.ExamMainFragment
import com.garmetro.mtbb.module.mine.MyFragment
import com.garmetro.mtbb.module.scan.ui.activity.ScanResultActivity
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The main screen: the enrol, exam and "mine" tabs. Opens on the tab passed as
 * "currentItemIndex" (the exam tab by default) and hands a "scheme" link or the intent's data to
 * the router.
 */
class MainActivity : BaseActivity<ActivityMainBinding>() {

    private val titles = intArrayOf(R.string.main_tab_enroll, R.string.main_tab_exam, R.string.main_tab_mine)
    private val icons = intArrayOf(R.drawable.main_tab_enroll, R.drawable.main_tab_exam, R.drawable.main_tab_mine)

    override fun initView() {
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = titles.size

            override fun createFragment(position: Int): Fragment = when (position) {
                0 -> EnrollFragment()
                1 -> ExamMainFragment()
                else -> MyFragment()
            }
        }
        binding.viewPager.isUserInputEnabled = false
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            val tabBinding = MainTabBinding.inflate(layoutInflater)
            tabBinding.tabTitle.setText(titles[position])
            tabBinding.tabIcon.setImageResource(icons[position])
            tab.customView = tabBinding.root
        }.attach()
    }

    override fun initData() {
        showTab(intent)
        val scheme = intent.getStringExtra("scheme")
        val link = if (scheme.isNullOrBlank()) intent.data else Uri.parse(scheme)
        if (link != null) {
            UriRouter.dispatch(this, link)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        showTab(intent)
    }

    private fun showTab(intent: Intent) {
        binding.viewPager.setCurrentItem(intent.getIntExtra("currentItemIndex", 1), false)
    }

    /** The scan started from the "mine" tab or a route answers here: a link opens, text shows. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val result = data?.getStringExtra("scanResult")
        if (requestCode != 20000 || resultCode != Activity.RESULT_OK || result.isNullOrBlank()) {
            return
        }
        if (result.contains("://")) {
            CommonUtils.openLink(this, result)
        } else {
            startActivity(Intent(this, ScanResultActivity::class.java).putExtra("text", result))
        }
    }
}
