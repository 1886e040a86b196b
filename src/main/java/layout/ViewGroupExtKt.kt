/*
 * Inflates a layout using this group's layout params, without attaching it to the group.
 */
package layout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.getItemView(@LayoutRes layoutResId: Int): View {
    return LayoutInflater.from(context).let {
        it.inflate(layoutResId, this, false)
    }
}
