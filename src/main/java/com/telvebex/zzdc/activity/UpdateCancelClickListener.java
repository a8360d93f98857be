/*
 * Negative-button handler for the update dialog. Its body is empty, so pressing cancel only lets
 * the dialog close, and no download starts.
 */
package com.telvebex.zzdc.activity;

import android.content.DialogInterface;

class UpdateCancelClickListener implements DialogInterface.OnClickListener {

    final UpdateDialogRunnable dialogRunnable;

    UpdateCancelClickListener(UpdateDialogRunnable dialogRunnable){
        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
