/*
 * Hosts one WebView that opens the URL passed in the launch intent, sends request headers built
 * from the stored user session values, and exposes this activity to page scripts under the name
 * "success". When each page finishes, the WebViewClient clears the per-page share, title and back
 * fields. It then has the page call bridge methods back with the content of named meta tags, and
 * the title bar, the more button and back handling read the fields those callbacks refill. ownPage
 * is recomputed at every page start and gates several bridge methods. Event bus subscribers reload
 * the page with fresh headers or pass payment results into page scripts. initialUrl must be set by
 * handleIntentExtras before initView runs, because initView loads it and every origin check
 * compares against it.
 */
package com.garmetro.mtbb.module.web.ui.activity

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.garmetro.mtbb.R
import com.garmetro.mtbb.GarmetroApplication
import com.garmetro.mtbb.base.BaseActivity
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.databinding.ActivityLinkWebBinding
import com.garmetro.mtbb.module.common.ImageDetailActivity
import com.garmetro.mtbb.module.scan.ScanActivity
import com.garmetro.ybshare.dialog.YBShareDialog

import java.net.URLDecoder
import java.util.Locale

import app.util.CommonUtils
import util.DensityUtils
import app.util.HtmlUtils
import app.util.ImageLoader2
import util.JsonUtils
import app.util.MainHandler
import app.util.StatusBarUtils
import app.util.ToastHelper
import app.util.VipManager

import app.deeplink.UriRouter
import app.http.AppInfoInterceptor
import app.share.ShareConfig
import app.share.ShareItem
import app.config.AppConfig2
import share.platform.BasicShareHandler

import com.google.gson.JsonObject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.event.OpenUrlEvent
import app.event.PaymentResultEvent
import event.UserInfoChangeEvent

class LinkWebActivity : BaseActivity<ActivityLinkWebBinding>() {
    /**
     * Built in initView and installed on linkWebWv there; it opens popups as new instances of this
     * activity and drives the progress bar.
     */
    var webChromeClient: WebChromeClient? = null
    private lateinit var webViewClient: WebViewClient
    /**
     * Shared header map, mutated by updateAppInfoHeader and the UserInfoChangeEvent handler.
     * handleUrl and the user-info reload pass it only when isOwnOrigin is true, and otherwise pass
     * an empty map.
     */
    private lateinit var headers: HashMap<String, String?>
    /**
     * Set by payment result events so that the next onPageFinished clears back history once and
     * then resets it.
     */
    private var needRefresh = false
    /**
     * Set true when a main-frame load fails; onPageStarted resets it for any page other than the
     * error page, and while it stays true onPageFinished leaves the noNet overlay visible.
     */
    private var hasNetError = false
    private var shareDialog: YBShareDialog? = null
    private var pageTitle: String? = null
    /**
     * Filled from EXTRA_URL. It is the reference for isOwnOrigin, for whether back navigates or
     * finishes, for close-button visibility and for the reload button.
     */
    private var initialUrl = ""
    private var showTitle = true
    private var showMore = true
    /**
     * title is recomputed in setWebTitle from defaultTitle, both taken from EXTRA_TITLE; the value
     * "origin" means show the page's document.title instead.
     */
    private var title: String? = ""
    private var defaultTitle: String? = ""
    private var webTitle: String? = ""
    private var bgColor: String? = ""
    /**
     * Trimmed in handleIntentExtras; "d" (any case) hides the title bar except on the error page,
     * and "fade" changes how the views fit system windows.
     */
    private var model: String? = ""
    private var webVTitle: String? = ""
    private var rightItemHide: String? = ""
    private var backAction: String? = ""
    private var rightItemAction: String? = ""
    private var shareTitle: String? = ""
    private var shareIntro: String? = ""
    private var shareImg: String? = ""
    private var shareUrl: String? = ""
    private var description: String? = ""
    private var shareType: String? = ""
    private var shareTypeUrl: String? = ""
    private var statusStyle: String? = ""
    private var navTitleColor: String? = ""
    private var pageBgColor: String? = ""
    /**
     * Local asset shown after a main-frame error; the callbacks compare URLs against it to tell
     * the error page apart from real pages.
     */
    private val errorPageUrl = "file:///android_asset/web/error.html"
    // 当前页是否与打开时的页面同源；桥接的登出、支付、关闭与扫码只对同源页面开放
    @Volatile
    private var ownPage = true

    /**
     * Opens ImageDetailActivity for the single img argument with a custom enter animation; title,
     * imgs and share are accepted but not used.
     */
    @JavascriptInterface
    fun YBSlide(title: String?, imgs: String?, img: String?, share: String?) {
        val i = Intent(this, ImageDetailActivity::class.java)
        i.putExtra("image_url", img)
        startActivity(i)
        overridePendingTransition(R.anim.image_detail_enter, R.anim.image_detail_caller_stay)
    }

    /**
     * Behaves exactly like YBSlide; the same image extra and animation are used and the other
     * arguments are ignored.
     */
    @JavascriptInterface
    fun YBSlideMini(title: String?, imgs: String?, img: String?, share: String?) {
        val i = Intent(this, ImageDetailActivity::class.java)
        i.putExtra("image_url", img)
        startActivity(i)
        overridePendingTransition(R.anim.image_detail_enter, R.anim.image_detail_caller_stay)
    }

    /**
     * Reads a meta tag's content attribute through evaluateJavascript. The WebView hands the
     * result to the callback JSON-encoded, so a string value arrives wrapped in double quotes,
     * which setWebTitle strips. name is spliced into the selector without escaping, and callers
     * here pass fixed literals.
     */
    private fun evaluateMetaContent(name: String, valueCallback: ValueCallback<String?>?) {
        binding.linkWebWv.evaluateJavascript(
            "document.querySelector('meta[name=\"" + name + "\"]').getAttribute('content')",
            valueCallback
        )
    }

