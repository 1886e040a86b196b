/*
 * Serializable record of one exam sitting. It holds the drive type, question bank and paper ids,
 * the correct and user answer strings, the current score, pass and full marks, a status, start and
 * end times, a tag and a server timestamp. Start and end times are kept both as Date objects and
 * as "yyyy-MM-dd HH:mm:ss" strings. Only the two long constructors fill the strings from the
 * dates. setBeginDT and setEndDT leave the string copies unchanged, so callers must set both forms
 * themselves.
 */
package com.garmetro.mtbb.module.exampage.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Date;

import app.util.DateUtils;

@Keep
public class Examination implements Serializable {

    /**
     * A primitive long, so the Long-taking constructors unbox their argument and throw
     * NullPointerException if it is null.
     */
    private long id;//id

    private String DriveType;// 驾照类型 摩托车 还是 汽车
    private String TikuID;//题库id
    private String ExamID;//试卷id
    private String SortID;
    private int SQH;//试卷编号
    private String Mode;
    private String ExamDa;//答案
    private String UserDa;//用户答案
    /**
     * Defaults to 0 and is set only by its setter or the fourteen-argument constructor.
     */
    private int Status;
    private int ExamPoint;//当前分值
    private Date BeginDT;//开始时间
    private Date EndDT;//结束时间
    /**
     * No constructor sets PassPoint or FullPoint, so they stay 0 until their setters are called.
     */
    private int PassPoint;//及格分
    private int FullPoint;//满分分值
    /**
     * Pca and Mode are likewise set only through their setters.
     */
    private String Pca;

    // 格式 yyyy-MM-dd HH:mm:ss
    private String beginDtValue;
    private String endDtValue;

    private String tag; //标签
    /**
     * 服务器时间
     */
    private Date ServerTime;

    /**
     * All numbers start at 0 and all references at null; the date strings stay null until set.
     */
    public Examination() {
    }

    public Date getBeginDT() {
        return BeginDT;
    }

    public String getBeginDtValue() {
        return beginDtValue;
    }

    public String getDriveType() {
        return DriveType;
    }

    public Date getEndDT() {
        return EndDT;
    }

    public String getEndDtValue() {
        return endDtValue;
    }

    public String getExamDa() {
        return ExamDa;
    }

    public String getExamID() {
        return ExamID;
    }

    public int getExamPoint() {
        return ExamPoint;
    }

    public int getFullPoint() {
        return FullPoint;
    }

    public long getId() {
        return this.id;
    }

    public String getMode() {
        return Mode;
    }

    public int getPassPoint() {
        return PassPoint;
    }

    public String getPca() {
        return Pca;
    }

    public int getSQH() {
        return SQH;
    }

    public Date getServerTime() {
        return ServerTime;
    }

    public String getSortID() {
        return SortID;
    }

    public int getStatus() {
        return Status;
    }

    public String getTag() {
        return tag;
    }

    public String getTikuID() {
        return TikuID;
    }

    public String getUserDa() {
        return UserDa;
    }

    public void setBeginDT(Date BeginDT) {
        this.BeginDT = BeginDT;
    }

    public void setBeginDtValue(String beginDtValue) {
        this.beginDtValue = beginDtValue;
    }

    public void setDriveType(String DriveType) {
        this.DriveType = DriveType;
    }

    public void setEndDT(Date EndDT) {
        this.EndDT = EndDT;
    }

    public void setEndDtValue(String endDtValue) {
        this.endDtValue = endDtValue;
    }

    public void setExamDa(String ExamDa) {
        this.ExamDa = ExamDa;
    }

    public void setExamID(String ExamID) {
        this.ExamID = ExamID;
    }

    public void setExamPoint(int ExamPoint) {
        this.ExamPoint = ExamPoint;
    }

    public void setFullPoint(int FullPoint) {
        this.FullPoint = FullPoint;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMode(String Mode) {
        this.Mode = Mode;
    }

    public void setPassPoint(int PassPoint) {
        this.PassPoint = PassPoint;
    }

    public void setPca(String Pca) {
        this.Pca = Pca;
    }

    public void setSQH(int SQH) {
        this.SQH = SQH;
    }

    public void setServerTime(Date ServerTime) {
        this.ServerTime = ServerTime;
    }

    public void setSortID(String SortID) {
        this.SortID = SortID;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTikuID(String TikuID) {
        this.TikuID = TikuID;
    }

    public void setUserDa(String UserDa) {
        this.UserDa = UserDa;
    }

    public Examination(Long id) {
        this.id = id;
    }

    /**
     * SQH and ExamPoint arrive as Integer and are unboxed into int fields, so passing null throws
     * NullPointerException. PassPoint, FullPoint, Mode, Pca, tag, Status and ServerTime stay at
     * their defaults.
     */
    public Examination(Long id, Integer SQH, String DriveType, String TikuID, Integer ExamPoint, String ExamID, String SortID, String ExamDa, String UserDa, Date BeginDT, Date EndDT) {
        this.id = id;
        this.SQH = SQH;
        this.DriveType = DriveType;
        this.TikuID = TikuID;
        this.ExamPoint = ExamPoint;
        this.ExamID = ExamID;
        this.SortID = SortID;
        this.ExamDa = ExamDa;
        this.UserDa = UserDa;
        this.BeginDT = BeginDT;
        this.EndDT = EndDT;
        // The strings are derived once, here, from the dates just assigned.
        this.beginDtValue = DateUtils.formatDate(BeginDT, "yyyy-MM-dd HH:mm:ss");
        this.endDtValue = DateUtils.formatDate(EndDT, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Same as the eleven-argument form, but it also sets tag, Status and ServerTime. PassPoint,
     * FullPoint, Mode and Pca still keep their defaults.
     */
    public Examination(Long id, Integer SQH, String DriveType, String TikuID, Integer ExamPoint, String ExamID, String SortID, String ExamDa, String UserDa, Date BeginDT, Date EndDT, String tag, Date ServerTime,
            int Status) {
        this.id = id;
        this.SQH = SQH;
        this.DriveType = DriveType;
        this.TikuID = TikuID;
        this.ExamPoint = ExamPoint;
        this.ExamID = ExamID;
        this.SortID = SortID;
        this.ExamDa = ExamDa;
        this.UserDa = UserDa;
        this.BeginDT = BeginDT;
        this.EndDT = EndDT;
        this.tag = tag;
        this.Status = Status;
        this.ServerTime = ServerTime;
        this.beginDtValue = DateUtils.formatDate(BeginDT, "yyyy-MM-dd HH:mm:ss");
        this.endDtValue = DateUtils.formatDate(EndDT, "yyyy-MM-dd HH:mm:ss");
    }
}
