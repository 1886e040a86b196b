/*
 * Shows an exam question's media in a dialog: an image when the question's tp names a picture, or
 * a looping video from the app's raw resources when tp ends in ".mp4". onCreate picks the branch
 * and hides whichever of the ImageView and SurfaceView is unused. Images are looked up in the
 * hot-update photo folder, then the HD image folder, then bundled assets. The MediaPlayer is
 * created in playVideo, set up again whenever the surface is created, and released and nulled in
 * onStop.
 */
package com.garmetro.mtbb.module.mockexam.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.garmetro.mtbb.R
import com.garmetro.mtbb.module.exam.bean.ExamData
import app.config.AppConfig2
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import util.DensityUtils
import app.util.ImageLoader
import java.io.File

/**
 * 模拟考试图片/视频对话框
 */
class MockExamImageDialog(private val mContext: Context, private val mExamInfo: ExamData) : Dialog(mContext) {

    /**
     * Null until playVideo runs, and null again after onStop; surfaceCreated makes a new player if
     * it finds null here.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var imageView: ImageView? = null
    private var surfaceView: SurfaceView? = null

    /**
     * Sets the player up at once and again from surfaceCreated, so the player is bound to the
     * holder when the surface exists; both paths reset, set the data source and prepare
     * asynchronously, and playback starts in the prepared listener.
     */
    private fun playVideo(uri: Uri?) {
        surfaceView!!.visibility = View.VISIBLE
        try {
            mediaPlayer = MediaPlayer()
            val surfaceHolder = surfaceView!!.holder
            surfaceHolder.addCallback(object : SurfaceHolder.Callback {
                override fun surfaceCreated(holder: SurfaceHolder) {
                    try {
                        if (mediaPlayer == null) {
                            mediaPlayer = MediaPlayer()
                        }
                        mediaPlayer!!.setOnPreparedListener(SurfacePreparedListener())
                        mediaPlayer!!.setOnErrorListener(SurfaceErrorListener())
                        // reset puts the player back to idle, so a player that was already
                        // configured or prepared can take the data source again.
                        mediaPlayer!!.reset()
                        mediaPlayer!!.setDisplay(holder)
                        mediaPlayer!!.setDataSource(mContext, uri)
                        mediaPlayer!!.prepareAsync()
                        mediaPlayer!!.isLooping = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun surfaceChanged(arg0: SurfaceHolder, arg1: Int, arg2: Int, arg3: Int) {

                }

                override fun surfaceDestroyed(arg0: SurfaceHolder) {

                }

            })
            /**
             * 视频尺寸变化时调整SurfaceView的宽高
             */
            mediaPlayer!!.setOnVideoSizeChangedListener { _, _, _ ->
                try {
                    val videoWidth = mediaPlayer!!.videoWidth
                    val videoHeight = mediaPlayer!!.videoHeight

                    val metric = mContext.resources.displayMetrics
                    // 得到屏幕的宽度
                    var width: Int = metric.widthPixels
                    // 显示高度为279dp
                    var height: Int = DensityUtils.dp2px(mContext, 279)

                    // The width the video would take if scaled to 279dp tall. Example at density 3
                    // (279dp = 837px), 1280x720 video: 1280 * 837 / 720 = 1488.
                    val sceneHeight: Float = videoWidth.toFloat() * (DensityUtils.dp2px(mContext, 279).toFloat() / videoHeight)
                    val maxHeight: Int = sceneHeight.toInt()
                    // A screen narrower than the scaled width keeps full screen width and shrinks
                    // the height in proportion: 1080 wide gives 837 * (1080 / 1488) ≈ 607. A
                    // 720x1280 video gives 470, so the width becomes 470 and the height stays 837.
                    if (width > maxHeight) {
                        width = maxHeight
                    } else {
                        height = (height * (width / sceneHeight)).toInt()
                    }
                    // The cast needs the SurfaceView's parent in the layout to be a LinearLayout.
                    val layoutParams: LinearLayout.LayoutParams = surfaceView!!.layoutParams as LinearLayout.LayoutParams
                    layoutParams.width = width
                    layoutParams.height = height

                    surfaceView!!.layoutParams = layoutParams
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            /**
             * 异步装载媒体资源完成后开始播放
             */
            mediaPlayer!!.setOnPreparedListener(PreparedListener())
            /**
             * 如果播放的视频出现问题(无效的文件之类),通过播放错误监听器来处理
             */
            mediaPlayer!!.setOnErrorListener(ErrorListener())
            mediaPlayer!!.reset()
            mediaPlayer!!.setDisplay(surfaceHolder)
            mediaPlayer!!.setDataSource(mContext, uri)
            mediaPlayer!!.prepareAsync()
            mediaPlayer!!.isLooping = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Path of tp inside the HD image folder; loadImage checks this second.
     */
    private fun getImageFileByName(tp: String?): File {
        /**
         * exam图片文件
         */
        return File(AppConfig2.hdImagePath, tp)
    }

    /**
     * Path of tp inside the hot-update photo folder, which loadImage checks first.
     */
    fun getQuestionImageFile(mExamQuestionInfo: ExamData): File? {
        return File(AppConfig2.hotUpdatePhotoLocalPath, mExamQuestionInfo.tp)
    }

    /**
     * Loads from the first source that exists: hot-update file, then HD file, then asset. Each
     * branch puts the decoded drawable into imageView when ready, so onCreate must have set
     * imageView first.
     */
    fun loadImage(mExamQuestionInfo: ExamData) {
        val imageFile = getQuestionImageFile(mExamQuestionInfo)
        val exitFile = getImageFileByName(mExamQuestionInfo.tp)
        if (imageFile != null && imageFile.exists()) {

            ImageLoader.loadFileDrawable(mContext, imageFile, object : SimpleTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    this@MockExamImageDialog.imageView!!.setImageDrawable(resource)
                }
            })
        } else if (exitFile.exists()) {
            ImageLoader.loadFileDrawable(mContext, exitFile, object : SimpleTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    this@MockExamImageDialog.imageView!!.setImageDrawable(resource)
                }
            })
        } else {
            // Asset fallback reads images/exam/ with .jpg or .png swapped for .webp, e.g. "q1.png"
            // becomes "images/exam/q1.webp"; it uses the dialog's own mExamInfo rather than the
            // argument.
            val resourceName: String =
                "images/exam/" + mExamInfo.tp.replace(".jpg", ".webp").replace(".png", ".webp")
            ImageLoader.loadAssetDrawable(mContext, resourceName, object : SimpleTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    this@MockExamImageDialog.imageView!!.setImageDrawable(resource)
                }
            })
        }
    }

