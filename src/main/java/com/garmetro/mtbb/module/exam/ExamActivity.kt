package com.garmetro.mtbb.module.exam

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.config.AppConfig2
import app.event.StudyModeEvent
import app.event.ThemeChangedEvent
import app.exam.ExamConfigRegistry
import app.exam.db.ExamDatabase
import app.share.ShareConfig
import app.util.CommonUtils
import app.util.ThemeManager
import app.util.VipManager
import com.baidu.tts.client.SpeechError
import com.baidu.tts.client.SpeechSynthesizerListener
import com.garmetro.mtbb.R
import com.garmetro.mtbb.base.BaseActivity
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.CommonDialogBean
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.databinding.ActivityExamBinding
import com.garmetro.mtbb.module.exam.adapter.ExamPageAdapter
import com.garmetro.mtbb.module.exam.bean.ExamData
import com.garmetro.mtbb.module.exam.bean.ExamExtraType
import com.garmetro.mtbb.module.exam.bean.ExamStateBean
import com.garmetro.mtbb.module.exam.bean.ExamType
import com.garmetro.mtbb.module.exam.bean.ExamVipMode
import com.garmetro.mtbb.module.exam.config.ExamConfig
import com.garmetro.mtbb.module.exam.dialog.ExamCompleteDialog
import com.garmetro.mtbb.module.exam.dialog.ExamSettingsDialog
import com.garmetro.mtbb.module.exam.dialog.ExamStateDialog
import com.garmetro.mtbb.module.exampage.bean.Examination
import com.garmetro.mtbb.utils.ListenFloatView
import com.garmetro.mtbb.widget.CommonDialog
import com.garmetro.mtbb.widget.slidinguppanel.SlidingUpPanelLayout
import com.garmetro.ybshare.dialog.YBShareDialog
import event.AnswerEvent
import event.ExamBackEvent
import event.ExamClearRecordEvent
import event.ExamCollectEvent
import event.ExamItemClickEvent
import event.ExamSetEvent
import event.ExamStateEvent
import event.ExamSubmitEvent
import event.ExamSubmitRequestEvent
import event.NextStepEvent
import event.ShareEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import share.platform.FullShareHandler
import java.io.File
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * 做题页：按 ExamConfig 的题目列表逐题翻页作答，练习/背题模式，模拟考试计时交卷。
 * The config is registered in ExamConfigRegistry and found by the id in EXTRA_EXAM_CONFIG_ID; the
 * title bar, answer card and question pages talk to this screen through events that carry the
 * config's startTime.
 */
class ExamActivity : BaseActivity<ActivityExamBinding>() {

    private var configId: Long = 0
    private lateinit var config: ExamConfig
    private var pageAdapter: ExamPageAdapter? = null
    private var timer: CountDownTimer? = null
    private var remainSeconds = 0L
    private val startMillis = System.currentTimeMillis()
    private var submitted = false

    override fun handleIntentExtras(extras: Bundle?) {
        configId = extras?.getLong(EXTRA_EXAM_CONFIG_ID) ?: 0
    }

