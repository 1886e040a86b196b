/*
 * A dialog shown when an exam session ends. It displays the accuracy rate and, depending on the
 * flag, a rise or fall label, and it offers two actions: clear the records and restart, or switch
 * to a new question set. The constructor inflates the binding and stores its arguments. It then
 * calls initWindow, which sizes the window and only afterwards wires the listeners and fills in
 * the data. Each action first opens a confirmation CommonDialog. On confirm, unless the config is
 * sequential, it clears the stored answers, blanks the saved progress key and posts an event
 * carrying the config's startTime. applyTheme is never called here, so callers must invoke it
 * themselves.
 */
package com.garmetro.mtbb.module.exam.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import com.garmetro.mtbb.R
import com.garmetro.mtbb.bean.CommonDialogBean
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.databinding.DialogExamCompleteBinding
import com.garmetro.mtbb.module.exam.bean.ExamVipMode
import com.garmetro.mtbb.module.exam.config.ExamConfig
import com.garmetro.mtbb.widget.CommonDialog

import app.util.CommonUtils
import app.util.DisplayUtils

import app.exam.db.ExamDatabase

import statistics.SyncManager

import org.greenrobot.eventbus.EventBus

import event.ExamSubmitEvent
import event.NextStepEvent

import com.bumptech.glide.Glide

/**
 * @description:完成考试弹窗
 */
