/*
 * Shows the result of one finished exam: the score, the time taken, a title picked by score, and a
 * list of review rows that hand the wrong, all or unanswered questions to the exam screen
 * launcher. start packs the Examination and the car, subject and exam types into a Bundle, and
 * handleIntentExtras reads them back into fields. initListeners sizes the title bar and creates
 * the adapter, and initView relies on both, so initView needs the other two to have run first. A
 * share button builds a result image and opens a share dialog, and a store-rating tip may appear
 * after a passing score.
 */
package com.garmetro.mtbb.module.exam

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.garmetro.mtbb.R
import com.garmetro.mtbb.base.BaseActivity
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.databinding.ActivityExamresultBinding
import com.garmetro.mtbb.module.exam.adapter.ExamResultItemAdapter
import com.garmetro.mtbb.module.exam.bean.ExamData
import com.garmetro.mtbb.module.exam.bean.ExamResultItemBean
import com.garmetro.mtbb.module.exam.bean.ExamType
import com.garmetro.mtbb.module.exampage.bean.ExamRuleBean
import com.garmetro.mtbb.module.exampage.bean.Examination
import com.garmetro.ybshare.dialog.YBShareDialog
import app.config.AppConfig2
import app.exam.db.ExamDatabase
import java.io.File
import java.util.Date
import app.util.SharedPrefs
import app.share.ShareConfig
import app.share.ShareItem
import share.platform.FullShareHandler
import shareimage.ShareImageBuilder
import statistics.SyncManager
import app.util.DateUtils
import util.DensityUtils
import app.util.HtmlUtils
import app.util.ImageLoader2
import app.util.MainHandler
import app.util.MarketRatingUtils
import app.util.StatusBarUtils

class ExamResultActivity : BaseActivity<ActivityExamresultBinding>() {
    private var carType: CarType? = null
    private var subjectType: SubjectType? = null
    private var examType: ExamType? = null
    private var examination: Examination? = null

    /**
     * Score of this exam, taken from examPoint in initView; the same number is drawn on the share
     * image.
     */
    private var examScore = 0
    /**
     * Pass mark from the stored exam rule; it stays 0 if no rule is found for this car and
     * subject.
     */
    private var passScore = 0
    /**
     * Scroll distance in pixels at which the title background becomes fully opaque; initListeners
     * sets it to 58 dp plus the status bar height.
     */
    private var scrollThreshold = 0

    private var resultAdapter: ExamResultItemAdapter? = null
    /**
     * Rows for the review list. initListeners hands this same list to the adapter and initView
     * appends to it, so both work on one instance.
     */
    private val resultItems = ArrayList<ExamResultItemBean>()

