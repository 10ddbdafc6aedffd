// Stand-in for the CSJ ad SDK (stubs/): not the network's code; written from what this library calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
