/*
 * Reads and writes settings in one private preferences file, opened lazily by getPrefs and cached
 * in prefs for the rest of the process. Every getter and putter calls getPrefs first, so callers
 * need no set-up call. The second group of getters forwards unchanged to the base getters.
 * Booleans, ints and longs are saved with apply, while putString saves with commit.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences

object SharedPrefs {
    /**
     * Set by the first getPrefs call and then kept, so the Context passed to any later call is
     * never used to open the file.
     */
    private var prefs: SharedPreferences? = null

    @JvmStatic fun getBoolean(context: Context, key: String?, defaultValue: Boolean) = getPrefs(context).getBoolean(key, defaultValue)
    @JvmStatic fun getInt(context: Context, key: String?, default: Int) = getPrefs(context).getInt(key, default)
    /**
     * A missing key reads as 0 here and in getLong, and as an empty string in the two-argument
     * getString.
     */
    @JvmStatic fun getInt(context: Context, key: String?) = getPrefs(context).getInt(key, 0)
    @JvmStatic fun getLong(context: Context, key: String?) = getPrefs(context).getLong(key, 0)
    @JvmStatic fun getString(context: Context, key: String?) = getPrefs(context).getString(key, "")
    @JvmStatic fun getString(context: Context, key: String?, default: String?) = getPrefs(context).getString(key, default)

    // Callers' spellings of the getters above.
    @JvmStatic fun getBoolean2(context: Context, key: String?, defaultValue: Boolean) = getBoolean(context, key, defaultValue)
    /**
     * The context parameter is nullable, but a null context throws NullPointerException at the !!
     * before any read.
     */
    @JvmStatic fun getIntWithDefault(context: Context?, key: String?, default: Int) = getInt(context!!, key, default)
    @JvmStatic fun getInt2(context: Context, key: String?) = getInt(context, key)
    @JvmStatic fun getLong2(context: Context, key: String?) = getLong(context, key)
    @JvmStatic fun getString2(context: Context, key: String?) = getString(context, key)
    @JvmStatic fun getStringWithDefault(context: Context, key: String?, default: String?) = getString(context, key, default)


    @JvmStatic
    fun getPrefs(context: Context): SharedPreferences {
        if (prefs == null) {
            prefs = context.getSharedPreferences("mtbb", Context.MODE_PRIVATE)
        }
        return prefs!!
    }

    @JvmStatic
    fun putBoolean(context: Context, key: String?, value: Boolean) {
        val editor = getPrefs(context).edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    @JvmStatic
    fun putInt(context: Context, key: String?, value: Int) {
        val editor = getPrefs(context).edit()
        editor.putInt(key, value)
        editor.apply()
    }

    @JvmStatic
    fun putLong(context: Context, key: String?, value: Long) {
        val editor = getPrefs(context).edit()
        editor.putLong(key, value)
        editor.apply()
    }

    @JvmStatic
    fun putString(context: Context, key: String?, value: String?) {
        val editor: SharedPreferences.Editor = getPrefs(context).edit()
        editor.putString(key, value)
        // Unlike apply in the other putters, commit writes on the calling thread, and its Boolean
        // result is dropped here.
        editor.commit()
    }
}
