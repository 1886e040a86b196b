/*
 * Wraps an inflated TikuUpdateBinding layout in an AlertHelper dialog whose content and button
 * behavior follow an UpdateDialogType status. setUpdateType stores that status and rewrites
 * titles, texts and section visibility for it. The update-button and close-icon listeners, bound
 * once in init, read the same stored status to decide whether to dismiss, ignore the click or
 * report a status to callback. titleText, subtitleText and confirmText are copied into views only
 * while setUpdateType runs, so set them first. dismissAlert optionally posts an UpdateEvent and
 * then shows the alert.
 */
package app.update

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import alert.AlertHelper
import com.garmetro.mtbb.bean.CarType
import event.UpdateEvent
import app.exam.db.ExamDatabase
import util.DensityUtils
import app.util.MainHandler

import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.databinding.TikuUpdateBinding

import hotupdate.HotUpdateManager.UpdateDialogType

import org.greenrobot.eventbus.EventBus

class TikuUpdateDialog(mContext: Context) {

    private val context: Context = mContext
    /**
     * Until setUpdateType is called, the listeners treat the dialog as NONE, so the update button
     * reports FINISH and dismisses.
     */
    private var updateStatus: UpdateDialogType = UpdateDialogType.YB_TIKU_UPDATEDATABASE_TYPE_NONE

    /**
     * Only the views named in the chosen branch change; anything set by an earlier call, such as
     * hidden sections or button text, stays as it was.
     */
    fun setUpdateType(type: UpdateDialogType) {
        updateStatus = type
        when (type) {
            UpdateDialogType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATE -> {
                val title = binding.title
                title.text = titleText
                val subtitle = binding.subtitle
                subtitle.text = subtitleText
                // Posting waits until the subtitle has been laid out; before that lineCount is 0,
                // so the mask would always be hidden.
                binding.subtitle.post(
                    object : Runnable {
                        override fun run() {
                            val subtitle = binding.subtitle
                            // The mask appears only past three lines: 4 lines gives VISIBLE, 3
                            // gives GONE.
                            if (subtitle.lineCount > 3) {
                                val mask = binding.mask
                                mask.visibility = View.VISIBLE
                            } else {
                                val mask = binding.mask
                                mask.visibility = View.GONE
                            }
                        }
                    }
                )
            }
            UpdateDialogType.YB_TIKU_UPDATEDATABASE_TYPE_FINISH -> {
                val update = binding.update
                update.text = confirmText
                val title = binding.title
                // If titleText is null, Kotlin's String?.plus yields the literal "null" before the
                // suffix.
                title.text = titleText + "完成"
                val messageLayout = binding.messageLayout
                messageLayout.visibility = View.GONE
                val progressLayout = binding.progressLayout
                progressLayout.visibility = View.GONE
                val updateMessage = binding.updateMessage
                updateMessage.visibility = View.VISIBLE

                // The counts are queried on the calling thread, for MOTOR and subjects ONE and
                // FOUR.
                val examDb = ExamDatabase.getInstance()
                val carType = CarType.MOTOR

                val countKmy = examDb.countExams(carType, SubjectType.ONE)
                val countKms = examDb.countExams(carType, SubjectType.FOUR)

                val kmyDivCount = examDb.countExamsByUserPca(carType, SubjectType.ONE)
                val kmsDivCount = examDb.countExamsByUserPca(carType, SubjectType.FOUR)

                var flagKmy: String
                var flagKms: String
                // The bracketed local-question count is added only for a subject whose
                // countExamsByUserPca is non-zero. Example: kmyDivCount 0, kmsDivCount 12,
                // countKms 300 takes the kmyDivCount == 0 branch, so subject one shows no bracket
                // and subject four shows 300 with 12 in the bracket.
                if (kmyDivCount == 0 && kmsDivCount == 0) {
                    flagKmy = "科目一：${countKmy}题"
                    flagKms = "科目四：${countKms}题"
                } else if (kmyDivCount != 0 && kmsDivCount != 0) {
                    flagKmy = "科目一：${countKmy}题（含${kmyDivCount}道地方题）"
                    flagKms = "科目四：${countKms}题（含${kmsDivCount}道地方题）"

                } else if (kmyDivCount == 0) {
                    flagKmy = "科目一：${countKmy}题"
                    flagKms = "科目四：${countKms}题（含${kmsDivCount}道地方题）"
                } else {
                    flagKmy = "科目一：${countKmy}题（含${kmyDivCount}道地方题）"
                    flagKms = "科目四：${countKms}题"
                }

                binding.kmyMessage.text = flagKmy
                binding.kmsMessage.text = flagKms
            }
            UpdateDialogType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATING -> {
                // With max fixed at 100, any progress value set on this bar is measured against
                // 100.
                binding.progress.max = 100
                binding.messageLayout.visibility = View.GONE
                binding.progressLayout.visibility = View.VISIBLE
                binding.title.text = titleText + "中"
                binding.update.text = "更新中，请稍候..."
            }
            UpdateDialogType.YB_TIKU_UPDATEDATABASE_TYPE_BACKGROUND -> {
                binding.title.text = titleText
                binding.subtitle.text = subtitleText
                // Uses the same three-line mask check as the UPDATE branch.
                binding.subtitle.post(
                    object : Runnable {
                        override fun run() {
                            if (binding.subtitle.lineCount > 3) {
                                binding.mask.visibility = View.VISIBLE
                            } else {
                                binding.mask.visibility = View.GONE
                            }
                        }
                    }
                )
                binding.message.text = "已为您更新至全新理论题库"
                binding.update.text = "好的"
            }
            UpdateDialogType.YB_TIKU_UPDATEDATABASE_TYPE_NONE -> {
                val title = binding.title
                // Throws ClassCastException if the title's parent does not use RelativeLayout
                // parameters.
                val layoutParams = title.layoutParams as RelativeLayout.LayoutParams
                // The 24dp margin is converted to pixels for the device density before it is
                // applied.
                layoutParams.topMargin = DensityUtils.dp2px(context, 24f)
                title.layoutParams = layoutParams
                binding.messageLayout.visibility = View.GONE
                binding.progressLayout.visibility = View.GONE
                binding.updateMessage.visibility = View.GONE
                binding.noUpdate.visibility = View.VISIBLE
                binding.update.text = "确定"
            }
            UpdateDialogType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATEAPP -> {
                // Only the message text changes; the other views keep whatever earlier calls left.
                binding.message.text = "请将APP升级到最新版本"
            }
            else -> {
            }
        }
    }

