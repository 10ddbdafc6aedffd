// Stand-in for the GDT ad SDK (stubs/): not the network's code; written from what this library calls.
package com.qq.e.ads.nativ;

import android.app.Activity;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import adstub.AdStub;

/**
 * Loads as many native ads as asked for; the app binds each to its own views.
 */
public class NativeUnifiedAD {
    private final Activity activity;
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Activity activity, String posId, NativeADUnifiedListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The policy is dropped here, while the GDT SDK uses it to decide when to ask before an app
     * download starts.
     */
    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
    }

    public void loadData(int count) {
        AdStub.load(posId, () -> {
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 1; i <= count; i++) {
                ads.add(new NativeUnifiedADData(activity, i));
            }
            listener.onADLoaded(ads);
        }, () -> listener.onNoAD(new AdError(5004, "优量汇没有匹配的广告")));
    }
}
