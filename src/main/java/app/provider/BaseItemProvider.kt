package app.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import layout.getItemView

/**
 * Supplies one view type's layout, binding and click handling for a multi-type adapter.
 */
abstract class BaseItemProvider<T> {
    /**
     * will register listener
     */
    val childClickViewIds: ArrayList<Int>
        get() = obtainChildClickViewIds()
    /**
     * will register listener
     */
    val longClickViewIds: ArrayList<Int>
        get() = obtainLongClickViewIds()

    /**
     * get child click view ids
     *
     * @return childClickViewIds
     */
    fun obtainChildClickViewIds(): ArrayList<Int> {
        return childClickViewIdsLazy.value
    }

    /**
     * get child long click view ids
     *
     * @return childLongClickViewIds
     */
    fun obtainLongClickViewIds(): ArrayList<Int> {
        return longClickViewIdsLazy.value
    }

    /**
     * NONE means no locking; the first access must not race across threads.
     */
    private val childClickViewIdsLazy = lazy(LazyThreadSafetyMode.NONE) { ArrayList<Int>() }
    private val longClickViewIdsLazy = lazy(LazyThreadSafetyMode.NONE) { ArrayList<Int>() }

    // at the time is null
    lateinit var context: Context

    /**
     * Must name a layout resource; onCreateViewHolder inflates it into the parent.
     */
    @get:LayoutRes
    abstract val layoutResId: Int

    open fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(parent.getItemView(layoutResId))
    }

    abstract fun convert(helper: BaseViewHolder, item: T);

    /**
     * Does nothing by default, so payload binds are ignored unless overridden.
     */
    open fun convertWithPayloads(helper: BaseViewHolder, item: T, payloads: List<Any>) {

    }

    /**
     * will register click listener
     * click the view , will callback
     * @param view it may be the child view of ItemView
     */

    open fun onItemClick(helper: BaseViewHolder, view: View, data: T, position: Int) {

    }


    /**
     * will register long click listener
     * long click the view
     *
     * @param view it may be the child view of ItemView
     */
    open fun onItemLongClick(helper: BaseViewHolder, view: View, data: T, position: Int): Boolean {
        // False means the long click is not consumed.
        return false
    }

    open fun onItemChildClick(helper: BaseViewHolder, view: View, data: T, position: Int) {

    }


    /**
     * will register long click listener
     * long click the view
     *
     * @param view it may be the child view of ItemView
     */
    open fun onItemChildLongClick(helper: BaseViewHolder, view: View, data: T, position: Int): Boolean {
        // False leaves the long click unconsumed.
        return false
    }


    open fun onViewAttachedToWindow(holder: BaseViewHolder) {

    }

    open fun onViewDetachedFromWindow(holder: BaseViewHolder) {
    }

    open fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
    }

}
