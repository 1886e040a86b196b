/*
 * Runs a timed mock driving-theory exam. It loads the question list for the chosen subject and car
 * type and shows one question at a time in MockExamView, with a MockCardView grid for jumping
 * between questions. Each answer is graded in the AnswerCallBack set up in initData, which updates
 * the counters, the score, the wrong-id list and the per-question map that submitExamResult later
 * turns into a saved Examination and a signed upload. A Timer posts a message each second to a
 * Handler that runs tick, and mState (1000 running, 1001 released) gates those ticks across
 * onStop, onResume and the end of the exam. Every path that ends the exam reaches
 * showClosedDialog: time up, submit, leaving, or too many errors followed by submit. Only one
 * MockExamDialog is held in durationDialog, so each dialog method dismisses the previous one
 * before showing its own.
 */
package com.garmetro.mtbb.module.mockexam.ui.activity

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garmetro.mtbb.R
import app.config.AppConfig2
import app.exam.db.ExamDatabase
import app.http.ApiHelper
import app.http.CommonObserver
import app.util.CryptoUtils
import util.DensityUtils
import app.util.ImageLoader
import app.util.SharedPrefs
import com.garmetro.mtbb.base.BaseActivity
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.databinding.ActivityMockExamBinding
import exam.ExamConfig2
import com.garmetro.mtbb.module.exam.bean.ExamData
import com.garmetro.mtbb.module.exampage.bean.Examination
import com.garmetro.mtbb.module.mockexam.ui.dialog.MockExamDialog
import com.garmetro.mtbb.module.mockexam.ui.dialog.MockExamImageDialog
import com.garmetro.mtbb.module.mockexam.ui.dialog.MockExamReviewDialog
import com.garmetro.mtbb.module.mockexam.ui.widget.MockCardView
import com.garmetro.mtbb.module.mockexam.ui.widget.MockExamView
import statistics.SyncManager
import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import com.google.gson.JsonObject
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.internal.CustomAdapt
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.Glide

/**
 * Implements CustomAdapt so AutoSize sizes layouts with the design values returned below; each
 * dialog method cancels that adaptation before building its dialog.
 */
class MockExamActivity : BaseActivity<ActivityMockExamBinding>(), CustomAdapt {

    /**
     * Set when the exam is closed, so onResume no longer puts mState back to the running value.
     */
    private var isFinished: Boolean = false
    private var timerTask: TimerTask? = null
    private var timer: Timer? = null
    private var handler: Handler? = null
    /**
     * Exam state read by the timer thread. 1000 lets ticks through, while mReleased (1001) blocks
     * them after onStop or once the exam is closed.
     */
    private var mState = 1000
    private val mReleased = 1001
    private var minute: String? = null
    private var second: String? = null
    /**
     * Maps each graded question's baseId to the answer it was graded with. A key here means the
     * question is already graded, and freshData redraws that answer when the question is shown
     * again.
     */
    private val answerMap: HashMap<String, String> = HashMap()
    /**
     * Graded ExamData by baseId, carrying answerStatus (1 right, -1 wrong) and tempUserDa for
     * submitExamResult.
     */
    private val datas: HashMap<String, ExamData> = HashMap()
    private var examList: ArrayList<ExamData> = ArrayList()
    /**
     * Position in examList of the question on screen; every navigation path changes it and then
     * calls freshData.
     */
    private var index: Int = 0
    /**
     * Card grid column count: examList.size / 10 with integer division. So 100 questions give 10
     * columns for the 10 rows set in initView, while 95 give 9.
     */
    private var pageCount: Int = 0
    private var videoUri: Uri? = null
    private var correct = 0
    private var bad = 0
    private var score = 0
    /**
     * Running total of fen points from wrong answers, compared with maxErrors. It is set to -1
     * once that limit is passed, so it stops growing and the limit check does not fire again.
     */
    private var anum: Int = 0
    /**
     * True while a review dialog is open or the exam is being ended; while it is set, a wrong
     * answer does not open another review dialog.
     */
    private var isBreak: Boolean = false
    private var finishDialog: MockExamReviewDialog? = null
    private var durationDialog: MockExamDialog? = null
    /**
     * Cleared when the submit button is pressed, which turns off the error-limit check in the
     * answer callback.
     */
    private var isVerify: Boolean = true
    /**
     * Comma-terminated list of wrongly answered baseIds, such as "11,12,"; showClosedDialog trims
     * the last comma before storing it.
     */
    private var ids: String = ""
    /**
     * Remaining seconds counted down by tick; -1 means not yet set, so startTimer fills it.
     */
    private var duration: Int = -1
    private var kc: String = "01"
    private var name: String = ""
    private var subjectType: SubjectType = AppConfig2.getSubjectType()
    private var carType: CarType = AppConfig2.getCarType()
    private var dataHelper: ExamConfig2? = null

    /**
     * Player for .mp4 questions; released and nulled whenever the shown question has no video.
     */
    private var mediaPlayer: MediaPlayer? = null

