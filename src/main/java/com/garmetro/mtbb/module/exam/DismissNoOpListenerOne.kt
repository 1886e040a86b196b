/*
 * Dismiss listener whose callback does nothing when the dialog closes.
 */
package com.garmetro.mtbb.module.exam

import dialog.BaseDialog

class DismissNoOpListenerOne : BaseDialog.OnDismissListener {
    override fun dismiss() {}
}
