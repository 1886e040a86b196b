/*
 * A bottom control bar for an exam screen. It fills a chapter list or grid, shows right and wrong
 * counts with a progress bar, and turns taps into EventBus events. The constructor runs init,
 * which inflates the binding, sizes the grid and attaches listeners. loadConfig must run before
 * any listener fires or any update method is called, because it sets the lateinit mExamConfig and
 * picks the adapter. Each event posted here carries mExamConfig.startTime. The clear-record flow
 * asks for confirmation, resets stored answers and progress, and then posts ExamSubmitEvent.
 */
package com.garmetro.mtbb.module.exam.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import adapter.ChapterGridAdapter
import adapter.ChapterListAdapter2

import alert.AlertHelper
import app.exam.db.ExamDatabase
import util.DensityUtils
import app.util.DisplayUtils
import app.util.ThemeManager

import com.garmetro.mtbb.R
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.databinding.WidgetExamBottomViewBinding
import com.garmetro.mtbb.module.exam.ExamActivity
import com.garmetro.mtbb.module.exam.bean.ExamType
import com.garmetro.mtbb.module.exam.bean.ExamVipMode
import com.garmetro.mtbb.module.exam.config.ExamConfig
import com.garmetro.ybalert.AlertView

import event.ExamClearRecordEvent
import event.ExamCollectEvent
import event.ExamItemClickEvent
import event.ExamSubmitEvent
import event.ExamSubmitRequestEvent

import org.greenrobot.eventbus.EventBus

import statistics.SyncManager

/**
 * @说明：底部控制View
 */

class ExamBottomView: FrameLayout {

    /**
     * Set once in init before anything else touches the views; the other methods assume it is
     * initialized.
     */
    lateinit var mBinding: WidgetExamBottomViewBinding
    /**
     * Stays null until loadConfig runs, so updateStats, updateExamCount and removeChapter skip
     * their adapter work before then.
     */
    private var adapter: BaseAdapter? = null
    /**
     * Non-null while a collect tip is on screen; showCollectTip checks it to avoid stacking
     * popups, and the delayed dismiss resets it to null.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Recreated on every showTips call that gets past the visibility guard.
     */
    private var showAnimator: ObjectAnimator? = null
    private var hideAnimator: ObjectAnimator? = null
    /**
     * Replaced in init, in showCollectTip (with a fresh instance) and in applyTheme, so the
     * current theme lives here.
     */
    var mThemeHelper: ThemeManager? = null
    /**
     * Reading this before loadConfig throws UninitializedPropertyAccessException, including from
     * the click listeners set in init.
     */
    lateinit var mExamConfig: ExamConfig

