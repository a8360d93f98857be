/*
 * Passes AppUpdateChecker callbacks on to SettingActivity. It shows loading before a download,
 * posts the update dialog after a successful check, and turns download progress into loading-view
 * messages or an install.
 */
package com.telvebex.zzdc.activity;

import java.io.File;

import app.update.AppUpdateChecker;

import app.util.StringUtils;

import app.model.AppVersionInfo;

class UpdateManagerListener implements AppUpdateChecker.UpdateListener {

    final SettingActivity activity;

    UpdateManagerListener(SettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onBeforeDownloadAppFile() {
        this.activity.showDftLoading();
    }

    @Override
    public void onBeforeCheckingInfo() {
    }

    @Override
    public void onCheckAppUpdateInfoSuccess(boolean isZzdcApp, AppVersionInfo versionInfo, int currentVersion) {
        // When isZzdcApp is false, the check result is dropped and no dialog is shown.
        if(!isZzdcApp){
            return;
        }
        // The dialog runnable is posted with runOnUiThread because it builds and shows an
        // AlertDialog.
        this.activity.runOnUiThread(new UpdateDialogRunnable(this, versionInfo, currentVersion));
    }

    @Override
    public void onCheckingUpdateInfoFailed(String errorMsg) {

    }

    @Override
    public void onDownloadingAppFile(boolean isDownloading, boolean isSuccess, String currentPrg, String totalPrg, File appFile) {
        // If isDownloading and isSuccess are both true, loading is hidden and install is called.
        // If isDownloading is true but isSuccess is false, totalPrg is shown as the hide message.
        // If isDownloading is false, currentPrg is shown as the progress text.
        if(isDownloading){
            if(isSuccess){
                this.activity.hideDftLoading(StringUtils.emptyString());
                SettingActivity.getUpdateManager(this.activity).install();
            }else{
            	this.activity.hideDftLoading(totalPrg);
            }
        }else{
        	this.activity.setLoadingMessage(currentPrg);
        }
    }
}
