/*
 * Declares overridable hooks for dragging and swiping RecyclerView items: drag start, a move from
 * a source holder to a target holder, and drag end; swipe start, swiped, clear, and a draw hook
 * that receives the canvas and the dX/dY offsets. Subclasses can override the open members, but
 * attachToRecyclerView, startDrag and the two non-open enabled flags are final, so reading or
 * calling them always throws.
 */
package app.draggable

import android.graphics.Canvas

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Stub: every member throws NullPointerException.
 */
open class ItemDragAndSwipeCallback {

    open fun onItemDragStart(viewHolder: RecyclerView.ViewHolder) {
        throw NullPointerException()
    }

    open fun onItemDragMove(source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) {
        throw NullPointerException()
    }

    open fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder) {
        throw NullPointerException()
    }

    open fun onItemSwipeStart(viewHolder: RecyclerView.ViewHolder) {
        throw NullPointerException()
    }

    open fun onItemSwiped(viewHolder: RecyclerView.ViewHolder) {
        throw NullPointerException()
    }

    open fun onItemSwipeClear(viewHolder: RecyclerView.ViewHolder) {
        throw NullPointerException()
    }

    open fun onItemSwipeDraw(canvas: Canvas, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, isCurrentlyActive: Boolean) {
        throw NullPointerException()
    }

    /**
     * Open, so a subclass can supply its own swipe-enabled value in place of the throwing getter.
     */
    open val isItemViewSwipeEnabled: Boolean get() = throw NullPointerException()


    fun attachToRecyclerView(recyclerView: RecyclerView) {
        throw NullPointerException()
    }

    val isLongPressDragEnabled: Boolean
        get() = throw NullPointerException()

    val isItemSwipeEnabled: Boolean get() = throw NullPointerException()

    fun startDrag(viewHolder: BaseViewHolder) {
        throw NullPointerException()
    }
}
