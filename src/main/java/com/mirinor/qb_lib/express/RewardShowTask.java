/*
 * Shows a rewarded video on the listener's activity when run; RewardLoadListener posts it with a
 * 200 ms delay.
 */
package com.mirinor.qb_lib.express;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.mirinor.qb_lib.adfactory.AdFactory;

class RewardShowTask implements Runnable {
    final RewardLoadListener reward;
    final KsRewardVideoAd ad;

    RewardShowTask(RewardLoadListener listener, KsRewardVideoAd ad) {
        this.reward = listener;
        this.ad = ad;
    }

    @Override
    public void run() {
        // AdFactory.ksPlayConfig is read when the task runs, not when it is posted.
        ad.showRewardVideoAd(reward.activity, AdFactory.ksPlayConfig);
    }
}
