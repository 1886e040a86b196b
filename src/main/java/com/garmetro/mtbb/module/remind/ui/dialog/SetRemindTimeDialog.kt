/*
 * Shows a dialog with two wheels for picking a reminder time: hours 6 to 22 and minutes in steps
 * of ten from 0 to 50. Construction inflates the layout, and the init block sizes the window,
 * fills the wheels and preselects the caller's hour and minute. Confirming turns the wheel indices
 * back into an hour and minute, has RemindHelper schedule the reminder, stores the time as
 * "hour,minutes" and posts RemindChangedEvent so RemindActivity refreshes. Each way of closing
 * runs a slide-down animation and closes the real dialog only when it ends.
 */
package com.garmetro.mtbb.module.remind.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.garmetro.mtbb.databinding.DialogSetRemindTimeBinding
import event.RemindChangedEvent
import com.contrarywind.adapter.WheelAdapter
import org.greenrobot.eventbus.EventBus
import remind.RemindHelper
import app.util.CommonUtils
import app.util.DisplayUtils

class SetRemindTimeDialog(
    private val context: Context,
    private val initialHour: Int,
    private val initialMinute: Int
) : Dialog(context) {

    /**
     * Declared above the init block because Kotlin initializes in order, and initWindow needs the
     * binding already inflated.
     */
    private val binding: DialogSetRemindTimeBinding =
        DialogSetRemindTimeBinding.inflate(
            LayoutInflater.from(getContext()),
            null,
            false
        )

    init {
        initWindow()
    }

    private fun initWindow() {
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)

        val window = getWindow()
        window?:return

        val attributes = window.attributes
        // Large-screen devices get a full-width window, others the measured screen width; the
        // height always fills the screen over a transparent background dimmed to 0.4.
        if(CommonUtils.hasLargeScreenFeature(context)){
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        }else{
            attributes.width = DisplayUtils.instance.getScreenWidth(context)
        }
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        window.getDecorView().setPadding(0,0,0,0)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.attributes = attributes
        window.setDimAmount(0.4f)

        initWheelsAndListeners()
    }

    private fun initWheelsAndListeners() {
        // Only the hour wheel is made non-cyclic.
        binding.wheelview1.setCyclic(false)
        binding.wheelview1.setTextSize(27F)
        binding.wheelview1.setItemsVisibleCount(5)

        binding.wheelview2.setTextSize(27F)
        binding.wheelview2.setItemsVisibleCount(5)

        // Hours 6..22 give 17 items, so index i means hour i + 6.
        val list1 = ArrayList<String?>()
        for (i in 6..22) {
            list1.add(i.toString())
        }
        val list2= ArrayList<String?>()
        // Builds "00", "10" up to "50": six items where index i means i * 10 minutes.
        for (i in 0..5) {
            list2.add("" + i + "0")
        }

        binding.wheelview1.adapter = WheelTextAdapter(list1)
        binding.wheelview2.adapter = WheelTextAdapter(list2)

        // E.g. initialHour 9 selects index 3; any hour outside 6..22 selects index 15, which is
        // 21.
        if (initialHour in 6..22) {
            binding.wheelview1.setCurrentItem(initialHour - 6)
        } else {
            binding.wheelview1.setCurrentItem(15)
        }

        // Minutes round down to the ten-minute step, e.g. 35 selects index 3 (30); a value outside
        // 0..59 selects index 2 (20).
        if (initialMinute in 0..59) {
            binding.wheelview2.setCurrentItem(initialMinute / 10)
        } else {
            binding.wheelview2.setCurrentItem(2)
        }

        binding.close.setOnClickListener {
            dismiss()
        }
        binding.tvConfirm.setOnClickListener {
            // Reverses the index mapping: hour index 3 and minute index 3 give 9 and 30, stored as
            // "9,30" and shown by RemindActivity as "09:30".
            val hour: Int = binding.wheelview1.getCurrentItem() + 6
            val minutes: Int = binding.wheelview2.getCurrentItem() * 10
            RemindHelper.instance.scheduleRemind(getContext(), hour, minutes)
            RemindHelper.instance.setRemindTime(getContext(), "$hour,$minutes")
            // Posted after setRemindTime so subscribers that re-read storage see the new value.
            EventBus.getDefault().post(RemindChangedEvent())
            dismiss()
        }
        // Tapping container closes without saving, the same as the close button.
        binding.container.setOnClickListener {
            dismiss()
        }
    }

    override fun dismiss() {
        // Clearing a running animation lets a repeated dismiss restart the slide from the current
        // layout.
        if (binding.root.animation != null) binding.root.clearAnimation()

        // Slides the root down by its own height over 300 ms; the real Dialog.dismiss runs only in
        // onAnimationEnd so the view stays visible while it moves.
        val animation =
            TranslateAnimation(0F, 0F, 0F, binding.root.height.toFloat()).apply {
                setDuration(300)
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation) {}
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                        super@SetRemindTimeDialog.dismiss()
                    }
                })
            }
        TranslateAnimation(
            0F, 0F, 0F,
            binding.root.height.toFloat()
        ).apply {
            setDuration(300)
        }

        binding.root.startAnimation(animation)
    }

    /**
     * Generic over the list element type but hands items to the wheel as Any?.
     */
    class WheelTextAdapter<T>(private val items: List<T>) : WheelAdapter<Any?> {

        override fun getItemsCount(): Int {
            return items.size
        }

        override fun getItem(index: Int): Any? {
            // An index outside the list returns an empty string instead of throwing.
            return if (index >= 0 && index < items.size) items[index] else ""
        }
    }
}