    private lateinit var tvKC: TextView
    private lateinit var iv_avatar: ImageView
    private lateinit var tvName: TextView
    private lateinit var tvSex: TextView
    private lateinit var tvSubjectType: TextView
    private lateinit var tvCarType: TextView
    private lateinit var tvTime: TextView
    private lateinit var ivBack: ImageView
    private lateinit var mockExamView: MockExamView
    private lateinit var btnPrev: Button
    private lateinit var btnNext: Button
    private lateinit var btnSubmit: Button
    private lateinit var textTips: TextView
    private lateinit var imageView: ImageView
    private lateinit var videoView: SurfaceView
    private lateinit var mockCardView: MockCardView

    /**
     * Pairs with isBaseOnWidth. When the height is 0, or width/height is below 0.75 (a 1080x2340
     * screen gives about 0.46), the design size is 375 minus screenOffset. Otherwise (1536x2048
     * gives exactly 0.75) it is 667.
     */
    override fun getSizeInDp(): Float {
        return if (AppConfig2.screenHeight == 0 || AppConfig2.screenWidth.toDouble() / AppConfig2.screenHeight < 0.75)
            (375 - AppConfig2.screenOffset).toFloat()
        else
            667f
    }

    /**
     * True only for screens at least 0.75 as wide as they are tall, the same split getSizeInDp
     * uses.
     */
    override fun isBaseOnWidth(): Boolean {
        return AppConfig2.screenHeight != 0 && AppConfig2.screenWidth.toDouble() / AppConfig2.screenHeight >= 0.75
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature has to be requested before any content is set, so this call comes
        // before super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
    }

    /**
     * Switches to fullscreen on a black background and reads the exam-hall number, name, subject
     * and car type from the intent. The two serializable extras must be present, since they are
     * cast to non-null types. A missing string extra becomes the text "null" through toString.
     */
    override fun handleIntentExtras(extras: Bundle?) {
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        this.window.decorView.setBackgroundColor(Color.parseColor("#000000"))
        this.kc = this.intent.getStringExtra(MockExamActivity.KC_EXTRA_KEY).toString()
        this.name = this.intent.getStringExtra(MockExamActivity.NAME_EXTRA_KEY).toString()
        this.subjectType =
            this.intent.getSerializableExtra(MockExamActivity.SUBJECT_TYPE_EXTRA_KEY) as SubjectType
        this.carType = this.intent.getSerializableExtra(MockExamActivity.CAR_TYPE_EXTRA_KEY) as CarType
        this.dataHelper = ExamConfig2(this, this.subjectType, this.carType)
        this.examList = this.dataHelper!!.examData ?: ArrayList()
        // For example, 100 loaded questions give a pageCount of 10.
        this.pageCount = this.examList.size / 10
    }

    /**
     * Reloads the question list and fills the candidate header; the avatar falls back to the
     * default head image on load failure. It then builds the card grid, highlights item 0, starts
     * the countdown and shows the first question.
     */
    override fun initView() {
        this.dataHelper = ExamConfig2(this, this.subjectType, this.carType)
        this.examList = this.dataHelper!!.examData ?: ArrayList()
        this.pageCount = this.examList.size / 10
        this.tvKC.text = "第 $kc 考台"
        Glide.with(this)
            .load(UserInfoDefault.getPhoto())
            .apply(RequestOptions().circleCrop().placeholder(R.drawable.face_male_head).error(R.drawable.face_male_head))
            .into(iv_avatar)
        this.tvName.text = "姓名：" + name
        val sex = UserInfoDefault.getSex()
        this.tvSex.text = "性别：" + sex
        this.tvSubjectType.text = "科目：" + subjectType.chineseName
        this.tvCarType.text = "车型：" + carType.chineseName
        this.mockCardView.setColumn(this.pageCount)
        this.mockCardView.setRow(10)
        this.mockCardView.createItems()
        // Marks the first card as the current item before any answer exists.
        this.mockCardView.setItemStatus(0, "", 0)
        startTimer()
        freshData()
    }

