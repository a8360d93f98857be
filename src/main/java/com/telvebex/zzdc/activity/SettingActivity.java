/*
 * Settings screen that loads the app configuration, shows it in text inputs and picker rows, and
 * writes it back when the user leaves. Each picker row first copies typed text into the config
 * with readInputs, then opens DefaultChooseActivity with a request code from 100 to 109.
 * onActivityResult stores the returned "val" in the config and calls refreshViews to redraw every
 * control. The config object is the shared state: readInputs moves data from the views to the
 * config, refreshViews moves it back, and saveSettings persists it. On creation the screen also
 * starts an update check through AppUpdateChecker, whose callbacks reach it through the package's
 * listener and action classes.
 */
package com.telvebex.zzdc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.presenter.UpdatePresenter;

import app.update.AppUpdateChecker;

import app.order.UpdateInfo;

import app.util.ApkInstaller;
import app.util.AppUtil;
import app.util.StringUtils;

import com.telvebex.core.component.ImageTextViewIndicator;
import com.telvebex.core.component.TitleEditText;
import com.telvebex.zzdc.R;
import com.telvebex.zzdc.bll.db.ConfigDbHelper;
import com.telvebex.zzdc.model.config.AppConfig;

import action.ActionCallback;

import v2.PrinterTester;

import contract.AppUpdater;
import contract.UpdateView;

import java.io.File;

public class SettingActivity extends BaseActivity implements UpdateView {

    /**
     * Working copy of the settings. The pickers and text inputs edit it in memory, and only
     * saveSettings writes it to the database.
     */
    private AppConfig config;

    /**
     * Created in checkForUpdate during onCreate and null before that; the update listener and
     * action classes read it through getUpdateManager.
     */
    private AppUpdateChecker updateManager;

    /**
     * Presenter that receives this activity as its UpdateView; checkNewVersionSuccess uses it to
     * run the update.
     */
    private AppUpdater updater;

    /**
     * Only one of these two layouts is visible at a time, chosen in refreshViews by
     * config.isSaas().
     */
    LinearLayout localModeLayout;
    LinearLayout saasModeLayout;
    ImageTextViewIndicator modeIndicator;
    TitleEditText localDogNoInput;
    TitleEditText localDogPwdInput;
    TitleEditText printTailLinesInput;
    TitleEditText saasAccountInput;
    TitleEditText saasWarehouseInput;
    TitleEditText saasDogPwdInput;
    ImageTextViewIndicator deviceTypeIndicator;
    ImageTextViewIndicator facePayIndicator;
    ImageTextViewIndicator playSoundIndicator;
    ImageTextViewIndicator printTypeIndicator;
    TitleEditText netPrintNameInput;
    ImageTextViewIndicator luoDanPrintTypeIndicator;
    TitleEditText userIdInput;
    TitleEditText userPwdInput;
    TitleEditText storeNameInput;
    TitleEditText printStoreNameInput;
    ImageTextViewIndicator serialPortIndicator;
    ImageTextViewIndicator usbPortIndicator;
    ImageTextViewIndicator printerTestIndicator;
    ImageTextViewIndicator pageWidthIndicator;
    ImageTextViewIndicator cutPaperIndicator;
    EditText extraEditText;

