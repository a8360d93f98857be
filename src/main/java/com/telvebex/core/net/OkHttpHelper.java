/*
 * Runs asynchronous OkHttp GET requests, POST requests (URL-encoded form or multipart with files)
 * and file downloads, and reports each result through a ResponseCallback or DownloadCallback; the
 * toCallback adapters let the older handler classes use the same paths. Problems found before a
 * request is queued (no client, blank URL, a request that will not build) are reported at once
 * with a null Call, while network results arrive later on OkHttp's callback thread. For an https
 * URL that fails with a handshake or peer-verification error, each path reissues the same request
 * once over http, and the innerCall flag stops a second retry. The class can also build TLS
 * socket-factory parameters from certificate streams, and it URL-encodes strings.
 */
package com.telvebex.core.net;

import app.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.net.DownloadCallback;
import app.net.ResponseCallback;

/**
 * OKHttp 异步请求操作帮助类
 */
public class OkHttpHelper {
    private static int ReadTimeout = 18;
    private static int ConnectTimeout = 18;

    private static final String emptyString = "";
    public static final String CharsetNameGB2312 = "GB2312";
    /**
     * Shared by the GET and POST paths, so their calls land in one dispatcher that cancel(tag) can
     * search; downloads use their own client.
     */
    private OkHttpClient clientDefault;

    /**
     * Each factory call builds a new helper with its own OkHttpClient, and the two numbers are the
     * connect and read timeouts in seconds.
     */
    public static OkHttpHelper getPayClientOKHttpHelperInstance(){
        return new OkHttpHelper(8,8);
    }

    public static OkHttpHelper getTelvebexServerOKHttpHelperInstance(){
        return new OkHttpHelper(18,18);
    }

    public static OkHttpHelper getApiServiceOKHttpHelperInstance(){
        return new OkHttpHelper(6,6);
    }

    /**
     * Builds the one client this instance uses for GET and POST, with both timeouts in seconds;
     * for example, (8, 8) lets a request wait up to 8 s to connect and up to 8 s between reads.
     */
    public OkHttpHelper(int connectTimeout,int readTimeout){
        ConnectTimeout = connectTimeout;
        ReadTimeout = readTimeout;
        clientDefault = new OkHttpClient.Builder()
            .connectTimeout(ConnectTimeout, TimeUnit.SECONDS)
            .readTimeout(ReadTimeout, TimeUnit.SECONDS)
            .build();
    }

    /**
     * url 为url路径处理错误默认提示信息
     */
    private String defaultUrlErrorMessage = "url is empty";
    /**
     * 默认提示信息
     */
    private String defaultErrorMessage = emptyString;

