/*
 * Task action that starts the APK download through the settings screen's AppUpdateChecker,
 * reaching the activity through the confirm listener, dialog runnable and manager listener chain.
 */
package com.telvebex.zzdc.activity;

import action.TaskAction;

class DirectDownloadAction extends TaskAction {

    final UpdateConfirmClickListener confirmListener;

    DirectDownloadAction(UpdateConfirmClickListener confirmListener){
        this.confirmListener = confirmListener;
    }

    @Override
    public void doAction() {
        SettingActivity.getUpdateManager(this.confirmListener.dialogRunnable.managerListener.activity).downloadAppFile();
    }
}
