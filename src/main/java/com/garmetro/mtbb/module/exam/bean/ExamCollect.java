/*
 * Holds one favourites record: a Long key, upload number, licence type code, question bank id,
 * category id, base question id, date, status and server time. Every field is an object type, so
 * each can be null until it is set. The no-argument, id-only and all-field constructors let
 * callers fill the record in part or in whole. The getters and setters pass values straight
 * through without checks.
 */
package com.garmetro.mtbb.module.exam.bean;

import androidx.annotation.Keep;

import java.util.Date;

/**
 * 考试收藏夹对象
 */
@Keep
public class ExamCollect {
    /**
     * Boxed, so it stays null until set by setId or a constructor.
     */
    private Long id;
    private Integer SQH;//上传标识号
    private String DriveType;//驾照类型代号(小车1、大车2、摩托车3)
    private String TikuID;//数据库ID(驾照类型代号+车型代号+科目代号+考试类型代号)
    /**
     * 0 means all questions, so a null SortID is an unset case distinct from 0.
     */
    private Integer SortID;//用户划分的所属类别(专项代号)0表示全部试题
    private String BaseID;//题目在基础题库中的题号
    private Date DT;//日期
    private Integer Status;//试题在当前用户数据库中的状态
    private Date ServerTime;//服务器时间

    public ExamCollect() {
    }

    public String getBaseID() {
        return BaseID;
    }

    public Date getDT() {
        return DT;
    }

    public String getDriveType() {
        return DriveType;
    }

    public Long getId() {
        return id;
    }

    public Integer getSQH() {
        return SQH;
    }

    public Date getServerTime() {
        return ServerTime;
    }

    public Integer getSortID() {
        return SortID;
    }

    public Integer getStatus() {
        return Status;
    }

    public String getTikuID() {
        return TikuID;
    }

    public void setBaseID(String baseID) {
        BaseID = baseID;
    }

    /**
     * Takes java.util.Date, the same type imported as Date above; the full name changes nothing.
     */
    public void setDT(java.util.Date DT) {
        this.DT = DT;
    }

    public void setDriveType(String driveType) {
        DriveType = driveType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSQH(Integer SQH) {
        this.SQH = SQH;
    }

    public void setServerTime(Date serverTime) {
        ServerTime = serverTime;
    }

    public void setSortID(Integer sortID) {
        SortID = sortID;
    }

    public void setStatus(Integer status) {
        Status = status;
    }

    public void setTikuID(String tikuID) {
        TikuID = tikuID;
    }


    public ExamCollect(Long id) {
        this.id = id;
    }

    /**
     * Assigns each argument to its field in declaration order. Null arguments are stored as given.
     */
    public ExamCollect(Long id, Integer SQH, String DriveType, String TikuID, Integer SortID, String BaseID, Date DT, Integer Status, Date ServerTime) {
        this.id = id;
        this.SQH = SQH;
        this.DriveType = DriveType;
        this.TikuID = TikuID;
        this.SortID = SortID;
        this.BaseID = BaseID;
        this.DT = DT;
        this.Status = Status;
        this.ServerTime = ServerTime;
    }

}