    /**
     * Instead of returning a value, this runs a javascript: URL that calls
     * window.success.<method>(content), so the page itself calls the bridge method of that name.
     * If the meta tag is missing, querySelector gives null and the script throws before the call,
     * so the field keeps the value onPageFinished reset it to.
     */
    private fun pushMetaToJsInstance(name: String, method: String) {
        binding.linkWebWv.loadUrl(
            "javascript:window.success." + method + "(document.querySelector('meta[name=\"" + name + "\"]').getAttribute('content'));")
    }

    /**
     * The order matters. The clients are built first, configureWebSettings registers the bridge,
     * and the headers are assembled; only then is initialUrl loaded, so the first page already has
     * the bridge and the session headers.
     */
    override fun initView() {
        webChromeClient = object : WebChromeClient() {
            // setSupportMultipleWindows(true) routes window.open and target=_blank here. A
            // throwaway WebView is handed back through the transport message, and its first
            // navigation is caught and opened as a new LinkWebActivity with EXTRA_URL. The popup
            // view itself never shows a page, and returning true reports the window as created.
            override fun onCreateWindow(
                view: WebView,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message
            ): Boolean {
                val newWebView = WebView(view.context)
                newWebView.webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                        val intent = Intent(this@LinkWebActivity, LinkWebActivity::class.java)
                        intent.putExtra("EXTRA_URL", url)
                        startActivity(intent)
                        return true
                    }
                }
                // The transport's webView must be set before sendToTarget, because the message
                // delivers the new view to the requesting page.
                val transport = resultMsg.obj as WebView.WebViewTransport
                transport.webView = newWebView
                resultMsg.sendToTarget()
                return true
            }

