/*
 * Lists four subjects, each with two short codes, an index from 1 to 4 and a Chinese display name.
 */
package com.garmetro.mtbb.bean;

import java.io.Serializable;

public enum SubjectType implements Serializable {
    ONE("kmy", "km1", 1, "科目一"),
    TWO("km2", "km2", 2, "科目二"),
    THREE("km3", "km3", 3, "科目三"),
    FOUR("kms", "km4", 4, "科目四");

    /**
     * This public field is separate from the enum's name(): ONE.name is "kmy", but ONE.name()
     * returns "ONE".
     */
    public String name;
    public String otherName;
    public int index;
    public String chineseName;

    SubjectType(String name, String otherName, int index, String chineseName) {
        this.name = name;
        this.otherName = otherName;
        this.index = index;
        this.chineseName = chineseName;
    }

    @Override
    public String toString() {
        // For TWO this gives "2_km2_科目二"; otherName is left out.
        return index + "_" + name + "_" + chineseName;
    }
}
