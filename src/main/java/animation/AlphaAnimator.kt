/*
 * Supplies a single 300 ms linear fade that takes a view from startAlpha to fully opaque, starting
 * from invisible by default.
 */
package animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * 透明度动画
 */
class AlphaAnimator @JvmOverloads constructor(private val startAlpha: Float = 0f) : AnimatorProvider {

    override fun createAnimators(view: View): Array<Animator> {
        val anim = ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f).apply {
            duration = 300
            interpolator = LinearInterpolator()
        }
        return arrayOf(anim)
    }
}