    override fun initData() {
        // Tapping a card first grades the current question if it has no recorded answer, so moving
        // away locks in whatever option is selected.
        this.mockCardView.setOnItemClickListener(object : MockCardView.OnGroupItemClickListener {
            override fun onGroupItemClick(position: Int) {
                val id = examList[index]!!.baseId
                if (!answerMap.containsKey(id)) {
                    checkAnswer()
                }
                index = position
                freshData()
                mockCardView.setItemStatus(index, "", 0)
            }
        })


        this.ivBack.setOnClickListener(View.OnClickListener { this.onBackPressed() })

        // Grades an unanswered current question before leaving it. At index 0 the index stays put
        // and only the card highlight is refreshed.
        this.btnPrev.setOnClickListener(View.OnClickListener {
            val id = examList[index]!!.baseId
            if (!answerMap.containsKey(id)) {
                checkAnswer()
            }

            if (index > 0) {
                index--
                freshData()
            }
            mockCardView.setItemStatus(index, "", 0)
        })

        // Same grading step as the previous button, then moves forward; freshData makes this
        // button unclickable on the last question.
        this.btnNext.setOnClickListener(View.OnClickListener {
            val id = examList[index]!!.baseId
            if (!answerMap.containsKey(id)) {
                checkAnswer()
            }

            if (index < examList.size) {
                index++
                freshData()
            }
            mockCardView.setItemStatus(index, "", 0)
        })

        this.mockExamView.setAnswerCallBack(object : MockExamView.AnswerCallBack {

            // Called when an option is picked but not yet graded, so the card shows the tentative
            // answer.
            override fun onOptionSelected(qZh: ExamData, da: String, isRight: Boolean) {
                mockCardView.setResultAnswer(index, da, true, mockExamView.getExamType())
                mockCardView.setItemStatus(index, da, mockExamView.getExamType())
            }

            // Grades one question. A right answer adds its fen to score; a wrong one adds fen to
            // anum, records the question in the local database, uploads it as a wrong item when
            // logged in, and appends its baseId to ids. The answer is then stored on the question,
            // saved to the database and kept in datas.
            override fun onAnswerChecked(qZh: ExamData, da: String, isRight: Boolean) {
                answerMap[qZh.baseId] = da
                mockCardView.setResultAnswer(index, da, isRight, mockExamView.getExamType())
                // A null fen counts as 0 points.
                val fen = if (null != examList[index]?.fen) {
                    examList[index]?.fen!!.toInt()
                } else {
                    0
                }
                if (isRight) {
                    qZh.answerStatus = 1
                    correct++
                    if (null != examList[index]?.fen) {
                        score += fen
                    }
                } else {
                    qZh.answerStatus = -1
                    bad++
                    if (anum != -1) {
                        anum += fen
                    }
                    ExamDatabase.getInstance().recordAnswer(carType, subjectType, qZh)
                    if (UserInfoDefault.isLoginFlg()) {
                        SyncManager.uploadWrongItem(
                            dataHelper!!.subjectType!!.name,
                            carType.name,
                            qZh.baseId!!,
                            qZh.sortId!!,
                            "a"
                        )
                    }
                    ids += qZh.baseId.toString() + ","
                }
                qZh.userDa = da
                ExamDatabase.getInstance().updateQuestion(carType, subjectType, qZh)
                // For true/false questions (tx 1), option A is stored as 正确 and any other option
                // as 错误; other types keep the option letters.
                qZh.tempUserDa = if (qZh.tx == 1) {
                    if ("A".equals(da, ignoreCase = true)) "正确" else "错误"
                } else {
                    da
                }
                datas[qZh.baseId] = qZh
                // Example: with maxErrors 10 and wrong answers worth 2 points each, the sixth
                // wrong answer makes anum 12. That exceeds 10, so the failure dialog opens.
                if (isVerify) {
                    val limitBad = dataHelper!!.maxErrors
                    if (limitBad!!.toInt() < anum) {
                        isBreak = true
                        anum = -1
                        showClosedDlg()
                    }
                }
                // A wrong answer opens the review dialog only when no other dialog has set
                // isBreak.
                if (!isRight && !isBreak) {
                    showFinishDlg(this@MockExamActivity, index, qZh, qZh.tempUserDa, 10)
                }
                if (!isRight) {
                    ExamDatabase.getInstance().recordAnswer(carType, subjectType, qZh)
                }
            }
        })

        // Turns off the error-limit check for later answers and grades the current question if
        // needed. It then asks for confirmation, showing the right, wrong and unanswered counts
        // (size minus right minus wrong).
        this.btnSubmit.setOnClickListener(View.OnClickListener {
            isVerify = false
            isBreak = true
            val id = examList[index]!!.baseId
            if (!answerMap.containsKey(id)) {
                checkAnswer()
                freshData()
            }
            val msg =
                "\n               操作提示：\n               您当前考试答对" + correct + "题，答错" + bad + "题，" + "未答" + (examList.size - correct - bad) + "题\n               1、点击【确认交卷】将提交考试成绩，结束考试！\n               2、点击【继续考试】将关闭窗口，继续考试！\n               "
            durationDialog?.dismiss()
            durationDialog = null
            // AutoSize adaptation is cancelled before the dialog is built, so the dialog is not
            // measured with the adapted density.
            AutoSize.cancelAdapt(this)
            val timeupDialog =
                MockExamDialog(this, "考试确认窗口", msg.trimIndent(), "确认交卷", "继续考试", 0)
            this.durationDialog = timeupDialog
            timeupDialog.setListener(object : MockExamDialog.ButtonListener {
                override fun onConfirm(dialog: MockExamDialog) {
                    dialog.dismiss()
                    showClosedDialog()
                }

                // Continuing the exam clears isBreak and runs the error-limit check here, since
                // isVerify no longer lets the answer callback run it.
                override fun onCancel(dialog: MockExamDialog) {
                    dialog.dismiss()
                    isBreak = false
                    val limitBad = dataHelper!!.maxErrors
                    if (limitBad!!.toInt() < anum) {
                        isBreak = true
                        anum = -1
                        showClosedDlg()
                    }
                }
            })
            this.durationDialog?.show()
        })
    }

