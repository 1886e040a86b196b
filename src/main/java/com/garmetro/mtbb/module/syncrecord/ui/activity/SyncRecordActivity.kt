/*
 * Shows eight count cells for one car type and runs a sync that reveals them with animation as
 * results arrive. Each category (ct, sc, record, ksjl) has two cells, Col1 for subject ONE and
 * Col2 for subject FOUR, filled from ExamDatabase counts. startSync puts every cell into the
 * syncing state and asks SyncManager to sync; EventBus events then mark each cell as succeeded or
 * failed. Once no cell is still syncing, unifyFailedStates spreads a failure to both cells of its
 * category and starts a Handler message chain. That chain reveals the cells one by one with random
 * delays, and its last message calls finishSync to set the button and save the sync time. The
 * status fields, messageSeq and syncState are shared by all these steps, and each step runs on the
 * main thread.
 */
package com.garmetro.mtbb.module.syncrecord.ui.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.garmetro.mtbb.R
import com.garmetro.mtbb.base.BaseActivity
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.SubjectType.FOUR
import com.garmetro.mtbb.bean.SubjectType.ONE
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.databinding.ActivitySyncRecordBinding
import app.config.AppConfig2
import app.util.DateUtils
import util.DensityUtils
import app.util.ImageLoader
import app.util.LoginUtils
import app.util.MainHandler
import app.util.SharedPrefs
import app.util.StatusBarUtils
import app.util.VipManager
import app.exam.db.ExamDatabase
import statistics.SyncManager
import guide.GuideBuilder
import guide.HighlightShape
import tips.TipsComponent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date
import java.util.Random

/**
 * 同步界面
 */
class SyncRecordActivity : BaseActivity<ActivitySyncRecordBinding>() {
    /**
     * Holds the what code of the next message the reveal chain posts. It counts 0 to 7 across one
     * chain, and finishSync resets it to 0 so the next chain starts again at the first cell.
     */
    private var  messageSeq = 0
    /**
     * Holds the counts shown in the cells, loaded by refreshResultViews; Col1 fields always use
     * subject ONE and Col2 fields subject FOUR.
     */
    private var recordCol1Count = 0
    private var recordCol2Count = 0
    private var ctCol1Count = 0
    private var ctCol2Count = 0
    private var scCol1Count = 0
    private var scCol2Count = 0
    private var ksjlCol1Count = 0
    private var ksjlCol2Count = 0
    // 同步状态：0 未开始，1 同步中，2 成功，3 失败
    private var syncState = 0
    /**
     * Per-cell states with the same codes as syncState: startSync sets them all to 1, the event
     * methods move each to 2 or 3, and a 3 greys that cell's count.
     */
    private var recordCol1Status = 0
    private var recordCol2Status = 0
    private var ctCol1Status = 0
    private var ctCol2Status = 0
    private var scCol1Status = 0
    private var scCol2Status = 0
    private var ksjlCol1Status = 0
    private var ksjlCol2Status = 0
    /**
     * Read from the intent in handleIntentExtras; the later !! uses throw if it is still null.
     */
    private var carType: CarType? = null

