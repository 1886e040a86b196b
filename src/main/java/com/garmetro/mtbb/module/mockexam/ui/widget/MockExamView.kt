/*
 * Shows one exam question loaded from ExamDatabase by baseId, with up to eight option buttons A to
 * H, and reports picks and grading to an AnswerCallBack. Callers drive it through setQuestion,
 * which scrolls to the top, clears every view in resetViews and then fills them in loadQuestion;
 * the loaded questionInfo is the state the other methods read. The user's choice lives only in
 * each button's isSelected flag, and the selectOption property rebuilds the answer string from
 * those flags. Questions with tx 1 show two icon buttons and map A and B to 正确 and 错误 before
 * comparing with da, while other types compare letters directly.
 */
package com.garmetro.mtbb.module.mockexam.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.garmetro.mtbb.R
import app.exam.db.ExamDatabase
import app.util.HtmlUtils
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.module.exam.bean.ExamData
import com.garmetro.mtbb.widget.AutoLineSpacingTextView
import com.garmetro.mtbb.widget.DrawableCenterTextView
import me.jessyan.autosize.AutoSizeConfig

/**
 * 模拟考试题目视图
 */
class MockExamView(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context,attrs), View.OnClickListener {

    /**
     * Holds the question number and stem; tvOptions below lists option texts for types other than
     * tx 1.
     */
    private lateinit var tvQuestion: AutoLineSpacingTextView
    private lateinit var tvOptions: AutoLineSpacingTextView
    /**
     * The eight option buttons, always handled in fixed order A to H; their isSelected flags are
     * the only record of what the user picked.
     */
    private lateinit var tvOptionA: DrawableCenterTextView
    private lateinit var tvOptionB: DrawableCenterTextView
    private lateinit var tvOptionC: DrawableCenterTextView
    private lateinit var tvOptionD: DrawableCenterTextView
    private lateinit var tvOptionE: DrawableCenterTextView
    private lateinit var tvOptionF: DrawableCenterTextView
    private lateinit var tvOptionG: DrawableCenterTextView
    private lateinit var tvOptionH: DrawableCenterTextView
    /**
     * Shows the outcome: a true or false icon for tx 1 questions, or the selected letters for
     * other types.
     */
    private lateinit var tvAnalyze: AutoLineSpacingTextView
    private lateinit var tvBaseId: TextView
    /**
     * Scrolled back to the top for each new question.
     */
    private lateinit var mScrollView: ScrollView

    /**
     * Key into ExamDatabase; a blank value means no question is loaded.
     */
    private var baseId: String? = null
    /**
     * Zero-based position of the question, shown to the user as index + 1.
     */
    private var index: Int = 0
    /**
     * Null until loadQuestion finds a record, and set back to null for a blank baseId; methods
     * that read it with !! throw while it is null.
     */
    private var questionInfo: ExamData? = null
    /**
     * Receiver of selection and check events; while null, events are dropped by the safe calls.
     */
    private var callBack:AnswerCallBack? = null

    /** 获取题目类型 */
    fun getExamType(): Int {
        // Returns 0 when no question is loaded; tx 1 is the judgment type that loadQuestion shows
        // as two icon buttons.
        return questionInfo?.tx ?: 0
    }

    /**
     * Returns the record from the last setQuestion, or null if none was found or baseId was blank.
     */
    fun getmExamQuestionInfo(): ExamData? {
        return questionInfo
    }

    /** 获取选中的选项 */
    val selectOption: String
        get() {
            // Letters come out in A to H order whatever the click order, so selecting D then B
            // gives "BD"; with nothing selected the result is an empty string.
            val selectOption = StringBuilder()
            if (tvOptionA.isSelected) selectOption.append("A")
            if (tvOptionB.isSelected) selectOption.append("B")
            if (tvOptionC.isSelected) selectOption.append("C")
            if (tvOptionD.isSelected) selectOption.append("D")
            if (tvOptionE.isSelected) selectOption.append("E")
            if (tvOptionF.isSelected) selectOption.append("F")
            if (tvOptionG.isSelected) selectOption.append("G")
            if (tvOptionH.isSelected) selectOption.append("H")
            return selectOption.toString()
        }

