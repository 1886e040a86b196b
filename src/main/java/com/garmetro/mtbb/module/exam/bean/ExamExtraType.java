/*
 * Lists four extra exam types, each with a Chinese display name that toString returns instead of
 * the constant name.
 */
package com.garmetro.mtbb.module.exam.bean;

import java.io.Serializable;

/**
 * ExamType，考试类型枚举值
 */
public enum ExamExtraType implements Serializable {
    EXAM_TYPE_KQMJ("考前密卷"),
    EXAM_TYPE_DAILY("每日一练"),
    EXAM_TYPE_KQCC("考前冲刺"),
    EXAM_TYPE_LNZT("历年真题");

    public final String name;

    ExamExtraType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
