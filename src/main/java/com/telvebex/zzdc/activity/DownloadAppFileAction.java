/*
 * Task action given to the permission request by RequestPermissionThenDownloadAction; when run, it
 * walks back through that action's listener chain to the settings activity and starts the APK
 * download.
 */
package com.telvebex.zzdc.activity;

import action.TaskAction;

class DownloadAppFileAction extends TaskAction {

    final RequestPermissionThenDownloadAction requestAction;

    DownloadAppFileAction(RequestPermissionThenDownloadAction requestAction){
        this.requestAction = requestAction;
    }

    @Override
    public void doAction() {
        SettingActivity.getUpdateManager(this.requestAction.confirmListener.dialogRunnable.managerListener.activity).downloadAppFile();
    }
}
