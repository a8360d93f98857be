/*
 * Common base for the app's screens. It covers registration with the application's activity list,
 * a shared loading HUD, toolbar setup, toasts and message boxes, and runtime permission requests.
 * onCreate reads the requestCode extra that the startActivityForResult override stamps into each
 * intent it launches, so a started screen knows the code it was opened with. The HUD and message
 * box helpers post to the UI thread, so worker threads can call them. Permission requests go from
 * requestPermissionsWithHandler into requestPermissions, whose callback runs the task once all
 * permissions are granted, passes a denied list on, or hands an exception to errAction.
 */
package com.telvebex.zzdc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.Toaster;
import com.telvebex.zzdc.R;
import com.telvebex.zzdc.ZzdcApplication;

import action.ActionCallback;
import action.BiAction;
import action.TaskAction;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import presenter.BasePresenter;

import app.util.StringUtils;

import permission.PermissionHelper;

import callback.OnPermissionCallback;

public class BaseActivity extends AppCompatActivity {
    public SVProgressHUD loadingHud;
    public Toolbar toolbar;
    protected BasePresenter helper;
    protected int requestCode;
    /**
     * Map from permission strings to display names, loaded on first use in
     * getFriendlyPermissionNames.
     */
    private Hashtable friendlyPermissionNames;

    /**
     * context must be an Activity; the cast throws ClassCastException otherwise.
     */
    public static void actionReplaceForResult(Context context, Class<?> clazz, int requestCode) {
        Intent intent = new Intent(context, clazz);
        // CLEAR_TOP finishes the screens above an existing instance of clazz in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Activity.class.cast(context).startActivityForResult(intent, requestCode);
    }

    public static void actionStartForResult(Context context, Class<?> clazz, int requestCode) {
        Intent intent = new Intent(context, clazz);
        Activity.class.cast(context).startActivityForResult(intent, requestCode);
    }

    /**
     * Maps each denied permission to its display name, keeping input order. Permissions missing
     * from the map are dropped, so the result can be shorter than the input or empty.
     */
    public String[] getFriendlyPermissionNames(List<String> deniedList) {
        List friendlyNameList;
        if (this.friendlyPermissionNames == null){
            this.friendlyPermissionNames= PermissionHelper.getPermissionNames(this);
        }

        friendlyNameList=new ArrayList();
        for( String permission:deniedList){
            if(this.friendlyPermissionNames.containsKey(permission)) {
                friendlyNameList.add(this.friendlyPermissionNames.get(permission));
            }
        }

        return (String[]) friendlyNameList.toArray(new String[0]);
    }

    /**
     * Builds a fixed heading plus each non-blank name, each followed by a newline. An empty array
     * yields only the heading and one newline.
     */
    public String getFriendlyPermissionTips(String[] friendlyNames){
        StringBuilder stringBuilder=new StringBuilder();
        stringBuilder.append(getString(R.string.baseactivity_permission_tips));
        stringBuilder.append('\n');
        for(String name:friendlyNames){
            if(!StringUtils.isNullOrTrimEmpty(name)) {
                stringBuilder.append(name);
                stringBuilder.append('\n');
            }
        }
        return stringBuilder.toString();
    }

