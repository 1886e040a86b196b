/*
 * Subclasses the JPush common service without adding any behaviour of its own.
 */
package com.garmetro.mtbb.push.jpush

import cn.jpush.android.service.JCommonService

class CustomJCommonService: JCommonService()
