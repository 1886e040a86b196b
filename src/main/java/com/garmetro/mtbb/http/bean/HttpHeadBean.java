/*
 * Carries four string values, each named with a leading underscore, through plain getters and
 * setters. @Keep preserves these member names through code shrinking, which matters if they are
 * mapped by name.
 */
package com.garmetro.mtbb.http.bean;

import androidx.annotation.Keep;

/**
 * Http请求头参数对象
 */
@Keep
public class HttpHeadBean {

    private String _app;
    private String _secKey;
    private String _timestamp;
    private String _token;

    public String get_app() {
        return _app;
    }

    public String get_secKey() {
        return _secKey;
    }

    public String get_timestamp() {
        return _timestamp;
    }

    public String get_token() {
        return _token;
    }

    public void set_app(String _app) {
        this._app = _app;
    }

    public void set_secKey(String _secKey) {
        this._secKey = _secKey;
    }

    public void set_timestamp(String _timestamp) {
        this._timestamp = _timestamp;
    }

    public void set_token(String _token) {
        this._token = _token;
    }
}
