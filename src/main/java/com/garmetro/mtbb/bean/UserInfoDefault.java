/*
 * Manages the current user's session and profile through static methods built around one cached
 * UserInfo. Login state comes from the current_user key in the app's key-value store, while the
 * profile lives in mUserInfo and is saved whole under user_info after each change. returnValues
 * gives an empty profile when logged out and otherwise gives the cache, loading it from the store
 * on first use; most getters go through it. logout clears both id keys, posts three EventBus
 * events and stores a logout time, and logoff first deletes that user's records and resets
 * last_user.
 */
package com.garmetro.mtbb.bean;

import android.content.Context;
import android.text.TextUtils;

import com.garmetro.mtbb.db.AppKv;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import event.LoginStateChangeEvent;
import event.LogoutEvent;
import events.VipUpdateEvent;
import app.config.AppConfig2;
import app.exam.db.ExamDatabase;
import app.util.HtmlUtils;

public class UserInfoDefault {

    /**
     * Shared cache of the profile. It survives logout, but the static getters ignore it while
     * logged out because returnValues checks login first.
     */
    private static com.garmetro.mtbb.bean.UserInfo mUserInfo;

    /**
     * Writes "0" to both the current_user and current_user_sqhkey keys, each expiring one hundred
     * years from now, before the three events are posted. It leaves mUserInfo as it is.
     */
    public static void clearUserSqhAndKey() {
        AppKv appKv = new AppKv();
        appKv.setAppKey("current_user");
        appKv.setAppVal("0");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, 100);
        appKv.setAppExp(cal.getTime());
        ExamDatabase.Companion.getInstance().saveAppKv(appKv);

        AppKv appKvSqh = new AppKv();
        appKvSqh.setAppKey("current_user_sqhkey");
        appKvSqh.setAppVal("0");
        appKvSqh.setAppExp(cal.getTime());
        ExamDatabase.Companion.getInstance().saveAppKv(appKvSqh);

