package com.garmetro.mtbb.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Groups named lists of key/value string pairs. Each list is null until set, so callers must
 * expect null as well as empty.
 */
@Keep
public class DownloadVipCommonBean {

    private List<KvBean> examScoreNormal;
    private List<KvBean> progress;
    private List<KvBean> record_mtc;
    private List<KvBean> fallible;
    private List<KvBean> vip2hour_progress;
    private List<KvBean> examScore;
    private List<KvBean> vip500;
    private List<KvBean> sttxExamCount;
    private List<KvBean> vip2hour;
    private List<KvBean> stepScore;
    private List<KvBean> record_hc;
    private List<KvBean> record;
    private List<KvBean> vip500_mtc;
    private List<KvBean> vip500_hc;
    private List<KvBean> record_kc;
    private List<KvBean> vip500Progress;
    private List<KvBean> vip500_kc;
    private List<KvBean> sttxExamList;
    private List<KvBean> sttxRecord;

    public List<KvBean> getExamScore() {
        return examScore;
    }

    public void setExamScore(List<KvBean> examScore) {
        this.examScore = examScore;
    }

    public List<KvBean> getExamScoreNormal() {
        return examScoreNormal;
    }

    public void setExamScoreNormal(List<KvBean> examScoreNormal) {
        this.examScoreNormal = examScoreNormal;
    }

    public List<KvBean> getProgress() {
        return progress;
    }

    public void setProgress(List<KvBean> progress) {
        this.progress = progress;
    }

    public List<KvBean> getRecord_mtc() {
        return record_mtc;
    }

    public void setRecord_mtc(List<KvBean> record_mtc) {
        this.record_mtc = record_mtc;
    }

    public List<KvBean> getFallible() {
        return fallible;
    }

    public void setFallible(List<KvBean> fallible) {
        this.fallible = fallible;
    }

    public List<KvBean> getVip2hour_progress() {
        return vip2hour_progress;
    }

    public void setVip2hour_progress(List<KvBean> vip2hour_progress) {
        this.vip2hour_progress = vip2hour_progress;
    }

    public List<KvBean> getVip500() {
        return vip500;
    }

    public void setVip500(List<KvBean> vip500) {
        this.vip500 = vip500;
    }

    public List<KvBean> getSttxExamCount() {
        return sttxExamCount;
    }

    public void setSttxExamCount(List<KvBean> sttxExamCount) {
        this.sttxExamCount = sttxExamCount;
    }

    public List<KvBean> getVip2hour() {
        return vip2hour;
    }

    public void setVip2hour(List<KvBean> vip2hour) {
        this.vip2hour = vip2hour;
    }

    public List<KvBean> getStepScore() {
        return stepScore;
    }

    public void setStepScore(List<KvBean> stepScore) {
        this.stepScore = stepScore;
    }

    public List<KvBean> getRecord_hc() {
        return record_hc;
    }

    public void setRecord_hc(List<KvBean> record_hc) {
        this.record_hc = record_hc;
    }

    public List<KvBean> getRecord() {
        return record;
    }

    public void setRecord(List<KvBean> record) {
        this.record = record;
    }

    public List<KvBean> getVip500_mtc() {
        return vip500_mtc;
    }

    public void setVip500_mtc(List<KvBean> vip500_mtc) {
        this.vip500_mtc = vip500_mtc;
    }

    public List<KvBean> getVip500_hc() {
        return vip500_hc;
    }

    public void setVip500_hc(List<KvBean> vip500_hc) {
        this.vip500_hc = vip500_hc;
    }

    public List<KvBean> getRecord_kc() {
        return record_kc;
    }

    public void setRecord_kc(List<KvBean> record_kc) {
        this.record_kc = record_kc;
    }

    public List<KvBean> getVip500Progress() {
        return vip500Progress;
    }

    public void setVip500Progress(List<KvBean> vip500Progress) {
        this.vip500Progress = vip500Progress;
    }

    public List<KvBean> getVip500_kc() {
        return vip500_kc;
    }

    public void setVip500_kc(List<KvBean> vip500_kc) {
        this.vip500_kc = vip500_kc;
    }

    public List<KvBean> getSttxExamList() {
        return sttxExamList;
    }

    public void setSttxExamList(List<KvBean> sttxExamList) {
        this.sttxExamList = sttxExamList;
    }

    public List<KvBean> getSttxRecord() {
        return sttxRecord;
    }

    public void setSttxRecord(List<KvBean> sttxRecord) {
        this.sttxRecord = sttxRecord;
    }


    /**
     * One string key and one string value, both null until set. A list may hold the same key more
     * than once; nothing here merges them.
     */
    public static class KvBean {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}
