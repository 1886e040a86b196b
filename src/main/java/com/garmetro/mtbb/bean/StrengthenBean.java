package com.garmetro.mtbb.bean;

/**
 * The strengthen-practice asset qhlx/<subject>_<car>: data holds the comma-separated base ids.
 */
public class StrengthenBean {
    public String data;
}
