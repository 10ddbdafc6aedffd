/*
 * Provides one shared GDT download-confirm listener that turns each download request into a
 * two-button dialog on the requesting activity and passes the choice back through the callback.
 */
package com.mirinor.qb_lib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * GDT's download confirmation, set on its ads unless direct download is on: a dialog asks before
 * an app download starts. Confirm lets it go on, cancel stops it.
 */
public class DownloadConfirm {

    public static final DownloadConfirmListener listener = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int scenes, String infoUrl, final DownloadConfirmCallBack callBack) {
            // A new dialog is built for each request; its title and message ask the user to
            // confirm the download. setCancelable(false) means back or an outside tap cannot close
            // it, so every dialog ends in exactly one of onConfirm or onCancel.
            new AlertDialog.Builder(activity)
                    .setTitle("下载确认")
                    .setMessage("是否下载该应用？")
                    .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callBack.onConfirm();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callBack.onCancel();
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    };
}
