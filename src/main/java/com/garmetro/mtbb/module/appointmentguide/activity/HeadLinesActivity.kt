package com.garmetro.mtbb.module.appointmentguide.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import app.deeplink.UriRouter
import app.ui.header.AnimatedRefreshHeader
import app.util.HtmlUtils
import util.JsonUtils
import app.util.StatusBarUtils
import com.garmetro.mtbb.R
import com.garmetro.mtbb.base.BaseActivity
import com.garmetro.mtbb.databinding.ActivityHeadlines2Binding
import com.garmetro.mtbb.module.appointmentguide.bean.HeadLinesData
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity
import app.config.AppConfig2
import headlines.HeadlinesAdapter
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import java.net.URISyntaxException
import java.util.Collections
import netcache.CachePolicy
import netcache.CacheMethod
import netcache.Callback
import netcache.NetCache
import org.greenrobot.eventbus.EventBus
import event.HeadlineRefreshEvent

class HeadLinesActivity : BaseActivity<ActivityHeadlines2Binding>() {

    /**
     * The adapter holds this same list, so showHeadlines changes it in place and then calls
     * notifyDataSetChanged.
     */
    lateinit var dataList: ArrayList<HeadLinesData.DataBean>
    private lateinit var adapter: HeadlinesAdapter
    /**
     * hasMore comes from comparing pageNum with the response's pageCount; loading is set before a
     * next-page request and cleared in the callbacks, so onScroll cannot start a second request
     * meanwhile.
     */
    private var hasMore: Boolean = false
    private var loading: Boolean = false
    /**
     * Sent as the "model" request parameter and also compared with "tt" when an item is tapped.
     */
    val model: String = "motuo"
    /**
     * Pages are counted from 1; a refresh resets the count to 1.
     */
    private var pageNum: Int = 1

    override fun initView() {
        dataList = arrayListOf()
        adapter = HeadlinesAdapter(this, dataList)
        mBinding.lvHeadlines.adapter = adapter
        requestHeadlines()
    }

