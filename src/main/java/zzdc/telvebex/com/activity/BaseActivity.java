/*
 * Provides the shared base for the app's screens: it registers each activity with ZzdcApplication
 * in onCreate and removes it in onDestroy, and forwards a launch's request code to the started
 * screen. It also offers permission-gated work, toolbar setup, a progress HUD and reusable toasts.
 * The HUD and toast helpers post their UI work with runOnUiThread, so they can be called from any
 * thread. Subclasses plug in by setting presenter, which is torn down in onDestroy, and by
 * overriding onBackTap to block the back key.
 */
package zzdc.telvebex.com.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.telvebex.core.permission.PermissonHelper;
import com.telvebex.core.utils.StringUtil;

import pub.devrel.easypermissions.EasyPermissions;

import zzdc.telvebex.com.R;
import zzdc.telvebex.com.ZzdcApplication;
import zzdc.telvebex.com.model.handler.DoWorkHandler;
import zzdc.telvebex.com.presenter.BasePresenter;

public class BaseActivity extends AppCompatActivity {

    /**
     * These request codes go to PermissonHelper with the camera and storage checks, and the
     * results come back through onRequestPermissionsResult under the same code.
     */
    private static final int RQ_CAMERA = 12;
    protected static final int RQ_WRITE_EXTERNAL_STORAGE = 11;

    /**
     * Read from the "requestCode" extra in onCreate; it is 0 when the launching intent carries no
     * such extra.
     */
    protected int requestCode;
    /**
     * Subclasses assign this; onDestroy calls its onDestroy only when it is non-null.
     */
    protected BasePresenter presenter;

    /**
     * Created in onCreate, so the HUD methods below assume onCreate has already run.
     */
    public SVProgressHUD svProgressHUD;

    public Toolbar toolbar;

