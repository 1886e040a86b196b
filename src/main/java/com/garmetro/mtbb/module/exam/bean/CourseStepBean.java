/*
 * Describes one step of a course: step label, title, subtitle, score point, image, a state flag,
 * its list of classes, and step-level ids, progress and total. Gson's @SerializedName maps the
 * JSON key "class" onto mClassList, because class cannot be a Java field name. isCourseCanStart
 * compares the state with FLAG_COURSE_CAN_START. isExpand holds a UI flag that only setExpand
 * changes.
 */
package com.garmetro.mtbb.module.exam.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

@Keep
public class CourseStepBean implements Serializable {

    /**
     * An unset mCourseState is 0, which equals FLAG_COURSE_NOT_START, so a new step cannot start
     * until its state is set to 1.
     */
    public final static int FLAG_COURSE_NOT_START = 0;//课程未开课,点击开课
    public final static int FLAG_COURSE_CAN_START = 1;//课程开课按钮可点击

    /**
     * {
     * "step": "1",
     * "title": "第一步熟悉加减档汽车控制装置",
     * "class": [{
     * "code": "1_1",                          // 第一个小节的code
     * "className": "1.认识教练车",             // 第一个小节的名称+顺序
     * "classState": 1,                        // 第一个小节状态
     * "classProcess": 100,                    // 第一个小节完成百分比
     * "baseIds": "1,4,5,6,7,4,7,6",           // 第一个小节所用的题目id
     * "total": 400                            // 第一个小节题目总数量，可能需要这个用来增加开课的动画效果(速度)
     * }
     */

    private String step;
    private String title;
    private String subtitle;
    private float point;
    private String img;

    private int mCourseState;

    @SerializedName("class")
    private ArrayList<CourseClassBean> mClassList;

    /**
     * Step-level question ids, stored apart from each class's baseIds. Nothing in this class
     * combines the two.
     */
    private String mStepBaseIds;
    private int mProgress;
    private int mTotal;
    /**
     * Defaults to false, so a newly built step is not expanded.
     */
    private boolean isExpand;

    /**
     * Returns the stored list itself, so changes the caller makes show up in this bean. It is null
     * when the JSON had no "class" key.
     */
    public ArrayList<CourseClassBean> getClassList() {
        return mClassList;
    }

    public int getCourseState() {
        return mCourseState;
    }

    public String getImg() {
        return img;
    }

    public float getPoint() {
        return point;
    }

    public int getProgress() {
        return mProgress;
    }

    public String getStep() {
        return step;
    }

    public String getStepBaseIds() {
        return mStepBaseIds;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return mTotal;
    }

    /**
     * Returns true only when the state equals 1. The default state 0 gives false.
     */
    public boolean isCourseCanStart() {
        return mCourseState == FLAG_COURSE_CAN_START;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setClassList(ArrayList<CourseClassBean> classList) {
        this.mClassList = classList;
    }

    public void setCourseState(int courseState) {
        this.mCourseState = courseState;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setPoint(float point) {
        this.point = point;
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setStepBaseIds(String stepBaseIds) {
        this.mStepBaseIds = stepBaseIds;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.mTotal = total;
    }
}