    init {
        // Every view field is lateinit, so they must be bound here before any other method touches
        // them.
        init(context)
    }

    fun init(context: Context) {
        // Inflating with this as root attaches the layout's views as children of this
        // LinearLayout, so the findViewById calls below search inside it.
        inflate(context, R.layout.layout_mock_exam_view, this)
        tvQuestion = findViewById(R.id.tv_question_number_desc)
        tvOptions = findViewById(R.id.tv_abcd)
        tvQuestion = findViewById(R.id.tv_question_number_desc)
        tvOptions = findViewById(R.id.tv_abcd)
        tvOptionA = findViewById(R.id.tv_a)
        tvOptionB = findViewById(R.id.tv_b)
        tvOptionC = findViewById(R.id.tv_c)
        tvOptionD = findViewById(R.id.tv_d)
        tvOptionE = findViewById(R.id.tv_e)
        tvOptionF = findViewById(R.id.tv_f)
        tvOptionG = findViewById(R.id.tv_g)
        tvOptionH = findViewById(R.id.tv_h)
        tvAnalyze = findViewById(R.id.tv_analyze)
        tvBaseId = findViewById(R.id.tv_base_id)
        mScrollView = findViewById(R.id.scrollView_options)
        // Sizes and listeners come after binding because both use the bound views.
        initSizes()
        initListeners()
    }

    /**
     * 初始化尺寸
     */
    fun initSizes(){
        // Replaces any layout params given earlier so the view fills its parent in both
        // directions.
        layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Set after inflation, so these sizes take precedence over what the layout declares.
        tvOptions.setTextSize(15f)
        tvQuestion.setTextSize(15f)
    }

    /**
     * 绑定监听器
     */
    fun initListeners(){
        // Every button routes to onClick on this view, which dispatches by view id.
        tvOptionA.setOnClickListener(this)
        tvOptionB.setOnClickListener(this)
        tvOptionC.setOnClickListener(this)
        tvOptionD.setOnClickListener(this)
        tvOptionE.setOnClickListener(this)
        tvOptionF.setOnClickListener(this)
        tvOptionG.setOnClickListener(this)
        tvOptionH.setOnClickListener(this)
        // tvBaseId gets the same listener, but onClick has no branch for its id, so taps on it do
        // nothing.
        tvBaseId.setOnClickListener(this)
    }


    /**
     * resetViews must run before loadQuestion, because loadQuestion only sets text or icons where
     * there is content; without the reset, a judgment question's true and false icons would linger
     * on A and B of the next question. Any earlier selection, lock and outcome are dropped here
     * too.
     */
    fun setQuestion(baseId: String?, index: Int) {
        this.baseId = baseId
        this.index = index
        mScrollView.scrollTo(0, 0)
        resetViews()
        loadQuestion()

        if (tvBaseId != null) {
            // Shows the raw key, even when it is blank.
            tvBaseId.setText(baseId)
        }
    }

