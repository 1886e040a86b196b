/*
 * Runs a LoginRequest built from fields set on the task and relays its listener events to the
 * TaskCallback on the main thread. The setters must be called before start4, because loadRunnable
 * reads the fields only when it builds the request. BaseTask runs this task on the caller's
 * thread, and the request reference is shared with cancel and getTimestamp.
 */
package app.task3;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import app.login.LoginListener;
import app.login.LoginRequest;

public class LoginTask extends BaseTask implements LoginListener {
    /**
     * Each callback is posted through this handler, so TaskCallback methods run on the main
     * looper, whatever thread LoginRequest reports from.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public LoginRequest request;

    public String userName;
    public ArrayList<String> names;
    public ArrayList<String> keys;
    public Application application;
    public String password;
    public String token;
    public String area;
    public String deviceId;

    public String serverUrl;
    public String sessionKey;
    public boolean autoLogin;

    public LoginTask(Application application, ArrayList<String> names, ArrayList<String> keys, TaskCallback callback) {
        super(callback);
        this.names = names;
        this.keys = keys;
        this.application = application;
    }


    public void cancel() {
        // Before the runnable has run, request is null and cancel does nothing.
        if (request != null) {
            request.cancel(true);
        }
    }

    @Override
    public void onSuccess(final String result) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }


    @Override
    public void onMessage(final String result) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMessage(result);
                }
            });
        }
    }

    @Override
    public Runnable getRunnable() {
        return loadRunnable;
    }

    /**
     * The request is created, started with true, then executed with an empty argument array. Any
     * exception thrown by these steps is posted to onError.
     */
    public Runnable loadRunnable = new Runnable() {
        public void run() {
            try {
                request = new LoginRequest(application, userName, password, token, area, deviceId, "", "", "", "", autoLogin, serverUrl, sessionKey, names, keys, LoginTask.this);
                request.start(true);
                request.execute(new String[0]);
            } catch (final Exception e) {
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        }
    };

    public Long getTimestamp() {
        // Valid only after loadRunnable has created the request; before that, request is null and
        // this throws.
        return request.timestamp;
    }

    public void setAutoLogin(boolean b) {
        this.autoLogin = b;
    }

    public void setUserName(String value) {
        this.userName = value;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public void setToken(String value) {
        this.token = value;
    }

    public void setDeviceId(String value) {
        this.deviceId = value;
    }

    public LoginTask setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        return this;
    }

    public LoginTask setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
        return this;
    }

    public LoginTask setArea(String area) {
        this.area = area;
        return this;
    }

}
