/*
 * Callback that delivers the per-module permission result as a YBVIPMoudleAuthModel.
 */
package com.garmetro.mtbb.bean;

/**
 * @Description：模块权限回调
 */
public interface VipVerifyModuleCallBack {

    void vipVerifyModule(YBVIPMoudleAuthModel authModel);
}
