/*
 * Subclasses build the load-more row in onCreateView and update it for each LoadMoreStatus in
 * convert.
 */
package app.loadmore

import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 数据加载状态的中介类
 * 可重写该类，创建新的状态显示UI
 */
abstract class LoadMoreView {

    abstract fun convert(holder: BaseViewHolder, position: Int, loadMoreStatus: LoadMoreStatus)

    abstract fun onCreateView(parent: ViewGroup): View
}
