package com.garmetro.mtbb

import android.app.Application
import android.content.Context
import app.config.AppConfig2
import bootstrap.AppSetup
import remind.RemindHelper

/**
 * The application: set as the static instance before anything else, then the start-up that
 * needs no consent (paths, networking, the bundled databases), the saved city, car type and
 * subject, and the daily study reminder.
 * The SDKs start in WelcomeActivity once the user has agreed to the privacy terms.
 */
class GarmetroApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
        HookPackageManager.hookPackageManager()
        AppSetup(this).appStart()
        AppConfig2.restore(this)
        RemindHelper.rescheduleRemind(this)
    }

    companion object {
        private lateinit var app: GarmetroApplication

        @JvmStatic
        fun getInstance(): GarmetroApplication = app

        @JvmStatic
        fun instance(): GarmetroApplication = app

        val instance: GarmetroApplication
            @JvmName("instanceProperty") get() = app

        @JvmStatic
        fun getAppContext(): Context = app
    }
}
