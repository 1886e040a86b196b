package com.garmetro.mtbb.module.exam.bean;

/**
 * 结果页条目：type 为点击时回传的类型（1 错题回顾，2 查看试卷/继续练习，3 未答题目）
 */
public class ExamResultItemBean {
    public int type;
    public String title = "";
    public String subtitle = "";

    public ExamResultItemBean(int type, String title, String subtitle) {
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
    }
}