            // Above 90 the bar is hidden after a 300 ms delay; at or below 90 a hidden bar is
            // shown again. For example, 95 schedules the hide, while 40 arriving with the bar
            // invisible makes it visible. The progress value is set in both cases.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress > 90) {
                    Handler(Looper.getMainLooper()).postDelayed({ binding.progressBar.visibility = View.INVISIBLE }, 300)
                } else {
                    if (binding.progressBar.visibility == View.INVISIBLE) {
                        binding.progressBar.visibility = View.VISIBLE
                    }
                }
                binding.progressBar.progress = newProgress
                super.onProgressChanged(view, newProgress)
            }
        }

        // 新的 WebViewClient
        webViewClient = object : WebViewClient() {
            // ownPage is recomputed here, before the new page's scripts can reach the bridge. The
            // error page has the file scheme, so it counts as own origin only if initialUrl does
            // too. hasNetError is kept for the error page because onReceivedError sets it before
            // that page starts.
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                ownPage = isOwnOrigin(url)
                if (errorPageUrl != url) {
                    hasNetError = false
                }
            }

            // Runs for every finished main-frame page, the error page included: it updates the
            // overlay and history, resets page state, applies default styles, asks the page for
            // its meta values, and then sets up the close button and title bar.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                if (!hasNetError && errorPageUrl != url) {
                    binding.noNet.visibility = View.GONE
                }
                // After a payment-driven reload, history is cleared once, so canGoBack turns false
                // and the next back press finishes the activity unless backAction says otherwise.
                if (needRefresh) {
                    binding.linkWebWv.clearHistory()
                    needRefresh = false
                }
                // These per-page fields are cleared so that values from the previous page are not
                // reused. They are refilled asynchronously by the meta callbacks below, so a click
                // on the more button before they arrive sees blank values.
                shareTitle = ""
                shareIntro = ""
                shareImg = ""
                shareUrl = ""
                description = ""
                pageTitle = ""
                shareType = ""
                shareTypeUrl = ""
                webVTitle = ""
                webTitle = ""
                rightItemHide = ""
                backAction = ""
                rightItemAction = ""

                // 默认 status_style=0 & titleColor=333333 & page_bgColor=#FFFFFF，页面可通过meta重新定义
                statusStyle = "0"
                navTitleColor = "333333"
                pageBgColor = "#FFFFFF"
                // The defaults are applied directly on the main thread; if the page defines the
                // matching meta tags, the callbacks triggered just below override them. The
                // default title color "333333" becomes "#333333" inside getNavTitleColor.
                getStatusStyle(statusStyle)
                getNavTitleColor(navTitleColor)
                getPageBgColor(pageBgColor)

                // Each call asks the page to invoke the named bridge method with that meta tag's
                // content; the callbacks arrive later on the bridge thread.
                pushMetaToJsInstance("yb_share_title", "getShareTitle")
                pushMetaToJsInstance("yb_share_intro", "getShareIntro")
                pushMetaToJsInstance("yb_share_img", "getShareImg")
                pushMetaToJsInstance("yb_share_url", "getShareUrl")
                pushMetaToJsInstance("description", "getDescription")
                pushMetaToJsInstance("yb_share_callback", "getShareCallback")
                pushMetaToJsInstance("yb_rightItem", "getRightItem")
                pushMetaToJsInstance("yb_share_type", "getShareType")
                pushMetaToJsInstance("yb_share_dataurl", "getShareTypeUrl")
                pushMetaToJsInstance("yb_back_action", "getBackAction")
                pushMetaToJsInstance("yb_status_style", "getStatusStyle")
                pushMetaToJsInstance("yb_nav_titleColor", "getNavTitleColor")
                pushMetaToJsInstance("yb_page_bgColor", "getPageBgColor")
                pushMetaToJsInstance("yb_vipclass_km", "getVipClassKm")
                pushMetaToJsInstance("yb_rightItem_hide", "getRightItemHide")
                // The title is blanked here; setWebTitle, called back with document.title, sets it
                // again once the page answers.
                binding.tvTitle.text = ""
                binding.linkWebWv.loadUrl("javascript:window.success.setWebTitle(document.title);")
                // This is the same condition onBackPressed uses to choose goBack over finish, so
                // the close button shows only when back would navigate rather than close. Example:
                // with history present, a current URL that differs from initialUrl, and no
                // network, the button is hidden.
                if (binding.linkWebWv.canGoBack() && binding.linkWebWv.url != initialUrl && CommonUtils.isNetworkConnected()) {
                    binding.ivClose.visibility = View.VISIBLE
                } else {
                    binding.ivClose.visibility = View.GONE
                }
                // On the error page the title bar is always shown so the user can leave; in "d"
                // mode the systembar spacer gets the status bar height so the bar sits below it.
                // On normal pages the spacer is zero and "d" mode hides the title bar.
                if (errorPageUrl == url) {
                    val systemBarView = findViewById<View>(R.id.systembar)
                    val layoutParams = systemBarView.layoutParams
                    if ("d".equals(model, ignoreCase = true)) {
                        layoutParams.height = StatusBarUtils.getStatusBarHeight(this@LinkWebActivity)
                    } else {
                        layoutParams.height = 0
                    }
                    systemBarView.layoutParams = layoutParams
                    binding.rlTitle.visibility = View.VISIBLE
                } else {
                    val systemBarView = findViewById<View>(R.id.systembar)
                    val layoutParams = systemBarView.layoutParams
                    layoutParams.height = 0
                    systemBarView.layoutParams = layoutParams
                    if ("d".equals(model, ignoreCase = true)) {
                        binding.rlTitle.visibility = View.GONE
                    } else {
                        binding.rlTitle.visibility = View.VISIBLE
                    }
                }
            }

            // Errors in subresources are ignored. A main-frame error replaces the page with the
            // local error page and shows the noNet overlay. loadUrl is asynchronous, so
            // hasNetError is already true by the time the error page starts and finishes.
            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                if (!request.isForMainFrame) {
                    return
                }
                binding.linkWebWv.loadUrl(errorPageUrl)
                binding.noNet.visibility = View.VISIBLE
                hasNetError = true
            }

            // web wv继续按照自定义路由跳转
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning true cancels the WebView's own navigation; for http(s) links,
                // handleUrl has already reloaded the URL itself so the header choice applies.
                // Example: a link on the initial host gets the session headers, and a link on
                // another host gets an empty map.
                if (handleUrl(url)) {
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }

        configureWebSettings()
        // Null session values become empty strings, so every header entry set below is a non-null
        // string.
        var sqh = ""
        if (UserInfoDefault.getSQH() != null) {
            sqh = UserInfoDefault.getSQH()
        }
        var sqhKey = ""
        if (UserInfoDefault.getSQHKEY() != null) {
            sqhKey = UserInfoDefault.getSQHKEY()
        }
        headers = HashMap()
        // Sets or removes the app info header according to initialUrl's _ait query parameter
        // before the first load.
        updateAppInfoHeader(initialUrl)
        headers["Garmetro-Appinfo-SQH"] = sqh
        headers["Garmetro-Appinfo-SQHKEY"] = sqhKey
        headers["referer"] = "http://" + AppConfig2.appVersion + "/"
        binding.linkWebWv.webChromeClient = webChromeClient
        binding.linkWebWv.webViewClient = webViewClient
        // This first load passes headers with no origin check; isOwnOrigin measures against
        // initialUrl itself, so this URL is the origin by definition.
        binding.linkWebWv.loadUrl(initialUrl, headers)
    }

    /**
     * http(s) 链接在当前页面加载，其它协议交给路由或系统处理
     */
    private fun handleUrl(url: String?): Boolean {
        var ret = false
        if (null == url) {
            return ret
        }
        // http(s) links are reloaded with a fresh app info header. Session headers go only to the
        // initial origin, and other hosts get an empty header map.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            updateAppInfoHeader(url)
            binding.linkWebWv.loadUrl(url, if (isOwnOrigin(url)) headers else HashMap())
            ret = true
        } else {
            try {
                if (url.startsWith("mtbb://")) {
                    val uri = Uri.parse(url)
                    UriRouter.dispatch(this@LinkWebActivity, uri)
                } else {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
                ret = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ret
    }

    /**
     * Wires up the title bar buttons. The more button either follows the page's right-item action
     * or opens the share dialog, built from whatever share fields the meta callbacks have filled
     * so far.
     */
    override fun initData() {
        binding.ivBack.setOnClickListener { onBackPressed() }
        binding.ivMore.setOnClickListener(View.OnClickListener {
            // A non-blank rightItemAction, set by getRightItem, turns the more button into a link,
            // and no share dialog is shown.
            if (!HtmlUtils.isBlank(rightItemAction)) {
                handleUrl(rightItemAction)
                return@OnClickListener
            }
            val shareConfig = ShareConfig()
            shareConfig.shareText = "分享给好友"
            if (!HtmlUtils.isBlank(shareTitle)) {
                shareConfig.titleSlogan = shareTitle
            }
            if (!HtmlUtils.isBlank(shareUrl)) {
                shareConfig.shareUrl = shareUrl
            } else {
                // Without a share URL from the page, the current WebView URL is used and stored in
                // shareUrl, so the copy-link and open-in-browser items below use it too.
                shareConfig.shareUrl = binding.linkWebWv.url.also { shareUrl = it }
            }
            // The intro falls back to the page's description meta when yb_share_intro gave
            // nothing.
            if (HtmlUtils.isBlank(shareIntro)) {
                shareIntro = description
            }
            if (!HtmlUtils.isBlank(shareIntro)) {
                shareConfig.subtitle = shareIntro
            }
            // For share type "img", the image comes from the decoded yb_share_dataurl value. Any
            // other type leaves imageUrl to shareImg just below, which also fills it when an "img"
            // page gave a blank data URL.
            if ("img" == shareType) {
                shareConfig.imageUrl = shareTypeUrl
            } else {
                shareConfig.useWeibo = true
            }
            if (HtmlUtils.isBlank(shareConfig.imageUrl)) {
                shareConfig.imageUrl = shareImg
            }
            // Extra dialog actions; each one dismisses the dialog through the shareDialog field,
            // which is set before the dialog is shown.
            val items: MutableList<ShareItem> = ArrayList()
            items.add(ShareItem("复制链接", R.drawable.web_share_copy_link) {
                if (!HtmlUtils.isBlank(shareUrl)) {
                    val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    val mClipData = ClipData.newPlainText(null, shareUrl)
                    cm.setPrimaryClip(mClipData)
                    ToastHelper.getInstance(this).showToast("复制成功")
                }
                if (shareDialog != null) {
                    shareDialog!!.dismissWithAnimation()
                }
            })
            items.add(ShareItem("刷新", R.drawable.web_share_refresh
            ) {
                binding.linkWebWv.reload()
                if (shareDialog != null) {
                    shareDialog!!.dismissWithAnimation()
                }
            })
            items.add(ShareItem("在浏览器中\n打开", R.drawable.web_share_open_browser
            ) {
                // Only http(s) share URLs are sent to an external browser; for any other value the
                // dialog just closes.
                if (!HtmlUtils.isBlank(shareUrl) && (shareUrl!!.startsWith("http://")
                            || shareUrl!!.startsWith("https://"))
                ) {
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    val contentUrl = Uri.parse(shareUrl)
                    intent.data = contentUrl
                    startActivity(intent)
                }
                if (shareDialog != null) {
                    shareDialog!!.dismissWithAnimation()
                }
            })
            // A new dialog is built on each click and kept in shareDialog so the item lambdas can
            // dismiss it.
            shareDialog = YBShareDialog(this, BasicShareHandler.getInstance(), shareConfig, items)
            shareDialog?.show()
        })
        binding.ivClose.setOnClickListener { finish() }
        // Clears history, cache and form data, resets hasNetError, and loads initialUrl through
        // the one-argument loadUrl, which sends no extra headers.
        binding.tvReload.setOnClickListener {
            binding.linkWebWv.clearHistory()
            binding.linkWebWv.clearCache(true)
            binding.linkWebWv.clearFormData()
            hasNetError = false
            binding.linkWebWv.loadUrl(initialUrl)
        }
    }

    /**
     * Posts to the main thread because bridge methods run off it, while WebView calls belong on
     * the UI thread. arg is inserted raw, so it must already be a valid script expression.
     * Example: name onH with arg 24.0 runs javascript:onH(24.0);, and a null name does nothing.
     */
    fun callJsFunction(callbackName: String?, arg: String) {
        if (null != callbackName) {
            MainHandler.runOnMain {
                binding.linkWebWv.loadUrl(
                    "javascript:$callbackName($arg);"
                )
            }
        }
    }

    /**
     * Ignored unless the current page is own origin; otherwise it starts ScanActivity for a result
     * with request code 20000.
     */
    @JavascriptInterface
    public fun yb_scanResult() {
        if (!ownPage) return
        runOnUiThread {
            val intent = Intent(this@LinkWebActivity, ScanActivity::class.java)
            startActivityForResult(intent, 20000)
        }
    }

    /**
     * Downloads are not fetched by the WebView; the URL is handed to the system as an ACTION_VIEW
     * intent.
     */
    inner class ExternalDownloadListener : DownloadListener {
        override fun onDownloadStart(
            url: String,
            userAgent: String,
            contentDisposition: String,
            mimetype: String,
            contentLength: Long
        ) {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
    }

    /**
     * Posts an OpenUrlEvent, which this activity's own subscriber at the end opens through
     * ACTION_VIEW. A null url throws at the !! cast.
     */
    @JavascriptInterface
    fun yb_doSuccess(url: String?) {
        EventBus.getDefault().post(OpenUrlEvent(url!!))
    }

    /**
     * doSuccess and the other yb_/plain pairs below are aliases, so pages using either naming
     * reach the same field or action.
     */
    @JavascriptInterface
    fun doSuccess(url: String?) {
        yb_doSuccess(url)
    }

    /**
     * Stored for the share dialog, where it stands in for a blank share intro.
     */
    @JavascriptInterface
    fun yb_getDescription(content: String?) {
        description = content
    }

    @JavascriptInterface
    fun getDescription(content: String?) {
        yb_getDescription(content)
    }

    /**
     * setWebTitle clears webVTitle and refills it from the yb_vtitle meta, so a value set through
     * these setters lasts only until the next title pass.
     */
    @JavascriptInterface
    fun yb_getWebVtitle(content: String?) {
        webVTitle = content
    }

    @JavascriptInterface
    fun getWebVtitle(content: String?) {
        webVTitle = content
    }

    @JavascriptInterface
    fun yb_getShareIntro(content: String?) {
        shareIntro = content
    }

    /**
     * The share callback name is accepted and discarded; getShareCallback forwards here.
     */
    @JavascriptInterface
    fun yb_getShareCallback(content: String?) {}

    @JavascriptInterface
    fun getShareCallback(content: String?) {
        yb_getShareCallback(content)
    }

    @JavascriptInterface
    fun yb_getShareImg(content: String?) {
        shareImg = content
    }

    @JavascriptInterface
    fun yb_getShareTitle(content: String?) {
        shareTitle = content
    }

    /**
     * This overload has no ownPage check. It runs onBackPressed on the UI thread, so a page-set
     * backAction still takes precedence.
     */
    @JavascriptInterface
    fun yb_handleBackAction() {
        try {
            runOnUiThread { onBackPressed() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Ignored off-origin. "close" in any case finishes at once; any other value, null included,
     * behaves like the no-argument overload.
     */
    @JavascriptInterface
    fun yb_handleBackAction(back: String?) {
        if (!ownPage) return
        if ("close".equals(back, ignoreCase = true)) {
            finish()
        } else {
            try {
                runOnUiThread { onBackPressed() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Ignored off-origin; otherwise it asks VipManager to check and refresh VIP state.
     */
    @JavascriptInterface
    fun yb_vip_auth() {
        if (!ownPage) return
        VipManager.checkVipAndRefresh(false, true)
    }

    /**
     * Called from onPageFinished with document.title. The title is chosen in this order: a
     * non-blank yb_vtitle meta, then "origin" mode showing document.title, then the intent title,
     * and otherwise blank. "origin" applies when the URL contains showOriginTitle=y or EXTRA_TITLE
     * was "origin". Example: EXTRA_TITLE "Help" with no yb_vtitle meta shows "Help".
     */
    @JavascriptInterface
    fun setWebTitle(content: String?) {
        runOnUiThread {
            webTitle = content!!
            title = defaultTitle
            if (binding.linkWebWv.url != null && !binding.linkWebWv.url!!.isBlank()) {
                val url = binding.linkWebWv.url!!
                if (url.contains("showOriginTitle=y")) {
                    title = "origin"
                }
            }
            webVTitle = ""
            evaluateMetaContent("yb_vtitle", object : ValueCallback<String?> {
                override fun onReceiveValue(value: String?) {
                    if (!HtmlUtils.isBlank(value)) {
                        var vTitle: String = value!!
                        // Removes the JSON quotes added by evaluateJavascript; a received
                        // "\"Sale\"" becomes Sale.
                        if (vTitle.startsWith("\"") && vTitle.endsWith("\"") && vTitle.length >= 2) {
                            vTitle = vTitle.substring(1, vTitle.length - 1)
                        }
                        webVTitle = vTitle
                        if (!TextUtils.isEmpty(webVTitle)) {
                            binding.tvTitle.text = webVTitle
                        }
                        return
                    }
                    // Reached only when the meta is blank; an empty title clears the text, and
                    // "origin" with a blank document.title keeps the existing text.
                    if (HtmlUtils.isBlank(title)) {
                        binding.tvTitle.text = ""
                    } else if ("origin".equals(title, ignoreCase = true)) {
                        if (!HtmlUtils.isBlank(webTitle)) {
                            binding.tvTitle.text = webTitle
                        }
                    } else {
                        binding.tvTitle.text = title
                    }
                }
            })
        }
    }

    /**
     * The value is URL-decoded with the platform default charset before storage; "a%2Fb" becomes
     * "a/b". The share dialog reads it for "img" shares.
     */
    @JavascriptInterface
    fun getShareTypeUrl(shareTypeUrl: String?) {
        this.shareTypeUrl = URLDecoder.decode(shareTypeUrl)
    }

    @JavascriptInterface
    fun yb_getShareTypeUrl(shareTypeUrl: String?) {
        this.shareTypeUrl = URLDecoder.decode(shareTypeUrl)
    }

    /**
     * Acts only for a non-empty act on an own-origin page: it refreshes VIP status and finishes if
     * the lowercased act contains "_close". Example: "pay_CLOSE" becomes "pay_close" and closes
     * the activity.
     */
    @JavascriptInterface
    fun paySuccess(act: String) {
        if (!TextUtils.isEmpty(act) && ownPage) {
            val lowCaseAct = act.lowercase(Locale.getDefault())
            VipManager.refreshVipStatus(false)
            if (lowCaseAct.contains("_close")) {
                finish()
            }
        }
    }

    /**
     * Read by onBackPressed; the value is stored as given.
     */
    @JavascriptInterface
    fun getBackAction(backAction: String?) {
        this.backAction = backAction
    }

    @JavascriptInterface
    fun yb_getBackAction(backAction: String?) {
        this.backAction = backAction
    }

    /**
     * Only the exact value "img" changes how the share image is chosen.
     */
    @JavascriptInterface
    fun getShareType(shareType: String?) {
        this.shareType = shareType
    }

    @JavascriptInterface
    fun yb_getShareType(shareType: String?) {
        this.shareType = shareType
    }

    /**
     * Blank styles are ignored and the previous value is kept. "0" sets light status bar mode, "1"
     * clears it, and any other value is stored without changing the status bar.
     */
    @JavascriptInterface
    fun getStatusStyle(style: String?) {
        if (!HtmlUtils.isBlank(style)) {
            statusStyle = style
            runOnUiThread {
                if ("0" == statusStyle) {
                    StatusBarUtils.setLightMode(this@LinkWebActivity, true)
                } else if ("1" == statusStyle) {
                    StatusBarUtils.setLightMode(this@LinkWebActivity, false)
                }
            }
        }
    }

    /**
     * The value is stored even when blank. A leading "#" is optional, so "ff0000" and "#ff0000"
     * both give the same color. An unparseable color is caught and the text color stays as it was.
     */
    @JavascriptInterface
    fun getNavTitleColor(b: String?) {
        navTitleColor = b
        if (!HtmlUtils.isBlank(b)) {
            runOnUiThread {
                try {
                    binding.tvTitle.setTextColor(Color.parseColor("#" + b!!.removePrefix("#")))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * A blank value is stored but changes nothing; otherwise HtmlUtils.parseColorOr parses it with
     * "#FFFFFF" as the fallback.
     */
    @JavascriptInterface
    fun getPageBgColor(b: String?) {
        pageBgColor = b
        if (!HtmlUtils.isBlank(b)) {
            runOnUiThread { binding.llRoot.setBackgroundColor(HtmlUtils.parseColorOr(b, "#FFFFFF")) }
        }
    }

    /**
     * Alias for yb_scanResult, which applies the ownPage check.
     */
    @JavascriptInterface
    fun scanResult() {
        yb_scanResult()
    }

    /**
     * Simulates a tap on the more button, so a page with a right-item action follows that action
     * instead of opening the share dialog.
     */
    @JavascriptInterface
    fun yb_share() {
        try {
            runOnUiThread { binding.ivMore.performClick() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun yb_getShareUrl(content: String?) {
        shareUrl = content
    }

    /**
     * Reports the status bar height, converted from pixels to dp, to the named page function via
     * callJsFunction; the float value is passed as its string form.
     */
    @JavascriptInterface
    fun yb_getStatusBarHeight(functionName: String?) {
        val statusBarHeight = DensityUtils.pxToDp(
            this, StatusBarUtils.getStatusBarHeight(this).toFloat()
        )
        callJsFunction(functionName, statusBarHeight.toString())
    }

    /**
     * Ignored off-origin; otherwise logs the user out on the UI thread.
     */
    @JavascriptInterface
    fun logoff() {
        if (!ownPage) return
        try {
            runOnUiThread { UserInfoDefault.logoff(this@LinkWebActivity) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Expects a JSON object with icon, title, color and action. A non-blank title replaces the
     * more icon with the text button tvRight1. Otherwise the more icon is shown, loaded from an
     * http URL or from a drawable resource looked up by name. The action is stored before the UI
     * update, so the more button also follows it. The local title shadows the title field.
     */
    @JavascriptInterface
    fun getRightItem(input: String?) {
        val obj = JsonUtils.fromJson(input, JsonObject::class.java)
        val icon = JsonUtils.getString(obj, "icon")
        val title = JsonUtils.getString(obj, "title")
        val color = JsonUtils.getString(obj, "color")
        rightItemAction = JsonUtils.getString(obj, "action")
        runOnUiThread {
            if (!HtmlUtils.isBlank(title)) {
                binding.ivMore.visibility = View.GONE
                binding.tvRight1.visibility = View.VISIBLE
                binding.tvRight1.text = title
                if (!HtmlUtils.isBlank(color)) {
                    binding.tvRight1.setTextColor(HtmlUtils.parseColorOrBlack(color))
                }
                binding.tvRight1.setOnClickListener {
                    if (!HtmlUtils.isBlank(
                            rightItemAction
                        )
                    ) {
                        handleUrl(rightItemAction)
                    }
                }
            } else {
                binding.tvRight1.visibility = View.GONE
                binding.ivMore.visibility = View.VISIBLE
                if (!HtmlUtils.isBlank(icon)) {
                    if (icon.startsWith("http")) {
                        ImageLoader2.load(applicationContext, icon, binding.ivMore)
                    } else {
                        try {
                            val imageId = CommonUtils.getDrawableId(this, icon)
                            binding.ivMore.setImageResource(imageId)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * "1" hides the more icon and any other value shows it; getRightItem also sets that
     * visibility, so whichever callback runs last wins.
     */
    @JavascriptInterface
    fun getRightItemHide(value: String?) {
        rightItemHide = value
        runOnUiThread {
            if ("1" == rightItemHide) {
                binding.ivMore.visibility = View.GONE
            } else {
                binding.ivMore.visibility = View.VISIBLE
            }
        }
    }

    /**
     * getShareIntro, getShareImg, getShareTitle and getShareUrl are the unprefixed forms of the
     * yb_ setters above.
     */
    @JavascriptInterface
    fun getShareIntro(content: String?) {
        shareIntro = content
    }

    @JavascriptInterface
    fun getShareImg(content: String?) {
        shareImg = content
    }

    @JavascriptInterface
    fun getShareTitle(content: String?) {
        shareTitle = content
    }

    @JavascriptInterface
    fun getShareUrl(content: String?) {
        shareUrl = content
    }

    /**
     * Reads the launch extras; with a null bundle every field keeps its declared default.
     * EXTRA_SHOW_MORE defaults to false here, although the field starts true. It touches binding
     * views, so binding must exist by the time it runs.
     */
    override fun handleIntentExtras(bundle: Bundle?) {
        if (bundle != null) {
            initialUrl = bundle.getString("EXTRA_URL", "")
            showTitle = bundle.getBoolean("EXTRA_SHOW_TITLE", true)
            showMore = bundle.getBoolean("EXTRA_SHOW_MORE", false)
            title = bundle.getString("EXTRA_TITLE", "")
            defaultTitle = bundle.getString("EXTRA_TITLE", "")
            bgColor = bundle.getString("EXTRA_BG_COLOR", "")
            model = bundle.getString("EXTRA_MODEL", "")
            if (!HtmlUtils.isBlank(bgColor)) {
                // Normalizes bgColor, so "ff8800" becomes "#ff8800" before parsing. An unparseable
                // color leaves the title bar background unchanged.
                if (!bgColor!!.startsWith("#")) {
                    bgColor = "#$bgColor"
                }
                try {
                    binding.rlTitle.setBackgroundColor(Color.parseColor(bgColor))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (!HtmlUtils.isBlank(model)) {
                model = model!!.trim { it <= ' ' }
                // "d" drops system-window fitting and hides the title bar. "fade" moves
                // system-window fitting from the root to the title bar. Any other value changes
                // nothing.
                if ("d".equals(model, ignoreCase = true)) {
                    binding.llRoot.fitsSystemWindows = false
                    binding.rlTitle.visibility = View.GONE
                } else if ("fade".equals(model, ignoreCase = true)) {
                    binding.llRoot.fitsSystemWindows = false
                    binding.rlTitle.fitsSystemWindows = true
                }
            }
        }
    }

    /**
     * 与打开时的页面协议、主机都相同；用户会话头只发给这样的页面
     */
    private fun isOwnOrigin(url: String?): Boolean {
        // Only the scheme and host are compared, with exact string equality; port, path and query
        // are ignored, and a URL without a host is never own origin. Example: the initial host
        // reached over http after an https start returns false.
        val uri = Uri.parse(url ?: return false)
        val own = Uri.parse(initialUrl)
        return uri.scheme == own.scheme && uri.host != null && uri.host == own.host
    }

    /**
     * 刷新appinfo header
     */
    fun updateAppInfoHeader(url: String?) {
        // Derives the app info header from the _ait query parameter. Blank means "nothing" and
        // removes the header; "easy", "base" and "adv" are kept, and any other value becomes
        // "free". Example: _ait=pro sends "free". getQueryParameter throws on opaque URIs such as
        // mailto:, which leaves ait null and so removes the header. A blank url changes nothing.
        if (!HtmlUtils.isBlank(url)) {
            var ait: String? = null
            val uri = Uri.parse(url)
            try {
                ait = uri.getQueryParameter("_ait")
            } catch (e: Exception) {
            }

            // 为空默认nothing
            if (HtmlUtils.isBlank(ait)) {
                ait = "nothing"
            } else if (ait != "nothing" && ait != "easy" && ait != "base" && ait != "adv") {
                // unrecognized appinfo -> free
                ait = "free"
            }
            if ("nothing" != ait) {
                // valid appinfo -> update AppInfo Header
                val value = AppInfoInterceptor.encodeParams(ait, url)
                headers["Garmetro-Appinfo"] = value
            } else {
                // appinfo nothing -> remove AppInfo Header
                headers.remove("Garmetro-Appinfo")
            }
        }
    }

    /**
     * On a user info change, the SQH headers are rebuilt from storage and the current page is
     * reloaded, with the headers for own-origin pages and with none elsewhere; with a blank
     * current URL only the map is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: UserInfoChangeEvent) {
        var sqh = ""
        if (UserInfoDefault.getSQH() != null) {
            sqh = UserInfoDefault.getSQH()
        }
        var sqhKey = ""
        if (UserInfoDefault.getSQHKEY() != null) {
            sqhKey = UserInfoDefault.getSQHKEY()
        }
        headers["Garmetro-Appinfo-SQH"] = sqh
        headers["Garmetro-Appinfo-SQHKEY"] = sqhKey
        headers["referer"] = "http://" + AppConfig2.appVersion + "/"
        if (!HtmlUtils.isBlank(binding.linkWebWv.url)) {
            updateAppInfoHeader(binding.linkWebWv.url)
            binding.linkWebWv.loadUrl(binding.linkWebWv.url!!, if (isOwnOrigin(binding.linkWebWv.url)) headers else HashMap())
        }
    }

    /**
     * Makes the status bar transparent with light mode, then applies the showMore and showTitle
     * flags from the intent.
     */
    override fun initListeners() {
        StatusBarUtils.setTransparent(this)
        StatusBarUtils.setLightMode(this, true)
        if (showMore) {
            binding.ivMore.visibility = View.VISIBLE
        } else {
            binding.ivMore.visibility = View.GONE
        }
        if (showTitle) {
            binding.tvTitle.visibility = View.VISIBLE
        } else {
            binding.tvTitle.visibility = View.GONE
        }
    }

    /**
     * Registers this activity as window.success, and enables the multiple-window support that
     * sends popups to onCreateWindow. File URLs may not reach other files or origins, while file
     * and content access stay on. On API 21 and above, mixed content follows compatibility mode.
     */
    @SuppressLint("JavascriptInterface")
    private fun configureWebSettings() {
        val settings = binding.linkWebWv.settings
        settings.javaScriptEnabled = true
        binding.linkWebWv.addJavascriptInterface(this, "success")
        settings.loadsImagesAutomatically = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.saveFormData = true
        settings.setSupportMultipleWindows(true)
        settings.domStorageEnabled = true
        settings.setAppCacheEnabled(true)
        settings.databaseEnabled = true
        settings.setGeolocationEnabled(true)
        settings.setNeedInitialFocus(false)
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.setDisplayZoomControls(false)
        settings.textZoom = 100
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        settings.allowFileAccess = true
        settings.allowContentAccess = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        binding.linkWebWv.isLongClickable = true
        binding.linkWebWv.isScrollbarFadingEnabled = true
        binding.linkWebWv.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        binding.linkWebWv.isDrawingCacheEnabled = true
        binding.linkWebWv.setDownloadListener(ExternalDownloadListener())
        // The user agent extends the default with app version, channel, a " screen/allScreen" tag
        // on large screens and the device brand, and is then prefixed with "MozillaMobile/10.17 ".
        // VIP status is read once here, so the " userType/vip/" tag reflects the state at setup
        // time.
        val userVip = if (CommonUtils.isLargeScreen(GarmetroApplication.getInstance())) {
            " screen/allScreen"
        } else {
            ""
        }
        val brandVip = " brand/" + Build.BRAND
        var userAgent =
            settings.userAgentString + " com.garmetro.app/1.0 (Garmetro) RBBrowser/1.0.1 " + AppConfig2.appVersion + "/" + AppConfig2.versionName + "/" + AppConfig2.versionCode + " channelName/" + AppConfig2.channel + userVip + brandVip
        userAgent = "MozillaMobile/10.17 $userAgent"
        try {
            if (VipManager.isVip) {
                userAgent += " userType/vip/"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        settings.userAgentString = userAgent
    }

    /**
     * A page-set backAction takes priority. "close", matched exactly and case-sensitively,
     * finishes; a value starting with "http" is loaded without extra headers; any other non-blank
     * value consumes the press and does nothing. Otherwise back navigates only under the same
     * condition that shows the close button, and finishes the activity in every other case.
     */
    override fun onBackPressed() {
        if (!HtmlUtils.isBlank(backAction)) {
            if ("close" == backAction) {
                finish()
            } else if (backAction!!.startsWith("http")) {
                binding.linkWebWv.loadUrl(backAction!!)
            }
            return
        }
        if (binding.linkWebWv.canGoBack() && binding.linkWebWv.url != initialUrl && CommonUtils.isNetworkConnected()) {
            binding.linkWebWv.goBack()
        } else {
            finish()
        }
    }

    /**
     * The WebView is detached from its parent, stopped and has JavaScript disabled before destroy;
     * any failure is printed and the teardown continues, and super.onDestroy runs last.
     */
    override fun onDestroy() {
        try {
            (binding.linkWebWv.parent as ViewGroup).removeView(binding.linkWebWv)
            binding.linkWebWv.stopLoading()
            val settings = binding.linkWebWv.settings
            settings.javaScriptEnabled = false
            binding.linkWebWv.clearHistory()
            binding.linkWebWv.clearView()
            binding.linkWebWv.removeAllViews()
            binding.linkWebWv.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * Both payment types set needRefresh, so the next finished page clears history. For
     * WECHAT_PAY_REFRESH_WEB, data must be an Int: other negative codes reload
     * AppConfig2.lastWebUrl with headers, and positive codes do nothing. For
     * ALIPAY_PAY_REFRESH_WEB, "9000" and "6001" call page functions, "5000" does nothing, and any
     * other value, null included, reloads lastWebUrl. A failed cast lands in the empty catch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PaymentResultEvent) {
        try {
            if ("WECHAT_PAY_REFRESH_WEB" == event.type) {
                needRefresh = true
                val errCode = event.data as Int
                if (errCode == 0) { // 支付成功
                    binding.linkWebWv.loadUrl("javascript:purchaseSuccess()")
                } else if (errCode == -2) { // 取消
                    binding.linkWebWv.loadUrl("javascript:paymentCancel()")
                } else if (errCode < 0) { // 支付错误
                    if (!HtmlUtils.isBlank(AppConfig2.lastWebUrl)) {
                        updateAppInfoHeader(AppConfig2.lastWebUrl)
                        binding.linkWebWv.loadUrl(AppConfig2.lastWebUrl, headers)
                    }
                }
            } else if ("ALIPAY_PAY_REFRESH_WEB" == event.type) {
                needRefresh = true
                val resultStatus = event.data as String?
                if (TextUtils.equals(resultStatus, "9000")) {
                    binding.linkWebWv.loadUrl("javascript:purchaseSuccess()")
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    binding.linkWebWv.loadUrl("javascript:paymentCancel()")
                } else if (!TextUtils.equals(resultStatus, "5000")) {
                    if (!HtmlUtils.isBlank(AppConfig2.lastWebUrl)) {
                        updateAppInfoHeader(AppConfig2.lastWebUrl)
                        binding.linkWebWv.loadUrl(AppConfig2.lastWebUrl, headers)
                    }
                }
            } else if ("ACTION_WEB_URL" == event.type && binding.linkWebWv != null) {
                updateAppInfoHeader(HtmlUtils.toStringSafe(event.data))
                binding.linkWebWv.loadUrl(HtmlUtils.toStringSafe(event.data), headers)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * After pausing the WebView, the body's innerHTML is read. The callback value is JSON-encoded,
     * so an empty body arrives as "\"\"". If the body is empty or blank and there is no back
     * history, the activity finishes, unless it is already finishing.
     */
    override fun onPause() {
        super.onPause()
        binding.linkWebWv.onPause()
        if (binding.linkWebWv != null) {
            if (Build.VERSION.SDK_INT >= 19) {
                binding.linkWebWv.evaluateJavascript(
                    "document.getElementsByTagName('body')[0].innerHTML",
                    object : ValueCallback<String?> {
                        override fun onReceiveValue(s: String?) {
                            // 页面内容为空且无法后退时直接关闭
                            if (null == s || "\"\"" == s || HtmlUtils.isBlank(s)) {
                                try {
                                    if (binding.linkWebWv != null && !binding.linkWebWv.canGoBack() && !this@LinkWebActivity.isFinishing) {
                                        this@LinkWebActivity.finish()
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                    })
            }
        }
    }

    /**
     * Resumes the WebView's timers and scripts after the activity resumes.
     */
    override fun onResume() {
        super.onResume()
        binding.linkWebWv.onResume()
    }

    /**
     * Every OpenUrlEvent that reaches this subscriber, including those posted by yb_doSuccess,
     * opens its URL through the system as ACTION_VIEW instead of in this WebView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: OpenUrlEvent) {
        val uri = Uri.parse(event.url)
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
