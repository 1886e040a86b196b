/*
 * Shows one image full-screen with Glide and lets the user fetch a high-definition copy or save
 * the shown image to the gallery. downloadImage sends its results as numbered messages to
 * uiHandler: 0 starts the timer, 1 stores progress, 2 reports completion, 3 reports failure, and 4
 * is the timer tick. Every 200 ms the timer posts message 4, and updateProgressView then animates
 * the counter toward the latest progress. On completion imageUrl points to the local file and
 * initView reloads it. A first failure retries once, and a second failure releases the timer and
 * handler.
 */
package com.garmetro.mtbb.module.common

import com.bumptech.glide.load.engine.DiskCacheStrategy
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.WindowManager
import app.http.ApiHelper
import app.util.Callback
import app.util.CommonUtils
import util.ContextUtils
import app.util.DownloadCallback
import util.FileUtils
import app.util.HtmlUtils
import app.util.ToastHelper
import com.garmetro.mtbb.R
import com.garmetro.mtbb.base.BaseActivity
import com.garmetro.mtbb.bean.ExamHDImageBean
import com.garmetro.mtbb.databinding.ActivityImageDetailBinding
import app.config.AppConfig2
import app.event.ImageDownloadedEvent
import okhttp3.ResponseBody
import eightbitlab.com.blurview.RenderScriptBlur
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.IOException
import java.util.Timer
import java.util.TimerTask

class ImageDetailActivity : BaseActivity<ActivityImageDetailBinding>() {
    var imageUrl: String? = null
    var examHdImageBean: ExamHDImageBean? = null
    /**
     * Set at the start of downloadImage and cleared by a complete or failure message, or 1 s after
     * the counter reaches 100; while set, the save icon ignores taps.
     */
    var downloading: Boolean = false
    /**
     * Records that one failure has already happened, so the next failure stops instead of
     * retrying; the stop path resets it to false.
     */
    var downloadFailed: Boolean = false
    var showDownloadIcon = false

    /**
     * 下载进度
     */
    private var progress: Int = 0

    /**
     * Paired with progressTimerTask; releaseResources cancels and nulls both, after which no more
     * ticks arrive.
     */
    var progressTimer: Timer? = Timer()

    /**
     * Runs on the timer thread, so it only posts message 4 and leaves all view work to the
     * handler.
     */
    var progressTimerTask: TimerTask? = object : TimerTask() {
        override fun run() {
            uiHandler?.sendEmptyMessage(4)
        }
    }

    /**
     * UI handler
     */
    var uiHandler: Handler? = Handler { msg ->
        when (msg.what) {
            // A TimerTask can be scheduled only once, and scheduling it again or on a cancelled
            // timer throws IllegalStateException. The catch swallows that, so a retried download
            // keeps the existing 200 ms tick.
            0 -> { //开启圆环进度
                try {
                    progressTimerTask?.let { task ->
                        progressTimer?.schedule(task, 0, 200)
                    }
                } catch (ignore: java.lang.Exception) {
                }
            }

            // Only stores the value; the counter moves on the next tick.
            1 -> progress = msg.obj as Int

            2 -> { //完成下载
                downloading = false
                imageUrl = "file://${msg.obj}"
                EventBus.getDefault().post(ImageDownloadedEvent())
                initView()
            }

            3 -> { //下载失败
                downloading = false
                if (downloadFailed) {
                    releaseResources()
                    downloadFailed = false
                    binding.imageDownload.text = "查看原图"
                    binding.imageDownload.visibility = View.VISIBLE
                    binding.llProgress.visibility = View.GONE
                    ToastHelper.app(this@ImageDetailActivity).showError("下载失败")
                } else {
                    downloadFailed = true
                    binding.imageDownload.text = "查看原图"
                    binding.imageDownload.visibility = View.VISIBLE
                    binding.llProgress.visibility = View.GONE
                    // msg.obj carries the saveToSystemAlbum flag of the failed call, so the retry
                    // keeps the same intent.
                    downloadImage(examHdImageBean!!.url, AppConfig2.hdImagePath, examHdImageBean!!.tp, msg.obj as Boolean)
                }
            }

            4 -> updateProgressView()
        }
        // Returning false lets Handler.handleMessage run too.
        false
    }