    /**
     * Drives the reveal chain: message code n hides one cell's loading image, shows its count and
     * posts code n+1, in the order ct, sc, record, ksjl, with ONE before FOUR. Code 7 posts
     * nothing more and calls finishSync. Built with the no-argument constructor, so it runs on the
     * looper of the thread that creates the activity.
     */
    private var handler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    mBinding.ivCtCol1.visibility = View.GONE
                    mBinding.tvCtCol1.visibility = View.VISIBLE
                    // Only a successful cell fades in over 250 ms; a failed one appears at once,
                    // in the grey set by refreshResultViews.
                    if (ctCol1Status == 2) {
                        val alphaDisappearAnimator1 = ObjectAnimator.ofFloat(mBinding.tvCtCol1, "alpha", 0f, 1f)
                        alphaDisappearAnimator1.duration = 250
                        alphaDisappearAnimator1.start()
                    }
                    // After a success the next cell waits 350 to 549 ms (100 + 0..199 + 250);
                    // after a failure the next message is posted with no wait.
                    postStatusMessage(ctCol1Status == 2, 0)
                }
                1 -> {
                    mBinding.ivCtCol2.visibility = View.GONE
                    mBinding.tvCtCol2.visibility = View.VISIBLE
                    if (ctCol2Status == 2) {
                        val alphaDisappearAnimator2 = ObjectAnimator.ofFloat(mBinding.tvCtCol2, "alpha", 0f, 1f)
                        alphaDisappearAnimator2.duration = 250
                        alphaDisappearAnimator2.start()
                    }
                    // The second cell of a pair always waits before the next one: 350 to 549 ms on
                    // success, or 100 to 299 ms on failure because of the -250 offset.
                    postStatusMessage(true, if (ctCol2Status == 2) 0 else -250)
                }
                2 -> {
                    mBinding.ivScCol1.visibility = View.GONE
                    mBinding.tvScCol1.visibility = View.VISIBLE
                    if (scCol1Status == 2) {
                        val alphaDisappearAnimator3 = ObjectAnimator.ofFloat(mBinding.tvScCol1, "alpha", 0f, 1f)
                        alphaDisappearAnimator3.duration = 250
                        alphaDisappearAnimator3.start()
                    }
                    // The sc and record pairs below use the same timing as the ct pair.
                    postStatusMessage(scCol1Status == 2, 0)
                }
                3 -> {
                    mBinding.ivScCol2.visibility = View.GONE
                    mBinding.tvScCol2.visibility = View.VISIBLE
                    if (scCol2Status == 2) {
                        val alphaDisappearAnimator4 = ObjectAnimator.ofFloat(mBinding.tvScCol2, "alpha", 0f, 1f)
                        alphaDisappearAnimator4.duration = 250
                        alphaDisappearAnimator4.start()
                    }
                    postStatusMessage(true, if (scCol2Status == 2) 0 else -250)
                }
                4 -> {
                    mBinding.ivRecordCol1.visibility = View.GONE
                    mBinding.tvRecordCol1.visibility = View.VISIBLE
                    if (recordCol1Status == 2) {
                        val alphaDisappearAnimator5 = ObjectAnimator.ofFloat(mBinding.tvRecordCol1, "alpha", 0f, 1f)
                        alphaDisappearAnimator5.duration = 250
                        alphaDisappearAnimator5.start()
                    }
                    postStatusMessage(recordCol1Status == 2, 0)
                }
                5 -> {
                    mBinding.ivRecordCol2.visibility = View.GONE
                    mBinding.tvRecordCol2.visibility = View.VISIBLE
                    if (recordCol2Status == 2) {
                        val alphaDisappearAnimator6 = ObjectAnimator.ofFloat(mBinding.tvRecordCol2, "alpha", 0f, 1f)
                        alphaDisappearAnimator6.duration = 250
                        alphaDisappearAnimator6.start()
                    }
                    postStatusMessage(true, if (recordCol2Status == 2) 0 else -250)
                }

                6 -> {
                    mBinding.ivKsjlCol1.visibility = View.GONE
                    mBinding.tvKsjlCol1.visibility = View.VISIBLE
                    if (ksjlCol1Status == 2) {
                        val alphaDisappearAnimator5 = ObjectAnimator.ofFloat(mBinding.tvKsjlCol1, "alpha", 0f, 1f)
                        alphaDisappearAnimator5.duration = 250
                        alphaDisappearAnimator5.start()
                    }
                    postStatusMessage(ksjlCol1Status == 2, 0)
                }
                7 -> {
                    mBinding.ivKsjlCol2.visibility = View.GONE
                    mBinding.tvKsjlCol2.visibility = View.VISIBLE
                    if (ksjlCol2Status == 2) {
                        val alphaDisappearAnimator6 = ObjectAnimator.ofFloat(mBinding.tvKsjlCol2, "alpha", 0f, 1f)
                        alphaDisappearAnimator6.duration = 250
                        alphaDisappearAnimator6.start()
                    }
                    // The last cell posts no further message; the chain ends here.
                    finishSync()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Question cells use the unit 题; the ksjl cells call setCountText directly with 份.
     */
    private fun setQuestionCountText(textView: TextView, count: Int, color: String) {
        setCountText(textView, count, "题", color)
    }

    /**
     * Builds "count unit" and styles its last two characters, the space and a one-character unit,
     * at 12 dp. For example, 35 and 题 give "35 题" of length 4, so the spans cover indexes 2 to 4
     * and the number keeps the passed color.
     */
    private fun setCountText(textView: TextView, count: Int, unit: String, color: String) {
        textView.setTextColor(Color.parseColor(color))
        val text = "$count $unit"
        val ssb = SpannableStringBuilder(text)
        ssb.setSpan(AbsoluteSizeSpan(12, true),text.length - 2,text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // A failed cell (#C3C3C3) keeps its unit in that same grey; any other color gets the unit
        // in #999EA8.
        if ("#C3C3C3" == color){
            ssb.setSpan(ForegroundColorSpan(Color.parseColor("#C3C3C3")),text.length - 2,text.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }else{
            ssb.setSpan(ForegroundColorSpan(Color.parseColor("#999EA8")),text.length - 2,text.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        textView.text = ssb
    }

    /**
     * With false, every count is shown at once, as on first entry. With true, the cells stay
     * hidden, and a chain starts at messageSeq whose first message arrives after 350 to 549 ms.
     * Either way all eight counts are read again and colored by status, so the texts are ready
     * before the chain shows them.
     */
    private fun refreshResultViews(isDelayAppear: Boolean) {
        if (!isDelayAppear) {
            mBinding.ivCtCol1.visibility = View.GONE
            mBinding.ivCtCol2.visibility = View.GONE
            mBinding.ivScCol1.visibility = View.GONE
            mBinding.ivScCol2.visibility = View.GONE
            mBinding.ivRecordCol1.visibility = View.GONE
            mBinding.ivRecordCol2.visibility = View.GONE
            mBinding.ivKsjlCol1.visibility = View.GONE
            mBinding.ivKsjlCol2.visibility = View.GONE
            mBinding.tvCtCol1.visibility = View.VISIBLE
            mBinding.tvCtCol2.visibility = View.VISIBLE
            mBinding.tvScCol1.visibility = View.VISIBLE
            mBinding.tvScCol2.visibility = View.VISIBLE
            mBinding.tvRecordCol1.visibility = View.VISIBLE
            mBinding.tvRecordCol2.visibility = View.VISIBLE
            mBinding.tvKsjlCol1.visibility = View.VISIBLE
            mBinding.tvKsjlCol2.visibility = View.VISIBLE
        } else {
            postStatusMessage(true, 0)
        }
        val examDatabase = ExamDatabase.getInstance()
        ctCol1Count = examDatabase.countBaseIds(carType!!, ONE)
        ctCol2Count = examDatabase.countBaseIds(carType!!, FOUR)
        scCol1Count = examDatabase.countCollectedQuestions(carType!!, ONE)
        scCol2Count = examDatabase.countCollectedQuestions(carType!!, FOUR)
        recordCol1Count = examDatabase.countExamBases(carType!!, ONE)
        recordCol2Count = examDatabase.countExamBases(carType!!, FOUR)
        ksjlCol1Count = examDatabase.countKsByCarAndSubject(carType!!, ONE)
        ksjlCol2Count = examDatabase.countKsByCarAndSubject(carType!!, FOUR)

        // A failed cell (3) shows its count in grey; any other state, including 0 before any sync,
        // uses #333333.
        if (ctCol1Status == 3) {
            setQuestionCountText(mBinding.tvCtCol1, ctCol1Count, "#C3C3C3")
        } else {
            setQuestionCountText(mBinding.tvCtCol1, ctCol1Count, "#333333")
        }
        if (ctCol2Status == 3) {
            setQuestionCountText(mBinding.tvCtCol2, ctCol2Count, "#C3C3C3")
        } else {
            setQuestionCountText(mBinding.tvCtCol2, ctCol2Count, "#333333")
        }
        if (scCol1Status == 3) {
            setQuestionCountText(mBinding.tvScCol1, scCol1Count, "#C3C3C3")
        } else {
            setQuestionCountText(mBinding.tvScCol1, scCol1Count, "#333333")
        }
        if (scCol2Status == 3) {
            setQuestionCountText(mBinding.tvScCol2, scCol2Count, "#C3C3C3")
        } else {
            setQuestionCountText(mBinding.tvScCol2, scCol2Count, "#333333")
        }
        if (recordCol1Status == 3) {
            setQuestionCountText(mBinding.tvRecordCol1, recordCol1Count, "#C3C3C3")
        } else {
            setQuestionCountText(mBinding.tvRecordCol1, recordCol1Count, "#333333")
        }
        if (recordCol2Status == 3) {
            setQuestionCountText(mBinding.tvRecordCol2, recordCol2Count, "#C3C3C3")
        } else {
            setQuestionCountText(mBinding.tvRecordCol2, recordCol2Count, "#333333")
        }

        if (ksjlCol1Status == 3) {
            setCountText(mBinding.tvKsjlCol1, ksjlCol1Count, "份", "#C3C3C3")
        } else {
            setCountText(mBinding.tvKsjlCol1, ksjlCol1Count, "份", "#333333")
        }
        if (ksjlCol2Status == 3) {
            setCountText(mBinding.tvKsjlCol2, ksjlCol2Count, "份", "#C3C3C3")
        } else {
            setCountText(mBinding.tvKsjlCol2, ksjlCol2Count, "份", "#333333")
        }
    }

    /**
     * 首次进入时在同步按钮上显示引导提示
     */
    private fun showFirstWrongDialog() {
        // The flag defaults to true and is cleared before the guide is built, so the guide appears
        // at most once for the stored preference, even if building or showing it throws.
        if (!SharedPrefs.getBoolean2(this@SyncRecordActivity, "sync_first_wrong", true)) {
            return
        }
        SharedPrefs.putBoolean(this@SyncRecordActivity, "sync_first_wrong", false)
        val inflater = LayoutInflater.from(this@SyncRecordActivity)
        // Inflated against the decor view only for layout params, with attachToRoot false; the
        // view becomes the guide's tip content.
        val view = inflater.inflate(R.layout.dialog_simple_tips, window.decorView as ViewGroup, false)
        val ivTips = view.findViewById<View>(R.id.ivTips) as ImageView
        ivTips.setImageResource(R.drawable.ic_safety_wrong)
        // The highlight shape reaches the guide through a view tag on the target button.
        mBinding.tvSyncBtn.setTag(R.id.dialog_highlight_shape, HighlightShape.Rectangle)
        val popupDialog = GuideBuilder(this@SyncRecordActivity)
        popupDialog.setHighlightStyle(153, 17, 17, 17)
        popupDialog.addTarget(mBinding.tvSyncBtn, TipsComponent(view))
        popupDialog.setOutsideTouchable()
        popupDialog.setCornerRadius(100f, 100f)
        popupDialog.setOnDismissListener(DismissListener)
        popupDialog.show()
    }

    override fun initViews() {
    }

    override fun handleIntentExtras(extras: Bundle?) {
        // Reads the car type that start puts under "car_type"; a missing extra or null extras fall
        // back to AppConfig2's default car type.
        carType = extras?.getSerializable("car_type") as CarType? ?: AppConfig2.getDefaultCarType()
    }

    override fun initListeners() {
        // A logged-out user is sent to login, and the screen closes before any view setup or
        // database read.
        if (!UserInfoDefault.isLoginFlg()) {
            LoginUtils.startLoginWithUrl(this)
            finish()
            return
        }

        StatusBarUtils.setStatusBar(this, R.color.tmb_B0, true)
        mBinding.tvTitle.text = "${AppConfig2.getPCA().diquName}${carType!!.chineseName}题库"
        // The last sync time is kept per car type and per user (getSQH), under the same key that
        // finishSync writes.
        val latestSyncDateKey = "latest_sync_date_" + carType!!.name + "_" + UserInfoDefault.getSQH()
        val latestSyncDate = ExamDatabase.getInstance().getKvValue(latestSyncDateKey, null)
        if (TextUtils.isEmpty(latestSyncDate)) {
            mBinding.tvDesc.text = "暂无同步记录"
        } else {
            mBinding.tvDesc.text ="最近同步\n$latestSyncDate"
        }

        // Posted so the guide is built after the button has been laid out.
        mBinding.tvSyncBtn.post {
            showFirstWrongDialog()
        }
        // All statuses are still 0 here, so every count shows in the normal color.
        refreshResultViews(false)
    }

    override fun initData() {
        // The title bar fades in over the first 44 dp of scroll. If max is 132 px, scrollY 66
        // gives alpha 0.5, and 132 or more stays fully opaque.
        val max = DensityUtils.dpToPx(this, 44f)
        mBinding.scrollview.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY < max) {
                mBinding.tvTitleBar.alpha = scrollY * 1f / max
            } else {
                mBinding.tvTitleBar.alpha = 1f
            }
        })
        mBinding.ivBack.setOnClickListener {
            onBackPressed()
        }
        mBinding.tvSyncBtn.setOnClickListener {
            startSync()
        }
    }

    /**
     * Clearing pending messages and nulling the handler stops the reveal chain once the activity
     * is gone, because postStatusMessage posts nothing when the handler is null.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler?.let {
            it.removeCallbacksAndMessages(null)
            handler = null
        }
    }

    /**
     * Runs only from the last chain message, after every cell has reported. Any failed cell gives
     * a retry label and syncState 3. Otherwise syncState becomes 2, the button is disabled for one
     * second with a done label, then re-enabled as a resync button, and the current time is saved
     * and shown.
     */
    private fun finishSync() {
        messageSeq = 0
        val computeStatus = computeSyncStatus()
        if (computeStatus == 3) {
            mBinding.tvSyncBtn.text = "同步未完成，请重试"
            mBinding.tvSyncBtn.setBackgroundResource(R.drawable.selector_bg_btn_bottom_sign)
            syncState = 3
        } else {
            syncState = 2
            mBinding.tvSyncBtn.isEnabled = false
            mBinding.tvSyncBtn.text = "同步完成"
            mBinding.tvSyncBtn.postDelayed({
                if (syncState == 2) {
                    mBinding.tvSyncBtn.isEnabled = true
                    mBinding.tvSyncBtn.text = "重新同步"
                }
            }, 1000)
            mBinding.tvSyncBtn.setBackgroundResource(R.drawable.shape_bg_btn_blue)
            // This is the same per-car, per-user key that initListeners reads; the formatted text
            // is stored as is and shown verbatim on the next visit.
            val latestSyncDateKey = "latest_sync_date_" + carType!!.name + "_" + UserInfoDefault.getSQH()
            val latestSyncDate = DateUtils.formatDate(Date(), "M月d日 HH:mm")
            ExamDatabase.getInstance().putAppKvString(latestSyncDateKey, latestSyncDate)
            mBinding.tvDesc.text = "最近同步\n$latestSyncDate"
        }
    }

    /**
     * Ignored while syncState is 1, which lasts until finishSync, so a sync cannot be started
     * twice. A failed or finished sync can be started again. Each cell goes to state 1 and swaps
     * its count for a loading image. SyncManager is called a second later, and the results come
     * back through the event methods below.
     */
    private fun startSync() {
        if (syncState == 1) {
            return
        }
        mBinding.tvSyncBtn.setBackgroundResource(R.drawable.shape_bg_btn_blue)
        mBinding.tvSyncBtn.text = "同步中…"
        syncState = 1
        recordCol1Status = 1
        recordCol2Status = 1
        ctCol1Status = 1
        ctCol2Status = 1
        scCol1Status = 1
        scCol2Status = 1
        ksjlCol1Status = 1
        ksjlCol2Status = 1
        mBinding.tvRecordCol1.visibility = View.GONE
        mBinding.tvRecordCol2.visibility = View.GONE
        mBinding.tvCtCol1.visibility = View.GONE
        mBinding.tvCtCol2.visibility = View.GONE
        mBinding.tvScCol1.visibility = View.GONE
        mBinding.tvScCol2.visibility = View.GONE
        mBinding.tvKsjlCol1.visibility = View.GONE
        mBinding.tvKsjlCol2.visibility = View.GONE
        // 显示图标
        ImageLoader.loadResourceBitmap(this@SyncRecordActivity, R.drawable.sync_loading, mBinding.ivCtCol1)
        ImageLoader.loadResourceBitmap(this@SyncRecordActivity, R.drawable.sync_loading, mBinding.ivCtCol2)
        ImageLoader.loadResourceBitmap(this@SyncRecordActivity, R.drawable.sync_loading, mBinding.ivScCol1)
        ImageLoader.loadResourceBitmap(this@SyncRecordActivity, R.drawable.sync_loading, mBinding.ivScCol2)
        ImageLoader.loadResourceBitmap(this@SyncRecordActivity, R.drawable.sync_loading, mBinding.ivRecordCol1)
        ImageLoader.loadResourceBitmap(this@SyncRecordActivity, R.drawable.sync_loading, mBinding.ivRecordCol2)
        ImageLoader.loadResourceBitmap(this@SyncRecordActivity, R.drawable.sync_loading, mBinding.ivKsjlCol1)
        ImageLoader.loadResourceBitmap(this@SyncRecordActivity, R.drawable.sync_loading, mBinding.ivKsjlCol2)

        mBinding.ivRecordCol1.visibility = View.VISIBLE
        mBinding.ivRecordCol2.visibility = View.VISIBLE
        mBinding.ivCtCol1.visibility = View.VISIBLE
        mBinding.ivCtCol2.visibility = View.VISIBLE
        mBinding.ivScCol1.visibility = View.VISIBLE
        mBinding.ivScCol2.visibility = View.VISIBLE
        mBinding.ivKsjlCol1.visibility = View.VISIBLE
        mBinding.ivKsjlCol2.visibility = View.VISIBLE

        // This check only affects VIP products through PayingUserListener; it changes no cell
        // state.
        VipManager.checkPayingUser(PayingUserListener(), VipManager.getPriorityLocalTag())
        // Waits 1000 ms on the main thread before SyncManager.syncAllForCar starts the sync for
        // this car type.
        MainHandler.runOnMainDelayed({ SyncManager.syncAllForCar(carType!!) }, 1000L)
    }

    /**
     * Folds the eight cell states into one code: 1 if any cell is still syncing, else 3 if any
     * failed, else 2 if all succeeded, else 0. For example, seven cells at 2 and one at 3 give 3,
     * and a cell left at 0 with no failures gives 0.
     */
    private fun computeSyncStatus(): Int {
        var status = 0
        if (recordCol1Status == 1 || recordCol2Status == 1 || ctCol1Status == 1 || ctCol2Status == 1 || scCol1Status == 1 || scCol2Status == 1 || ksjlCol1Status == 1 || ksjlCol2Status == 1) {
            status = 1
        } else if (recordCol1Status == 3 || recordCol2Status == 3 || ctCol1Status == 3 || ctCol2Status == 3 || scCol1Status == 3 || scCol2Status == 3 || ksjlCol1Status == 3 || ksjlCol2Status == 3) {
            status = 3
        } else if (recordCol1Status == 2 && recordCol2Status == 2 && ctCol1Status == 2 && ctCol2Status == 2 &&
                scCol1Status == 2 && scCol2Status == 2 && ksjlCol1Status == 2 && ksjlCol2Status == 2) {
            status = 2
        }
        return status
    }

    /**
     * Does nothing while any cell is still 1. Events only change cells that are at 1, so this acts
     * at most once per sync, on the last accepted event. A failure in one subject then marks both
     * cells of that category failed (ct states 2 and 3 both become 3) before
     * refreshResultViews(true) starts the reveal chain.
     */
    private fun unifyFailedStates() {
        if (computeSyncStatus() != 1){
            if (recordCol1Status == 3 || recordCol2Status == 3) {
                recordCol1Status = 3
                recordCol2Status = 3
            }
            if (ctCol1Status == 3 || ctCol2Status == 3) {
                ctCol1Status = 3
                ctCol2Status = 3
            }
            if (scCol1Status == 3 || scCol2Status == 3) {
                scCol1Status = 3
                scCol2Status = 3
            }

            if (ksjlCol1Status == 3 || ksjlCol2Status == 3) {
                ksjlCol1Status = 3
                ksjlCol2Status = 3
            }
            refreshResultViews(true)
        }
    }

    /**
     * Posts a message coded with messageSeq, then advances it; after onDestroy nothing is posted
     * and the counter stays put. With delay true the wait is 350 + nextInt(200) + delayMillis ms,
     * for example 350 to 549 ms with offset 0; with false the message is queued at once.
     */
    private fun postStatusMessage(delay: Boolean, delayMillis: Int) {
        if (handler != null) {
            val message = Message.obtain()
            message.what = messageSeq
            if (delay) {
                handler?.sendMessageDelayed(message, (100 + Random().nextInt(200) + 250 + delayMillis).toLong())
            } else {
                handler?.sendMessage(message)
            }
            messageSeq++
        }
    }

    /**
     * Updates the ct cell of the reported subject. Only a cell still at 1 changes, so duplicate or
     * late events are dropped. Any status other than Success counts as failure, and subjects other
     * than ONE and FOUR are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: SyncManager.WrongSyncEvent) {
        if (ctCol1Status == 1 && ONE.name == event.subject) {
            ctCol1Status = if (SyncManager.SyncStatus.Success == event.status) {
                2
            } else {
                3
            }
            unifyFailedStates()
        } else if (ctCol2Status == 1 && FOUR.name == event.subject) {
            ctCol2Status = if (SyncManager.SyncStatus.Success == event.status) {
                2
            } else {
                3
            }
            unifyFailedStates()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: SyncManager.StudyRecordSyncEvent) {
        if (recordCol1Status == 1 && ONE.name == event.subject) {
            recordCol1Status = if (SyncManager.SyncStatus.Success == event.status) {
                2
            } else {
                3
            }

            unifyFailedStates()
        } else if (recordCol2Status == 1 && FOUR.name == event.subject) {
            recordCol2Status = if (SyncManager.SyncStatus.Success == event.status) {
                2
            } else {
                3
            }

            unifyFailedStates()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: SyncManager.CollectSyncEvent) {
        if (scCol1Status == 1 && ONE.name == event.subject) {
            scCol1Status = if (SyncManager.SyncStatus.Success == event.status) {
                2
            } else {
                3
            }

            unifyFailedStates()
        } else if (scCol2Status == 1 && FOUR.name == event.subject) {
            scCol2Status = if (SyncManager.SyncStatus.Success == event.status) {
                2
            } else {
                3
            }

            unifyFailedStates()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: SyncManager.ExamRecordSyncEvent) {
        if (ksjlCol1Status == 1 && ONE.name == event.subject) {
            ksjlCol1Status = if (SyncManager.SyncStatus.Success == event.status) {
                2
            } else {
                3
            }

            unifyFailedStates()
        } else if (ksjlCol2Status == 1 && FOUR.name == event.subject) {
            ksjlCol2Status = if (SyncManager.SyncStatus.Success == event.status) {
                2
            } else {
                3
            }

            unifyFailedStates()
        }
    }


    /**
     * start passes the car type under "car_type", the key handleIntentExtras reads; initListeners
     * repeats the login check.
     */
    companion object {

        /**
         * 打开同步记录界面，未登录时跳转登录
         */
        fun start(context: Context, carType: CarType) {
            // The context must be an Activity, because this cast runs whenever the user is logged
            // out.
            if (!UserInfoDefault.isLoginFlg()) {
                LoginUtils.startLoginWithUrl(context as Activity)
                return
            }
            val intent = Intent(context, SyncRecordActivity::class.java)
            intent.putExtra("car_type", carType)
            context.startActivity(intent)
        }
    }
}