    /**
     * 加载已答题目
     */
    fun showAnswerState(answer: String) {

        // Each option whose capital letter appears in answer is toggled, so this expects buttons
        // to start unselected, as resetViews leaves them. Matching is case-sensitive: answer "AC"
        // selects A and C, while "ac" selects nothing.
        if (answer.contains("A")) {
            toggleOptionSelected(tvOptionA)
        }
        if (answer.contains("B")) {
            toggleOptionSelected(tvOptionB)
        }
        if (answer.contains("C")) {
            toggleOptionSelected(tvOptionC)
        }
        if (answer.contains("D")) {
            toggleOptionSelected(tvOptionD)
        }

        if (answer.contains("E")) {
            toggleOptionSelected(tvOptionE)
        }

        if (answer.contains("F")) {
            toggleOptionSelected(tvOptionF)
        }
        if (answer.contains("G")) {
            toggleOptionSelected(tvOptionG)
        }
        if (answer.contains("H")) {
            toggleOptionSelected(tvOptionH)
        }

        // Locks the buttons so a replayed answer can't be changed; only resetViews makes them
        // clickable again.
        tvOptionA.isClickable = false
        tvOptionB.isClickable = false
        tvOptionC.isClickable = false
        tvOptionD.isClickable = false
        tvOptionE.isClickable = false
        tvOptionF.isClickable = false
        tvOptionG.isClickable = false
        tvOptionH.isClickable = false

        // This throws if no question is loaded, for example after setQuestion with a blank
        // baseId.
        val questionInfo = this.questionInfo!!
        // For tx 1 the icon shows both the pick and its result: a right A gives option_exam_true,
        // a right B option_exam_false, and the *_wrong icons mark a wrong pick. Example: da 正确
        // with answer "B" fails matchesAnswer and is not "A", so it gets icon_answer_false_wrong.
        if (questionInfo.tx == 1) {
            if (matchesAnswer(answer)) {
                if ("A".equals(answer, ignoreCase = true)) {
                    // The cast requires a bitmap resource or it throws. Bounds must be set because
                    // setCompoundDrawables draws with the drawable's own bounds, not its intrinsic
                    // size.
                    val drawable = resources.getDrawable(R.drawable.option_exam_true) as BitmapDrawable
                    drawable.setTargetDensity(AutoSizeConfig.getInstance().initDensityDpi)
                    // 上下左右各设置一个点位置
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.minimumHeight)
                    tvAnalyze.setCompoundDrawables(drawable, null, null, null)
                } else {
                    val drawable = resources.getDrawable(R.drawable.option_exam_false) as BitmapDrawable
                    drawable.setTargetDensity(AutoSizeConfig.getInstance().initDensityDpi)
                    // 上下左右各设置一个点位置
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.minimumHeight)
                    tvAnalyze.setCompoundDrawables(drawable, null, null, null)
                }
            } else {
                if ("A".equals(answer, ignoreCase = true)) {
                    val drawable = resources.getDrawable(R.drawable.icon_answer_true_wrong) as BitmapDrawable
                    drawable.setTargetDensity(AutoSizeConfig.getInstance().initDensityDpi)
                    // 上下左右各设置一个点位置
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.minimumHeight)
                    tvAnalyze.setCompoundDrawables(drawable, null, null, null)
                } else {
                    val drawable = resources.getDrawable(R.drawable.icon_answer_false_wrong) as BitmapDrawable
                    drawable.setTargetDensity(AutoSizeConfig.getInstance().initDensityDpi)
                    // 上下左右各设置一个点位置
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.minimumHeight)
                    tvAnalyze.setCompoundDrawables(drawable, null, null, null)
                }
            }
        } else {
            // Shows letters read back from the buttons rather than the answer string, so letters
            // outside A to H are dropped. Gray marks a match with da, red a mismatch; answer "AC"
            // against da "ACD" shows "AC" in red.
            tvAnalyze.setText(selectOption)

            if (matchesAnswer(answer)) {
                tvAnalyze.setTextColor(Color.parseColor("#4a4a4a"))
            } else {
                tvAnalyze.setTextColor(Color.parseColor("#ff595b"))
            }
        }
    }

/**
 * For tx 1, "A" and "B" become 正确 and 错误 before comparing with da; other values and other types
 * compare unchanged. Example: tx 1, da 正确, answer "A" gives true. Throws if no question is loaded.
 */
fun matchesAnswer(answer: String): Boolean {
    var answer = answer
    val questionInfo = this.questionInfo!!
    if (questionInfo.tx == 1) {
        if ("A" == answer) {
            answer = "正确"
        } else if ("B" == answer) {
            answer = "错误"
        }

        return TextUtils.equals(questionInfo.da, answer)
    }
    return TextUtils.equals(questionInfo.da, answer)
}

/**
 * Flips isSelected, then styles from the new state: selected gets bg_option_selected and bold,
 * unselected gets bg_option_normal and the regular face. Two calls leave a button as it started.
 */
fun toggleOptionSelected(tvOption: TextView) {
    if (tvOption.isSelected()) {
        tvOption.setSelected(false)
    } else {
        tvOption.setSelected(true)
    }
    if (tvOption.isSelected()) {
        tvOption.setBackground(resources.getDrawable(R.drawable.bg_option_selected))
        tvOption.setTypeface(Typeface.DEFAULT_BOLD)
    } else {
        tvOption.setBackground(resources.getDrawable(R.drawable.bg_option_normal))
        tvOption.setTypeface(Typeface.DEFAULT)
    }
}

