/*
 * Holds display text, progress and button handlers for an exam state. The fields start empty
 * rather than null, and the LinkedHashMap keeps buttons in insertion order.
 */
package com.garmetro.mtbb.module.exam.bean;

import android.view.View;

import java.util.LinkedHashMap;

/**
 * 考试或模拟考试额对象
 */
public class ExamStateBean {
    public String title = "";
    public String subTitle = "";
    public String tip = "";
    public float progress = 0f;
    public LinkedHashMap<String, View.OnClickListener> mBtns = new LinkedHashMap<>();
}
