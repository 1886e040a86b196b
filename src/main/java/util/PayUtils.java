package util;

import android.content.Context;
import android.content.Intent;

import com.garmetro.mtbb.bean.OrderInfo;
import com.garmetro.mtbb.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;

import app.event.PaymentResultEvent;

/**
 * Starts a payment for the pay page. WeChat Pay goes through WXPayEntryActivity, which sends the
 * request and posts the result. The Alipay SDK is not part of this build, so an Alipay order is
 * answered at once as not paid (resultStatus "4000").
 */
public final class PayUtils {

    private PayUtils() {
    }

    public static void wxPay(Context context, OrderInfo orderInfo) {
        Intent intent = new Intent(context, WXPayEntryActivity.class);
        intent.putExtra("sentType", "pay");
        intent.putExtra("partnerId", orderInfo.partnerid);
        intent.putExtra("prepayId", orderInfo.prepayid);
        intent.putExtra("nonceStr", orderInfo.noncestr);
        intent.putExtra("timeStamp", orderInfo.timestamp);
        intent.putExtra("sign", orderInfo.sign);
        context.startActivity(intent);
    }

    public static void aliPay(Context context, String orderInfo) {
        EventBus.getDefault().post(new PaymentResultEvent("ALIPAY_PAY_REFRESH_WEB", "4000"));
    }
}
