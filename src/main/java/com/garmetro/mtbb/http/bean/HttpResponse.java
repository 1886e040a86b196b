/*
 * Generic response wrapper: a payload of type T plus three string fields, all public and
 * unvalidated.
 */
package com.garmetro.mtbb.http.bean;

import androidx.annotation.Keep;

/**
 * Http返回数据对象
 */
@Keep
public class HttpResponse<T> {

    public T data;
    public String datetime;
    public String result;
    public String resume;

}
