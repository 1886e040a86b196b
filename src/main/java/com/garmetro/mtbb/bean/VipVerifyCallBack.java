/*
 * Callback that hands back the single yes-or-no result of a VIP check.
 */
package com.garmetro.mtbb.bean;

/**
 * @Description：Vip验证回调
 */
public interface VipVerifyCallBack {

    void vipVerify(boolean isVip);
}
