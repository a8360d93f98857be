package com.telvebex.core.net;

import java.io.File;

import okhttp3.Call;

public abstract class OKHttpAsyncDownloadHandler {
    public abstract void onSuccess(Call call,boolean isSuccess,String msg,File file);
    public abstract void onFailure(Call call,String msg,Exception ex);

    /**
     * 下载进度监听
     *
     * @param current     当前进度字节大小
     * @param total       总字节大小
     * @param progress    当前进度小数（百分比）
     * @param speed       当前下载速度(字节/秒)
     * @param downloadHit 当前下载进度提示
     */
    public abstract void downloadProgress(long current,long total,float progress,long speed,String downloadHit);
}
