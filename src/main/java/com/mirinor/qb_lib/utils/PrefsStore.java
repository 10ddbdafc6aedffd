/*
 * Keeps SDK settings in several private SharedPreferences files under fixed key names. "Init"
 * holds init IDs, flags, the app id and the device id. "tb_sp" holds the init state and package
 * names, "time_limit" holds per-slot timing pairs, "QbConfig" holds priority strings, and
 * "tb_data" holds free-form data and the init JSON. Callers use static getter/setter pairs that
 * share a file and key, so renaming a key in one method without its partner breaks reads. Most
 * methods accept a null context: getters then return their default and setters do nothing.
 */
package com.mirinor.qb_lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class PrefsStore {

    /**
     * Returns true only when all six init IDs read back empty. A key that was never written counts
     * as empty because each of those getters defaults to "". The context must be non-null, since
     * getApplicationContext is called on it before the getters' own null checks run.
     */
    public static boolean isInitEmpty(Context context) {
        return TextUtils.isEmpty(getCsjInitId(context.getApplicationContext())) &&
                TextUtils.isEmpty(getGdtInitId(context.getApplicationContext())) &&
                TextUtils.isEmpty(getGdt2InitId(context.getApplicationContext())) &&
                TextUtils.isEmpty(getKsInitId(context.getApplicationContext())) &&
                TextUtils.isEmpty(getBdInitId(context.getApplicationContext())) &&
                TextUtils.isEmpty(getSigmobInitId(context.getApplicationContext()));
    }

    /**
     * Uses commit, which writes to disk synchronously before returning. A null context drops the
     * value without any error.
     */
    public static void setSigmobInitId(Context context, String sigmobInitId) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("Init", Context.MODE_PRIVATE).edit();
        editor.putString("SigmobInitId", sigmobInitId);
        editor.commit();
    }

    public static String getSigmobInitId(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("Init", Context.MODE_PRIVATE).getString("SigmobInitId", "");
    }

    /**
     * Defaults to true both for a null context and for a key that was never written, so direct
     * download stays on until setDirectDownload(false) is stored.
     */
    public static boolean isDirectDownload(Context context) {
        if (context == null) {
            return true;
        }
        return context.getSharedPreferences("Init", Context.MODE_PRIVATE).getBoolean("isDirectDownload", true);
    }

    public static void setDirectDownload(Context context, boolean direct) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("Init", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isDirectDownload", direct);
        editor.commit();
    }

    /**
     * Follows the same default-true rule as isDirectDownload: multi-process support is assumed
     * until it is stored as false.
     */
    public static boolean isSupportMultiProcess(Context context) {
        if (context == null) {
            return true;
        }
        return context.getSharedPreferences("Init", Context.MODE_PRIVATE).getBoolean("supportMultiProcess", true);
    }

    public static void setSupportMultiProcess(Context context, boolean multiProcess) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("Init", Context.MODE_PRIVATE).edit();
        editor.putBoolean("supportMultiProcess", multiProcess);
        editor.commit();
    }

    /**
     * Returns the stored string as written, or "" when the key is absent or the context is null.
     */
    public static String getAndroidNotLs(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("Init", Context.MODE_PRIVATE).getString("android_not_ls", "");
    }

    public static void setAndroidNotLs(Context context, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("Init", Context.MODE_PRIVATE).edit();
        editor.putString("android_not_ls", value);
        editor.commit();
    }

    public static String getAndroidSdkInitError(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("Init", Context.MODE_PRIVATE).getString("android_sdk_init_error", "");
    }

    /**
     * Saved with commit like the other "Init" setters. An empty string is stored as is rather than
     * removing the key.
     */
    public static void setAndroidSdkInitError(Context context, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("Init", Context.MODE_PRIVATE).edit();
        editor.putString("android_sdk_init_error", value);
        editor.commit();
    }

    /**
     * Writes to "tb_sp", not "Init", and no getter in this class reads initState back.
     */
    public static void setInitState(Context context, boolean initState) {
        if (null == context) return;
        SharedPreferences.Editor editor = context.getSharedPreferences("tb_sp", Context.MODE_PRIVATE).edit();
        editor.putBoolean("initState", initState);
        editor.commit();
    }

    public static void setAppId(Context context, String appId) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("Init", Context.MODE_PRIVATE).edit();
        editor.putString("AppId", appId);
        editor.commit();
    }

    /**
     * Returns "" both for a null context and for an app id that was never set, so callers cannot
     * tell the two cases apart.
     */
    public static String getAppId(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("Init", Context.MODE_PRIVATE).getString("AppId", "");
    }

    /**
     * Values are stored as "time_count" under the key "place_type", so place 3 with type 1 uses
     * the key "3_1". The default "0_-1" has the same form, with time 0 and count -1, which is also
     * what setTimeLimit writes for a negative count.
     */
    public static String getTimeLimit(int place, int type, Context context) {
        if (context == null) {
            return "0_-1";
        }
        String key = place + "_" + type;
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString(key, "0_-1");
    }

    public static void setTimeLimit(int place, int type, Context context, long time, int count) {
        if (context == null) {
            return;
        }
        String value;
        String key = place + "_" + type;
        // Any negative count becomes -1, so time 5000 with count -7 is saved as "5000_-1", which
        // matches the count in the unset default.
        if (count < 0) {
            count = -1;
        }
        value = time + "_" + count;
        SharedPreferences.Editor edit = context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * The key is "priority_" followed by the Integer's string form, so type 2 reads "priority_2"
     * and a null type reads "priority_null".
     */
    public static String getPriority(Context context, Integer type) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("QbConfig", Context.MODE_PRIVATE).getString("priority_" + type, "");
    }

    public static void setPriority(Context context, String configMap, Integer type) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("QbConfig", Context.MODE_PRIVATE).edit();
        editor.putString("priority_" + type, configMap);
        // apply queues the disk write and returns at once, unlike the commit used by the "Init"
        // setters. A read made right afterwards still sees the new value from memory.
        editor.apply();
    }

    public static String getTbData(Context context, String key) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("tb_data", Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * The arguments come in the order value, then key, which is the reverse of putString. Both
     * this method and getTbData use the "tb_data" file.
     */
    public static void putTbData(Context context, String value, String key) {
        if (null == context) return;
        SharedPreferences.Editor editor = context.getSharedPreferences("tb_data", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Shares the "tb_data" file with putTbData, so calling putTbData with the key "InitData" would
     * overwrite this value.
     */
    public static String getInitData(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("tb_data", Context.MODE_PRIVATE).getString("InitData", "");
    }

    public static void saveInitData(Context context, String value) {
        // The JSON is parsed and stripped before the null-context check, so value must be a JSON
        // object even when nothing will be stored. Removing "configMap" keeps only the other
        // fields, so {"a":1,"configMap":{}} is saved as {"a":1}.
        Map map = JSON.parseObject(value, Map.class);
        map.remove("configMap");
        value = JSON.toJSONString(map);
        if (null == context) return;
        SharedPreferences.Editor editor = context.getSharedPreferences("tb_data", Context.MODE_PRIVATE).edit();
        editor.putString("InitData", value);
        editor.apply();
    }

    /**
     * This getter and the other init-ID getters below return "" when unset, and isInitEmpty treats
     * that as missing.
     */
    public static String getCsjInitId(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("Init", Context.MODE_PRIVATE).getString("CsjInitId", "");
    }

    public static void setCsjInitId(Context context, String csjInitId) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("Init", Context.MODE_PRIVATE).edit();
        editor.putString("CsjInitId", csjInitId);
        editor.commit();
    }

    public static String getGdtInitId(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("Init", Context.MODE_PRIVATE).getString("GdtInitId", "");
    }

    public static void setGdtInitId(Context context, String gdtInitId) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("Init", Context.MODE_PRIVATE).edit();
        editor.putString("GdtInitId", gdtInitId);
        editor.commit();
    }

    public static void setGdt2InitId(Context context, String gdt2InitId) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("Init", Context.MODE_PRIVATE).edit();
        editor.putString("Gdt2InitId", gdt2InitId);
        editor.commit();
    }

    public static String getGdt2InitId(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("Init", Context.MODE_PRIVATE).getString("Gdt2InitId", "");
    }

    public static String getGdtPackageName1(Context context) {
        if (context == null) {
            return "";
        }
        // An unset value falls back to the app's own package name rather than "", though a null
        // context still returns "".
        return context.getSharedPreferences("tb_sp", Context.MODE_PRIVATE).getString("GdtPackageName1", context.getPackageName());
    }

    public static void setGdtPackageName1(Context context, String gdtPackageName) {
        if (null == context) return;
        SharedPreferences.Editor editor = context.getSharedPreferences("tb_sp", Context.MODE_PRIVATE).edit();
        editor.putString("GdtPackageName1", gdtPackageName);
        editor.commit();
    }

    public static String getGdtPackageName2(Context context) {
        if (context == null) {
            return "";
        }
        // Uses the same fallback to the app's package name as getGdtPackageName1.
        return context.getSharedPreferences("tb_sp", Context.MODE_PRIVATE).getString("GdtPackageName2", context.getPackageName());
    }

    public static void setGdtPackageName2(Context context, String gdtPackageName) {
        if (null == context) return;
        SharedPreferences.Editor editor = context.getSharedPreferences("tb_sp", Context.MODE_PRIVATE).edit();
        editor.putString("GdtPackageName2", gdtPackageName);
        editor.commit();
    }

    /**
     * Writes the key "GdtPackageName", which neither getGdtPackageName1 nor getGdtPackageName2
     * reads.
     */
    public static void setGdtPackageName(Context context, String gdtPackageName) {
        if (null == context) return;
        SharedPreferences.Editor editor = context.getSharedPreferences("tb_sp", Context.MODE_PRIVATE).edit();
        editor.putString("GdtPackageName", gdtPackageName);
        editor.commit();
    }

    public static String getKsInitId(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("Init", Context.MODE_PRIVATE).getString("KsInitId", "");
    }

    public static void setKsInitId(Context context, String ksInitId) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("Init", Context.MODE_PRIVATE).edit();
        editor.putString("KsInitId", ksInitId);
        editor.commit();
    }

    public static String getBdInitId(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("Init", Context.MODE_PRIVATE).getString("BdInitId", "");
    }

    public static void setBdInitId(Context context, String bdInitId) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("Init", Context.MODE_PRIVATE).edit();
        editor.putString("BdInitId", bdInitId);
        editor.commit();
    }

    public static String getOaid(Context context) {
        if (context == null) {
            return "";
        }
        // OaidHelper treats the "" returned for a missing key as a cache miss and then looks up or
        // generates a new id.
        return context.getSharedPreferences("Init", Context.MODE_PRIVATE).getString("OAID", "");
    }

    public static void setOaid(Context context, String oaid) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("Init", Context.MODE_PRIVATE).edit();
        editor.putString("OAID", oaid);
        editor.commit();
    }

    public static boolean isInitAgain(Context context) {
        if (context == null) {
            return true;
        }
        // Defaults to true for a null context or a key that was never written, so this reports
        // true until setInitAgain(false) has been stored.
        return context.getSharedPreferences("Init", Context.MODE_PRIVATE).getBoolean("InitAgain", true);
    }

    public static void setInitAgain(Context context, boolean initAgain) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("Init", Context.MODE_PRIVATE).edit();
        editor.putBoolean("InitAgain", initAgain);
        editor.commit();
    }

}
