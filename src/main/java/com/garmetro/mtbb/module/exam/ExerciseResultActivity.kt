/*
 * Shows the results screen after a practice session: accuracy, question count, elapsed time,
 * seconds per question, and the user's overall progress read from ExamDatabase. start packs the
 * session into an Intent bundle, and handleIntentExtras unpacks it into nullable fields that
 * initView reads. initView fills the views and appends entries to resultItems, the same list
 * object the adapter built in initListeners displays. initData wires the back button, a title bar
 * that fades in on scroll, full answer review, and a share flow that renders an image and then
 * shows a share dialog after a delay. A rating prompt is gated by shouldShowComment, and logged-in
 * users trigger SyncManager uploads.
 */
package com.garmetro.mtbb.module.exam

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.garmetro.mtbb.R
import com.garmetro.mtbb.base.BaseActivity
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.databinding.ActivityExerciseresultBinding
import com.garmetro.mtbb.module.exam.adapter.ExamResultItemAdapter
import com.garmetro.mtbb.module.exam.bean.ExamData
import com.garmetro.mtbb.module.exam.bean.ExamResultItemBean
import com.garmetro.mtbb.module.exam.bean.ExamType
import com.garmetro.ybshare.dialog.YBShareDialog
import app.config.AppConfig2
import app.exam.db.ExamDatabase
import app.util.SharedPrefs
import com.bumptech.glide.request.RequestOptions
import app.share.ShareConfig
import app.share.ShareItem
import share.platform.FullShareHandler
import shareimage.ShareImageBuilder
import statistics.SyncManager
import com.bumptech.glide.Glide
import util.DensityUtils
import app.util.HtmlUtils
import app.util.ImageLoader2
import app.util.MainHandler
import app.util.MarketRatingUtils
import app.util.StatusBarUtils
import app.util.DateUtils as TimeUtils
import java.io.File
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/**
 * 练习结果页
 */
class ExerciseResultActivity : BaseActivity<ActivityExerciseresultBinding>() {
    /**
     * Session data from the launching bundle; all of these stay null when no extras arrived, and
     * then initView skips all of its statistics.
     */
    private var examDataList: ArrayList<ExamData>? = null
    private var mCarType: CarType? = null
    private var mSubjectType: SubjectType? = null
    private var examType: ExamType? = null
    /**
     * Integer percent from 0 to 100; initView sets it, and both the rating check and the share
     * image read it.
     */
    private var rightRate = 0 //正确率
    /**
     * Scroll distance in pixels at which the title background becomes fully opaque; set in
     * initListeners.
     */
    private var scrollThreshold = 0
    private var useTime: Long? = 0L
    /**
     * Number of questions in this session; the local variable of the same name inside initView
     * holds the cumulative database count instead.
     */
    private var doneCount = 1 // 已做题数
    private var timeText = ""
    private var secondsPerQuestion =
        1 //每道题花了几秒

