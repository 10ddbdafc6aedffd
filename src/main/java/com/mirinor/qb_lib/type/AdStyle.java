/*
 * Seven ad formats, independent of network; AdType names the network.
 */
package com.mirinor.qb_lib.type;

/**
 * The ad kinds AdFactory builds a loader for.
 */
public enum AdStyle {
    TYPE_splash,
    TYPE_interaction,
    TYPE_banner,
    TYPE_Feed,
    TYPE_rewardVideo,
    TYPE_drawFeed,
    TYPE_native
}
