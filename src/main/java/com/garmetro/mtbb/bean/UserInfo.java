/*
 * Holds one user's profile as forty strings and one int, with a getter and setter for each, plus
 * the MAN and WOMAN string constants. Twenty-four of the strings start as "" or "0" and the other
 * sixteen start as null, so callers must not assume that every getter returns a non-null value.
 * UserInfoDefault stores whole objects of this class under its user_info key and reads them back
 * as this class. Renaming, removing or retyping a field can therefore change how profiles that are
 * already saved get read.
 */
package com.garmetro.mtbb.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class UserInfo implements Serializable {

    /**
     * Sex starts as "", which matches neither constant, so a new profile has no Sex value equal to
     * MAN or WOMAN.
     */
    public static final String MAN = "男";
    public static final String WOMAN = "女";

    /**
     * SQH starts as "0", the value UserInfoDefault treats as logged out, so the blank profile it
     * returns while logged out carries that id.
     */
    private String SQH = "0";
    private String UserName = "";
    private String NickName = "";
    private String RealName = "";
    private String Photo = "";
    private String Sex = "";
    private String BirthDay = "";
    private String MobileTel = "";
    private String Email = "";
    private String QQ = "";
    private String SQHKEY = "";
    /**
     * SQHTOKEN is one of the sixteen string fields with no initializer, so it is null on a new
     * object, unlike the "" defaults around it.
     */
    private String SQHTOKEN ;
    private String UserNameKEY = "";
    /**
     * UserNameCP, EmailKEY and MobileTelKEY start null, while UserNameKEY above starts as "", so
     * null checks differ between these similar fields.
     */
    private String UserNameCP;
    private String EmailKEY;
    private String MobileTelKEY;
    /**
     * CreateDT, LastLoginDT and EditionDT are kept as plain text; no date parsing happens here.
     */
    private String CreateDT;
    private String EditionDT = "";
    private String LastLoginDT;
    private String LastLoginIP;
    /**
     * Tel and the three ID fields start null, unlike MobileTel, which starts as "".
     */
    private String Tel;
    private String IDType;
    private String IDCard;
    private String IDVerify;
    private String DriveType;
    private String JXCode = "";
    private String JXName = "";
    private String Address;
    private String PCA = "";
    private String PCAURL = "";
    private String PCAName = "";
    private String UserCode;
    private String EmailVerifyCode;
    private String MobileTelVerifyCode;
    private String StudyStep = "";
    /**
     * IntegralLevel starts at -1, not 0, so a profile whose level was never set can be told apart
     * from level 0.
     */
    private int IntegralLevel = -1;
    /**
     * IntegralAmount and IntegralSum are strings, so any arithmetic needs parsing first, and "" is
     * their starting value.
     */
    private String IntegralAmount = "";
    private String IntegralSum = "";
    private String DataFrom = "";
    private String VipClassExpire = "";
    /**
     * userAppLinks starts as "" and, unlike every other field, has a name beginning in lowercase.
     */
    private String userAppLinks = "";

    public String getAddress() {
        return this.Address;
    }

    public String getBirthDay() {
        return this.BirthDay;
    }

    public String getCreateDT() {
        return this.CreateDT;
    }

    public String getDataFrom() {
        return this.DataFrom;
    }

    public String getDriveType() {
        return this.DriveType;
    }

    public String getEditionDT() {
        return this.EditionDT;
    }

    public String getEmail() {
        return this.Email;
    }

    public String getEmailKEY() {
        return this.EmailKEY;
    }

    public String getEmailVerifyCode() {
        return this.EmailVerifyCode;
    }

    public String getIDCard() {
        return this.IDCard;
    }

    public String getIDType() {
        return this.IDType;
    }

    public String getIDVerify() {
        return this.IDVerify;
    }

    public String getIntegralAmount() {
        return this.IntegralAmount;
    }

    /**
     * Returns -1 for a profile whose level was never set.
     */
    public int getIntegralLevel() {
        return this.IntegralLevel;
    }

    public String getIntegralSum() {
        return this.IntegralSum;
    }

    public String getJXCode() {
        return this.JXCode;
    }

    public String getJXName() {
        return this.JXName;
    }

    public String getLastLoginDT() {
        return this.LastLoginDT;
    }

    public String getLastLoginIP() {
        return this.LastLoginIP;
    }

    public String getMobileTel() {
        return this.MobileTel;
    }

    public String getMobileTelKEY() {
        return this.MobileTelKEY;
    }

    public String getMobileTelVerifyCode() {
        return this.MobileTelVerifyCode;
    }

    public String getNickName() {
        return this.NickName;
    }

    public String getPCA() {
        return this.PCA;
    }

    public String getPCAName() {
        return this.PCAName;
    }

    public String getPCAURL() {
        return this.PCAURL;
    }

    public String getPhoto() {
        return this.Photo;
    }

    public String getQQ() {
        return this.QQ;
    }

    public String getRealName() {
        return this.RealName;
    }

    /**
     * Returns the id held in this object, which can differ from the current_user value that
     * UserInfoDefault.getSQH reads.
     */
    public String getSQH() {
        return this.SQH;
    }

    public String getSQHKEY() {
        return this.SQHKEY;
    }

    /**
     * Returns null until a token is set, since SQHTOKEN has no default.
     */
    public String getSQHTOKEN() {
        return this.SQHTOKEN;
    }

    public String getSex() {
        return this.Sex;
    }

    public String getStudyStep() {
        return this.StudyStep;
    }

    public String getTel() {
        return this.Tel;
    }

    public String getUserAppLinks() {
        return userAppLinks;
    }

    public String getUserCode() {
        return this.UserCode;
    }

    public String getUserName() {
        return this.UserName;
    }

    public String getUserNameCP() {
        return this.UserNameCP;
    }

    public String getUserNameKEY() {
        return this.UserNameKEY;
    }

    public String getVipClassExpire() {
        return this.VipClassExpire;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    /**
     * Like every setter here, this stores the argument as given, so passing null replaces the ""
     * default with null.
     */
    public void setBirthDay(String birthDay) {
        this.BirthDay = birthDay;
    }

    public void setCreateDT(String createDT) {
        this.CreateDT = createDT;
    }

    public void setDataFrom(String dataFrom) {
        this.DataFrom = dataFrom;
    }

    public void setDriveType(String driveType) {
        this.DriveType = driveType;
    }

    public void setEditionDT(String editionDT) {
        this.EditionDT = editionDT;
    }

    public void setEmail(String email) {
        this.Email = email;
    }

    public void setEmailKEY(String emailKEY) {
        this.EmailKEY = emailKEY;
    }

    public void setEmailVerifyCode(String emailVerifyCode) {
        this.EmailVerifyCode = emailVerifyCode;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public void setIDType(String IDType) {
        this.IDType = IDType;
    }

    public void setIDVerify(String IDVerify) {
        this.IDVerify = IDVerify;
    }

    public void setIntegralAmount(String integralAmount) {
        this.IntegralAmount = integralAmount;
    }

    /**
     * Accepts any int; setting -1 restores the starting value.
     */
    public void setIntegralLevel(int integralLevel) {
        this.IntegralLevel = integralLevel;
    }

    public void setIntegralSum(String integralSum) {
        this.IntegralSum = integralSum;
    }

    public void setJXCode(String JXCode) {
        this.JXCode = JXCode;
    }

    public void setJXName(String JXName) {
        this.JXName = JXName;
    }

    public void setLastLoginDT(String lastLoginDT) {
        this.LastLoginDT = lastLoginDT;
    }

    public void setLastLoginIP(String lastLoginIP) {
        this.LastLoginIP = lastLoginIP;
    }

    public void setMobileTel(String mobileTel) {
        this.MobileTel = mobileTel;
    }

    public void setMobileTelKEY(String mobileTelKEY) {
        this.MobileTelKEY = mobileTelKEY;
    }

    public void setMobileTelVerifyCode(String mobileTelVerifyCode) {
        this.MobileTelVerifyCode = mobileTelVerifyCode;
    }

    public void setNickName(String nickName) {
        this.NickName = nickName;
    }

    public void setPCA(String PCA) {
        this.PCA = PCA;
    }

    public void setPCAName(String PCAName) {
        this.PCAName = PCAName;
    }

    public void setPCAURL(String PCAURL) {
        this.PCAURL = PCAURL;
    }

    public void setPhoto(String photo) {
        this.Photo = photo;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public void setRealName(String realName) {
        this.RealName = realName;
    }

    /**
     * Setting "0" here does not log anyone out, because UserInfoDefault.isLoginFlg reads the
     * stored current_user value, not this field.
     */
    public void setSQH(String SQH) {
        this.SQH = SQH;
    }

    public void setSQHKEY(String SQHKEY) {
        this.SQHKEY = SQHKEY;
    }

    public void setSQHTOKEN(String SQHTOKEN) {
        this.SQHTOKEN = SQHTOKEN;
    }

    public void setSex(String sex) {
        this.Sex = sex;
    }

    public void setStudyStep(String studyStep) {
        this.StudyStep = studyStep;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    /**
     * Stores the string as given, with no check on its format.
     */
    public void setUserAppLinks(String userAppLinks) {
        this.userAppLinks = userAppLinks;
    }

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public void setUserNameCP(String UserNameCP) {
        this.UserNameCP = UserNameCP;
    }

    public void setUserNameKEY(String UserNameKEY) {
        this.UserNameKEY = UserNameKEY;
    }

    /**
     * VipClassExpire is kept as text with no date check, so comparing expiry needs parsing first.
     */
    public void setVipClassExpire(String VipClassExpire) {
        this.VipClassExpire = VipClassExpire;
    }
}
