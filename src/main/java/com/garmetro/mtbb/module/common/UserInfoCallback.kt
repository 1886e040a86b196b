/*
 * Handles the user-info reply: parses its data member into UserInfo, caches the whole response
 * under a key built from sqh, then updates UserInfoDefault.
 */
package com.garmetro.mtbb.module.common

import app.exam.db.ExamDatabase
import com.google.gson.JsonObject
import app.http.CommonObserver
import util.JsonUtils
import com.garmetro.mtbb.bean.UserInfo
import com.garmetro.mtbb.bean.UserInfoDefault

/**
 *  用户信息接口
 */
class UserInfoCallback : CommonObserver() {
    override fun onSuccess(response: JsonObject) {
        try {
            // Any parse or storage exception is swallowed, and onFailure ignores errors.
            val userInfo = JsonUtils.fromJson(response.get("data").toString(), UserInfo::class.java)
            userInfo?.run {
                ExamDatabase.getInstance().putAppKvObject("user_jsonInfo_sqh_" + userInfo.sqh, response)
                UserInfoDefault.setValues(this)
            }
        } catch (e: Exception) {
        }
    }

    override fun onFailure(e: Throwable) {
    }
}
