/*
 * Handles JPush custom messages, arriving notifications and notification taps. Custom messages of
 * content type "viplogin" are checked against the stored login and this device's id, and may post
 * a LoginEvent on EventBus. Other custom messages and arriving notifications carry JSON extras
 * that are routed either as a deep link or to CommonUtils.handlePushMessage. A tap on a
 * notification starts PushActivity with the notification's title, content and extras.
 */
package com.garmetro.mtbb.push.jpush

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.garmetro.mtbb.PushActivity
import com.garmetro.mtbb.bean.SingleLoginBean
import com.garmetro.mtbb.bean.UserInfoDefault
import event.LoginEvent
import org.json.JSONObject
import app.deeplink.UriRouter
import org.greenrobot.eventbus.EventBus
import app.util.CommonUtils
import app.util.DeviceIds
import app.util.HtmlUtils
import util.JsonUtils
import app.util.VipManager

class CustomJPushMessageReceiver : JPushMessageReceiver() {
    override fun onMessage(context: Context?, customMessage: CustomMessage) {
        if("viplogin".equals(customMessage.contentType,true)) {
            // Single-login checks run only for a logged-in user whose SQH is not "0"; all other
            // viplogin messages are dropped.
            if(UserInfoDefault.isLoginFlg()){
                if("0".equals(UserInfoDefault.getSQH())) return
                //单点登录推送
                val msg = customMessage.message
                try {
                    val extra = JsonUtils.fromJson(customMessage.extra, SingleLoginBean.Message.Extras::class.java)
                    extra?.let {
                        val imei: String = extra.imei
                        val sqh: String = extra.sqh
                        // LoginEvent is posted only when the push's sqh equals the stored SQH and
                        // its imei is non-blank and differs, ignoring case, from this device's id,
                        // so the same account signing in on this device does not trigger it.
                        if(UserInfoDefault.getSQH().equals(sqh) && !HtmlUtils.isBlank(imei) && !imei.equals(DeviceIds.getDeviceId(context),true)){
                            EventBus.getDefault().post(LoginEvent(msg))
                        }
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }else{
            val extra = customMessage.extra
            // Empty extras skip parsing, and malformed JSON is printed and ignored.
            if(!TextUtils.isEmpty(extra)){//消息内容
                try {
                    val root = JSONObject(extra)
                    // executeAction takes precedence over type, so a JSON object with both keys is
                    // only routed as a URI.
                    if (root.has("executeAction")){
                        val executeAction: String = JsonUtils.getString(root,"executeAction")
                        // The link is dropped when no activity is current.
                        CommonUtils.findCurrentActivity()?.let {
                            UriRouter.dispatch(it, Uri.parse(executeAction))
                        }
                    }else if (root.has("type")) {
                        CommonUtils.handlePushMessage(extra,customMessage.title,customMessage.message)
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }
    }


    override fun onNotifyMessageArrived(context: Context?, notificationMessage: NotificationMessage?) {
        //收到通知消息
        notificationMessage?.let {
            val extra = it.notificationExtras//消息内容
            if(!TextUtils.isEmpty(extra)){
                try {
                    with(JSONObject(extra)){
                        // Arriving notifications only act on the type key; an executeAction here
                        // is not routed.
                        if (has("type")){
                            CommonUtils.handlePushMessage(extra,it.notificationTitle,it.notificationContent)
                        }
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 通知打开通知栏
     */
    override fun onNotifyMessageOpened(context: Context?, notificationMessage: NotificationMessage?) {
        notificationMessage?.let {
            val intent = Intent(context, PushActivity::class.java)
            // NEW_TASK is needed because the receiver's context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val extra = it.notificationExtras
            // The raw extras JSON, the title and the content are handed over as plain string
            // extras.
            intent.putExtra("cn.jpush.android.EXTRA", extra)
            intent.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", it.notificationTitle)
            intent.putExtra("cn.jpush.android.MESSAGE", it.notificationContent)
            context!!.startActivity(intent)
        }
    }
}
