package com.garmetro.mtbb.bean;

import androidx.annotation.Keep;

/**
 * Every field is boxed and may be null. Unboxing getTaxi, getType or getUserSQH into an int throws
 * when the value is null.
 */
@Keep
public class ExamAnalysis {

    private Long id;
    private String baseId;
    private String content;
    private Integer userSQH;
    private String userNick;
    private String userPhoto;
    private Integer taxi;
    private Integer type;

    public ExamAnalysis() {
    }

    /**
     * Sets only the id; all other fields stay null.
     */
    public ExamAnalysis(Long id) {
        this.id = id;
    }

    public ExamAnalysis(Long id, String baseId, String content, Integer userSQH, String userNick, String userPhoto, Integer taxi, Integer type) {
        this.id = id;
        this.baseId = baseId;
        this.content = content;
        this.userSQH = userSQH;
        this.userNick = userNick;
        this.userPhoto = userPhoto;
        this.taxi = taxi;
        this.type = type;
    }

    public String getBaseId() {
        return baseId;
    }

    public String getContent() {
        return content;
    }

    public Long getId() {
        return id;
    }

    public Integer getTaxi() {
        return taxi;
    }

    public Integer getType() {
        return type;
    }

    public String getUserNick() {
        return userNick;
    }

    /**
     * Does not return the stored field: the value passes through UserInfoDefault.getPhoto with
     * 120. So setUserPhoto followed by getUserPhoto is not a round trip.
     */
    public String getUserPhoto() {
        return UserInfoDefault.getPhoto(userPhoto, 120);
    }

    public Integer getUserSQH() {
        return userSQH;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTaxi(Integer taxi) {
        this.taxi = taxi;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public void setUserSQH(Integer userSQH) {
        this.userSQH = userSQH;
    }
}
