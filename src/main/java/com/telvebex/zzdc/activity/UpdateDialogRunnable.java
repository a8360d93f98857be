/*
 * UI-thread task that compares the server's version code with the installed one. It then either
 * shows the update prompt or tells the checker that the current version is the latest.
 */
package com.telvebex.zzdc.activity;

import android.app.AlertDialog;

import com.telvebex.zzdc.R;

import app.model.AppVersionInfo;

class UpdateDialogRunnable implements Runnable {

    final UpdateManagerListener managerListener;

    final AppVersionInfo versionInfo;

    final int localVersionCode;

    UpdateDialogRunnable(UpdateManagerListener managerListener, AppVersionInfo versionInfo, int localVersionCode){
        this.managerListener = managerListener;
        this.versionInfo = versionInfo;
        this.localVersionCode = localVersionCode;
    }

    @Override
    public void run() {
        // Only a strictly higher remote code shows the prompt. For example, 12 against 10 shows
        // the dialog, while 10 against 10 takes the latest-version branch.
        if (this.versionInfo.versionCode > this.localVersionCode) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.managerListener.activity);
            builder.setTitle(this.versionInfo.title);
            builder.setMessage(this.versionInfo.message);
            builder.setPositiveButton(this.managerListener.activity.getString(R.string.btn_common_confirm), new UpdateConfirmClickListener(this));
            // Only updateType 0 gets a cancel button. Because of setCancelable(false), other types
            // leave confirm as the only way to close the dialog.
            if (this.versionInfo.updateType == 0) {
                builder.setNegativeButton(this.managerListener.activity.getString(R.string.btn_common_cancel), new UpdateCancelClickListener(this));
            }
            builder.setCancelable(false);
            builder.show();
        } else {
            SettingActivity.getUpdateManager(this.managerListener.activity).currentVersionIsTheLatestVersion();
        }
    }
}
