/*
 * Shows a paged list of headlines for one channel and opens a tapped item through the in-app URI
 * router or a web page screen. initViews binds the shared headlines list to the adapter and loads
 * page 1. Scrolling near the end raises pageNum and loads the next page, while pull to refresh
 * resets it to 1. A response is applied only if pageNum still equals the page it was requested
 * for, and isLoading plus hasMore keep one scroll from starting repeat loads.
 */
package com.garmetro.mtbb.module.appointmentguide.fragment

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import app.config.AppConfig2
import app.deeplink.UriRouter
import app.refresh.RefreshChecker
import app.refresh.ScrollRefreshChecker
import app.ui.header.AnimatedRefreshHeader
import app.util.HtmlUtils
import util.JsonUtils
import com.garmetro.mtbb.base.BaseFragment
import com.garmetro.mtbb.databinding.FragmentHeadlinesBinding
import com.garmetro.mtbb.module.appointmentguide.bean.HeadLinesData
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity
import headlines.HeadlinesAdapter
import `in`.srain.cube.views.ptr.PtrFrameLayout
import netcache.CacheMethod
import netcache.CachePolicy
import netcache.NetCache
import java.net.URISyntaxException
import java.util.LinkedHashMap

class AppointmentGuideFragment : BaseFragment<FragmentHeadlinesBinding>() {

    companion object {
        fun newInstance(
            isToutiaoType: Boolean
        ) = AppointmentGuideFragment()
    }

    /**
     * Shared with the adapter, so edits here show after notifyDataSetChanged; after the last page
     * it ends with a placeholder item titled "nomore".
     */
    private var headlines: ArrayList<HeadLinesData.DataBean>? = null

    private var adapter: HeadlinesAdapter? = null

    private var pageNum = 1

    private var hasMore = false

    /**
     * Set when a scroll starts a load and cleared when a response for the current page arrives.
     */
    private var isLoading = false

    /**
     * Selects the endpoint and parameters in fetchHeadlines and is part of the cache key; other
     * than for "tt" and "ts", it must be non-null before initViews, or the !! in fetchHeadlines
     * throws.
     */
    var channel: String? = null

    override fun initViews() {
        headlines = ArrayList()
        adapter = HeadlinesAdapter(requireContext(), headlines!!)
        binding.lvHeadlines.adapter = adapter
        fetchHeadlines()
    }

    override fun bindListeners() {
        binding.lvHeadlines.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                if (position > adapter!!.count - 1) return@OnItemClickListener
                // In the "tt" channel, list positions are offset by one
                val data = if ("tt" == channel) {
                    // In this channel position 0 has no matching item, so a tap on it does
                    // nothing.
                    if (position == 0) return@OnItemClickListener
                    adapter!!.getItem(position - 1)
                } else {
                    adapter!!.getItem(position)
                }
                val url = data!!.url
                if (HtmlUtils.isBlank(url)) {
                    return@OnItemClickListener
                }
                // Links in the app's own scheme go to the URI router; anything else opens
                // LinkWebActivity with the URL and two display flags.
                if (url!!.startsWith("mtbb://")) {
                    try {
                        UriRouter.dispatch(requireActivity(), Uri.parse(url))
                    } catch (e1: URISyntaxException) {
                        e1.printStackTrace()
                    }
                } else {
                    val intent = Intent(activity, LinkWebActivity::class.java)
                    intent.putExtra("EXTRA_URL", data.url)
                    intent.putExtra("EXTRA_SHOW_TITLE", false)
                    intent.putExtra("EXTRA_SHOW_MORE", true)
                    startActivity(intent)
                }
            }
        binding.lvHeadlines.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(absListView: AbsListView, i: Int) {
            }

