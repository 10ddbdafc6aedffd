/*
 * Supplies a device identifier that stays the same across calls. It returns the value cached in
 * PrefsStore if there is one, else reads the setting named by Settings.Secure.ANDROID_ID through
 * Settings.System, else makes a random UUID. Any non-empty result is written back, so later calls
 * reuse it.
 */
package com.mirinor.qb_lib.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

public class OaidHelper {

    public static String getOaid(Context context) {
        String deviceId = PrefsStore.getOaid(context.getApplicationContext());
        if (TextUtils.isEmpty(deviceId)) {
            try {
                deviceId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                Log.d("QbManagerHolder", "getOAID=" + e.getMessage());
            }
        }

        if (TextUtils.isEmpty(deviceId)) {
            try {
                // Removing the dashes turns the 36-character UUID into 32 hex characters, so
                // 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000.
                deviceId = UUID.randomUUID().toString().replace("-", "");
            } catch (Exception e) {
                Log.d("QbManagerHolder", "getOAID=" + e.getMessage());
            }
        }
        if (!TextUtils.isEmpty(deviceId)) {
            try {
                PrefsStore.setOaid(context.getApplicationContext(), deviceId);
            } catch (Exception e) {
                Log.d("QbManagerHolder", "getOAID=" + e.getMessage());
            }
        }
        return deviceId;
    }
}
