/*
 * Groups integer request codes for opening settings, exiting the app and the login settings
 * screen.
 */
package zzdc.telvebex.com.model.consts;

public class AppRequestCode {
    // 跳转设置界面
    private static final int RQ_Setting= 101;
    // 退出应用
    private static final int RQ_ExitApp= 102;
    // 登录设置界面
    private static final int RQ_Auth_Setting= 100;
}
