package callback;

import java.util.List;

/**
 * Result of a permission request made through XXPermissions (BaseActivity.requestPermissions).
 */
public interface OnPermissionCallback {
    /**
     * @param permissions the granted ones
     * @param all         true when every requested permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions the denied ones
     * @param never       true when the user chose not to be asked again
     */
    void onDenied(List<String> permissions, boolean never);
}
