/*
 * Requests one Android runtime permission through a single shared helper instance and reports the
 * outcome to a caller-supplied callback. It also lists the device's grouped permissions with their
 * labels. startToCheckPermission stores the callback, then either reports success at once or asks
 * the system. The activity must later pass its result to onRequestPermissionsResult, which reports
 * to whichever callback was stored last.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Hashtable;

public class PermissionHelper {

    private static PermissionHelper instance = new PermissionHelper();

    /**
     * Holds only the most recent callback, so a second check made before the first result arrives
     * replaces it and the first caller gets no result.
     */
    private PermissionCallback callback;

    private PermissionHelper() {
    }

    public static PermissionHelper getHelper() {
        return instance;
    }

    /**
     * 动态获取权限
     */
    public PermissionHelper startToCheckPermission(Activity context, String permission, int REQUEST_CODE, PermissionCallback callback) {
        //1.保存回调对象
        this.callback = callback;

        //2.调用SDK方法，动态申请的时候调用
        if (ContextCompat.checkSelfPermission(context, permission)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            // 用户之前是否拒绝过该权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                    permission)) {
                // This only notifies the caller; the request below still runs, so onRefuseBefore
                // is later followed by onSuccess or onRefuse.
                callback.onRefuseBefore();
            }
            //真正去申请的一步，结果通过 onRequestPermissionsResult 方法处理
            ActivityCompat.requestPermissions(context,
                    new String[]{permission},
                    REQUEST_CODE);
        } else {
            // Permission already granted
            callback.onSuccess();
        }
        return this;
    }


    // 2.监听用户申请权限的后的处理结果
    public PermissionHelper onRequestPermissionsResult(int requestCode, String[]
            permissions, int[] grantResults) {
        // Only the first entry decides, which matches the one-permission request above; an empty
        // array counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            if (callback != null) {
                callback.onRefuse();
            }
        }
        return this;
    }


    public static abstract class PermissionCallback {
        public abstract void onRefuseBefore();

        public abstract void onSuccess();

        public abstract void onRefuse();
    }

    /**
     * 获取手机的所有权限以及对应的描述
     */
    public static Hashtable<String, String> getPermissionNames(Context context) {
        Hashtable<String, String> hashtable = new Hashtable<String, String>();

        try {
            PackageManager pm = context.getPackageManager();
            for (PermissionGroupInfo pgi : pm.getAllPermissionGroups(0)) {
                pm.getPermissionGroupInfo(pgi.name, 0).loadLabel(pm).toString();
                // Keys are permission names mapped to display labels; a name seen twice keeps the
                // label put last.
                for (PermissionInfo pi : pm.queryPermissionsByGroup(pgi.name, 0)) {
                    String description = pi.loadLabel(pm).toString();
                    hashtable.put(pi.name, description);
                }
            }
        } catch (Exception e) {
        }
        // If any lookup throws, the loops stop and the entries gathered so far are returned.
        return hashtable;

    }

}
