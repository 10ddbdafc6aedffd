/*
 * Holds public fields only, with no logic. data is an Object, so any network's ad type fits.
 */
package com.mirinor.mob.bean;

import android.view.View;

/**
 * A loaded feed or native ad kept by AdFactory: the network's ad object and the view it shows in.
 */
public class NativeView {
    public Object data;
    public View view;
}
