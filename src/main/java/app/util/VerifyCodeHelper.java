/*
 * Puts an action behind an image captcha once a stored counter, verify_count, reaches 2. While the
 * count is below 2, showVerifyIfNeeded runs the callback at once and raises the counter. Otherwise
 * it shows a VerifyDialog, fetches a challenge with fetchVerifyCode, and sends each submitted
 * answer through validateCode, which passes the result back to the dialog. onVerifySucceeded then
 * fires the stored callback once. The dialog and callback live in static fields shared by all
 * callers, and are cleared on close, on success, or when the hosting screen is destroyed.
 */
package app.util;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.garmetro.mtbb.db.AppKv;
import com.garmetro.ybverifykit.VerifyView;
import com.garmetro.ybverifykit.bean.YBVerifyModel;

import java.util.Date;

import app.config.NonNullLinkedMap;
import app.exam.db.ExamDatabase;
import app.http.ApiHelper;
import app.http.CommonObserver;
import app.verify.VerifyDialog;
import verifykit.VerifyConfig;
import com.google.gson.JsonObject;

import util.JsonUtils;
public class VerifyCodeHelper {
    /**
     * Network callbacks read this field through getVerifyDialog when the response arrives, so a
     * response that lands after the field is cleared is dropped.
     */
    public static VerifyDialog verifyDialog;
    /**
     * Only one callback is held: each new showVerifyIfNeeded call with a network replaces the
     * earlier one. It is set to null after firing, on close, or on screen destroy.
     */
    public static VerifyCallback listener;

    public interface VerifyCallback {
        void onVerified();
    }

    /**
     * 校验验证码
     *
     * @param code  校验的验证码
     * @param vcode 图片验证码
     */
    public static void verifyCode(String code, String vcode) {
        validateCode(code, vcode);
    }

    /**
     * 调用获取图片验证码
     */
    public static void loadVerifyCode() {
        fetchVerifyCode();
    }

    public static VerifyDialog getVerifyDialog() {
        return verifyDialog;
    }

    public static VerifyDialog setVerifyDialog(VerifyDialog verifyDialog) {
        VerifyCodeHelper.verifyDialog = verifyDialog;
        return verifyDialog;
    }

    public static VerifyCallback getListener() {
        return listener;
    }

    public static VerifyCallback setListener(VerifyCallback callback) {
        VerifyCodeHelper.listener = callback;
        return callback;
    }

    public static void validateCode(String code, String vcode) {
        // A transport error reports false to the dialog. Any response reports JsonUtils.isSuccess
        // of its body.
        final NonNullLinkedMap<String, String> params = new NonNullLinkedMap<>();
        params.put("code", code);
        params.put("vcode", vcode);

        ApiHelper.getForm("https://auth.service.example/api/validatecode?act=verify", params, true, new CommonObserver() {

            @Override
            public void onError(Throwable e) {
                if (getVerifyDialog() != null)
                    getVerifyDialog().onVerifyResult(false);
            }

            @Override
            public void onSuccess(JsonObject r) {
            }

            @Override
            public void onFailure(Throwable e) {
            }

            @Override
            public void onNext(JsonObject r) {
                boolean flag = JsonUtils.isSuccess(r);
                if (getVerifyDialog() != null)
                    getVerifyDialog().onVerifyResult(flag);
            }
        });
    }

