/*
 * Shows the home screen, prints a header receipt when the activity is created, and routes the user
 * into ordering, settings or exit. onCreate loads the AppConfig from the database and builds
 * printLines once from the title-plus-time and egis strings. It then picks a single printer path
 * by checking the device flags in order. The printers that open asynchronously print from their
 * ready callbacks, so they read config and printLines after onCreate has returned. Button clicks
 * set the tangshi flag in the app cache and call the login presenter, whose loginSuccess starts
 * MenuActivity. Settings and exit go through PopAuthActivity and are handled in onActivityResult
 * by request code 100, 101 or 102.
 */
package com.telvebex.zzdc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvebex.zzdc.R;
import com.telvebex.zzdc.ZzdcApplication;
import com.telvebex.zzdc.bll.db.ConfigDbHelper;
import com.telvebex.zzdc.model.config.AppConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.presenter.LoginPresenter;
import device.printer.UsbPrinter;
import miladex.MilaDexPrinter;
import app.printer.usb.RongRenPrinter;
import printer.VtopPrinter;
import com.printer.android.usb.USBPrinter;
import app.table.TextTable;
import app.column.LeftAlignedCell;
import app.util.StringUtils;
import contract.LoginPresenterApi;
import contract.LoginView;
import config.BuildConfig;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity implements LoginView {
	ImageView tangshiImage;
	TextView storeNameView;
	private AppConfig config;
	private LoginPresenterApi loginPresenter;
	/**
	 * Raw list filled once by initPrintLines in onCreate and sent whole by every print path; it
	 * must be set before any printer callback runs.
	 */
	private ArrayList printLines;
	/**
	 * 会被打印机使用非线程安全的，请千万不要设置成静态变量
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected boolean isBackKeyEnabled() {
        // Reports the back key as disabled to the base class for this screen.
        return false;
    }

	private TextTable buildReceiptHeader() {
		// The configured page width sizes both the table and each cell, so every row fills exactly
		// one printed line, padded with spaces.
		int contentLength = config.getPrinterPageWidthVal();
		TextTable tb = new TextTable(contentLength);
		// Title and time share one cell, so the printed time is when onCreate built the lines, not
		// when an asynchronous printer callback fires.
		tb.addColumnsToRow(new LeftAlignedCell(getString(R.string.receipt_title) + formatCurrentTime(), ' ', contentLength));
		tb.addColumnsToRow(new LeftAlignedCell(getString(R.string.receipt_egis), ' ', contentLength));
		return tb;
	}

	private void initPrintLines() {
		// Called from onCreate before any print method, since every print path reads this array.
		printLines = buildReceiptHeader().getPrintLineArray();
	}

	private String formatCurrentTime() {
		return dateFormat.format(new Date());
	}

	private void onTangshiClick(View view) {
		chooseTangshi();
	}

	private void onSettingClick(View view) {
		goToSetting();
	}

	private void onDabaoClick(View view) {
		chooseDabao();
	}

	private void onExitClick(View view) {
		exit();
	}

	/**
	 * BaiShiTong、智百川打印
	 */
	private void printReceipt() {
		// Synchronous path: init, store name, lines, tail lines and finish run in sequence on the
		// calling thread. The store name is printed only when the configured value is not blank.
		UsbPrinter printer = new UsbPrinter(this);
		printer.init();
		if (!StringUtils.isNullOrTrimEmpty(config.getPrintStoreName())) {
			printer.printStoreName(config.getPrintStoreName());
		}
		printer.printData(printLines);
		printer.printLine(config.getPrintTailLines());
		printer.finishPrint();
	}

	/**
	 * 高辉打印
	 */
	private void printMilaDex() {
        MilaDexPrinter milaDexPrinter = new MilaDexPrinter(this);
        // The listener is registered before init at the end, so the ready callback is in place
        // when the device opens. closeConnection comes after finishPrint.
        milaDexPrinter.setMilaDexPrintListener(new MilaDexPrinter.MilaDexPrintListener() {
            @Override
            public void onPrintOk(USBPrinter milaDexPrinterDevice) {
                if (!StringUtils.isNullOrTrimEmpty(config.getPrintStoreName())) {
                    milaDexPrinter.printStoreName(config.getPrintStoreName());
                }
                milaDexPrinter.printData(printLines);
                milaDexPrinter.printLine(config.getPrintTailLines());
                milaDexPrinter.finishPrint();
                milaDexPrinter.closeConnection();
            }

            @Override
            public void onPrintLog(String s) {
            }
        });
		milaDexPrinter.init();
	}

	/**
	 * 融人打印
	 */
	private void printRongRen() {
		RongRenPrinter usbPrinter = new RongRenPrinter(this);
		// Same print order as the other paths, but finishPrint also receives the config. Each
		// failure callback shows its description as a toast, and onClose does nothing.
		// openUsbDriver at the end starts the open that leads to onOpen.
		usbPrinter.setRongRenPrinterListener(new RongRenPrinter.PrinterListener() {
			@Override
			public void onOpen(String desc) {
				if (!StringUtils.isNullOrTrimEmpty(config.getPrintStoreName())) {
					usbPrinter.printStoreName(config.getPrintStoreName());
				}
				usbPrinter.printData(printLines);
				usbPrinter.printLine(config.getPrintTailLines());
				usbPrinter.finishPrint(config);
			}

			@Override
			public void onClose(String desc) {
			}

			@Override
			public void onDeviceNotFound(String desc) {
				showLongOrShortToast(desc);
			}

			@Override
			public void onNoPermission(String desc) {
				showLongOrShortToast(desc);
			}

            @Override
            public void onOpenFailed(String desc) {
                showLongOrShortToast(desc);
            }

            @Override
            public void onPrintFailed(String desc) {
                showLongOrShortToast(desc);
            }
        });
		usbPrinter.openUsbDriver(config.getUsbPort());
	}

	/**
	 * VTOP、智百川B3打印
	 */
	private void printVtop() {
		// Construction and init are wrapped so that a missing class or native library becomes a
		// toast instead of an error thrown out of onCreate.
		try {
			VtopPrinter vtopPrinter = new VtopPrinter(this);
			vtopPrinter.setVtopPrintInitListener(new VtopPrinter.VtopPrintInitListener() {
				@Override
				public void onInitSuccess() {
					if (!StringUtils.isNullOrTrimEmpty(config.getPrintStoreName())) {
						vtopPrinter.printStoreName(config.getPrintStoreName());
					}
					vtopPrinter.printData(printLines);
					vtopPrinter.printLine(config.getPrintTailLines());
					// This is the only path that cuts the paper, before finishPrint.
					vtopPrinter.halfCutPaper();
					vtopPrinter.finishPrint();
				}

				@Override
				public void onPrintNotOk(String desc) {
					showLongOrShortToast(desc);
				}
			});
			vtopPrinter.init(config.getUsbPort());
		} catch (UnsatisfiedLinkError | NoClassDefFoundError e) {
			showLongOrShortToast(getString(R.string.indonesia_can_not_take_print));
		}
	}

	/**
	 * 点击“堂食”按钮
	 */
	public void chooseTangshi() {
		// The flag is stored before login so it is already set when loginSuccess opens
		// MenuActivity.
		ZzdcApplication.getInstance().getAppCache().setTangshi(true);
		loginPresenter.login(config);
	}

	/**
	 * 点击“打包”按钮
	 */
	public void chooseDabao() {
		ZzdcApplication.getInstance().getAppCache().setTangshi(false);
		loginPresenter.login(config);
	}

	/**
	 * 点击“退出”按钮
	 */
	public void exit() {
		// Exit needs an OK result from PopAuthActivity, handled under request code 102.
		BaseActivity.actionStartForResult(this, PopAuthActivity.class, 102);
	}

	/**
	 * 点击“设置”按钮
	 */
	public void goToSetting() {
		// When skipSettingAuth is set, settings open directly with 101. Otherwise authentication
		// runs first with 100, and its OK result opens settings with 101 from onActivityResult.
		if (BuildConfig.skipSettingAuth) {
			BaseActivity.actionStartForResult(this, SettingActivity.class, 101);
		} else {
			BaseActivity.actionStartForResult(this, PopAuthActivity.class, 100);
		}
	}

	@Override
	public void hideLoading(String resultMsg) {
		hideDftLoading(resultMsg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Non-OK results, such as cancel or the auth pop-up timing out, change nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == 100) {
				BaseActivity.actionStartForResult(this, SettingActivity.class, 101);
			} else if (requestCode == 101) {
				// Config is reloaded after settings return OK and the store name is refreshed;
				// printLines is not rebuilt and nothing is reprinted.
				config = ConfigDbHelper.getAppConfig(this);
				storeNameView.setText(config.getStoreName());
			} else if (requestCode == 102) {
				// Logs out, then finishes every activity.
				ZzdcApplication.getInstance().logout();
				ZzdcApplication.getInstance().finishAllActivity();
			}
		}
	}

	@Override
	public void loginSuccess() {
		// Hops to the main thread so the activity start happens there whichever thread the
		// presenter reports from.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
                // Request code 0 has no branch in onActivityResult.
                BaseActivity.actionStartForResult(HomeActivity.this, MenuActivity.class, 0);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		tangshiImage = findViewById(R.id.tangshi_image);
		tangshiImage.setOnClickListener(view -> onTangshiClick(view));
		storeNameView = findViewById(R.id.store_name);
		findViewById(R.id.setting_image).setOnClickListener(view -> onSettingClick(view));
		findViewById(R.id.dabao_image).setOnClickListener(view -> onDabaoClick(view));
		findViewById(R.id.exit_image).setOnClickListener(view -> onExitClick(view));
		config = ConfigDbHelper.getAppConfig(this);
		loginPresenter = new LoginPresenter(this);
		// The presenter is also stored in the inherited helper field.
		helper = loginPresenter;
		storeNameView.setText(config.getStoreName());
		// Must run before the device checks below, because every print path reads printLines.
		initPrintLines();
		// The first matching flag wins; Zhibaichuan shares the UsbPrinter path. When no flag
		// matches, no receipt is printed.
		if (config.isBaiShiTongDevice()) {
			printReceipt();
		} else if (config.isZhibaichuanDevice()) {
			printReceipt();
		} else if (config.isMiladexDevice()) {
			printMilaDex();
		} else if (config.isVTOPDevice() || config.isZhibaichuanB3Device()) {
			printVtop();
		} else if (config.isRongrenDevice()) {
			printRongRen();
		}
	}

	@Override
	public void showLoading() {
		showDftLoading();
	}

	@Override
	public void showLoading(int what) {
		showDftLoading(what);
	}

	@Override
	public void hideLoading() {
		hideDftLoading();
	}

	@Override
	public void hideLoading(int resultStrId) {
		hideDftLoading(resultStrId);
	}
}
