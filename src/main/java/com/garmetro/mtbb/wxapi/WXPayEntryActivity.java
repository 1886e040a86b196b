/*
 * Relays a WeChat payment through the WeChat SDK and reports the result. Started with a "sentType"
 * extra of "pay" and the signed order fields as extras, it builds a PayReq, sends it to the WeChat
 * app and finishes. When WeChat reports back, handleIntent delivers the response to onResp. onResp
 * shows a toast, starts the VIP countdown on success, posts a PaymentResultEvent and finishes.
 * onCreate must run initView before resolveIntent, because initView creates the API object and
 * reads sentType and the intent that pay() relies on.
 */
package com.garmetro.mtbb.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.HtmlUtils;
import app.util.ToastHelper;
import app.util.VipManager;

import app.config.AppConfig2;

import app.event.PaymentResultEvent;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    public IWXAPI api;
    public Intent intent = null;
    public String sentType = "";

    public void resolveIntent() {
        // Only the value "pay" sends a payment. Any other value, or none, leaves the activity open
        // so handleIntent can deliver a response to onResp.
        if (!HtmlUtils.isBlank(sentType) && "pay".equals(sentType)) {
            pay();
            finish();
        }
    }

    public void initView() {
        api = WXAPIFactory.createWXAPI(this, AppConfig2.wechatAppId, false);
        // finish() only schedules the close, so registration and handleIntent below still run when
        // WeChat is missing.
        if (!api.isWXAppInstalled()) {
            ToastHelper.INSTANCE.getInstance(this).showDefaultAlert("操作失败，没有安装微信客户端");
            finish();
        }
        api.registerApp(AppConfig2.wechatAppId);
        // If the launching intent carries a WeChat message, this call dispatches it to onReq or
        // onResp on this handler.
        api.handleIntent(getIntent(), this);
        intent = getIntent();
        // sentType becomes null when the extra is absent.
        if (intent != null) sentType = intent.getStringExtra("sentType");
    }


    public final void pay() {
        PayReq payReq = new PayReq();

        payReq.appId = AppConfig2.wechatAppId;
        // The order fields come from the stored launch intent, so initView must have set it first.
        // packageValue is always the fixed "Sign=WXPay".
        payReq.partnerId = intent.getStringExtra("partnerId");
        payReq.prepayId = intent.getStringExtra("prepayId");
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = intent.getStringExtra("nonceStr");
        payReq.timeStamp = intent.getStringExtra("timeStamp");
        payReq.sign = intent.getStringExtra("sign");
        api.registerApp(AppConfig2.wechatAppId);
        api.sendReq(payReq);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        resolveIntent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent() calls see the latest one, which is the
        // intent WeChat uses to return the result.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only payment responses are handled here. A null response or any other type skips
        // straight to finish().
        if (resp != null && resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // A success starts the countdown and a general error shows a failure toast.
                    // User cancel and other codes show nothing, but every payment response still
                    // posts the event carrying its errCode.
                    VipManager.Companion.startCountdown(15, 2000);
                    ToastHelper.INSTANCE.getInstance(this).showDefaultAlert("微信支付成功");
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    ToastHelper.INSTANCE.getInstance(this).showDefaultAlert("微信支付失败");
                    break;
                default:
                    break;

            }
            EventBus.getDefault().post(new PaymentResultEvent("WECHAT_PAY_REFRESH_WEB", resp.errCode));
        }
        // The activity closes after every response, including ignored ones.
        finish();
    }


}
