/*
 * Single shared dismiss listener instance whose callback does nothing at all.
 */
package com.garmetro.mtbb.module.exam

import dialog.BaseDialog

object DismissNoOpListenerThree : BaseDialog.OnDismissListener {
    override fun dismiss() {}
}
