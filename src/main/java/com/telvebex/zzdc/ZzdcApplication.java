/*
 * The process-wide application object, which holds shared state and sets up libraries.
 * attachBaseContext runs the installer before onCreate. onCreate then inits AppSdk, publishes the
 * static instance, builds the application cache, and starts Fresco, analytics and the toast
 * library. Activities add and remove themselves in a list so that quitting can finish them all.
 * getInstance dereferences both instance and appCache, so it must not run before onCreate has set
 * them.
 */
package com.telvebex.zzdc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.hjq.toast.Toaster;
import com.telvebex.zzdc.activity.HomeActivity;
import com.telvebex.zzdc.bll.OrderPackManager;
import com.telvebex.zzdc.model.entity.ApplicationCache;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import startup.AppInstaller;

import com.tencent.wxpayface.WxPayFace;

import sdk.AppSdk;

import config.BuildConfig;

public class ZzdcApplication extends Application {
    /**
     * Time of the back press that last showed the quit prompt, used for the double-press window.
     */
    private long lastBackPressTime =0;
    private static ZzdcApplication instance;
    private ApplicationCache appCache;
    private OrderPackManager orderPackManager=new OrderPackManager();

    /**
     * Live activities in registration order. Each is added at most once and taken out through
     * removeActivity.
     */
    private final List activities = new ArrayList();

    private void initUmeng() {
        String UMENG_APP_ID = "YOUR_UMENG_APPKEY";
        String UMENG_APP_KEY = "zzdc-common";
        // preInit runs before init with the same id and key, then page collection is set to
        // automatic.
        UMConfigure.preInit(this,UMENG_APP_ID,UMENG_APP_KEY );
        UMConfigure.init(this,UMENG_APP_ID,UMENG_APP_KEY, UMConfigure.DEVICE_TYPE_PHONE,null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public static ZzdcApplication getInstance() {
        // Calls tryToRestore on every access, so each caller triggers a restore attempt.
        instance.getAppCache().tryToRestore();
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!this.activities.contains(activity))
            this.activities.add(activity);
    }

    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs before onCreate, so the installer acts before any library setup.
        AppInstaller.install(this);
    }

    public void confirmFinishAllActivity() {
        // A second call within 1000 ms of the prompt finishes everything; otherwise the time is
        // recorded and the prompt shown. Example: calls at 0 ms and 800 ms quit, while calls at 0
        // ms and 1500 ms only prompt twice.
        if (System.currentTimeMillis() - this.lastBackPressTime > 1000L) {
            this.lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, getString(R.string.confirm_quit_app), Toast.LENGTH_SHORT).show();
            return;
        }
        finishAllActivity();
    }

    public void finishAllActivity() {
        // The list is not cleared here; entries leave through removeActivity. After the loop, the
        // order pack manager's order list is finished.
        for (Activity activity : (List<Activity>) this.activities)
            activity.finish();
        instance.getOrderPackManager().finishOrderList();
    }


    public ApplicationCache getAppCache() {
        return this.appCache;
    }

    public OrderPackManager getOrderPackManager(){ return this.orderPackManager; }
    public void setOrderPackManager(OrderPackManager orderPackManager){ this.orderPackManager=orderPackManager;}

    public void logout() {
        // Clears the stored cache first, then swaps in a new in-memory cache, so later getAppCache
        // calls get the new object.
        this.appCache.removeFromPreferences();
        this.appCache = new ApplicationCache(getApplicationContext());
        try {
            // An IllegalArgumentException from releaseWxpayface is swallowed so logout still
            // returns normally.
            WxPayFace.getInstance().releaseWxpayface(getApplicationContext());
        } catch (IllegalArgumentException e) {
        }
    }

    public void navToHomeOnRoot(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing HomeActivity in the task and
        // finishes the screens above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public void onCreate() {
        super.onCreate();
        AppSdk.getInstance().init(getApplicationContext());
        // Set after AppSdk init but before appCache is built, so getInstance is not usable until
        // the next line has run.
        instance = this;
        this.appCache = new ApplicationCache(getApplicationContext());
        // Debug builds attach a request logging listener and verbose Fresco logging; other builds
        // use Fresco defaults.
        if (BuildConfig.debug) {
            HashSet requestListeners = new HashSet();
            requestListeners.add(new RequestLoggingListener());
            ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                    .setRequestListeners(requestListeners).build();
            Fresco.initialize(this,config);
            FLog.setMinimumLoggingLevel(FLog.VERBOSE);
        }else {
            Fresco.initialize(this);
        }
        this.initUmeng();
        Toaster.init(this);
        Toaster.setView(R.layout.toast);
    }

    public void removeActivity(Activity activity) {
        if (this.activities.contains(activity))
            this.activities.remove(activity);
    }
}
