/*
 * Three public string fields, each null until assigned, with no methods or checks.
 */
package com.garmetro.mtbb.bean;

import androidx.annotation.Keep;

@Keep
public class PushBean {

    public String pushTitle = null;
    public String pushContent = null;
    public String pushExtra = null;
}