    /**
     * Also called after a download completes. The current drawable is the placeholder, so the old
     * picture stays visible while the new source loads, and the memory cache is skipped for this
     * request.
     */
    override fun initView() {
        try {
            com.bumptech.glide.Glide.with(this@ImageDetailActivity)
                .load(imageUrl)
                .placeholder(binding.photoView.drawable)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.photoView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initData() {
        binding.photoView.setOnClickListener {
            finish()
        }

        // Fetches the HD image into hdImagePath under tp without its extension and does not add it
        // to the gallery.
        binding.blurDownloadText.setOnClickListener {
            downloadImage(
                examHdImageBean!!.url, AppConfig2.hdImagePath, CommonUtils.removeExtension(
                    examHdImageBean!!.tp
                ), false
            )
        }

        // If an HD version is offered, has a tp and no download is running, the icon downloads the
        // HD image and adds it to the gallery. Otherwise it falls through and saves the currently
        // displayed image.
        binding.blurDownloadIcon.setOnClickListener {
            if (examHdImageBean != null && !examHdImageBean!!.tp.isNullOrBlank() && downloading.not()) {
                if (binding.blurDownloadText.visibility == View.VISIBLE) {
                    val path = CommonUtils.removeExtension(examHdImageBean!!.tp)
                    downloadImage(examHdImageBean!!.url, AppConfig2.hdImagePath, path, true)
                    return@setOnClickListener
                }
            }
            if (downloading || ContextUtils.isDestroyed(this@ImageDetailActivity)) {
                return@setOnClickListener
            }
            // downloadOnly yields the locally cached source file. That file is copied as <current
            // millis>.jpg, or .gif when FileUtils reports a GIF.
            com.bumptech.glide.Glide.with(this@ImageDetailActivity).downloadOnly().load(imageUrl).into(object : SimpleTarget<File>() {
                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    val outDir = File(AppConfig2.imagePath)
                    if (!outDir.exists()) {
                        outDir.mkdirs()
                    }
                    var fileName = System.currentTimeMillis().toString() + ".jpg"
                    if (FileUtils.isGifFile(resource.path)) {
                        fileName = System.currentTimeMillis().toString() + ".gif"
                    }
                    val file = File(AppConfig2.imagePath, fileName)
                    try {
                        FileUtils.copyFile(resource, file)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A failed copy ends here, with no gallery entry and no toast.
                        return
                    }
                    // The copy is registered with the gallery once copyFile succeeds.
                    MediaStore.Images.Media.insertImage(contentResolver, file.absolutePath, file.name, null)

                    sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.absolutePath)))
                    runOnUiThread {
                        ToastHelper.app(this@ImageDetailActivity).showSuccess("图片保存成功")
                    }
                }
            })
        }
    }

    /**
     * examHdImageBean is null when the extra is absent; showDownloadIcon defaults to false.
     */
    override fun handleIntentExtras(bundle: Bundle?) {
        imageUrl = intent.getStringExtra("image_url")
        examHdImageBean = intent.getSerializableExtra("exam_hd_image_bean") as ExamHDImageBean?
        showDownloadIcon = intent.getBooleanExtra("show_download_icon", false)
    }

    /**
     * Reads examHdImageBean and showDownloadIcon, so handleIntentExtras must have filled them
     * first.
     */
    override fun initListeners() {
        //隐藏顶部状态栏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        if (examHdImageBean != null) {
            binding.blurDownloadText.visibility = View.VISIBLE
        } else {
            binding.blurDownloadText.visibility = View.GONE
        }
        if (showDownloadIcon) {
            binding.blurDownloadIcon.visibility = View.VISIBLE
        } else {
            binding.blurDownloadIcon.visibility = View.GONE
        }
        val decorView = window.decorView
        val windowBackground = decorView.background
        // Both blur views sample the root layout at radius 20, and the window background clears
        // each frame before drawing.
        binding.blurDownloadText.setupBlur(binding.root).setFrameClearDrawable(windowBackground).setBlurAlgorithm(RenderScriptBlur(this)).setBlurRadius(20f).setHasFixedTransformationMatrix(false)
        binding.blurDownloadIcon.setupBlur(binding.root).setFrameClearDrawable(windowBackground).setBlurAlgorithm(RenderScriptBlur(this)).setBlurRadius(20f).setHasFixedTransformationMatrix(false)
    }

    override fun finish() {
        super.finish()
        // Replaces the default exit transition with a zoom animation.
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit)
    }

    override fun onDestroy() {
        // Release comes before super, so pending ticks and messages are dropped while the activity
        // shuts down.
        releaseResources()
        super.onDestroy()
    }

    /**
     * Every step is null-safe, so repeated calls do nothing. Once uiHandler is null, later
     * download callbacks post nothing, and message 0 can no longer start the timer.
     */
    fun releaseResources() {
        uiHandler?.removeCallbacksAndMessages(null)
        uiHandler = null
        progressTimerTask?.cancel()
        progressTimerTask = null
        progressTimer?.cancel()
        progressTimer = null
    }

    /**
     * The name argument is passed to FileUtils.downloadWithListener as the file name inside path;
     * saveToSystemAlbum also decides whether completion adds the file to the gallery.
     */
    fun downloadImage(url: String, path: String, name: String, saveToSystemAlbum: Boolean) {
        downloading = true
        Log.e("高清大图", "下载图片:$name---$url")
        // Network errors become message 3 carrying the album flag, which is the same path as
        // onResult below.
        ApiHelper.getUserInfo(url, object : Callback<ResponseBody>() {
            override fun onError(e: Throwable) {
                val handlerMessage = Message()
                handlerMessage.what = 3
                handlerMessage.obj = saveToSystemAlbum
                uiHandler?.sendMessage(handlerMessage)
            }

            override fun onNext(t: ResponseBody) {
                try {
                    // Start, progress, completion and result callbacks are relayed to the handler
                    // as messages 0, 1, 2 and 3.
                    FileUtils.downloadWithListener(t, path, name, object : DownloadCallback {
                        override fun onStart() {
                            uiHandler?.sendEmptyMessage(0)
                        }

                        override fun onProgress(progress: Int) {
                            val handlerMessage = Message()
                            handlerMessage.what = 1
                            handlerMessage.obj = progress
                            uiHandler?.sendMessage(handlerMessage)
                        }

                        override fun onComplete(filePath: String) {
                            val handlerMessage = Message()
                            handlerMessage.what = 2
                            handlerMessage.obj = filePath
                            uiHandler?.sendMessage(handlerMessage)
                            // The gallery insert and scan run on the callback's thread. The toast
                            // is posted to the imageDownload view, so it shows on the main thread
                            // 1.2 s later.
                            if (saveToSystemAlbum) {
                                MediaStore.Images.Media.insertImage(contentResolver, filePath, name, null)

                                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$filePath")))
                                binding.imageDownload.postDelayed(SaveSuccessRunnable(), 1200)
                            }
                        }

                        // Any result reported here is handled as a failure.
                        override fun onResult(msg: String) {
                            val handlerMessage = Message()
                            handlerMessage.what = 3
                            handlerMessage.obj = saveToSystemAlbum
                            uiHandler?.sendMessage(handlerMessage)
                        }
                    })
                } catch (e: IOException) {
                    // An IOException here is only printed; no message is posted to the handler.
                    e.printStackTrace()
                }
            }
        })
    }


    /**
     * Shows the success toast; it is posted from onComplete through postDelayed on a view.
     */
    inner class SaveSuccessRunnable : Runnable {
        override fun run() {
            ToastHelper.app(this@ImageDetailActivity).showSuccess("图片保存成功")
        }
    }

    /**
     * 更新进度
     */
    fun updateProgressView() {
        // While the counter is still animating this tick is skipped; the next tick 200 ms later
        // tries again.
        if (binding.tvProgress.isAnimating()) return
        // When the counter is empty or reads 0, it is reset to "0". The download button is swapped
        // for the progress view only once progress is above 0.
        if (binding.tvProgress.text == null || HtmlUtils.parseIntOrPrint(binding.tvProgress.text.toString()) == 0) {
            binding.tvProgress.setText("0")
            if (progress > 0) {
                binding.imageDownload.visibility = View.GONE
                binding.llProgress.visibility = View.VISIBLE
            }
        }
        // Completion is judged by the displayed counter, not the progress field. The timer stops,
        // the label reads done, and 1 s later the HD button hides and downloading clears.
        if (HtmlUtils.parseIntOrPrint(binding.tvProgress.text.toString()) == 100) {
            releaseResources()
            binding.imageDownload.text = "已完成"
            binding.imageDownload.visibility = View.VISIBLE
            binding.llProgress.visibility = View.GONE
            binding.imageDownload.postDelayed({
                binding.blurDownloadText.visibility = View.GONE
                downloading = false
            }, 1000)
            return
        }
        // Animates from the shown value to the latest progress; for example, 40 shown with
        // progress 75 runs the counter 40→75.
        binding.tvProgress.setNumberRange(HtmlUtils.parseIntOrPrint(binding.tvProgress.text.toString()), progress)
        binding.tvProgress.start()
    }
}
