/*
 * Acts as the start screen: it shows the configured store name and, on creation, prints a welcome
 * slip on whichever printer type the stored AppConfig names. Two buttons store dine-in (true) or
 * takeaway (false) in the app cache and then log in through LoginPresenter. loginSuccess then
 * opens MenuActivity. Settings and exit both pass through PopAuthActivity first, and
 * onActivityResult acts only on an OK result: it opens SettingActivity, reloads the config after
 * settings, or logs out and finishes every registered activity.
 */
package zzdc.telvebex.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvebex.core.print.builder.PrintStringBuilder;
import com.telvebex.core.print.entity.PrintStringLeftColumn;
import com.telvebex.core.utils.StringUtil;
import com.galnotra.baishitong.BaiShiTongPrintHelper;
import com.printer.android.usb.USBPrinter;

import miladex.com.util.MilaDexPrinterHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import vtop.com.util.VtopPrinterHelper;

import zzdc.telvebex.com.R;
import zzdc.telvebex.com.ZzdcApplication;
import zzdc.telvebex.com.contract.LoginContract;
import zzdc.telvebex.com.model.config.AppConfig;
import zzdc.telvebex.com.model.db.ConfigDbHelper;
import zzdc.telvebex.com.presenter.LoginPresenter;

public class HomeActivity extends BaseActivity  implements LoginContract.View {

    /**
     * These codes also end up in the launched screen's "requestCode" extra through BaseActivity's
     * startActivityForResult override.
     */
    private static final int RQ_Auth_Setting = 100;
    private static final int RQ_Setting = 101;
    private static final int RQ_ExitApp = 102;

    @BindView(R.id.imgTangshi)
    ImageView imgTangshi;
    @BindView(R.id.tvStoreName)
    TextView tvStoreName;

    private LoginContract.Presenter activityPresenter;
    private AppConfig config;

    private ArrayList<String> printLineArray;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // Loaded once here and reloaded only after SettingActivity returns OK.
        config = ConfigDbHelper.getAppConfig(this);

        // Stored in both fields so BaseActivity.onDestroy also tears down this presenter.
        this.presenter = this.activityPresenter = new LoginPresenter(this);
        tvStoreName.setText(config.getStoreName());