    /**
     * 取消请求
     * @param tag 取消请求的标识
     */
    public void cancel(Object tag) {
        // tag must be non-null, because tag.equals is called on it for every call in the
        // dispatcher.
        if(clientDefault == null)return;
        // Queued and running calls are held in separate lists, so both are searched; cancelling a
        // call in either list leads OkHttp to report it through its onFailure.
        for (Call call : clientDefault.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())){
                call.cancel();
            }
        }
        // A request from an https-to-http retry keeps the original tag, so it is found here as
        // well.
        for (Call call : clientDefault.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())){
                call.cancel();
            }
        }
    }

    /**
     * The tag that the request of this response was started with, as text; "" without one.
     */
    public static String getApTag(Response response) {
        // A null response and a request without a tag both give the empty string, so callers never
        // receive null.
        if (response == null || response.request().tag() == null) return emptyString;
        return String.valueOf(response.request().tag());
    }

    /**
     * Adapts the older handler to ResponseCallback; a null handler gives a null callback, and
     * every path checks for that before reporting.
     */
    private static ResponseCallback toCallback(final OKHttpAsyncHandler handler) {
        if (handler == null) return null;
        return new ResponseCallback() {
            @Override
            public void onFailure(Call call, Response response, String content, Exception e) {
                handler.onFailure(call, content, e);
            }

            @Override
            public void onSuccess(Call call, Response response, boolean fromCache, String content) {
                // The response is passed on whatever its status code, so the handler must test the
                // flag: a 404 arrives here with isSuccess false.
                handler.onSuccess(call, response.isSuccessful(), content);
            }
        };
    }

    /**
     * Adapts the download handler to DownloadCallback, passing progress through unchanged; a null
     * handler gives a null callback.
     */
    private static DownloadCallback toCallback(final OKHttpAsyncDownloadHandler handler) {
        if (handler == null) return null;
        return new DownloadCallback() {
            @Override
            public void onFailure(Call call, Response response, String error, Exception e) {
                handler.onFailure(call, error, e);
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed, String hint) {
                handler.downloadProgress(currentSize, totalSize, progress, networkSpeed, hint);
            }

            @Override
            public void onSuccess(Call call, Response response, boolean fromCache, String content, File file) {
                // Reaches this point only after the download path has checked the status code, so
                // the flag passed on is always true.
                handler.onSuccess(call, true, content, file);
            }
        };
    }

    /**
     * Http Get异步请求数据
     * @param tag 请求标识
     * @param url 请求地址
     * @param handler 回调接口
     */
    public void startAsyncGetRequest(Object tag,String url,OKHttpAsyncHandler handler) {
        startAsyncGetRequest(tag,url,null,handler);
    }
    /**
     * Http Get异步获取服务端数据（请求结果自定义字符集）
     * @param tag 请求标识
     * @param url 请求地址
     * @param charsetName 文件编码字符集名称
     * @param handler 回调接口
     */
    public void startAsyncGetRequest(Object tag, String url, String charsetName, OKHttpAsyncHandler handler) {
        startAsyncGetRequest(tag, url,charsetName, toCallback(handler),false);
    }

    public void startAsyncGetRequest(Object tag, String url, ResponseCallback callback) {
        startAsyncGetRequest(tag, url, null, callback);
    }

    /**
     * @param charsetName null or blank: the response's own charset (UTF-8 by default)
     */
    public void startAsyncGetRequest(Object tag, String url, String charsetName, ResponseCallback callback) {
        startAsyncGetRequest(tag, url, charsetName, callback, false);
    }
    /**
     * HttpGet异步获取服务端数据（请求结果自定义字符集）
     * @param tag
     * @param url
     * @param charsetName 文件编码字符集
     * @param handler
     * @param innerCall 内部Api调用
     */
    private void startAsyncGetRequest(Object tag, String url, String charsetName, ResponseCallback handler, boolean innerCall) {
        // Reported synchronously with a null Call and Response, before anything is queued.
        if(clientDefault == null){
            if (handler != null) handler.onFailure(null, null, defaultErrorMessage, null);
            return;
        }
        // A null, empty or all-space URL is rejected here, so Request.Builder never receives one.
        if(StringUtils.isNullOrTrimEmpty(url)){
            if (handler != null) handler.onFailure(null, null, defaultUrlErrorMessage, null);
            return;
        }

        Request request=null;
        try
        {
            // Request.Builder.url throws IllegalArgumentException for a malformed URL or an
            // unknown scheme; that is caught below and reported as a synchronous failure.
            request = new Request.Builder()
                .url(url).tag(tag)
                .build();
        }catch (Exception ex){
            if (handler != null) handler.onFailure(null, null, ex.getMessage(), ex);
            return;
        }

        // enqueue returns at once, and both methods of the Callback run later on an OkHttp worker
        // thread, not on the caller's thread.
        Call call=clientDefault.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e)
            {
                // The http retry applies only to an https URL that fails with an SSL handshake or
                // peer-verification error; timeouts and other IO errors go straight to the
                // handler.
                if(url.startsWith("https://")&&(e instanceof SSLHandshakeException||e instanceof SSLPeerUnverifiedException))
                {
                    // innerCall is true only for the retried request, which limits the retry to
                    // one attempt; without this check a failure would recurse again.
                    if(innerCall)
                    {
                        if(handler!=null)handler.onFailure(call, null, StringUtils.notNullString(e.getMessage(),defaultErrorMessage),e);
                        return;
                    }
                    String tempInnerUrl=url.replace("https://","http://");
                    startAsyncGetRequest(tag,tempInnerUrl,charsetName,handler,true);
                    return;
                }

                if(handler!=null)handler.onFailure(call, null, StringUtils.notNullString(e.getMessage(),defaultErrorMessage),e);
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                // With no one to read the body, the response is closed here so that its connection
                // is released.
                if(handler==null){response.close();return;}
                try
                {
                    String result=emptyString;
                    ResponseBody responseBody=response.body();
                    if(responseBody!=null){
                        // A null or blank charset leaves decoding to OkHttp, which uses the
                        // Content-Type charset or UTF-8; any other name decodes the raw bytes with
                        // that charset.
                        if(StringUtils.isNullOrTrimEmpty(charsetName)){
                            result=responseBody.string();
                        }else{
                            // A charset name the JVM does not know throws
                            // UnsupportedEncodingException, which is an IOException, so it reaches
                            // the handler's onFailure below.
                            result=new String(responseBody.bytes(),charsetName);
                        }
                        if(result==null)result=emptyString;
                    }
                    // Also reached for non-2xx statuses; the third argument is always false, and
                    // the body text is never null.
                    handler.onSuccess(call, response, false, result);
                }
                catch (IOException e)
                {
                // Here the Response is passed along because the status line arrived but reading or
                // decoding the body failed.
                handler.onFailure(call, response, StringUtils.notNullString(e.getMessage(),defaultErrorMessage),e);
                }
            }
        });
    }

    /**
     * Http Post异步请求
     * @param tag 请求标识
     * @param url 请求地址
     * @param params 上传内容
     * @param handler 回调接口
     */
    public void startAsyncPostRequest(Object tag, String url,HttpParams params, OKHttpAsyncHandler handler) {
        // Passes a null charset, so the body is decoded with the response's own charset or UTF-8.
        startAsyncPostRequest(tag, url,params,null, handler);
    }

    public void startAsyncPostRequest(Object tag, String url,HttpParams params,String charsetName, OKHttpAsyncHandler handler) {
        startAsyncPostRequest(tag, url,params, charsetName,toCallback(handler),false);
    }

    public void startAsyncPostRequest(Object tag, String url, HttpParams params, ResponseCallback callback) {
        startAsyncPostRequest(tag, url, params, null, callback, false);
    }

    /**
     * Works the same way as the private GET path (early checks, single https-to-http retry,
     * charset decoding); only the request body differs.
     */
    private void startAsyncPostRequest(Object tag, String url, HttpParams params,String charsetName, ResponseCallback handler, boolean innerCall) {
        if(clientDefault == null){
            if (handler != null) handler.onFailure(null, null, defaultErrorMessage, null);
            return;
        }
        if(StringUtils.isNullOrTrimEmpty(url)){
            if (handler != null) handler.onFailure(null, null, defaultUrlErrorMessage, null);
            return;
        }
        Request request=null;
        try
        {
            // The body is built while the request is being built, so an error in
            // generateMultipartRequestBody, including a NullPointerException for null params, is
            // caught below and reported synchronously.
            request = new Request.Builder()
                .url(url).tag(tag)
                .post(generateMultipartRequestBody(params))
                .build();
        }catch (Exception ex){
            if (handler != null) handler.onFailure(null, null, ex.getMessage(), ex);
            return;
        }

        Call call = clientDefault.newCall(request);
        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                // The retry resends the same params; any file parts are read again from disk when
                // the new request is written.
                if(url.startsWith("https://")&&(e instanceof SSLHandshakeException||e instanceof SSLPeerUnverifiedException))
                {
                    if(innerCall)
                    {
                        if(handler!=null)handler.onFailure(call, null, StringUtils.notNullString(e.getMessage(),defaultErrorMessage),e);
                        return;
                    }
                    String tempInnerUrl=url.replace("https://","http://");
                    startAsyncPostRequest(tag,tempInnerUrl,params,charsetName,handler,true);
                    return;
                }

                if(handler!=null)handler.onFailure(call, null, StringUtils.notNullString(e.getMessage(),defaultErrorMessage),e);
            }

            @Override
            public void onResponse(Call call, final Response response)
            {
                // Releases the connection when no callback will consume the body.
                if(handler==null){response.close();return;}
                try
                {
                    String result=emptyString;
                    ResponseBody responseBody=response.body();
                    if(responseBody!=null){
                        if(StringUtils.isNullOrTrimEmpty(charsetName)){
                            result=responseBody.string();
                        }else{
                            result=new String(responseBody.bytes(),charsetName);
                        }
                        if(result==null)result=emptyString;
                    }
                    handler.onSuccess(call, response, false, result);
                }
                catch (IOException e)
                {
                    handler.onFailure(call, response, StringUtils.notNullString(e.getMessage(),defaultErrorMessage),e);
                }
            }
        });
    }

    /**
     * 自定义HttpParams上传param和文件
     * @param params 上传消息内容
     * @return
     */
    private RequestBody generateMultipartRequestBody(HttpParams params) {
        // With no files, the body is application/x-www-form-urlencoded; a single file switches the
        // whole body to multipart/form-data.
        if(params.fileParamsMap.isEmpty()){//没有上传文件
            FormBody.Builder formEncodingBuilder = new FormBody.Builder();

            // Each value of a key becomes its own field, so {"id": ["1", "2"]} is sent as
            // id=1&id=2 in list order.
            for (String key : params.urlParamsMap.keySet()) {
                List<String> values = params.urlParamsMap.get(key);
                for (String value : values) {
                    formEncodingBuilder.add(key, value);
                }
            }
            return formEncodingBuilder.build();
        }
        // Text fields are added before file parts, so within the multipart body all plain fields
        // come first.
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (!params.urlParamsMap.isEmpty()) {
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                String key = entry.getKey();
                List<String> values = entry.getValue();
                for (String value : values) {
                    multipartBodyBuilder.addFormDataPart(key, value);
                }
            }
        }

        if (!params.fileParamsMap.isEmpty()) {
            for (Map.Entry<String, List<HttpParams.FileWrapper>> entry : params.fileParamsMap.entrySet()) {
                String key = entry.getKey();
                List<HttpParams.FileWrapper> fileWrappers = entry.getValue();
                for(HttpParams.FileWrapper fileWrapper:fileWrappers)
                {
                    // The file is read from disk when OkHttp writes the request, not here; each
                    // wrapper supplies the part's content type and file name.
                    RequestBody requestBody = RequestBody.create(fileWrapper.contentType,fileWrapper.file);
                    multipartBodyBuilder.addFormDataPart(key, fileWrapper.fileName,requestBody);
                }
            }
        }

        return multipartBodyBuilder.build();
    }

    /**
     * 异步下载文件(默认连接异常，调用http请求)
     * @param url
     * @param destFileDir
     * @param destFileName
     * @param handler
     */
    public void startAsyncDownloadFile(String url, final String destFileDir, final String destFileName, final OKHttpAsyncDownloadHandler handler)
    {
        // Adapts the handler; no tag is attached to download requests, so cancel(tag) cannot find
        // them.
        startAsyncDownloadFile(url,destFileDir,destFileName,toCallback(handler),false);
    }

    public void startAsyncDownloadFile(String url, String destFileDir, String destFileName, DownloadCallback callback)
    {
        startAsyncDownloadFile(url, destFileDir, destFileName, callback, false);
    }

    private void startAsyncDownloadFile(String url, final String destFileDir, final String destFileName, final DownloadCallback handler, final boolean innerCall)
    {
        // The directory is created and any old target file deleted even when the URL is then
        // rejected below.
        File dir=new File(destFileDir);
        if(!dir.exists())dir.mkdirs();

        // Plain string concatenation: destFileDir needs a trailing separator, or "/data/dl" with
        // "a.apk" gives "/data/dla.apk".
        File file=new File(destFileDir+destFileName);
        if(file.exists())file.delete();

        if(StringUtils.isNullOrTrimEmpty(url)){
            if (handler != null) handler.onFailure(null, null, defaultUrlErrorMessage, null);
            return;
        }

        Request request=null;
        try
        {
            request = new Request.Builder().url(url).build();
        }catch (Exception ex){
            if (handler != null) handler.onFailure(null, null, ex.getMessage(), ex);
            return;
        }

        // A new client with OkHttp's default settings is used for each download, so the timeouts
        // set in the constructor do not apply here.
        OkHttpClient okHttpClient=new OkHttpClient();

        Call call=okHttpClient.newCall(request);
        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {

                // Same single https-to-http retry as the request paths, with the same destination
                // file.
                if(url.startsWith("https://")&&(e instanceof SSLHandshakeException||e instanceof SSLPeerUnverifiedException))
                {
                    if(innerCall)
                    {
                        if(handler!=null)handler.onFailure(call, null, StringUtils.notNullString(e.getMessage(),defaultErrorMessage),e);
                        return;
                    }
                    String tempInnerUrl=url.replace("https://","http://");
                    startAsyncDownloadFile(tempInnerUrl,destFileDir,destFileName,handler,true);
                    return;
                }

                if(handler!=null)handler.onFailure(call, null, StringUtils.notNullString(e.getMessage(),defaultErrorMessage),e);
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                // Non-2xx statuses are reported as failures with a message such as "HTTP 404", and
                // the body is closed without being written.
                if(!response.isSuccessful())
                {
                    response.close();
                    if(handler!=null)handler.onFailure(call, response, "HTTP "+response.code(), null);
                    return;
                }
                try
                {
                    // saveFile runs on the callback thread and sends progress from there;
                    // onSuccess follows only after the stream has been written and closed.
                    saveFile(response,file,handler);
                    if (handler != null) handler.onSuccess(call, response, false, "", file);
                }
                catch (IOException e)
                {
                    if(handler!=null)handler.onFailure(call, response, StringUtils.notNullString(e.getMessage(),defaultErrorMessage),e);
                }
            }
        });
    }

    /**
     * 保存文件（带下载进度提示）
     * @param response 网络响应
     * @param file 文件路径
     * @param handler 回调接口
     * @throws IOException
     */
    private static void saveFile(Response response,File file,DownloadCallback handler) throws IOException
    {
        InputStream is = null;
        // The file is copied in 2 KB chunks, and progress is checked after every chunk.
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            ResponseBody body=response.body();
            if(body==null)return;

            is = body.byteStream();
            // contentLength is -1 when the server sends no length, which is the case handled after
            // the loop.
            final long total = body.contentLength();
            long current = 0;

            //创建FileOutputStream
            fos = new FileOutputStream(file);

            //下载进度展示
            long lastUpdateTime = 0;//上次更新时间
            long lastUpdateProcess = 0;//上次更新进度

            // read returns -1 only at the end of the stream; a read of 0 bytes does not end the
            // loop.
            while ((len = is.read(buf)) != -1) {
                current += len;
                fos.write(buf, 0, len);
                long intervalTime = System.currentTimeMillis() - lastUpdateTime;
                // lastUpdateTime starts at 0, so the first chunk always reports; after that,
                // reports come at most every 200 ms plus once when current reaches a known total.
                if (intervalTime >= 200 || current == total) {//200毫秒刷新一次数据
                    // Elapsed time is cut to whole seconds with a minimum of 1, so for 5000 bytes
                    // in 250 ms, 250/1000 gives 0, then 1, and speed is 5000 bytes per second.
                    long updateTime = (intervalTime / 1000);//更新时间（秒）
                    if(updateTime==0)updateTime=updateTime+1;
                    long speed = (current - lastUpdateProcess) / updateTime;//速度

                    if(handler!=null)
                    {
                        // Progress is a fraction from 0 to 1; with an unknown total it stays 0
                        // until the final report.
                        float progress=total>0?(1.0f*current)/total:0f;
                        // Rounds to two decimal places as a percentage: 0.12345 gives
                        // round(1234.5) = 1235, then 12.35, and the hint "12.35%".
                        int progressHit=Math.round(progress*10000);
                        float progressHitScale=(1.0f*progressHit)/100;
                        handler.downloadProgress(current,total,progress,speed,progressHitScale+"%");
                    }

                    lastUpdateTime = System.currentTimeMillis();//记录最后更新时间
                    lastUpdateProcess = current;//记录上次进度
                }
            }
            // When the length was unknown, a last report treats the bytes read as the total, shown
            // as "100.0%" with speed 0.
            if(total<=0&&handler!=null)handler.downloadProgress(current,current,1.0f,0,"100.0%");
            fos.flush();
        }
        finally
        {
            // Both streams are closed on success and on failure; the response body is closed
            // through its input stream.
            if (is != null) is.close();
            if (fos != null) fos.close();
        }
    }

    /**
     * 忽略Https证书
     * @return
     * @throws NoSuchAlgorithmException
     * @throws KeyManagementException
     */
    private OkHttpClient initUnsafeHttpsClientDefault() throws NoSuchAlgorithmException, KeyManagementException {
        UnsafeTrustManager unsafeTrustManager = new UnsafeTrustManager();
        SSLContext sc = SSLContext.getInstance("SSL");
        sc.init(null, new TrustManager[]{unsafeTrustManager}, new SecureRandom());
        OkHttpClient unsafeTrustClientDefault = new OkHttpClient.Builder()
            .sslSocketFactory(sc.getSocketFactory(), unsafeTrustManager)
            .hostnameVerifier(new DefaultHostnameVerifier())
            .connectTimeout(ConnectTimeout, TimeUnit.SECONDS)
            .readTimeout(ReadTimeout, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build();
        return unsafeTrustClientDefault;
    }

    /**
     * Https信任管理器
     * @param certificateStreams 证书文件流
     * @return
     */
    private OkHttpClient initHttpsClientDefault(InputStream... certificateStreams)
        throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException, KeyManagementException,
        UnrecoverableKeyException {
        SSLParams sslParams = getSslSocketFactory(null,null,certificateStreams);
        OkHttpClient unsafeTrustClientDefault = new OkHttpClient.Builder()
            .sslSocketFactory(sslParams.sSLSocketFactory,sslParams.trustManager)
            .hostnameVerifier(new DefaultHostnameVerifier())
            .connectTimeout(ConnectTimeout, TimeUnit.SECONDS)
            .readTimeout(ReadTimeout, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build();
        return unsafeTrustClientDefault;
    }

    public class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * 获取HttpsSSL 认证工厂
     * @param keyStoreStream 客户端证书库
     * @param password 客户端证书库密码
     * @param certificateStreams 客户端证书流
     * @return SSL 认证工厂参数
     */
    public SSLParams getSslSocketFactory(InputStream keyStoreStream, String password, InputStream[] certificateStreams) {

        // Both fields are set only on success; each failure ends in an AssertionError, so a
        // half-filled SSLParams is never returned.
        SSLParams sslParams = new SSLParams();
        try {

            // Gives null when either the key store stream or the password is null, so
            // SSLContext.init then uses its default key managers.
            KeyManager[] keyManagers = prepareKeyManager(keyStoreStream,password);
            TrustManager[] trustManagers = prepareTrustManager(certificateStreams);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            X509TrustManager trustManager=null;
            // A null result means no certificates were given or they could not be loaded, and it
            // ends in an AssertionError instead of a context that trusts nothing extra.
            if(trustManagers!=null){
                trustManager = new MyTrustManager(chooseTrustManager(trustManagers));
            }else{
                throw new AssertionError();
            }
            // A null SecureRandom lets the JVM choose its default source of randomness.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);

            sslParams.sSLSocketFactory = sslContext.getSocketFactory();
            sslParams.trustManager = trustManager;

            return sslParams;
        } catch (NoSuchAlgorithmException e) {
            // Checked exceptions, including those thrown by the MyTrustManager constructor, are
            // rethrown as an unchecked AssertionError, so callers do not have to declare them.
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * 配置客户端证书
     * @param inputStream Certificate Stream
     * @param password Certificate password
     * @return KeyManagers array
     */
    private static KeyManager[] prepareKeyManager(InputStream inputStream, String password) {
        try {
            // Both arguments are needed: the same password unlocks the key store and recovers its
            // keys.
            if (inputStream == null || password == null) return null;
            // The key store must be in BKS format; any error while loading it, such as a wrong
            // password, becomes an AssertionError.
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(inputStream, password.toCharArray());
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(clientKeyStore, password.toCharArray());
            return keyManagerFactory.getKeyManagers();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * 证书文件流转信任证书管理器
     * @param certificates 证书文件流
     * @return TrustManagers array
     */
    private static TrustManager[] prepareTrustManager(InputStream... certificates) {

        try {
            // A null or empty array gives null, which getSslSocketFactory turns into an
            // AssertionError.
            if(certificates==null||certificates.length<=0)return null;
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Aliases are "0", "1", and so on in argument order, so each certificate gets a
                // distinct entry.
                String certificateAlias = Integer.toString(index++);
                trustStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                try {
                    // Each stream is closed right after it is parsed, so the caller must not reuse
                    // it; a stream that fails to parse is not closed here.
                    if (certificate != null) certificate.close();
                } catch (IOException e) { }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);
            // The trust managers trust exactly the certificates added above, as trust anchors.
            return trustManagerFactory.getTrustManagers();
        } catch (Exception e) {
        }
        // Any failure, including a stream that is not an X.509 certificate, gives null instead of
        // an exception.
        return null;
    }

    /**
     * Returns the first X509TrustManager in the array, or null when there is none.
     */
    private X509TrustManager chooseTrustManager(TrustManager[] trustManagers) {
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    /* 实现X509TrustManager接口 */
    private class UnsafeTrustManager implements X509TrustManager
    {
        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException{
        }
        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException
        {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers()
        {
            return new X509Certificate[0];
        }
    }

    /**
     * 实现Https 主机名校验接口
     */
    private class DefaultHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            if (trustHostname != null)
                return trustHostname.equals(hostname);
            else
                return true;
        }
    }

    private String trustHostname;

    /**
     * Combines the JVM's default trust store with the trust manager built from the given
     * certificates, so a server can be trusted through either one.
     */
    private class MyTrustManager implements X509TrustManager {
        private X509TrustManager defaultTrustManager;
        private X509TrustManager localTrustManager;

        /**
         * Loads the platform default trust store through init with a null KeyStore.
         */
        public MyTrustManager(X509TrustManager localTrustManager) throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            defaultTrustManager = chooseTrustManager(trustManagerFactory.getTrustManagers());
            this.localTrustManager = localTrustManager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                // The default trust store is tried first, so servers with publicly trusted
                // certificates pass without the extra certificates.
                defaultTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException ce) {
                // Only when the default check rejects the chain do the given certificates decide;
                // their CertificateException reaches the TLS handshake and fails it.
                localTrustManager.checkServerTrusted(chain, authType);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Encodes a string to be an application/x-www-form-urlencoded MIME type using the character encoding scheme to be used (as specified by the IANA Character Sets registry website:
     * http://www.iana.org/assignments/character-sets) The String to be encoded
     * @param url 待编码url
     */
    public static String encodeUrl(String url) {
        // Encodes with UTF-8, for example "a b&c" gives "a+b%26c".
        return encodeUrl(url, "UTF-8");
    }

    /**
     * Encodes a string to be an application/x-www-form-urlencoded MIME type using the character encoding scheme to be used (as specified by the IANA Character Sets registry website:
     * http://www.iana.org/assignments/character-sets)
     * @param url 待编码url
     * @param charsetName 编码字符集
     */
    public static String encodeUrl(String url, String charsetName) {
        // A null or blank input returns the empty string without calling the encoder.
        if (StringUtils.isNullOrTrimEmpty(url))
            return StringUtils.emptyString();

        String encodeUrl = "";
        try {
            // The whole string is form-encoded, so a full URL's "://" and "/" are escaped as well;
            // an unknown charset name also returns the empty string.
            encodeUrl = URLEncoder.encode(url, charsetName);
            return encodeUrl;

        } catch (UnsupportedEncodingException e) {
            return StringUtils.emptyString();
        } catch (Exception e) {
            return StringUtils.emptyString();
        }
    }
}
