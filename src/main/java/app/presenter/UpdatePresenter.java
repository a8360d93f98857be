/*
 * Downloads the APK named in an UpdateInfo into the app's external downloads folder. Progress, the
 * final file and failures all go to the view through one updateProcess method: a first flag of
 * true marks the final call, the second flag marks success, and the file is passed only on
 * success. onDestroy clears the view, so any later callbacks are dropped.
 */
package app.presenter;

import android.content.Context;
import android.os.Environment;

import com.telvebex.core.net.OkHttpHelper;
import com.telvebex.zzdc.ZzdcApplication;

import app.net.AppUpdateChecker;
import app.net.DownloadCallback;
import app.order.UpdateInfo;
import contract.AppUpdater;
import contract.UpdateView;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class UpdatePresenter implements AppUpdater
{
    private Context context;
    private UpdateView view;
    public UpdatePresenter(UpdateView view)
    {
        this.view = view;
        context = ZzdcApplication.getInstance().getApplicationContext();
    }

    @Override
    public void updateApp(UpdateInfo updateInfo)
    {
        // The target directory is the app-specific Downloads folder under external files, ending
        // with a separator so the file name can be appended.
        String sdcardUpdatePath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath()+ File.separator;

        // getName keeps only the last path segment, so a name like "a/b" becomes "b.apk" directly
        // inside the download folder.
        String apkFileName = new File(updateInfo.getName()+".apk").getName();

        OkHttpHelper.getApiServiceOKHttpHelperInstance().startAsyncDownloadFile(updateInfo.getUrl(), sdcardUpdatePath,apkFileName, new DownloadCallback()
        {
            @Override
            public void onSuccess(Call call, Response response, boolean isCache, String rspResult, File result)
            {
                // On success the progress string is "0", the message is empty, and the downloaded
                // file is passed along.
                if (view != null) view.updateProcess(true, true, "0", "", result);
            }

            @Override
            public void onFailure(Call call, Response response, String errMsg, Exception e)
            {
                if (view != null) view.updateProcess(true, false, "0", errMsg, null);
            }

            @Override
            public void downloadProgress(long current, long total, float progress, long speed, String progressStr)
            {
                // Progress calls set the first flag to false and pass the helper's formatted
                // progress string.
                if (view != null) view.updateProcess(false,true,progressStr,"",null);
            }
        });
    }

    @Override
    public void onDestroy()
    {
        // Cancels anything tagged with this presenter on AppUpdateChecker and then drops the view
        // reference.
        AppUpdateChecker.cancel(this);
        view = null;
    }
}
