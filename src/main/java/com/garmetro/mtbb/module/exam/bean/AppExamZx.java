/*
 * Holds one special-topic (专项) entry: its table key, item count, parent licence type, topic id and
 * name, a UI selection flag, and a count of new or changed records. Each getter and setter reads
 * or writes one field directly, and no method checks or derives a value.
 */
package com.garmetro.mtbb.module.exam.bean;

import androidx.annotation.Keep;

/**
 * （专项）参数对象
 */
@Keep
public class AppExamZx {
    private int newCount = 0;//新的或修改了的记录数量
    private int id;//表主键ID

    private int count;//数量

    /**
     * Starts at 0 and stays there until setParentID is called.
     */
    private int ParentID = 0;//驾照类型
    private int SpeID;//专项ID
    private String SpeName;//专项名称
    /**
     * Starts false; only setSelected changes it.
     */
    private boolean isSelected = false;

    public int getCount() {
        return this.count;
    }

    public int getId() {
        return this.id;
    }

    public int getNewCount() {
        return newCount;
    }

    public int getParentID() {

        return ParentID;
    }

    public int getSpeID() {
        return SpeID;
    }

    public String getSpeName() {
        return SpeName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    public void setParentID(int parentID) {
        ParentID = parentID;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSpeID(int speID) {
        SpeID = speID;
    }

    public void setSpeName(String speName) {
        SpeName = speName;
    }
}
