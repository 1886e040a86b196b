/*
 * Result of one module's permission check, built from public mutable fields and three ready-made
 * user messages: VIP required, plan needs upgrading, and car model unsupported. A fresh instance
 * denies use. allowUse, overLimit and upgradePackage start false, cx_allow starts true, and the
 * reason defaults to the VIP-required message.
 */
package com.garmetro.mtbb.bean;

import androidx.annotation.Keep;

@Keep
public class YBVIPMoudleAuthModel {
    public static final String VIP_MODULE_RESUME_1 = "该功能只对VIP用户开放，请先开通VIP。";
    public static final String VIP_MODULE_RESUME_2 = "当前套餐不支持，请升级套餐。";
    public static final String VIP_MODULE_RESUME_3 = "当前车型不支持该功能。";

    public String moduleName;
    /**
     * @Des 是否无条件
     **/
    public boolean productPower;
    public String support_cx;//VIP 专享 权益车型
    public String support_km;
    /**
     * @Des 是否VIP车型
     **/
    public boolean cx_allow = true;
    /**
     * @Des 是否套餐符合
     **/
    public boolean upgradePackage = false;
    /**
     * @Des 是否超限
     **/
    public boolean overLimit = false;
    /**
     * @Des 是否可使用
     **/
    public boolean allowUse = false;
    /**
     * @Des 不可使用原因
     **/
    public String notAllowUseResume = VIP_MODULE_RESUME_1;

}
