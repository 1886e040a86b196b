/*
 * Runs one WeChat share or login request per launch and handles WeChat's replies. On creation it
 * registers the app, passes the launching intent to the SDK, reads the mode, type and texts from
 * extras, and then loads the share image on a worker thread. Every type, login included, reaches
 * shareByType only after that load ends; shareByType builds one SendMessageToWX or SendAuth
 * request and finishes. Replies come back through onResp, where a non-empty transaction marks a
 * share reply and an empty one a login reply. The login state is kept at file level so that it
 * outlives the instance that sent the request.
 */
package com.garmetro.mtbb.wxapi

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.garmetro.mtbb.R
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMusicObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.config.AppConfig2
import event.ShareEvent
import com.bumptech.glide.request.transition.Transition
import app.util.BitmapUtils
import app.util.HtmlUtils
import app.util.LoginUtils
import app.util.ToastHelper
import java.security.SecureRandom

@Volatile
private var pendingAuthState: String? = null

/**
 * Returns 32 lowercase hex characters from 16 SecureRandom bytes, two digits per byte; for
 * example, byte -1 becomes "ff" and byte 10 becomes "0a".
 */
private fun newAuthState(): String {
    val bytes = ByteArray(16)
    SecureRandom().nextBytes(bytes)
    return bytes.joinToString("") { "%02x".format(it) }
}

class WXEntryActivity : AppCompatActivity(),IWXAPIEventHandler {
    /**
     * Created in initWxApi; every send method and onNewIntent go through it.
     */
    lateinit var api:IWXAPI
    /**
     * Filled by loadShareImage before shareByType runs; it stays null if the remote load fails.
     */
    var imageBitmap:Bitmap? = null//原图
    /**
     * Used as thumbData and limited to 32 * 1024 bytes; the remote branch keeps the original
     * bitmap when it is already within that size.
     */
    var thumbBitmap:Bitmap? = null//缩略图
    /**
     * Set only when the reply's state matches the pending state, otherwise null.
     */
    var authCode: String? = null
    /**
     * Defaults are overwritten from the intent extras in initWxApi.
     */
    var wxMode = WxMode.Session//分享到模式
    var sentType = SentType.TEXT
    var title: String? = ""
    var description: String? = ""
    var url: String? = ""
    var shareImage: String? = ""//分享图

    enum class WxMode {
        Session,
        Timeline,
        Favorite
    }
    enum class SentType{
        TEXT,
        IMAGE,
        WEB,
        LOGIN,
        JUMP_TO_PUBLIC_CODE,
        MUSIC,
        VIDEO,
        MINI_PROJECT
    }

    /**
     * Appends the current epoch milliseconds to the type, so "img" at 12345 ms gives "img12345"
     * and a null type gives only the digits. A non-empty transaction is what onResp uses to tell a
     * share reply from a login reply.
     */
    fun createTransaction(type:String?) = if(null == type){
        "${System.currentTimeMillis()}"
    }else{
        "$type${System.currentTimeMillis()}"
    }
    fun initWxApi(){
        api = WXAPIFactory.createWXAPI(this, AppConfig2.wechatAppId, false)
        // finish() does not return, so the method returns explicitly.
        if (!api.isWXAppInstalled) {
            ToastHelper.builder(this@WXEntryActivity).show("操作失败，没有安装微信客户端")
            finish()
            overridePendingTransition(R.anim.share_in,R.anim.share_out)
            return
        }
        api.registerApp(AppConfig2.wechatAppId)
        // Lets the SDK deliver any WeChat callback carried by this launch to onReq or onResp
        // before the share extras are read.
        api.handleIntent(intent,this)
        setIntent(intent)

        // The extra key is "wxModel"; when it is absent, the mode falls back to Session.
        wxMode = if (intent.getSerializableExtra("wxModel") != null) {
            intent.getSerializableExtra("wxModel") as WxMode
        } else {
            WxMode.Session
        }
        sentType = if (intent.getSerializableExtra("sentType") != null) {
            intent.getSerializableExtra("sentType") as SentType
        } else {
            SentType.TEXT
        }
        url = intent.getStringExtra("url")
        // Only the media types take a caller-supplied image; TEXT, LOGIN and JUMP_TO_PUBLIC_CODE
        // always use the default path below.
        if(sentType == SentType.WEB || sentType == SentType.IMAGE
                || sentType == SentType.MUSIC || sentType == SentType.VIDEO || sentType == SentType.MINI_PROJECT) {//文本类型不需要分享图
            shareImage = intent.getStringExtra("shareImage")
        }
        // The fallback covers both the skipped types and a missing or blank extra; for example, a
        // WEB share without shareImage uses AppConfig2.imagePath + shareImageName.
        if (shareImage.isNullOrBlank()) {
            shareImage = AppConfig2.imagePath + AppConfig2.shareImageName
        }
        // Sending starts from the loader, so initWxApi returns before any request goes out.
        loadShareImage()
    }

