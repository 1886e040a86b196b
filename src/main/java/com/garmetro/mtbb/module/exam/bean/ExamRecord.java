/*
 * Holds one question's answer record: base id and answer, user answer, attempt and right counts,
 * total time, upload number, server time, id, right-answer streak, licence type, bank id and
 * category. The fields are public and every setter returns this, so a record can be built by
 * chaining, as in new ExamRecord().setBaseID(id).setEC(1).setRC(0). No getter or setter checks its
 * value.
 */
package com.garmetro.mtbb.module.exam.bean;

import androidx.annotation.Keep;

import java.util.Date;

/**
 * 考试记录对象
 */
@Keep
public class ExamRecord {
    public String BaseID;//题目在《基础题库》中的题号
    public String BaseDa;//试题在基础当中的答案
    public String UserDa;//用户的答案
    /**
     * These primitive counters start at 0, so a new record has no attempts and no right answers.
     */
    public int EC;//答题次数
    public int RC;//答对次数
    /**
     * Measured in seconds, per the note. It is a long, unlike the int timing fields in ExamData.
     */
    public long TotalTime;//答题总用时(秒)
    public int SQH;//上传标识号
    public Date ServerTime;//服务器时间
    public int id;//id
    public int RCC;//连续答对次数
    public String DriveType;//驾照类型代号(小车1、大车2、摩托车3)
    public String TikuID;//数据库ID(驾照类型代号+车型代号+科目代号+考试类型代号)
    /**
     * An int, so 0 here means all questions and there is no unset state. In ExamCollect and
     * ExamWrong, SortID is boxed and can be null.
     */
    public int SortID;//用户划分的所属类别(专项代号)0表示全部试题

    public String getBaseDa() {
        return BaseDa;
    }

    public String getBaseID() {
        return BaseID;
    }

    public String getDriveType() {
        return DriveType;
    }

    public int getEC() {
        return EC;
    }

    public int getId() {
        return id;
    }

    public int getRC() {
        return RC;
    }

    public int getRCC() {
        return RCC;
    }

    public int getSQH() {
        return SQH;
    }

    public Date getServerTime() {
        return ServerTime;
    }

    public int getSortID() {
        return SortID;
    }

    public String getTikuID() {
        return TikuID;
    }

    public long getTotalTime() {
        return TotalTime;
    }

    public String getUserDa() {
        return UserDa;
    }

    /**
     * Each setter assigns and returns this. Because the fields are public, callers can also write
     * them directly without going through the setters.
     */
    public ExamRecord setBaseDa(String baseDa) {
        BaseDa = baseDa;
        return this;
    }

    public ExamRecord setBaseID(String baseID) {
        BaseID = baseID;
        return this;
    }

    public ExamRecord setDriveType(String driveType) {
        DriveType = driveType;
        return this;
    }

    public ExamRecord setEC(int EC) {
        this.EC = EC;
        return this;
    }

    public ExamRecord setId(int id) {
        this.id = id;
        return this;
    }

    public ExamRecord setRC(int RC) {
        this.RC = RC;
        return this;
    }

    public ExamRecord setRCC(int RCC) {
        this.RCC = RCC;
        return this;
    }

    public ExamRecord setSQH(int SQH) {
        this.SQH = SQH;
        return this;
    }

    public ExamRecord setServerTime(Date serverTime) {
        ServerTime = serverTime;
        return this;
    }

    public ExamRecord setSortID(int sortID) {
        SortID = sortID;
        return this;
    }

    public ExamRecord setTikuID(String tikuID) {
        TikuID = tikuID;
        return this;
    }

    public ExamRecord setTotalTime(long totalTime) {
        TotalTime = totalTime;
        return this;
    }

    public ExamRecord setUserDa(String userDa) {
        UserDa = userDa;
        return this;
    }

}