    /**
     * Only this two-argument constructor is defined, so the view is built with an AttributeSet.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    fun init() {

        mBinding = WidgetExamBottomViewBinding.inflate(LayoutInflater.from(context), this, true)

        mThemeHelper = ThemeManager(context)

        val lp = mBinding.gridView.layoutParams
        // The grid gets 72% of the screen height minus 120dp. For example, a 2000px screen at
        // density 3 gives 1440 - 360 = 1080px.
        lp.height = (DisplayUtils.getScreenHeight(context) * 0.72 - DensityUtils.dp2px(context, 120)).toInt()
        mBinding.gridView.layoutParams = lp

        setListeners()
    }

    fun loadConfig(examConfig: ExamConfig) {
        this.mExamConfig = examConfig

        mThemeHelper!!.updateTheme(examConfig)

        // The list adapter is used only for EXAM_TYPE_SXLX with no extraType. Every other case
        // gets the grid adapter, which changes how setSelection computes scroll positions.
        if (examConfig.examType == ExamType.EXAM_TYPE_SXLX && examConfig.extraType == null) {
            adapter = ChapterListAdapter2(context, examConfig.dataSource.configExamChapterInfoList, mThemeHelper)
        } else {
            adapter = ChapterGridAdapter(context, examConfig.dataSource.configExamChapterInfoList, mThemeHelper)
        }
        mBinding.gridView.adapter = adapter

        // EXAM_TYPE_CTHG hides the right-count text, its icon and the clear-record button.
        if (examConfig.examType === ExamType.EXAM_TYPE_CTHG) {
            mBinding.tvExamRight.visibility = View.GONE
            findViewById<View>(R.id.iv_right).visibility = View.GONE
            mBinding.tvClearRecord.visibility = View.GONE
        }

        if (examConfig.examType === ExamType.EXAM_TYPE_REVIEW) {
            mBinding.tvClearRecord.visibility = View.GONE
        }

        // EXAM_TYPE_MNKS shows the submit button and moves the collect group 94dp from the right
        // to make room. showCollectTip also shifts its popup for this type.
        if (examConfig.examType === ExamType.EXAM_TYPE_MNKS) {
            mBinding.tvExamRight.visibility = View.GONE
            findViewById<View>(R.id.iv_right).visibility = View.GONE
            mBinding.tvClearRecord.visibility = View.GONE
            mBinding.examSubmit.visibility = View.VISIBLE
            val lp = mBinding.llCollect.layoutParams as RelativeLayout.LayoutParams
            lp.rightMargin = DensityUtils.dp2px(context, 94)
            mBinding.llCollect.layoutParams = lp
        }

        // Picks the progress drawable by comparing against the day theme; applyTheme repeats this
        // choice when the theme changes.
        if (ThemeManager.getDayTheme() == mThemeHelper!!.currentTheme)
            mBinding.progressBar.progressDrawable = context.resources.getDrawable(R.drawable.pb_excellent_day)
        else
            mBinding.progressBar.progressDrawable = context.resources.getDrawable(R.drawable.pb_excellent_night)

        // Runs last because it needs both mExamConfig and the adapter set above.
        updateStats()
    }

    private fun setListeners() {

        // Posts the tapped position with startTime; the grid itself changes nothing here.
        mBinding.gridView.setOnItemClickListener { adapterView, view, i, l ->
            EventBus.getDefault().post(
                ExamItemClickEvent(
                    i,
                    mExamConfig.startTime
                )
            )
        }

        mBinding.ckCollect.setOnCheckedChangeListener { compoundButton, b ->
            if (compoundButton.isPressed) {
                EventBus.getDefault().post(
                    ExamCollectEvent(
                        b,
                        mExamConfig.startTime
                    )
                )
            }
        }

        mBinding.ckCollect.setOnClickListener {
            // CompoundButton toggles before calling the click listener, so isChecked already holds
            // the new state. That state picks the tip text, and no tip is shown for EXAM_TYPE_SCJ.
            if (mExamConfig.examType !== ExamType.EXAM_TYPE_SCJ) {
                showCollectTip(if (mBinding.ckCollect.isChecked) "收藏成功" else "已取消")
            }
        }

        mBinding.tvClearRecord.setOnClickListener {
            confirmClearRecord()
        }

        // Unlike tvClearRecord, this posts the clear event directly with no confirmation dialog.
        mBinding.ivCancel.setOnClickListener {
            EventBus.getDefault().post(
                ExamClearRecordEvent(
                    mExamConfig.startTime
                )
            )
        }

        mBinding.examSubmit.setOnClickListener {
            EventBus.getDefault().post(
                ExamSubmitRequestEvent(
                    mExamConfig.startTime
                )
            )
        }
    }

    fun updateStats() {

        // The same counts are written to both the header and the situation panel, so the two stay
        // in step.
        mBinding.tvExamRight.text = mExamConfig.dataSource.rightCount.toString()
        mBinding.tvExamWrong.text = mExamConfig.dataSource.wrongCount.toString()
        mBinding.tvRightCountPanel.text = mExamConfig.dataSource.rightCount.toString()
        mBinding.tvWrongCountPanel.text = mExamConfig.dataSource.wrongCount.toString()

        try {
            if (adapter != null) {
                // Percentages use integer division over the adapter's item count. For example, 250
                // right of 400 gives 62. A nonzero count that rounds to 0 is raised to 1 so it
                // still shows; 3 of 400 gives 0, which becomes 1.
                val totalCount = adapter!!.count
                var rightPercent = 0
                var wrongPercent = 0
                if (totalCount != 0) {
                    rightPercent = mExamConfig.dataSource.rightCount * 100 / adapter!!.count
                    wrongPercent = mExamConfig.dataSource.wrongCount * 100 / adapter!!.count
                }

                if (rightPercent < 1 && mExamConfig.dataSource.rightCount > 0) {
                    rightPercent = 1
                }

                if (wrongPercent < 1 && mExamConfig.dataSource.wrongCount > 0) {
                    wrongPercent = 1
                }

                mBinding.progressBar.progress = rightPercent
                // Secondary progress stacks wrong on top of right and is capped at 100. So 62
                // right and 40 wrong show a 62 bar with secondary 100.
                mBinding.progressBar.secondaryProgress = (Math.min(wrongPercent + rightPercent, 100))

                // Any exception in the calculation is swallowed, so the bar simply keeps its old
                // values.
                adapter!!.notifyDataSetInvalidated()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Removes from the config's list in place; that same list backs the adapter, so notifying
     * refreshes the grid. Positions at or past the end are ignored.
     */
    fun removeChapter(position: Int) {
        if (position < mExamConfig.dataSource.configExamChapterInfoList.size) {
            mExamConfig.dataSource.configExamChapterInfoList.removeAt(position)
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * count is 1-based, so the selected index is count - 1; for example, 5/40 selects index 4.
     * Nothing happens before loadConfig has set an adapter.
     */
    fun updateExamCount(count: Int, total: Int) {
        if (mBinding.tvExamCount != null && adapter != null) {
            mBinding.tvExamCount.post {
                mBinding.tvExamCount.text = (count).toString() + "/" + (total)
            }
            if (adapter is ChapterGridAdapter) {
                (adapter as ChapterGridAdapter).setSelectedPosition(count - 1)
            } else if (adapter is ChapterListAdapter2) {
                (adapter as ChapterListAdapter2).setSelectedPosition(count - 1)
            }
            setSelection(count - 1)
        }
    }

    /**
     * showHeader and showHeaderSituation switch between the two header layouts, so exactly one is
     * visible.
     */
    fun showHeader() {
        mBinding.rlBottomHeader.visibility = View.VISIBLE
        mBinding.rlBottomHeaderSituation.visibility = View.GONE
    }

    fun showHeaderSituation() {
        mBinding.rlBottomHeader.visibility = View.GONE
        mBinding.rlBottomHeaderSituation.visibility = View.VISIBLE
    }

    /**
     * The checkbox is disabled first and re-enabled only by the delayed dismiss below. A tap while
     * a popup is showing returns early, leaving it disabled until that dismiss runs.
     */
    private fun showCollectTip(text: String?) {
        mBinding.ckCollect.isEnabled = false
        if (popupWindow?.isShowing == true) {
            return
        }

        val root = FrameLayout.inflate(getContext(), R.layout.popup_exam_collect_info, null)

        // Builds a fresh ThemeManager and stores it in the field, replacing the one from init or
        // applyTheme.
        mThemeHelper = ThemeManager(getContext())
        mThemeHelper!!.applyThemeToView(root, mThemeHelper!!.updateTheme(mExamConfig))

        val title = root.findViewById<TextView>(R.id.tv_title)
        title.text = text

        popupWindow = PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow!!.setBackgroundDrawable(BitmapDrawable())
        // Measuring with 0 (UNSPECIFIED) gives the popup's natural size before it is shown, which
        // the offsets below need.
        root.measure(0, 0)
        var offsetX = 0
        if (mExamConfig.examType === ExamType.EXAM_TYPE_MNKS) {
            // Only EXAM_TYPE_MNKS shifts the popup left. For example, a root 182px wide and a
            // checkbox 40px wide give 126 - 20 = 106px.
            offsetX = root.measuredWidth * 63 / 91 - mBinding.ckCollect.measuredWidth / 2
        }
        // The y offset lifts the popup above the checkbox by the checkbox height plus the popup
        // height, then lowers it by 10dp.
        popupWindow!!.showAsDropDown(
            mBinding.ckCollect,
            -offsetX,
            -(mBinding.ckCollect.height + root.measuredHeight) + DensityUtils.dp2px(getContext(), 10)
        )
        // After 1500 ms the popup is dismissed, cleared and the checkbox re-enabled. The context
        // is cast to ExamActivity, so the view must sit in that activity.
        mBinding.ckCollect.postDelayed({
            if (popupWindow != null) {
                if (popupWindow!!.isShowing && getContext() != null) {
                    if (!(getContext() as ExamActivity).isFinishing && mBinding.ckCollect != null) {
                        popupWindow!!.dismiss()
                        popupWindow = null
                        mBinding.ckCollect.isEnabled = true
                    }
                }
            }
        }, 1500)
    }

    fun confirmClearRecord() {

        // Posted before the dialog appears, so receivers get it whether the user confirms or
        // cancels.
        EventBus.getDefault().post(ExamClearRecordEvent(mExamConfig.startTime))

        val builder = AlertHelper.Builder()
        builder.setListener(object : AlertHelper.DialogClickListener {
            override fun onCancel(alert: AlertView) {
                alert.dismiss()
            }

            override fun onConfirm(alert: AlertView) {
                if (mExamConfig == null) {
                    return
                }
                alert.dismiss()
                // Stored answers are cleared only when the exam is not sequential. The four listed
                // VIP modes clear by mode name; any other mode clears by the data list's base ids.
                if (!mExamConfig.isSequential) {
                    if (mExamConfig.configExamVipMode === ExamVipMode.JXYCT
                        || mExamConfig.configExamVipMode === ExamVipMode.VIP500
                        || mExamConfig.configExamVipMode === ExamVipMode.STTX
                        || mExamConfig.configExamVipMode === ExamVipMode.ZJKC
                    ) {
                        ExamDatabase.getInstance().clearLxUserAnswers(
                            mExamConfig.configCarType,
                            mExamConfig.configSubjectType,
                            mExamConfig.dataSource.configExamDataList,
                            mExamConfig.configExamVipMode.name
                        )
                    } else {
                        ExamDatabase.getInstance().clearExamLxAnswersByBaseIds(
                            mExamConfig.configCarType,
                            mExamConfig.configSubjectType,
                            mExamConfig.dataSource.configExamDataList
                        )
                    }
                }
                // The saved progress under progressKey is overwritten with an empty string, not
                // deleted.
                if (!mExamConfig.progressKey.isNullOrBlank()) {
                    ExamDatabase.getInstance().putAppKvString(mExamConfig.progressKey!!, "")
                }
                // A study-record upload runs only for a logged-in user.
                if (UserInfoDefault.isLoginFlg()) {
                    SyncManager.uploadStudyRecord(mExamConfig.configSubjectType.name, mExamConfig.configCarType.name)
                }
                // Posted last, after the database changes, so receivers see the cleared state.
                EventBus.getDefault().post(ExamSubmitEvent(mExamConfig.startTime))
            }
        })
        // The alert theme string follows the config's night mode flag, not mThemeHelper.
        builder.setTheme(if (mExamConfig.isNightMode) "kYBThemeModeNight" else "kYBThemeModeDayStandard")
        builder.build(context, "温馨提示", "您确定要清空当前做题记录并重新开始吗？", "取消", "清空").show()
    }

    /**
     * Returns if the tip is already visible, so an animation in progress is not restarted. The tip
     * slides up 50dp over 300 ms, waits 700 ms, slides back over 300 ms and is then hidden.
     */
    fun showTips() {
        if (mBinding.rlTips.visibility == View.VISIBLE)
            return
        val dis = DensityUtils.dip2px(context, 50)
        mBinding.rlTips.visibility = View.VISIBLE
        showAnimator = ObjectAnimator.ofFloat(mBinding.rlTips, "translationY", dis.toFloat(), 0f)
        showAnimator!!.interpolator = LinearInterpolator()
        showAnimator!!.duration = 300
        hideAnimator = ObjectAnimator.ofFloat(mBinding.rlTips, "translationY", 0f, dis.toFloat())
        hideAnimator!!.interpolator = LinearInterpolator()
        hideAnimator!!.duration = 300
        showAnimator!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {
                if (hideAnimator != null)
                    hideAnimator!!.startDelay = 700
                if (hideAnimator != null)
                    hideAnimator!!.start()
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationRepeat(animator: Animator) {

            }
        })
        hideAnimator!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {
                mBinding.rlTips.visibility = View.GONE
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationRepeat(animator: Animator) {

            }
        })
        showAnimator!!.start()
    }