    public void hideDftLoading() {
        runOnUiThread(new Runnable() {
            public void run() {
                // loadingHud is public and may be null, so the check guards the dismissal.
                if (loadingHud != null) {
                    loadingHud.dismissImmediately();
                }
            }
        });
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intentThis=getIntent();
        // 0 when the extra is absent, as when the screen was opened without going through the
        // startActivityForResult override.
        requestCode=intentThis.getIntExtra("requestCode",0);

        // getInstance also restores the app cache, so every screen creation triggers that restore.
        ZzdcApplication.getInstance().addActivity(this);
        this.loadingHud = new SVProgressHUD(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        // After super, the activity leaves the application's list, then the presenter, if one was
        // set, releases its resources.
        ZzdcApplication.getInstance().removeActivity(this);
        if (this.helper != null) {
            this.helper.onDestroy();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When isBackKeyEnabled is false, the back key returns without calling super, so the
        // default back handling is skipped.
        if ((KeyEvent.KEYCODE_BACK == keyCode) && (!isBackKeyEnabled()))
            return false;
        return super.onKeyDown(keyCode, event);
    }

    public void setLoadingMessage(String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Sets the text on the existing HUD, then hides the soft keyboard using the decor
                // view's window token.
                BaseActivity.this.loadingHud.setText(message);
                InputMethodManager inputMethodManager = (InputMethodManager) BaseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null)
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        });
    }

    public void setupToolbar(int toolbarId) {
        this.toolbar = findViewById(toolbarId);
        if (this.toolbar != null)
            setSupportActionBar(this.toolbar);
    }

    public void setupToolbarWithNavBack(int toolbarId) {
        setupToolbarWithNavBack(toolbarId, null, null);
    }

    public void setupToolbarWithNavBack(int toolbarId, View.OnClickListener navigationListener) {
        setupToolbarWithNavBack(toolbarId, null, navigationListener);
    }

    public void showDftLoading() {
        runOnUiThread(new Runnable() {
            public void run() {
                // The inner method posts again; runOnUiThread runs immediately when already on the
                // UI thread.
                showDftLoading(R.string.baseactivity_loading);
            }
        });
    }

    public void showDftLoading(final int messageId) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Shows the resolved text with a gradient mask, then hides the soft keyboard.
                loadingHud.showWithStatus(BaseActivity.this.getString(messageId), SVProgressHUD.SVProgressHUDMaskType.Gradient);
                InputMethodManager inputMethodManager = (InputMethodManager) BaseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null)
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        });
    }

    public void showLongOrShortToast(String message){
        if(StringUtils.isNullOrTrimEmpty(message)){
            return ;
        }

        // Example: a 16-character message shows long and a 15-character one short. Null or blank
        // messages show nothing.
        if(message.length()>15){
            Toaster.showLong(message);
        }else {
            Toaster.showShort(message);
        }
    }

    public void showLongToast(int messageId) {
        Toaster.showLong(messageId);
    }

    public void showLongToast(String message) {
        Toaster.showLong(message);
    }

    public void showMessageBox(final String title,final String message,final int requestCode){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread so worker threads can open the message box.
                PopMessageBoxAcitivity
                        .actionStartForResult(BaseActivity.this,requestCode,title,message);
            }
        });
    }

    /**
     * message must not be null. Under 20 characters it becomes a toast, otherwise a message
     * box with request code 8. So 16 to 19 characters give a long toast.
     */
    public void showToastOrMsgBox(String message){
        if(message.length()<20){
            showLongOrShortToast(message);
        }else {
            showMessageBox(getString(R.string.baseactivity_msgbox_title_defalt),message,
                    8);
        }
    }

    /**
     * Resolves the resource first, then applies the same 20-character rule.
     */
    public void showToastOrMsgBox(int messageId){
        showToastOrMsgBox(getString(messageId));
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Stamps the code into the intent so the started BaseActivity can read it in onCreate. The
        // static helpers go through this override when context is a BaseActivity.
        intent.putExtra("requestCode",requestCode);

        super.startActivityForResult(intent, requestCode);
    }

    /**
     * No error callback is passed, so an exception during the request is dropped.
     */
    protected void requestPermissionsWithTip(String[] permissions,final Context context,TaskAction taskAction){
        requestPermissionsWithHandler(permissions,context,taskAction,null);
    }

    protected void requestPermissionsWithHandler(String[] permissions, final Context context, TaskAction taskAction, final ActionCallback errAction){
        // With nothing to request, the task runs at once; taskAction must be non-null on this
        // path.
        if(permissions==null||permissions.length==0){
            taskAction.doAction();
            return;
        }

        requestPermissions(permissions,
                (TaskAction)taskAction,
                new BiAction<List<String>, Boolean>(){
                    @Override
                    public void doAction(final List<String> deniedList,Boolean isDenied) {
                        // isDenied carries the library's doNotAskAgain flag. When it is set, the
                        // tip toast shows and, after 3000 ms, the library's permission settings
                        // screen opens for those permissions. Otherwise only the tip shows.
                        if(isDenied) {
                            showLongOrShortToast(getFriendlyPermissionTips(getFriendlyPermissionNames(deniedList)));
                            new Handler().postDelayed(new Runnable(){
                                @Override
                                public void run() {
                                    XXPermissions.startPermissionActivity(context, deniedList);
                                }
                            }, 3000);
                        }else{
                            showLongOrShortToast(getFriendlyPermissionTips(getFriendlyPermissionNames(deniedList)));
                        }
                    }
                },errAction);
    }

    protected void requestPermissions(String[] permissions, final TaskAction action, final BiAction callback, final ActionCallback errAction) {
        try {
            XXPermissions.with(BaseActivity.this)
                    .permission(permissions)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            // The task runs only when every requested permission is granted; a
                            // partial grant does nothing here.
                            if (!allGranted) {
                                return;
                            }

                            if (action != null) {
                                action.doAction();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                            // Without a callback, a generic denial toast is shown instead.
                            if (callback != null) {
                                callback.doAction(permissions, doNotAskAgain);
                            } else {
                                showLongOrShortToast(getString(R.string.baseactivity_permission_denied_tips));
                            }
                        }
                    });
        } catch (Exception e) {
            // An exception while building or starting the request reaches errAction, or is dropped
            // when errAction is null.
            if(errAction!=null) {
                errAction.doAction(e);
            }
        }
    }

    /**
     * Default true; subclasses return false to block the back key in onKeyDown.
     */
    protected boolean isBackKeyEnabled() {
        return true;
    }

    public void hideDftLoading(int loadingMsg){
        // Shows the message for 1500 ms before dismissing.
        hideDftLoading(getString(loadingMsg),1500);
    }

    public void hideDftLoading(String loadingMsg){
        hideDftLoading(loadingMsg,1500);
    }

    public void hideDftLoading(final String loadingMsg, final long time){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The text changes immediately, and dismissal waits time ms on a handler created
                // on the UI thread.
                loadingHud.setText(loadingMsg);
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (loadingHud != null) {
                                    loadingHud.dismissImmediately();
                                }
                            }
                        }, time);
            }
        });
    }

    /**
     * 设置toolbar及其返回键
     * @param toolbarId         Toolbar
     * @param navigationListener 返回键事件，默认finish()方法
     */
    public void setupToolbarWithNavBack(int toolbarId, String title, View.OnClickListener navigationListener) {
        this.toolbar = findViewById(toolbarId);
        // An id with no toolbar leaves everything unchanged, without error.
        if (this.toolbar != null) {

            // A blank or null title keeps the toolbar's current title.
            if(!StringUtils.isNullOrTrimEmpty(title)){
                this.toolbar.setTitle(title);
            }

            setSupportActionBar(this.toolbar);
            this.toolbar.setNavigationIcon(R.drawable.ic_back_white_24dp);
            // Without a listener, the back icon finishes the activity; a given listener replaces
            // that behaviour.
            if (navigationListener == null) {
                this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        finish();
                    }
                });
                return;
            }
            this.toolbar.setNavigationOnClickListener(navigationListener);
        }
    }
}
