/*
 * Receives the outcome of a download: failure details, repeated progress updates with sizes, speed
 * and text, or success with content and the saved file.
 */
package app.net;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public abstract class DownloadCallback {
    public abstract void onFailure(Call call, Response response, String error, Exception e);

    public abstract void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed, String progressText);

    public abstract void onSuccess(Call call, Response response, boolean fromCache, String content, File file);
}