    /**
     * Binds the lateinit view fields; they must be set before initView or any listener touches
     * them.
     */
    override fun initListeners() {
        this.tvKC = findViewById(R.id.tvKC)
        this.iv_avatar = findViewById(R.id.iv_avatar)
        this.tvName = findViewById(R.id.tvName)
        this.tvSex = findViewById(R.id.tvSex)
        this.tvSubjectType = findViewById(R.id.tvSubjectType)
        this.tvCarType = findViewById(R.id.tvCarType)
        this.tvTime = findViewById(R.id.tvTime)
        this.ivBack = findViewById(R.id.ivBack)
        this.mockExamView = findViewById(R.id.mockExamView)
        this.btnPrev = findViewById(R.id.btnPrev)
        this.btnNext = findViewById(R.id.btnNext)
        this.textTips = findViewById(R.id.textTips)
        this.imageView = findViewById(R.id.imageView)
        this.videoView = findViewById(R.id.videoView)
        this.btnSubmit = findViewById(R.id.btnSubmit)
        this.mockCardView = findViewById(R.id.mockCardView)
    }

    fun onClick(view: View?) {

    }

    override fun onBackPressed() {
        this.showDuratonDlg()
    }

    /**
     * Read from the timer thread to decide whether to post a tick.
     */
    fun getExamState(): Int {
        return mState
    }

    /**
     * Used before leaving a question whose baseId is not yet in answerMap, passing MockExamView's
     * selected option to its own check.
     */
    private fun checkAnswer() {
        mockExamView.checkAnswer(mockExamView.selectOption)
    }


    /**
     * Shown when tick reaches 0. It clears both dialogs and offers only a submit button, which
     * grades the current question if needed and closes the exam.
     */
    private fun showTimeupDlg() {
        durationDialog?.dismiss()
        durationDialog = null
        finishDialog?.dismiss()
        finishDialog = null
        AutoSize.cancelAdapt(this)
        val timeupDialog =
            MockExamDialog(this, "考试确认窗口", "操作提示：\n考试时间结束，请点击【确认交卷】，将提交考试成绩，结束考试！", "确认交卷", "", 0)
        this.durationDialog = timeupDialog
        timeupDialog.setListener(object : MockExamDialog.ButtonListener {
            override fun onConfirm(dialog: MockExamDialog) {
                isBreak = true
                val id = examList[index]!!.baseId
                if (!answerMap.containsKey(id)) {
                    checkAnswer()
                    freshData()
                }
                dialog.dismiss()
                showClosedDialog()
            }

            override fun onCancel(dialog: MockExamDialog?) {

            }
        })
        this.durationDialog!!.show()
    }

    /**
     * Shown when wrong-answer points exceed maxErrors. It reports the wrong count and lets the
     * user either submit or keep going; keeping going clears isBreak.
     */
    private fun showClosedDlg() {
        val msg =
            "\n               很遗憾！您已经做错了" + bad + "题！\n               您本次考试成绩不合格！\n               祝您下次考试成功！\n               "
        durationDialog?.dismiss()
        durationDialog = null
        AutoSize.cancelAdapt(this)
        val breakDialog = MockExamDialog(
            this,
            "信息提示",
            msg.trimIndent(),
            "确认交卷",
            "继续考试",
            0
        )
        this.durationDialog = breakDialog
        breakDialog.setListener(object : MockExamDialog.ButtonListener {
            override fun onConfirm(dialog: MockExamDialog) {
                dialog.dismiss()
                showClosedDialog()
            }

            override fun onCancel(dialog: MockExamDialog) {
                isBreak = false
                dialog.dismiss()
            }
        })
        this.durationDialog!!.show()
    }

    /**
     * Once the SurfaceView's surface exists, the player is reset and prepared again against that
     * holder, using the videoUri field set by playVideo. SurfaceStartListener starts playback when
     * prepared, and errors are reported as handled.
     */
    private val surfaceCallback: SurfaceHolder.Callback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            try {
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer()
                }
                mediaPlayer!!.setOnPreparedListener(SurfaceStartListener)
                mediaPlayer!!.setOnErrorListener(SurfaceErrorListener)
                // reset puts the player back in the idle state, where setDataSource is allowed
                // even if it was already prepared.
                mediaPlayer!!.reset()
                mediaPlayer!!.setDisplay(holder)
                mediaPlayer!!.setDataSource(this@MockExamActivity, videoUri!!)
                mediaPlayer!!.prepareAsync()
                mediaPlayer!!.isLooping = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun surfaceChanged(
            holder: SurfaceHolder,
            format: Int,
            width: Int,
            height: Int
        ) {

        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {

        }
    }

