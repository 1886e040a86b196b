/*
 * Turns the Intent of a tapped JPush notification into a `PushBean` and acts on it.
 * `parseNotification` tries three sources in turn and stops at the first that sets `pushExtra`:
 * JPush's plain string extras, the `JMessageExtra` JSON, then the Intent data read as JSON. If all
 * three fail, it returns the result of `parsePushIntent` instead. `handleNotification` parses the
 * extra JSON, opens its `weburl` by scheme, and passes messages that have a `type` key to
 * `CommonUtils`.
 */
package push

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import app.deeplink.UriRouter
import app.util.CommonUtils
import cn.jpush.android.api.JPushInterface
import com.garmetro.mtbb.bean.PushBean
import org.json.JSONException
import org.json.JSONObject
import util.JsonUtils

object PushHandler {

    /**
     * Never returns null. A null Intent, or one without extras, yields an empty bean.
     */
    fun parsePushIntent(intent: Intent?): PushBean {
        val bean = PushBean()
        if (intent == null) {
            return bean
        }
        if (intent.extras != null) {
            val bundle = intent.extras
            if (bundle != null) {
                var isParsed = false
                val message = bundle.get("key_message")
                if (message != null) {
                    try {
                        // Reads the field `extra` by reflection from whatever object sits under
                        // `key_message`. If the field is missing or the value is not a Map, the
                        // exception leaves `isParsed` false, so the bundle dump below runs
                        // instead.
                        val extraField = message.javaClass.getDeclaredField("extra")
                        extraField.isAccessible = true
                        // A present message with a null `extra` returns the bean unset, without
                        // trying the bundle dump.
                        if (extraField.get(message) == null) {
                            return bean
                        }
                        val temp = extraField.get(message) as Map<*, *>
                        val jsonObject = JSONObject(temp as Map<String, Any>?)
                        bean.pushExtra = jsonObject.toString()
                        // `content` is read before `webtitle`. If `content` is missing, the title
                        // is also skipped, but `isParsed` still becomes true and the bundle dump
                        // is skipped.
                        try {
                            bean.pushContent = jsonObject.getString("content")
                            bean.pushTitle = jsonObject.getString("webtitle")
                        } catch (ignored: Exception) {
                        }
                        isParsed = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Copies every bundle entry into JSON. Entries that `JSONObject.put` rejects are
                // dropped, and the rest are still kept.
                if (!isParsed) {
                    val json = JSONObject()
                    for (key in bundle.keySet()) {
                        try {
                            json.put(key, bundle.get(key))
                        } catch (ignored: JSONException) {
                        }
                    }
                    if (json.length() > 0) {
                        bean.pushExtra = json.toString()
                        try {
                            // The order here is the reverse of the one above: a missing `webtitle`
                            // leaves `content` unset.
                            bean.pushTitle = json.getString("webtitle")
                            bean.pushContent = json.getString("content")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        return bean
    }

    fun parseNotification(context: Context?, intent: Intent?): PushBean {
        val bean = PushBean()

        // The bean is new, so this test always passes. This stage takes title, message and extra
        // as ready-made strings from JPush's notification extras.
        if (TextUtils.isEmpty(bean.pushExtra)) {
            if (intent?.extras != null) {
                bean.pushTitle = intent?.getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE")
                bean.pushContent = intent?.getStringExtra("cn.jpush.android.MESSAGE")
                bean.pushExtra = intent?.getStringExtra("cn.jpush.android.EXTRA")
            }
        }
        // Runs only if the first stage left `pushExtra` empty. The string is parsed as a JSON
        // object carrying `n_extras`, `n_title`, `n_content`, `msg_id` and `rom_type`.
        if (TextUtils.isEmpty(bean.pushExtra)) {
            if (intent?.extras != null) {
                try {
                    val extStr = intent?.getStringExtra("JMessageExtra")
                    if (!TextUtils.isEmpty(extStr)) {
                        val extraJSON = JSONObject(extStr)
                        try {
                            bean.pushExtra = JsonUtils.getString(extraJSON, "n_extras")
                            bean.pushTitle = JsonUtils.getString(extraJSON, "n_title")
                            bean.pushContent = JsonUtils.getString(extraJSON, "n_content")
                        } catch (ignored: Exception) {
                        }

                        // Reports the open to JPush in its own try block, so a failure here does
                        // not undo the parsed fields. `optString` and `optInt` give "" and 0 when
                        // the keys are absent.
                        try {
                            val msgId = extraJSON.optString("msg_id")
                            val rType = extraJSON.optInt("rom_type").toByte()
                            JPushInterface.reportNotificationOpened(context, msgId, rType)
                            Log.e("push", "reportNotificationOpened" + rType)
                        } catch (ignored: Exception) {
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        // The whole data URI string is parsed as JSON; an ordinary URI fails that parse and is
        // caught. Here `n_extras` uses `getString`, so a missing key throws and skips both the
        // title and the report.
        if (TextUtils.isEmpty(bean.pushExtra)) {
            if ((intent?.data ?: null) != null) {
                try {
                    val uriStr = "${intent?.data}"
                    if (!TextUtils.isEmpty(uriStr)) {
                        val extraJSON = JSONObject(uriStr)
                        bean.pushExtra = extraJSON.getString("n_extras")

                        try {
                            bean.pushTitle = JsonUtils.getString(extraJSON, "n_title")
                            bean.pushContent = JsonUtils.getString(extraJSON, "n_content")
                        } catch (ignored: Exception) {
                        }

                        try {
                            val msgId = extraJSON.optString("msg_id")
                            val rType = extraJSON.optInt("rom_type").toByte()
                            JPushInterface.reportNotificationOpened(context, msgId, rType)
                            Log.e("push", "reportNotificationOpened" + rType)
                        } catch (ignored: Exception) {
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        // When no stage produced an extra, the fallback bean replaces this one entirely, dropping
        // any title or content set by the first stage.
        return if (TextUtils.isEmpty(bean.pushExtra)) {
            parsePushIntent(intent)
        } else bean
    }

    fun handleNotification(mContext: Context, intent: Intent?) {
        val bean = parseNotification(mContext, intent)
        try {
            val extraStr = bean.pushExtra
            if (TextUtils.isEmpty(extraStr)) {
                return
            }
            var json: JSONObject
            // An extra that is not valid JSON is caught here, and no navigation or message
            // handling happens.
            try {
                json = JSONObject(extraStr)
                var url = ""
                var title = ""
                val hasWebUrl = json.has("weburl")
                if (hasWebUrl) {
                    url = json.getString("weburl")
                }
                if (json.has("webtitle")) {
                    title = json.getString("webtitle")
                }
                // A blank or absent `weburl` skips navigation only; the `type` check below still
                // runs.
                if (url.isNotBlank()) {
                    if (url.startsWith("mtbb://")) {
                        val uri = Uri.parse(url)
                        // Needs `mContext` to be an Activity. Otherwise the cast throws into the
                        // catch below, which also skips the `type` handling.
                        UriRouter.dispatch(mContext as Activity, uri)
                    } else if (url.startsWith("http://") || url.startsWith("https://")) {
                        CommonUtils.openWebPage(mContext, url, title)
                    } else {
                        try {
                            val uri = Uri.parse(url)
                            // Any other scheme goes to an implicit view Intent. A failure to start
                            // it is caught locally, so the `type` handling still runs.
                            mContext.startActivity(Intent(Intent.ACTION_VIEW, uri))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
                // Message handling depends only on the `type` key and can run in addition to the
                // URL navigation above.
                if (json.has("type")) {
                    CommonUtils.handlePushMessage(extraStr, bean.pushTitle, bean.pushContent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
        }

    }


}
