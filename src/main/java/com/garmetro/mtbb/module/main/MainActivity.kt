package com.garmetro.mtbb.module.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import alert.AlertHelper
import app.deeplink.UriRouter
import app.util.CommonUtils
import com.garmetro.mtbb.R
import com.garmetro.mtbb.base.BaseActivity
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.databinding.ActivityMainBinding
import com.garmetro.mtbb.databinding.MainTabBinding
import com.garmetro.mtbb.module.enroll.EnrollFragment
import com.garmetro.mtbb.module.exampage.ExamMainFragment
import com.garmetro.mtbb.module.mine.MyFragment
import com.garmetro.mtbb.module.scan.ui.activity.ScanResultActivity
import com.google.android.material.tabs.TabLayoutMediator
import event.LoginEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The main screen: the enrol, exam and "mine" tabs. Opens on the tab passed as
 * "currentItemIndex" (the exam tab by default) and hands a "scheme" link or the intent's data to
 * the router, also when it is brought back with a new intent. A push saying the account signed in
 * on another device logs the user out here.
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
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        binding.viewPager.setCurrentItem(intent.getIntExtra("currentItemIndex", 1), false)
        val scheme = intent.getStringExtra("scheme")
        val link = if (scheme.isNullOrBlank()) intent.data else Uri.parse(scheme)
        if (link != null) {
            UriRouter.dispatch(this, link)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        UserInfoDefault.logout(this)
        AlertHelper.Builder().build(this, "温馨提示", event.message, "我知道了").show()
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