override fun onClick(view: View) {
        // Hands the tapped button to the one-argument selectOption method, not the property of the
        // same name.
        when (view.getId()) {
                R.id.tv_a -> selectOption(tvOptionA)
                R.id.tv_b -> selectOption(tvOptionB)
                R.id.tv_c -> selectOption(tvOptionC)
                R.id.tv_d -> selectOption(tvOptionD)
                R.id.tv_e -> selectOption(tvOptionE)
                R.id.tv_f -> selectOption(tvOptionF)
                R.id.tv_g -> selectOption(tvOptionG)
                R.id.tv_h -> selectOption(tvOptionH)
            else -> {
            }
        }
}

/**
 * 加载题目
 */
fun loadQuestion() {
        // On a blank baseId the views stay cleared, and questionInfo is cleared too.
        // getmExamQuestionInfo then returns null and getExamType returns 0.
        if (HtmlUtils.isBlank(baseId)) {
            questionInfo = null
            return
        }
        // For a non-blank key the record must exist, since the !! below throws if getExamByBaseId
        // yields null; analysisTmAndOption runs before tm and options are read.
        questionInfo = ExamDatabase.getInstance().getExamByBaseId(baseId)
        questionInfo!!.analysisTmAndOption()
        questionInfo?.let {

            // Example: index 4 gives "5." in front of the stem.
            val prefix = (index + 1).toString()
            tvQuestion.setText(prefix + "." + it.tm)
            // When isPowerOfMIS is true, key and stored answer are appended, for example "5.<tm>
            // (<baseId>,<da>)".
            if (UserInfoDefault.isPowerOfMIS()) {
                val textStr = tvQuestion.getText().toString()
                tvQuestion.setText(textStr + "   (" + it.baseId + "," + it.da + ")")
            }

            // Fills the option list first; it hides itself for tx 1 questions.
            setOptionValue(tvOptions)

            // Judgment questions (tx 1) get gray text and icon-only A and B buttons; every other
            // type gets blue text and lettered buttons.
            when(it.tx){
                // 判断题
                1 -> {
                    tvOptions.setTextColor(Color.parseColor("#4A4A4A"))
                    tvQuestion.setTextColor(Color.parseColor("#4A4A4A"))

                    // Empty option text sends setOptionButton to its icon branch: A and B get the
                    // true and false icons, while C to H, with drawable 0, are hidden.
                    setOptionButton("", "", R.drawable.option_exam_true, tvOptionA)
                    setOptionButton("", "", R.drawable.option_exam_false, tvOptionB)
                    setOptionButton("", "", 0, tvOptionC)
                    setOptionButton("", "", 0, tvOptionD)
                    setOptionButton("", "", 0, tvOptionE)
                    setOptionButton("", "", 0, tvOptionF)
                    setOptionButton("", "", 0, tvOptionG)
                    setOptionButton("", "", 0, tvOptionH)
                }
                else -> {
                    tvOptions.setTextColor(Color.parseColor("#043CDF"))
                    tvQuestion.setTextColor(Color.parseColor("#043CDF"))

                    // A button is lettered only when its option exists and is non-empty; otherwise
                    // drawable 0 hides it. Example: three options show A, B and C and hide D to H.
                    setOptionButton(
                            if(it.options.size > 0) it.options[0] else "",
                            "A",0, tvOptionA
                    )
                    setOptionButton(
                            if(it.options.size > 1) it.options[1] else "",
                            "B",0, tvOptionB
                    )
                    setOptionButton(
                            if(it.options.size > 2) it.options[2] else "",
                            "C",0, tvOptionC
                    )
                    setOptionButton(
                            if(it.options.size > 3) it.options[3] else "",
                            "D",0, tvOptionD
                    )
                    setOptionButton(
                            if(it.options.size > 4) it.options[4] else "",
                            "E",0, tvOptionE
                    )
                    setOptionButton(
                            if(it.options.size > 5) it.options[5] else "",
                            "F",0, tvOptionF
                    )
                    setOptionButton(
                            if(it.options.size > 6) it.options[6] else "",
                            "G",0, tvOptionG
                    )
                    setOptionButton(
                            if(it.options.size > 7) it.options[7] else "",
                            "H",0, tvOptionH
                    )
                }
            }
        }
}

