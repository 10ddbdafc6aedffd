// Stand-in for the GDT ad SDK (stubs/): not the network's code; written from what this library calls.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default
}
