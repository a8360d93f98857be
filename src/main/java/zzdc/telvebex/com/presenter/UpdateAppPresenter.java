/*
 * Downloads an update APK into the app's external Downloads folder and reports progress and the
 * result to the view through updateProcess. The first flag is true only on the final success or
 * failure call, and the second is false only on failure. onDestroy cancels Updater requests tagged
 * with the presenter and the captured download call, then clears view. Each callback checks view
 * for null, so late callbacks after destroy are dropped.
 */
package zzdc.telvebex.com.presenter;

import android.content.Context;
import android.os.Environment;

import com.telvebex.core.domain.UpdateInfo;
import com.telvebex.core.net.OKHttpAsyncDownloadHandler;
import com.telvebex.core.net.OKHttpHelper;
import com.telvebex.core.net.Updater;

import java.io.File;

import okhttp3.Call;

import zzdc.telvebex.com.ZzdcApplication;
import zzdc.telvebex.com.contract.UpdateAppContract;

public class UpdateAppPresenter implements UpdateAppContract.Presenter {
    private UpdateAppContract.View view;
    private Context context;
    /**
     * volatile because it is written in a download callback and read in onDestroy, possibly on
     * different threads. It stays null until the first progress callback, so onDestroy can only
     * cancel a download that has reported progress.
     */
    private volatile Call downloadCall;

    public UpdateAppPresenter(UpdateAppContract.View view) {
        this.view = view;
        this.context = ZzdcApplication.getInstance().getApplicationContext();
    }

    @Override
    public void onDestroy() {
        Updater.cancel(this);
        if (downloadCall != null) {
            downloadCall.cancel();
        }
        view = null;
    }

    @Override
    public void updateApp(UpdateInfo updateInfo) {
        // App-specific external Downloads folder, with a trailing separator so that the file name
        // can be appended directly.
        String APP_STORAGE_DIR = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator;
        OKHttpHelper.getApiServiceOKHttpHelperInstance().startAsyncDownloadFile(
                updateInfo.getUrl(),
                APP_STORAGE_DIR,
                new File(String.valueOf(updateInfo.getName())).getName() + ".apk",
                new OKHttpAsyncDownloadHandler() {
                    @Override
                    public void onFailure(Call call, String errorMsg, Exception e) {
                        if (view != null) {
                            view.updateProcess(true,false,"0",errorMsg,null);
                        }
                    }

                    @Override
                    public void onSuccess(Call call,boolean retStaus, String fileFullName,File updateFile) {
                        if (view != null) {
                            view.updateProcess(true,true,"0","",updateFile);
                        }
                    }

                    @Override
                    public void downloadProgress(long bytesRead, long contentLength, float percent, long downloadSpeed,String progress) {
                        // The handler's own call reference is stored on every progress event so
                        // that onDestroy can cancel the download.
                        downloadCall = call;
                        if (view != null) {
                            view.updateProcess(false,true,progress,"",null);
                        }
                    }
                });
    }
}
