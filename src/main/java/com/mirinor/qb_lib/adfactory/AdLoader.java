/*
 * Contract for every loader that AdFactory.createAd returns: a single load call that gets the ids,
 * activity, slot, config, fallback callback and a results list.
 */
package com.mirinor.qb_lib.adfactory;

import android.app.Activity;

import com.mirinor.qb_lib.AdHelper;
import com.mirinor.qb_lib.model.AdConfig;
import com.mirinor.qb_lib.model.AdSlot2;

import java.util.List;

public interface AdLoader {
    void load(String trail, String sessionId, String positionId, Activity activity, AdSlot2 slot, AdConfig config, AdHelper.FallbackCallback fallback, List<Integer> results);
}