        EventBus.getDefault().post(new LoginStateChangeEvent());
        EventBus.getDefault().post(new VipUpdateEvent());
        EventBus.getDefault().post(new LogoutEvent());
    }

    public static String getBirthDay() {
        return com.garmetro.mtbb.bean.UserInfoDefault.returnValues().getBirthDay();
    }

    public static String getEditionDT() {
        return com.garmetro.mtbb.bean.UserInfoDefault.returnValues().getEditionDT();
    }

    public static String getEmail() {
        return com.garmetro.mtbb.bean.UserInfoDefault.returnValues().getEmail();
    }

    public static String getIDCard() {
        return com.garmetro.mtbb.bean.UserInfoDefault.returnValues().getIDCard();
    }

    public static String getIDVerify() {
        return com.garmetro.mtbb.bean.UserInfoDefault.returnValues().getIDVerify();
    }

    public static String getIntegralAmount() {
        return com.garmetro.mtbb.bean.UserInfoDefault.returnValues().getIntegralAmount();
    }

    public static int getIntegralLevel() {
        return com.garmetro.mtbb.bean.UserInfoDefault.returnValues().getIntegralLevel();
    }

    /**
     * Reads last_user with null as the default; anything HtmlUtils.isBlank counts as blank falls
     * back to "0".
     */
    public static String getLastSQH() {
        String sqh = ExamDatabase.Companion.getInstance().getKvValue("last_user", null);
        if (!HtmlUtils.isBlank(sqh)) {
            return sqh;
        }else {
            return "0";
        }
    }

    public static String getMobileTel() {
        return com.garmetro.mtbb.bean.UserInfoDefault.returnValues().getMobileTel();
    }

    public static String getNickName() {
        return com.garmetro.mtbb.bean.UserInfoDefault.returnValues().getNickName();
    }

    public static String getPhoto() {
        return getPhoto(120);
    }

    public static String getQQ() {
        return com.garmetro.mtbb.bean.UserInfoDefault.returnValues().getQQ();
    }

    public static String getRealName() {
        return com.garmetro.mtbb.bean.UserInfoDefault.returnValues().getRealName();
    }

    /**
     * Login state comes from the current_user key, not from mUserInfo; a blank value is reported
     * as "0", which isLoginFlg reads as logged out.
     */
    public static String getSQH() {
        String sqh = ExamDatabase.Companion.getInstance().getKvValue("current_user", null);
        if (!HtmlUtils.isBlank(sqh)) {
            return sqh;
        }else {
            return "0";
        }
    }

    public static String getSQHKEY() {
        return com.garmetro.mtbb.bean.UserInfoDefault.returnValues().getSQHKEY();
    }

    public static String getSex() {
        return com.garmetro.mtbb.bean.UserInfoDefault.returnValues().getSex();
    }

    public static String getUserAppLinks() {
        return com.garmetro.mtbb.bean.UserInfoDefault.returnValues().getUserAppLinks();
    }

    /**
     * Returns the cache directly with no login check, so it can be null before init and can still
     * hold the previous user's profile after logout.
     */
    public static com.garmetro.mtbb.bean.UserInfo getUserInfo() {
        return mUserInfo;
    }

    public static String getUserName() {
        return com.garmetro.mtbb.bean.UserInfoDefault.returnValues().getUserName();
    }

    public static String getUserNameKEY() {
        return com.garmetro.mtbb.bean.UserInfoDefault.returnValues().getUserNameKEY();
    }

    public static String getVipClassExpire() {
        return com.garmetro.mtbb.bean.UserInfoDefault.returnValues().getVipClassExpire();
    }

    /**
     * Creates an empty profile only when none is cached, so calling it again keeps existing data;
     * it writes nothing to the store.
     */
    public static void init() {
        if (mUserInfo == null) {
            mUserInfo = new com.garmetro.mtbb.bean.UserInfo();
        }
    }

    public static boolean isLoginFlg() {
        return !"0".equals(getSQH());
    }

    // Two fixed accounts and the 100001..100999 range have MIS rights
    public static boolean isPowerOfMIS() {
        if (!isLoginFlg()) {
            return false;
        }
        String sqh = getSQH();
        if (!TextUtils.isEmpty(sqh) && !TextUtils.equals(sqh, "0")) {
            if (!"9999".equals(sqh) && !"1188618".equals(sqh)) {
                try {
                    // Example: "100500" parses and is in range, giving true; "100000" gives false;
                    // a non-numeric or out-of-int-range id makes parseInt throw, which is caught
                    // and gives false.
                    if (Integer.parseInt(sqh) >= 100001 && Integer.parseInt(sqh) <= 100999) {
                        return true;
                    }
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Reads the id before logout clears it. When logged out, nothing happens; otherwise that
     * user's records are deleted and last_user is set to "0" before logout runs.
     */
    public static void logoff(Context context) {
        String userSqh = UserInfoDefault.getSQH();
        if (!userSqh.equals("0")) {
            ExamDatabase.Companion.getInstance().deleteUserRecords(userSqh);
            ExamDatabase.Companion.getInstance().putAppKvString("last_user", "0");
            logout(context);
        }
    }

    /**
     * Unlike logoff, this runs with no login check. When already logged out it still resets state
     * and records a time under the key for id "0".
     */
    public static void logout(Context context) {
        String userSqh = UserInfoDefault.getSQH();
        UserInfoDefault.clearUserSqhAndKey();
        // isVip is reset only after clearUserSqhAndKey has posted its events.
        AppConfig2.isVip = false;
        // The key is built from the id read before the clear above.
        ExamDatabase.Companion.getInstance().putAppKvObject(userSqh + "_user_logout_time", System.currentTimeMillis());
        CrashReport.setUserId(null);
    }

    /**
     * Example: while logged out it returns a fresh UserInfo whose SQH is "0" and leaves the cache
     * alone. While logged in with an empty cache it loads user_info from the store, and if that
     * yields null it caches a new empty profile.
     */
    public static com.garmetro.mtbb.bean.UserInfo returnValues() {
        if (!isLoginFlg()) {
            return new com.garmetro.mtbb.bean.UserInfo();
        }
        if (mUserInfo == null) {
            mUserInfo = ExamDatabase.Companion.getInstance().getKvObject("user_info", null, com.garmetro.mtbb.bean.UserInfo.class);
        }
        if (mUserInfo == null) {
            mUserInfo = new com.garmetro.mtbb.bean.UserInfo();
        }
        return mUserInfo;
    }

    /**
     * Like most setters here, it calls through mUserInfo without a null check, so the cache must
     * already exist, and it then rewrites the whole stored object.
     */
    public static void setBirthDay(String birthDay) {
        mUserInfo.setBirthDay(birthDay);
        updateUserKvDao();
    }

    public static void setEditionDT(String editionDT) {
        mUserInfo.setEditionDT(editionDT);
        updateUserKvDao();
    }

    public static void setEmail(String email) {
        mUserInfo.setEmail(email);
        updateUserKvDao();
    }

    public static void setIntegralAmount(String integralAmount) {
        mUserInfo.setIntegralAmount(integralAmount);
        updateUserKvDao();
    }

    public static void setMobileTel(String mobileTel) {
        mUserInfo.setMobileTel(mobileTel);
        updateUserKvDao();
    }

    public static void setNickName(String nickName) {
        mUserInfo.setNickName(nickName);
        updateUserKvDao();
    }

    /**
     * The only setter that creates an empty profile when none is cached, so it can run before
     * init.
     */
    public static void setPCA(String PCA) {
        if (mUserInfo == null) {
            mUserInfo = new com.garmetro.mtbb.bean.UserInfo();
        }
        mUserInfo.setPCA(PCA);
        updateUserKvDao();
    }

    public static void setPhoto(String photo) {
        mUserInfo.setPhoto(photo);
        updateUserKvDao();
    }

    public static void setQQ(String QQ) {
        mUserInfo.setQQ(QQ);
        updateUserKvDao();
    }

    public static void setRealName(String realName) {
        mUserInfo.setRealName(realName);
        updateUserKvDao();
    }

    public static void setSQH(String SQH) {
        mUserInfo.setSQH(SQH);
        updateUserKvDao();
    }

    public static void setSQHKEY(String SQHKEY) {
        mUserInfo.setSQHKEY(SQHKEY);
        updateUserKvDao();
    }

    public static void setSex(String sex) {
        mUserInfo.setSex(sex);
        updateUserKvDao();
    }

    public static void setStudyStep(String studyStep) {
        mUserInfo.setStudyStep(studyStep);
        updateUserKvDao();
    }

    public static void setUserAppLinks(String userAppLinks) {
        mUserInfo.setUserAppLinks(userAppLinks);
        updateUserKvDao();
    }

    public static void setUserName(String UserName) {
        mUserInfo.setUserName(UserName);
        updateUserKvDao();
    }

    public static void setUserNameKEY(String UserNameKEY) {
        mUserInfo.setUserNameKEY(UserNameKEY);
        updateUserKvDao();
    }

    /**
     * Passing null clears the cache without touching the store, so the next returnValues call
     * while logged in reloads the last saved profile.
     */
    public static void setValues(com.garmetro.mtbb.bean.UserInfo userInfo) {
        mUserInfo = userInfo;
        if (null != mUserInfo) {
            updateUserKvDao();
        }
    }

    public static void setVipClassExpire(String vipClassExpire) {
        mUserInfo.setVipClassExpire(vipClassExpire);
        updateUserKvDao();
    }

    /**
     * Saves the whole cached object under user_info, so each single-field setter rewrites every
     * field.
     */
    private static void updateUserKvDao() {
        ExamDatabase.Companion.getInstance().putAppKvObject("user_info", mUserInfo);
    }

    /**
     * Reads the photo through returnValues, so a logged-out user gets the "" default back
     * unchanged.
     */
    public static String getPhoto(int size) {
        return getPhoto(com.garmetro.mtbb.bean.UserInfoDefault.returnValues().getPhoto(), size);
    }

    public static String getPhoto(String photo, int size) {
        // A size of 0 becomes 120; other values, negative ones included, are used as given.
        if (size == 0) {
            size = 120;
        }
        // A null or empty photo comes back as it is, as callers read it as no photo, and URLs
        // from other hosts pass through unchanged.
        if (TextUtils.isEmpty(photo)) {
            return photo;
        }
        if (!photo.contains("/avatar-one.example/photo/") && !photo.contains("/avatar-two.example/photo/")) {
            return photo;
        }
        // Example with size 120: an http address that contains one of the two photo path markers
        // and ends in /abc comes back as https ending in /abc/120. One ending in /60, /120 or /160
        // only gets the scheme change, and one ending in / gets 120 appended without another
        // slash.
        photo = photo.replace("http://", "https://");
        if (photo.endsWith("/60") || photo.endsWith("/120") || photo.endsWith("/160")) {
            return photo;
        }
        if (photo.endsWith("/")) {
            return photo + size;
        }
        return photo + "/" + size;
    }
}
