/*
 * Task action that asks for AppUpdateChecker's update permissions, with a tip, on the settings
 * activity and passes along a DownloadAppFileAction that starts the download.
 */
package com.telvebex.zzdc.activity;

import app.update.AppUpdateChecker;

import action.TaskAction;

class RequestPermissionThenDownloadAction extends TaskAction {

    final UpdateConfirmClickListener confirmListener;

    RequestPermissionThenDownloadAction(UpdateConfirmClickListener confirmListener){
        this.confirmListener = confirmListener;
    }

    @Override
    public void doAction() {
        this.confirmListener.dialogRunnable.managerListener.activity.requestPermissionsWithTip(AppUpdateChecker.getUpdatePermissions(), this.confirmListener.dialogRunnable.managerListener.activity, new DownloadAppFileAction(this));
    }
}
