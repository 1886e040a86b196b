/*
 * Shows the share dialog held in the shared reference when run; if the reference is still empty,
 * it does nothing.
 */
package com.garmetro.mtbb.module.exam

import com.garmetro.ybshare.dialog.YBShareDialog
import kotlin.jvm.internal.Ref

class ShowDialogRunnable(
    private val ref: Ref.ObjectRef<YBShareDialog?>
) : Runnable {
    override fun run() {
        if (ref.element != null) {
            (ref.element as YBShareDialog).show()
        }
    }
}
