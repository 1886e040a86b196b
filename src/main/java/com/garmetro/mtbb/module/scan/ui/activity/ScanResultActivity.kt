/*
 * Shows text handed over in the "text" extra in a scrollable view, with a back button that closes
 * the screen and a copy button that puts the same text on the clipboard. initView and the copy
 * handler both read the text field, so they rely on handleIntentExtras having stored it first.
 */
package com.garmetro.mtbb.module.scan.ui.activity

import com.garmetro.mtbb.R
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import app.util.StatusBarUtils
import app.util.ToastHelper
import com.garmetro.mtbb.base.BaseActivity
import com.garmetro.mtbb.databinding.ActivityScanResultBinding
import me.jessyan.autosize.internal.CancelAdapt

class ScanResultActivity : BaseActivity<ActivityScanResultBinding>(), CancelAdapt {

    var text: String? = null

    override fun handleIntentExtras(extras: Bundle?) {
        // Stays null when there are no extras or no "text" key.
        text = extras?.getString("text")
    }

    override fun initView() {
        binding.tvText.text = text
        // Lets a long result scroll inside the text view instead of being cut off.
        binding.tvText.movementMethod = ScrollingMovementMethod.getInstance()
    }

    override fun initListeners() {
        StatusBarUtils.setStatusBarColor(this, R.color.white_action, true)
    }

    override fun initData() {
        binding.ivBack.setOnClickListener {
            finish()
        }


        binding.tvCopy.setOnClickListener {
            val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // The clip has no label and holds exactly the text that is on screen.
            cmb.setPrimaryClip(ClipData.newPlainText(null, text))
            ToastHelper.getInstance(this).showToast("复制成功")
        }
    }

}
