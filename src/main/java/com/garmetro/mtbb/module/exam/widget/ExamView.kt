/*
 * Shows one exam question: its text and type icon, its answer rows, and an optional picture or
 * looping video; once the question is answered it also shows the correct answer, the analysis and
 * a tips section. The construction step inflates the layout and builds a theme helper. The owner
 * must call bindData before any other method, because most members read the lateinit question
 * data, config and option list. For a true/false or single-choice question, tapping a row calls
 * applyAnswer at once. For a multi-choice question, taps only toggle rows, and the OK button
 * gathers the letters and then calls applyAnswer, which restyles every row, may store the result
 * in ExamDatabase and posts an AnswerEvent. setStyle, setTextSize and setStudyMode re-render
 * later, and the owner ends the video with releaseMediaPlayer.
 */
package com.garmetro.mtbb.module.exam.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garmetro.mtbb.R
import com.garmetro.mtbb.bean.ExamAnalysis
import com.garmetro.mtbb.bean.ExamHDImageBean
import com.garmetro.mtbb.databinding.WidgetExamViewBinding
import com.garmetro.mtbb.module.common.ImageDetailActivity
import com.garmetro.mtbb.module.exam.bean.ExamData
import com.garmetro.mtbb.module.exam.bean.ExamRecord
import com.garmetro.mtbb.module.exam.config.ExamConfig
import com.garmetro.mtbb.module.mine.FeedBackActivity
import com.garmetro.mtbb.widget.AutoLineSpacingTextView
import app.config.AppConfig2
import app.exam.db.ExamDatabase
import app.deeplink.UriRouter
import event.AnswerEvent
import event.ShareEvent
import com.bumptech.glide.request.target.SimpleTarget
import app.richtext.CenteredImageSpan
import app.richtext.HtmlTagHandler
import app.richtext.LocalImageGetter
import app.richtext.OffsetImageSpan
import com.bumptech.glide.request.transition.Transition
import org.greenrobot.eventbus.EventBus
import app.util.CommonUtils
import app.util.BitmapUtils
import app.util.CryptoUtils
import util.DensityUtils
import app.util.DisplayUtils
import app.util.ExamImageCache
import app.util.HtmlUtils
import app.util.ImageLoader
import app.util.ThemeManager
import app.util.ToastHelper
import app.util.VipManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 练习模式自定义控件
 */