    /**
     * Static package-level accessor that lets the update helper classes reach the private checker.
     * It returns null if checkForUpdate has not run yet.
     */
    static AppUpdateChecker getUpdateManager(SettingActivity activity) {
        return activity.updateManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard from opening when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        localModeLayout = findViewById(R.id.setting_local_layout);
        saasModeLayout = findViewById(R.id.setting_saas_layout);
        modeIndicator = findViewById(R.id.setting_mode_indicator);
        localDogNoInput = findViewById(R.id.setting_local_dog_no);
        localDogPwdInput = findViewById(R.id.setting_local_dog_pwd);
        printTailLinesInput = findViewById(R.id.setting_print_tail);
        saasAccountInput = findViewById(R.id.setting_saas_account);
        saasWarehouseInput = findViewById(R.id.setting_saas_warehouse);
        saasDogPwdInput = findViewById(R.id.setting_saas_dog_pwd);
        deviceTypeIndicator = findViewById(R.id.setting_device_type_indicator);
        facePayIndicator = findViewById(R.id.setting_facepay_indicator);
        playSoundIndicator = findViewById(R.id.setting_play_sound_indicator);
        printTypeIndicator = findViewById(R.id.setting_print_type_indicator);
        netPrintNameInput = findViewById(R.id.setting_net_print_input);
        luoDanPrintTypeIndicator = findViewById(R.id.setting_luo_dan_print_type_indicator);
        userIdInput = findViewById(R.id.setting_user_input);
        userPwdInput = findViewById(R.id.setting_user_pwd_input);
        storeNameInput = findViewById(R.id.setting_store_name_input);
        printStoreNameInput = findViewById(R.id.setting_print_store_name_input);
        serialPortIndicator = findViewById(R.id.setting_serial_port_indicator);
        usbPortIndicator = findViewById(R.id.setting_usb_port_indicator);
        printerTestIndicator = findViewById(R.id.setting_printer_test_indicator);
        pageWidthIndicator = findViewById(R.id.setting_page_width_indicator);
        cutPaperIndicator = findViewById(R.id.setting_cut_paper_indicator);
        extraEditText = findViewById(R.id.setting_extra_edittext);
        // Each indicator row sends its click to a handler that opens a chooser. The text inputs
        // have no click handling; readInputs reads them later.
        modeIndicator.setOnClickListener(v->{
            onModeClick(v);
        });
        deviceTypeIndicator.setOnClickListener(v->{
           onDeviceTypeClick(v);
        });
        facePayIndicator.setOnClickListener(v->{
            onFacePayTypeClick(v);
        });
        playSoundIndicator.setOnClickListener(v->{
            onPlaySoundClick(v);
        });
        serialPortIndicator.setOnClickListener(v->{
            onSerialPortClick(v);
        });
        pageWidthIndicator.setOnClickListener(v->{
            onPageWidthClick(v);
        });
        cutPaperIndicator.setOnClickListener(v->{
            onPageCutClick(v);
        });
        usbPortIndicator.setOnClickListener(v->{
            onUsbPortClick(v);
        });
        printerTestIndicator.setOnClickListener(v->{
            onPrinterTestClick(v);
        });
        printTypeIndicator.setOnClickListener(v->{
            onPrintTypeClick(v);
        });
        luoDanPrintTypeIndicator.setOnClickListener(v->{
            onLuoDanPrintTypeClick(v);
        });
        // The presenter is stored both here and in the base activity's helper field.
        updater = new UpdatePresenter(this);
        helper = updater;
        // The title is the settings label plus the version name; for version name 1.2.0 it ends
        // with " v1.2.0". The back arrow saves before finishing, so edits made on this screen are
        // kept.
        setupToolbarWithNavBack(R.id.setting_toolbar, getString(R.string.action_settings) + " v" + AppUtil.getVersionName(this), new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                saveSettings();
                finish();
            }
        });
        // The config must be loaded before refreshViews, which reads every control's value from
        // it. The update check starts last, after the views are filled.
        config = ConfigDbHelper.getAppConfig(this);
        refreshViews();
        checkForUpdate();
    }

    @Override
    public void checkNewVersionSuccess(UpdateInfo updateInfo) {
        // Work moves to the UI thread because it shows the loading view. updateApp runs only when
        // needUpdate returns true for the config's getTAccount value.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(updateInfo.needUpdate(SettingActivity.this, config.getTAccount())){
                    showLoading();
                    updater.updateApp(updateInfo);
                }
            }
        });
    }

    private void checkForUpdate() {
        // A new checker is made on each call, and its listener is set before the check starts.
        // This way the results of checkZzdcUpdateInfo arrive at UpdateManagerListener.
        updateManager = new AppUpdateChecker(this);
        updateManager.setUpdateListener(new UpdateManagerListener(this));
        updateManager.checkZzdcUpdateInfo(this);
    }

    private void onModeClick(View view) {
         chooseMode();
    }

    private void onDeviceTypeClick(View view) {
        chooseDeviceType();
    }

    private void onLuoDanPrintTypeClick(View view) {
        chooseLuodanPrintType();
    }

    private void onFacePayTypeClick(View view) {
        chooseFacepayType();
    }

    private void onPlaySoundClick(View view) {
        setPlaySound();
    }

    private void onSerialPortClick(View view) {
        chooseSerialPort();
    }
    private void onPageWidthClick(View view) {
        choosePrinterPageWidthType();
    }

    private void onPageCutClick(View view) {
        choosePrinterPageCutType();
    }

    private void onUsbPortClick(View view) {
        chooseUsbPort();
    }

    private void onPrinterTestClick(View view) {
        doPrinterTest();
    }

    private void onPrintTypeClick(View view) {
        choosePrintType();
    }

    //保存配置文件
    private boolean saveSettings() {
        // Inputs are copied into the config first, so text that no picker has read yet is saved
        // too. The caller then gets RESULT_OK with an empty Intent. The method always returns
        // true.
        readInputs();
        ConfigDbHelper.saveConfig(this, config);
        setResult(Activity.RESULT_OK, new Intent());
        return true;
    }

    /**
     * Copies the text inputs into the config. Only the visible mode's fields are read, so in SaaS
     * mode the local dog number and password inputs are ignored, and in local mode the SaaS ones
     * are.
     */
    private void readInputs() {
        if(config.isSaas()){
            // The SaaS dog number joins account and warehouse with a dash: " shop1 " and "W02"
            // give "shop1-W02".
            config.setDogNo(saasAccountInput.getText().toString().trim() + "-" + saasWarehouseInput.getText().toString().trim());
            config.setDogPwd(saasDogPwdInput.getText().toString().trim());
        }else{
            config.setDogNo(localDogNoInput.getText().toString().trim());
            config.setDogPwd(localDogPwdInput.getText().toString().trim());
        }
        // The tail line count goes through parseToInt with 0 as its default, so "3" gives 3.
        config.setPrintTailLines(StringUtils.parseToInt(printTailLinesInput.getText().toString().trim(), 0));
        config.setNetPrintName(netPrintNameInput.getText().toString().trim());
        config.setUserId(userIdInput.getText().toString().trim());
        config.setStoreName(storeNameInput.getText().toString().trim());
        config.setPrintStoreName(printStoreNameInput.getText().toString().trim());
        config.setUserPwd(userPwdInput.getText().toString().trim());
    }

    /**
     * Uses the same pattern as the other pickers: request code 108, with the current sound type
     * passed as text such as "0".
     */
    public void setPlaySound() {
        readInputs();
        int defaultChooseType = config.getPaySuccessSound();
        DefaultChooseActivity.actionStartForResult(this, DefaultChooseActivity.class, 108, "" + defaultChooseType);
    }

    /**
     * Redraws every control from the config. It runs after loading and after each picker result,
     * so it overwrites the text inputs with config values; this is why each picker calls
     * readInputs before opening.
     */
    private void refreshViews() {
        if(config.isSaas()){
            saasAccountInput.setText(config.getTAccount());
            saasWarehouseInput.setText(config.getWarehouse());
            saasDogPwdInput.setText(config.getDogPwd());
            localModeLayout.setVisibility(View.GONE);
            saasModeLayout.setVisibility(View.VISIBLE);
            modeIndicator.setContent(getString(R.string.setting_saas_mode));
        }else{
            localDogNoInput.setText(config.getDogNo());
            localDogPwdInput.setText(config.getDogPwd());
            localModeLayout.setVisibility(View.VISIBLE);
            saasModeLayout.setVisibility(View.GONE);
            modeIndicator.setContent(getString(R.string.setting_local_mode));
        }
        // The first device check that matches sets the label. A device type that matches none of
        // them leaves the label's previous text.
        if (config.isBaiShiTongDevice()) {
            this.deviceTypeIndicator.setContent(getString(R.string.setting_bst_device));
        }else if(config.isZhibaichuanDevice()){
            this.deviceTypeIndicator.setContent(getString(R.string.setting_zbc_device));
        }else if(config.isZhibaichuanB3Device()){
            this.deviceTypeIndicator.setContent(getString(R.string.setting_zbc_b3_device));
        }else if(config.isMiladexDevice()){
            this.deviceTypeIndicator.setContent(getString(R.string.setting_miladex_device));
        }else if(config.isVTOPDevice()){
            this.deviceTypeIndicator.setContent(getString(R.string.setting_vtop_device));
        }else if(config.isRongrenDevice()){
            this.deviceTypeIndicator.setContent(getString(R.string.setting_rongren_device));
        }
        // Only values 0 and 1 change the face pay label; any other value keeps the current text.
        // The sound, luoDan, page width and cut paper labels below follow the same rule.
        if(config.getFacePayType() == 0){
            facePayIndicator.setContent(getString(R.string.setting_facepay_type1));
        }else if(config.getFacePayType() == 1){
            facePayIndicator.setContent(getString(R.string.setting_facepay_type2));
        }
        if(config.getPaySuccessSound() == 0){
            playSoundIndicator.setContent(getString(R.string.setting_paysuccess_sound_alert));
        }else if(config.getPaySuccessSound() == 1){
            playSoundIndicator.setContent(getString(R.string.setting_paysuccess_sound_normal));
        }
        // notNullString receives the "please choose" text as the fallback for the stored port
        // value.
        this.serialPortIndicator.setContent(StringUtils.notNullString(this.config.getSerialPort(), getString(R.string.text_please_choose)));
        this.usbPortIndicator.setContent(StringUtils.notNullString(this.config.getUsbPort(), getString(R.string.text_please_choose)));
        // Print type 0 (preview) hides both the network printer name and the luoDan print type, 1
        // (local) shows only the luoDan print type, and 2 (network) shows both.
        if(config.getPrintType() == 0){
            printTypeIndicator.setContent(getString(R.string.setting_preview_print));
            netPrintNameInput.setVisibility(View.GONE);
            luoDanPrintTypeIndicator.setVisibility(View.GONE);
        }else if(config.getPrintType() == 1){
            printTypeIndicator.setContent(getString(R.string.setting_local_print));
            netPrintNameInput.setVisibility(View.GONE);
            luoDanPrintTypeIndicator.setVisibility(View.VISIBLE);
        }else if(config.getPrintType() == 2){
            printTypeIndicator.setContent(getString(R.string.setting_net_print));
            netPrintNameInput.setVisibility(View.VISIBLE);
            luoDanPrintTypeIndicator.setVisibility(View.VISIBLE);
        }
        netPrintNameInput.setText(config.getNetPrintName());
        // The number is shown as text, so 3 becomes "3".
        printTailLinesInput.setText(config.getPrintTailLines()+"");
        // Updates the config's tail line count on each edit, so the value is current even before
        // readInputs runs.
        printTailLinesInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                SettingActivity.this.config.setPrintTailLines(StringUtils.parseToInt(printTailLinesInput.getText().toString().trim(), 0));
            }
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }
        });
        if(config.getLuoDanPrintType() == 0){
            luoDanPrintTypeIndicator.setContent(getString(R.string.setting_print_all));
        }else if(config.getLuoDanPrintType() == 1){
            luoDanPrintTypeIndicator.setContent(getString(R.string.setting_print_common));
        }else if(config.getLuoDanPrintType() == 2){
            luoDanPrintTypeIndicator.setContent(getString(R.string.setting_print_small));
        }
        userIdInput.setText(config.getUserId());
        storeNameInput.setText(config.getStoreName());
        printStoreNameInput.setText(config.getPrintStoreName());
        userPwdInput.setText(config.getUserPwd());
        // Width type 0 shows the 80 mm label and 1 shows the 58 mm label.
        if(config.getPrinterPageWidthType() == 0){
            pageWidthIndicator.setContent(getString(R.string.ker_name_print_page_width_80mm));
        }else if(config.getPrinterPageWidthType() == 1){
            pageWidthIndicator.setContent(getString(R.string.ker_name_print_page_width_58mm));
        }
        if(config.getPrintCutPaperType() == 0){
            cutPaperIndicator.setContent(getString(R.string.ker_name_print_cut_type_half));
        }else if(config.getPrintCutPaperType() == 1){
            cutPaperIndicator.setContent(getString(R.string.ker_name_print_cut_type_full));
        }
    }

    /**
     * The mode is passed as "true" or "false", and the answer comes back under request code 100.
     */
    public void chooseMode() {
        readInputs();
        boolean isSaas = config.isSaas();
        DefaultChooseActivity.actionStartForResult(this, DefaultChooseActivity.class, 100, "" + isSaas);
    }

    /**
     * The device type goes out as its number in text, for example "2", under request code 101.
     */
    public void chooseDeviceType() {
        readInputs();
        int deviceType = config.getDeviceType();
        DefaultChooseActivity.actionStartForResult(this, DefaultChooseActivity.class, 101, "" + deviceType);
    }

    public void choosePrintType() {
        readInputs();
        int defaultChooseType = config.getPrintType();
        DefaultChooseActivity.actionStartForResult(this, DefaultChooseActivity.class, 102, "" + defaultChooseType);
    }

    public void chooseLuodanPrintType() {
        readInputs();
        int defaultChooseType = config.getLuoDanPrintType();
        DefaultChooseActivity.actionStartForResult(this, DefaultChooseActivity.class, 103, "" + defaultChooseType);
    }

    /**
     * Ports are passed as stored strings and need no conversion, unlike the numeric types.
     */
    public void chooseSerialPort() {
        readInputs();
        DefaultChooseActivity.actionStartForResult(this, DefaultChooseActivity.class, 104, config.getSerialPort());
    }

    public void chooseUsbPort() {
        readInputs();
        DefaultChooseActivity.actionStartForResult(this, DefaultChooseActivity.class, 105, config.getUsbPort());
    }

    public void chooseFacepayType() {
        readInputs();
        int facePayType = config.getFacePayType();
        DefaultChooseActivity.actionStartForResult(this, DefaultChooseActivity.class, 106, "" + facePayType);
    }

    public void choosePrinterPageWidthType() {
        readInputs();
        int pageWidthType = config.getPrinterPageWidthType();
        DefaultChooseActivity.actionStartForResult(this, DefaultChooseActivity.class, 107, "" + pageWidthType);
    }

    public void choosePrinterPageCutType() {
        readInputs();
        int cutType = config.getPrintCutPaperType();
        DefaultChooseActivity.actionStartForResult(this, DefaultChooseActivity.class, 109, "" + cutType);
    }

    /**
     * Picks a PrinterTester routine by device type. VTOP and Zhibaichuan B3 devices share the VTOP
     * test, and BaiShiTong and Zhibaichuan devices share the BaiShiTong test. If no device check
     * matches, no test runs. The callback shows each result message as a toast.
     */
    public void doPrinterTest() {
        ActionCallback<String> testPrinterCallback = new ActionCallback<String>(){
            @Override
            public void doAction(String message){
                showLongOrShortToast(message);
            }
        };
        if(config.isVTOPDevice() || config.isZhibaichuanB3Device()){
            new PrinterTester(config, SettingActivity.this, testPrinterCallback).testVTOPPrinter();
        } else if (config.isBaiShiTongDevice()) {
            new PrinterTester(config, SettingActivity.this, testPrinterCallback).testBaiShiTongPrinter();
        }else if(config.isZhibaichuanDevice()){
            new PrinterTester(config, SettingActivity.this, testPrinterCallback).testBaiShiTongPrinter();
        }else if(config.isMiladexDevice()){
            new PrinterTester(config, SettingActivity.this, testPrinterCallback).testMiladexPrinter();
        }else if(config.isRongrenDevice()){
            new PrinterTester(config, SettingActivity.this, testPrinterCallback).testRongRenPrinter();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored. For each request code the "val" extra is
        // stored in the config, and refreshViews redraws the screen. Numeric values go through
        // parseToInt with 0 as the default.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) { // 选择模式
                String val = data.getStringExtra("val");
                // A change of mode clears the dog number, dog password, user id and user password.
                // For example, if the current mode is local and val is "true", then false != true
                // and the fields are cleared. Picking the same mode keeps them.
                if(config.isSaas() != "true".equals(val)){
                    config.setDogNo(StringUtils.emptyString());
                    config.setDogPwd(StringUtils.emptyString());
                    config.setUserId(StringUtils.emptyString());
                    config.setUserPwd(StringUtils.emptyString());
                }
                // Any val other than "true", null included, sets local mode.
                config.setSaas("true".equals(val));
                refreshViews();
            } else if (requestCode == 101) {
                String val = data.getStringExtra("val");
                config.setDeviceType(StringUtils.parseToInt(val, 0));
                refreshViews();
            }else if(requestCode == 106){//保存刷脸支付方式
                String val = data.getStringExtra("val");
                config.setFacePayType(StringUtils.parseToInt(val, 0));
                refreshViews();
            }else if (requestCode == 102) {//保存打印方式 本地打印/预览打印/网络打印
                String val = data.getStringExtra("val");
                config.setPrintType(StringUtils.parseToInt(val, 0));
                refreshViews();
            }else if (requestCode == 103) {//保存落单打印方式
                String val = data.getStringExtra("val");
                config.setLuoDanPrintType(StringUtils.parseToInt(val, 0));
                refreshViews();
            }else if (requestCode == 104) {//保存串口
                String val = data.getStringExtra("val");
                // The serial port string is stored as returned, without parsing; the USB port
                // under code 105 is handled the same way.
                config.setSerialPort(val);
                refreshViews();
            }else if (requestCode == 107) {
                String val = data.getStringExtra("val");
                config.setPrinterPageWidthType(StringUtils.parseToInt(val, 0));
                refreshViews();
            }else if (requestCode == 109) {
                String val = data.getStringExtra("val");
                config.setPrintCutPaperType(StringUtils.parseToInt(val, 0));
                refreshViews();
            }else if (requestCode == 105) {//保存usb串口
                String val = data.getStringExtra("val");
                config.setUsbPort(val);
                refreshViews();
            }else if (requestCode == 108) {//设置支付成功语音播报
                String val = data.getStringExtra("val");
                config.setPaySuccessSound(StringUtils.parseToInt(val, 0));
                refreshViews();
            }
        }
    }

    @Override
    public void showLoading() {
        showDftLoading();
    }

    @Override
    public void hideLoading() {
        hideDftLoading();
    }

    @Override
    public void updateProcess(boolean isOk, boolean isFinished, String text, String errorMsg, File result) {
        // Runs on the UI thread. When isOk and isFinished are both true, the method hides the
        // loading view and installs the downloaded file. The authority is the lower-cased package
        // name plus ".fileprovider", so com.telvebex.zzdc gives com.telvebex.zzdc.fileprovider.
        // When isOk is true without isFinished, it hides loading with errorMsg. Otherwise the text
        // goes to loadingHud.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isOk){
                    if(isFinished){
                        hideLoading();
                        ApkInstaller.install(SettingActivity.this, result, getApplicationInfo().packageName.toLowerCase() + ".fileprovider");
                    }else{
                        hideLoading(errorMsg);
                    }
                }else{//正在下载
                    loadingHud.setText(text);
                }
            }
        });
    }

    @Override
    protected boolean isBackKeyEnabled() {
        // The hardware back key saves too, just like the toolbar arrow, before the base class's
        // answer is returned.
        saveSettings();
        return super.isBackKeyEnabled();
    }

    @Override
    public void hideLoading(String message) {
        hideDftLoading(message);
    }
}
