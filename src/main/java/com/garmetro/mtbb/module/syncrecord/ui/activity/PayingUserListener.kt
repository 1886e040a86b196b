/*
 * When the paying-user check reports true, refreshes the VIP product list; false leaves it alone.
 */
package com.garmetro.mtbb.module.syncrecord.ui.activity

import com.garmetro.mtbb.bean.PayingUserCallBack
import app.util.VipManager

class PayingUserListener : PayingUserCallBack {
    override fun isPayingUser(isPayUser: Boolean?) {
        if (isPayUser!!) VipManager.refreshVipProducts()
    }
}
