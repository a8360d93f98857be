package contract;

import java.io.File;

import app.order.UpdateInfo;

public interface UpdateView {

    void showLoading();

    void hideLoading();

    void hideLoading(String error);

    void checkNewVersionSuccess(UpdateInfo updateInfo);

    /**
     * Download state: (false, true, progress text) while it runs; (true, true, .., file) when
     * done; (true, false, .., error) when it failed.
     */
    void updateProcess(boolean isFinished, boolean isOk, String progress, String errorMsg, File apkFile);
}
