/*
 * A draggable floating button that reads exam questions aloud through the shared SpeechPlayer and
 * snaps to the nearest side of its parent after a drag. A tap either starts loading or stops
 * playback. Before speech, playExam reloads the question from ExamDatabase, checks a free-play
 * counter and the VIP auth model, then speakExam builds one spoken script from the stem, options,
 * answer and first analysis. The fields running, mPlayStatus and side decide which of the day or
 * night background drawables applyTheme, showPlaying, stopPlayback and the drag animation show.
 * setExamConfig must be called before the counter reaches 10, because the VIP gate reads the
 * lateinit config.
 */
package com.garmetro.mtbb.utils

import com.garmetro.mtbb.R
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.baidu.tts.client.SpeechSynthesizerListener
import com.garmetro.mtbb.bean.ExamAnalysis
import com.garmetro.mtbb.module.exam.bean.ExamData
import com.garmetro.mtbb.module.exam.config.ExamConfig
import app.exam.db.ExamDatabase
import util.DensityUtils
import app.util.DisplayUtils
import app.util.HtmlUtils
import app.util.SharedPrefs
import app.util.SpeechPlayer
import app.util.VipManager

class ListenFloatView(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    /**
     * True from the moment playExam passes its gate until stopPlayback runs; handleClick uses it
     * to choose between starting and stopping.
     */
    private var running = false
    private var clickCallback: ClickCallback? = null
    private var nightMode: Boolean = false
    private lateinit var ivBg: ImageView
    private var mask: View? = null
    /**
     * Optional; if it is unset when the VIP gate rejects a play, playback still stops but no tip
     * is shown.
     */
    private var showTipCallback: VipTipCallback? = null
    private lateinit var mExamConfig: ExamConfig
    /**
     * Starts at RIGHT to match the initial position set in initView; it becomes MOVEING during a
     * drag and LEFT or RIGHT only when the snap animation ends.
     */
    private var side: com.garmetro.mtbb.utils.ListenFloatView.DockSide = com.garmetro.mtbb.utils.ListenFloatView.DockSide.RIGHT

    // background drawables, day theme by default
    private var leftRes = R.drawable.listen_float_left_day
    private var rightRes = R.drawable.listen_float_right_day
    private var movingRes = R.drawable.listen_float_moving_day
    private var leftPlayingRes = R.drawable.listen_float_left_playing_day
    private var rightPlayingRes = R.drawable.listen_float_right_playing_day
    private var movingPlayingRes = R.drawable.listen_float_moving_playing_day
    /**
     * LOADING is set on tap and PLAYING only through showPlaying; every image choice treats
     * LOADING the same as STOP.
     */
    var mPlayStatus: com.garmetro.mtbb.utils.ListenFloatView.PlayStatus = com.garmetro.mtbb.utils.ListenFloatView.PlayStatus.STOP
    private lateinit var lottieView: LottieAnimationView

    /**
     * Falls back to the view itself when the inflated layout has no mask child.
     */
    val maskView: View
        get() = this.mask ?: this

    init {
        this.initView()
    }

    /**
     * Runs only for a short tap with no drag. While idle it applies the same free-quota and VIP
     * checks as playExam but does not raise the counter, then enters the loading state. While
     * running it stops playback.
     */
    private fun handleClick() {
        if (!this.running) {
            val listenCount = SharedPrefs.getIntWithDefault(
                this.context,
                "float_listen",
                0
            )
            // The first 10 plays are free; after that, a missing auth model lets the tap through
            // to loading.
            if (listenCount >= 10) {
                if (this.mExamConfig.vipAuth.getAuthModel() != null) {
                    if (this.mExamConfig.vipAuth.getAuthModel()!!.overLimit) {
                        this.stopPlayback()
                        SpeechPlayer.getInstance().stopAll()
                        VipManager.handleModuleAuth(this.mExamConfig.vipAuth.getAuthModel())
                        return
                    }
                    if (!this.mExamConfig.vipAuth.getAuthModel().allowUse) {
                        this.stopPlayback()
                        SpeechPlayer.getInstance().stopAll()
                        if (this.showTipCallback != null) {
                            this.showTipCallback!!.onVipTip()
                        }
                        return
                    }
                }
            }
            // showLoading hands off to ClickCallback; speech itself starts only through playExam.
            this.showLoading()
        } else {
            this.stopPlayback()
            SpeechPlayer.getInstance().stopAll()
        }
    }

    /**
     * Ends playback only if it is still running, so a late end event after a manual stop changes
     * nothing; the code argument is not read.
     */
    fun handleSpeechEnd(code: Int) {
        if (this.running) {
            this.stopPlayback()
        }
    }

    /**
     * Builds the spoken answer by matching each letter in ExamData.answerOptions against the
     * answer string da, pairing letters with options by index. For example, da "AC" with options
     * [x, y, z] gives "A。x。C。z。", and tx 3 puts da itself in front.
     */
    private fun buildAnswerText(examData: ExamData): String {
        val da = examData.da
        var s = ""
        if (examData.tx == 3) {
            s = "$da， "
        }
        var index = 0
        for (op in ExamData.answerOptions) {
            // A contains check matches a letter anywhere in da, and the size guard skips letters
            // beyond the option list.
            if (da.contains(op) && index < examData.options.size) {
                s = s + op + "。" + examData.options[index] + "。"
            }
            index++
        }
        // Judgement answers are stored as words rather than letters, so they are appended
        // separately.
        if (da.contains("正确")) {
            s += "正确。"
        }
        if (da.contains("错误")) {
            s += "错误。"
        }
        return s
    }

    /**
     * Type 1 questions use a fixed two-choice reading; all other types label option i with
     * ExamData.answerOptions[i].
     */
    private fun buildOptionsText(examData: ExamData): String {
        if (examData.tx == 1) {
            return "A。正确。B。错误。"
        }

        val buffer = StringBuffer()
        val options = examData.options
        for (i in options.indices) {
            val option = options[i]
            buffer.append(ExamData.answerOptions[i] + "。")
            buffer.append(option)
            buffer.append("。")
        }

        return buffer.toString()
    }

    /**
     * Inflates the layout, parks the view at the right edge, and installs the touch handler that
     * tells taps from drags, moves the view, and snaps it to an edge.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        View.inflate(this.context, R.layout.widget_listen_float, this)
        this.ivBg = this.findViewById(R.id.iv_float_bg)
        this.mask = this.findViewById(R.id.mask)
        this.lottieView = this.findViewById(R.id.lottie)
        this.lottieView.setImageResource(R.drawable.listen_stopped_day)
        // -1 makes the Lottie animation repeat indefinitely until cancelled.
        this.lottieView.setRepeatCount(-1)
        // Posted so that measuredWidth is known. x becomes screen width plus 1dp minus the view
        // width, which leaves the button flush with the right edge and slightly past it.
        this.post(object : Runnable {
            override fun run() {
                val context = this@ListenFloatView.context
                this@ListenFloatView.x =
                    (DisplayUtils.getScreenWidth(context) + DensityUtils.dp2px(context, 1.0f)).toFloat() - this@ListenFloatView.measuredWidth
            }
        })
        // These locals are captured by the listener and persist between touch events for the life
        // of the view.
        var downTime: Long = 0
        val bounds = Rect()
        var moved = false
        var touchOffsetX = 0.0f
        var touchOffsetY = 0.0f
        var downRawX = 0.0f
        var downRawY = 0.0f

        this.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                // The parent's on-screen rect is refreshed on every event, because raw coordinates
                // are in screen space and must be shifted into parent-local x and y.
                val parent = this@ListenFloatView.parent
                (parent as ViewGroup).getGlobalVisibleRect(bounds)
                when (event.getAction()) {
                    MotionEvent.ACTION_UP -> {
                        // A release within 500 ms with no drag counts as a tap; a longer press
                        // without movement does nothing.
                        if (System.currentTimeMillis() - downTime < 500L && !moved) {
                            this@ListenFloatView.handleClick()
                        } else if (moved) {
                            var dock = com.garmetro.mtbb.utils.ListenFloatView.DockSide.LEFT
                            // Centres the view on the finger and clamps it between -1dp and the
                            // parent width minus the view width plus 1dp.
                            var targetX =
                                event.rawX - bounds.left - this@ListenFloatView.measuredWidth / 2
                            if (targetX < -DensityUtils.dp2px(
                                    this@ListenFloatView.context,
                                    1.0f
                                )
                            ) {
                                targetX =
                                    -DensityUtils.dp2px(this@ListenFloatView.context, 1.0f).toFloat()
                            }
                            if (targetX > (bounds.right - this@ListenFloatView.measuredWidth - bounds.left + DensityUtils.dp2px(
                                    this@ListenFloatView.context,
                                    1.0f
                                )).toFloat()
                            ) {
                                targetX = (bounds.right - this@ListenFloatView.measuredWidth - bounds.left + DensityUtils.dp2px(
                                    this@ListenFloatView.context,
                                    1.0f
                                )).toFloat()
                            }
                            // Example with a parent spanning 0 to 1080, a view width of 120, 1dp =
                            // 3px and a release at rawX 700: targetX = 640, below the 963 limit;
                            // center = 700 > 540, so the view docks RIGHT and animates from 640 to
                            // 963 over 150 ms.
                            val center = targetX + this@ListenFloatView.measuredWidth / 2
                            // dock to the side nearest to the view's center
                            if (center > (bounds.right - bounds.left) / 2) {
                                dock = com.garmetro.mtbb.utils.ListenFloatView.DockSide.RIGHT
                            }
                            // Only x is animated; y stays where the drag left it.
                            val animator = ObjectAnimator.ofFloat(
                                targetX,
                                (if (dock == com.garmetro.mtbb.utils.ListenFloatView.DockSide.LEFT) (-DensityUtils.dp2px(
                                    this@ListenFloatView.context,
                                    1.0f
                                )).toFloat() else (bounds.right - this@ListenFloatView.measuredWidth - bounds.left + DensityUtils.dp2px(
                                    this@ListenFloatView.context,
                                    1.0f
                                )).toFloat())
                            ).setDuration(150)
                            animator.addUpdateListener(object :
                                ValueAnimator.AnimatorUpdateListener {
                                override fun onAnimationUpdate(animation: ValueAnimator) {
                                    this@ListenFloatView.x = (animation.animatedValue as Float)
                                }
                            })
                            animator.addListener(object : Animator.AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator?) {
                                }

                                // side and the docked background are updated only when the
                                // animation ends, so side stays MOVEING while the view is sliding.
                                override fun onAnimationEnd(animation: Animator) {
                                    if (dock == com.garmetro.mtbb.utils.ListenFloatView.DockSide.LEFT) {
                                        if (this@ListenFloatView.mPlayStatus == com.garmetro.mtbb.utils.ListenFloatView.PlayStatus.PLAYING) {
                                            this@ListenFloatView.ivBg.setImageResource(this@ListenFloatView.leftPlayingRes)
                                        } else {
                                            this@ListenFloatView.ivBg.setImageResource(this@ListenFloatView.leftRes)
                                        }
                                    } else if (this@ListenFloatView.mPlayStatus == com.garmetro.mtbb.utils.ListenFloatView.PlayStatus.PLAYING) {
                                        this@ListenFloatView.ivBg.setImageResource(this@ListenFloatView.rightPlayingRes)
                                    } else {
                                        this@ListenFloatView.ivBg.setImageResource(this@ListenFloatView.rightRes)
                                    }
                                    this@ListenFloatView.side = dock
                                }

                                override fun onAnimationStart(animation: Animator?) {
                                }

                                override fun onAnimationCancel(animation: Animator?) {
                                }
                            })
                            animator.start()
                        }
                    }
                    MotionEvent.ACTION_DOWN -> {
                        // The grab offset within the view is stored so the same point stays under
                        // the finger during the drag.
                        downTime = System.currentTimeMillis()
                        downRawX = event.rawX
                        downRawY = event.rawY
                        touchOffsetX = event.x
                        touchOffsetY = event.y
                        moved = false
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val dx = Math.abs(downRawX - event.rawX)
                        val dy = Math.abs(downRawY - event.rawY)
                        // A drag starts once the combined horizontal and vertical travel reaches
                        // 100 px. After that, every move follows the finger even if it returns
                        // near the start.
                        if (dx + dy >= 100 || moved) {
                            // The moving background is set once per drag rather than on every move
                            // event.
                            if (this@ListenFloatView.side != com.garmetro.mtbb.utils.ListenFloatView.DockSide.MOVEING) {
                                this@ListenFloatView.side = com.garmetro.mtbb.utils.ListenFloatView.DockSide.MOVEING
                                if (this@ListenFloatView.mPlayStatus == com.garmetro.mtbb.utils.ListenFloatView.PlayStatus.PLAYING) {
                                    this@ListenFloatView.ivBg.setImageResource(this@ListenFloatView.movingPlayingRes)
                                } else {
                                    this@ListenFloatView.ivBg.setImageResource(this@ListenFloatView.movingRes)
                                }
                            }
                            moved = true
                            var targetX = event.rawX - bounds.left - touchOffsetX
                            var targetY = event.rawY - bounds.top - touchOffsetY
                            // While dragging, the view may go 10dp past the right edge, unlike the
                            // 1dp used when snapping; vertically it stays fully inside the parent.
                            if (targetX < -DensityUtils.dp2px(this@ListenFloatView.context, 1.0f)) {
                                targetX =
                                    -DensityUtils.dp2px(this@ListenFloatView.context, 1.0f).toFloat()
                            }
                            if (targetY < 0) {
                                targetY = 0.0f
                            }
                            if (targetX > (bounds.right - this@ListenFloatView.measuredWidth - bounds.left + DensityUtils.dp2px(
                                    this@ListenFloatView.context,
                                    10.0f
                                )).toFloat()
                            ) {
                                targetX =
                                    (bounds.right - this@ListenFloatView.measuredWidth - bounds.left + DensityUtils.dp2px(
                                        this@ListenFloatView.context,
                                        10.0f
                                    )).toFloat()
                            }
                            if (targetY > (bounds.bottom - this@ListenFloatView.measuredHeight - bounds.top).toFloat()) {
                                targetY =
                                    (bounds.bottom - this@ListenFloatView.measuredHeight - bounds.top).toFloat()
                            }
                            this@ListenFloatView.x = targetX
                            this@ListenFloatView.y = targetY
                        }
                    }
                }

                return true
            }
        })
    }

    /**
     * Shows the loading animation and notifies ClickCallback. running stays false until playExam
     * passes its gate.
     */
    private fun showLoading() {
        this.mPlayStatus = com.garmetro.mtbb.utils.ListenFloatView.PlayStatus.LOADING
        if (this.clickCallback != null) {
            this.clickCallback!!.onClick()
        }
        this.lottieView.cancelAnimation()
        this.lottieView.setAnimation("listen/load/data.json")
        this.lottieView.playAnimation()
    }

    /**
     * Called from outside once speech actually starts. Any side other than LEFT, including
     * MOVEING, gets the right-hand playing image.
     */
    fun showPlaying() {
        this.mPlayStatus = com.garmetro.mtbb.utils.ListenFloatView.PlayStatus.PLAYING
        this.lottieView.cancelAnimation()
        this.lottieView.setAnimation("listen/play/data.json")
        this.lottieView.playAnimation()
        if (this.side == com.garmetro.mtbb.utils.ListenFloatView.DockSide.LEFT) {
            this.ivBg.setImageResource(this.leftPlayingRes)
        } else {
            this.ivBg.setImageResource(this.rightPlayingRes)
        }
        // setAlpha takes 0 to 255 here, so night mode draws the animation at about half opacity.
        if (this.nightMode) {
            this.lottieView.setAlpha(127)
        } else {
            this.lottieView.setAlpha(255)
        }
    }

    fun setExamConfig(examConfig: ExamConfig) {
        this.mExamConfig = examConfig
    }

    fun setOnClick(onClick: ClickCallback) {
        this.clickCallback = onClick
    }

    fun setShowTip(onShowVipTip: VipTipCallback) {
        this.showTipCallback = onShowVipTip
    }

    /**
     * The listener is registered on the shared `SpeechPlayer` instance, not on this view.
     */
    fun setSpeechListener(speechSynthesizerListener: SpeechSynthesizerListener) {
        SpeechPlayer.getInstance().setUserListener(speechSynthesizerListener)
    }

    /**
     * Reloads the question by baseId so the spoken text comes from the stored record, not from the
     * passed object; a null argument or a missing record returns without any state change.
     */
    fun playExam(appExam: ExamData?, index: Int) {

        if (appExam == null) {
            return
        }
        val data = ExamDatabase.getInstance().getExamByBaseId(appExam.baseId)
        if (data == null) {
            return
        }
        // Called on the loaded record before any text is built from it.
        data.analysisTmAndOption()

        // The counter is stored in SharedPrefs under "float_listen" and grows only on free plays.
        // For example, at 9 the play proceeds and 10 is stored; every later play goes through the
        // auth model.
        val listenCount = SharedPrefs.getIntWithDefault(this.context, "float_listen", 0)
        if (listenCount >= 10) {
            // When the count has reached the limit and there is no auth model, nothing is spoken
            // and running stays false.
            if (this.mExamConfig.vipAuth.getAuthModel() != null) {
                // running is set before the checks so that the stopPlayback calls below actually
                // reset the animation and background.
                this.running = true
                if (this.mExamConfig.vipAuth.getAuthModel()!!.overLimit) {
                    this.stopPlayback()
                    SpeechPlayer.getInstance().stopAll()
                    VipManager.handleModuleAuth(this.mExamConfig.vipAuth.getAuthModel())
                    return
                }
                if (!this.mExamConfig.vipAuth.getAuthModel().allowUse) {
                    this.stopPlayback()
                    SpeechPlayer.getInstance().stopAll()
                    if (this.showTipCallback != null) {
                        this.showTipCallback!!.onVipTip()
                    }
                    return
                }

                SpeechPlayer.getInstance().getSynthesizer()

                this.speakExam(data, index)
            }
        } else {
            this.running = true
            // The counter is saved before speaking, so a play counts even if synthesis later
            // fails.
            SharedPrefs.putInt(this.context, "float_listen", listenCount + 1)

            this.speakExam(data, index)
        }
    }

    /**
     * Joins the ordinal, a type label for tx 1, 2 or 3, a picture notice when tp is not blank, the
     * stem, the options, the answer and the first stored analysis into one string.
     */
    private fun speakExam(appExam: ExamData?, index: Int) {
        if (appExam == null) {
            return
        }
        val buffer = StringBuffer()
        buffer.append("第")
        buffer.append(HtmlUtils.toChineseNumber(index))
        buffer.append("题.")

        when (appExam.tx) {
            1 -> {
                buffer.append("判断题.")
            }
            2 -> {
                buffer.append("单选题.")
            }
            3 -> {
                buffer.append("多选题.")
            }
            else -> {
                buffer.append("")
            }
        }

        if (!HtmlUtils.isBlank(appExam.tp)) {
            buffer.append("本题有图.")
        }

        buffer.append(appExam.tm)
        buffer.append(this.buildOptionsText(appExam))
        buffer.append("，答案为" + this.buildAnswerText(appExam))
        val analysisList = ExamDatabase.getInstance().loadAnalysisList(appExam.baseId)
        if (analysisList.size > 0) {
            val analysis: ExamAnalysis = analysisList[0]
            buffer.append("本题解析:" + analysis.content)
        }

        // The script may contain HTML from the stored stem, options and analysis, so it is turned
        // into spanned text and then into a plain string before speaking.
        val content =
            HtmlUtils.toStringSafe(HtmlUtils.toSpannedNoView(this.context, buffer.toString(), 0, false))
        SpeechPlayer.getInstance().speak(this.context, content)
    }

    /**
     * Releases the shared SpeechPlayer directly; running, mPlayStatus and the images are left as
     * they are.
     */
    fun pauseSpeech() {
        SpeechPlayer.getInstance().release()
    }

    /**
     * mPlayStatus is always reset to STOP, but the speech, animation and background reset only
     * when running is true.
     */
    private fun stopPlayback() {
        this.mPlayStatus = com.garmetro.mtbb.utils.ListenFloatView.PlayStatus.STOP
        if (this.running) {
            this.running = false
            SpeechPlayer.getInstance().stopAll()
            this.lottieView.cancelAnimation()
            if (this.nightMode) {
                this.lottieView.setImageResource(R.drawable.listen_stopped_night)
            } else {
                this.lottieView.setImageResource(R.drawable.listen_stopped_day)
            }
            if (this.side == com.garmetro.mtbb.utils.ListenFloatView.DockSide.LEFT) {
                this.ivBg.setImageResource(this.leftRes)
            } else {
                this.ivBg.setImageResource(this.rightRes)
            }
        }
        // Restores full opacity only when no animation is running, so a stop while running also
        // undoes night-mode dimming.
        if (!this.lottieView.isAnimating()) {
            this.lottieView.setAlpha(255)
        }
    }

    /**
     * Swaps all six background ids for the theme, then redraws the current background from side
     * and mPlayStatus, with LOADING drawn the same as STOP.
     */
    fun applyTheme(nightmode: Boolean) {
        this.nightMode = nightmode
        if (nightmode) {
            this.leftPlayingRes = R.drawable.listen_float_left_playing_night
            this.rightPlayingRes = R.drawable.listen_float_right_playing_night
            this.movingPlayingRes = R.drawable.listen_float_moving_playing_night
            this.leftRes = R.drawable.listen_float_left_night
            this.rightRes = R.drawable.listen_float_right_night
            this.movingRes = R.drawable.listen_float_moving_night
            this.lottieView.setAlpha(127)
        } else {
            this.leftPlayingRes = R.drawable.listen_float_left_playing_day
            this.rightPlayingRes = R.drawable.listen_float_right_playing_day
            this.movingPlayingRes = R.drawable.listen_float_moving_playing_day
            this.leftRes = R.drawable.listen_float_left_day
            this.rightRes = R.drawable.listen_float_right_day
            this.movingRes = R.drawable.listen_float_moving_day
            this.lottieView.setAlpha(255)
        }
        var data = 0
        when (this.side) {
            com.garmetro.mtbb.utils.ListenFloatView.DockSide.LEFT -> {
                data = if (this.mPlayStatus == com.garmetro.mtbb.utils.ListenFloatView.PlayStatus.PLAYING) {
                    this.leftPlayingRes
                } else {
                    this.leftRes
                }
            }
            com.garmetro.mtbb.utils.ListenFloatView.DockSide.RIGHT -> {
                data = if (this.mPlayStatus == com.garmetro.mtbb.utils.ListenFloatView.PlayStatus.PLAYING) {
                    this.rightPlayingRes
                } else {
                    this.rightRes
                }
            }
            com.garmetro.mtbb.utils.ListenFloatView.DockSide.MOVEING -> {
                data = if (this.mPlayStatus == com.garmetro.mtbb.utils.ListenFloatView.PlayStatus.PLAYING) {
                    this.movingPlayingRes
                } else {
                    this.movingRes
                }
            }
        }
        this.ivBg.setImageResource(data)
        // When idle, the stopped icon is redrawn for the new theme at full opacity, which replaces
        // the 127 set above.
        if (!this.lottieView.isAnimating()) {
            this.lottieView.setAlpha(255)
            if (this.nightMode) {
                this.lottieView.setImageResource(R.drawable.listen_stopped_night)
            } else {
                this.lottieView.setImageResource(R.drawable.listen_stopped_day)
            }
        }
    }

    /**
     * MOVEING is the state during a drag; only LEFT and RIGHT are stored after a snap.
     */
    enum class DockSide {
        LEFT,
        RIGHT,
        MOVEING
    }

    /**
     * Drives only image choices; start and stop decisions use running.
     */
    enum class PlayStatus {
        STOP,
        PLAYING,
        LOADING
    }

    /**
     * Invoked from showLoading when a tap starts loading.
     */
    interface ClickCallback {
        fun onClick()
    }

    /**
     * Invoked when the auth model says the feature may not be used.
     */
    interface VipTipCallback {
        fun onVipTip()
    }
}