/**
 * 重置视图
 */
fun resetViews() {
        // Returns every view to blank, unselected and clickable. Visibility is not touched here;
        // loadQuestion sets it for each button through setOptionButton.
        tvQuestion.setText("")
        tvOptions.setText("")

        tvOptionA.setText("")
        tvOptionB.setText("")
        tvOptionC.setText("")
        tvOptionD.setText("")
        tvOptionE.setText("")
        tvOptionF.setText("")
        tvOptionG.setText("")
        tvOptionH.setText("")

        // setOptionButton only adds icons and never removes them, so icons from a judgment
        // question must be cleared here.
        tvOptionA.setCompoundDrawables(null, null, null, null)
        tvOptionB.setCompoundDrawables(null, null, null, null)
        tvOptionC.setCompoundDrawables(null, null, null, null)
        tvOptionD.setCompoundDrawables(null, null, null, null)
        tvOptionE.setCompoundDrawables(null, null, null, null)
        tvOptionF.setCompoundDrawables(null, null, null, null)
        tvOptionG.setCompoundDrawables(null, null, null, null)
        tvOptionH.setCompoundDrawables(null, null, null, null)

        tvOptionA.setText("")
        tvOptionB.setText("")
        tvOptionC.setText("")
        tvOptionD.setText("")
        tvOptionE.setText("")
        tvOptionF.setText("")
        tvOptionG.setText("")
        tvOptionH.setText("")

        tvOptionA.setBackground(resources.getDrawable(R.drawable.bg_option_normal))
        tvOptionB.setBackground(resources.getDrawable(R.drawable.bg_option_normal))
        tvOptionC.setBackground(resources.getDrawable(R.drawable.bg_option_normal))
        tvOptionD.setBackground(resources.getDrawable(R.drawable.bg_option_normal))
        tvOptionE.setBackground(resources.getDrawable(R.drawable.bg_option_normal))
        tvOptionF.setBackground(resources.getDrawable(R.drawable.bg_option_normal))
        tvOptionG.setBackground(resources.getDrawable(R.drawable.bg_option_normal))
        tvOptionH.setBackground(resources.getDrawable(R.drawable.bg_option_normal))

        // Outcome area back to empty text, no icon and the default gray.
        tvAnalyze.setText("")
        tvAnalyze.setCompoundDrawables(null, null, null, null)
        tvAnalyze.setTextColor(Color.parseColor("#4a4a4a"))

        tvOptionA.setSelected(false)
        tvOptionB.setSelected(false)
        tvOptionC.setSelected(false)
        tvOptionD.setSelected(false)
        tvOptionE.setSelected(false)
        tvOptionF.setSelected(false)
        tvOptionG.setSelected(false)
        tvOptionH.setSelected(false)

        // Undoes the lock that showAnswerState sets.
        tvOptionA.setClickable(true)
        tvOptionB.setClickable(true)
        tvOptionC.setClickable(true)
        tvOptionD.setClickable(true)
        tvOptionE.setClickable(true)
        tvOptionF.setClickable(true)
        tvOptionG.setClickable(true)
        tvOptionH.setClickable(true)

        tvOptionA.setTypeface(Typeface.DEFAULT)
        tvOptionB.setTypeface(Typeface.DEFAULT)
        tvOptionC.setTypeface(Typeface.DEFAULT)
        tvOptionD.setTypeface(Typeface.DEFAULT)
        tvOptionE.setTypeface(Typeface.DEFAULT)
        tvOptionF.setTypeface(Typeface.DEFAULT)
        tvOptionG.setTypeface(Typeface.DEFAULT)
        tvOptionH.setTypeface(Typeface.DEFAULT)

}

/**
 * 设置选项内容
 */