    /**
     * Casts context to Activity, so a non-Activity Context throws ClassCastException. When context
     * is a BaseActivity, the startActivityForResult override below also stores the request code in
     * the intent.
     */
    public static void actionStartForResult(Context context, Class<?> clz, int requestCode) {
        Intent intent = new Intent(context, clz);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    public static void actionReplaceForResult(Context context, Class<?> clz, int requestCode) {
        Intent intent = new Intent(context, clz);
        // With CLEAR_TOP, if an instance of clz is already in the task, the activities above it
        // are finished instead of another copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    // The request code is passed along so the started activity can read it in onCreate
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The key must match the one read in onCreate, or the started screen sees requestCode 0.
        intent.putExtra("requestCode", requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestCode = this.getIntent().getIntExtra("requestCode", 0);
        // Paired with removeActivity in onDestroy, so the application's registration lasts exactly
        // as long as this activity.
        ZzdcApplication.getInstance().addActivity(this);

        svProgressHUD = new SVProgressHUD(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZzdcApplication.getInstance().removeActivity(this);
        if (presenter != null)
            presenter.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key consults onBackTap. A false answer returns without calling
        // super.onKeyDown, so the default back handling never starts. All other keys always reach
        // super.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (!onBackTap()) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hook for subclasses: return false to swallow the back key. The default true keeps normal
     * behaviour.
     */
    protected boolean onBackTap() {
        return true;
    }

    /**
     * handler.work runs only after the storage check reports success, and a null handler is
     * tolerated. Both refusal callbacks are empty, so a denial simply does nothing.
     */
    public void wrapWriteExternalStorageWork(final DoWorkHandler handler) {
        PermissonHelper.getHelper().startToCheckPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, RQ_WRITE_EXTERNAL_STORAGE, new PermissonHelper.PermissonHandler() {

            @Override
            public void onSuccess() {
                if (handler != null) {
                    handler.work();
                }
            }

            @Override
            public void onRefuse() {
            }

            @Override
            public void onRefuseBefore() {
            }
        });
    }

    /**
     * Same pattern as the storage wrapper, using the camera permission and RQ_CAMERA.
     */
    public void wrapCameraWork(final DoWorkHandler handler) {
        PermissonHelper.getHelper().startToCheckPermission(this, Manifest.permission.CAMERA, RQ_CAMERA, new PermissonHelper.PermissonHandler() {

            @Override
            public void onSuccess() {
                if (handler != null) {
                    handler.work();
                }
            }

            @Override
            public void onRefuse() {
            }

            @Override
            public void onRefuseBefore() {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every result goes to both PermissonHelper, which serves the wrap*Work checks, and
        // EasyPermissions for requests made through that library.
        PermissonHelper.getHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void setupToolbar(int toolbarId) {
        toolbar = findViewById(toolbarId);
        // If the id is not found, the action bar is left unset without an error.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    public void setupToolbarWithNavBack(int toolbarId) {
        // Delegates with no title and no listener, so the title is unchanged and the back icon
        // finishes the screen.
        setupToolbarWithNavBack(toolbarId, null, null);
    }

    public void setupToolbarWithNavBack(int toolbarId, View.OnClickListener listener) {
        setupToolbarWithNavBack(toolbarId, null, listener);
    }

    public void setupToolbarWithNavBack(int toolbarId, String title, View.OnClickListener listener) {
        toolbar = findViewById(toolbarId);
        if (toolbar != null) {
            // A null or blank title leaves the toolbar's current title in place.
            if (!StringUtil.isNullOrTrimEmpty(title)) {
                toolbar.setTitle(title);
            }
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.nav_back_w);
            // Without a listener, the navigation icon just calls finish, which sets no result of
            // its own.
            if (listener == null) {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            } else {
                toolbar.setNavigationOnClickListener(listener);
            }

        }
    }

    protected boolean isLoading() {
        return svProgressHUD.isShowing();
    }

    /**
     * Falls back to the R.string.loading text. It is posted to the UI thread so background callers
     * can use it.
     */
    public void showDftLoading() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDftLoading(R.string.loading);
            }
        });


    }

    public  void showDftLoading(final int msgRid) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows a gradient-masked HUD and hides the soft keyboard. The InputMethodManager
                // can be null, so it is checked.
                svProgressHUD.showWithStatus(getString(msgRid), SVProgressHUD.SVProgressHUDMaskType.Gradient);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });

    }

    /**
     * Only changes the HUD text; it does not show the HUD if it is hidden.
     */
    public  void setLoadingMessage(final String message) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                svProgressHUD.setText(message);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });

    }

    public void hideDftLoading() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check lets this run even if the HUD was never created.
                if (svProgressHUD != null) {
                    svProgressHUD.dismissImmediately();
                }
            }
        });

    }

    public void hideDftLoading(int msgRid) {
        // Shows the message on the HUD for 1500 ms, then dismisses it.
        hideDftLoading(this.getString(msgRid), 1500);
    }

    public void hideDftLoading(String message) {
        hideDftLoading(message, 1500);
    }

    public void hideDftLoading(final String message, final long delayMillis) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The text changes at once. The Handler is created inside this UI-thread runnable,
                // so it binds to the main looper and the dismissal runs there after delayMillis
                // (e.g. 1500 from the overloads).
                svProgressHUD.setText(message);
                Handler handler = new Handler();
                handler.postDelayed(new  Runnable() {
                    @Override
                    public void run() {
                        if (svProgressHUD != null) {
                            svProgressHUD.dismissImmediately();
                        }
                    }
                }, delayMillis);
            }
        });


    }

    /**
     * One cached Toast per duration is reused, so a new message replaces the visible text instead
     * of queuing another toast.
     */
    private Toast shortToast;
    private int shortToastyOffset;
    private Toast getShortToast() {
        if (shortToast == null) {
            shortToast = Toast.makeText(this, StringUtil.emptyString(), Toast.LENGTH_SHORT);
            // The default Y offset is saved at creation. The bottom variants use it to restore
            // placement after a centre variant has moved the shared toast.
            shortToastyOffset = shortToast.getYOffset();
        }
        return shortToast;
    }
    private Toast longToast;
    private int longToastyOffset;
    private Toast getLongToast() {
        if (longToast == null) {
            longToast = Toast.makeText(this, StringUtil.emptyString(), Toast.LENGTH_LONG);
            longToastyOffset = longToast.getYOffset();
        }
        return longToast;
    }

    public void showToast(String message) {
        showShortOrLongToast(message);
    }

    public void showToastInCenter(String message) {
        showShortOrLongToastInCenter(message);
    }

    /**
     * Null is ignored. A message of more than 15 characters uses the long toast, otherwise the
     * short one: a 15-character text stays short, a 16-character one goes long.
     */
    private void showShortOrLongToast(String message) {
        if (message == null) {
            return;
        }
        if (message.length() > 15) {
            showLongToast(message);
        } else {
            showShortToast(message);
        }
    }

    private void showShortOrLongToastInCenter(String message) {
        if (message == null) {
            return;
        }
        if (message.length() > 15) {
            showLongToastInCenter(message);
        } else {
            showShortToastInCenter(message);
        }
    }

    private void showShortToast(final String message) {
        // Blank text is dropped here, after the null check in the caller.
        if (StringUtil.isNullOrTrimEmpty(message)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getShortToast().setText(message);
                // Gravity is set on every call because the same Toast instance is also placed in
                // the centre by showShortToastInCenter.
                getShortToast().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, shortToastyOffset);
                getShortToast().show();
            }
        });
    }

    private void showShortToastInCenter(final String message) {
        if (StringUtil.isNullOrTrimEmpty(message)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getShortToast().setText(message);
                getShortToast().setGravity(Gravity.CENTER, 0, 0);
                getShortToast().show();
            }
        });
    }

    private void showLongToast(final String message) {
        if (StringUtil.isNullOrTrimEmpty(message)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getLongToast().setText(message);
                // Same reset as the short toast, using the offset saved for the long toast.
                getLongToast().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, longToastyOffset);
                getLongToast().show();
            }
        });
    }

    private void showLongToastInCenter(final String message) {
        if (StringUtil.isNullOrTrimEmpty(message)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getLongToast().setText(message);
                getLongToast().setGravity(Gravity.CENTER, 0, 0);
                getLongToast().show();
            }
        });
    }

}
