/*
 * Shows the exam settings panel as a full-height dialog whose switches and font-size slider edit
 * the shared ExamConfig and write each choice to SharedPrefs. Construction inflates the layout,
 * then setupWindow sizes the window, binds listeners and copies the config into the widgets, and
 * only then applyTheme colours the views. Toggling night mode or releasing the slider also posts
 * an EventBus event so other screens can react. Dismissing slides the panel down and closes the
 * dialog only when that animation ends.
 */
package com.garmetro.mtbb.module.exam.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.SeekBar
import com.garmetro.mtbb.R
import com.garmetro.mtbb.databinding.DialogSettingsBinding
import com.garmetro.mtbb.module.exam.bean.ExamType
import com.garmetro.mtbb.module.exam.config.ExamConfig
import com.garmetro.mtbb.widget.SwitchView
import app.event.TextSizeEvent
import app.event.ThemeChangedEvent
import org.greenrobot.eventbus.EventBus
import app.util.CommonUtils
import app.util.DisplayUtils
import app.util.SharedPrefs
import app.util.ThemeManager

/**
 * examConfig's properties are changed in place, so any caller holding the same object sees each
 * new setting at once.
 */
class ExamSettingsDialog(
    private val mContext: Context,
    private var examConfig: ExamConfig
) : Dialog(mContext) {

    /**
     * Inflated with no parent; its root becomes the dialog's content view in setupWindow.
     */
    private val binding: DialogSettingsBinding =
        DialogSettingsBinding.inflate(LayoutInflater.from(mContext), null, false)
    private val themeHelper = ThemeManager(mContext)

    /**
     * setupWindow must run first because applyTheme styles the views that setupWindow has just
     * placed in the dialog.
     */
    init {
        setupWindow()
        applyTheme()
    }

    /**
     * Clears any running animation, then slides the panel down by its own height over 300 ms, so
     * the dialog stays on screen while it moves.
     */
    override fun dismiss() {
        if (binding.dialogLayout.animation != null) {
            binding.dialogLayout.clearAnimation()
        }

        // 底部栏退出动画
        val translate = TranslateAnimation(0f, 0f, 0f, binding.dialogLayout.height.toFloat())
        translate.duration = 300

        //动画监听
        translate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            // The real dismiss happens only here; calling super directly avoids re-entering this
            // overridden dismiss and starting the animation again.
            override fun onAnimationEnd(animation: Animation) {
                super@ExamSettingsDialog.dismiss()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        TranslateAnimation(0f, 0f, 0f, binding.dialogLayout.height.toFloat()).duration = 300

        binding.dialogLayout.startAnimation(translate)
    }

    /**
     * Also called from init, so content view, listeners and widget state are set before the dialog
     * is first shown.
     */
    fun setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)

        val window = window
        window?.let {
            val layoutParams = it.attributes

            // Large-screen devices take the full parent width; other devices take the width that
            // DisplayUtils reports for the screen.
            if (CommonUtils.hasLargeScreenFeature(mContext)) {
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            } else {
                layoutParams.width = DisplayUtils.getScreenWidth(mContext)
            }
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT

            it.decorView.setPadding(0, 0, 0, 0)


            // A transparent window background leaves only the inflated layout visible, and a dim
            // amount of 0.4 darkens the screen behind it.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.attributes = layoutParams
            it.setDimAmount(0.4f) // 阴影透明度


            // Binding and refreshing sit inside the window block, so neither runs if the dialog
            // has no window.
            bindListeners()

            refreshFromConfig()
        }
    }


    /**
     * Pushes the config into the widgets; each switch gets the matching boolean.
     */
    fun refreshFromConfig() {
        if (examConfig.isSoundEnabled) {
            binding.svSound.setState(true)
        } else {
            binding.svSound.setState(false)
        }
        
        if (examConfig.isAutoNextOnRight) {
            binding.svRightNext.setState(true)
        } else {
            binding.svRightNext.setState(false)
        }

        if (examConfig.isVibrateOnWrong) {
            binding.svWrongVibrate.setState(true)
        } else {
            binding.svWrongVibrate.setState(false)
        }

        if (examConfig.isNightMode) {
            binding.svNight.setState(true)
        } else {
            binding.svNight.setState(false)
        }

        if (examConfig.isAutoPlayNext) {
            binding.svAutoPlayNext.setState(true)
        } else {
            binding.svAutoPlayNext.setState(false)
        }

        // Each allowed font size maps to one of seven evenly spaced slider stops, e.g. 20 sits at
        // 50. A size outside this list leaves the slider where it is.
        when (examConfig.fontSize) {
            14 -> binding.sbProgress.progress = 0
            16 -> binding.sbProgress.progress = 17
            18 -> binding.sbProgress.progress = 33
            20 -> binding.sbProgress.progress = 50
            22 -> binding.sbProgress.progress = 67
            24 -> binding.sbProgress.progress = 83
            26 -> binding.sbProgress.progress = 100
        }
    }

    /**
     * Every switch writes its own SharedPrefs key and the matching ExamConfig flag together, so
     * the stored value and the in-memory value match.
     */
    fun bindListeners() {
        binding.svSound.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun onStateOn(v: View) {
                SharedPrefs.putBoolean(mContext, "EXAM_CONFIG_SOUND", true)
                examConfig.isSoundEnabled = true
            }

            override fun onStateOff(v: View) {
                SharedPrefs.putBoolean(mContext, "EXAM_CONFIG_SOUND", false)
                examConfig.isSoundEnabled = false
            }
        })

        binding.svWrongVibrate.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun onStateOn(v: View) {
                SharedPrefs.putBoolean(mContext, "EXAM_CONFIG_WRONG_VIBRATE", true)
                examConfig.isVibrateOnWrong = true
            }

            override fun onStateOff(v: View) {
                SharedPrefs.putBoolean(mContext, "EXAM_CONFIG_WRONG_VIBRATE", false)
                examConfig.isVibrateOnWrong = false
            }
        })

        binding.svRightNext.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun onStateOn(v: View) {
                SharedPrefs.putBoolean(mContext, "EXAM_CONFIG_RIGHT_AUTO_NEXT", true)
                examConfig.isAutoNextOnRight = true
            }

            override fun onStateOff(v: View) {
                SharedPrefs.putBoolean(mContext, "EXAM_CONFIG_RIGHT_AUTO_NEXT", false)
                examConfig.isAutoNextOnRight = false
            }
        })

        binding.svAutoPlayNext.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun onStateOn(v: View) {
                SharedPrefs.putBoolean(mContext, "EXAM_CONFIG_AUTO_PLAY_NEXT", true)
                examConfig.isAutoPlayNext = true
            }

            override fun onStateOff(v: View) {
                SharedPrefs.putBoolean(mContext, "EXAM_CONFIG_AUTO_PLAY_NEXT", false)
                examConfig.isAutoPlayNext = false
            }
        })

        // The flag is set before applyTheme because updateTheme reads examConfig to choose the
        // colours. The event carries examConfig.startTime.
        binding.svNight.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun onStateOn(v: View) {
                examConfig.isNightMode = true
                SharedPrefs.putBoolean(mContext, "EXAM_CONFIG_NIGHT", true)
                EventBus.getDefault().post(ThemeChangedEvent(examConfig.startTime))
                applyTheme()
            }

            override fun onStateOff(v: View) {
                examConfig.isNightMode = false
                SharedPrefs.putBoolean(mContext, "EXAM_CONFIG_NIGHT", false)
                EventBus.getDefault().post(ThemeChangedEvent(examConfig.startTime))
                applyTheme()
            }
        })

        // Both the close icon and the container go through the animated dismiss.
        binding.ivCancel.setOnClickListener { dismiss() }

        binding.container.setOnClickListener { dismiss() }

        // Only releasing the slider applies a size, so dragging does not save or post an event at
        // each step.
        binding.sbProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                applyFontSize(seekBar.progress)
            }
        })

        // For EXAM_TYPE_MNKS the auto-play-next row is hidden, so that setting cannot be changed
        // here.
        if (examConfig.examType == ExamType.EXAM_TYPE_MNKS) {
            binding.autoPlayNextLayout.visibility = View.GONE
        }
    }

    /**
     * Re-styles every child view from the current config, then chooses a dark or light slider
     * thumb from isNightMode.
     */
    fun applyTheme() {
        try {
            themeHelper.applyThemeToChildren(binding.root, themeHelper.updateTheme(examConfig))

            if (examConfig.isNightMode) {
                binding.sbProgress.thumb = context.resources.getDrawable(R.drawable.shape_exam_settings_progress_thumb_dark)
            } else {
                binding.sbProgress.thumb = context.resources.getDrawable(R.drawable.shape_exam_settings_progress_thumb_light)
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Snaps the released slider to the nearest stop, cutting roughly midway between stops. E.g. a
     * release at 30 is above 25 and at most 42, so the slider moves to 33 and the font size
     * becomes 18. A release at 93 or more gives 100 and size 26.
     */
    fun applyFontSize(progress: Int) {
        if (progress <= 8) {
            binding.sbProgress.progress = 0
            examConfig.fontSize = 14
        } else if (progress <= 25) {
            binding.sbProgress.progress = 17
            examConfig.fontSize = 16

        } else if (progress <= 42) {
            binding.sbProgress.progress = 33
            examConfig.fontSize = 18

        } else if (progress <= 58) {
            binding.sbProgress.progress = 50
            examConfig.fontSize = 20

        } else if (progress <= 75) {
            binding.sbProgress.progress = 67
            examConfig.fontSize = 22

        } else if (progress <= 92) {
            binding.sbProgress.progress = 83
            examConfig.fontSize = 24

        } else {
            binding.sbProgress.progress = 100
            examConfig.fontSize = 26
        }

        // The size is saved before the event is posted, so a listener that reads SharedPrefs finds
        // the new size.
        SharedPrefs.putInt(mContext, "EXAM_CONFIG_FONT_SIZE", examConfig.fontSize)

        EventBus.getDefault().post(TextSizeEvent())
    }
}
