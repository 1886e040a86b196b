package com.garmetro.mtbb.module.exampage.bean;

import androidx.annotation.Keep;

@Keep
public class ExamRuleBean {
    public String cx;//车型
    public String pca;//地区
    public String sql;
    public String tk;//题库

    public RuleBean rule;

    @Keep
    public static class RuleBean {
        public int xzt;//选择题个数
        public int dxt;//多选题个数
        public int pdt;//判断题个数
        public int pdtfen;//每道判断题分数
        public int dxtfen;//每道多选题分数
        public int xztfen;//每道选择题分数
        public int time;//时间
        public int total;//总题数
        public int pass;//及格
        public int full;//满分
    }
}
