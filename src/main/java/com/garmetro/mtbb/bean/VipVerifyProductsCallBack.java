/*
 * Callback that hands over one VipProductInfoBean from a product lookup.
 */
package com.garmetro.mtbb.bean;

/**
 * @Description：Vip产品列表回调
 */
public interface VipVerifyProductsCallBack {

    void vipVerifyProduct(VipProductInfoBean infoBean);
}
