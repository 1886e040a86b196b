// Stand-in for the MSA OAID SDK (not served by any registry): this device offers no OAID, so
// InitSdk tells the listener "not supported" with an empty id and answers that code.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    /** Answer of InitSdk when the device has no identifier service. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier() {
                @Override
                public String getOAID() {
                    return "";
                }

                @Override
                public boolean isSupported() {
                    return false;
                }
            });
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