    // adapter for the result items
    private var adapter: ExamResultItemAdapter? = null
    /**
     * Appended to by initView; the adapter keeps a reference to this same list, so the entries
     * show without a new list being passed.
     */
    private val resultItems: ArrayList<ExamResultItemBean> = ArrayList()
    override fun initView() {
        //正确率
        if (mCarType != null && mSubjectType != null && examType != null && examDataList != null) {
            // Collects the wrong answers, marked with answerStatus -1; they are reused as the item
            // count and as the set handed to the wrong-answer review.
            val list = ArrayList<ExamData>()
            for (item in examDataList!!) {
                if (item.answerStatus == -1) {
                    list.add(item)
                }
            }

            // The result is truncated, not rounded. For example, 4 questions with 1 wrong gives (1
            // - 0.25) * 100 = 75.
            rightRate = if (list.size == 0) {   //没有错题 说明全对
                100
            } else
                ((1 - list.size * 1f / examDataList!!.size * 1.0f) * 100).toInt()
            //显示正确率
            mBinding.bar.setColor("#ffe100")
            mBinding.bar.setTextColor("#333333")
            mBinding.bar.setCurrentValues(rightRate)
            mBinding.bar.setTitle("正确率")
            doneCount = examDataList!!.size
            mBinding.tvCount.text = doneCount.toString()
            // useTime is in milliseconds. For example, 125000 ms gives minute 2 and second 5,
            // shown as "2′5", while 45000 ms gives "45′′".
            val minute = (useTime!! / 1000 / 60).toInt()
            val second = (useTime!! / 1000 % 60).toInt()
            timeText = if (minute == 0) {
                String.format("%d′′", second)
            } else {
                String.format("%d′%d", minute, second)
            }
            mBinding.tvTime.text = timeText
            //平均做题速度
            secondsPerQuestion = ((minute * 60 + second) / examDataList!!.size.toDouble())
                .roundToInt()
            if (secondsPerQuestion == 0) secondsPerQuestion = 1
            val speedText = "$secondsPerQuestion 秒/题"
            val ss1 = SpannableStringBuilder(speedText)
            // The last four characters are the space and the three-character unit, so "13 秒/题"
            // shrinks and greys characters 2 to 5, while the bold span covers only the digits.
            ss1.setSpan(
                RelativeSizeSpan(0.5f),
                speedText.length - 4,
                speedText.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            ss1.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                secondsPerQuestion.toString().length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            ss1.setSpan(
                ForegroundColorSpan(Color.parseColor("#999e98")),
                speedText.length - 4,
                speedText.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            mBinding.tvSpeed.text = ss1
            // The wrong-answer review entry is added only when there is at least one wrong answer;
            // the continue-practice entry is always added.
            if (list.size > 0) {
                resultItems.add(
                    ExamResultItemBean(
                        1,
                        "错题回顾",
                        "共 " + list.size + " 道"
                    )
                )
            }
            resultItems.add(
                ExamResultItemBean(
                    2,
                    "继续练习",
                    "去做题"
                )
            )


            // 显示个人累计刷题数量
            val doneCount = ExamDatabase
                .getInstance().countAnsweredBaseIds(mCarType!!, mSubjectType!!)
            val totalCount = ExamDatabase
                .getInstance().countExams(mCarType!!, mSubjectType!!)
            mBinding.tvUserDo.text = "累计答题 " + doneCount + " 题"
            mBinding.tvUserUndo.text = "剩余未做 " + (totalCount - doneCount) + " 题"
            var rate = 0.0
            // When the total is 0, rate stays 0. Any nonzero share under 1% is raised to 1. For
            // example, 3 of 1000 gives 0.3, which becomes 1 so the bar is visibly non-empty.
            if (totalCount != 0) {
                rate = doneCount * 100.0 / totalCount
                if (rate > 0 && rate < 1) {
                    rate = 1.0
                }
            }
            mBinding.progressBar.max = 100
            mBinding.progressBar.progress = rate.toInt()

            // 列表点击
            if (adapter != null) {
                adapter!!.setListener(object : ExamResultItemAdapter.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        // The values 1 and 2 match the first constructor argument of the two
                        // result item kinds; what value is passed depends on the adapter.
                        when (position) {
                            1 ->         //错题回顾
                                ExamActivity.launchWrongReview(
                                    list,
                                    mCarType!!,
                                    mSubjectType!!,
                                    this@ExerciseResultActivity
                                )

                            2 -> {
                                //做题
                                ExamActivity.launchSequentialPractice(
                                    mCarType!!,
                                    mSubjectType!!,
                                    this@ExerciseResultActivity
                                )
                                // Only the continue-practice branch closes this screen; the
                                // wrong-answer review leaves it on the back stack.
                                finish()
                            }
                        }
                    }
                })
            }

            //应用内好评引导
            if (shouldShowComment(rightRate)) {
                MarketRatingUtils.showCommentTip(this, "练习结果页")
            }
        }
        // Runs outside the null check above and dereferences the subject and vehicle type
        // directly.
        if (UserInfoDefault.isLoginFlg()) {
            SyncManager.uploadExamRecord(
                mSubjectType!!.name,
                mCarType!!.name,
                null
            )
            SyncManager.uploadStudyRecord(mSubjectType!!.name, mCarType!!.name)
            SyncManager.syncVipRecords(
                mSubjectType!!.name,
                mCarType!!.name
            )
        }
    }