    public static void fetchVerifyCode() {
        final NonNullLinkedMap<String, String> params = new NonNullLinkedMap<>();
        ApiHelper.getForm("https://auth.service.example/api/validatecode?act=get", params, true, new CommonObserver() {

            @Override
            public void onError(Throwable e) {
                // Both failure paths give the dialog an empty YBVerifyModel after 500 ms, posted
                // to the main thread through MainHandler.
                MainHandler.runOnMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getVerifyDialog() != null)
                            getVerifyDialog().setVerifyModel(new YBVerifyModel());
                    }
                }, 500);
            }

            @Override
            public void onSuccess(JsonObject r) {
            }

            @Override
            public void onFailure(Throwable e) {
            }

            @Override
            public void onNext(JsonObject r) {
                boolean flag = JsonUtils.isSuccess(r);
                if (flag) {
                    // Only a successful response is parsed; its data object is mapped onto
                    // YBVerifyModel.
                    YBVerifyModel model = (YBVerifyModel) JsonUtils.fromJson(r.get("data"), YBVerifyModel.class);
                    if (getVerifyDialog() != null)
                        getVerifyDialog().setVerifyModel(model);
                } else {
                    MainHandler.runOnMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getVerifyDialog() != null)
                                getVerifyDialog().setVerifyModel(new YBVerifyModel());
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * When the count is 2 or more, context must be a LifecycleOwner because it is cast to one
     * below. With no network the method only shows a toast; it neither runs nor keeps the
     * callback.
     */
    public static void showVerifyIfNeeded(final Context context, final VerifyCallback callback) {

        if (!CommonUtils.isNetworkConnected()) {
            ToastHelper.Companion.getInstance(context).showToast("当前网络似乎出了点问题");
            return;
        }

        listener = callback;
        int count = HtmlUtils.parseIntOrPrint(ExamDatabase.Companion.getInstance().getKvValue("verify_count", new Date()));

        // Calls with a count of 0 or 1 pass straight through. A count of 1 runs the callback and
        // stores 2, so the next call shows the dialog. The dialog branch never raises the counter.
        if (count >= 2) {
            final VerifyDialog dialog = VerifyDialog.create(context);
            verifyDialog = dialog;
            // The dialog ignores Back and outside taps, so it goes without the callbacks below only
            // when its screen is destroyed; the static fields are dropped then.
            ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    // Comparing with this dialog keeps a later dialog, opened from another screen,
                    // from being cleared when this screen is destroyed.
                    if (event == Lifecycle.Event.ON_DESTROY && verifyDialog == dialog) {
                        verifyDialog = null;
                        listener = null;
                    }
                }
            });
            verifyDialog.show();
            verifyDialog.setOnVerifyListener(new VerifyView.VerifyCallback() {

                @Override
                public void onCloseClicked() {
                    // Closing drops the callback without calling it, so the action never runs.
                    if (getVerifyDialog() != null) {
                        getVerifyDialog().reset();
                        getVerifyDialog().dismiss();
                        verifyDialog = null;
                        listener = null;
                    }
                }

                @Override
                public void onAnswerSubmitted(VerifyView verifyView, String code, String vcode) {
                    if (!CommonUtils.isNetworkConnected()) {
                        ToastHelper.Companion.getInstance(context).showToast("当前网络似乎出了点问题");
                        // Without a network the answer is not sent; both VerifyConfig flags are
                        // set back to true before returning.
                        VerifyConfig.refreshEnabled = true;
                        VerifyConfig.answerEnabled = true;
                        return;
                    }
                    verifyCode(code, vcode);
                }

                @Override
                public void onVerifySucceeded() {
                    // The callback fires after reset and before dismiss, while verifyDialog is
                    // still set. Both fields are cleared afterwards.
                    if (getVerifyDialog() != null) {
                        getVerifyDialog().reset();
                        if (getListener() != null) {
                            getListener().onVerified();
                        }
                        getVerifyDialog().dismiss();
                        verifyDialog = null;
                        listener = null;
                    }
                }

                @Override
                public void onRefreshRequested(VerifyView verifyView) {
                    if (!CommonUtils.isNetworkConnected()) {
                        ToastHelper.Companion.getInstance(context).showToast("当前网络似乎出了点问题");
                        VerifyConfig.refreshEnabled = true;
                        VerifyConfig.answerEnabled = true;
                        return;
                    }
                    if (verifyView != null) {
                        // The old images are cleared before the request for a new challenge, whose
                        // reply arrives through setVerifyModel.
                        verifyView.resetImages();
                    }
                    loadVerifyCode();
                }
            });

            // verifyDialog was assigned above, so the dialog is already set when this response
            // arrives and calls setVerifyModel.
            fetchVerifyCode();
        } else {
            // Below the threshold the callback runs first. The counter is saved afterwards as
            // count + 1, with an expiry of DateUtils.endOfToday().
            if (listener != null)
                listener.onVerified();
            listener = null;

            AppKv kv = new AppKv();
            kv.setAppKey("verify_count");
            kv.setAppVal(String.valueOf(++count));
            kv.setAppExp(DateUtils.endOfToday());
            ExamDatabase.Companion.getInstance().saveAppKv(kv);
        }
    }
}
