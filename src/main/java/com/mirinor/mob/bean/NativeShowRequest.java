/*
 * Holds fields only, read and written directly with no checks. date_1 is a Date, so elapsed time
 * can be measured from it.
 */
package com.mirinor.mob.bean;

import java.util.Date;

/**
 * What a native load hands the app with its ads, for QbManager.showNative to report against: the
 * SDK id, the position id, the session id, the request's trail and the load's start time.
 */
public class NativeShowRequest {
    public int sdkId;
    public String myCodeId;
    public String orderNo;
    public String time;
    public Date date_1;
}
