/*
 * Shows the reminder settings screen: a switch turns reminders on or off and hides or shows the
 * time row, and tapping that row opens SetRemindTimeDialog, or the notification settings when
 * notifications are blocked. initListeners loads the enabled flag from RemindHelper, and onPause
 * writes it back only when it differs from savedRemindEnabled. The time text is re-read in
 * onResume and whenever a RemindChangedEvent arrives on the main thread, which the dialog posts
 * after saving a new time. remindHour and remindMinute hold the parsed stored time and seed the
 * dialog's wheels.
 */
package com.garmetro.mtbb.module.remind.ui.activity

import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import com.garmetro.mtbb.R
import com.garmetro.mtbb.base.BaseActivity
import com.garmetro.mtbb.databinding.ActivityRemindBinding
import com.garmetro.mtbb.module.remind.ui.dialog.SetRemindTimeDialog
import com.garmetro.mtbb.widget.SwitchView
import event.RemindChangedEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import remind.RemindHelper
import app.util.CommonUtils
import app.util.StatusBarUtils

/**
 * 描述：提醒设置
 */
class RemindActivity : BaseActivity<ActivityRemindBinding>(), View.OnClickListener {
    private var remindTimeDialog: SetRemindTimeDialog? = null
    /**
     * Filled only by updateRemindTimeText from a stored value containing a comma; until then both
     * stay 0 and are passed to the dialog as such.
     */
    private var remindHour: Int = 0
    private var remindMinute: Int = 0
    /**
     * Current switch state, held in memory until onPause persists it.
     */
    private var remindEnabled = true
    /**
     * Value last read from or written to storage, so onPause writes only when the switch
     * really changed.
     */
    private var savedRemindEnabled = true

    override fun handleIntentExtras(extras: Bundle?) {

    }

    override fun initView() {
        val cm: ClipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
    }

    override fun initData() {
        binding.ivBack.setOnClickListener(this)
        binding.llRemindTime.setOnClickListener(this)
        binding.svSwitch.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun onStateOn(v: View?) {
                remindEnabled = true
                updateRemindTimeVisibility()
            }

            override fun onStateOff(v: View?) {
                remindEnabled = false
                updateRemindTimeVisibility()
            }
        })
    }

    override fun initListeners() {
        StatusBarUtils.setStatusBarColor(this, R.color.bg_pressed, true)
        // Copying the loaded flag into savedRemindEnabled means onPause writes nothing unless the
        // user toggles the switch.
        remindEnabled = RemindHelper.instance.isRemindEnabled(this)
        savedRemindEnabled = remindEnabled
        // Visibility is synced explicitly after setting the switch so the time row matches the
        // loaded state.
        binding.svSwitch.setState(remindEnabled)
        updateRemindTimeVisibility()
    }

    private fun updateRemindTimeText() {
        // With notifications blocked the row shows a prompt instead of the time, and remindHour
        // and remindMinute keep their previous values.
        if (!CommonUtils.areNotificationsEnabled2(this)) {
            binding.tvRemindTime.text = "开启提醒"
            return
        }

        // 保存格式："小时,分钟"
        val remindTime: String = RemindHelper.instance.getRemindTime(this)
        if (remindTime.isNotBlank() && remindTime.contains(",")) {
            val split = remindTime.split(",")
            remindHour = split[0].toInt()
            remindMinute = split[1].toInt()
            // Pads each part to two digits, e.g. a stored "7,5" shows as "07:05" and "21,30" as
            // "21:30".
            val sb = StringBuffer()
            if (remindHour < 10) sb.append("0")
            sb.append(remindHour)
            sb.append(":")
            if (remindMinute < 10) sb.append("0")
            sb.append(remindMinute)
            binding.tvRemindTime.text = sb.toString()
        }
    }

    private fun updateRemindTimeVisibility() {
        if (remindEnabled) {
            binding.llRemindTime.visibility = View.VISIBLE
        } else {
            binding.llRemindTime.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.ll_remind_time -> {
                if (!CommonUtils.areNotificationsEnabled2(this)) {
                    CommonUtils.openNotificationSettings(this)
                } else {
                    // Any dialog still showing is closed before a new one is built from the latest
                    // parsed hour and minute.
                    if (remindTimeDialog != null && remindTimeDialog!!.isShowing) {
                        remindTimeDialog!!.dismiss()
                    }
                    remindTimeDialog = SetRemindTimeDialog(this, remindHour, remindMinute)
                    remindTimeDialog!!.show()
                }
            }
        }
    }

    /**
     * The dialog posts this after storing a new time, so the row text is re-read from storage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RemindChangedEvent) {
        updateRemindTimeText()
    }

    override fun onPause() {
        super.onPause()
        // Persisting on pause rather than on each toggle means flipping the switch several times
        // costs at most one write.
        if (remindEnabled != savedRemindEnabled) {
            RemindHelper.instance.setRemindEnabled(this, remindEnabled)
            savedRemindEnabled = remindEnabled
        }
    }

    override fun onResume() {
        super.onResume()
        // Also covers returning from the notification settings that onClick may open, so the
        // prompt turns into the time once notifications are allowed.
        updateRemindTimeText()
    }

    override fun onStop() {
        super.onStop()
        // Closing here keeps the dialog from staying open once the activity is no longer visible.
        if (remindTimeDialog != null && remindTimeDialog!!.isShowing) {
            remindTimeDialog!!.dismiss()
        }
    }
}
