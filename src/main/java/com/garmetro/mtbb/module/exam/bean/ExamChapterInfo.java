/*
 * Carries one row of the chapter task list: its name, question id, answer status, a row type code
 * kept in count, pca, and a header id that marks a section or chapter module. setLocal returns
 * this, so it can be chained directly after construction.
 */
package com.garmetro.mtbb.module.exam.bean;

import androidx.annotation.Keep;

/**
 * 考试任务信息对象
 */
@Keep
public class ExamChapterInfo {
    private String chapterName;//名称
    private String baseId;//试题ID
    /**
     * Per the note, 0 means not done, 1 done, 2 right and 3 wrong. No check rejects any other
     * value.
     */
    private int status;//状态，0:未做；1:已做；2:答对；3:答错；
    private int count;//类型：0标题、1正常项、2全部展开
    private int pca;//数量
    private int headerId;//模块ID：0节模块  1章模块

    /**
     * Defaults to false. setLocal is the only setter that returns the object, for example new
     * ExamChapterInfo().setLocal(true).
     */
    private boolean isLocal = false;// 是否需要做本地处理

    public String getBaseId() {
        return baseId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getCount() {
        return count;
    }

    public int getHeaderId() {
        return headerId;
    }

    public int getPca() {
        return pca;
    }

    public int getStatus() {
        return status;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public ExamChapterInfo setLocal(boolean local) {
        isLocal = local;
        return this;
    }

    public void setPca(int pca) {
        this.pca = pca;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
