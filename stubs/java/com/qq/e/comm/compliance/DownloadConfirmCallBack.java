// Stand-in for the GDT ad SDK (stubs/): not the network's code; written from what this library calls.
package com.qq.e.comm.compliance;

/**
 * Answers a download confirmation: go on with the download, or stop it.
 */
public interface DownloadConfirmCallBack {
    void onConfirm();

    void onCancel();
}