private fun setOptionValue(view: TextView) {
        // Requires a loaded question. Builds one "letter.text" line per non-empty option; empty
        // entries are skipped without shifting letters, so options ["x", "", "z"] give lines "A.x"
        // and "C.z".
        val setOptions = questionInfo!!

        var options = ""

        if (setOptions.options.size > 0) {
            if (!TextUtils.isEmpty(setOptions.options[0])) {
                // trimIndent strips the surrounding blank lines and indentation, leaving the
                // option line followed by a line break.
                options += """
                                A.${setOptions.options[0]}
                                
                                """.trimIndent()
            }
        }

        if (setOptions.options.size > 1) {
            if (!TextUtils.isEmpty(setOptions.options[1])) {
                options += """
                                B.${setOptions.options[1]}
                                
                                """.trimIndent()
            }
        }

        if (setOptions.options.size > 2) {
            if (!TextUtils.isEmpty(setOptions.options[2])) {
                options += """
                                C.${setOptions.options[2]}
                                
                                """.trimIndent()
            }
        }
        if (setOptions.options.size > 3) {
            if (!TextUtils.isEmpty(setOptions.options[3])) {
                options += """
                                D.${setOptions.options[3]}
                                
                                """.trimIndent()
            }
        }
        if (setOptions.options.size > 4) {
            if (!TextUtils.isEmpty(setOptions.options[4])) {
                options += """
                                E.${setOptions.options[4]}
                                
                                """.trimIndent()
            }
        }
        if (setOptions.options.size > 5) {
            if (!TextUtils.isEmpty(setOptions.options[5])) {
                options += """
                                F.${setOptions.options[5]}
                                
                                """.trimIndent()
            }
        }
        if (setOptions.options.size > 6) {
            if (!TextUtils.isEmpty(setOptions.options[6])) {
                options += """
                                G.${setOptions.options[6]}
                                
                                """.trimIndent()
            }
        }
        if (setOptions.options.size > 7) {
            if (!TextUtils.isEmpty(setOptions.options[7])) {
                options += """
                                H.${setOptions.options[7]}
                                
                                """.trimIndent()
            }
        }

        // Judgment questions drop the list, since their choices are the two icon buttons.
        if (getExamType() == 1) {
            options = ""
        }

        // An empty list collapses the view with GONE so it takes no space.
        if (TextUtils.isEmpty(options)) {
            view.setVisibility(View.GONE)
        } else {
            view.setVisibility(View.VISIBLE)
            view.setText(options)
        }
}

/**
 * With non-empty option, shows the icon argument as the button text; the option text itself is not
 * shown. Otherwise shows drawable as a left icon, or hides the button when drawable is 0. VISIBLE
 * is set first so a button hidden for an earlier question can reappear.
 */
fun setOptionButton(option:String, icon:String, drawable:Int, option_a: DrawableCenterTextView) {
    option_a.setVisibility(View.VISIBLE)
    if (!TextUtils.isEmpty(option)) {
        option_a.setText(icon)
    } else {
        if (drawable != 0) {
            // Same bitmap cast, density and bounds handling as in showAnswerState.
            val drawableA = resources.getDrawable(drawable) as BitmapDrawable
            drawableA.setTargetDensity(AutoSizeConfig.getInstance().initDensityDpi)
            drawableA.setBounds(0, 0, drawableA.intrinsicWidth, drawableA.minimumHeight)
            option_a.setCompoundDrawables(drawableA, null, null, null)
        } else {
            option_a.setVisibility(View.GONE)
        }
    }
}


/**
 * 选择选项
 */
