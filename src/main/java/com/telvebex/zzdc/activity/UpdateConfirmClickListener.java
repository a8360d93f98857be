/*
 * Positive-button handler for the update dialog; it starts the update in one of two ways, chosen
 * by the version's updateType.
 */
package com.telvebex.zzdc.activity;

import android.content.DialogInterface;

import com.telvebex.zzdc.R;

import app.update.AppUpdateChecker;

import app.util.AppUtil;

class UpdateConfirmClickListener implements DialogInterface.OnClickListener {

    final UpdateDialogRunnable dialogRunnable;

    UpdateConfirmClickListener(UpdateDialogRunnable dialogRunnable){
        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Type 3 opens versionInfo.url in a browser and gives the browser helper an error string
        // and a RequestPermissionThenDownloadAction. Any other type asks for the update
        // permissions and passes a DirectDownloadAction to start the download.
        if (this.dialogRunnable.versionInfo.updateType == 3) {
            AppUtil.openBrowser(this.dialogRunnable.managerListener.activity, this.dialogRunnable.versionInfo.url, this.dialogRunnable.managerListener.activity.getString(R.string.error_can_not_open_browser), new RequestPermissionThenDownloadAction(this));
        } else {
            this.dialogRunnable.managerListener.activity.requestPermissionsWithTip(AppUpdateChecker.getUpdatePermissions(), this.dialogRunnable.managerListener.activity, new DirectDownloadAction(this));
        }
    }
}
