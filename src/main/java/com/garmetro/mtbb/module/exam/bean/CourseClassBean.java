/*
 * Describes one class (小节) within a course step: its code, display name, question id string,
 * state, completion progress and question total. The state is compared against the two FLAG
 * constants, and canClassStart reports whether it equals FLAG_CLASS_CAN_START. The class is
 * Serializable, so it can be carried inside the serialized class list of a CourseStepBean.
 */
package com.garmetro.mtbb.module.exam.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class CourseClassBean implements Serializable {

    /**
     * mClassState is compared with these values. An unset int state is 0, which equals
     * FLAG_CLASS_NOT_START.
     */
    public final static int FLAG_CLASS_NOT_START = 0;//课程未开课,点击开课
    public final static int FLAG_CLASS_CAN_START = 1;//课程开课按钮可点击

    /**
     * - "class": [
     * - {
     * "code": "6_1",                          // 小节的code
     * "className": "1.踏板的使用",             // 小节的名称+顺序
     * "classState": 1,                        // 小节状态
     * "classProcess": 0,                      // 小节完成百分比
     * "baseIds": "1,4,5,6,7,4,7,6",           // 小节所用的题目id
     * "total": 400                            // 小节题目总数量，可能需要这个用来增加开课的动画效果(速度)
     * },
     */
    private String pca;
    private String code;
    private String mClassName;
    /**
     * Holds the comma-separated question ids as one raw string, as in the sample
     * "1,4,5,6,7,4,7,6". The string is not split or deduplicated here, so repeated ids stay.
     */
    private String baseIds;
    private int mClassState;//状态(是否开课)
    /**
     * Completion percentage, 0 to 100 per the sample. The setter does no range check.
     */
    private int mClassProcess;//课程完成进度
    private int mTotal;//数量

    /**
     * Returns true only when the state is exactly 1. A state of 0, or any other value, gives
     * false.
     */
    public boolean canClassStart() {
        return mClassState == FLAG_CLASS_CAN_START;
    }

    public String getBaseIds() {
        return baseIds;
    }

    public String getClassName() {
        return mClassName;
    }

    public int getClassProcess() {
        return mClassProcess;
    }

    public int getClassState() {
        return mClassState;
    }

    public String getCode() {
        return code;
    }

    public String getPca() {
        return pca;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setBaseIds(String baseIds) {
        this.baseIds = baseIds;
    }

    public void setClassName(String className) {
        this.mClassName = className;
    }

    public void setClassProcess(int classProcess) {
        this.mClassProcess = classProcess;
    }

    public void setClassState(int classState) {
        this.mClassState = classState;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPca(String pca) {
        this.pca = pca;
    }

    public void setTotal(int total) {
        this.mTotal = total;
    }
}
