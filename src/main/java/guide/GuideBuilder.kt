package guide

import android.app.Activity
import android.graphics.Color
import android.view.View
import tips.TipsComponent

/**
 * 引导层的配置：遮罩颜色、高亮目标及其提示、圆角、点击区域和关闭回调
 */
class GuideBuilder(private val activity: Activity) {

    private var maskColor = Color.argb(153, 0, 0, 0)
    private val targets = ArrayList<Pair<View, TipsComponent>>()
    private var outsideTouchable = false
    private var cornerX = 0f
    private var cornerY = 0f
    private var onDismissListener: Guide.OnDismissListener? = null

    /**
     * 遮罩颜色，按 alpha、red、green、blue 给出
     */
    fun setHighlightStyle(alpha: Int, red: Int, green: Int, blue: Int): GuideBuilder {
        maskColor = Color.argb(alpha, red, green, blue)
        return this
    }

    fun addTarget(view: View, component: TipsComponent): GuideBuilder {
        targets.add(Pair(view, component))
        return this
    }

    /**
     * 点在高亮区以外也关闭引导（默认只有点高亮区才关闭）
     */
    fun setOutsideTouchable(): GuideBuilder {
        outsideTouchable = true
        return this
    }

    fun setCornerRadius(cornerX: Float, cornerY: Float): GuideBuilder {
        this.cornerX = cornerX
        this.cornerY = cornerY
        return this
    }

    fun setOnDismissListener(listener: Guide.OnDismissListener): GuideBuilder {
        onDismissListener = listener
        return this
    }

    fun show(): Guide {
        val guide = Guide(activity, maskColor, targets, outsideTouchable, cornerX, cornerY, onDismissListener)
        guide.show()
        return guide
    }
}