    /**
     * Used by the surfaceCreated setup; starts playback once asynchronous preparation finishes.
     */
    internal class SurfacePreparedListener : MediaPlayer.OnPreparedListener {

        override fun onPrepared(mediaPlayer: MediaPlayer) {
            mediaPlayer.start()
        }
    }

    /**
     * Returning true marks the error as handled, so the completion callback is not invoked.
     */
    internal class SurfaceErrorListener : MediaPlayer.OnErrorListener {

        override fun onError(mediaPlayer: MediaPlayer, i: Int, i1: Int): Boolean {
            return true
        }
    }

    /**
     * Views must be found before loadImage or playVideo run, since both dereference imageView or
     * surfaceView.
     */
    public override fun onCreate(mBundle: Bundle?) {
        super.onCreate(mBundle)
        setContentView(R.layout.custom_dialog_mockexam_image)
        findViewById<View>(R.id.tv_close).setOnClickListener { dismiss() }
        val window = window
        window!!.setBackgroundDrawableResource(android.R.color.transparent)

        imageView = findViewById<View>(R.id.iv_alert_img) as ImageView
        surfaceView = findViewById<View>(R.id.surface_view) as SurfaceView

        // An empty tp hides the image; an ".mp4" tp also hides it because the video branch below
        // shows the SurfaceView instead.
        if (!TextUtils.isEmpty(mExamInfo.tp)) {
            if (mExamInfo.tp.endsWith(".mp4")) {
                imageView!!.visibility = View.GONE
            } else {
                loadImage(mExamInfo)
            }

        } else {
            imageView!!.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(mExamInfo.tp)) {
            if (mExamInfo.tp.endsWith(".mp4")) {
                // The raw resource name is tp without ".mp4" and with remaining dots turned into
                // underscores, e.g. "a.b.mp4" becomes "a_b"; the URI is built from the resource id
                // that getIdentifier returns.
                val uri = Uri.parse("android.resource://" + context.packageName + "/" + context.resources.getIdentifier(
                    mExamInfo.tp.replace(".mp4", "").replace(".", "_"), "raw",
                    context.packageName
                ))
                if (uri != null) {
                    playVideo(uri)
                }
                // Returning here skips hiding the SurfaceView, which is only hidden when no video
                // is played.
                return
            }
        }

        surfaceView!!.visibility = View.GONE
    }

    /**
     * Releasing here frees the player when the dialog stops; nulling it lets a later
     * surfaceCreated build a fresh one.
     */
    override fun onStop() {
        super.onStop()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    internal class ErrorListener : MediaPlayer.OnErrorListener {

        override fun onError(mediaPlayer: MediaPlayer, i: Int, i1: Int): Boolean {
            // 返回true，否则会回调onCompletion
            return true
        }
    }

    /**
     * Starts playback once the first asynchronous preparation in playVideo completes.
     */
    internal class PreparedListener : MediaPlayer.OnPreparedListener {

        override fun onPrepared(mediaPlayer: MediaPlayer) {
            mediaPlayer.start()
        }
    }
}
