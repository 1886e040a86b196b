/*
 * Carries one third-party account's profile. AccountManagerActivity fills it from the QQ or WeChat
 * user-info response, then reads it field by field into the bind request. @Keep stops code
 * shrinking from removing or renaming its fields.
 */
package com.garmetro.mtbb.module.login.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 第三方登陆信息
 */
@Keep
public class LoginBean implements Serializable {
    /**
     * Tags for applink; AccountManagerActivity only acts on "qq" and "wx", checking them against
     * the user's bound links.
     */
    public static final String APP_LINK_QQ = "qq", APP_LINK_WEI_BO = "wb", APP_LINK_WE_CHAT = "wx", APP_LINK_HUAWEI = "huawei", APP_LINK_OPPO = "oppo", APP_LINK_XIAO_MI = "mi";

    /**
     * Same values as the matching EcodeConfig constants.
     */
    public static final int LOGIN_SUCCESS = 200;
    public static final int FIRST_OTHER_LOGIN_SUCCESS = 201;
    public static final int PHONE_VERIFY_SEND_SUCCESS = 202;

    /**
     * Holds one of the APP_LINK_* tags; submitBinding adds unionid only when this equals
     * APP_LINK_WE_CHAT.
     */
    private String applink;
    private String openId;
    private String nickName;
    /**
     * The QQ flow copies its gender string as given, while the WeChat flow maps sex 1 to 男 and any
     * other value to 女.
     */
    private String sex;
    private String photo;
    private String mobileTel;
    private String pkgname;
    /**
     * Only the WeChat flow sets it; for QQ it stays null.
     */
    private String unionid;
    /**
     * Neither bind flow sets it, so submitBinding passes it through HtmlUtils.toStringSafe.
     */
    private String pca;//地区


    public String getApplink() {
        return applink;
    }

    public void setApplink(String applink) {
        this.applink = applink;
    }

    public String getMobileTel() {
        return mobileTel;
    }

    public void setMobileTel(String mobileTel) {
        this.mobileTel = mobileTel;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPca() {
        return pca;
    }

    public void setPca(String pca) {
        this.pca = pca;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPkgname() {
        return pkgname;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

}
