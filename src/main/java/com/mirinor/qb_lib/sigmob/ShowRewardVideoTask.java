/*
 * Shows the loaded Sigmob rewarded video in the listener's activity with null options, run via the
 * main handler.
 */
package com.mirinor.qb_lib.sigmob;

class ShowRewardVideoTask implements Runnable {
    final RewardVideoListener listener;

    ShowRewardVideoTask(RewardVideoListener videoAdListener) {
        listener = videoAdListener;
    }

    public void run() {
        listener.rewardAd.rewardVideoAd.show(listener.activity, null);
    }
}
