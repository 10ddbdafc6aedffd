/*
 * Holds public fields only. Because data is an Object, whoever reads it has to rely on type to
 * know what class it holds.
 */
package com.mirinor.mob.bean;

import com.mirinor.qb_lib.type.AdType;

/**
 * A loaded reward video handed to the app, to be played later with QbManager.playRewardVideo.
 * data is the network's own ad object; type names the network.
 */
public class QbData {
    public AdType type;
    public Object data;
}