    /**
     * Read only while setUpdateType runs; later changes reach the views only on the next call.
     */
    var confirmText: String? = "确定"
    var titleText: String? = null
    var subtitleText: String? = null

    /**
     * Inflated without a parent at construction; it must be initialized before init, which passes
     * binding.root to the builder.
     */
    val binding: TikuUpdateBinding = TikuUpdateBinding.inflate(LayoutInflater.from(mContext))
    /**
     * Assigned once in init from builder.build; nullable, so the listeners guard each use.
     */
    val alertView: AlertHelper?

    interface UpdateCallback {
        fun onStatusChanged(status: UpdateDialogType)
    }

    /**
     * Receives the statuses reported by both listeners; when null, clicks only dismiss or do
     * nothing.
     */
    var callback: UpdateCallback? = null

    init {
        val builder = AlertHelper.Builder()
        builder.setCustomView(binding.root)
        builder.setDimAmount(0.5f)
        builder.setCornerRadius(8f)
        builder.setCancelable(true)
        alertView = builder.build(mContext)
        // Text size 14dp with a 20dp line height.
        binding.subtitle.applyTextSizeAndSpacing(14, 20)
        binding.kmsMessage.applyTextSizeAndSpacing(14, 20)
        binding.kmyMessage.applyTextSizeAndSpacing(14, 20)
        // Lets an overlong subtitle scroll inside its bounds; bindListeners also clears its
        // keyListener so key input cannot edit it.
        binding.subtitle.movementMethod = ScrollingMovementMethod()
        bindListeners()
    }

    fun bindListeners() {
        binding.subtitle.keyListener = null
        binding.update.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Routing by stored status: BACKGROUND dismisses without a callback, UPDATING
                    // is ignored, FINISH and NONE report FINISH and dismiss, UPDATEAPP reports
                    // UPDATEAPP, and any other status such as UPDATE reports EVENT_UPDATE while
                    // the dialog stays open.
                    if (updateStatus == UpdateDialogType.YB_TIKU_UPDATEDATABASE_TYPE_BACKGROUND) {
                        if (alertView != null) {
                            alertView!!.alertView.dismiss()
                        }
                        return
                    }

                    if (updateStatus == UpdateDialogType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATING) {
                        return
                    }

                    if (updateStatus == UpdateDialogType.YB_TIKU_UPDATEDATABASE_TYPE_FINISH ||
                        updateStatus == UpdateDialogType.YB_TIKU_UPDATEDATABASE_TYPE_NONE
                    ) {
                        // The callback runs before the dismiss, and any exception is swallowed, so
                        // a throwing callback also skips the dismiss.
                        try {
                            callback?.onStatusChanged(UpdateDialogType.YB_TIKU_UPDATEDATABASE_TYPE_FINISH)
                            alertView?.alertView?.dismiss()
                        } catch (e: Exception) {
                            // ignore
                        }
                        return
                    }

                    // UPDATE and other unmatched statuses end here without dismissing, so the
                    // dialog stays open for a later setUpdateType call.
                    if (callback != null) {
                        if (updateStatus == UpdateDialogType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATEAPP) {
                            callback?.onStatusChanged(UpdateDialogType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATEAPP)
                        } else {
                            callback?.onStatusChanged(UpdateDialogType.YB_TIKU_UPDATEDATABASE_TYPE_EVENT_UPDATE)
                        }
                    }
                }
            }
        )

        binding.ivClose.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The close icon does nothing while UPDATING, as the update button does.
                    if (updateStatus == UpdateDialogType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATING) {
                        return
                    }
                    // A failed dismiss is swallowed, and EVENT_CANCEL is still reported
                    // afterwards.
                    try {
                        alertView?.alertView?.dismiss()
                    } catch (e: Exception) {
                        // ignore
                    }
                    callback?.onStatusChanged(UpdateDialogType.YB_TIKU_UPDATEDATABASE_TYPE_EVENT_CANCEL)
                }
            }
        )
    }

    /**
     * With skipEvent false, an UpdateEvent is posted on the default EventBus before the alert is
     * shown.
     */
    fun dismissAlert(skipEvent: Boolean) {
        if (!skipEvent) {
            EventBus.getDefault().post(UpdateEvent())
        }
        alertView?.show()
        // The margin reset is queued on the main thread after showing; any failure, including a
        // null alertView, is only logged.
        MainHandler.runOnMain(
            object : Runnable {
                override fun run() {
                    try {
                        val customContainer = alertView!!.alertView.customViewContainer
                        val p = customContainer.layoutParams as ViewGroup.MarginLayoutParams
                        // Clears only the container's horizontal margins; assigning layoutParams
                        // back makes the view lay out again with them.
                        p.leftMargin = 0
                        p.rightMargin = 0
                        alertView!!.alertView.customViewContainer.layoutParams = p
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }
}
