package guide

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import tips.TipsComponent

/**
 * 盖在整个窗口上的引导层：遮罩上挖出每个目标的高亮区，提示视图贴在目标旁，点击后关闭
 */
class Guide internal constructor(
    private val activity: Activity,
    private val maskColor: Int,
    private val targets: List<Pair<View, TipsComponent>>,
    private val outsideTouchable: Boolean,
    private val cornerX: Float,
    private val cornerY: Float,
    private val onDismissListener: OnDismissListener?
) {
    private var layer: MaskLayer? = null

    fun show() {
        val mask = MaskLayer(activity)
        for ((_, component) in targets) {
            mask.addView(component.view)
        }
        (activity.window.decorView as ViewGroup).addView(
            mask,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        layer = mask
    }

    fun dismiss() {
        val mask = layer ?: return
        layer = null
        (mask.parent as? ViewGroup)?.removeView(mask)
        onDismissListener?.dismiss()
    }

    private inner class MaskLayer(context: Context) : FrameLayout(context) {
        private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        init {
            clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            // An offscreen layer lets CLEAR cut the highlight out of the mask.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            setWillNotDraw(false)
        }

        /** The target's bounds in this layer's coordinates. */
        private fun targetRect(target: View): RectF {
            val targetLocation = IntArray(2)
            val ownLocation = IntArray(2)
            target.getLocationInWindow(targetLocation)
            getLocationInWindow(ownLocation)
            val left = (targetLocation[0] - ownLocation[0]).toFloat()
            val top = (targetLocation[1] - ownLocation[1]).toFloat()
            return RectF(left, top, left + target.width, top + target.height)
        }

        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            super.onLayout(changed, left, top, right, bottom)
            for ((target, component) in targets) {
                val rect = targetRect(target)
                val tip = component.view
                val x = (rect.centerX() - tip.measuredWidth / 2f)
                    .coerceIn(0f, maxOf(0f, (width - tip.measuredWidth).toFloat())).toInt()
                val y = if (rect.bottom + tip.measuredHeight <= height) rect.bottom.toInt()
                else maxOf(0, rect.top.toInt() - tip.measuredHeight)
                tip.layout(x, y, x + tip.measuredWidth, y + tip.measuredHeight)
            }
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawColor(maskColor)
            for ((target, _) in targets) {
                canvas.drawRoundRect(targetRect(target), cornerX, cornerY, clearPaint)
            }
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_UP) {
                val onTarget = targets.any { targetRect(it.first).contains(event.x, event.y) }
                if (outsideTouchable || onTarget) {
                    dismiss()
                }
            }
            return true
        }
    }

    interface OnDismissListener {
        fun dismiss()
    }
}