    /**
     * 加载分享图
     */
    fun loadShareImage(){
        // Work runs off the main thread, and each branch below ends in shareByType, so no request
        // is sent and the activity stays open until the image step is over.
        Thread {
            if (!shareImage.isNullOrBlank()) {
                // Only http and https prefixes are loaded through Glide; anything else is treated
                // as a local file path.
                if (shareImage!!.startsWith("http://") || shareImage!!.startsWith("https://")) {
                    com.bumptech.glide.Glide.with(this@WXEntryActivity).asBitmap().load(shareImage).into(object : com.bumptech.glide.request.target.CustomTarget<Bitmap>(){
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            imageBitmap = resource
                            // The thumbnail is compressed only above 32768 bytes of pixel data. A
                            // 100 x 100 ARGB_8888 bitmap holds 40000 bytes and is compressed,
                            // while an 80 x 80 one holds 25600 bytes and is shared as is.
                            thumbBitmap = if(resource.byteCount > 32 * 1024) BitmapUtils.compressToLimit(imageBitmap,32 * 1024) else imageBitmap
                            shareByType()
                        }
                        override fun onLoadCleared(drawable: Drawable?) {}
                        // Without the image the share is still sent, so the page always finishes.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            shareByType()
                        }
                    })
                } else {
                    // A local file is decoded directly, and its thumbnail always goes through
                    // compressToLimit whatever its size.
                    imageBitmap = BitmapFactory.decodeFile(shareImage)
                    thumbBitmap = BitmapUtils.compressToLimit(imageBitmap, 32 * 1024)
                    shareByType()
                }
            }
        }.start()
    }

    /**
     * 按类型分享
     */
    fun shareByType() {
        // Any exception from reading extras or sending is swallowed, so finish() below still runs
        // for every type.
        try {
            when (sentType) {
                SentType.TEXT -> {//文本分享
                    // The text comes only from sentText, and sendText sends nothing when it is
                    // null or empty, so the activity simply finishes.
                    description = intent.getStringExtra("sentText")
                    sendText()
                }
                SentType.IMAGE -> {//图片分享
                    val imageUrl = intent.getStringExtra("imageUrl")
                    sendImage()
                }
                SentType.WEB -> {//网页分享
                    // WEB re-reads url and passes sentText through HtmlUtils.toStringSafe before
                    // building the page card.
                    url = intent.getStringExtra("url")
                    description = HtmlUtils.toStringSafe(intent.getStringExtra("sentText"))
                    title = intent.getStringExtra("title")
                    sendWebpage()
                }
                SentType.LOGIN -> {//微信登录
                    // Login waits for the image load too, because it is reached through
                    // loadShareImage like the shares.
                    sendAuthRequest()
                }
                SentType.JUMP_TO_PUBLIC_CODE -> {
                    val publicCode = intent.getStringExtra("publicCode")
                    jumpToPublicCode()
                }
                SentType.MUSIC -> {
                    //音频分享
                    title = intent.getStringExtra("title")
                    description = intent.getStringExtra("sentText")
                    sendMusic()
                }
                SentType.VIDEO -> {
                    //视频分享
                    title = intent.getStringExtra("title")
                    description = intent.getStringExtra("sentText")
                    sendVideo()
                }
                SentType.MINI_PROJECT -> {
                    //小程序
                    val xcxid = intent.getStringExtra("xcxid")
                    title = intent.getStringExtra("title")
                    sendMiniProgram()
                }
            }
        } catch (e: Exception) {
        }
        finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWxApi()
    }

    /**
     * Replaces the stored intent so the SDK reads the new one and dispatches its callback, then
     * closes; no share starts from here.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        api.handleIntent(intent,this)
        finish()
    }

    override fun onReq(baseReq: BaseReq?) {

    }

    override fun onResp(baseResp: BaseResp) {
        // Only these three codes are handled; any other code leaves the activity open.
        when(baseResp.errCode){
            BaseResp.ErrCode.ERR_OK ->{//成功
                // Share requests always carry a transaction from createTransaction while
                // sendAuthRequest sets none, so an empty transaction identifies a login reply.
                if (!TextUtils.isEmpty(baseResp.transaction)){//分享成功
                    org.greenrobot.eventbus.EventBus.getDefault().post(ShareEvent())
                    finish()
                }else {//微信授权
                    // The cast relies on empty-transaction replies coming only from
                    // sendAuthRequest.
                    val authResp = baseResp as SendAuth.Resp
                    val expectedState = pendingAuthState
                    // The pending state is cleared before the comparison, so each state is
                    // accepted at most once. A repeated reply, or a reply with no pending request,
                    // yields a null code.
                    pendingAuthState = null
                    authCode = if (expectedState != null && expectedState == authResp.state) authResp.code else null
                    if(null != authCode){
                        AppConfig2.weChatAuthCode = authCode
                        // The token exchange runs only when AppConfig2.isUpdating is set, and the
                        // flag is cleared first, so a second accepted code does not request again.
                        if(AppConfig2.isUpdating){
                            AppConfig2.isUpdating = false
                            LoginUtils.requestWeChatToken(this@WXEntryActivity, authCode!!)
                        }
                    }
                }
            }
            BaseResp.ErrCode.ERR_USER_CANCEL ->{//取消
                // A cancelled login shows a toast, while a cancelled share closes without one.
                if(TextUtils.isEmpty(baseResp.transaction)){//微信登录
                    ToastHelper.builder(this@WXEntryActivity).show("登录取消啦！")
                }
                this.finish()
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED ->{//被拒绝
                if(!TextUtils.isEmpty(baseResp.transaction)){//分享
                    ToastHelper.builder(this@WXEntryActivity).show("分享被拒绝啦！")
                }else{//微信登录
                    ToastHelper.builder(this@WXEntryActivity).show("登录被拒绝啦！")
                }
                this.finish()
            }
        }
    }

    //文本
    fun sendText() {
        // A null or empty text sends no request.
        if(!description.isNullOrEmpty()){
            val textObj =  WXTextObject()
            textObj.text = description

            val msg =  WXMediaMessage()
            msg.mediaObject = textObj
            msg.description = description
            val req =  SendMessageToWX.Req()
            req.transaction = createTransaction("text")
            req.message = msg

            // Each WxMode maps to the SDK scene of the same name; every send method repeats this
            // mapping.
            when(wxMode){
                WxMode.Session ->{
                    req.scene = SendMessageToWX.Req.WXSceneSession
                }
                WxMode.Timeline ->{
                    req.scene = SendMessageToWX.Req.WXSceneTimeline
                }
                WxMode.Favorite ->{
                    req.scene = SendMessageToWX.Req.WXSceneFavorite
                }
            }
            api.sendReq(req)
        }
    }

    //网页分享
    fun sendWebpage() {
        val webpage =  WXWebpageObject()
        webpage.webpageUrl = url
        val msg =  WXMediaMessage(webpage)
        // A null title becomes empty and all spaces are removed, so "Daily news" becomes
        // "Dailynews".
        title = if(!title.isNullOrEmpty()) title else ""
        title = title?.replace(" ", "")
        msg.title = title

        // Only Timeline carries the description; Session and Favorite send an empty one.
        when(wxMode){
            WxMode.Session ->{
                msg.description = ""
            }
            WxMode.Timeline ->{
                msg.description = description
            }
            WxMode.Favorite ->{
                msg.description = ""
            }
        }
        //设置缩略图
        if (null != thumbBitmap) {
            // Skipped when no thumbnail was loaded, so the card goes out without one.
            msg.thumbData = BitmapUtils.toPngBytes(thumbBitmap, true) //32kb
        }

        val  req = SendMessageToWX.Req()
        req.transaction = createTransaction("webpage")
        req.message = msg
        when(wxMode){
            WxMode.Session ->{
                req.scene = SendMessageToWX.Req.WXSceneSession
            }
            WxMode.Timeline ->{
                req.scene = SendMessageToWX.Req.WXSceneTimeline
            }
            WxMode.Favorite ->{
                req.scene = SendMessageToWX.Req.WXSceneFavorite
            }
        }
        api.sendReq(req)
    }

    //图片
    fun sendImage() {
        // Shares the full bitmap together with the 32 KiB thumbnail prepared by loadShareImage.
        val imgObj =  WXImageObject(imageBitmap)
        val msg =  WXMediaMessage()
        msg.mediaObject = imgObj

        msg.thumbData = BitmapUtils.toPngBytes(thumbBitmap, true) //32kb
        val req =  SendMessageToWX.Req()
        req.transaction = createTransaction("img")
        req.message = msg
        when(wxMode){
            WxMode.Session ->{
                req.scene = SendMessageToWX.Req.WXSceneSession
            }
            WxMode.Timeline ->{
                req.scene = SendMessageToWX.Req.WXSceneTimeline
            }
            WxMode.Favorite ->{
                req.scene = SendMessageToWX.Req.WXSceneFavorite
            }
        }
        api.sendReq(req)
    }

    //音频
    fun sendMusic() {
        val musicObj =  WXMusicObject()
        musicObj.musicUrl = url
        val msg =  WXMediaMessage()
        msg.mediaObject = musicObj
        msg.title = title
        msg.description = description
        msg.thumbData = BitmapUtils.toPngBytes(thumbBitmap, true) //32kb
        val req =  SendMessageToWX.Req()
        req.transaction = createTransaction("music")
        req.message = msg
        when(wxMode){
            WxMode.Session ->{
                req.scene = SendMessageToWX.Req.WXSceneSession
            }
            WxMode.Timeline ->{
                req.scene = SendMessageToWX.Req.WXSceneTimeline
            }
            WxMode.Favorite ->{
                req.scene = SendMessageToWX.Req.WXSceneFavorite
            }
        }
        api.sendReq(req)
        finish()
    }

    //跳转到公众号
    fun jumpToPublicCode() {}

    //视频
    fun sendVideo() {
        val video =  WXVideoObject()
        video.videoUrl = url
        val msg =  WXMediaMessage(video)
        msg.title = title
        msg.description = description
        msg.thumbData = BitmapUtils.toPngBytes(thumbBitmap, true) //32kb
        val req =  SendMessageToWX.Req()
        req.transaction = createTransaction("video")
        req.message = msg
        when(wxMode){
            WxMode.Session ->{
                req.scene = SendMessageToWX.Req.WXSceneSession
            }
            WxMode.Timeline ->{
                req.scene = SendMessageToWX.Req.WXSceneTimeline
            }
            WxMode.Favorite ->{
                req.scene = SendMessageToWX.Req.WXSceneFavorite
            }
        }
        api.sendReq(req)
    }

    //微信登录
    fun sendAuthRequest()
    {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"//应用授权作用域，如获取用户个人信息则填写“snsapi_userinfo”
        // A fresh random state is made for each request and stored at file level before sending,
        // so onResp can match the reply against it.
        val state = newAuthState()
        pendingAuthState = state
        req.state = state //用于保持请求和回调的状态，授权后原样带回
        api.sendReq(req)
    }

    //小程序
    fun sendMiniProgram() {}
}
