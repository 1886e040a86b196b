package app.util

import android.app.Application
import android.content.Context
import android.util.TypedValue
import android.view.View
import app.config.AppConfig2

/**
 * Screen metrics. Java callers reach it as DisplayUtils.INSTANCE, DisplayUtils.instance,
 * DisplayUtils.Companion or DisplayUtils.screenHelper, or through the static methods.
 */
object DisplayUtils {

    @JvmField
    val instance: DisplayUtils = this

    @JvmField
    val Companion: DisplayUtils = this

    @JvmField
    val screenHelper: DisplayUtils = this

    /**
     * Keeps the screen size in pixels in AppConfig2.screenWidth (width) and AppConfig2.screenHeight
     * (height), which the screens that size themselves to the display read.
     */
    @JvmStatic
    fun init(application: Application) {
        AppConfig2.screenWidth = getScreenWidth(application)
        AppConfig2.screenHeight = getScreenHeight(application)
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /**
     * Dialogs span the screen width.
     */
    @JvmStatic
    fun getDialogWidth(context: Context): Int = getScreenWidth(context)

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int =
        (applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, dp) + 0.5f).toInt()

    @JvmStatic
    fun applyDimension(context: Context, unit: Int, value: Float): Float =
        TypedValue.applyDimension(unit, value, context.resources.displayMetrics)

    /**
     * True when the view is shown and some of it lies between the top and bottom of the screen.
     */
    @JvmStatic
    fun isVisibleOnScreen(context: Context, view: View): Boolean {
        if (!view.isShown) return false
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location[1] < getScreenHeight(context) && location[1] + view.height > 0
    }

    @JvmStatic
    fun isViewVisible(context: Context, view: View): Boolean = isVisibleOnScreen(context, view)
}
