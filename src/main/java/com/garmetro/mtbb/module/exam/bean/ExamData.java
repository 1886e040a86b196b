/*
 * Holds one question as it is shown and answered: text, options, correct and user answers, timing,
 * scoring and flags. options stays null until analysisTmAndOption runs or a caller sets it. For
 * true/false questions (tx 1), that method escapes the text and sets two fixed choices. Otherwise
 * it splits the text on <br/>, drops duplicate parts with checkArr, keeps the first part as the
 * question and uses the rest as options. getTimeForAnswer and getTmOrTmMTE derive display values
 * from these fields.
 */
package com.garmetro.mtbb.module.exam.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 考试数据实体，用于保存考试或答题结果
 */
@Keep
public class ExamData implements Serializable {
    /**
     * Shared, fixed-size list from Arrays.asList. set works, but add or remove throws
     * UnsupportedOperationException.
     */
    public static List<String> answerOptions = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H");
    public int totalTime;//考试限时
    public int index; //题目所在集合的索引，包括章模块、节模块
    public int themeId;//专题ID
    public int zb;  //知识点ID
    public int tx;//题型 0:选择，1:判断
    public int pca; //图片类别
    public int taxi;
    public int answerStartTime;//答题开始时间
    public int answerEndTime;//答题结束时间
    public int timeForAnswer;//答题用时
    public int chain;//连续答对的题目数量
    public int useTime;//app_exam_base.useTime
    public double errRate;//错误率
    public int sortId;//用户子项名称
    public int easyRank;//难度等级  0:不设置，1:最简单，2:简单，3:适中。4:难，5:中等难
    public int answerStatus;//答案状态，0:默认;1:回答错误，2:回答正确;
    public String baseId; //题库ID标识
    public String tikuId; //题库ID标识
    public String tm; //题目
    public String tmMTE;//经过名词解释转换的题目
    public String[] options; //选项
    public String da; //正确答案
    public String userDa; //答题集合
    public String tempUserDa;//答题集合的临时变量
    public String know; //题目知识点
    public String tp; //题目图片路径
    public String tags;
    public String specialId; //专项id
    public boolean isLocal;//是否本地做题
    public boolean isXgt;//是否强化题目
    public BigDecimal fen;//当前题系数分

    // 初始化解析题目和选单集合,注意：答案永远为ABCDEFGH
    // 将具有"<br/>"标签的题目和答案重新组装
    public void analysisTmAndOption() {
        // For true/false questions the text is escaped in place but keeps its line breaks, and the
        // options are always the two fixed labels.
        if (tx == 1) {
            if (!TextUtils.isEmpty(tm)) {
                // Escape "<" before ">" and then restore only the break tag. Example: "a<b<br/>c"
                // becomes "a&lt;b<br/>c".
                tm = tm.replace("<", "&lt;");
                tm = tm.replace(">", "&gt;");
                tm = tm.replace("&lt;br/&gt;", "<br/>");
            }
            options = new String[2];
            options[0] = "正确";
            options[1] = "错误";
        } else {
            // tm must be non-null here. For example, "Q<br/>A.Yes<br/>B.No" splits into
            // ["Q","A.Yes","B.No"].
            String[] itms = tm.split("<br/>");
            // Duplicate parts are dropped and the first occurrence keeps its position. Two
            // identical option lines therefore leave one option and a shorter array.
            itms = checkArr(itms);
            tm = itms[0];
            if (!TextUtils.isEmpty(tm)) {
                tm = tm.replace("<", "&lt;");
                tm = tm.replace(">", "&gt;");
            }

            // One slot per part after the question. A text with no <br/> gives an empty options
            // array.
            options = new String[itms.length - 1];
            for (int i = 1; i < itms.length; i++) {
                String option = itms[i];
                // Drops the first two characters, so "A.Yes" becomes "Yes". A part of two
                // characters or fewer is kept whole.
                if (option.length() > 2) {
                    option = option.substring(2);
                }
                options[i - 1] = option;
            }
            // Only the first part of tmMTE is kept, which drops its option lines. Unlike tm, it is
            // not escaped.
            if (!TextUtils.isEmpty(tmMTE)) {
                itms = tmMTE.split("<br/>");
                itms = checkArr(itms);
                tmMTE = itms[0];
            }
        }
    }

    // 去除重复项，保持原有顺序
    private String[] checkArr(String[] tem) {
        try {
            List listStr = new ArrayList();
            for (String str : tem) {
                if (!listStr.contains(str)) {
                    listStr.add(str);
                }
            }
            tem = (String[]) listStr.toArray(new String[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tem;
    }

    /**
     * Subtracts answerEndTime from answerStartTime, stores the result in timeForAnswer and returns
     * it. Zero or a negative result is raised to 1; for example, start 50 and end 80 gives -30,
     * which is returned as 1.
     */
    public int getTimeForAnswer() {
        try {
            timeForAnswer = answerStartTime - answerEndTime;
            if (timeForAnswer <= 0) {
                timeForAnswer = 1;
            }
        } catch (Exception e) {
            timeForAnswer = 1;
        }
        return timeForAnswer;
    }

    /**
     * Prefers the term-converted text. A null or empty tmMTE falls back to tm.
     */
    public String getTmOrTmMTE() {
        if (!TextUtils.isEmpty(tmMTE)) {
            return tmMTE;
        }
        return tm;
    }

    /**
     * Returns baseId, which is null if it was never set.
     */
    @Override
    public String toString() {
        return baseId;
    }
}
