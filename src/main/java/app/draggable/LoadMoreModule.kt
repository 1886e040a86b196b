/*
 * Exposes a list's load-more state: whether it is enabled, the LoadMoreView that renders it and
 * the current LoadMoreStatus, plus binding of the load-more holder and a pre-load count. No member
 * is open, so any read or call throws.
 */
package app.draggable

import app.loadmore.LoadMoreStatus
import app.loadmore.LoadMoreView

import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Stub: every member throws NullPointerException.
 */
open class LoadMoreModule {
    /**
     * 判断列表是否开启loadMore
     */
    val isLoadMoreEnabled: Boolean
        get() = throw NullPointerException()

    /**
     * get loadMore View
     */
    val loadMoreView: LoadMoreView
        get() = throw NullPointerException()

    /**
     * 获取LoadMoreViewHolder状态
     */
    val loadMoreStatus: LoadMoreStatus
        get() = throw NullPointerException()

    fun onLoadMoreItemBound(baseViewHolder: BaseViewHolder) {
        throw NullPointerException()
    }

    /**
     * 设置预加载
     */
    fun setPreLoadNumber(preLoadNumber: Int) {
        throw NullPointerException()
    }
}
