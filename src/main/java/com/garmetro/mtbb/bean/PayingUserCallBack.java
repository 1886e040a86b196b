/*
 * Callback with one method that receives a boxed Boolean, so the value passed may be null.
 */
package com.garmetro.mtbb.bean;

public interface PayingUserCallBack {
    void isPayingUser(Boolean isPayingUser);
}
