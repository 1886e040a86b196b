/*
 * Enumerates the exam types used across the app, each with a Chinese display name that toString
 * returns. The first group carries the FlagID notes, while the second group only separates logic.
 */
package com.garmetro.mtbb.module.exam.bean;

import java.io.Serializable;

/**
 * ExamType，考试类型枚举值(用于全局)
 */
public enum ExamType implements Serializable {
    /** 以下id对应老版本查询starttask参数的考试类型 **/
    EXAM_TYPE_SXLX("顺序练习"), // 顺序练习FlagID:1
    EXAM_TYPE_SJLX("随机练习"), // 随机练习FlagID:2
    EXAM_TYPE_MNKS("模拟考试"), // 模拟考试FlagID:3
    EXAM_TYPE_SCJ("收藏夹"),//收藏夹FlagID:4
    EXAM_TYPE_CTJ("错题集"), // 本地错题集FlagID:5
    EXAM_TYPE_WZT("未做题"),//未做题FlagID:16
    EXAM_TYPE_YZT("已做题"),//已做题FlagID:15
    EXAM_TYPE_CTHG("错题回顾"),//错题回顾FlagID:6(仅在此处使用，启动还是使用错题集类型)
    EXAM_TYPE_REVIEW("本次答题"),//本次做题FlagID:7(仅在此处使用，启动使用未做测类型)
    EXAM_TYPE_ZJLX("章节练习"), //章节练习ID:8
    EXAM_TYPE_ZXLX("专项练习"), // 专项练习ID:9
    /**
     * Has no FlagID note, unlike the entries above it.
     */
    EXAM_TYPE_STXQ("试题详情"),

    /** 以下枚举未使用旧版考试类型，只是用于逻辑分层 **/
    EXAM_TYPE_VIP500("精简题库"),
    EXAM_TYPE_ZJKC("专家课程"),
    EXAM_TYPE_STTX("三天特训"),
    EXAM_TYPE_VIPYCT("vip易错题"),
    EXAM_TYPE_YCT("易错题");

    /**
     * This is the display name. Since toString returns it, string concatenation shows the Chinese
     * text, while name() still gives the constant name.
     */
    public final String name;

    ExamType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