fun selectOption(tvOption: TextView) {
        // Taps are ignored while no question is loaded.
        if (questionInfo == null) return
        val questionInfo = questionInfo!!
        val questionType = questionInfo.tx

        // For tx 1 and 2 only one option may stay selected: all buttons are cleared first, so
        // tapping the current choice keeps it selected instead of toggling it off. Other types
        // toggle freely and build multi-letter answers.
        if (questionType == 1 || questionType == 2) {
            resetOptionStyle(tvOptionA)
            resetOptionStyle(tvOptionB)
            resetOptionStyle(tvOptionC)
            resetOptionStyle(tvOptionD)
            resetOptionStyle(tvOptionE)
            resetOptionStyle(tvOptionF)
            resetOptionStyle(tvOptionG)
            resetOptionStyle(tvOptionH)
        }
        toggleOptionSelected(tvOption)

        val drawable: BitmapDrawable
        // For tx 1 the icon shows the current pick: "A" gives the true icon, anything else the
        // false icon.
        if (questionType == 1) {
            if ("A".equals(selectOption, ignoreCase = true)) {
                drawable = resources.getDrawable(R.drawable.option_exam_true) as BitmapDrawable
                drawable.setTargetDensity(AutoSizeConfig.getInstance().initDensityDpi)
                // 上下左右各设置一个点位置
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.minimumHeight)
                tvAnalyze.setCompoundDrawables(drawable, null, null, null)
            } else {
                drawable = resources.getDrawable(R.drawable.option_exam_false) as BitmapDrawable
                drawable.setTargetDensity(AutoSizeConfig.getInstance().initDensityDpi)
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.minimumHeight)
                tvAnalyze.setCompoundDrawables(drawable, null, null, null)
            }
        } else {
            // Other types show the current letters, such as "BD"; this is empty after the last
            // option is deselected.
            tvAnalyze.setText(selectOption)
        }

        // Reports the letters read back from the buttons and whether they equal da, after the
        // views are updated.
        callBack?.onOptionSelected(questionInfo, selectOption, isCorrectAnswer(selectOption))
}

/**
 * Same comparison as matchesAnswer, but returns false instead of throwing when no question is
 * loaded, and false for a blank answer. Order matters: da "AC" matches "AC" but not "CA".
 */
fun isCorrectAnswer(userAnswer: String): Boolean {
        if (questionInfo == null) return false
        if (HtmlUtils.isBlank(userAnswer)) return false

        var checkAnswer = userAnswer
        val questionInfo = questionInfo!!
        if (questionInfo.tx == 1) {
            if ("A" == checkAnswer) {
                checkAnswer = "正确"
            } else if ("B" == checkAnswer) {
                checkAnswer = "错误"
            }
        }

        if ("正确" != checkAnswer) {
            "错误" == checkAnswer
        }

        return TextUtils.equals(questionInfo.da, checkAnswer)
}

/**
 * 重置选项样式
 */
fun resetOptionStyle(textView: TextView) {
        // Clears style and selection without toggling, which is how a single choice is enforced.
        textView.setBackground(resources.getDrawable(R.drawable.bg_option_normal))
        textView.setTypeface(Typeface.DEFAULT)
        textView.setSelected(false)
}

/**
 * 检查答案
 */
fun checkAnswer(userAnswer: String) {
        // Grades an answer and reports it through onAnswerChecked; with no question loaded or a
        // blank answer it returns without any callback.
        if (questionInfo==null) return
        if (HtmlUtils.isBlank(userAnswer)) return

        val exam = questionInfo!!
        var checkAnswer = userAnswer

        if (exam.tx == 1) {
            if ("A" == checkAnswer) {
                checkAnswer = "正确"
            } else if ("B" == checkAnswer) {
                checkAnswer = "错误"
            }
        }

        // The reported answer is turned back into letters: 正确 becomes "A" and 错误 becomes "B" for
        // any type, so callers may pass either form. Example: tx 1, userAnswer 错误, da 错误 reports
        // ("B", true).
        val optionAnswer = if ("正确"==checkAnswer) "A" else if("错误"==checkAnswer) "B" else checkAnswer

        callBack?.onAnswerChecked(exam, optionAnswer, TextUtils.equals(exam.da, checkAnswer))
}

/**
 * Replaces any earlier receiver; passing null stops events.
 */
fun setAnswerCallBack(callBack: AnswerCallBack?) {
        this.callBack = callBack
}


/**
 * Both methods receive the loaded record, the answer as letters and whether it equals da.
 */
interface AnswerCallBack{
    /** 选择选项 */
    fun onOptionSelected(exam: ExamData, answer: String, isCorrect: Boolean)
    /** 检查答案 */
    fun onAnswerChecked(exam: ExamData, answer: String, isCorrect: Boolean)
}
}
