/*
 * A modal dialog that shows one exam question after it has been answered: the numbered title, the
 * lettered options, the user's answer beside the correct one, and the question's picture or
 * looping video. onCreate binds the views and fills them from ExamData, and questions with tx == 1
 * get right/wrong icons instead of text. When time is positive, show() starts a countdown that
 * timerHandler re-posts once a second and that dismisses the dialog when it runs out. A tp ending
 * in ".mp4" plays a raw resource through playVideo on the SurfaceView, and any other non-empty tp
 * loads a picture through loadQuestionImage.
 */
package com.garmetro.mtbb.module.mockexam.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.config.AppConfig2
import util.DensityUtils
import app.util.DisplayUtils
import app.util.HtmlUtils
import app.util.ImageLoader
import app.util.MainHandler
import com.garmetro.mtbb.R
import com.garmetro.mtbb.module.exam.bean.ExamData
import com.garmetro.mtbb.widget.AutoLineSpacingTextView
import com.garmetro.mtbb.widget.DrawableCenterTextView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File

/**
 * index is zero-based and is shown plus one. time is the countdown length in seconds, and zero or
 * less hides the timer and sends no ticks.
 */
class MockExamReviewDialog(private val mContext: Context, index: Int, mExamInfo: ExamData, private val selfAnswer: String, time: Int) : Dialog(mContext) {

    private val questionIndex: Int = index
    private val examInfo: ExamData? = mExamInfo
    /**
     * Decremented once per tick by timerHandler and read again by show() and onCreate.
     */
    private var remainingSeconds: Int = time

    private var leftAnswerView: DrawableCenterTextView? = null
    private var titleView: AutoLineSpacingTextView? = null
    private var optionsView: AutoLineSpacingTextView? = null

    private var rightAnswerView: DrawableCenterTextView? = null
    private var confirmButton: Button? = null
    private var timerLayout: LinearLayout? = null
    private var timerText: TextView? = null