    /**
     * Pushes the new theme into whichever adapter is active and swaps the progress drawable to
     * match.
     */
    fun applyTheme(themeHelper: ThemeManager) {
        this.mThemeHelper = themeHelper
        if (adapter is ChapterGridAdapter) {
            (adapter as ChapterGridAdapter).setMode(themeHelper)
        } else if (adapter is ChapterListAdapter2) {
            (adapter as ChapterListAdapter2).setMode(themeHelper)
        }
        if (ThemeManager.getDayTheme() == themeHelper.currentTheme)
            mBinding.progressBar.progressDrawable = context.resources.getDrawable(R.drawable.pb_excellent_day)
        else
            mBinding.progressBar.progressDrawable = context.resources.getDrawable(R.drawable.pb_excellent_night)
    }

    /**
     * This does not post ExamCollectEvent, because the checkbox is not pressed when set from code.
     */
    fun setCollect(isCollect: Boolean) {
        if (mBinding.ckCollect != null) {
            mBinding.ckCollect.isChecked = isCollect
        }
    }

    /**
     * Posting defers the scroll until the grid has processed pending layout and adapter changes.
     */
    fun setSelection(selection: Int) {
        try {
            mBinding.gridView.post {
                if (selection >= 6) {
                    val info = mExamConfig.dataSource.configExamChapterInfoList[selection]
                    if (info != null) {
                        if (adapter is ChapterListAdapter2) {
                            // The list adapter places header rows between items, so the index is
                            // shifted by headerId. For example, selection 10 with headerId 2 gives
                            // 10 + 6 + 0 = 16, and with headerId 5 gives 10 + 24 + 6 = 40.
                            val position = selection + (info.headerId - 1) * 6 + info.headerId / 5 * 6
                            mBinding.gridView.setSelection(position)
                        } else {
                            // The grid scrolls to six items before the selection, so the selected
                            // item appears below the top rows; selections under 6 scroll directly.
                            mBinding.gridView.setSelection(selection - 6)
                        }
                    } else {
                        mBinding.gridView.setSelection(selection - 6)
                    }
                } else {
                    mBinding.gridView.setSelection(selection)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
