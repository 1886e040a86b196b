package shareimage

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import app.config.AppConfig2
import app.util.HtmlUtils
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.databinding.ShareExamResultBinding
import com.garmetro.mtbb.databinding.ShareExerciseResultBinding
import util.FileUtils
import java.io.File

/**
 * 结果页分享图：把分享布局填好数据后画成图片，存为 AppConfig2.imagePath 下的 shareImageName，
 * 分享和保存都读这个文件
 */
class ShareImageBuilder(private val activity: Activity) {

    /**
     * 考试结果分享图
     */
    fun setData(avatar: Drawable?, score: Float, timeText: String, title: String, carType: CarType) {
        val binding = ShareExamResultBinding.inflate(activity.layoutInflater)
        binding.ivPhoto.setImageDrawable(avatar)
        binding.tvName.text = nickName()
        binding.tvCh.text = title
        binding.tvTime.text = timeText
        binding.tvZqlTitle.text = "考试成绩"
        binding.tvScore.text = score.toInt().toString()
        binding.tvTips.text = carType.chineseName
        save(binding.root)
    }

    /**
     * 练习结果分享图
     */
    fun shareImage(
        avatar: Drawable?,
        rightRate: Float,
        countText: String,
        timeText: String,
        secondsPerQuestion: Int,
        carType: CarType
    ) {
        val binding = ShareExerciseResultBinding.inflate(activity.layoutInflater)
        binding.ivPhoto.setImageDrawable(avatar)
        binding.tvName.text = nickName()
        binding.tvTime.text = timeText
        binding.tvZqlTitle.text = "正确率"
        binding.tvZql.text = "${rightRate.toInt()}%"
        binding.tvCount.text = countText
        binding.tvSpeed.text = "$secondsPerQuestion 秒/题"
        binding.tvTips.text = carType.chineseName
        save(binding.root)
    }

    private fun nickName(): String {
        val nickName = UserInfoDefault.getNickName()
        return if (HtmlUtils.isBlank(nickName)) "摩托学员" else nickName
    }

    /**
     * 按屏幕宽度排版后画到白底位图上并写入分享图文件
     */
    private fun save(view: View) {
        val width = activity.resources.displayMetrics.widthPixels
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(view.measuredWidth, maxOf(1, view.measuredHeight), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        FileUtils.saveBitmap(File(AppConfig2.imagePath, AppConfig2.shareImageName).absolutePath, bitmap, true)
        bitmap.recycle()
    }
}
