/*
 * Displays a result string from the launch extras, with a back button that finishes the screen and
 * a white status bar.
 */
package com.garmetro.mtbb.module.cksource.ui.activity

import android.os.Bundle
import com.garmetro.mtbb.R
import com.garmetro.mtbb.base.BaseActivity
import com.garmetro.mtbb.databinding.ActivityResCheckResultBinding
import app.util.StatusBarUtils

class ResCheckResultActivity : BaseActivity<ActivityResCheckResultBinding>() {

    override fun initView() {

    }

    override fun initData() {
        binding.ivBack.setOnClickListener {
            finish()
        }
    }

    override fun handleIntentExtras(bundle: Bundle?) {
        // If the bundle or the EXTRA_RESULT key is missing, res is null and the result view shows
        // no text.
        val res = bundle?.getString("EXTRA_RESULT")
        binding.tvResult.text = res
    }

    override fun initListeners() {
        StatusBarUtils.setStatusBarColor(this, R.color.white, true)
    }

}