        // The lines are built before any print branch runs, so the printed run time is the moment
        // this screen was created.
        getPrintLineArray();
        // Zhibaichuan devices reuse the BaiShiTong helper, while VTOP and Zhibaichuan B3 share the
        // Vtop helper. Any other device type prints nothing.
        if (config.isBaiShiTongDevice()) {
            printHelloForBaiShiTong();
        } else if (config.isZhibaichuanDevice()) {
            printHelloForBaiShiTong();
        } else if (config.isMiladexDevice()) {
            printHelloForMilaDex();
        }  else if (config.isVTOPDevice() || config.isZhibaichuanB3Device()) {
            printHelloForVtop();
        }

    }

    private PrintStringBuilder getHelloPrintContent() {
        int printPageWidthVal = config.getPrinterPageWidthVal();
        int halfPagePageWidthVal = printPageWidthVal / 2;
        int thirdOfPrintPageWidthVal = printPageWidthVal / 3;
        int sixthOfPrintPageWidthVal = printPageWidthVal / 6;

        PrintStringBuilder sb = new PrintStringBuilder(printPageWidthVal);
        // Each line is one left-aligned column padded with spaces to the full configured page
        // width.
        sb.addColumn(new PrintStringLeftColumn(getString(R.string.print_app_run_time) + getStringDate(), ' ', printPageWidthVal));
        sb.addColumn(new PrintStringLeftColumn(getString(R.string.print_app_run_welcome), ' ', printPageWidthVal));

        return sb;
    }

    private void getPrintLineArray() {
        PrintStringBuilder sb = getHelloPrintContent();
        printLineArray = sb.getPrintLineArray();
    }

    private String getStringDate() {
        // Formatted with the "yyyy-MM-dd HH:mm:ss" pattern set on the field.
        return simpleDateFormat.format(new Date());
    }

    private void printHelloForBaiShiTong() {
        final BaiShiTongPrintHelper helper = new BaiShiTongPrintHelper(this);
        helper.init();
        // The store name is printed only when it is non-blank. The data lines and the configured
        // tail lines always follow.
        if (!StringUtil.isNullOrTrimEmpty(config.getPrintStoreName()))
            helper.printStoreName(config.getPrintStoreName());
        helper.printData(printLineArray);

        helper.printLine(config.getPrintTailLines());

        helper.finishPrint();
    }

    private void printHelloForMilaDex() {
        final MilaDexPrinterHelper helper = new MilaDexPrinterHelper(this);
        // The listener is registered before init because printing happens only in the onPrintOk
        // callback. The connection is closed after finishPrint.
        helper.setMilaDexPrintListener(new MilaDexPrinterHelper.MilaDexPrintListener() {
            @Override
            public void onPrintLog(String s) {
                // nothing
            }
            @Override
            public void onPrintOk(USBPrinter usbPrinter) {
                if (!StringUtil.isNullOrTrimEmpty(config.getPrintStoreName()))
                    helper.printStoreName(config.getPrintStoreName());

                helper.printData(printLineArray);

                helper.printLine(config.getPrintTailLines());

                helper.finishPrint();
                helper.closeConnection();
        }});
        helper.init();
    }

    private void printHelloForVtop() {
        // If the Vtop native library or class cannot be loaded, a connection-error toast is shown
        // instead of printing.
        try {
            final VtopPrinterHelper helper = new VtopPrinterHelper(this);
            helper.setVtopPrintInitListener(new VtopPrinterHelper.VtopPrinterListener() {
                @Override
                public void onInitSuccess() {
                    if (!StringUtil.isNullOrTrimEmpty(config.getPrintStoreName()))
                        helper.printStoreName(config.getPrintStoreName());
                    helper.printData(printLineArray);
                    helper.printLine(config.getPrintTailLines());

                    // The paper is half-cut after the tail lines and before finishPrint.
                    helper.halfCutPaper();
                    helper.finishPrint();
                }

                @Override
                public void onPrintNotOk(String message) {
                    showToastInCenter(message);
                }
            });
            // Initialisation uses the USB port stored in the config, and onInitSuccess does the
            // printing.
            helper.init(config.getUsbPort());
        } catch (UnsatisfiedLinkError | NoClassDefFoundError err) {
            showToast(getString(R.string.print_connect_err));
        }
    }

    @OnClick(R.id.imgSetting)
    public void goToSetting() {
        // Settings are gated by PopAuthActivity; onActivityResult opens SettingActivity only when
        // that screen returns OK.
        actionStartForResult(this, PopAuthActivity.class, RQ_Auth_Setting);
    }

    @OnClick(R.id.imgTangshi)
    public void chooseTangshi() {
        // Dine-in stores true, while chooseDabao stores false; the login then uses the same
        // config.
        ZzdcApplication.getInstance().getAppCache().setTangshi(true);
        activityPresenter.login(config);
    }

    @OnClick(R.id.imgDabao)
    public void chooseDabao() {
        ZzdcApplication.getInstance().getAppCache().setTangshi(false);
        activityPresenter.login(config);
    }

    @OnClick(R.id.imgExit)
    public void exit() {
        actionStartForResult(this, PopAuthActivity.class, RQ_ExitApp);
    }

    // True when more than three characters match at the same positions
    private boolean isSameInStr(char[] cs1, char[] cs2) {
        int commonLength = Math.min(cs1.length, cs2.length);
        int count = 0;
        for (int i = 0; i < commonLength; i++) {
            if (cs1[i] == cs2[i]) {
                count ++;
            }
        }

        return count > 3;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result is ignored; for example, cancelling settings leaves the shown store
        // name unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == RQ_Auth_Setting) {
            actionStartForResult(this, SettingActivity.class, RQ_Setting);
        } else if (requestCode == RQ_Setting) {
            config = ConfigDbHelper.getAppConfig(this);
            tvStoreName.setText(config.getStoreName());
        } else if (requestCode == RQ_ExitApp) {
            // Logs out first, then finishes every activity the application has registered.
            ZzdcApplication.getInstance().logout();
            ZzdcApplication.getInstance().finishAllActivity();
        }
    }

    @Override
    protected boolean onBackTap() {
        return false;
    }

    @Override
    public void showLoading() {
        showDftLoading();
    }

    @Override
    public void showLoading(int msgRid) {
        showDftLoading(msgRid);
    }

    @Override
    public void hideLoading(String message) {
        hideDftLoading(message);
    }

    @Override
    public void hideLoading() {
        hideDftLoading();
    }

    @Override
    public void hideLoading(int msgRid) {
        hideDftLoading(msgRid);
    }

    @Override
    public void loginSuccess() {
        // Posted to the UI thread so the presenter may report success from any thread.
        // MenuActivity is started with request code 0.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                actionStartForResult(HomeActivity.this, MenuActivity.class, 0);
            }
        });
    }

}
