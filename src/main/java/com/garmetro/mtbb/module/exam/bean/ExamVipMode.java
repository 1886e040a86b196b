/*
 * Lists the VIP practice modes, each with a lowercase code string that toString returns. NONE
 * carries an empty string for the plain mode.
 */
package com.garmetro.mtbb.module.exam.bean;

import java.io.Serializable;

/**
 * examType，考试类型枚举值,默认为空，即普通考试模式
 */
public enum ExamVipMode implements Serializable {
    /** 1、默认模式，模拟考试 **/
    NONE(""),

    /** 2、专项练习vip模式-精简题库 **/
    VIP500("vip500"),

    /** 3、专项练习vip模式-提分题模式 **/
    JXYCT("jxyct"),

    /** 4、专项练习vip模式-考前密卷模式 **/
    KQMJ("kqmj"),

    /** 5、专项练习vip模式-名师精粹模式 **/
    MFJY("mfjy"),

    /** 6、专项练习vip模式-拟推出押题模式 **/
    NTGK("ntgk"),

    /** 7、专项练习vip模式-三天特训模式 **/
    STTX("sttx"),

    /** 8、专项练习vip模式-专家课程模式 **/
    ZJKC("zjkc");

    /**
     * This field and toString give the code, for example "sttx" for STTX. name() gives the
     * constant name.
     */
    public final String name;

    ExamVipMode(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
