/*
 * Pairs one sortId string with a list of baseId strings; the setter stores the caller's list
 * itself, so later changes to that list show through the getter.
 */
package com.garmetro.mtbb.module.syncrecord.bean;

import java.util.List;

public class ExamSyncResult {

    private String sortId;
    private List<String> baseId;

    public List<String> getBaseId() {
        return baseId;
    }

    public String getSortId() {
        return sortId;
    }

    public void setBaseId(List<String> baseId) {
        this.baseId = baseId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }
}
