/*
 * Guide dismiss callback that does nothing when the guide closes.
 */
package com.garmetro.mtbb.module.syncrecord.ui.activity

import guide.Guide

object DismissListener : Guide.OnDismissListener {
    override fun dismiss() {

    }
}
