/*
 * Base for item types of a list adapter. Each subclass builds its own view holder and binds an
 * item to it. It may override optional hooks for partial rebinds, attach and detach, recycle
 * failure and clicks; by default these do nothing or return false. Header and footer view ids are
 * kept in lists that callers fill through the getters.
 */
package adapter2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseItemAdapter<T, VH : BaseViewHolder> {

    /**
     * Created on first access without locking. The getters below hand out this same list, so a
     * caller's edits change the adapter's own state.
     */
    val headerIdList by lazy(LazyThreadSafetyMode.NONE) { ArrayList<Int>() }
    val footerIdList by lazy(LazyThreadSafetyMode.NONE) { ArrayList<Int>() }

    fun getHeaderIds(): ArrayList<Int> {
        return headerIdList
    }

    fun getFooterIds(): ArrayList<Int> {
        return footerIdList
    }

    fun setContext(context: Context?) {
        // No-op
    }

    abstract fun convert(helper: VH, item: T)

    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH

    open fun convertPayloads(helper: VH, item: T, payloads: List<Any>) {
        // Default implementation does nothing
    }

    open fun onViewAttachedToWindow(holder: VH) {
        // Empty implementation
    }

    open fun onViewDetachedFromWindow(holder: VH) {
        // Empty implementation
    }

    open fun onFailedToRecycleView(holder: VH): Boolean {
        return false
    }

    open fun onItemClick(helper: VH, view: View, item: T, position: Int) {
        // Empty implementation
    }

    open fun onItemChildClick(helper: VH, view: View, item: T, position: Int) {
        // Empty implementation
    }

    open fun onItemLongClick(helper: VH, view: View, item: T, position: Int): Boolean {
        return false
    }

    open fun onItemChildLongClick(helper: VH, view: View, item: T, position: Int): Boolean {
        return false
    }
}
