/*
 * Shows and edits the app's stored settings, and checks for app updates when it opens. The
 * settings are loaded through ConfigDbHelper into one in-memory AppConfig, held in config. Typed
 * text is copied into config by saveConfig before any chooser opens and again on back. Chooser
 * picks come back through onActivityResult, keyed by the RQ_ codes; each one updates config and
 * redraws the screen with setupUIByConfig. navBack writes config to storage and returns RESULT_OK.
 * The update path may show a dialog, ask for permissions through EasyPermissions, download an APK
 * and install it.
 */
package zzdc.telvebex.com.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvebex.core.component.ImageTextViewIndicator;
import com.telvebex.core.component.TitleEditText;
import com.telvebex.core.domain.UpdateInfo;
import com.telvebex.core.permission.PermissionUtil;
import com.telvebex.core.update.UpdateChecker;
import com.telvebex.core.utils.ApkUtils;
import com.telvebex.core.utils.CommonUtil;
import com.telvebex.core.utils.StringUtil;

import java.io.File;
import java.util.List;

import telvebex.model.system.Action;
import telvebex.model.system.ActionWith;
import telvebex.model.update.AppUpdateVersion;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import zzdc.telvebex.com.R;
import zzdc.telvebex.com.bll.PrinterTester;
import zzdc.telvebex.com.contract.UpdateAppContract;
import zzdc.telvebex.com.model.config.AppConfig;
import zzdc.telvebex.com.model.db.ConfigDbHelper;
import zzdc.telvebex.com.presenter.UpdateAppPresenter;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity implements UpdateAppContract.View, EasyPermissions.PermissionCallbacks {
    /**
     * Request codes passed to DefaultChooseActivity. Within this group, 100 to 109 are all
     * distinct, so onActivityResult can tell which setting the returned "val" extra belongs to.
     */
    public static final int RQ_Device_Type = 101;
    public static final int RQ_Print_Type = 102;
    public static final int RQ_Luodan_Print_Type = 103;
    public static final int RQ_SerialPort = 104;
    public static final int RQ_UsbPort = 105;
    public static final int RQ_Facepay_Type = 106;
    public static final int RQ_Printer_Page_Width_Type = 107;
    public static final int RQ_PlaySound = 108;
    public static final int RQ_Printer_Page_Cut_Type = 109;
    public static final int RQ_App_Mode = 100;

    /**
     * Exactly one of areaTAccount and areaDog is visible at a time; setupUIByConfig picks it from
     * config.isSaas().
     */
    @BindView(R.id.areaTAccount)
    LinearLayout areaTAccount;
    @BindView(R.id.areaDog)
    LinearLayout areaDog;

    /**
     * The back key saves the typed fields and writes config to storage before the base class
     * handles the tap.
     */
    @Override
    protected boolean onBackTap() {
        navBack();
        return super.onBackTap();
    }

    /**
     * The single AppConfig this screen edits. Text fields reach it only through saveConfig,
     * chooser results are written straight into it, and it is stored only in navBack.
     */
    private AppConfig config;

    @BindView(R.id.tvMode)
    ImageTextViewIndicator tvMode;

    @BindView(R.id.tvDeviceType)
    ImageTextViewIndicator tvDeviceType;

    @BindView(R.id.tvFacepayType)
    ImageTextViewIndicator tvFacepayType;

    @BindView(R.id.tvPlaySound)
    ImageTextViewIndicator tvPlaySound;

    @BindView(R.id.tvTip)
    EditText edtTip;

    @BindView(R.id.tvSerialPort)
    ImageTextViewIndicator tvSerialPort;

    @BindView(R.id.tvUsb)
    ImageTextViewIndicator tvUsb;


    @BindView(R.id.tvDogNo)
    TitleEditText tvDogNo;

    @BindView(R.id.tvDogPwd)
    TitleEditText tvDogPwd;

    @BindView(R.id.tvTAccount)
    TitleEditText tvTAccount;

    @BindView(R.id.tvTAccountPwd)
    TitleEditText tvTAccountPwd;

    @BindView(R.id.tvWarehouse)
    TitleEditText tvWarehouse;

    @BindView(R.id.tvPrintType)
    ImageTextViewIndicator tvPrintType;

    @BindView(R.id.tvNetPrintName)
    TitleEditText tvNetPrintName;

    @BindView(R.id.tvLuodanPrintType)
    ImageTextViewIndicator tvLuodanPrintType;

    @BindView(R.id.tvPrintStoreName)
    TitleEditText tvPrintStoreName;

    @BindView(R.id.tvPrinterPageWidthType)
    ImageTextViewIndicator tvPrinterPageWidthType;

    @BindView(R.id.tvPrinterPageCutType)
    ImageTextViewIndicator tvPrinterPageCutType;

    @BindView(R.id.tvUserId)
    TitleEditText tvUserId;
    @BindView(R.id.tvStoreName)
    TitleEditText tvStoreName;
    @BindView(R.id.tvUserPwd)
    TitleEditText tvUserPwd;

    @BindView(R.id.tvPrintTailLines)
    TitleEditText tvPrintTailLines;

    @BindView(R.id.tvTestPrinter)
    ImageTextViewIndicator tvTestPrinter;

    /**
     * Kept with its contract type so that checkNewVersionSuccess can call updateApp; onCreate also
     * assigns it to the inherited presenter field.
     */
    private UpdateAppContract.Presenter updateAppPresenter;

    /**
     * Request code for the permissions the APK download asks for; onPermissionsGranted matches on
     * it to restart the download.
     */
    private int RQ_PERMISSION_DOWNLOAD_APK = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the content view exists, so it applies from the first frame the window shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//不自动打开键盘
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        // The presenter gets this activity as its View, and reports back through
        // checkNewVersionSuccess and updateProcess.
        this.updateAppPresenter = new UpdateAppPresenter(this);
        presenter = updateAppPresenter;

        // The title is the "setting" string, then " v", then the installed version name. The
        // toolbar back arrow calls navBack first, so the result is set before finish closes the
        // screen.
        setupToolbarWithNavBack(R.id.toolbar, getString(R.string.setting) + " v" + CommonUtil.getVersionName(this), v -> {
            navBack();
            this.finish();
        });

        // Must run before setupUIByConfig, which reads almost every config field.
        config = ConfigDbHelper.getAppConfig(this);
        setupUIByConfig();

        //自动检查更新
        checkUpdate();
    }

    /**
     * Copies the typed fields into config without storing them. In SaaS mode the dog number is
     * built as account + "-" + warehouse; for example, "abc" and "01" give "abc-01". The account
     * password fills the dog password. In normal mode both come straight from the dog fields.
     */
    private void saveConfig() {
        if (config.isSaas()) {
            config.setDogNo(tvTAccount.getText().toString().trim()+"-"+tvWarehouse.getText().toString().trim());
            config.setDogPwd(tvTAccountPwd.getText().toString().trim());
        } else {
            config.setDogNo(tvDogNo.getText().toString().trim());
            config.setDogPwd(tvDogPwd.getText().toString().trim());
        }

        //提前保存下面几个字段
        config.setPrintTailLines(StringUtil.parseToInt(tvPrintTailLines.getText().toString().trim(), 0));
        config.setNetPrintName(tvNetPrintName.getText().toString().trim());
        config.setUserId(tvUserId.getText().toString().trim());
        config.setStoreName(tvStoreName.getText().toString().trim());
        config.setPrintStoreName(tvPrintStoreName.getText().toString().trim());
        config.setUserPwd(tvUserPwd.getText().toString().trim());
    }

    /**
     * Always returns true. The result carries an empty Intent, so the caller only learns that
     * settings may have changed.
     */
    private boolean navBack() {
        saveConfig();
        ConfigDbHelper.saveConfig(this, config);
        setResult(RESULT_OK, new Intent());

        return true;
    }

    /**
     * Each chooser calls saveConfig first because a returned pick triggers setupUIByConfig, which
     * rewrites every text field from config; without that call, unsaved typing would be lost. The
     * current mode is passed as "true" or "false", so the chooser can mark it.
     */
    @OnClick(R.id.tvMode)
    public void chooseMode() {
        saveConfig();

        boolean saas = config.isSaas();
        DefaultChooseActivity.actionStartForResult(this, DefaultChooseActivity.class, RQ_App_Mode, "" + saas);
    }

    @OnClick(R.id.tvDeviceType)
    public void chooseDeviceType() {
        saveConfig();

        // Numeric settings are passed as their decimal text; for example, device type 2 is passed
        // as "2".
        int deviceType = config.getDeviceType();
        DefaultChooseActivity.actionStartForResult(this, DefaultChooseActivity.class, RQ_Device_Type, "" + deviceType);
    }

    @OnClick(R.id.tvFacepayType)
    public void chooseFacepayType() {
        saveConfig();

        int facePayType = config.getFacePayType();
        DefaultChooseActivity.actionStartForResult(this, DefaultChooseActivity.class, RQ_Facepay_Type, "" + facePayType);
    }

    @OnClick(R.id.tvPlaySound)
    public void setPlaySound() {
        saveConfig();

        int paySuccessSound = config.getPaySuccessSound();
        DefaultChooseActivity.actionStartForResult(this, DefaultChooseActivity.class, RQ_PlaySound, "" + paySuccessSound);
    }

    @OnClick(R.id.tvSerialPort)
    public void chooseSerialPort() {
        saveConfig();

        // The serial port is passed as stored, with no string conversion.
        DefaultChooseActivity.actionStartForResult(this, DefaultChooseActivity.class, RQ_SerialPort, config.getSerialPort());
    }

    @OnClick(R.id.tvPrinterPageWidthType)
    public void choosePrinterPageWidthType() {
        saveConfig();

        int printerPageWidthType = config.getPrinterPageWidthType();
        DefaultChooseActivity.actionStartForResult(this, DefaultChooseActivity.class, RQ_Printer_Page_Width_Type, "" + printerPageWidthType);
    }

    @OnClick(R.id.tvPrinterPageCutType)
    public void choosePrinterPageCutType() {
        saveConfig();

        int printCutPaperType = config.getPrintCutPaperType();
        DefaultChooseActivity.actionStartForResult(this, DefaultChooseActivity.class, RQ_Printer_Page_Cut_Type, "" + printCutPaperType);
    }

    @OnClick(R.id.tvUsb)
    public void chooseUsbPort() {
        saveConfig();

        DefaultChooseActivity.actionStartForResult(this, DefaultChooseActivity.class, RQ_UsbPort, config.getUsbPort());
    }

    /**
     * Runs without calling saveConfig, so it tests with the printer settings as they are in
     * config. A B3 device is checked before the plain Zhibaichuan device and uses the VTOP test,
     * while the plain Zhibaichuan device shares the BaiShiTong test. A device type that matches
     * none of the four branches does nothing.
     */
    @OnClick(R.id.tvTestPrinter)
    public void chooseTestPrinter() {
        // Whatever message the tester reports is shown as a centred toast.
        ActionWith printerCallback = new ActionWith<String>() {
            @Override
            public void doAction(String s) {
                showToastInCenter(s);
            }
        };

        if(config.isVTOPDevice() || config.isZhibaichuanB3Device()){
            new PrinterTester(config, this, printerCallback).testVTOPPrinter();
        }else if (config.isBaiShiTongDevice()) {
            new PrinterTester(config, this, printerCallback).testBaiShiTongPrinter();
        } else if (config.isZhibaichuanDevice()){
            new PrinterTester(config, this, printerCallback).testBaiShiTongPrinter();
        } else if (config.isMiladexDevice()){
            new PrinterTester(config, this, printerCallback).testMiladexPrinter();
        }

    }

    @OnClick(R.id.tvPrintType)
    public void choosePrintType() {
        saveConfig();

        int printType = config.getPrintType();
        DefaultChooseActivity.actionStartForResult(this, DefaultChooseActivity.class, RQ_Print_Type, "" + printType);
    }

    @OnClick(R.id.tvLuodanPrintType)
    public void chooseLuodanPrintType() {
        saveConfig();

        int luoDanPrintType = config.getLuoDanPrintType();
        DefaultChooseActivity.actionStartForResult(this, DefaultChooseActivity.class, RQ_Luodan_Print_Type, "" + luoDanPrintType);
    }

    /**
     * Redraws every widget from config, including the text fields, so anything typed but not yet
     * saved is replaced. In each if/else chain, a value that matches no branch leaves the widget's
     * previous content unchanged.
     */
    private void setupUIByConfig() {
        if (config.isSaas()) {
            tvTAccount.setText(config.getTAccount());
            tvWarehouse.setText(config.getWarehouse());
            tvTAccountPwd.setText(config.getDogPwd());

            areaDog.setVisibility(View.GONE);
            areaTAccount.setVisibility(View.VISIBLE);

            tvMode.setContent(getString(R.string.mode_saas));
        } else {
            tvDogNo.setText(config.getDogNo());
            tvDogPwd.setText(config.getDogPwd());

            areaDog.setVisibility(View.VISIBLE);
            areaTAccount.setVisibility(View.GONE);

            tvMode.setContent(getString(R.string.mode_normal));
        }

        // Only one device label is chosen, in the order checked here, even if more than one test
        // were true.
        if (config.isBaiShiTongDevice()) {
            tvDeviceType.setContent(getString(R.string.setting_device_type_baishitong));
        } else if(config.isZhibaichuanDevice()){
            tvDeviceType.setContent(getString(R.string.setting_device_type_zhibaichuan));
        } else if(config.isZhibaichuanB3Device()){
            tvDeviceType.setContent(getString(R.string.setting_device_type_zhibaichuan_b3));
        } else if(config.isMiladexDevice()){
            tvDeviceType.setContent(getString(R.string.setting_device_type_miladex));
        }else if(config.isVTOPDevice()){
            tvDeviceType.setContent(getString(R.string.setting_device_type_vtop));
        }

        if (config.getFacePayType() == 0) {
            tvFacepayType.setContent(getString(R.string.setting_facepay_type_close));
        } else if (config.getFacePayType() == 1) {
            tvFacepayType.setContent(getString(R.string.setting_facepay_type_wx));
        }

        // Sound value 0 shows "yes" and value 1 shows "no".
        if (config.getPaySuccessSound() == 0) {
            tvPlaySound.setContent(getString(R.string.yes));
        } else if (config.getPaySuccessSound() == 1) {
            tvPlaySound.setContent(getString(R.string.no));
        }

        // When no port is stored, the text from the not_choose string resource is shown instead.
        tvSerialPort.setContent(StringUtil.notNullString(config.getSerialPort(), getString(R.string.not_choose)));
        tvUsb.setContent(StringUtil.notNullString(config.getUsbPort(), getString(R.string.not_choose)));

        // Print type 0 hides both the network printer name and the luodan option, type 1 shows
        // only the luodan option, and type 2 shows both.
        if (config.getPrintType() == 0) {
            tvPrintType.setContent(getString(R.string.setting_print_type_unset));
            tvNetPrintName.setVisibility(View.GONE);
            tvLuodanPrintType.setVisibility(View.GONE);
        } else if (config.getPrintType() == 1) {
            tvPrintType.setContent(getString(R.string.setting_print_type_local));
            tvNetPrintName.setVisibility(View.GONE);
            tvLuodanPrintType.setVisibility(View.VISIBLE);
        } else if (config.getPrintType() == 2) {
            tvPrintType.setContent(getString(R.string.setting_print_type_net));
            tvNetPrintName.setVisibility(View.VISIBLE);
            tvLuodanPrintType.setVisibility(View.VISIBLE);
        }
        tvNetPrintName.setText(config.getNetPrintName());

        // Printed as decimal text; for example, 3 tail lines shows "3".
        tvPrintTailLines.setText("" + config.getPrintTailLines());

        if (config.getLuoDanPrintType() == 0) {
            tvLuodanPrintType.setContent(getString(R.string.setting_luodan_print_type_false));
        } else if (config.getLuoDanPrintType() == 1) {
            tvLuodanPrintType.setContent(getString(R.string.setting_luodan_print_type_table));
        } else if (config.getLuoDanPrintType() == 2) {
            tvLuodanPrintType.setContent(getString(R.string.setting_luodan_print_type_this_time));
        }

        tvUserId.setText(config.getUserId());
        tvStoreName.setText(config.getStoreName());
        tvPrintStoreName.setText(config.getPrintStoreName());
        tvUserPwd.setText(config.getUserPwd());

        // Width type 0 shows the width80 label and type 1 shows the width58 label.
        if (config.getPrinterPageWidthType() == 0) {
            tvPrinterPageWidthType.setContent(getString(R.string.setting_printer_page_width80));
        } else if (config.getPrinterPageWidthType() == 1) {
            tvPrinterPageWidthType.setContent(getString(R.string.setting_printer_page_width58));
        }

        if (config.getPrintCutPaperType() == 0) {
            tvPrinterPageCutType.setContent(getString(R.string.setting_print_cut_paper_type_half));
        } else if (config.getPrintCutPaperType() == 1) {
            tvPrinterPageCutType.setContent(getString(R.string.setting_print_cut_paper_type_full));
        }
    }


    /**
     * Only RESULT_OK is handled, so a cancelled chooser changes nothing beyond what saveConfig
     * already copied. Every branch reads the "val" extra from data and then redraws.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            if (requestCode == RQ_App_Mode) {
                String val = data.getStringExtra("val");

                // The current mode is compared before setSaas overwrites it. For example, if the
                // mode is SaaS and val is "false", the two differ, so the dog number, dog
                // password, user id and user password are cleared and no credentials carry over
                // between modes.
                if(config.isSaas()!=("true".equals(val))){
                    config.setDogNo(StringUtil.emptyString());
                    config.setDogPwd(StringUtil.emptyString());
                    config.setUserId(StringUtil.emptyString());
                    config.setUserPwd(StringUtil.emptyString());
                }

                // Any val other than "true", null included, selects normal mode.
                config.setSaas("true".equals(val) ? true : false);
                setupUIByConfig();
            } else if (requestCode == RQ_Device_Type) {
                String val = data.getStringExtra("val");

                // A missing or non-numeric value falls back to 0, the same as for the other
                // numeric settings below.
                config.setDeviceType(StringUtil.parseToInt(val, 0));
                setupUIByConfig();
            } else if (requestCode == RQ_Facepay_Type) {
                String val = data.getStringExtra("val");

                config.setFacePayType(StringUtil.parseToInt(val, 0));
                setupUIByConfig();
            } else if (requestCode == RQ_Print_Type) {
                String val = data.getStringExtra("val");

                config.setPrintType(StringUtil.parseToInt(val, 0));
                setupUIByConfig();
            } else if (requestCode == RQ_Luodan_Print_Type) {
                String val = data.getStringExtra("val");

                config.setLuoDanPrintType(StringUtil.parseToInt(val, 0));
                setupUIByConfig();
            } else if (requestCode == RQ_SerialPort) {
                String val = data.getStringExtra("val");

                // The port string is stored as returned, with no parsing.
                config.setSerialPort(val);
                setupUIByConfig();
            } else if (requestCode == RQ_Printer_Page_Width_Type) {
                String val = data.getStringExtra("val");

                config.setPrinterPageWidthType(StringUtil.parseToInt(val, 0));
                setupUIByConfig();
            } else if (requestCode == RQ_Printer_Page_Cut_Type) {
                String val = data.getStringExtra("val");

                config.setPrintCutPaperType(StringUtil.parseToInt(val, 0));
                setupUIByConfig();
            } else if (requestCode == RQ_UsbPort) {
                String val = data.getStringExtra("val");

                config.setUsbPort(val);
                setupUIByConfig();
            } else if (requestCode == RQ_PlaySound) {
                String val = data.getStringExtra("val");

                config.setPaySuccessSound(StringUtil.parseToInt(val, 0));
                setupUIByConfig();
            }
        }
    }

    /**
     * Called by the update presenter, possibly off the main thread; the work is therefore posted
     * to the UI thread.
     */
    @Override
    public void updateProcess(boolean isFinished, boolean isSuccess, String processInfo, String errorInfo, File destFile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinished) {
                    if (isSuccess) {
                        hideLoading();

                        // The FileProvider authority is the lower-cased package name plus
                        // ".fileprovider"; for this package that gives
                        // "zzdc.telvebex.com.fileprovider".
                        ApkUtils.install(SettingActivity.this, destFile, getApplicationInfo().packageName.toLowerCase() + ".fileprovider");
                    } else {
                        hideLoading(errorInfo);
                    }
                } else {
                    // While the download is running, each progress message replaces the HUD text.
                    svProgressHUD.setText(processInfo);
                }
            }
        });
    }

    /**
     * Kept as a field so the dialog buttons and onPermissionsGranted act on the same checker that
     * made the check.
     */
    private UpdateChecker updateChecker;

    @Override
    public void checkNewVersionSuccess(UpdateInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The decision also takes the account from config; when an update is needed,
                // loading shows and the presenter's download reports through updateProcess.
                if (info.needUpdate(SettingActivity.this, config.getTAccount())) {
                    showLoading();
                    updateAppPresenter.updateApp(info);
                }
            }
        });
    }

    /**
     * The listener is set before checkZzdcUpdateInfo starts, so no callback arrives without a
     * handler.
     */
    private void checkUpdate() {
        updateChecker = new UpdateChecker(this);
        updateChecker.setUpdateListener(new UpdateChecker.UpdateListener() {
            @Override
            public void onCheckAppUpdateInfoSuccess(boolean needUpdate, AppUpdateVersion cloudUpdateVerInfo, int localVerCode) {
                // Returns without any dialog when the checker reports no update.
                if (!needUpdate)
                    return;

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The dialog only appears when the cloud version code is strictly greater
                        // than the local one; for example, 12 against 11 shows it, and 11 against
                        // 11 does not.
                        if (cloudUpdateVerInfo.getVerCode() > localVerCode) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                            builder.setTitle(cloudUpdateVerInfo.getTitle());
                            builder.setMessage(cloudUpdateVerInfo.getContent());
                            builder.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 打开下载链接
                                    if (cloudUpdateVerInfo.getUpdateBiz() == 3){
                                        CommonUtil.openBrowser(SettingActivity.this, cloudUpdateVerInfo.getUrl(), getString(R.string.open_browser_update),new Action(){

                                            @Override
                                            public void doAction() {
                                                //下载apk
                                                updateChecker.downloadAppFile(new ActionWith<String[]>() {
                                                    @Override
                                                    public void doAction(String[] permissions) {
                                                        // downloadAppFile passes in the permissions it
                                                        // lacks. The rationale is the auth_permission text,
                                                        // a line break, then a description of those
                                                        // permissions.
                                                        EasyPermissions.requestPermissions(new PermissionRequest.Builder(SettingActivity.this, RQ_PERMISSION_DOWNLOAD_APK,
                                                                permissions).setRationale(getString(R.string.auth_permission) + "\r\n" + PermissionUtil.getPermissionCnDesc(permissions)).setPositiveButtonText(getString(R.string.ok)).setNegativeButtonText(getString(R.string.cancel)).build()
                                                        );
                                                    }
                                                });
                                            }
                                        });
                                    }else{
                                        //下载apk
                                        updateChecker.downloadAppFile(new ActionWith<String[]>() {
                                            // Same permission request as the browser branch above,
                                            // using the same request code.
                                            @Override
                                            public void doAction(String[] permissions) {
                                                EasyPermissions.requestPermissions(new PermissionRequest.Builder(SettingActivity.this, RQ_PERMISSION_DOWNLOAD_APK,
                                                        permissions).setRationale(getString(R.string.auth_permission) + "\r\n" + PermissionUtil.getPermissionCnDesc(permissions)).setPositiveButtonText(getString(R.string.ok)).setNegativeButtonText(getString(R.string.cancel)).build()
                                                );
                                            }
                                        });
                                    }
                                }
                            });

                            // The "later" button exists only for update type 0. Because the dialog
                            // is not cancelable, any other type leaves no way to close it except
                            // updating.
                            if(cloudUpdateVerInfo.getUpdateBiz()==0){
                                builder.setNegativeButton(getString(R.string.update_later), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                    }
                                });
                            }
                            builder.setCancelable(false);
                            builder.show();
                        }
                    }
                });
            }

            @Override
            public void onCheckingUpdateInfoFailed(String failedInfo) {
            }

            // Loading is shown as the checker's download begins. onDownloadingAppFile later
            // updates or hides it.
            @Override
            public void onBeforeDownloadAppFile() {
                showDftLoading();
            }

            @Override
            public void onBeforeCheckingInfo() {
            }

            @Override
            public void onDownloadingAppFile(boolean finish, boolean success, String progress, String errMsg, File destFile) {
                // On success, the loading view is hidden with an empty message and the checker
                // installs the file. On failure, the error message is shown. Until it finishes,
                // each progress string becomes the loading message.
                if (finish) {
                    if (success) {
                        hideDftLoading(StringUtil.emptyString());
                        updateChecker.install();
                    } else {
                        hideDftLoading(errMsg);
                    }
                } else {
                    setLoadingMessage(progress);
                }
            }
        });

        updateChecker.checkZzdcUpdateInfo(SettingActivity.this);
    }

    /**
     * Once the download permissions are granted, the same checker starts the download again, this
     * time with no permission callback.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == RQ_PERMISSION_DOWNLOAD_APK) {
            updateChecker.downloadAppFile(null);
        }
    }

    /**
     * Nothing happens when permissions are denied, so the download is not started.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * These three methods meet the presenter's View contract by passing straight to the base class
     * loading helpers.
     */
    @Override
    public void showLoading() {
        showDftLoading();
    }

    @Override
    public void hideLoading() {
        hideDftLoading();
    }

    @Override
    public void hideLoading(String errMsg) {
        hideDftLoading(errMsg);
    }
}