open class ExamView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * Inflated during construction, so it exists even in edit mode, before any question is bound.
     */
    lateinit var mBinding: WidgetExamViewBinding

    /**
     * Left unassigned in edit mode. bindData updates it and setStyle replaces it. Its currentTheme
     * picks the day or night styling in every style method.
     */
    lateinit var mThemeHelper: ThemeManager

    /**
     * Set only by bindData. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mExamData: ExamData

    lateinit var mExamConfig: ExamConfig

    /**
     * Chosen from the question type in bindQuestion and drawn at the first placeholder of the
     * question text. It stays null for a type other than 1 to 3, and then the text is shown
     * without icons.
     */
    private var questionIcon: Drawable? = null

    /**
     * Assigned only when the isLocal or isXgt flag is set, and drawn at the third placeholder
     * character of the question text.
     */
    private var extraIcon: Drawable? = null

    /**
     * Option row views in display order. Row i shows ExamData.answerOptions[i], so a letter's
     * position in answerOptions is also its row index.
     */
    lateinit var mOptions: ArrayList<View>

    private var mediaPlayer: MediaPlayer? = null

    /**
     * The first texture the TextureView offered. It is kept after the view destroys it so that it
     * can be attached again and the player keeps its output.
     */
    private var surfaceTexture: SurfaceTexture? = null

    /**
     * Wraps surfaceTexture and is handed to the player as its output.
     */
    private var videoSurface: Surface? = null

    /**
     * Written by getScreenshot only when a capture succeeds, and read by the feedback click right
     * afterwards.
     */
    private var screenshotPath: String? = null

    /**
     * Runs in the constructor, so mBinding is ready before an owner can call bindData.
     */
    init {
        initView()
    }

    /**
     * Computed for each row by applyOptionResultStyle, which picks one of three looks from it.
     */
    enum class AnswerState {
        RIGHT,    // 正确答案（蓝色）
        WRONG,    // 错误选择（红色）
        NONE      // 无状态（灰色）
    }

    /**
     * Captures the Activity's whole decor view, adds a watermark and writes a PNG. It returns
     * false when the context is not an Activity, when the copy is null, or when any step throws,
     * and in those cases screenshotPath is left unchanged.
     */
    private fun getScreenshot(): Boolean {
        var bitmap: Bitmap? = null
        try {
            if (context is Activity) {
                val window = (context as Activity).window
                val decorView = window.decorView
                // The drawing cache is enabled only for this capture, and the bitmap is taken from
                // it before it is switched off again.
                decorView.isDrawingCacheEnabled = true
                decorView.buildDrawingCache()
                bitmap = Bitmap.createBitmap(decorView.drawingCache)
                decorView.isDrawingCacheEnabled = false
                if (bitmap == null) {
                    return false
                }
                // The watermarked result replaces bitmap, so the finally block recycles that
                // result.
                bitmap = BitmapUtils.addWatermark(context, bitmap)
                // The directory is made by appending "screenshot" to appPath, and mkdirs creates
                // any missing parents.
                val path: String = AppConfig2.appPath.toString() + "screenshot"
                val file = File(path)
                if (!file.exists()) {
                    file.mkdirs()
                }
                // The name hashes baseId plus the current millis, so repeated feedback on the same
                // question gives a new file each time.
                val file2 =
                    File(file, CryptoUtils.md5(mExamData.baseId + System.currentTimeMillis()) + ".png")
                val fileOutputStream = FileOutputStream(file2)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                fileOutputStream.flush()
                fileOutputStream.close()
                // The file path is registered with MediaStore so the PNG appears as an external
                // image.
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, file2.path)
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                val uri = Uri.parse("file://" + file2.path)
                context.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri
                    )
                )
                screenshotPath = file2.path
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs on success as well: the PNG is already written, so the bitmap is no longer
            // needed.
            bitmap?.recycle()
        }
        return false
    }

    /**
     * Joins the letters of the selected rows in row order. For example, rows 0 and 2 selected give
     * answerOptions[0] followed by answerOptions[2], and no selection gives an empty string.
     * Callers compare the length with 1 to require at least two choices.
     */
    private fun getSelectOption(): String {
        var res: String = ""
        var index = 0
        for (view in mOptions) {
            if (view.isSelected) {
                res += ExamData.answerOptions[index]
            }
            index++
        }
        return res
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        // attachToRoot is true, so the inflated layout becomes this FrameLayout's child.
        mBinding = WidgetExamViewBinding.inflate(LayoutInflater.from(context), this, true)
        // The layout editor preview stops here, before a ThemeManager is built.
        if (isInEditMode) {
            return
        }
        mThemeHelper = ThemeManager(context)
    }

    /**
     * 设置试题数据
     *
     * @param data 试题数据
     */
    open fun bindData(data: ExamData, examConfig: ExamConfig) {
        // The data and config are stored first, because updateTheme, bindQuestion and the
        // listeners all read them.
        this.mExamData = data
        this.mExamConfig = examConfig
        mThemeHelper.updateTheme(examConfig)
        // bindQuestion builds the option rows and media, and it must run before any call that
        // loops over mOptions.
        bindQuestion()
        bindListeners()
    }

    /**
     * Without a type icon the string is set as plain text, with no HTML parsing. With one, it
     * prefixes non-breaking-space placeholders: two when there is no extra icon, or five so that
     * characters 0 and 2 can hold icons. Both icons are then drawn centred over those characters,
     * with character 1 as the gap between them.
     */
    private fun setTextWithIcons(
        textView: TextView, htmlString: String,
        typeIcon: Drawable?,
        extraIcon: Drawable?
    ) {
        if (typeIcon == null) {
            textView.setText(htmlString)
        } else {
            val empty = StringBuilder()
            // Icons are drawn at their own minimum size, not scaled to the text.
            typeIcon.setBounds(0, 0, typeIcon.getMinimumWidth(), typeIcon.getMinimumHeight())
            if (extraIcon != null) {
                extraIcon.setBounds(
                    0,
                    0,
                    extraIcon.getMinimumWidth(),
                    extraIcon.getMinimumHeight()
                )
                empty.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")
            } else {
                empty.append("&nbsp;&nbsp;")
            }
            // Despite the name, these are pixel values. For example, a text size of 48 and a line
            // height of 64 give 48 + 8 = 56. The result caps the size of inline images loaded by
            // LocalImageGetter.
            val maxImageSizeDp =
                textView.textSize.toInt() + (textView.getLineHeight() - textView.textSize)
                    .toInt() / 2
            val spannable = Html.fromHtml(
                empty.toString() + htmlString,
                LocalImageGetter(
                    context, maxImageSizeDp, false
                ),
                HtmlTagHandler(context, textView.getTextColors())
            )
            // Every inline image span is swapped for an OffsetImageSpan with the same drawable and
            // range. The offset is half the gap between the image cap and the text size: with the
            // numbers above, (56 - 48) / 2 = 4.
            try {
                // 遍历所有 ImageSpan
                if (spannable is SpannableStringBuilder) {
                    // This pass runs only when the parsed result is a SpannableStringBuilder.
                    // Otherwise the images keep their original spans.
                    val imageSpans: Array<ImageSpan> =
                        spannable.getSpans(0, spannable.length, ImageSpan::class.java)
                    for (imageSpan: ImageSpan in imageSpans) {
                        val start: Int = spannable.getSpanStart(imageSpan)
                        val end: Int = spannable.getSpanEnd(imageSpan)
                        val oldDrawable = imageSpan.drawable

                        val newImageSpan = OffsetImageSpan(
                            oldDrawable,
                            (maxImageSizeDp - textView.textSize).toInt() / 2
                        )

                        spannable.setSpan(
                            newImageSpan,
                            start,
                            end,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )

                        spannable.removeSpan(imageSpan)
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            // Wrapping the result in a SpannableString lets the icon spans be added over the
            // placeholder characters.
            val SS = SpannableString(spannable)
            SS.setSpan(CenteredImageSpan(typeIcon), 0, 1, 1)
            if (extraIcon != null) {
                SS.setSpan(CenteredImageSpan(extraIcon), 2, 3, 1)
            }

            textView.setText(SS)
        }
    }

    /**
     * The owner calls this when the view is done, and a rebind calls it before it makes a new
     * player; it also releases the Surface and a texture kept while detached. Clearing the fields
     * lets the null-safe calls elsewhere skip them.
     */
    fun releaseMediaPlayer() {
        // The null check and the null assignment make a second call do nothing for the player.
        if (mediaPlayer != null) {
            mediaPlayer?.release()
            mediaPlayer = null
        }
        videoSurface?.release()
        videoSurface = null
        // While the TextureView reports that it is available, it still holds the texture, so only
        // a texture kept after onSurfaceTextureDestroyed is released here.
        if (!mBinding.textureView.isAvailable) {
            surfaceTexture?.release()
        }
        // With the field cleared, the next onSurfaceTextureAvailable treats its texture as new,
        // wraps it in a fresh Surface and prepares the player again.
        surfaceTexture = null
    }

    /**
     * userDa holds option letters. For a true/false question these are A or B, and the stored
     * answer text is compared only after they are converted. isUserDo is false when the call only
     * displays the correct answer.
     */
    @SuppressLint("SetTextI18n")
    fun applyAnswer(userDa: String, isUserDo: Boolean) {
        val selectOptions: MutableList<View?> = ArrayList<View?>()
        // Every character of userDa must appear in answerOptions and map to an existing row. An
        // unknown letter gives index -1 and the lookup throws.
        for (i in 0..<userDa.length) {
            val s = userDa[i]
            val index = ExamData.answerOptions.indexOf(s.toString())
            selectOptions.add(mOptions[index])
        }
        // Each row gets its result style and is made unclickable, which locks the question against
        // further answers.
        for (option in mOptions) {
            applyOptionResultStyle(option, userDa)
        }
        mBinding.tvOk.visibility = GONE
        var realUserDa: String = userDa
        // A true/false question stores the two answer words in da, so A and B are mapped to them
        // first. For example, A becomes the first word, and it then matches when da holds that
        // word.
        if (mExamData.tx == 1) {
            if ("A" == realUserDa) {
                realUserDa = "正确"
            } else if ("B" == realUserDa) {
                realUserDa = "错误"
            }
        }
        // The comparison is an exact string match. For a multi-choice question, userDa is built in
        // row order, such as "ABD", so it matches only when da lists its letters in that same
        // order.
        val isRight = TextUtils.equals(mExamData.da, realUserDa)
        // Only a real answer changes the data, touches the database or posts an event. The
        // study-mode display skips all three.
        if (isUserDo) {
            mExamData.userDa = userDa
            if (isRight) {
                // answerStatus is 1 for right and -1 for wrong.
                mExamData.answerStatus = 1
            } else {
                mExamData.answerStatus = -1
            }
            // In sequential mode nothing is written here. In any other mode, the answer record and
            // the exam record, with the offline flag and the VIP mode name, are both stored.
            if (!mExamConfig.isSequential) {
                ExamDatabase.getInstance().recordAnswer(mExamConfig.carType, mExamConfig.subjectType, mExamData)
                ExamDatabase.getInstance().upsertExamRecord(
                    mExamConfig.carType,
                    mExamConfig.subjectType,
                    mExamData,
                    mExamConfig.isOfflineMode,
                    mExamConfig.configExamVipMode.name
                )
            }
            // Posted for every real answer in any mode, with the config's startTime.
            EventBus.getDefault().post(AnswerEvent(mExamData, isRight, mExamConfig.startTime))
        }
        // Keyword highlighting is applied only after answering. bindQuestion renders the question
        // text without it.
        val s = highlightKeywords(mExamData.getTmOrTmMTE(), mExamData.tags)
        setTextWithIcons(mBinding.tvQuestion, s, this.questionIcon, this.extraIcon)
        // The answer area is shown before the tips, so setStyle and setTextSize can detect an
        // answered question from the visibility of llAnswerContainer.
        showAnswerSection()
        showAnalysis()
    }

    /**
     * 更新选项样式（根据选中状态）
     *
     * @param option 选项视图
     */
    private fun toggleOption(option: View) {
        // The row's selection is flipped first, and everything below styles the row and the OK
        // button from that new state.
        option.isSelected = !option.isSelected
        val textView = option.findViewById<TextView>(R.id.tv_index_text)
        val autoLineSpaceTextView = option.findViewById<AutoLineSpacingTextView>(R.id.tv_text)
        val imageView = option.findViewById<ImageView>(R.id.iv_index)
        // A selected row has the same background and colours in both themes. Only the alpha
        // changes, which is 0.5 at night.
        if (option.isSelected) {//选中
            option.setBackgroundResource(R.drawable.exam_shape_solid_5dp_color_eaf2ff)
            textView.setTextColor(Color.parseColor("#2387ff"))
            autoLineSpaceTextView.setTextColor(Color.parseColor("#2387ff"))
            imageView.visibility = GONE
            if (ThemeManager.DAY == mThemeHelper.currentTheme) {
                textView.setAlpha(1f)
                autoLineSpaceTextView.setAlpha(1f)
            } else {
                textView.setAlpha(0.5f)
                autoLineSpaceTextView.setAlpha(0.5f)
            }
        } else {//取消选中
            if (ThemeManager.DAY == mThemeHelper.currentTheme) {
                option.setBackgroundResource(R.drawable.exam_shape_bordercolor_5dp_color_ffffff_color_ecf0f5)
                textView.setTextColor(Color.parseColor("#999ea8"))
                autoLineSpaceTextView.setTextColor(Color.parseColor("#333333"))
                //透明度回复
                textView.setAlpha(1f)
                autoLineSpaceTextView.setAlpha(1f)
            } else {
                option.setBackgroundResource(R.drawable.exam_shape_solid_5dp_color_f2f3f5)
                textView.setTextColor(Color.parseColor("#696c73"))
                autoLineSpaceTextView.setTextColor(Color.parseColor("#999999"))
                //透明度回复
                textView.setAlpha(1f)
                autoLineSpaceTextView.setAlpha(1f)
            }
            imageView.visibility = GONE
        }
        // The OK button looks active only when at least two letters are selected. For example, one
        // selected row keeps it inactive, and a second selection activates it.
        if (ThemeManager.DAY == mThemeHelper.currentTheme) {
            if (getSelectOption().length <= 1) {
                mBinding.tvOk.setTextColor(getResources().getColor(R.color.color_999EA8))
                mBinding.tvOk.setBackgroundResource(R.drawable.exam_ok_inactive_day_bg)
                mBinding.tvOk.setTypeface(Typeface.DEFAULT)
            } else {
                mBinding.tvOk.setTextColor(getResources().getColor(R.color.color_2387FF))
                mBinding.tvOk.setBackgroundResource(R.drawable.exam_ok_active_bg)
                mBinding.tvOk.setTypeface(Typeface.DEFAULT_BOLD)
            }
            mBinding.tvOk.setAlpha(1f)
        } else {
            if (getSelectOption().length <= 1) {
                mBinding.tvOk.setTextColor(Color.parseColor("#696c73"))
                mBinding.tvOk.setBackgroundResource(R.drawable.exam_ok_inactive_night_bg)
                mBinding.tvOk.setTypeface(Typeface.DEFAULT)
                mBinding.tvOk.setAlpha(1f)
            } else {
                mBinding.tvOk.setTextColor(getResources().getColor(R.color.color_2387FF))
                mBinding.tvOk.setBackgroundResource(R.drawable.exam_ok_active_bg)
                mBinding.tvOk.setTypeface(Typeface.DEFAULT_BOLD)
                // In night mode the active OK button is drawn at half alpha.
                mBinding.tvOk.setAlpha(0.5.toFloat())
            }
        }
    }

    /**
     * Resolves a picture name inside the HD image directory.
     */
    private fun getHdImageFile(tp: String): File {
        return File(AppConfig2.hdImagePath, tp)
    }

    /**
     * Resolves a picture name inside the hot-update photo directory, which bindQuestionImage
     * checks first.
     */
    private fun getCachedHdImageFile(tp: String): File {
        return File(AppConfig2.hotUpdatePhotoLocalPath, tp)
    }

    /**
     * Wraps each tag in a coloured span inside the question HTML. Tags are split on "|" only when
     * they contain one and the split gives more than one part; otherwise the whole tag is one
     * word. For example, tags "red|light" wrap every case-sensitive occurrence of "red" and of
     * "light". Words are replaced one after another, on the text already changed.
     */
    private fun highlightKeywords(tmOrTmMTE: String, tags: String): String {
        var words: MutableList<String> = ArrayList<String>()
        if (!TextUtils.isEmpty(tags) && tags.contains("|")) {
            val tagArrays = tags.split("\\|".toRegex()).toTypedArray()
            if (tagArrays.size > 1) {
                words = ArrayList(listOf(*tagArrays))
            }
        } else if (!TextUtils.isEmpty(tags)) {
            words.add(tags)
        }
        var text: String = tmOrTmMTE
        if (words.size > 0) {
            // The highlight colour depends on the current theme, and showAnalysis uses the same
            // two colours for its tips.
            val colorHex =
                if (mThemeHelper.currentTheme == ThemeManager.NIGHT) "#8B393C" else "#FF595B"

            for (word in words) {
                text = text.replace(
                    word,
                    "<span style=\"color: $colorHex;\">$word</span>"
                )
            }
            words.clear()
        }
        return text
    }

    private fun bindQuestion() {
        // The OK button is shown only for type 3, the multi-choice case. Types 1 and 2 answer on a
        // single tap.
        when (mExamData.tx) {
            1 -> {
                questionIcon = ContextCompat.getDrawable(context, R.drawable.exam_ic_examview_q1)
                mBinding.tvOk.visibility = GONE
            }
            2 -> {
                questionIcon = ContextCompat.getDrawable(context, R.drawable.exam_ic_examview_q2)
                mBinding.tvOk.visibility = GONE
            }
            3 -> {
                questionIcon = ContextCompat.getDrawable(context, R.drawable.exam_ic_examview_q3)
                mBinding.tvOk.visibility = VISIBLE
            }
        }
        // When both flags are set, one combined tag drawable is chosen. Otherwise the icon for the
        // single flag that is set is used.
        if (mExamData.isLocal && mExamData.isXgt) {
            this.extraIcon = ContextCompat.getDrawable(context, R.drawable.exam_show_tag_bothl_a)
        } else if (mExamData.isLocal) {
            this.extraIcon = ContextCompat.getDrawable(context, R.drawable.exam_show_tag_bothl_c)
        } else if (mExamData.isXgt) {
            this.extraIcon = ContextCompat.getDrawable(context, R.drawable.exam_show_tag_bothl_b)
        }
        // The first render has no highlighting, which applyAnswer adds after an answer.
        setTextWithIcons(mBinding.tvQuestion, mExamData.getTmOrTmMTE(), this.questionIcon, this.extraIcon)
        // mOptions is rebuilt only when the question has options. With no options, any earlier
        // list stays, or the field remains unassigned.
        if (mExamData.options != null) {
            mOptions = ArrayList()
            mBinding.llOptionsContainer.removeAllViews()
            val optionTexts = mExamData.options
            for (i in optionTexts.indices) {
                val option = optionTexts[i]
                //构建选项布局
                val optionBinding = LayoutInflater.from(context).inflate(R.layout.exam_item_exam_option, null)
                val optionTextView = optionBinding.findViewById<AutoLineSpacingTextView>(R.id.tv_text)
                val textView = optionBinding.findViewById<TextView>(R.id.tv_index_text)
                optionTextView.text = option
                // The label comes from answerOptions by position, so a question cannot have more
                // options than answerOptions has entries.
                textView.text = ExamData.answerOptions[i]
                // 创建 LayoutParams
                val lp = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // 设置下左右的间距
                lp.bottomMargin = DensityUtils.dpToPx(context, 16f)
                lp.leftMargin = DensityUtils.dpToPx(context, 20f)
                lp.rightMargin = DensityUtils.dpToPx(context, 20f)
                // Types 1 and 2 submit the tapped row's letter straight away. Type 3 only toggles
                // the row and waits for OK.
                optionBinding.setOnClickListener {
                    if (mExamData.tx == 1 || mExamData.tx == 2) {
                        applyAnswer(textView.text.toString(), true)
                    } else if (mExamData.tx == 3) {
                        toggleOption(optionBinding)
                    }
                }
                mBinding.llOptionsContainer.addView(optionBinding, lp)
                mOptions.add(optionBinding)
            }
        }
        bindQuestionImage()
        // A tp ending in ".mp4" plays a raw resource instead of showing a picture.
        if (!mExamData.tp.isNullOrBlank() && mExamData.tp.endsWith(".mp4")) {
            // The resource name drops ".mp4" and turns the remaining dots into underscores. For
            // example, "a.b.mp4" looks up raw "a_b". If no such resource exists, getIdentifier
            // returns 0 and that 0 becomes part of the Uri.
            val uri = Uri.parse("android.resource://${context.packageName}/${context.resources.getIdentifier(mExamData.tp!!.replace(".mp4", "").replace(".", "_"), "raw", context.packageName)}")
            // Any player from an earlier bind is released before the new one is made.
            releaseMediaPlayer()
            mediaPlayer = MediaPlayer()
            try {
                // If setDataSource throws IOException, the player is released and nulled, so the
                // null-safe calls below do nothing.
                mediaPlayer!!.setDataSource(context, uri)
            } catch (e: IOException) {
                e.printStackTrace()
                releaseMediaPlayer()
            }
            // Fits the video inside a box as wide as the screen minus 40dp and at most 150dp high.
            // For example, at density 3 on a 1080px screen, the box is 960 by 450. A 1920x1080
            // video scales to 800 wide and gets 800 by 450, while a 3840x1080 video scales to 1600
            // wide and gets 960 by 270.
            mediaPlayer?.setOnVideoSizeChangedListener { mp, width, height ->
                try {
                    // 视频原始宽高
                    val videoWidth = mediaPlayer!!.videoWidth
                    val videoHeight = mediaPlayer!!.videoHeight

                    // 屏幕宽度
                    var controlWidth = resources.displayMetrics.widthPixels - DensityUtils.dpToPx(context, 40f)
                    // 控件的最大高度
                    var controlHeight = DensityUtils.dpToPx(context, 150f)

                    // 以最大高度保持视频原始宽高比时的宽度
                    val scaledWidth = videoWidth * (DensityUtils.dpToPx(context, 150f).toFloat() / videoHeight)

                    // 宽度未超过屏幕宽度则按比例缩小宽度，否则按屏幕宽度缩小高度
                    if (controlWidth > scaledWidth.toInt()) {
                        controlWidth = scaledWidth.toInt()
                    } else {
                        controlHeight = (controlWidth / scaledWidth * controlHeight).toInt()
                    }

                    // 设置 TextureView 的宽高
                    val params = mBinding.textureView.layoutParams as LinearLayout.LayoutParams
                    params.width = controlWidth
                    params.height = controlHeight
                    mBinding.textureView.layoutParams = params
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            mBinding.textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                // The first texture gets the Surface, the prepare call and the looping start. A
                // later texture means the view was recreated, so the texture already stored is put
                // back into the view instead.
                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                    if (surfaceTexture == null) {
                        surfaceTexture = surface
                        videoSurface = Surface(surface)
                        mediaPlayer?.setSurface(videoSurface)
                        try {
                            // prepare is synchronous and needs the data source and the surface to
                            // be set already.
                            mediaPlayer?.prepare()  // 准备视频
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        mediaPlayer?.setOnPreparedListener( {
                            mediaPlayer?.start()  // 开始播放
                            mediaPlayer?.isLooping = true
                        })
                    } else {
                        // The stored texture is handed back to the view, so the player keeps
                        // drawing into the same Surface.
                        mBinding.textureView.surfaceTexture = surfaceTexture!!
                    }
                }

                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                }

                // Returning false keeps the texture alive after the view lets go of it. Later it
                // is either reattached here or released in releaseMediaPlayer.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    surfaceTexture = surface
                    return false
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                }
            }
            // When the view already has a texture, for example on a rebind while attached, the
            // callback is invoked by hand so the player still gets its surface.
            if (mBinding.textureView.isAvailable) {
                mBinding.textureView.surfaceTextureListener?.onSurfaceTextureAvailable(
                    mBinding.textureView.surfaceTexture!!,
                    mBinding.textureView.width,
                    mBinding.textureView.height
                )
            }
            // Both branches hide the answer and analysis areas and apply the configured font size
            // to the new rows.
            mBinding.textureView.visibility = VISIBLE
            mBinding.llAnswerContainer.visibility = GONE
            mBinding.llAnalysisContainer.visibility = GONE
            setTextSize(mExamConfig.fontSize)
        } else {
            mBinding.textureView.visibility = GONE
            mBinding.llAnswerContainer.visibility = GONE
            mBinding.llAnalysisContainer.visibility = GONE
            setTextSize(mExamConfig.fontSize)
        }
    }

    private fun bindListeners() {
        // Only type 3 uses the OK button. It collects the letters of the selected rows in row
        // order, the same way getSelectOption does.
        mBinding.tvOk.setOnClickListener {
            if (mExamData.tx == 3) {
                if (getSelectOption().length <= 1) {
                    //多选题至少选两个答案提示
                    ToastHelper.create(context).showAlert("至少选择两个答案")
                } else {
                    var selectIndex = 0
                    var res: String = ""
                    for (view in mOptions) {
                        if (view.isSelected) {
                            res += ExamData.answerOptions[selectIndex]
                        }
                        selectIndex++
                    }
                    applyAnswer(res, true)
                }
            }
        }
        // The feedback screen receives type 5 and the question's baseId.
        mBinding.tvFeedback.setOnClickListener {
            val intent = Intent(
                context,
                FeedBackActivity::class.java
            )
            intent.putExtra(FeedBackActivity.KEY_EXTRA_TYPE, 5)
            intent.putExtra(FeedBackActivity.KEY_EXTRA, "baseId:" + mExamData.baseId)
            // The screenshot is taken synchronously before the activity starts, so it shows this
            // question, and its path is attached only when the capture succeeded.
            if (getScreenshot()) {
                intent.putExtra(FeedBackActivity.KEY_AUTO_SCREENSHOT_PATH, screenshotPath)
            }
            context.startActivity(intent)
        }
    }

    fun bindQuestionImage() {
        // Pictures are tried in this order: the hot-update directory, then the HD image directory,
        // then the bundled asset. In each directory the name with the "hdurl_" prefix is preferred
        // over the plain name.
        if (!mExamData.tp.isNullOrBlank() && !mExamData.tp.endsWith(".mp4")) {
            var hdImageFile = getCachedHdImageFile("hdurl_" + CommonUtils.removeExtension(mExamData.tp))
            if (!hdImageFile.exists()) {
                hdImageFile = getCachedHdImageFile(CommonUtils.removeExtension(mExamData.tp))
            }
            var hdImageLocalFile = getHdImageFile("hdurl_" + CommonUtils.removeExtension(mExamData.tp))
            if (!hdImageLocalFile.exists()) {
                hdImageLocalFile = getHdImageFile(CommonUtils.removeExtension(mExamData.tp))
            }
            // The intent is built once per bind and carries the image_url of whichever source was
            // loaded. It is reused on every tap.
            val intent = Intent(context, ImageDetailActivity::class.java)
            if (hdImageFile.exists()) {
                //原图是否存在，存在则加载原图
                Log.e("高清大图", "使用" + hdImageFile.absoluteFile)
                ImageLoader.loadFileDrawable(context, hdImageFile, object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        mBinding.ivQuestionPic.setImageDrawable(resource)
                    }
                })
                intent.putExtra("image_url", "file://" + hdImageFile.path)
            } else if (hdImageLocalFile.exists()) {
                Log.e("高清大图", "使用" + hdImageLocalFile.absoluteFile)
                ImageLoader.loadFileDrawable(context, hdImageLocalFile, object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        mBinding.ivQuestionPic.setImageDrawable(resource)
                    }
                })
                intent.putExtra("image_url", "file://" + hdImageLocalFile.path)
            } else {
                // The asset fallback uses the webp version of a jpg or png name. For example,
                // "12.jpg" becomes "images/exam/12.webp".
                val s = "images/exam/" + mExamData.tp.replace(".jpg", ".webp").replace(".png", ".webp")
                Log.e("高清大图", "使用" + s)
                ImageLoader.loadAssetDrawable(context, s, object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        mBinding.ivQuestionPic.setImageDrawable(resource)
                    }
                })
                intent.putExtra(
                    "image_url",
                    "file:///android_asset/" + s
                )
            }
            // A valid cache entry attaches its bean on each tap. Otherwise the extra is removed,
            // so a bean from an earlier tap on this reused intent is not sent.
            mBinding.ivQuestionPic.setOnClickListener {
                if (ExamImageCache.getInstance().containsValid(mExamData.tp)) {
                    val bundle = Bundle()
                    val bean: ExamHDImageBean = ExamImageCache.getInstance().getBean(mExamData.tp)
                    // These two checks only write log lines and do not change the intent.
                    if (!HtmlUtils.isBlank(bean.url)
                        && !ExamImageCache.getInstance()
                            .hasLocalFile(CommonUtils.removeExtension(mExamData.tp).toString())
                    ) {
                        //未下载此图但图存在
                        Log.e(
                            "高清大图",
                            "非vip，没有" + CommonUtils.removeExtension(mExamData.tp)
                        )
                    }
                    if (ExamImageCache.getInstance()
                            .hasLocalFile("hdurl_" + CommonUtils.removeExtension(mExamData.tp))
                    ) {
                        Log.e("高清大图", "存在hdurl与本地hdurl")
                    }
                    bundle.putSerializable("exam_hd_image_bean", bean)
                    intent.putExtras(bundle)
                } else {
                    intent.removeExtra("exam_hd_image_bean")
                }
                intent.putExtra("show_download_icon", true)
                // The context must be an Activity, because of the cast used for the transition
                // animation.
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(
                    R.anim.in_right,
                    R.anim.out_left
                )
            }
            mBinding.ivQuestionPic.visibility = VISIBLE
        } else {
            mBinding.ivQuestionPic.visibility = GONE
        }
    }

    /**
     * Restores the unanswered look for the current theme and hides the result icon. It does not
     * change isSelected or clickable.
     */
    fun setInitialDrawable(option: View) {
        val textView = option.findViewById<TextView>(R.id.tv_index_text)
        val autoLineSpaceTextView = option.findViewById<AutoLineSpacingTextView>(R.id.tv_text)
        val imageView = option.findViewById<ImageView>(R.id.iv_index)
        option.setEnabled(true)
        if (ThemeManager.DAY == mThemeHelper.currentTheme) {
            option.setBackgroundResource(R.drawable.exam_shape_bordercolor_5dp_color_ffffff_color_ecf0f5)
            textView.setTextColor(Color.parseColor("#999ea8"))
            autoLineSpaceTextView.setTextColor(Color.parseColor("#333333"))
        } else {
            option.setBackgroundResource(R.drawable.exam_shape_solid_5dp_color_f2f3f5)
            textView.setTextColor(Color.parseColor("#696c73"))
            autoLineSpaceTextView.setTextColor(Color.parseColor("#999999"))
        }
        imageView.visibility = GONE
        //透明度回复
        textView.setAlpha(1f)
        autoLineSpaceTextView.setAlpha(1f)
        imageView.setAlpha(1f)
    }

    /**
     * Applies one fixed style that does not depend on the current theme.
     */
    fun setShareStyle(option: View) {
        val textView = option.findViewById<TextView>(R.id.tv_index_text)
        val autoLineSpaceTextView = option.findViewById<AutoLineSpacingTextView>(R.id.tv_text)
        val imageView = option.findViewById<ImageView>(R.id.iv_index)
        option.setBackgroundResource(R.drawable.exam_shape_stack_solid_5dp_color_ffffff)
        textView.setTextColor(Color.parseColor("#999ea8"))
        autoLineSpaceTextView.setTextColor(Color.parseColor("#333333"))
        imageView.visibility = GONE
        //透明度回复
        textView.setAlpha(1f)
        autoLineSpaceTextView.setAlpha(1f)
        imageView.setAlpha(1f)
    }

    /** 设置学习模式：重制或展示所有答案和解析  */
    fun setStudyMode(studyMode: Boolean) {
        // Shows the correct answer without recording it. applyAnswer expects letters, so a
        // true/false answer word is turned back into A or B. For example, the second word becomes
        // "B".
        if (studyMode) {
            var ans = mExamData.da
            if (mExamData.tx == 1) {
                if ("正确" == ans) {
                    ans = "A"
                } else if ("错误" == ans) {
                    ans = "B"
                }
            }
            applyAnswer(ans, false)
        } else {
            // Rebuilding the question makes new, unselected, clickable rows and hides the answer
            // areas, so the question can be answered again.
            bindQuestion()
            for (option in mOptions) {
                setInitialDrawable(option)
            }
        }
    }

    fun setStyle(themeHelper: ThemeManager) {
        this.mThemeHelper = themeHelper
        // Precedence: an answered question or auto start gets result styles, and auto
        // start shows the correct answer. A VIP course uses the stored record. Everything else
        // gets the initial style.
        if (!HtmlUtils.isBlank(mExamData.userDa) || mExamConfig.isAutoStart) {
            // 已作答或直接展示答案时按答案显示选项样式
            var userDa = mExamData.userDa
            // With auto start, the correct answer is used as if it were the user's answer, so
            // every row in da shows as right.
            if (mExamConfig.isAutoStart) {
                userDa = mExamData.da
            }
            for (option in mOptions) {
                applyOptionResultStyle(option, userDa)
            }
        } else if (mExamConfig.isVipCourse) {
            var flag = false
            //vip课程。题目已做查询更新
            if (mExamConfig.dataSource.configExamRecord != null) {
                val recordMap = mExamConfig.dataSource.configExamRecord
                val record: ExamRecord? = recordMap.get(mExamData.baseId)
                if (record != null && !HtmlUtils.isBlank(record.userDa)) {
                    var userDa = record.userDa
                    /**
                     * A stored true/false record uses R and W, which become the letters A and B.
                     * For example, "R" marks row A as the user's choice.
                     */
                    userDa = userDa.replace("R", "A").replace("W", "B")
                    for (option in mOptions) {
                        applyOptionResultStyle(option, userDa)
                    }
                    flag = true
                }
            }
            if (!flag) {
                for (button in mOptions) {
                    setInitialDrawable(button)
                }
            }
        } else {
            for (button in mOptions) {
                setInitialDrawable(button)
            }
        }

        // Night mode draws both icons at alpha 127 instead of 255.
        if (this.questionIcon != null) {
            if (ThemeManager.DAY == mThemeHelper.currentTheme) {
                this.questionIcon!!.setAlpha(255)
            } else {
                this.questionIcon!!.setAlpha(127)
            }
        }

        if (this.extraIcon != null) {
            if (ThemeManager.DAY == mThemeHelper.currentTheme) {
                this.extraIcon!!.setAlpha(255)
            } else {
                this.extraIcon!!.setAlpha(127)
            }
        }
        //题目标记
        if (mBinding.llAnswerContainer.visibility == VISIBLE) {
            // An answered question is re-rendered with its highlighting, and an unanswered one
            // without it, so a theme change keeps the same text state.
            setTextWithIcons(
                mBinding.tvQuestion, highlightKeywords(mExamData.getTmOrTmMTE(), mExamData.tags),
                this.questionIcon, this.extraIcon
            )
        } else {
            setTextWithIcons(
                mBinding.tvQuestion, mExamData.getTmOrTmMTE(),
                this.questionIcon, this.extraIcon
            )
        }
        try {
            // A multi-choice row that is still clickable has not been answered yet, so it gets the
            // selection style for the new theme. Answered rows were made unclickable and keep
            // their result style.
            if (mExamData.tx == 3) {
                for (option in mOptions) {
                    if (option.isClickable) {
                        resetOptionStyle(option)
                    }
                }
                if (ThemeManager.DAY == mThemeHelper.currentTheme) {
                    if (getSelectOption().length <= 1) {
                        mBinding.tvOk.setTextColor(getResources().getColor(R.color.color_999EA8))
                        mBinding.tvOk.setBackgroundResource(R.drawable.exam_ok_inactive_day_bg)
                        mBinding.tvOk.setTypeface(Typeface.DEFAULT)
                    } else {
                        mBinding.tvOk.setTextColor(getResources().getColor(R.color.color_2387FF))
                        mBinding.tvOk.setBackgroundResource(R.drawable.exam_ok_active_bg)
                        mBinding.tvOk.setTypeface(Typeface.DEFAULT_BOLD)
                    }
                    mBinding.tvOk.setAlpha(1f)
                } else {
                    if (getSelectOption().length <= 1) {
                        mBinding.tvOk.setTextColor(Color.parseColor("#696c73"))
                        mBinding.tvOk.setBackgroundResource(R.drawable.exam_ok_inactive_night_bg)
                        mBinding.tvOk.setTypeface(Typeface.DEFAULT)
                        mBinding.tvOk.setAlpha(1f)
                    } else {
                        mBinding.tvOk.setTextColor(getResources().getColor(R.color.color_2387FF))
                        mBinding.tvOk.setBackgroundResource(R.drawable.exam_ok_active_bg)
                        mBinding.tvOk.setTypeface(Typeface.DEFAULT_BOLD)
                        mBinding.tvOk.setAlpha(0.5.toFloat())
                    }
                }
            }
            // The tips are rebuilt so their HTML colours follow the new theme.
            if (mBinding.clDtjq.visibility == VISIBLE) {
                this.showAnalysis()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 设置题目文字大小
     */
    fun setTextSize(size: Int) {
        // The question and option text use the TextView's default unit, while the letter labels
        // and the answer line use dip. The analysis and the tips are two smaller: for example, a
        // size of 18 gives 16 for them.
        mBinding.tvQuestion.setTextSize(size.toFloat())
        for (option in mOptions) {
            option.findViewById<AutoLineSpacingTextView>(R.id.tv_text).setTextSize(size.toFloat())
            option.findViewById<TextView>(R.id.tv_index_text).setTextSize(TypedValue.COMPLEX_UNIT_DIP, size.toFloat())
        }
        mBinding.tvAnswerAnalysis.setTextSize(size - 2.toFloat())
        mBinding.tvAnswer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size.toFloat())
        //重新渲染题目，避免字体不一致
        run {
            // The question is re-rendered because setTextWithIcons derives the image size and
            // offset from the current text size.
            if (mBinding.llAnswerContainer.visibility == VISIBLE) {
                setTextWithIcons(
                    mBinding.tvQuestion, highlightKeywords(mExamData.getTmOrTmMTE(), mExamData.tags),
                    this.questionIcon, this.extraIcon
                )
            } else {
                setTextWithIcons(
                    mBinding.tvQuestion, mExamData.getTmOrTmMTE(),
                    this.questionIcon, this.extraIcon
                )
            }
        }
        mBinding.tvDtjq.setTextSize(size - 2.toFloat())
    }

    /**
     * 应用答案结果样式（根据选项状态）
     *
     * @param option 选项视图
     */
    private fun applyOptionResultStyle(option: View, userDa: String) {
        // Disables the row so that no later tap can change an answered question.
        option.setClickable(false)
        val textView = option.findViewById<TextView>(R.id.tv_index_text)
        val autoLineSpaceTextView = option.findViewById<AutoLineSpacingTextView>(R.id.tv_text)
        val imageView = option.findViewById<ImageView>(R.id.iv_index)
        var optionIndex = textView.text.toString()
        var realUserDa: String = userDa

        // For a true/false question, both the user's letter and this row's letter are mapped to
        // the answer words, so they can be compared with da.
        if (mExamData.tx == 1) {
            if ("A" == realUserDa) {
                realUserDa = "正确"
            } else if ("B" == realUserDa) {
                realUserDa = "错误"
            }

            if ("A" == optionIndex) {
                optionIndex = "正确"
            } else if ("B" == optionIndex) {
                optionIndex = "错误"
            }
        }
        // 确定选项状态
        var state = AnswerState.NONE
        // Any row contained in da is right, whether or not it was chosen. A chosen row outside da
        // is wrong. For example, with da "ABD" and an answer of "AC", A, B and D show as right and
        // C as wrong.
        if ((realUserDa.contains(optionIndex) && mExamData.da.contains(optionIndex))) {
            state = AnswerState.RIGHT
        }
        if ((!realUserDa.contains(optionIndex) && mExamData.da.contains(optionIndex))) {
            //没有选择正确的
            state = AnswerState.RIGHT
        }
        if ((realUserDa.contains(optionIndex) && !mExamData.da.contains(optionIndex))) {
            //选择的错误的
            state = AnswerState.WRONG
        }

        // 应用样式
        when (state) {
            AnswerState.RIGHT -> {
                option.setBackgroundResource(R.drawable.exam_shape_solid_5dp_color_eaf2ff)
                textView.setTextColor(Color.parseColor("#2387ff"))
                autoLineSpaceTextView.setTextColor(Color.parseColor("#2387ff"))
                imageView.visibility = VISIBLE
                imageView.setBackgroundResource(R.drawable.exam_ic_exam_right)
                //透明度回复
                if (ThemeManager.DAY == mThemeHelper.currentTheme) {
                    textView.alpha = 1f
                    autoLineSpaceTextView.alpha = 1f
                    imageView.alpha = 1f
                } else {
                    textView.alpha = 0.5f
                    autoLineSpaceTextView.alpha = 0.5f
                    imageView.alpha = 0.5f
                }
            }

            AnswerState.WRONG -> {
                option.setBackgroundResource(R.drawable.exam_option_wrong_bg)
                textView.setTextColor(Color.parseColor("#ff595b"))
                autoLineSpaceTextView.setTextColor(Color.parseColor("#ff595b"))
                imageView.visibility = VISIBLE
                imageView.setBackgroundResource(R.drawable.exam_ic_exam_wrong)
                //透明度回复
                if (ThemeManager.DAY == mThemeHelper.currentTheme) {
                    textView.alpha = 1f
                    autoLineSpaceTextView.alpha = 1f
                    imageView.alpha = 1f
                } else {
                    textView.alpha = 0.5f
                    autoLineSpaceTextView.alpha = 0.5f
                    imageView.alpha = 0.5f
                }
            }

            else -> {
                if (ThemeManager.DAY == mThemeHelper.currentTheme) {
                    option.setBackgroundResource(R.drawable.exam_shape_solid_5dp_color_ffffff_color_ecf0f5)
                    textView.setTextColor(Color.parseColor("#999ea8"))
                    autoLineSpaceTextView.setTextColor(Color.parseColor("#333333"))
                    imageView.visibility = GONE
                } else {
                    option.setBackgroundResource(R.drawable.exam_option_default_night_bg)
                    textView.setTextColor(Color.parseColor("#696c73"))
                    autoLineSpaceTextView.setTextColor(Color.parseColor("#999999"))
                    imageView.visibility = GONE
                }
            }
        }
    }

    /**
     * 重置选项样式（根据选中状态）
     *
     * @param option 选项视图
     */
    private fun resetOptionStyle(option: View) {
        // Restyles a row from its current selection without flipping it and without touching the
        // OK button.
        val textView = option.findViewById<TextView>(R.id.tv_index_text)
        val autoLineSpaceTextView = option.findViewById<AutoLineSpacingTextView>(R.id.tv_text)
        val imageView = option.findViewById<ImageView>(R.id.iv_index)
        if (option.isSelected) {//选中
            option.setBackgroundResource(R.drawable.exam_shape_solid_5dp_color_eaf2ff)
            textView.setTextColor(Color.parseColor("#2387ff"))
            autoLineSpaceTextView.setTextColor(Color.parseColor("#2387ff"))
            imageView.visibility = GONE
            //透明度回复
            if (ThemeManager.DAY == mThemeHelper.currentTheme) {
                textView.alpha = 1f
                autoLineSpaceTextView.alpha = 1f
            } else {
                textView.alpha = 0.5f
                autoLineSpaceTextView.alpha = 0.5f
            }
        } else {//取消选中
            if (ThemeManager.DAY == mThemeHelper.currentTheme) {
                option.setBackgroundResource(R.drawable.exam_shape_bordercolor_5dp_color_ffffff_color_ecf0f5)
                textView.setTextColor(Color.parseColor("#999ea8"))
                autoLineSpaceTextView.setTextColor(Color.parseColor("#333333"))
            } else {
                option.setBackgroundResource(R.drawable.exam_shape_solid_5dp_color_f2f3f5)
                textView.setTextColor(Color.parseColor("#696c73"))
                autoLineSpaceTextView.setTextColor(Color.parseColor("#999999"))
            }
            imageView.visibility = GONE
        }
    }

    /**
     * 显示答案区域
     */
    @SuppressLint("SetTextI18n")
    private fun showAnswerSection() {
        // Making this container visible is what later methods check to tell whether the question
        // has been answered.
        mBinding.llAnswerContainer.visibility = VISIBLE
        // The true/false answer words are shown as their letters.
        val examDa = if ("正确" == mExamData.da) "A" else if ("错误" == mExamData.da) "B" else mExamData.da
        mBinding.tvAnswer.text = "正确答案：" + examDa
        // 获取并显示解析
        val analysis = ExamDatabase.getInstance().getExamAnalysis(mExamData.baseId)
        // The analysis HTML is rendered with half the screen width passed in. A blank analysis
        // shows a placeholder text instead.
        if (!analysis.isNullOrBlank()) {
            mBinding.tvAnswerAnalysis.movementMethod = LinkMovementMethod.getInstance()
            HtmlUtils.setHtmlText(
                context,
                mBinding.tvAnswerAnalysis,
                analysis,
                DisplayUtils.getScreenWidth(context) / 2,
                false
            )
            mBinding.llAnalysisContainer.visibility = VISIBLE
            mBinding.tvAnswerAnalysis.visibility = VISIBLE
        } else {
            mBinding.llAnalysisContainer.visibility = VISIBLE
            mBinding.tvAnswerAnalysis.visibility = VISIBLE
            mBinding.tvAnswerAnalysis.text = "暂无解析"
        }
        // The share listener is set again on each call, replacing the earlier one, and posts the
        // config's startTime.
        mBinding.answerTvShare.setOnClickListener {
            EventBus.getDefault().post(ShareEvent(mExamConfig.startTime))
        }
    }

    /**
     * 显示解析
     */
    fun showAnalysis() {
        // Fills the tips section from the first analysis entry of type 3. With no entries, the
        // section is hidden.
        val list: List<ExamAnalysis>? =
            ExamDatabase.getInstance().queryAnalysisByBaseId(mExamData.baseId)
        if (list == null || list.isEmpty()) {
            mBinding.clDtjq.visibility = GONE
            return
        }
        // The old text is cleared first, so nothing from a previous question remains if no entry
        // qualifies.
        mBinding.tvDtjq.text = ""
        for (analysis in list) {
            // 只显示答题技巧类型的解析
            if (analysis == null || analysis.type != 3) {
                continue
            }
            val content1 = analysis.content
            if (!TextUtils.isEmpty(content1)) {
                // Users who may use the feature see the full text. Everyone else sees one line
                // behind a mask that leads to the VIP flow.
                if (mExamConfig.vipAuth.getState().allowUse) {
                    mBinding.tvDtjq.setMaxLines(Int.MAX_VALUE)
                    mBinding.flMask.visibility = GONE
                    mBinding.vipbs.visibility = VISIBLE
                } else {
                    mBinding.tvDtjq.setMaxLines(1)
                    mBinding.flMask.visibility = VISIBLE
                    mBinding.vipbs.visibility = GONE
                    // When the usage is over its limit, a tap is passed to handleModuleAuth.
                    // Otherwise a tap opens the VIP deep link with the current subject's name.
                    if (mExamConfig.vipAuth.getState().overLimit) {
                        mBinding.flMask.setOnClickListener { v: View? ->
                            VipManager.handleModuleAuth(
                                mExamConfig.vipAuth.getState()
                            )
                        }
                    } else {
                        mBinding.flMask.setOnClickListener { v: View? ->
                            UriRouter.openVip(
                                context as Activity,
                                Uri.parse("mtbb://vip?model=main&km=" + AppConfig2.getSubject().otherName + "&comepage=sjkj")
                            )
                        }
                    }
                }
                mBinding.tvDtjq.setTextSize((mExamConfig.fontSize - 2).toFloat())
                // Red in the tips HTML is replaced with the same highlight colour that
                // highlightKeywords uses for the current theme.
                val content = if (mThemeHelper.currentTheme == ThemeManager.NIGHT)
                    content1?.replace("#FF0000", "#8B393C") else
                    content1?.replace("#FF0000", "#FF595B")

                HtmlUtils.setHtmlText(
                    context,
                    mBinding.tvDtjq,
                    content,
                    DisplayUtils.getScreenWidth(context) / 2,
                    mExamConfig.isNightMode
                )
                mBinding.clDtjq.visibility = VISIBLE
            }
            // The loop stops at the first entry of type 3. If that entry's content is empty, the
            // section's visibility is left as it was.
            break
        }
    }
}