    override fun initData() {
        mBinding.lvHeadlines.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Positions past the last adapter row open nothing.
                if (position > adapter.count - 1) {
                    return
                }
                var bean: HeadLinesData.DataBean?
                if ("tt" == model) {
                    // For model "tt", row 0 opens nothing and row n reads adapter item n - 1.
                    if(position == 0){
                        return
                    }
                    bean = adapter.getItem(position - 1)
                } else {
                    bean = adapter.getItem(position)
                }
                val url = bean!!.url
                if (HtmlUtils.isNullOrEmpty(url)) {
                    return
                }
                if (url?.startsWith("mtbb://") == true) {
                    try {
                        UriRouter.dispatch(this@HeadLinesActivity, Uri.parse(url))
                    } catch (e: URISyntaxException) {
                        e.printStackTrace()
                    }
                } else {
                    val intent = Intent(this@HeadLinesActivity, LinkWebActivity::class.java)
                    intent.putExtra("EXTRA_URL", bean.url)
                    intent.putExtra("EXTRA_SHOW_TITLE", false)
                    intent.putExtra("EXTRA_SHOW_MORE", true)
                    startActivity(intent)
                }
            }
        }

        mBinding.lvHeadlines.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // The next page is requested only when the last visible position equals count - 3;
                // for example, with 200 rows loaded, that is when row 197 is the last one on
                // screen.
                val lastVisibleItem = view!!.lastVisiblePosition
                if (hasMore && !loading) {
                    if (lastVisibleItem == adapter.count - 3) {
                        // loading is set and pageNum raised before the request, so further
                        // onScroll calls wait for the callback.
                        loading = true
                        pageNum++
                        requestHeadlines()
                    }
                }
            }

            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {

            }
        })
    }

    override fun handleIntentExtras(bundle: Bundle?) {
        // No extras are read here; this only sets the status bar colour.
        StatusBarUtils.setStatusBarColor(this, R.color.white, true)
    }

    override fun initListeners() {
        val header: AnimatedRefreshHeader = AnimatedRefreshHeader(this)
        header.setPadding(0, 40, 0, 40)

        // The header takes 1500 ms to close once refreshComplete is called.
        mBinding.ptrFrameHeadlines.setDurationToCloseHeader(1500)
        mBinding.ptrFrameHeadlines.setHeaderView(header)
        mBinding.ptrFrameHeadlines.addPtrUIHandler(header)
        mBinding.ptrFrameHeadlines.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                pageNum = 1
                reloadHeadlines()
                // The refresh is marked complete 1000 ms after it starts, without waiting for the
                // response.
                mBinding.ptrFrameHeadlines.postDelayed(object : Runnable{
                    override fun run() {
                        mBinding.ptrFrameHeadlines.refreshComplete()
                    }
                },1000)
            }
            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                // A pull starts a refresh only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mBinding.lvHeadlines, header)
            }
        })

        mBinding.ivBack.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                finish()
            }
        })
    }

    private fun requestHeadlines() {

        val params: LinkedHashMap<String, String> = LinkedHashMap()
        params.put("model", model)
        params.put("pageNum", pageNum.toString())
        // Each page asks for up to 200 items.
        params.put("pageSize", "200")

        val url: String = "https://api.mnks.cn/v1/toutiao/app_toutiao_info.php"

        fetchHeadlines(url, params)
    }

    fun fetchHeadlines(url: String, params: LinkedHashMap<String, String>) {
        // Once a refresh or the exam page's block has stored HEAD_LINES_DATA, page 1 shows that
        // list with no request. The request path's key holds pageNum, so each page has its own
        // cache entry. Read as milliseconds, 15 * 60 * 1000 = 900000 is 15 minutes.
        val cacheData = AppConfig2.headLines
        if (cacheData == null || pageNum > 1) {
            // The page is captured here so the callback can tell whether pageNum moved on while
            // the request was running.
            val requestedPage = pageNum
            // The key also holds versionCode, so each app version has its own cache entries.
            val cacheKey = "headline_list/" + "motuo" + "_" + pageNum + "_" + AppConfig2.versionCode
            NetCache.requestWithPolicy(cacheKey, CacheMethod.YBNetCacheMethodPost, url, params, false, 15 * 60 * 1000L, CachePolicy.YBNetCacheFetchData, object : Callback {
                override fun onResult(returnValue: Any?) {
                    // A response for a page other than the current one is dropped.
                    if (requestedPage != pageNum)
                        return
                    // loading is cleared before parsing, so an unparsable response still lets the
                    // same page be requested again.
                    loading = false
                    var headlineData = JsonUtils.fromJson(HtmlUtils.toStringSafe(returnValue), HeadLinesData::class.java)
                    if(headlineData == null) {
                        // Stepping pageNum back lets the next scroll trigger ask for the same page
                        // again; for example, a failed page 3 sets pageNum to 2, and the next
                        // trigger raises it to 3 again.
                        if (pageNum > 1) pageNum--
                        return
                    }
                    showHeadlines(headlineData)
                }
            })
        } else {
            showHeadlines(cacheData)
        }
    }

    fun showHeadlines(headlineData: HeadLinesData) {
        // A missing or empty data list leaves the shown rows and hasMore unchanged; with no rows
        // at all the no-data view shows.
        if (headlineData.data != null && !headlineData.data!!.isEmpty()) {
            // Page 1 replaces the rows and later pages are appended.
            if (pageNum == 1) {
                dataList.clear()
            }
            dataList.addAll(headlineData.data!!)
            adapter.notifyDataSetChanged()
            if (dataList.size == 0) {
                mBinding.lvHeadlines.emptyView = mBinding.tvNoData
            }
            // For example, with pageCount "3", page 2 sets hasMore to true, while page 3 sets it
            // to false and appends a row titled "nomore" as the last row.
            if (pageNum < Integer.valueOf(headlineData.pageCount)) {
                hasMore = true
            } else {
                hasMore = false
                val bean = HeadLinesData.DataBean()
                bean.title = "nomore"
                dataList.add(bean)
                adapter.notifyDataSetChanged()
            }
        } else if (dataList.isEmpty()) {
            mBinding.lvHeadlines.emptyView = mBinding.tvNoData
        }
    }

    private fun reloadHeadlines() {
        val params: LinkedHashMap<String, String> = LinkedHashMap()
        params.put("model", model)
        params.put("pageNum", pageNum.toString())
        params.put("pageSize", "200")

        val url: String = "https://api.mnks.cn/v1/toutiao/app_toutiao_info.php"

        fetchHeadlinesRemote(url, params)
    }

    /**
     * Unlike fetchHeadlines, this passes 0 where the first load passes 15 minutes, and it never
     * reads AppConfig2.headLines.
     */
    fun fetchHeadlinesRemote(url: String, params: LinkedHashMap<String, String>) {
        // Like the first-load key, this key includes pageNum.
        val cacheKey = "headline_list/" + model + "_" + pageNum + "_" + AppConfig2.versionCode
        NetCache.requestWithPolicy(cacheKey, CacheMethod.YBNetCacheMethodPost, url, params, false, 0, CachePolicy.YBNetCacheFetchData, object : Callback {
            override fun onResult(returnValue: Any?) {
                loading = false
                var headlineData = JsonUtils.fromJson(HtmlUtils.toStringSafe(returnValue), HeadLinesData::class.java)
                if(headlineData != null){
                    if(headlineData.data != null && headlineData.data!!.size > 0){
                        // Shuffling happens before both storing and showing, so the stored list
                        // has the same order as the rows shown now, and it is the list a later
                        // first load shows.
                        Collections.shuffle(headlineData.data)
                        AppConfig2.headLines = headlineData
                        EventBus.getDefault().post(HeadlineRefreshEvent())
                    }
                    // An empty response is still passed on, and showHeadlines then keeps the
                    // existing rows or shows the no-data view.
                    showHeadlines(headlineData)
                }
            }
        })
    }
}