    override fun initView() {
        // The result display needs all four values from the intent and a stored rule. If any is
        // missing, the page keeps its layout defaults and only the sync step below can run.
        if (carType != null && subjectType != null && examType != null && examination != null) {
            val examRuleBean = ExamDatabase.getInstance().findExamRule(carType!!, subjectType!!)
            if (examRuleBean != null && examRuleBean.rule != null) {
                val rule: ExamRuleBean.RuleBean = examRuleBean.rule
                passScore = rule.pass
                examScore = examination!!.examPoint
                mBinding.bar.setColor("#ffe100")
                mBinding.bar.setTextColor("#333333")
                mBinding.bar.setCurrentValues(examScore)
                mBinding.bar.setTitle("考试成绩")

                // Duration is end minus begin in whole seconds, split into minutes and leftover
                // seconds. For example, 125000 ms gives 125 s, which is minutes 2 and seconds 5,
                // shown as 2'5; 45 s gives minutes 0 and is shown as 45''.
                val startMillis: Long = examination!!.beginDT.time
                val endMillis: Long = examination!!.endDT.time
                val durationSec = (endMillis - startMillis) / 1000
                val minutes = (durationSec / 60).toInt()
                val seconds = (durationSec - minutes * 60).toInt()
                if (minutes == 0) {
                    mBinding.tvTime.text = String.format("%d''", seconds)
                } else {
                    mBinding.tvTime.text = String.format("%d'%d", minutes, seconds)
                }

                // The title is chosen by tests in this order: exactly full, then at or above pass
                // but below full, then below 80% of full, otherwise the fourth title. With full
                // 100 and pass 90, scores of 100, 95, 79 and 85 get the four titles in that order.
                val fullScore = rule.full
                if (examScore == fullScore) {
                    mBinding.tvCh.text = "驾考车神"
                } else if (examScore < fullScore && examScore >= rule.pass) {
                    mBinding.tvCh.text = "驾考之王"
                } else if (examScore < fullScore * 0.8) {
                    mBinding.tvCh.text = "马路杀手"
                } else {
                    mBinding.tvCh.text = "观摩司机"
                }

                // The three comma lists are read at the same index as examID, so userDa and examDa
                // must have at least as many entries as examID or indexing throws. An empty entry,
                // such as the middle one in "A,,C", counts as unanswered.
                val examIds = examination!!.examID.split(",")
                val examResults = examination!!.examDa.split(",")
                val userAnswers = examination!!.userDa.split(",")
                val wrongQuestions = ArrayList<ExamData>()
                val unansweredQuestions = ArrayList<ExamData>()
                val allQuestions = ArrayList<ExamData>()
                val totalQuestions = examIds.size
                for (index in 0 until totalQuestions) {
                    val item = ExamData()
                    item.baseId = examIds[index]
                    // True/false answers are stored as R and W. For display, the user's choice
                    // becomes option A or B, and the correct answer becomes the word for correct
                    // or wrong.
                    item.userDa = userAnswers[index]
                    if (item.userDa == "R") {
                        item.userDa = "A"
                    } else if (item.userDa == "W") {
                        item.userDa = "B"
                    }
                    item.da = examResults[index]
                    if (item.da == "R") {
                        item.da = "正确"
                    } else if (item.da == "W") {
                        item.da = "错误"
                    }
                    allQuestions.add(item)
                    // Classification compares the raw split strings, not the remapped display
                    // values, so R against R still counts as correct. answerStatus is -1 for
                    // wrong, 1 for right and 0 for empty, and only wrong and empty items also go
                    // into their own lists.
                    if (!TextUtils.isEmpty(userAnswers[index]) && !TextUtils.equals(
                            userAnswers[index],
                            examResults[index]
                        )
                    ) {
                        item.answerStatus = -1
                        wrongQuestions.add(item)
                    } else if (!TextUtils.isEmpty(userAnswers[index]) && TextUtils.equals(
                            userAnswers[index],
                            examResults[index]
                        )
                    ) {
                        item.answerStatus = 1
                    } else {
                        unansweredQuestions.add(item)
                        item.answerStatus = 0
                    }
                }

                // The wrong-question row (1) and the unanswered row (3) appear only when their
                // lists are non-empty. The full-paper row (2) is always added, so the list has one
                // to three rows.
                if (wrongQuestions.size != 0) {
                    resultItems.add(
                        ExamResultItemBean(
                            1,
                            "错题回顾",
                            "共 " + wrongQuestions.size + " 道"
                        )
                    )
                }
                resultItems.add(
                    ExamResultItemBean(
                        2,
                        "试卷回顾",
                        "去回顾"
                    )
                )
                if (!unansweredQuestions.isEmpty()) {
                    resultItems.add(
                        ExamResultItemBean(
                            3,
                            "未做题",
                            "共 " + unansweredQuestions.size + " 道"
                        )
                    )
                }
                // resultAdapter is created in initListeners and dereferenced with !!, so it must
                // exist by now. The branches match the numbers 1, 2 and 3 given as each row's
                // first argument, and each passes the list captured above to the exam screen
                // launcher.
                resultAdapter!!.setListener(object : ExamResultItemAdapter.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        when (position) {
                            3 -> ExamActivity.launcher.launchReview(
                                "看未做题",
                                unansweredQuestions,
                                carType!!,
                                subjectType!!,
                                this@ExamResultActivity
                            )

                            2 -> ExamActivity.launcher.launchReview(
                                "试卷回顾",
                                allQuestions,
                                carType!!,
                                subjectType!!,
                                this@ExamResultActivity
                            )

                            1 -> ExamActivity.launcher.launchWrongReview(
                                wrongQuestions,
                                carType!!,
                                subjectType!!,
                                this@ExamResultActivity
                            )
                        }
                    }
                })

                // Whether the rating tip appears depends on the score, earlier tips, the
                // activation date and the record count, all checked in shouldShowCommentTip.
                if (shouldShowCommentTip(passScore)) {
                    MarketRatingUtils.showCommentTip(this, "考试结果页")
                }
            }
        }

        // Sync runs for logged-in users whether or not a rule was found, sending the subject and
        // car type names. It sits outside the null check above, yet it still needs subjectType and
        // carType to be set.
        if (UserInfoDefault.isLoginFlg()) {
            val subjectName = subjectType!!.name
            val carTypeName = carType!!.name
            SyncManager.uploadExamRecord(subjectName, carTypeName, null)
            SyncManager.uploadStudyRecord(subjectName, carTypeName)
            SyncManager.uploadWrongItem(subjectName, carTypeName)
        }
    }

    override fun initData() {
        // The back arrow and onBackPressed both go through finishPage.
        mBinding.ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finishPage()
            }
        })
        mBinding.scrollView.setOnScrollChangeListener(object :
            NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Alpha rises linearly from 0 at the top to 1 at scrollThreshold. For example, a
                // threshold of 200 px and a scrollY of 50 give 1/200 × 50 = 0.25, and any scrollY
                // from 200 up stays at 1.
                if (mBinding.scrollView.scrollY == 0) {
                    mBinding.titleBg.setAlpha(0f)
                } else {
                    if (mBinding.scrollView.scrollY >= scrollThreshold) {
                        mBinding.titleBg.setAlpha(1f)
                    } else {
                        val ratio: Double = (1.0f / scrollThreshold).toDouble()
                        mBinding.titleBg.setAlpha((ratio * mBinding.scrollView.scrollY).toFloat())
                    }
                }
            }
        })
                mBinding.flShare.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The share image is filled from what the page already shows: the avatar
                        // drawable, the score, the formatted time and title texts, and the
                        // configured car type, which must not be null.
                        val bodyView = ShareImageBuilder(this@ExamResultActivity)
                        bodyView.setData(
                            mBinding.ivPhoto.drawable,
                            examScore.toFloat(),
                            mBinding.tvTime.text.toString(),
                            mBinding.tvCh.text.toString(),
                            AppConfig2.getCarType()!!
                        )
                        // The share config and the save action both point at this one path under
                        // the app image folder.
                        val localSavePath: String =
                            File(AppConfig2.imagePath, AppConfig2.shareImageName)
                                .getAbsolutePath()

                        val iconList = ArrayList<Int?>()
                        val iconNameList = ArrayList<String?>()
                        iconList.add(R.drawable.ic_share_save)
                        iconNameList.add("保存")

                        val config = ShareConfig()
                        config.shareText = "分享给好友"
                        config.titleSlogan = "摩托本本"
                        config.subtitle = "摩托本本"
                        config.shareUrl = "https://share.example/chba"
                        config.imageUrl = localSavePath
                        config.useWechat = true
                        config.useQzone = false
                        config.showBanner = false

                        // dialog is declared before the save item so that the item's click handler
                        // can close it. It is assigned only after the item list is built, which is
                        // why the handler uses a safe call.
                        var dialog: YBShareDialog? = null
                        val shareDialog = ArrayList<ShareItem>()
                        shareDialog.add(
                            ShareItem(
                                "保存",
                                R.drawable.ic_share_save,
                                object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        dialog?.dismissWithAnimation()
                                        // Saving copies the file at localSavePath into the image
                                        // folder under a new name, image_ followed by the current
                                        // millis and .png, so each save makes a separate file.
                                        ImageLoader2.saveImage(
                                            this@ExamResultActivity,
                                            "file://$localSavePath",
                                            AppConfig2.imagePath,
                                            "image_" + System.currentTimeMillis() + ".png"
                                        )
                                    }
                                })
                        )
                        dialog = YBShareDialog(
                            this@ExamResultActivity,
                            FullShareHandler.getInstance(),
                            config,
                            shareDialog
                        )
                        // The dialog is shown on the main thread after 500 ms; by then dialog has
                        // been assigned just above.
                        MainHandler.runOnMainDelayed(Runnable { dialog?.show() }, 500L)
                    }
                })
    }

    /**
     * Reads back the four values that start puts into the Bundle; with a null Bundle every field
     * stays null. It also touches mBinding, so the binding must exist before this is called.
     */
    override fun handleIntentExtras(extras: Bundle?) {
        if (extras != null) {
            extras.getLong(useTimeExtra)
        }
        extras?.getSerializable(examDataExtra) as ArrayList<ExamData?>?
        this.carType = extras?.getSerializable(carTypeExtra) as CarType?
        this.subjectType = extras?.getSerializable(subjectTypeExtra) as SubjectType?
        this.examType = extras?.getSerializable(examTypeExtra) as ExamType?
        this.examination = extras?.getSerializable(examInfoExtra) as Examination?
        StatusBarUtils.setTransparent(this)
        StatusBarUtils.setLightMode(this, true)
        // Each of the three spacer views takes the status bar height in pixels, matching the
        // transparent status bar set just above.
        mBinding.systembar.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(this)
        mBinding.systembar2.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(this)
        mBinding.systembar3.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(this)
    }

    /**
     * Sizes the title background to 44 dp plus the status bar and sets scrollThreshold for the
     * fade in initData. It then loads the user's avatar and name and creates the review adapter
     * that initView fills.
     */
    override fun initListeners() {
        var layoutParams = mBinding.titleBg.getLayoutParams()
        layoutParams.height = DensityUtils.dp2px(this, 44) + StatusBarUtils.getStatusBarHeight(this)
        mBinding.titleBg.setLayoutParams(layoutParams)
        scrollThreshold =
            DensityUtils.dp2px(this, 58) + StatusBarUtils.getStatusBarHeight(this)

        // The avatar is loaded with Glide as a circle, with the default avatar shown while loading
        // and on error.
        com.bumptech.glide.Glide.with(this).load(UserInfoDefault.getPhoto())
            .apply(
                com.bumptech.glide.request.RequestOptions().circleCrop().placeholder(R.drawable.ic_avatar_default)
                    .error(R.drawable.ic_avatar_default)
            )
            .into(mBinding.ivPhoto)
        // A blank nickname falls back to a fixed learner label.
        var nickName = UserInfoDefault.getNickName()
        if (HtmlUtils.isBlank(nickName)) {
            nickName = "摩托学员"
        }
        mBinding.tvName.setText(nickName)

        resultAdapter = ExamResultItemAdapter(this, resultItems)
        mBinding.recyclerview.setLayoutManager(LinearLayoutManager(this))
        mBinding.recyclerview.setAdapter(resultAdapter)
    }

    override fun onBackPressed() {
        finishPage()
    }

    /**
     * Returns true only if every check passes: a score of at least passScore, no "true" flag
     * stored for this versionCode, activation at least one day ago, the last tip more than 20 days
     * ago, and more than 5 exam records. A date that parses to null skips its check, and any
     * exception, including a null examination, gives false. For example, a last tip 21 days ago
     * with 6 records passes, while 20 days ago does not.
     */
    private fun shouldShowCommentTip(passScore: Int): Boolean {
        try {
            if (examination!!.getExamPoint() < passScore) {
                return false
            }
            val commentShow = ExamDatabase.getInstance()
                .getKvValue("app_inner_comment_tip_show_" + AppConfig2.versionCode, null)
            // The flag key includes versionCode, so a flag stored under one version does not hide
            // the tip in another; the comparison ignores case.
            if ("true".equals(commentShow, true)) {
                return false
            }

            /**
             * 激活当日不提示
             */
            val now = Date()
            val activationDate = DateUtils.parseDate(
                SharedPrefs.getString(this, "ACTIVATION_TIME"),
                "yyyy-MM-dd"
            )
            if (activationDate != null) {
                val time = DateUtils.diffByUnit(activationDate, now, "dd")
                if (time < 1) {
                    return false
                }
            }

            /**
             * 20 天内不再提示
             */
            val tipShowDate = DateUtils.parseDate(
                SharedPrefs.getString(this, "APP_INNER_COMMENT_TIP_SHOW_TIME"),
                "yyyy-MM-dd"
            )
            if (tipShowDate != null) {
                val time = DateUtils.diffByUnit(tipShowDate, now, "dd")
                if (time <= 20) {
                    return false
                }
            }

            /**
             * 记录数超过 5 条时才提示
             */
            val recordCount = ExamDatabase.getInstance().countKsRecords()
            val hasEnoughRecords = recordCount > 5
            return hasEnoughRecords
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    private fun finishPage() {
        finish()
    }

    /**
     * Bundle keys shared by start and handleIntentExtras. start fills only the exam info and the
     * three type keys, so it never sets the use-time and exam-data keys.
     */
    companion object {
        var useTimeExtra: String = "EXTRA_USE_TIME"
        var examDataExtra: String = "EXTRA_EXAM_DATA"

        var carTypeExtra: String = "EXTRA_CAR_TYPE"
        var subjectTypeExtra: String = "EXTRA_SUBJECT_TYPE"
        var examTypeExtra: String = "EXTRA_EXAM_TYPE"
        var examInfoExtra: String = "EXTRA_EXAM_INFO"

        /**
         * Opens the result page from activity, passing the exam and its three types as
         * Serializable extras under the keys above.
         */
        fun start(
            examination: Examination,
            carType: CarType,
            subjectType: SubjectType,
            examType: ExamType,
            activity: Activity
        ) {
            val intent = Intent(activity, ExamResultActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(examInfoExtra, examination)
            bundle.putSerializable(carTypeExtra, carType)
            bundle.putSerializable(subjectTypeExtra, subjectType)
            bundle.putSerializable(examTypeExtra, examType)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }
}
