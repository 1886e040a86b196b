package com.garmetro.mtbb

import android.app.Activity
import android.os.Bundle
import push.PushHandler

/**
 * Opened by a tapped push notification (from the JPush receiver, or by a vendor channel with the
 * message as intent data): hands the message to PushHandler, which opens its link or stores it,
 * then closes.
 */
class PushActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PushHandler.handleNotification(this, intent)
        finish()
    }
}
