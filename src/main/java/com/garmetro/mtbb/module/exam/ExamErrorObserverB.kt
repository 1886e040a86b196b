package com.garmetro.mtbb.module.exam

import api.ApiDisposable
import app.http.CommonObserver

/**
 * Both callbacks are empty, so success and failure results are dropped.
 */
class ExamErrorObserverB: CommonObserver()  {

    override fun onSuccess(respose: ApiDisposable) {
    }

    override fun onFailure(throwable: Throwable) {
    }

}