    override fun initData() {
        mBinding.ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Title background opacity follows the scroll position linearly: 0 at the top, 1 from
        // scrollThreshold on, so halfway to the threshold gives 0.5.
        mBinding.scrollView
            .setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                if (mBinding.scrollView.scrollY == 0) {
                    mBinding.titleBg.alpha = 0f
                    return@OnScrollChangeListener
                }
                if (mBinding.scrollView.scrollY >= scrollThreshold) {
                    mBinding.titleBg.alpha = 1f
                } else {
                    val rate = (1f / scrollThreshold).toDouble()
                    mBinding.titleBg.alpha = (rate * mBinding.scrollView.scrollY).toFloat()
                }
            })
        mBinding.tvUserDo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                doneCount
            }
        })
        mBinding.tag1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Answer review needs the full session list and both types; if any is missing the
                // click does nothing.
                if (examDataList == null || mCarType == null || mSubjectType == null) {
                    return
                }
                //查看解析
                ExamActivity.launchReview(
                    "本次答题",
                    examDataList!!,
                    mCarType!!,
                    mSubjectType!!,
                    this@ExerciseResultActivity
                )
            }
        })
        // The share image is built from the current avatar drawable and the already formatted
        // count and time texts, so this relies on initView having filled those views.
        mBinding.flShare.setOnClickListener { // 生成分享图
            val shareHelper =
                ShareImageBuilder(this@ExerciseResultActivity)
            shareHelper.shareImage(
                mBinding.ivPhoto.drawable,
                rightRate.toFloat(),
                mBinding.tvCount.text.toString(),
                mBinding.tvTime.text.toString(),
                secondsPerQuestion, AppConfig2.getCarType()!!
            )

            //点击分享
            val avatarUrl = File(
                AppConfig2.imagePath,
                AppConfig2.shareImageName
            ).absolutePath
            val shareConfig = ShareConfig()
            shareConfig.shareText = "分享给好友"
            shareConfig.titleSlogan = "摩托本本"
            shareConfig.subtitle = "摩托本本"
            shareConfig.shareUrl = "https://app.example/share"
            shareConfig.imageUrl = avatarUrl
            shareConfig.useWechat = true
            shareConfig.useQzone = false
            shareConfig.showBanner = false
            // A mutable holder lets the save item's click handler, created before the dialog
            // exists, reach the dialog later to dismiss it.
            val dialog = Ref.ObjectRef<YBShareDialog?>()
            dialog.element = null
            val listItem: MutableList<ShareItem> = ArrayList()
            val saveItem = ShareItem("保存", R.drawable.ic_share_save,
                View.OnClickListener {
                    if (dialog.element != null) {
                        dialog.element!!.dismissWithAnimation()
                    }
                    // Saves a copy under a name made unique by the current millisecond time.
                    ImageLoader2.saveImage(
                        this@ExerciseResultActivity,
                        "file://$avatarUrl",
                        AppConfig2.imagePath,
                        "image_" + System.currentTimeMillis() + ".png"
                    )
                })
            listItem.add(saveItem)
            dialog.element = YBShareDialog(
                this@ExerciseResultActivity,
                FullShareHandler.getInstance(),
                shareConfig,
                listItem
            )
            // The dialog is shown 500 ms later on the main thread through the shared holder, not
            // immediately.
            MainHandler.runOnMainDelayed(ShowDialogRunnable(dialog), 500)
        }
    }

    override fun handleIntentExtras(extras: Bundle?) {
        // With no extras, useTime becomes 0 and every other session field becomes null. The casts
        // must match the types that start stored under the same keys.
        useTime = if (extras != null) extras.getLong(
            useTimeKey
        ) else 0
        examDataList =
            if (extras != null) extras.getSerializable(examDataKey) as ArrayList<ExamData>? else null
        mCarType =
            if (extras != null) extras.getSerializable(carTypeKey) as CarType? else null
        mSubjectType =
            if (extras != null) extras.getSerializable(subjectTypeKey) as SubjectType? else null
        examType =
            if (extras != null) extras.getSerializable(examTypeKey) as ExamType? else null
        // Makes the status bar transparent, then sizes the three spacer views to its height so
        // content sits below it.
        StatusBarUtils.setTransparentStatusBar(this)
        StatusBarUtils.setStatusBarDarkMode(this, true)
        mBinding.systembar.layoutParams.height = StatusBarUtils.getStatusBarHeight(this)
        mBinding.systembar2.layoutParams.height = StatusBarUtils.getStatusBarHeight(this)
        mBinding.systembar3.layoutParams.height = StatusBarUtils.getStatusBarHeight(this)
    }

    override fun initListeners() {
        var params = mBinding.titleBg.layoutParams
        // The title bar is 44 dp plus the status bar height; the fade threshold is set 14 dp
        // beyond that.
        params.height = (DensityUtils.dpToPx(this, 44)
                + StatusBarUtils.getStatusBarHeight(this))
        mBinding.titleBg.layoutParams = params
        scrollThreshold = (DensityUtils.dpToPx(this, 58) +
                StatusBarUtils.getStatusBarHeight(this))
        Glide.with(this)
            .load(UserInfoDefault.getPhoto())
            .apply(
                RequestOptions()
                    .circleCrop()
                    .placeholder(R.drawable.no_photo_3x)
                    .error(R.drawable.no_photo_3x)
            )
            .into(mBinding.ivPhoto)
        val nickName: String
        // A blank nickname is replaced with a default display name.
        nickName = if (HtmlUtils.isBlank(UserInfoDefault.getNickName()))
            "摩托学员"
        else
            UserInfoDefault.getNickName()
        mBinding.tvName.text = nickName

        // init adapter
        adapter =
            ExamResultItemAdapter(this, resultItems)
        mBinding.recyclerview.layoutManager = LinearLayoutManager(this)
        mBinding.recyclerview.adapter = adapter
    }

    /**
     * Returns true only if all of these hold: accuracy is at least 50, the per-version flag is not
     * "true", activation is at least one day old or its date is missing or unparseable, and the
     * last prompt date is missing or more than 20 days ago. This method only reads those markers
     * and never writes them. Any exception yields false.
     */
    fun shouldShowComment(rightRate: Int): Boolean {
        // 正确率低于50%，不弹
        if (rightRate < 50) return false
        try {
            // 每个版本展示一次
            val tip_show_str = ExamDatabase
                .getInstance()
                .getKvValue("app_inner_comment_tip_show_" + AppConfig2.versionCode, null)
            if ("true".equals(tip_show_str, ignoreCase = true)) return false

            // 激活不满一天的不弹
            val fifTime: Date? =
                TimeUtils.parseDateOrNull(
                    SharedPrefs.getString(this, "ACTIVATION_TIME"),
                    "yyyy-MM-dd"
                )
            val nowTime = Date()
            // A day difference below 1 under the "dd" unit of diffByUnit means the app was
            // activated today, so no prompt is shown.
            if (fifTime != null && TimeUtils.diffByUnit(
                    fifTime,
                    nowTime,
                    "dd"
                ) < 1
            ) return false

            // 上次弹出距离今天超过20天的弹
            val d1 = TimeUtils.parseDateOrNull(
                SharedPrefs.getString(this, "APP_INNER_COMMENT_TIP_SHOW_TIME"),
                "yyyy-MM-dd"
            )
            return d1 == null || TimeUtils.diffByUnit(
                d1,
                nowTime,
                "dd"
            ) > 20
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * These keys must stay identical between start and handleIntentExtras, because the bundle is
     * written with the first and read with the second.
     */
    companion object {
        private var useTimeKey = "EXTRA_USE_TIME"
        private var examDataKey = "EXTRA_EXAM_DATA"
        private var carTypeKey = "EXTRA_CAR_TYPE"
        private var subjectTypeKey = "EXTRA_SUBJECT_TYPE"
        private var examTypeKey = "EXTRA_EXAM_TYPE"

        /**
         * @param carType     车型
         * @param subjectType 科目
         * @param examType    类型(练习、模拟考试)
         */
        fun start(
            useTime: Long,
            examDataList: ArrayList<ExamData>,
            carType: CarType,  //车型
            subjectType: SubjectType,  //科目
            examType: ExamType,
            activity: Activity
        ) {
            // All five values go into one Bundle. The list and the enums must be Serializable for
            // putSerializable, so ExamData must be Serializable too.
            val intent = Intent(activity, ExerciseResultActivity::class.java)
            val bundle = Bundle()
            bundle.putLong(
                useTimeKey,
                useTime
            )
            bundle.putSerializable(
                examDataKey,
                examDataList
            )
            bundle.putSerializable(
                carTypeKey,
                carType
            )
            bundle.putSerializable(
                subjectTypeKey,
                subjectType
            )
            bundle.putSerializable(
                examTypeKey,
                examType
            )
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }
}
