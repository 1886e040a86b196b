/*
 * Shows one exam question: initView looks up the stored question row by baseId, copies its fields
 * into the ExamData taken from the arguments, binds it to examView with the theme and per-exam
 * config, and then may fetch a high-resolution image. The config is fetched from
 * ExamConfigRegistry by examId on every use rather than cached. EventBus handlers on the main
 * thread re-apply VIP state, font size, theme, study mode and scroll position, and an
 * ImageDownloadedEvent rebinds the image once a download is written. A companion list of in-flight
 * URLs, shared by every instance, keeps the same image from being requested twice at once.
 */
package com.garmetro.mtbb.module.exam.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import app.config.AppConfig2
import app.event.ImageDownloadedEvent
import app.event.ScrollTopEvent
import app.event.StudyModeEvent
import app.event.TextSizeEvent
import app.event.ThemeChangedEvent
import app.event.VipRefreshEvent
import app.exam.ExamConfigRegistry
import app.exam.db.ExamDatabase
import app.http.ApiHelper
import app.util.Callback
import app.util.CommonUtils
import app.util.ExamImageCache
import util.FileUtils
import app.util.HtmlUtils
import app.util.ThemeManager
import com.garmetro.mtbb.base.BaseFragment
import com.garmetro.mtbb.databinding.FragmentExamBinding
import com.garmetro.mtbb.module.exam.bean.ExamData
import com.garmetro.mtbb.module.exam.bean.ExamRecord
import okhttp3.ResponseBody
import java.io.File
import java.io.IOException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExamFragment : BaseFragment<FragmentExamBinding>() {

    /**
     * Created in initView; the theme handlers dereference it with !!, so they expect initView to
     * have run first.
     */
    private var style: ThemeManager? = null

    private var examId: Long? = null
    private var examData: ExamData? = null

    override fun initData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: VipRefreshEvent) {
        // Re-checks VIP access, then re-shows the analysis only on the page that userVisibleHint
        // marks as visible.
        ExamConfigRegistry.getConfig(examId).checkVipAuth()

        if (userVisibleHint && mBinding.examView != null) {
            mBinding.examView.showAnalysis()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: TextSizeEvent) {
        mBinding.examView.setTextSize(ExamConfigRegistry.getConfig(examId).fontSize)
    }

    override fun initArgs() {
        // getLong returns 0 when the key is absent, so examId is never null after this line.
        examId = requireArguments().getLong("id")
        // Nullable cast: if no ExamData was passed, examData stays null and setupExamView later
        // returns without binding.
        examData = requireArguments().getSerializable("examData") as ExamData?
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: ImageDownloadedEvent) {
        if (userVisibleHint) {
            mBinding.examView.bindQuestionImage()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: ThemeChangedEvent) {
        // updateTheme recomputes colours from the current config and its result is applied to
        // every child of the root before examView gets the style.
        style!!.applyThemeToChildren(mBinding.root, style!!.updateTheme(ExamConfigRegistry.getConfig(examId)))
        mBinding.examView.setStyle(style!!)
    }

    override fun initView() {
        style = ThemeManager(requireContext())
        style!!.updateTheme(ExamConfigRegistry.getConfig(examId))

        // 从数据库查询试题信息
        val db = ExamDatabase.getInstance()
        val item = db.getExamByBaseId(examData?.baseId)

        // No stored row, or a row without baseId, shows the empty view and skips both binding and
        // the image download.
        if (item == null || item.baseId.isNullOrBlank()) {
            try {
                mBinding.llNoData.visibility = View.VISIBLE
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } else {
            // 用查询到的数据更新试题信息
            try {
                mBinding.llNoData.visibility = View.GONE
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            // Overwrites the argument object in place with the stored values; if examData is null
            // every assignment is skipped.
            examData?.sortId = item.sortId
            examData?.tx = item.tx
            examData?.da = item.da
            examData?.tm = item.tm
            examData?.tmMTE = item.tmMTE
            examData?.tp = item.tp
            examData?.pca = item.pca
            examData?.taxi = item.taxi
            examData?.easyRank = item.easyRank
            examData?.specialId = item.specialId
            examData?.know = item.know
            examData?.themeId = item.themeId
            examData?.errRate = item.errRate
            examData?.tags = item.tags
            examData?.chain = item.chain
            examData?.useTime = item.useTime
            // Called only after all fields above are copied, so it works on the stored data.
            examData?.analysisTmAndOption()

            setupExamView()
            downloadHdImage()
        }
    }

    fun downloadHdImage() {
        var downloadUrl: String? = null
        var imgName: String? = null
        // High-resolution images are fetched only over Wi-Fi.
        if (!CommonUtils.isWifiConnected(context)) return
        val imgUrl = examData?.tp
        // A question whose tp ends in .mp4 is a video and gets no image download.
        if (imgUrl != null && !HtmlUtils.isBlank(imgUrl)) {
            // 忽略视频文件
            if (imgUrl.endsWith(".mp4")) {
                return
            }
        }

        // 使用 ExamImageCache 获取图片信息
        val bean = ExamImageCache.getInstance().getBean(examData?.tp) ?: return


        downloadUrl = bean.getUrl()
        // File name is tp without its extension; a non-blank hdurl replaces the URL and adds a
        // prefix, so tp "a.png" is saved as "a", or as "hdurl_a" when hdurl is set.
        imgName = "${CommonUtils.removeExtension(bean.getTp())}"
        // hdurl优先级最高，作为根据bean获取的url的替代
        if (!HtmlUtils.isBlank(bean.getHdurl())) {
            downloadUrl = bean.getHdurl()
            imgName = "hdurl_" + CommonUtils.removeExtension(bean.getTp())
        }
        if (!HtmlUtils.isBlank(downloadUrl)) {

            // A URL already in the shared list is in flight from some instance, so it is not
            // requested again.
            if (downloadingUrls.contains(downloadUrl)) {
                Log.e("高清大图", imgName + "正在下载")
            } else {
                val file = File(AppConfig2.hdImagePath, imgName)
                // An image already saved under AppConfig2.hdImagePath is not fetched again.
                if (!file.exists()) {
                    Log.e("高清大图", imgName + "即将下载")
                    // Added before the request and removed in both callbacks, so a failed download
                    // can be retried on a later call.
                    downloadingUrls.add(downloadUrl!!)
                    val finalDownloadUrl: String? = downloadUrl
                    val finalImgName: String? = imgName
                    // The body of the response to downloadUrl arrives in onNext and is written to
                    // hdImagePath under finalImgName.
                    ApiHelper.getUserInfo(
                        downloadUrl,
                        object : Callback<ResponseBody>() {
                            override fun onError(e: Throwable) {
                                downloadingUrls.remove(finalDownloadUrl)
                                Log.i("e", "download error")
                            }

                            override fun onNext(o: ResponseBody) {
                                try {
                                    downloadingUrls.remove(finalDownloadUrl)
                                    FileUtils.downloadWithListener(
                                        o,
                                        AppConfig2.hdImagePath,
                                        finalImgName,
                                        null
                                    )
                                    //发送下载完毕事件
                                    EventBus.getDefault().post(ImageDownloadedEvent())
                                } catch (e: IOException) {
                                    // A failed write is only logged and no ImageDownloadedEvent is
                                    // posted.
                                    e.printStackTrace()
                                }
                            }
                        })
                } else {
                    Log.e("高清大图", imgName + "下载完成")
                }
            }
        }
    }

    fun setupExamView() {
        // Nothing is bound without a baseId, so a null examData never reaches the !! below.
        if (examData?.baseId.isNullOrBlank()) return

        mBinding.examView.bindData(
            examData!!,
            ExamConfigRegistry.getConfig(examId)
        )

        if (mBinding.examView != null) {
            // 确保重新应用主题色到examView
            style!!.applyThemeToChildren(
                mBinding.root,
                style!!.updateTheme(ExamConfigRegistry.getConfig(examId))
            )
            mBinding.examView.setStyle(style!!)
        }
        // Order of precedence: the user's own saved answer, then auto-start study mode, then the
        // answer from the VIP course's exam record.
        if (!examData?.userDa.isNullOrBlank()) {
//            在历史记录
            mBinding.examView.applyAnswer(examData!!.userDa, false)
        } else if (ExamConfigRegistry.getConfig(examId).isAutoStart) {
//            自动开始模式
            mBinding.examView.setStudyMode(true)
        } else if (ExamConfigRegistry.getConfig(examId).isVipCourse && ExamConfigRegistry.getConfig(examId).dataSource
                .configExamRecord != null && examData != null
        ) {
            // 显示考试记录中的作答
            val old =
                ExamConfigRegistry.getConfig(
                    examId
                ).dataSource
                    .configExamRecord[examData!!.baseId]
            // The record stores results as R and W; they are mapped to A and B before applying, so
            // "RW" becomes "AB".
            if (old != null && !HtmlUtils.isBlank(old.getUserDa())) {
                mBinding.examView.applyAnswer(
                    old.getUserDa().replace("R", "A").replace("W", "B"),
                    false
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: StudyModeEvent) {
        // Events from a session with another startTime are ignored.
        if (ExamConfigRegistry.getConfig(examId).startTime != event.startTime) return
        var old: ExamRecord? = null
        if (ExamConfigRegistry.getConfig(examId).isVipCourse && ExamConfigRegistry.getConfig(
                examId
            ).dataSource.configExamRecord != null && examData != null
        ) {
            old =
                ExamConfigRegistry.getConfig(
                    examId
                ).dataSource
                    .configExamRecord[examData!!.baseId]
        }
        // Questions that already have an answer, either in the exam record or in userDa, keep
        // their state and do not switch study mode.
        if (old != null || examData?.userDa.isNullOrBlank() == false) return

        mBinding.examView.setStudyMode(event.studyMode)
    }

    fun scrollToTop() {
        if (mBinding.scrollView != null) {
            mBinding.scrollView.scrollTo(0, 0)
        }
    }

    override fun onDestroyView() {
        // Media is released while the binding is still valid, before the base class tears the view
        // down.
        mBinding.examView.releaseMediaPlayer()
        super.onDestroyView()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: ScrollTopEvent) {
        scrollToTop()
    }

    companion object {
        //正在下载的img集合
        var downloadingUrls: ArrayList<String> = ArrayList()
            private set

        fun newInstance(examData: ExamData, examId: Long): ExamFragment {
            val fragment = ExamFragment()
            val bundle = Bundle()
            bundle.putSerializable("examData", examData)
            // Stored as a serializable Long and read back with getLong in initArgs.
            bundle.putSerializable("id", examId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