class ExamCompleteDialog(context: Context, examConfig: ExamConfig, accuracyRate: Int, flag: Int) :
    Dialog(
        context
    ) {
    /**
     * Inflated with a null parent in init, before initWindow hands its root to setContentView.
     */
    private lateinit var binding: DialogExamCompleteBinding
    lateinit var examConfig: ExamConfig
    lateinit var mContext: Context
    private var accuracyRate = 0
    /**
     * Selects the trend label in initData: 1 means rise, -1 means fall, and any other value hides
     * llV1.
     */
    private var flag = 0

    /**
     * Every field is assigned before initWindow runs, because it reads mContext while initListener
     * and initData read examConfig, flag and accuracyRate. Calling it earlier would touch
     * uninitialized lateinit properties.
     */
    init {
        binding = DialogExamCompleteBinding.inflate(LayoutInflater.from(context), null, false)
        this.examConfig = examConfig
        this.accuracyRate = accuracyRate
        mContext = context
        this.flag = flag
        initWindow()
    }

    fun initWindow() {
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.getRoot())
        val dialogWindow = window
        if (dialogWindow != null) {
            val lp = dialogWindow.attributes
            // Large screens get MATCH_PARENT. Otherwise the width is the screen width that
            // DisplayUtils reports.
            if (CommonUtils.hasLargeScreenFeature(mContext)) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                lp.width = DisplayUtils.getScreenWidth(mContext)
            }
            // Zero decor padding lets the content reach the window edges at the chosen width.
            dialogWindow.decorView.setPadding(0, 0, 0, 0)
            dialogWindow.attributes = lp
            dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialogWindow.setGravity(Gravity.CENTER)
            // Listeners and data are only set when a window exists; with a null window the dialog
            // keeps the layout defaults.
            initListener()
            initData()
        }
    }

    /**
     * A null config leaves the current look unchanged. Any exception is swallowed, so a failure
     * midway can leave the theme partly applied.
     */
    fun applyTheme(config: ExamConfig?) {
        try {
            if (config != null) {
                if (config.isNightMode) {
                    binding.clBg.setBackgroundResource(R.drawable.bg_dialog_exam_night)
                    Glide.with(getContext()).load(R.drawable.set_night_tag1)
                        .into(binding.ivHead)
                    // Night mode uses grey text colours and half alpha on the rate and action
                    // views; the light branch restores full alpha.
                    binding.tvTitle.setTextColor(Color.parseColor("#999999"))
                    binding.tvZql.setAlpha(0.5f)
                    binding.tvZql2.setAlpha(0.5f)
                    binding.tvTag1.setTextColor(Color.parseColor("#666666"))
                    binding.tvLastTip.setAlpha(0.5f)
                    binding.tvNextStep.setAlpha(0.5f)
                    binding.tvClear.setTextColor(Color.parseColor("#666666"))
                } else {
                    binding.clBg.setBackgroundResource(R.drawable.bg_dialog_exam)
                    Glide.with(getContext()).load(R.drawable.set_light_tag1)
                        .into(binding.ivHead)
                    binding.tvTitle.setTextColor(Color.parseColor("#333333"))
                    binding.tvZql.setAlpha(1f)
                    binding.tvZql2.setAlpha(1f)
                    binding.tvTag1.setTextColor(Color.parseColor("#999ea8"))
                    binding.tvLastTip.setAlpha(1f)
                    binding.tvNextStep.setAlpha(1f)
                    binding.tvClear.setTextColor(Color.parseColor("#999ea8"))
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Bounds are set by hand because setCompoundDrawables draws nothing without them. Width comes
     * from intrinsicWidth and height from minimumHeight, and the icon sits to the right of the
     * label.
     */
    fun initData() {
        var drawable: Drawable
        when (flag) {
            1 -> {
                binding.tvLastTip.text = "提升"
                drawable = mContext.resources.getDrawable(R.drawable.set_tag_promote)
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.minimumHeight)
                binding.tvLastTip.setTextColor(Color.parseColor("#3f82fc"))
                binding.tvLastTip.setCompoundDrawables(null, null, drawable, null)
            }

            -1 -> {
                binding.tvLastTip.text = "下降"
                drawable = mContext.resources.getDrawable(R.drawable.set_tag_decline)
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.minimumHeight)
                binding.tvLastTip.setTextColor(Color.parseColor("#F6564A"))
                binding.tvLastTip.setCompoundDrawables(null, null, drawable, null)
            }

            else -> binding.llV1.visibility = View.INVISIBLE
        }
        // Shown as a bare integer, for example 85 becomes "85".
        binding.tvZql.text = accuracyRate.toString()
    }

    fun initListener() {
        binding.tvClear.setOnClickListener(View.OnClickListener {
            // A one-slot array lets the button lambdas reach the confirmation dialog, which is
            // created later. The slot is filled before show, so a click finds it non-null.
            val dialog = arrayOfNulls<CommonDialog>(1)
            val subjectMsg = CommonDialogBean()
            subjectMsg.setLeftButton("取消")
            subjectMsg.setRightButton("清空")
            subjectMsg.setTitle("温馨提示")
            subjectMsg.setContent("您确定要清空当前做题记录并重新开始吗？")
            subjectMsg.setLeftClickListener(View.OnClickListener { dialog[0]?.dismiss() })
            subjectMsg.setRightClickListener(View.OnClickListener {
                if (examConfig == null) {
                    return@OnClickListener
                }
                // Closes this dialog first, then the confirmation, and only then clears data.
                dismiss()
                dialog[0]?.dismiss()
                // In sequential mode no stored answers are cleared; only the progress reset and
                // the events below still run.
                if (!examConfig.isSequential) {
                    // Uses the same mode split as the next-step handler.
                    if (examConfig.configExamVipMode === ExamVipMode.JXYCT || examConfig.configExamVipMode === ExamVipMode.VIP500 || examConfig.configExamVipMode === ExamVipMode.STTX || examConfig.configExamVipMode === ExamVipMode.ZJKC) {
                        ExamDatabase.getInstance().clearLxUserAnswers(
                            examConfig.configCarType,
                            examConfig.configSubjectType,
                            examConfig.dataSource.configExamDataList,
                            examConfig.configExamVipMode.name
                        )
                    } else {
                        ExamDatabase.getInstance().clearExamLxAnswersByBaseIds(
                            examConfig.configCarType,
                            examConfig.configSubjectType,
                            examConfig.dataSource.configExamDataList
                        )
                    }
                }
                // Writing an empty string resets the saved progress. A null or blank key skips the
                // write.
                val progressKey = examConfig.progressKey
                if (progressKey != null && !progressKey.isBlank()) {
                    ExamDatabase.getInstance().putAppKvString(progressKey, "")
                }
                // Only the clear action uploads the study record, and only for a logged-in user.
                if (UserInfoDefault.isLoginFlg()) {
                    SyncManager.uploadStudyRecord(
                        examConfig.configSubjectType.name,
                        examConfig.configCarType.name
                    )
                }
                // Carries the session's startTime so that receivers can match the event to this
                // session.
                EventBus.getDefault().post(ExamSubmitEvent(examConfig.startTime))
            })
            val commonDialog = CommonDialog(mContext, subjectMsg)
            dialog[0] = commonDialog
            // Blocking back and outside touches forces the user to pick one of the two buttons.
            commonDialog.setBackBlocked(true)
            dialog[0]!!.setCanceledOnTouchOutside(false)
            commonDialog.show()
        })
        // Mirrors the clear flow. Differences: it dismisses the confirmation before this dialog,
        // has no config guard, does no upload and posts NextStepEvent instead.
        binding.tvNextStep.setOnClickListener(View.OnClickListener {
            val dialog = arrayOfNulls<CommonDialog>(1)
            val subjectMsg = CommonDialogBean()
            subjectMsg.setLeftButton("取消")
            subjectMsg.setRightButton("确定")
            subjectMsg.setTitle("温馨提示")
            subjectMsg.setContent("您确定要更换一套新的题目吗？？")
            subjectMsg.setLeftClickListener(View.OnClickListener { dialog[0]?.dismiss() })
            subjectMsg.setRightClickListener(View.OnClickListener {
                dialog[0]?.dismiss()
                dismiss()
                if (!examConfig.isSequential) {
                    // JXYCT, VIP500, STTX and ZJKC use the per-mode answer store. Every other mode
                    // clears by base ids.
                    if (examConfig.configExamVipMode === ExamVipMode.JXYCT || examConfig.configExamVipMode === ExamVipMode.VIP500 || examConfig.configExamVipMode === ExamVipMode.STTX || examConfig.configExamVipMode === ExamVipMode.ZJKC) {
                        ExamDatabase.getInstance().clearLxUserAnswers(
                            examConfig.configCarType,
                            examConfig.configSubjectType,
                            examConfig.dataSource.configExamDataList,
                            examConfig.configExamVipMode.name
                        )
                    } else {
                        ExamDatabase.getInstance().clearExamLxAnswersByBaseIds(
                            examConfig.configCarType,
                            examConfig.configSubjectType,
                            examConfig.dataSource.configExamDataList
                        )
                    }
                }
                val progressKey = examConfig.progressKey
                if (progressKey != null && !progressKey.isBlank()) {
                    ExamDatabase.getInstance().putAppKvString(progressKey, "")
                }
                // Posted after the clearing, so receivers see the already emptied records and
                // progress.
                EventBus.getDefault().post(NextStepEvent(examConfig.startTime))
            })
            val commonDialog = CommonDialog(mContext, subjectMsg)
            dialog[0] = commonDialog
            commonDialog.setBackBlocked(true)
            dialog[0]!!.setCanceledOnTouchOutside(false)
            commonDialog.show()
        })
    }
}
