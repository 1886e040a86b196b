/*
 * Wraps the identifier SDK started through MdidSdkHelper: fetchOaid starts it with this object as
 * the listener, and OnSupport later receives the supplier. The OAID is passed to StatService only
 * when the supplier reports support, but the callback receives it in either case.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.baidu.mobstat.StatService;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.garmetro.mtbb.GarmetroApplication;

public class OaidFetcher implements IIdentifierListener {
    public OaidFetcher.OaidCallback callback;

    public interface OaidCallback {
        void onOaid(@NonNull String oaid);
    }

    public OaidFetcher(OaidCallback callback) {
        this.callback = callback;
    }

    @Override
    public void OnSupport(boolean success, IdSupplier supplier) {
        // A null supplier ends the call without reaching the callback.
        if (supplier == null) return;

        String oaid = supplier.getOAID();
        boolean supported = supplier.isSupported();

        if (supported) {
            StatService.setOaid(GarmetroApplication.Companion.getInstance(), oaid);
        }

        if (callback != null) {
            callback.onOaid(oaid);
        }
    }

    public final int startSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    public void fetchOaid(Context context) {
        long startTime = System.currentTimeMillis();
        int result = startSdk(context);
        long endTime = System.currentTimeMillis();

        // Only the SDK's return code is logged; its meaning is defined by the SDK.
        String resultMsg = "return value: " + String.valueOf(result);
        Log.d(OaidFetcher.class.getSimpleName(), resultMsg);
    }
}
