package app.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garmetro.mtbb.module.exam.config.ExamConfig
import com.bumptech.glide.Glide

/**
 * Manager class for theme-related operations
 */
class ThemeManager(private val context: Context) {

    companion object {
        const val NIGHT = "night"
        const val DAY = "day"

        fun getNightTheme(): String = NIGHT
        fun getDayTheme(): String = DAY
    }

    var currentTheme: String = DAY
        private set

    /**
     * Gets view styles from view tag
     * @param view The View to get styles from
     * @return Map of style name to style value
     */
    fun getViewStyles(view: View): Map<String, Any> {
        // Tag format is "key:value;key:value". For example, "day:#FFFFFF;night:0.5" gives
        // {day=#FFFFFF, night=0.5}.
        val style: MutableMap<String, Any> = mutableMapOf()
        try {
            // A null or non-String tag fails this cast; the error is logged and an empty map is
            // returned.
            val tag = view.tag as String
            if (!HtmlUtils.isEmpty(tag)) {
                val attrs = tag.split(";")
                for (attr in attrs) {
                    try {
                        // A segment without a colon throws on index 1 and is skipped. "a:b:c"
                        // keeps only a=b.
                        val attrStr = attr.split(":")
                        style[attrStr[0]] = attrStr[1]
                    } catch (e: Exception) {
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("customTheme", "getViewStyleAtty" + view.tag)
        }
        return style
    }

    /**
     * Applies a theme attribute to a view
     * @param view The View to apply the attribute to
     * @param attr The attribute value
     */
    fun applyAttribute(view: View, attr: String) {
        try {
            // Color.parseColor throws IllegalArgumentException on malformed values; that is caught
            // and logged below.
            if (attr.startsWith("#")) {
                // kind of "color"
                if (view is TextView) {
                    view.setTextColor(Color.parseColor(attr))
                } else {
                    view.setBackgroundColor(Color.parseColor(attr))
                }
            } else {
                // Values that HtmlUtils.isNumeric accepts become alpha, such as "0.5".
                if (HtmlUtils.isNumeric(attr)) {
                    view.alpha = attr.toFloat()
                } else {
                    // kind of drawable
                    val id = context.resources.getIdentifier(attr, "drawable", context.packageName)
                    if (view is ImageView) {
                        Glide.with(context).clear(view)
                        Glide.with(context).load(id).into(view)
                    } else {
                        view.background = context.resources.getDrawable(id)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("customTheme", e.message + "")
        }
    }

    /**
     * Updates theme based on exam configuration
     * @param examConfig The ExamConfig to check night mode from
     * @return The current theme (NIGHT or DAY)
     */
    fun updateTheme(examConfig: ExamConfig): String {
        // Only records and returns the theme; views are not restyled here.
        val theme = if (examConfig.isNightMode) NIGHT else DAY
        currentTheme = theme
        return theme
    }

    /**
     * Recursively applies theme to all child views
     * @param root The root ViewGroup to apply theme to
     * @param theme The theme to apply (NIGHT or DAY)
     */
    fun applyThemeToChildren(root: ViewGroup, theme: String) {
        // Only tagged views are restyled, but recursion enters every ViewGroup, so untagged
        // containers still have their children themed.
        val n = root.childCount
        for (i in 0 until n) {
            val v: View = root.getChildAt(i)
            v.tag?.let { tag ->
                if (tag is String) {
                    // Case-insensitive substring test. The later lookup uses the exact key, so a
                    // tag keyed "Night" passes here but finds no value.
                    if (tag.contains(NIGHT, true) || tag.contains(DAY, true)) {
                        applyThemeToView(v, theme)
                    }
                }
            }
            if (v is ViewGroup) {
                applyThemeToChildren(v, theme)
            }
        }
    }

    /**
     * Applies theme to a root view and all its descendants
     * @param root The root ViewGroup to apply theme to
     * @param theme The theme to apply (NIGHT or DAY)
     * @param activity The Activity to apply status bar theme to
     */
    fun applyThemeToActivity(root: ViewGroup, theme: String, activity: Activity) {
        // Unlike applyThemeToChildren, the root itself is themed too.
        root.tag?.let { tag ->
            if (tag is String) {
                if (tag.contains(NIGHT, true) || tag.contains(DAY, true)) {
                    applyThemeToView(root, theme)
                }
            }
        }
        val n = root.childCount
        for (i in 0 until n) {
            val v: View = root.getChildAt(i)
            v.tag?.let { tag ->
                if (tag is String) {
                    if (tag.contains(NIGHT, true) || tag.contains(DAY, true)) {
                        applyThemeToView(v, theme)
                    }
                }
            }
            if (v is ViewGroup) {
                applyThemeToChildren(v, theme)
            }
        }
        
        // Apply status bar theme
        if (theme == NIGHT) {
            StatusBarUtils.applyNightStyle(activity)
        } else {
            StatusBarUtils.applyDayStyle(activity)
        }
    }

    /**
     * Applies theme to a single view
     * @param view The View to apply theme to
     * @param theme The theme to apply (NIGHT or DAY)
     */
    fun applyThemeToView(view: View, theme: String) {
        try {
            val style = getViewStyles(view)
            if (style.isNotEmpty()) {
                // If the tag has no entry for this theme, casting null throws; the exception is
                // logged and the view is left unchanged.
                val attr: String = style[theme] as String
                if (!HtmlUtils.isEmpty(attr)) {
                    applyAttribute(view, attr)
                }
            }
        } catch (e: Exception) {
            Log.e("customTheme", e.message + "")
        }
    }
}