            override fun onScroll(absListView: AbsListView, i: Int, i1: Int, i2: Int) {
                val lastItemIndex = absListView.lastVisiblePosition
                // Load the next page when nearing the end of the list
                if (hasMore && !isLoading && lastItemIndex == adapter!!.count - 3) {
                    // The check is an equality, so it fires only when the last visible row is
                    // exactly three from the end, e.g. position 17 of 20 items. pageNum is raised
                    // before fetching so the request and its cache key use the new page.
                    isLoading = true
                    pageNum++
                    fetchHeadlines()
                }
            }
        })
    }

    override fun initPullRefresh() {
        val header = AnimatedRefreshHeader(context)
        header.setPadding(0, 40, 0, 40)
        binding.ptrFrameHeadlines.setDurationToCloseHeader(1500)
        binding.ptrFrameHeadlines.headerView = header
        binding.ptrFrameHeadlines.addPtrUIHandler(header)
        binding.ptrFrameHeadlines.setPtrHandler(object : RefreshChecker {
            override fun canRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return ScrollRefreshChecker.checkContentCanBePulledDown(frame, binding.lvHeadlines, header)
            }

            override fun onReset(frame: PtrFrameLayout) {
                // The response handler clears the list because pageNum is 1; the header closes
                // after a fixed 1000 ms whether or not the request has finished.
                pageNum = 1
                fetchHeadlines()
                binding.ptrFrameHeadlines.postDelayed(object : Runnable {
                    override fun run() {
                        binding.ptrFrameHeadlines.refreshComplete()
                    }
                }, 1000)
            }
        })
    }

    private fun fetchHeadlines() {
        // "tt" and "ts" share one endpoint and send the app version, with "ts" adding a sort
        // value; any other channel sends its name as model to a second endpoint.
        if ("tt" == channel || "ts" == channel) {
            val map = LinkedHashMap<String, String>()
            map["appcode"] = AppConfig2.appVersion
            if ("ts" == channel) {
                map["sort"] = "push"
            }
            map["pageNum"] = "$pageNum"
            requestHeadlines("https://api.drivingtest.example/v1/toutiao/app_toutiao.php", map)
        } else {
            val map = LinkedHashMap<String, String>()
            map["model"] = channel!!
            map["pageNum"] = "$pageNum"
            requestHeadlines("https://api.drivingtest.example/v1/toutiao/app_toutiao_info.php", map)
        }
    }

    private fun requestHeadlines(url: String, params: LinkedHashMap<String, String>) {
        // Captured so a late response is dropped, e.g. page 3 arriving after a pull refresh has
        // reset pageNum to 1.
        val requestedPage = pageNum
        // The key joins channel, page and version code, so each page of each channel is cached on
        // its own.
        NetCache.requestWithPolicy(
            "headline_list/${channel}_${pageNum}_${AppConfig2.versionCode}",
            CacheMethod.YBNetCacheMethodPost,
            url,
            params,
            false,
            900000L,
            CachePolicy.YBNetCacheFetchData
        ) { o ->
            if (requestedPage != pageNum) return@requestWithPolicy
            isLoading = false
            val headLinesData =
                JsonUtils.fromJson(HtmlUtils.toStringSafe(o), HeadLinesData::class.java)
            if (headLinesData != null && headLinesData.data != null && headLinesData.data!!.isNotEmpty()) {
                if (pageNum == 1) {
                    headlines!!.clear()
                }
                headlines!!.addAll(headLinesData.data!!)
                adapter!!.notifyDataSetChanged()
                if (headlines!!.size == 0) {
                    binding.lvHeadlines.emptyView = binding.tvNoData
                }
                // count is compared with the page number: count "5" on page 4 sets hasMore, while
                // page 5 stops paging and appends the "nomore" placeholder. A null or non-numeric
                // count throws here.
                if (pageNum < Integer.valueOf(headLinesData.count)) {
                    hasMore = true
                } else {
                    hasMore = false
                    val dataBean = HeadLinesData.DataBean()
                    dataBean.title = "nomore"
                    headlines!!.add(dataBean)
                    adapter!!.notifyDataSetChanged()
                }
            } else if (requestedPage > 1) {
                // An empty or unparsable later page undoes the increment, so the next scroll near
                // the end requests the same page again.
                pageNum = requestedPage - 1
            } else if (headlines!!.size == 0) {
                binding.lvHeadlines.emptyView = binding.tvNoData
            }
        }
    }

}
