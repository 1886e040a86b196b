/*
 * Describes one row of the special-training catalog list. The constructor sets the row kind in
 * type: per the note, 1 is a training paper, 2 special training, 3 a practice list and 4 a
 * completion report. Alongside display data such as title, subject, vehicle type, scores, image
 * resource, progress and count, it holds the row's exam list and two click listeners, so the
 * handlers travel with the data to whatever binds it. Unlike most beans here, it has no @Keep and
 * is not Serializable.
 */
package com.garmetro.mtbb.module.exam.bean;

import android.view.View;

import com.garmetro.mtbb.module.exampage.bean.Examination;

import java.util.List;

public class ExamSpecialTrainingCatalogBean {

    private String title;
    private String km;
    private String cx;
    /**
     * Full and pass scores are whole numbers. Nothing here checks that passScore is not above
     * fullScore.
     */
    private int fullScore;
    private int passScore;
    private int index;
    private List<Examination> examinationList;
    /**
     * Two separate handlers, returned by getOnClickListener and getOnBtnClickListener. Either is
     * null until set.
     */
    private View.OnClickListener onClickListener;
    private View.OnClickListener onBtnClickListener;

    private int imageRes;//应该换成url
    /**
     * Progress and count are Strings, not numbers, so no arithmetic is done on them here.
     */
    private String progress;
    /**
     * The question ids are held as one String.
     */
    private String baseIdList;

    private int type;//1 三个特训试卷   2专项训练   3专项练习列表  4    "report":[//完成报告 ReportBean
    private String count;

    /**
     * type is the only value set at construction. Every other field stays at its default, null or
     * 0, until its setter is called.
     */
    public ExamSpecialTrainingCatalogBean(int type) {
        this.type = type;
    }

    public String getBaseIdList() {
        return baseIdList;
    }

    public String getCount() {
        return count;
    }

    public String getCx() {
        return cx;
    }

    public List<Examination> getExaminationList() {
        return examinationList;
    }

    public int getFullScore() {
        return fullScore;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getIndex() {
        return index;
    }

    public String getKm() {
        return km;
    }

    public View.OnClickListener getOnBtnClickListener() {
        return onBtnClickListener;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public int getPassScore() {
        return passScore;
    }

    public String getProgress() {
        return progress;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setBaseIdList(String baseIdList) {
        this.baseIdList = baseIdList;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCx(String cx) {
        this.cx = cx;
    }

    public void setExaminationList(List<Examination> examinationList) {
        this.examinationList = examinationList;
    }

    public void setFullScore(int fullScore) {
        this.fullScore = fullScore;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public void setOnBtnClickListener(View.OnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setPassScore(int passScore) {
        this.passScore = passScore;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
