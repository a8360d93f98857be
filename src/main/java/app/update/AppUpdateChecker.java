/*
 * Checks a remote list of app versions for one app code, then downloads, verifies and installs
 * that app's APK, reporting each stage to a single UpdateListener. A check stores the matching
 * entry in appUpdateVersion, and downloading, cleanup and install all depend on that field, so a
 * successful check must come first. APKs go to the app's external Downloads directory as
 * <appCode>.apk, and an accepted file is kept in downloadedFile for install(). Request tags are
 * tracked so cancelRequest can cancel them through the shared OkHttp helper.
 */
package app.update;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.net.DownloadCallback;
import app.net.ResponseCallback;

import app.util.ApkInstaller;
import app.util.AppUtil;
import app.util.FileUtils;
import app.util.StringUtils;

import com.telvebex.core.net.OkHttpHelper;

import action.ActionCallback;

import app.model.AppVersionInfo;

import config.AppConfig2;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

public class AppUpdateChecker {
    /**
     * Android 13 and later use the granular media read permissions; earlier versions use the
     * external storage write permission.
     */
    private static String[] updatePermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO}
            : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final OkHttpHelper okHttpHelper = OkHttpHelper.getApiServiceOKHttpHelperInstance();
    /**
     * Tags of update checks in flight, added when one starts and removed in either callback.
     */
    private final ArrayList pendingRequests = new ArrayList();
    private final Context context;
    private AppVersionInfo appUpdateVersion;
    /**
     * Set only while a listener is registered, when a cached file matches its MD5 or a fresh
     * download passes md5Matches.
     */
    private File downloadedFile;
    private UpdateListener updateListener;

    public AppUpdateChecker(Context context) {
        this.context = context;
    }

    /**
     * The tag doubles as the cancel key. The body is parsed as a list of AppVersionInfo, and the
     * first entry whose appCode matches wins: for "zzdc" with entries [jxsapp, zzdc], the second
     * is stored and reported with true. No match reports false with null. Parse errors, including
     * a null entry code, go to onCheckingUpdateInfoFailed. If no listener is set, the response is
     * ignored and appUpdateVersion is left unchanged.
     */
    private void requestUpdateInfo(Object tag, String appCode) {
        pendingRequests.add(tag);
        if (updateListener != null) {
            updateListener.onBeforeCheckingInfo();
        }

        okHttpHelper.startAsyncGetRequest(tag, "https://" + AppConfig2.getHost_Updates() + "/update/AppUpdate.txt", new ResponseCallback() {
            @Override
            public void onFailure(Call call, Response response, String errMsg, Exception e) {
                pendingRequests.remove(tag);
                if (updateListener != null) {
                    updateListener.onCheckingUpdateInfoFailed(errMsg);
                }
            }

            @Override
            public void onSuccess(Call call, Response response, boolean fromCache, String content) {
                pendingRequests.remove(tag);
                if (updateListener != null) {
                    try {
                        List<AppVersionInfo> lstVersions = JSON.parseArray(content, AppVersionInfo.class);
                        for (AppVersionInfo v : lstVersions) {
                            if (appCode.equals(v.appCode)) {
                                appUpdateVersion = v;
                                // The installed version code is handed over for the listener to
                                // compare; no comparison happens here.
                                updateListener.onCheckAppUpdateInfoSuccess(true, v, AppUtil.getVersionCode(context));
                                return;
                            }
                        }

                        updateListener.onCheckAppUpdateInfoSuccess(false, null, AppUtil.getVersionCode(context));
                    } catch (Exception ex) {
                        updateListener.onCheckingUpdateInfoFailed(ex.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Reuses an APK already on disk only if the server gives a non-blank MD5 that matches it,
     * ignoring case. With a blank MD5, an existing file is downloaded again.
     */
    private void downloadApk() {
        if (null == appUpdateVersion) return;
        if (null != updateListener) {
            updateListener.onBeforeDownloadAppFile();
        }
        String fileName = appUpdateVersion.appCode + ".apk";
        String downloadFilePath;
        String msg;
        try {
            // getExternalFilesDir can return null when storage is unavailable; the exception that
            // follows is reported below as incomplete and unsuccessful.
            String appCacheDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator;
            downloadFilePath = String.format("%s%s", appCacheDir, fileName);
            File downloadFile = new File(downloadFilePath);
            if (downloadFile.exists()) {
                String fileMD5 = FileUtils.getFileMD5(downloadFilePath);
                if (!StringUtils.isNullOrTrimEmpty(appUpdateVersion.md5)) {
                    if (appUpdateVersion.md5.equalsIgnoreCase(fileMD5)) {
                        if (null != updateListener) {
                            downloadedFile = downloadFile;
                            updateListener.onDownloadingAppFile(true, true, "100", StringUtils.emptyString(), downloadFile);
                        }
                        return;
                    }
                }
            }
            // msg carries the target directory for the download, not a message.
            msg = appCacheDir;
        } catch (Exception ex) {
            if (null != updateListener) {
                updateListener.onDownloadingAppFile(false, false, "0", StringUtils.emptyString(), null);
            }
            return;
        }

        // Captured now so verification uses the version that started this download, even if a
        // later check replaces appUpdateVersion.
        final String expectedMd5 = appUpdateVersion.md5;
        okHttpHelper.startAsyncDownloadFile(appUpdateVersion.downloadUrl, msg, fileName, new DownloadCallback() {
            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed, String progressText) {
                if (null != updateListener) {
                    updateListener.onDownloadingAppFile(false, true, progressText, StringUtils.emptyString(), null);
                }
            }

            @Override
            public void onFailure(Call call, Response response, String errMsg, Exception e) {
                if (null != updateListener) {
                    updateListener.onDownloadingAppFile(true, false, "0", errMsg, null);
                }
            }

            @Override
            public void onSuccess(Call call, Response response, boolean fromCache, String content, File file) {
                if (null != updateListener) {
                    // A file failing verification is reported as complete but unsuccessful and is
                    // not kept.
                    if (!md5Matches(expectedMd5, file)) {
                        updateListener.onDownloadingAppFile(true, false, "0", StringUtils.emptyString(), null);
                        return;
                    }
                    downloadedFile = file;
                    updateListener.onDownloadingAppFile(true, true, "100", StringUtils.emptyString(), file);
                }
            }
        });
    }

    /**
     * A blank expected hash skips verification. Otherwise the trimmed hash is compared to the
     * file's, ignoring case, and a null file or hashing error counts as a mismatch.
     */
    private static boolean md5Matches(String expectedMd5, File file) {
        if (StringUtils.isNullOrTrimEmpty(expectedMd5)) return true;
        try {
            return file != null && expectedMd5.trim().equalsIgnoreCase(FileUtils.getFileMD5(file.getPath()));
        } catch (Exception ex) {
            return false;
        }
    }

    public static String[] getUpdatePermissions() {
        return updatePermissions;
    }

    /**
     * Cancels each tracked tag; the list is emptied only by the request callbacks.
     */
    public void cancelRequest() {
        for (Object o : pendingRequests) {
            okHttpHelper.cancel(o);
        }
    }

    /**
     * The caller supplies the app code, while the jxsapp and zzdc variants pass fixed codes.
     */
    public void checkFwyzlUpdateInfo(Object tag, String s) {
        requestUpdateInfo(tag, s);
    }

    public void checkJxsAppUpdateInfo(Object tag) {
        requestUpdateInfo(tag, "jxsapp");
    }

    public void checkSkzlUpdateInfo(Object tag, String s) {
        requestUpdateInfo(tag, s);
    }

    public void checkZzdcUpdateInfo(Object tag) {
        requestUpdateInfo(tag, "zzdc");
    }

    /**
     * Only deletes the cached APK for the stored version; any failure, such as a missing storage
     * directory, is silently ignored.
     */
    public void currentVersionIsTheLatestVersion() {
        if (null == appUpdateVersion) return;

        String fileName = appUpdateVersion.appCode + ".apk";
        String downloadFilePath;
        try {
            String appCacheDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator;
            downloadFilePath = String.format("%s%s", appCacheDir, fileName);
            File downloadFile = new File(downloadFilePath);
            if (downloadFile.exists()) {
                downloadFile.delete();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Downloads only when every update permission is granted. Otherwise it passes the permission
     * array to cb so the caller can request it, and it does nothing if cb is null.
     */
    @Deprecated
    public void downloadAppFile(ActionCallback cb) {
        if (EasyPermissions.hasPermissions(context, updatePermissions)) {
            downloadApk();
        } else {
            if (null != cb) {
                cb.doAction(updatePermissions);
            }
        }
    }

    public AppVersionInfo getAppUpdateVersion() {
        return appUpdateVersion;
    }

    public File getDownloadFile() {
        return downloadedFile;
    }


    public void install() {
        if (null != downloadedFile) {
            // The authority is the lower-cased package name plus ".fileprovider", e.g.
            // com.example.app.fileprovider.
            String authority = context.getApplicationInfo().packageName.toLowerCase() + ".fileprovider";
            ApkInstaller.install(context, downloadedFile, authority);
        }
    }

    /**
     * Only one listener is held. Without one, checks discard their responses and downloads neither
     * report nor record the file.
     */
    public void setUpdateListener(UpdateListener listener) {
        this.updateListener = listener;
    }

    /**
     * Skips the permission check done by the deprecated overload.
     */
    public void downloadAppFile() {
        downloadApk();
    }

/**
 * For onDownloadingAppFile, progress comes with isComplete false and isSuccess true, final
 * outcomes with isComplete true, and a storage setup failure with both false. Percent is "0" on
 * failure and "100" on success.
 */
public interface UpdateListener {
        void onBeforeCheckingInfo();

        void onBeforeDownloadAppFile();

        void onCheckAppUpdateInfoSuccess(boolean isSuccess, AppVersionInfo appVersionInfo, int versionCode);

        void onCheckingUpdateInfoFailed(String message);

        void onDownloadingAppFile(boolean isComplete, boolean isSuccess, String percent, String message, File downloadedFile);
    }

}