    override fun initView() {
        val registered = ExamConfigRegistry.getConfig(configId)
        if (registered == null) {
            finish()
            return
        }
        config = registered
        // 精选易错题 sessions arrive without questions; they come from the strengthen asset.
        if (config.vipMode == ExamVipMode.JXYCT && config.dataSource.configExamDataList.isEmpty()) {
            config.dataSource.configExamDataList.addAll(config.loadJxyctExamData(this))
        }
        config.checkVipAuth()
        mBinding.examTitle.showExamConfig(config)
        mBinding.vpExam.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                showPosition(position)
            }
        })
        initPanel()
        initListen()
        val removable = config.examType == ExamType.EXAM_TYPE_CTJ || config.examType == ExamType.EXAM_TYPE_SCJ
        mBinding.tvRemove.visibility = if (removable) View.VISIBLE else View.GONE
        mBinding.tvRemove.setOnClickListener { removeCurrent() }
        loadQuestions()
        applyTheme()
        if (config.examType == ExamType.EXAM_TYPE_MNKS) {
            startTimer((config.examRule?.rule?.time ?: 0) * 60L)
        } else if (config.examType == ExamType.EXAM_TYPE_SJLX) {
            showRandomTip()
        }
    }

    private fun initPanel() {
        val panel = mBinding.slidingLayout
        panel.setScrollableView(mBinding.examBottom.mBinding.gridView)
        panel.setScrollableViewHelper(GridViewScrollOffset())
        panel.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelStateChanged(
                panel: View,
                previousState: SlidingUpPanelLayout.PanelState,
                newState: SlidingUpPanelLayout.PanelState
            ) {
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    mBinding.examBottom.showHeaderSituation()
                } else {
                    mBinding.examBottom.showHeader()
                }
            }
        })
        mBinding.examBottom.showHeader()
        // Collapsed, the panel shows just its header bar, which also opens the answer card.
        val header = mBinding.examBottom.mBinding.rlBottomHeader
        header.post { panel.setPanelHeight(header.height) }
        header.setOnClickListener { panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED) }
    }

    private fun initListen() {
        val listen = mBinding.listenFloatView
        listen.setExamConfig(config)
        listen.setOnClick(object : ListenFloatView.ClickCallback {
            override fun onClick() {
                val position = mBinding.vpExam.currentItem
                listen.playExam(config.dataSource.configExamDataList.getOrNull(position), position + 1)
            }
        })
        listen.setShowTip(object : ListenFloatView.VipTipCallback {
            override fun onVipTip() {
                VipManager.handleModuleAuth(config.vipAuth.getAuthModel())
            }
        })
        listen.setSpeechListener(object : SpeechSynthesizerListener {
            override fun onSynthesizeStart(utteranceId: String?) {}
            override fun onSynthesizeDataArrived(utteranceId: String?, data: ByteArray?, progress: Int) {}
            override fun onSynthesizeFinish(utteranceId: String?) {}
            override fun onSpeechStart(utteranceId: String?) {
                runOnUiThread { listen.showPlaying() }
            }

            override fun onSpeechProgressChanged(utteranceId: String?, progress: Int) {}
            override fun onSpeechFinish(utteranceId: String?) {
                runOnUiThread { listen.handleSpeechEnd(0) }
            }

            override fun onError(utteranceId: String?, error: SpeechError?) {
                runOnUiThread { listen.handleSpeechEnd(-1) }
            }
        })
    }

    /**
     * Loads the config's questions and opens the page of the target question, else the one last
     * shown (saved under the progress key), else the first.
     */
    private fun loadQuestions() {
        config.loadExamData()
        val source = config.dataSource
        updateCounts()
        mBinding.examBottom.loadConfig(config)
        pageAdapter = ExamPageAdapter(this, source.configExamDataList, configId)
        mBinding.vpExam.adapter = pageAdapter
        val savedId = config.progressKey?.let { ExamDatabase.getInstance().getKvValue(it, null) }
        val targetId = if (config.sourceTag.isNullOrBlank()) savedId else config.sourceTag
        val position = source.configExamDataList.indexOfFirst { it.baseId == targetId }.coerceAtLeast(0)
        mBinding.vpExam.setCurrentItem(position, false)
        showPosition(position)
    }

    private fun showPosition(position: Int) {
        val list = config.dataSource.configExamDataList
        if (position >= list.size) {
            return
        }
        mBinding.examBottom.updateExamCount(position + 1, list.size)
        mBinding.examBottom.setCollect(
            ExamDatabase.getInstance().isCollected(config.carType, config.subjectType, list[position].baseId)
        )
        config.progressKey?.let { ExamDatabase.getInstance().putAppKvString(it, list[position].baseId) }
    }

    private fun updateCounts() {
        val source = config.dataSource
        source.rightCount = source.configExamChapterInfoList.count { it.status == 1 }
        source.wrongCount = source.configExamChapterInfoList.count { it.status == -1 }
    }

    private fun applyTheme() {
        val theme = ThemeManager(this)
        theme.applyThemeToActivity(mBinding.root, theme.updateTheme(config), this)
        mBinding.examBottom.applyTheme(theme)
        mBinding.listenFloatView.applyTheme(config.isNightMode)
    }

    private fun startTimer(seconds: Long) {
        remainSeconds = seconds
        mBinding.examTitle.setExamTime(formatTime(seconds))
        timer = object : CountDownTimer(seconds * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                remainSeconds = millisUntilFinished / 1000
                mBinding.examTitle.setExamTime(formatTime(remainSeconds))
            }

            override fun onFinish() {
                remainSeconds = 0
                submitPaper()
            }
        }.start()
    }

    private fun formatTime(seconds: Long): String = String.format("%02d:%02d", seconds / 60, seconds % 60)

    /** First random practice: tells what it is, until the box "不再提示" is ticked. */
    private fun showRandomTip() {
        // RandomTipDismissClickListener stores the flag as a JSON object.
        if ("true" == ExamDatabase.getInstance().getKvObject("exam_random_tip_dialog", null, String::class.java)) {
            return
        }
        val dialog = Ref.ObjectRef<CommonDialog?>()
        val bean = CommonDialogBean()
        bean.title = "温馨提示"
        bean.content = "随机练习会打乱题库顺序出题，答题记录照常保存。"
        bean.checkBox = "不再提示"
        bean.rightButton = "我知道了"
        bean.rightClickListener = RandomTipDismissClickListener(dialog)
        dialog.element = CommonDialog(this, bean)
        dialog.element!!.show()
    }

    /** 错题集、收藏夹：把当前题移出本集合并从本次列表中去掉。 */
    private fun removeCurrent() {
        val position = mBinding.vpExam.currentItem
        val list = config.dataSource.configExamDataList
        if (position >= list.size) {
            return
        }
        val item = list[position]
        if (config.examType == ExamType.EXAM_TYPE_CTJ) {
            ExamDatabase.getInstance().resetExamCtj(config.carType, config.subjectType, item)
        } else {
            ExamDatabase.getInstance().updateExamCollectStatus(config.carType, config.subjectType, item)
        }
        pageAdapter?.removeItem(position)
        mBinding.examBottom.removeChapter(position)
        if (list.isEmpty()) {
            finish()
            return
        }
        updateCounts()
        mBinding.examBottom.updateStats()
        showPosition(mBinding.vpExam.currentItem)
    }

    private fun isMockExam() = config.examType == ExamType.EXAM_TYPE_MNKS

    private fun isCurrent(startTime: Long) = ::config.isInitialized && startTime == config.startTime

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: AnswerEvent) {
        if (!isCurrent(event.startTime)) return
        val source = config.dataSource
        val position = source.configExamDataList.indexOfFirst { it.baseId == event.examData.baseId }
        if (position < 0) return
        val item = source.configExamDataList[position]
        item.userDa = event.examData.userDa
        item.answerStatus = event.examData.answerStatus
        source.configUserAnswerExamData[item.baseId] = item
        source.configExamChapterInfoList.getOrNull(position)?.status = if (event.isRight) 1 else -1
        updateCounts()
        mBinding.examBottom.updateStats()
        if (config.isSoundEnabled) {
            MediaPlayer.create(this, R.raw.beep)?.apply {
                setOnCompletionListener { it.release() }
                start()
            }
        }
        if (!event.isRight && config.isVibrateOnWrong) {
            CommonUtils.vibrate(this, longArrayOf(0, 200), -1)
        }
        // 错题集：连续答对达到设置次数后移出错题集
        if (event.isRight && config.examType == ExamType.EXAM_TYPE_CTJ && config.autoRemoveCount > 0 &&
            ExamDatabase.getInstance().getRightCount(config.carType, config.subjectType, item) >= config.autoRemoveCount
        ) {
            ExamDatabase.getInstance().resetExamCtj(config.carType, config.subjectType, item)
        }
        if (source.configExamChapterInfoList.none { it.status == 0 }) {
            onAllAnswered()
        } else if ((event.isRight && config.isAutoNextOnRight) || isMockExam()) {
            mBinding.vpExam.postDelayed({ mBinding.vpExam.setCurrentItem(position + 1, true) }, 300)
        }
    }

    private fun onAllAnswered() {
        val source = config.dataSource
        if (isMockExam()) {
            showStateDialog()
        } else if (config.autoSubmit || config.extraType == ExamExtraType.EXAM_TYPE_DAILY) {
            ExerciseResultActivity.start(
                System.currentTimeMillis() - startMillis,
                ArrayList(source.configUserAnswerExamData.values),
                config.carType,
                config.subjectType,
                config.examType,
                this
            )
            finish()
        } else {
            val done = source.rightCount + source.wrongCount
            val dialog = ExamCompleteDialog(this, config, if (done == 0) 0 else source.rightCount * 100 / done, 0)
            dialog.applyTheme(config)
            dialog.show()
        }
    }

    /** 模拟考试状态：已答、答错、剩余时间，可交卷或继续。 */
    private fun showStateDialog() {
        val total = config.dataSource.configExamChapterInfoList.size
        val done = config.dataSource.configExamChapterInfoList.count { it.status != 0 }
        val bean = ExamStateBean()
        bean.title = if (done < total) "还有${total - done}题未作答" else "已答完全部试题"
        bean.subTitle = "答错${config.dataSource.wrongCount}题"
        bean.tip = "剩余时间 " + formatTime(remainSeconds)
        bean.progress = if (total == 0) 0f else done * 100f / total
        var dialog: ExamStateDialog? = null
        bean.mBtns["交卷"] = View.OnClickListener {
            dialog?.dismiss()
            submitPaper()
        }
        bean.mBtns["继续考试"] = View.OnClickListener { dialog?.dismiss() }
        dialog = ExamStateDialog(this, bean)
        dialog.applyTheme(config)
        dialog.show()
    }

    /**
     * Scores the paper, saves it (VIP modes under their mode) and opens the exam result. A 专家课程
     * stage test also stores its score for the course and answers 1280 when passed, else 1536.
     */
    private fun submitPaper() {
        if (submitted) return
        submitted = true
        timer?.cancel()
        val rule = config.examRule?.rule
        var score = 0
        val ids = ArrayList<String>()
        val sortIds = ArrayList<String>()
        val das = ArrayList<String>()
        val userDas = ArrayList<String>()
        for (item in config.dataSource.configExamDataList) {
            if (item.answerStatus == 1) {
                score += item.fen?.toInt() ?: when (item.tx) {
                    1 -> rule?.pdtfen ?: 0
                    3 -> rule?.dxtfen ?: 0
                    else -> rule?.xztfen ?: 0
                }
            }
            ids.add(item.baseId)
            sortIds.add(item.sortId.toString())
            // Judgement answers are kept as R/W, as the result screen reads them.
            das.add(if ("正确" == item.da) "R" else if ("错误" == item.da) "W" else item.da ?: "")
            val userDa = item.userDa ?: ""
            userDas.add(if (item.tx == 1) userDa.replace("A", "R").replace("B", "W") else userDa)
        }
        if (rule != null && score > rule.full) {
            score = rule.full
        }
        val examination = Examination()
        examination.driveType = config.carType.name
        examination.tikuID = config.subjectType.name
        examination.examPoint = score
        examination.examID = ids.joinToString(",")
        examination.sortID = sortIds.joinToString(",")
        examination.examDa = das.joinToString(",")
        examination.userDa = userDas.joinToString(",")
        examination.sqh = UserInfoDefault.getLastSQH()?.toIntOrNull() ?: 0
        examination.beginDT = Date(startMillis)
        examination.endDT = Date()
        val db = ExamDatabase.getInstance()
        if (config.vipMode == ExamVipMode.NONE) {
            db.saveExam(examination)
        } else {
            db.insertExamRecord(examination, config.vipMode.name, true, false)
        }
        if (config.vipMode == ExamVipMode.ZJKC) {
            val key = VipManager.buildStepScoreKey(config.subjectType.otherName, config.carType.name, config.progressSuffix)
            db.putAppKvStringMode(key, score.toString(), true)
            setResult(if (rule != null && score >= rule.pass) 1280 else 1536)
        }
        ExamResultActivity.start(examination, config.carType, config.subjectType, config.examType, this)
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: ExamItemClickEvent) {
        if (!isCurrent(event.startTime)) return
        mBinding.vpExam.setCurrentItem(event.position, false)
        mBinding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
    }

    // Sent when the answer card closes, and as the clear-record confirmation opens.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: ExamClearRecordEvent) {
        if (!isCurrent(event.startTime)) return
        mBinding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
    }

    // Records were cleared: start the list again.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: ExamSubmitEvent) {
        if (!isCurrent(event.startTime)) return
        loadQuestions()
    }

    // 更换一套新的题目
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: NextStepEvent) {
        if (!isCurrent(event.startTime)) return
        loadQuestions()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: ExamCollectEvent) {
        if (!isCurrent(event.startTime)) return
        val item = config.dataSource.configExamDataList.getOrNull(mBinding.vpExam.currentItem) ?: return
        if (event.collected) {
            ExamDatabase.getInstance().addToCollect(config.carType, config.subjectType, item)
        } else {
            ExamDatabase.getInstance().updateExamCollectStatus(config.carType, config.subjectType, item)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: StudyModeEvent) {
        if (!isCurrent(event.startTime)) return
        // Pages created from now on open in the same mode.
        config.isAutoStart = event.studyMode
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: ExamSetEvent) {
        if (!isCurrent(event.startTime)) return
        ExamSettingsDialog(this, config).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: ThemeChangedEvent) {
        if (!isCurrent(event.startTime)) return
        applyTheme()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: ExamStateEvent) {
        if (!isCurrent(event.startTime)) return
        showStateDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: ExamSubmitRequestEvent) {
        if (!isCurrent(event.startTime)) return
        showStateDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: ExamBackEvent) {
        if (!isCurrent(event.startTime)) return
        onBackPressed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: ShareEvent) {
        if (!isCurrent(event.startTime)) return
        val shareConfig = ShareConfig()
        shareConfig.imageUrl = File(AppConfig2.imagePath, AppConfig2.shareImageName).absolutePath
        shareConfig.useWechat = true
        YBShareDialog(this, FullShareHandler.getInstance(), shareConfig, ArrayList()).show()
    }

    override fun onBackPressed() {
        if (!::config.isInitialized) {
            super.onBackPressed()
        } else if (mBinding.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mBinding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
        } else if (isMockExam() && !submitted) {
            showStateDialog()
        } else {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        mBinding.listenFloatView.pauseSpeech()
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_EXAM_CONFIG_ID = "EXTRA_EXAM_CONFIG_ID"

        // Kotlin and Java callers reach these starters as ExamActivity.launcher too.
        @JvmField
        val launcher: Companion = this

        fun launchById(id: Long, context: Context) {
            val intent = Intent(context, ExamActivity::class.java)
            intent.putExtra(EXTRA_EXAM_CONFIG_ID, id)
            context.startActivity(intent)
        }

        fun launchForResult(id: Long, requestCode: Int, activity: Activity) {
            val intent = Intent(activity, ExamActivity::class.java)
            intent.putExtra(EXTRA_EXAM_CONFIG_ID, id)
            activity.startActivityForResult(intent, requestCode)
        }

        private fun builder(type: ExamType, carType: CarType, subjectType: SubjectType) =
            ExamConfigRegistry.ExamConfigBuilder().withExamType(type).withCarType(carType).withSubjectType(subjectType)

        fun launchSequentialPractice(carType: CarType, subjectType: SubjectType, context: Context) {
            launchById(builder(ExamType.EXAM_TYPE_SXLX, carType, subjectType).register(), context)
        }

        fun launchRandomPractice(carType: CarType, subjectType: SubjectType, context: Context) {
            launchById(builder(ExamType.EXAM_TYPE_SJLX, carType, subjectType).register(), context)
        }

        fun startDailyPractice(carType: CarType, subjectType: SubjectType, context: Context) {
            val builder = builder(ExamType.EXAM_TYPE_SXLX, carType, subjectType)
            launchById(builder.withExtraType(ExamExtraType.EXAM_TYPE_DAILY).register(), context)
        }

        fun launchMockExam(carType: CarType, subjectType: SubjectType, context: Context) {
            launchById(builder(ExamType.EXAM_TYPE_MNKS, carType, subjectType).register(), context)
        }

        fun launchDonePractice(carType: CarType, subjectType: SubjectType, context: Context) {
            launchById(builder(ExamType.EXAM_TYPE_YZT, carType, subjectType).register(), context)
        }

        fun launchUnfinishedPractice(carType: CarType, subjectType: SubjectType, context: Context) {
            launchById(builder(ExamType.EXAM_TYPE_WZT, carType, subjectType).register(), context)
        }

        // 继续练习：接着做未做题
        fun continuePractice(carType: CarType, subjectType: SubjectType, context: Context) {
            launchUnfinishedPractice(carType, subjectType, context)
        }

        fun launchTitledPractice(carType: CarType, subjectType: SubjectType, sortId: Int, title: String, context: Context) {
            val builder = builder(ExamType.EXAM_TYPE_ZJLX, carType, subjectType)
            launchById(builder.withRangeIndex(sortId).withSessionKey(title).register(), context)
        }

        fun launchZxlxPractice(carType: CarType, subjectType: SubjectType, title: String, speId: Int, context: Context) {
            val builder = builder(ExamType.EXAM_TYPE_ZXLX, carType, subjectType)
            launchById(builder.withChapterIndex(speId).withSessionKey(title).register(), context)
        }

        fun launchHighFrequencyWrong(carType: CarType, subjectType: SubjectType, context: Context) {
            val ids = ExamDatabase.getInstance().getHighRateWrongAnswer(context, carType, subjectType)
            if (ids.isNullOrBlank()) return
            val builder = builder(ExamType.EXAM_TYPE_STXQ, carType, subjectType).withSessionKey("高频错题")
            launchById(builder.withDataSource(CommonUtils.filterExistingIds(ids)).register(), context)
        }

        fun launchVip500(vipCodes: String, carType: CarType, subjectType: SubjectType, context: Context) {
            val builder = builder(ExamType.EXAM_TYPE_VIP500, carType, subjectType).withVipMode(ExamVipMode.VIP500)
            launchById(builder.withDataSource(vipCodes).register(), context)
        }

        // 错题集 / 收藏夹 of one chapter; sortId 0 takes them all.
        fun startWrong(sortId: Int, carType: CarType, subjectType: SubjectType, context: Context) {
            launchById(builder(ExamType.EXAM_TYPE_CTJ, carType, subjectType).withRangeIndex(sortId).register(), context)
        }

        fun startCollect(sortId: Int, carType: CarType, subjectType: SubjectType, context: Context) {
            launchById(builder(ExamType.EXAM_TYPE_SCJ, carType, subjectType).withRangeIndex(sortId).register(), context)
        }

        fun launchWrongSet(sortId: Int, carType: CarType, subjectType: SubjectType, context: Context) {
            startWrong(sortId, carType, subjectType, context)
        }

        fun launchFavorites(sortId: Int, carType: CarType, subjectType: SubjectType, context: Context) {
            startCollect(sortId, carType, subjectType, context)
        }

        fun startReportPractice(sortId: Int, carType: CarType, subjectType: SubjectType, context: Context) {
            startWrong(sortId, carType, subjectType, context)
        }

        // The given comma-separated base ids, e.g. today's wrong or collected questions.
        fun startWrongByIds(ids: String, carType: CarType, subjectType: SubjectType, context: Context) {
            launchById(builder(ExamType.EXAM_TYPE_CTJ, carType, subjectType).withDataSource(ids).register(), context)
        }

        fun startCollectByIds(ids: String, carType: CarType, subjectType: SubjectType, context: Context) {
            launchById(builder(ExamType.EXAM_TYPE_SCJ, carType, subjectType).withDataSource(ids).register(), context)
        }

        fun launchReview(title: String, list: ArrayList<ExamData>, carType: CarType, subjectType: SubjectType, context: Context) {
            val builder = builder(ExamType.EXAM_TYPE_REVIEW, carType, subjectType).withSessionKey(title)
            launchById(builder.withFormSelectData(list).register(), context)
        }

        fun launchWrongReview(list: ArrayList<ExamData>, carType: CarType, subjectType: SubjectType, context: Context) {
            launchById(builder(ExamType.EXAM_TYPE_CTHG, carType, subjectType).withFormSelectData(list).register(), context)
        }
    }
}
