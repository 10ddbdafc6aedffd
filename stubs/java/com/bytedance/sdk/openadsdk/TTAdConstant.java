// Stand-in for the CSJ ad SDK (stubs/): not the network's code; written from what this library calls.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;

    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