    /**
     * Redraws the screen for index. It greys out the previous or next button at either end, loads
     * the question into MockExamView, restores a recorded answer, sets the tip by question type,
     * and shows the picture or video named by tp.
     */
    private fun freshData() {
        if (index == 0) {
            this.btnPrev.isClickable = false
            this.btnPrev.background = resources.getDrawable(R.drawable.mock_next_invalid_bg)
            this.btnPrev.setTextColor(Color.parseColor("#999999"))
        } else {
            this.btnPrev.isClickable = true
            this.btnPrev.background = resources.getDrawable(R.drawable.mock_next_bg)
            this.btnPrev.setTextColor(Color.parseColor("#4a4a4a"))
        }
        if (index == examList.size - 1) {
            this.btnNext.isClickable = false
            this.btnNext.background = resources.getDrawable(R.drawable.mock_next_invalid_bg)
            this.btnNext.setTextColor(Color.parseColor("#999999"))
        } else {
            this.btnNext.isClickable = true
            this.btnNext.background = resources.getDrawable(R.drawable.mock_next_bg)
            this.btnNext.setTextColor(Color.parseColor("#4a4a4a"))
        }

        // Loads the question only when index lies within examList.
        if (index < examList.size && index >= 0) {
            val id = examList[index]!!.baseId
            mockExamView.setQuestion(id, index)
            if (answerMap.containsKey(id)) {
                mockExamView.showAnswerState(answerMap[id]!!)
            }
        }

        // Type 1 is true/false, type 2 is single choice, and anything else is treated as multiple
        // choice.
        if (mockExamView.getExamType() == 1) {
            this.textTips.text = "判断题，请判断对错！"
        } else if (mockExamView.getExamType() == 2) {
            this.textTips.text = "单选题，请选择正确的答案！"
        } else {
            this.textTips.text = "多选题，请至少选择两个正确答案！"
        }
        // Without question info, both media views are hidden, the player is released and the rest
        // is skipped.
        val questionInfo = mockExamView.getmExamQuestionInfo() ?: run {
            this.videoView.visibility = View.GONE
            this.imageView.visibility = View.GONE
            mediaPlayer?.release()
            mediaPlayer = null
            return
        }

        if (!TextUtils.isEmpty(questionInfo.tp)) {
            // tp names either an .mp4 video or an image; an image opens a larger view when tapped.
            if (!questionInfo.tp!!.endsWith(".mp4")) {
                loadQuestionImage(questionInfo)
                this.imageView.setOnClickListener {
                    AutoSizeCompat.cancelAdapt(resources)
                    MockExamImageDialog(this, questionInfo).show()
                }
            } else {
                this.imageView.visibility = View.GONE
            }
        } else {
            this.imageView.visibility = View.GONE
        }


        if (!TextUtils.isEmpty(questionInfo.tp)) {
            if (questionInfo.tp!!.endsWith(".mp4")) {
                mediaPlayer?.release()
                mediaPlayer = null
                // The callback is removed first because playVideo adds it again, so the holder
                // keeps a single copy.
                videoView.holder.removeCallback(surfaceCallback)
                // The raw resource name is tp without .mp4 and with dots turned into underscores,
                // so "a.b.mp4" looks up raw/a_b; the URI carries that resource id.
                val videoUri =
                    Uri.parse(
                        "android.resource://" + packageName + "/"
                                + resources.getIdentifier(
                            questionInfo.tp!!.replace(".mp4", "").replace(".", "_"),
                            "raw", packageName
                        )
                    )
                if (videoUri != null) {
                    playVideo(videoUri)
                }
                videoView.setOnClickListener {
                    AutoSizeCompat.cancelAdapt(resources)
                    MockExamImageDialog(this, questionInfo).show()
                }
            } else {
                this.videoView.visibility = View.GONE
                mediaPlayer?.release()
                mediaPlayer = null
            }
        } else {
            this.videoView.visibility = View.GONE
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    /**
     * Shows the video view and stores videoUri for surfaceCallback. It then registers the surface
     * callback and starts asynchronous preparation, with playback set to loop.
     */
    private fun playVideo(videoUri: Uri) {
        this.videoView.visibility = View.VISIBLE
        this.videoUri = videoUri
        try {
            mediaPlayer = MediaPlayer()
            val surfaceHolder = videoView.holder
            surfaceHolder.addCallback(surfaceCallback)
            // Fits the video into a box 100dp high. With maxHeight 300px and a 640x480 video,
            // where is 0.625 and targetHeight, which holds the scaled width, is 400, so on a
            // 1080px-wide screen the view becomes 400x300. If the scaled width were 1600, the view
            // would take the full 1080px width and 1080/1600*300 = 202px of height.
            mediaPlayer!!.setOnVideoSizeChangedListener { _, _, _ ->
                try {
                    val videoWidth = mediaPlayer!!.videoWidth
                    val videoHeight = mediaPlayer!!.videoHeight
                    val maxWidth = this.resources.displayMetrics.widthPixels
                    val maxHeight = DensityUtils.dpToPx(this, 100)
                    val where = maxHeight.toFloat() / videoHeight.toFloat()
                    val targetHeight = (videoWidth.toFloat() * where).toInt()
                    val layoutWidth: Int
                    val layoutHeight: Int
                    if (maxWidth > targetHeight) {
                        layoutHeight = maxHeight
                        layoutWidth = targetHeight
                    } else {
                        layoutWidth = maxWidth
                        layoutHeight = (layoutWidth / (videoWidth.toFloat() * where) * maxHeight).toInt()
                    }
                    val lp = this.videoView.layoutParams as LinearLayout.LayoutParams
                    lp.width = layoutWidth
                    lp.height = layoutHeight
                    this.videoView.layoutParams = lp
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            this.mediaPlayer!!.setOnPreparedListener(StartOnPreparedListener)

            this.mediaPlayer!!.setOnErrorListener(IgnoreErrorListener)

            this.mediaPlayer!!.reset()
            this.mediaPlayer!!.setDisplay(surfaceHolder)
            this.mediaPlayer!!.setDataSource(this, this.videoUri!!)
            this.mediaPlayer!!.prepareAsync()
            this.mediaPlayer!!.isLooping = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call a
     * completion listener.
     */
    object SurfaceErrorListener : MediaPlayer.OnErrorListener {
        override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
            return true
        }
    }

    /**
     * Starts playback once asynchronous preparation completes.
     */
    object SurfaceStartListener : MediaPlayer.OnPreparedListener {
        override fun onPrepared(mp: MediaPlayer) {
            mp.start()
        }
    }

    /**
     * High-definition image location for tp, tried second by loadQuestionImage.
     */
    private fun getImageFile(tp: String): File {
        return File(AppConfig2.hdImagePath, tp)
    }

    /**
     * Hot-update image location, tried first by loadQuestionImage.
     */
    private fun getQuestionImageFile(questionInfo: ExamData): File {
        return File(AppConfig2.hotUpdatePhotoLocalPath, questionInfo.tp!!)
    }

    /**
     * Sets the exam length on dataHelper, fills duration if still -1, and shows the first tick at
     * once. It then replaces any old timer with one that posts message 3 every second, after a
     * one-second delay. The Handler runs tick on the UI thread where it was created, so the
     * TextView is not touched from the timer thread; ticks are posted only while getExamState is
     * 1000.
     */
    private fun startTimer() {
        if (dataHelper!!.durationMinutes > 0) {
            dataHelper!!.setDuration(dataHelper!!.durationMinutes * 60)
        }

        if (this.duration == -1) {
            this.duration = dataHelper!!.durationMinutes
        }
        tick()

        this.cancelTimers()
        this.handler = Handler { msg ->
            if (msg.what == 3) {
                tick()
            }
            false
        }
        this.timer = Timer()
        this.timerTask = object : TimerTask() {
            override fun run() {
                if (getExamState() == 1000 && handler != null) {
                    handler!!.sendEmptyMessage(3)
                }
            }
        }
        this.timer!!.schedule(this.timerTask, 1000, 1000)
    }

    /**
     * Shows the remaining time as two-digit minutes and seconds and counts down by one: 125 shows
     * 02:05 and leaves 124. At 0 it stops the timer and opens the time-up dialog.
     */
    private fun tick() {
        if (this.duration > 0) {
            this.minute = (this.duration / 60).toString() + ""
            if (1 == this.minute!!.length) {
                this.minute = "0" + this.minute
            }
            this.second = (this.duration % 60).toString() + ""
            if (this.second!!.length == 1) {
                this.second = "0" + this.second
            }
            this.tvTime.text = this.minute + ":" + this.second
            this.duration--
        } else {
            if (this.timer != null) {
                this.timer!!.cancel()
                this.timer = null
            }
            this.showTimeupDlg()
        }
    }

    /**
     * Cancels both the task and the timer, so no earlier schedule keeps posting ticks.
     */
    private fun cancelTimers() {
        if (this.timerTask != null) {
            this.timerTask!!.cancel()
            this.timerTask = null
        }
        if (this.timer != null) {
            this.timer!!.cancel()
            this.timer = null
        }
    }

    /**
     * Tries the hot-update file first, then the HD image file, then an asset under images/exam/
     * with .jpg or .png swapped for .webp. The view becomes visible only when a drawable arrives.
     */
    private fun loadQuestionImage(questionInfo: ExamData) {
        val questionImageFile = getQuestionImageFile(questionInfo)
        val imageFile = getImageFile(questionInfo.tp!!)
        if (questionImageFile != null && questionImageFile.exists()) {
            ImageLoader.loadFileDrawable(this,
                questionImageFile,
                object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        imageView.setImageDrawable(resource)
                        imageView.visibility = View.VISIBLE
                    }
                })
        } else if (imageFile.exists()) {
            ImageLoader.loadFileDrawable(this, imageFile,
                object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        imageView.setImageDrawable(resource)
                        imageView.visibility = View.VISIBLE
                    }
                })
        } else {
            ImageLoader.loadAssetDrawable(this, "images/exam/" + questionInfo.tp!!.replace(".jpg", ".webp").replace(".png", ".webp"),
                object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        imageView.setImageDrawable(resource)
                        imageView.visibility = View.VISIBLE
                    }
                })
        }
    }

    /**
     * Back-press warning that leaving counts as submitting. The confirm slot carries the continue
     * label, so onConfirm only dismisses. onCancel, the leave button, grades the current question
     * if needed and ends the exam.
     */
    private fun showDuratonDlg() {
        durationDialog?.dismiss()
        durationDialog = null
        AutoSize.cancelAdapt(this)
        val dulationDialog = MockExamDialog(
            this,
            "考试确认窗口",
            "若您离开考试界面，则视为自动交卷，请确认要离开吗？",
            "继续答题",
            "确认离开",
            0
        )
        this.durationDialog = dulationDialog
        dulationDialog.setListener(object : MockExamDialog.ButtonListener {
            override fun onConfirm(dialog: MockExamDialog) {
                dialog.dismiss()
            }

            override fun onCancel(dialog: MockExamDialog) {
                dialog.dismiss()
                isBreak = true
                val id = examList[index]!!.baseId
                if (!answerMap.containsKey(id)) {
                    checkAnswer()
                    freshData()
                }
                showClosedDialog()
            }
        })
        this.durationDialog!!.show()
    }

    /**
     * Opens the review dialog for a wrongly answered question. isBreak stays true while it is open
     * and is cleared by its dismiss listener.
     */
    private fun showFinishDlg(
        activity: Context?,
        index: Int,
        dataDetial: ExamData,
        answer: String,
        cdTime: Int
    ) {
        isBreak = true
        finishDialog?.dismiss()
        finishDialog = null
        AutoSize.cancelAdapt(this)
        val mockExamReviewDialog = MockExamReviewDialog(this, this.index, dataDetial, answer, 10)
        this.finishDialog = mockExamReviewDialog
        mockExamReviewDialog.setOnDismissListener(object :
            DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                isBreak = false
            }
        })
        this.finishDialog!!.show()
    }

    /**
     * Ends the exam: it blocks further ticks and the onResume restart, and picks the pass or fail
     * message by comparing score with passScore. It submits the result and shows a closing dialog.
     * Any dismissal of that dialog finishes the activity.
     */
    private fun showClosedDialog() {
        mState = mReleased
        isFinished = true
        val finished = if (score >= dataHelper!!.passScore!!.toInt()) {
            ("\n" +
                    "     您本次考试成绩为" + score +
                    "分，错" + bad + "题，合格。\n" +
                    "     请准备下一科目的训练和考试。\n" +
                    "     ").trimIndent()
        } else {
            ("\n" +
                    "     您本次考试成绩为" + score +
                    "分，错" + bad + "题，不合格。\n" +
                    "     祝您下次考试成功！\n" +
                    "     ").trimIndent()
        }
        val finalFinished = finished

        submitExamResult()

        durationDialog?.dismiss()
        durationDialog = null
        AutoSize.cancelAdapt(this)
        val dialog =
            MockExamDialog(this, "信息提示", finalFinished, "关闭窗口", "", 10)
        this.durationDialog = dialog
        dialog.setListener(object : MockExamDialog.ButtonListener {
            override fun onConfirm(dialog: MockExamDialog) {
                // Trims the trailing comma, so "11,12," is stored as "11,12" under "errorIds" plus
                // the subject name plus "xc".
                if (!TextUtils.isEmpty(ids))
                    ids = ids.substring(0, ids.length - 1)
                SharedPrefs.putString(
                    this@MockExamActivity,
                    "errorIds" + "${dataHelper!!.subjectType.name}xc",
                    ids
                )
                isBreak = false
                dialog.dismiss()
                finish()
            }

            override fun onCancel(dialog: MockExamDialog?) {

            }
        })
        this.durationDialog!!.setOnDismissListener { finish() }
        this.durationDialog!!.show()
    }

    /**
     * Builds an Examination from the score, capped at fullScore, and from examList in order.
     * examID, sortID and examDa are comma-joined with no trailing comma, and userDa gets one entry
     * per question, with 正确/错误 turned into R/W. Example: for questions 11, 12 and 13, where 11 was
     * answered A and 12, a true/false item, was answered A, examID is "11,12,13" and userDa is
     * "A,R,", because an unanswered last question appends nothing.
     */
    private fun submitExamResult() {
        val examination = Examination()
        examination.driveType = carType.name
        examination.examPoint = score
        examination.tikuID = subjectType.name


        if (examination.examPoint > dataHelper!!.fullScore!!.toInt()) {
            examination.examPoint = dataHelper!!.fullScore!!.toInt()
        }

        val examids = StringBuilder()
        val examtms = StringBuilder()
        val examdas = StringBuilder()
        val userdas = StringBuilder()
        // Holds one "id,answer,Y or N,timeForAnswer|" entry per graded question, in examList
        // order; the last pipe is removed before it goes into the JSON.
        var detailsStr = StringBuilder()
        examList.forEachIndexed { i, examData ->
            if (examData != null) {
                val detailExamData = datas[examData.baseId]
                if (detailExamData != null) {
                    when (detailExamData.answerStatus) {
                        -1 -> {
                            val id = detailExamData.baseId.toString()
                            val da = detailExamData.tempUserDa
                                .replace("正确", "R").replace("错误", "W").uppercase(Locale.getDefault())
                            detailsStr.append("$id,$da,N,${detailExamData.timeForAnswer}|")
                        }
                        1 -> {
                            val id = detailExamData.baseId.toString()
                            val da = detailExamData.tempUserDa
                                .replace("正确", "R").replace("错误", "W").uppercase(Locale.getDefault())
                            detailsStr.append("$id,$da,Y,${detailExamData.timeForAnswer}|")
                        }
                    }
                }
                if (i == examList.size - 1) {
                    examids.append(examData.baseId)
                    examtms.append(examData.sortId)

                    var examtm = examData.da

                    when (examtm) {
                        "正确" -> {
                            examtm = "R"
                        }
                        "错误" -> {
                            examtm = "W"
                        }
                    }
                    examdas.append(examtm)

                    if (detailExamData != null && !TextUtils.isEmpty(detailExamData.tempUserDa)) {
                        var userDa = detailExamData.tempUserDa
                        userDa = when (userDa) {
                            "正确" -> {
                                "R"
                            }
                            "错误" -> {
                                "W"
                            }
                            else -> {
                                userDa
                            }
                        }
                        userdas.append(userDa)
                    }
                }
                else{
                    examids.append(examData.baseId.toString() + ",")
                    examtms.append(examData.sortId.toString() + ",")

                    var examtm = examData.da

                    when (examtm) {
                        "正确" -> {
                            examtm = "R"
                        }
                        "错误" -> {
                            examtm = "W"
                        }
                    }
                    examdas.append("$examtm,")

                    if (detailExamData != null && !TextUtils.isEmpty(detailExamData.tempUserDa)) {
                        var userDa = detailExamData.tempUserDa
                        userDa = when (userDa) {
                            "正确" -> {
                                "R"
                            }
                            "错误" -> {
                                "W"
                            }
                            else -> {
                                userDa
                            }
                        }
                        userdas.append("$userDa,")
                    }else{
                        userdas.append(",")
                    }
                }
            }
        }

        examination.examID = examids.toString()
        examination.sortID = examtms.toString()
        examination.examDa = examdas.toString()
        examination.userDa = userdas.toString()
        examination.sqh = UserInfoDefault.getLastSQH()!!.toInt()

        // Elapsed seconds used to back-date beginDT from now. For example, if durationMinutes
        // reads 2700 and duration is 2000, beginDT falls 699 seconds before endDT.
        val finishTime = dataHelper!!.durationMinutes - this.duration - 1

        examination.beginDT = Date(System.currentTimeMillis() - finishTime * 1000)
        examination.endDT = Date(System.currentTimeMillis())
        val costTime = (examination.endDT.time - examination.beginDT.time) / 1000

        // The exam is saved locally before any upload.
        ExamDatabase.getInstance().saveExam(examination)

        if (UserInfoDefault.isLoginFlg()) {
            SyncManager.uploadExamRecord(subjectType.name, carType.name, null)
        }

        // The JSON with the point, begin and end times in seconds, and details is sent with its
        // MD5 only when at least one answer was right.
        if (correct > 0) {
            val jsonString = StringBuilder()
            jsonString.append("{")
            jsonString.append("\"point\":\"" + examination.examPoint + "\",")
            jsonString.append("\"beginTime\":\"" + examination.beginDT.time / 1000 + "\",")
            jsonString.append("\"endTime\":\"" + examination.endDT.time / 1000 + "\",")

            if (detailsStr.isNotEmpty()) {
                detailsStr = detailsStr.deleteCharAt(detailsStr.length - 1)
            }
            jsonString.append("\"details\":\"$detailsStr\"}")

            val md5Str = CryptoUtils.md5(jsonString.toString())

            ApiHelper.submitRequest(
                jsonString.toString(),
                md5Str,
                subjectType.name,
                carType.name,
                "1",
                SaveResultCallback()
            )
        }

    }

    /**
     * Both outcomes of the upload are ignored.
     */
    class SaveResultCallback : CommonObserver() {

        override fun onSuccess(value: JsonObject?) {
        }

        override fun onFailure(throwable: Throwable?) {
        }
    }

    object StartOnPreparedListener : MediaPlayer.OnPreparedListener {
        override fun onPrepared(mp: MediaPlayer) {
            mp.start()
        }
    }

    object IgnoreErrorListener : MediaPlayer.OnErrorListener {
        override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
            return true
        }

    }

    /**
     * Stops the timer, drops pending tick messages and frees the player; logged-in users also
     * upload a study record.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelTimers()
        handler?.removeCallbacksAndMessages(null)
        mediaPlayer?.release()
        mediaPlayer = null
        if (UserInfoDefault.isLoginFlg()) {
            SyncManager.uploadStudyRecord(subjectType.name, carType.name)
        }
    }

    /**
     * Lets ticks resume after onStop unless the exam has ended.
     */
    override fun onResume() {
        super.onResume()
        if (!isFinished) {
            mState = 1000
        }
    }

    /**
     * Pauses the countdown while the screen is not visible, since the timer task only posts in
     * state 1000.
     */
    override fun onStop() {
        super.onStop()
        mState = mReleased
    }

    /**
     * Intent extra keys read in handleIntentExtras; callers get them through the getters below.
     */
    companion object {
        private var KC_EXTRA_KEY = "mock_kc"
        private var NAME_EXTRA_KEY = "mock_name"
        private var SUBJECT_TYPE_EXTRA_KEY = "mock_subjecttype"
        private var CAR_TYPE_EXTRA_KEY = "mock_cartype"

        fun getKcExtraKey(): String {
            return MockExamActivity.KC_EXTRA_KEY
        }

        fun getNameExtraKey(): String {
            return MockExamActivity.NAME_EXTRA_KEY
        }

        fun getSubjectTypeExtraKey(): String {
            return MockExamActivity.SUBJECT_TYPE_EXTRA_KEY
        }

        fun getCarTypeExtraKey(): String {
            return MockExamActivity.CAR_TYPE_EXTRA_KEY
        }
    }
}
