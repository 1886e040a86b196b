/*
 * Pairs four message kinds with an int code and a title string, both public and assignable after
 * construction.
 */
package com.garmetro.mtbb.bean;

public enum MessageType {
    broadcast(1, "广播"),
    notification(2, "通知"),
    MessageTypeCtj(600, "ctj"),
    MessageTypeUpdateTiku(701, "updateTiku");
    public int value;
    public String title;

    MessageType(int value, String title) {
        this.value = value;
        this.title = title;
    }
}