    private var imageView: ImageView? = null
    private var videoView: SurfaceView? = null
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Each message paints the current count, posts the next message one second later through
     * MainHandler, then decrements. With time = 3 it shows 3, 2 and 1, and the fourth tick sees 0
     * < 1 and dismisses, about three seconds after show(). Once the dialog is no longer showing,
     * nothing is re-posted, so the chain stops.
     */
    private val timerHandler = object : Handler() {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (isShowing) {
                if (remainingSeconds < 1) {
                    dismiss()
                } else {
                    timerText!!.text = remainingSeconds.toString() + "秒"
                    MainHandler.runOnMainDelayed(object : Runnable {
                        override fun run() {
                            sendEmptyMessage(1)
                        }
                    }, 1000)
                }
                // The decrement comes after the text is set, so the label shows the value before
                // this tick counts it down.
                --remainingSeconds
            }
        }
    }

    init {
        setCanceledOnTouchOutside(false)
    }

    /**
     * Both the immediate setup below and surfaceCreated configure the player the same way: start
     * once prepared, treat every error as handled by returning true, and loop. Exceptions are
     * printed and swallowed, so a bad URI leaves the view visible but blank.
     */
    fun playVideo(uri: Uri?) {
        videoView!!.visibility = View.VISIBLE
        try {
            mediaPlayer = MediaPlayer()
            val holder = videoView!!.holder
            holder.addCallback(object : SurfaceHolder.Callback {
                override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
                    try {
                        // The player may have been released and nulled by surfaceDestroyed, so a
                        // fresh one is built when the surface comes back.
                        if (mediaPlayer == null) {
                            mediaPlayer = MediaPlayer()
                        }
                        mediaPlayer!!.setOnPreparedListener { mp -> mp.start() }
                        mediaPlayer!!.setOnErrorListener { mp, what, extra -> true }
                        // reset() returns the player to the idle state, which setDataSource
                        // requires even if the player was used before.
                        mediaPlayer!!.reset()
                        mediaPlayer!!.setDisplay(surfaceHolder)
                        mediaPlayer!!.setDataSource(mContext, uri)
                        // prepareAsync returns at once, and playback begins only in the prepared
                        // listener set above.
                        mediaPlayer!!.prepareAsync()
                        mediaPlayer!!.isLooping = true
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }

                override fun surfaceChanged(surfaceHolder: SurfaceHolder, i: Int, i2: Int, i3: Int) {}
                override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
                    // The player is released with the surface; surfaceCreated builds a new one.
                    mediaPlayer?.release()
                    mediaPlayer = null
                }
            })
            // Scales the surface to 83 dp high while keeping the video's aspect ratio, then caps
            // the width at the screen. At density 3, 83 dp is 249 px, so a 1280x720 video gives a
            // width of 1280 * 249 / 720 ≈ 442 px. On a 400 px screen the width becomes 400 and the
            // height becomes 400 / 442.67 * 249 ≈ 225. The cast to LinearLayout.LayoutParams
            // throws if the parent changes type, and the catch below absorbs that.
            mediaPlayer!!.setOnVideoSizeChangedListener { mp, width, height ->
                try {
                    val videoWidth = mediaPlayer!!.videoWidth
                    val videoHeight = mediaPlayer!!.videoHeight
                    val metrics = mContext.resources.displayMetrics
                    val screenWidth = metrics.widthPixels
                    val heightDp = 83
                    var mediaHeight = DensityUtils.dpToPx(mContext, heightDp)
                    val mediaWidth = (videoWidth * (DensityUtils.dpToPx(mContext, heightDp).toFloat() / videoHeight))
                    var containerWidth = mediaWidth.toInt()
                    if (screenWidth > containerWidth) {
                        containerWidth = mediaWidth.toInt()
                    } else {
                        containerWidth = screenWidth
                        mediaHeight = (screenWidth / mediaWidth * mediaHeight).toInt()
                    }
                    val layoutParams = videoView!!.layoutParams as LinearLayout.LayoutParams
                    layoutParams.width = containerWidth
                    layoutParams.height = mediaHeight
                    videoView!!.layoutParams = layoutParams
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
            mediaPlayer!!.setOnPreparedListener { mp -> mp.start() }
            mediaPlayer!!.setOnErrorListener { mp, what, extra -> true }
            mediaPlayer!!.reset()
            mediaPlayer!!.setDisplay(holder)
            mediaPlayer!!.setDataSource(mContext, uri)
            mediaPlayer!!.prepareAsync()
            mediaPlayer!!.isLooping = true
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
    }

    /**
     * Resolves tp against the HD image directory, the second place loadQuestionImage looks.
     */
    fun getImageFile(tp: String): File {
        return File(AppConfig2.hdImagePath, tp)
    }

    /**
     * Resolves the question's tp against the hot-update photo directory, the first place
     * loadQuestionImage looks.
     */
    fun getQuestionImageFile(mExamQuestionInfo: ExamData): File {
        return File(AppConfig2.hotUpdatePhotoLocalPath, mExamQuestionInfo.tp)
    }

    /**
     * Looks for the image first in the hot-update directory, then in the HD directory, then in
     * bundled assets. Glide delivers the drawable asynchronously, and only then is it set on
     * imageView. The asset path is built from examInfo rather than the argument, and onCreate
     * passes examInfo, so the two agree there. For example, a tp of "q.png" becomes
     * "images/exam/q.webp".
     */
    fun loadQuestionImage(mExamQuestionInfo: ExamData) {
        val imageFile = getQuestionImageFile(mExamQuestionInfo)
        val imageFile2 = getImageFile(mExamQuestionInfo.tp)
        if (imageFile.exists()) {
            ImageLoader.loadFileDrawable(mContext, imageFile, object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    imageView!!.setImageDrawable(resource)
                }
            })
        } else if (imageFile2.exists()) {
            ImageLoader.loadFileDrawable(mContext, imageFile2, object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    imageView!!.setImageDrawable(resource)
                }
            })
        } else {
            // Fall back to the bundled asset, stored as webp
            ImageLoader.loadAssetDrawable(mContext, "images/exam/" + examInfo!!.tp.replace(".jpg", ".webp").replace(".png", ".webp"), object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    imageView!!.setImageDrawable(resource)
                }
            })
        }
    }

    /**
     * Skipped entirely for tx == 1 questions. Each non-empty option among the first eight gets the
     * letter of its position followed by a newline (trimIndent drops the raw string's first and
     * last blank lines). Letters follow the list index, so an empty second option leaves "A."
     * followed directly by "C.", and entries past the eighth are never shown.
     */
    fun bindOptionsText(textView: TextView?) {
        var optionText = ""
        if (examInfo!!.tx != 1) {
            val options = examInfo.options
            if (options.size > 0 && !TextUtils.isEmpty(options[0])) {
                optionText = optionText + """
                    A.${examInfo.options[0]}
                    
                    """.trimIndent()
            }
            if (options.size > 1 && !TextUtils.isEmpty(options[1])) {
                optionText = optionText + """
                    B.${examInfo.options[1]}
                    
                    """.trimIndent()
            }
            if (options.size > 2 && !TextUtils.isEmpty(options[2])) {
                optionText = optionText + """
                    C.${examInfo.options[2]}
                    
                    """.trimIndent()
            }
            if (options.size > 3 && !TextUtils.isEmpty(options[3])) {
                optionText = optionText + """
                    D.${examInfo.options[3]}
                    
                    """.trimIndent()
            }
            if (options.size > 4 && !TextUtils.isEmpty(options[4])) {
                optionText = optionText + """
                    E.${examInfo.options[4]}
                    
                    """.trimIndent()
            }
            if (options.size > 5 && !TextUtils.isEmpty(options[5])) {
                optionText = optionText + """
                    F.${examInfo.options[5]}
                    
                    """.trimIndent()
            }
            if (options.size > 6 && !TextUtils.isEmpty(options[6])) {
                optionText = optionText + """
                    G.${examInfo.options[6]}
                    
                    """.trimIndent()
            }
            if (options.size > 7 && !TextUtils.isEmpty(options[7])) {
                optionText = optionText + """
                    H.${examInfo.options[7]}
                    
                    """.trimIndent()
            }
        }
        // Hides the view when the question is tx == 1 or when every option is empty.
        if (TextUtils.isEmpty(optionText)) {
            textView!!.visibility = View.GONE
        } else {
            textView!!.visibility = View.VISIBLE
            textView.text = optionText
        }
    }

    /**
     * Window setup: transparent background, no decor padding, full screen width and full height,
     * centred. The attributes are assigned back to the window so the size changes take effect.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.dialog_mock_exam_view)
        val window: Window = this.window!!
        window.setBackgroundDrawableResource(android.R.color.transparent)
        val rootView = window.decorView
        rootView.setPadding(0, 0, 0, 0)
        val attributes: WindowManager.LayoutParams = window.attributes
        attributes.width = DisplayUtils.getScreenWidth(mContext)
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        window.setGravity(Gravity.CENTER)
        window.setBackgroundDrawable(ColorDrawable(0))
        window.attributes = attributes
        confirmButton = findViewById(R.id.btn_confirm)
        timerLayout = findViewById(R.id.time_layout)
        timerText = findViewById(R.id.time_tx)
        rightAnswerView = findViewById(R.id.real_answer_text_view)
        leftAnswerView = findViewById(R.id.self_answer_text_view)
        titleView = findViewById(R.id.question_text_3)
        optionsView = findViewById(R.id.options_text_6)
        imageView = findViewById(R.id.question_image_view_2)
        videoView = findViewById(R.id.video_view)
        optionsView!!.setTextSize(15.0f)
        titleView!!.setTextSize(15.0f)
        // Only a positive count shows the timer, which matches the condition show() uses to start
        // ticking.
        if (remainingSeconds > 0) {
            timerText!!.text = remainingSeconds.toString() + "秒"
            timerLayout!!.visibility = View.VISIBLE
        } else {
            timerLayout!!.visibility = View.GONE
        }
        // The dialog is dismissed before the listener runs, so the callback sees it already
        // closed.
        confirmButton!!.setOnClickListener {
            dismiss()
            if (listener != null) {
                listener!!.onConfirm(this@MockExamReviewDialog)
            }
        }
        if (examInfo == null) {
            return
        }
        // For index 0 the title reads "1." followed by the question text.
        titleView!!.text = "${questionIndex + 1}." + examInfo.tm
        bindOptionsText(optionsView)
        if (examInfo.tx == 1) {
            optionsView!!.setTextColor(Color.parseColor("#4A4A4A"))
            titleView!!.setTextColor(Color.parseColor("#4A4A4A"))
        } else {
            optionsView!!.setTextColor(Color.parseColor("#043CDF"))
            titleView!!.setTextColor(Color.parseColor("#043CDF"))
        }
        // Nothing is shown for a blank selfAnswer. For tx == 1 the text is cleared and icons
        // compare answers against the literal 正确 (correct): the left icon shows the user's choice,
        // the right icon shows the correct one. setBounds is needed because setCompoundDrawables
        // draws nothing without bounds.
        if (!HtmlUtils.isBlank(selfAnswer)) {
            if (examInfo.tx == 1) {
                leftAnswerView!!.setText("")
                rightAnswerView!!.setText("")
                if ("正确".equals(selfAnswer, ignoreCase = true)) {
                    val drawable = mContext.resources.getDrawable(R.drawable.dati_v2_duinow)
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.minimumHeight)
                    leftAnswerView!!.setCompoundDrawables(drawable, null, null, null)
                } else {
                    val drawable2 = mContext.resources.getDrawable(R.drawable.dati_v2_cuonw)
                    drawable2.setBounds(0, 0, drawable2.intrinsicWidth, drawable2.minimumHeight)
                    leftAnswerView!!.setCompoundDrawables(drawable2, null, null, null)
                }
                if ("正确" == examInfo.da) {
                    val drawable3 = mContext.resources.getDrawable(R.drawable.dati_v2_duia)
                    drawable3.setBounds(0, 0, drawable3.intrinsicWidth, drawable3.minimumHeight)
                    rightAnswerView!!.setCompoundDrawables(drawable3, null, null, null)
                } else {
                    val drawable4 = mContext.resources.getDrawable(R.drawable.dati_v2_cuoa)
                    drawable4.setBounds(0, 0, drawable4.intrinsicWidth, drawable4.minimumHeight)
                    rightAnswerView!!.setCompoundDrawables(drawable4, null, null, null)
                }
            } else {
                // Other question types show both answers as plain text.
                leftAnswerView!!.setText(selfAnswer)
                rightAnswerView!!.setText(examInfo.da)
            }
        }
        // An empty tp hides both the image and the video, and a ".mp4" tp hides only the image.
        if (!TextUtils.isEmpty(examInfo.tp) && !examInfo.tp.endsWith(".mp4")) {
            loadQuestionImage(examInfo)
        } else {
            imageView!!.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(examInfo.tp) && examInfo.tp.endsWith(".mp4")) {
            // Videos are bundled as raw resources named after the file
            val uri = Uri.parse("android.resource://" + context.packageName.toString() + "/" + context.resources.getIdentifier(examInfo.tp.replace(".mp4", "").replace(".", "_"), "raw", context.packageName.toString()))
            if (uri != null) {
                playVideo(uri)
            }
            // Setting a listener makes the view clickable, so taps on the video are consumed and
            // do nothing.
            videoView!!.setOnClickListener { }
        } else {
            videoView!!.visibility = View.GONE
        }
    }

    /**
     * super.show() runs onCreate on first display, so timerText exists before the first tick reads
     * it.
     */
    override fun show() {
        super.show()
        if (remainingSeconds > 0) {
            timerHandler.sendEmptyMessage(1)
        }
    }

    /**
     * Receives the dialog after the confirm button has dismissed it.
     */
    interface OnConfirmListener {
        fun onConfirm(mockExamResultDialog: MockExamReviewDialog?)
    }

    /**
     * Checked by the confirm button, and while it is null the button only dismisses.
     */
    private var listener: OnConfirmListener? = null
}
