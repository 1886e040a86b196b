/*
 * Response observer that ignores both the successful JsonObject and any failure throwable.
 */
package com.garmetro.mtbb.module.exam

import com.google.gson.JsonObject
import app.http.CommonObserver

class ExamErrorObserverD: CommonObserver()  {

    override fun onSuccess(respose: JsonObject) {
    }

    override fun onFailure(throwable: Throwable) {
    }

}
