/*
 * Holds a permission notice: a description text, a privacy text and a list of Permission entries,
 * each with a permission string, a title and a subtitle. Both classes are plain getter/setter
 * holders. @Keep stops code shrinking from removing or renaming them or their members.
 */
package com.garmetro.mtbb.module.common.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class PermissionBean {
    private String desc;
    /**
     * Stays null until setPower is called, so readers must handle a null list as well as an empty
     * one.
     */
    private ArrayList<Permission> power;
    private String privacy;

    public String getDesc() {
        return desc;
    }


    public ArrayList<Permission> getPower() {
        return power;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPower(ArrayList<Permission> power) {
        this.power = power;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    @Keep
    public static class Permission {
        private String permission;
        private String subtitle;
        private String title;

        public String getPermission() {
            return permission;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public void setPermission(String permission) {
            this.permission = permission;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
