/*
 * Connects SettingActivity to its layout: each view is found by id under a root view, cast to the
 * type of its field and stored on the activity. Eleven of those views also get click listeners
 * that call the matching activity method, such as chooseMode or choosePrinterPageCutType. The
 * constructor fills the fields and listeners, and unbind later clears them. ButterKnife's Unbinder
 * contract is one unbind per binding, and a second call throws.
 */
package zzdc.telvebex.com.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvebex.core.component.ImageTextViewIndicator;
import com.telvebex.core.component.TitleEditText;

import zzdc.telvebex.com.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between binding and unbind; once unbind sets it to null, any further unbind
   * call fails.
   */
  private SettingActivity target;

  /**
   * The clickable views are kept here as well as on the activity because unbind nulls the
   * activity's fields first but still needs these references to detach the listeners.
   */
  private View viewTvMode;

  private View viewTvDeviceType;

  private View viewTvFacepayType;

  private View viewTvPlaySound;

  private View viewTvPrintType;

  private View viewTvLuodanPrintType;

  private View viewTvSerialPort;

  private View viewTvUsb;

  private View viewTvTestPrinter;

  private View viewTvPrinterPageWidthType;

  private View viewTvPrinterPageCutType;

  /**
   * Uses the window's decor view as the lookup root, so it only finds the ids once the activity
   * has already set its content view; a lookup run before that fails on the first required id.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any root view that contains every required id works as source. Each required lookup throws if
   * its id is absent or its view has the wrong type, so a layout missing one of these ids fails
   * here rather than later with a null field.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view: it is found once, cast into the activity
    // field, remembered in a field of this class, then given its listener.
    View view;
    target.areaDog = Utils.findRequiredViewAsType(source, R.id.areaDog, "field 'areaDog'", LinearLayout.class);
    target.areaTAccount = Utils.findRequiredViewAsType(source, R.id.areaTAccount, "field 'areaTAccount'", LinearLayout.class);
    // The description names both the field and the handler method, so a failure message points at
    // both uses of the id.
    view = Utils.findRequiredView(source, R.id.tvMode, "field 'tvMode' and method 'chooseMode'");
    target.tvMode = Utils.castView(view, R.id.tvMode, "field 'tvMode'", ImageTextViewIndicator.class);
    viewTvMode = view;
    // ButterKnife's debouncing listener ignores a click that arrives before its reset from the
    // previous click has run, so a quick double tap calls chooseMode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseMode();
      }
    });
    // Text-entry views like this one are only assigned; they get no listener, so unbind needs no
    // stored reference for them.
    target.tvDogNo = Utils.findRequiredViewAsType(source, R.id.tvDogNo, "field 'tvDogNo'", TitleEditText.class);
    target.tvPrintTailLines = Utils.findRequiredViewAsType(source, R.id.tvPrintTailLines, "field 'tvPrintTailLines'", TitleEditText.class);
    target.tvDogPwd = Utils.findRequiredViewAsType(source, R.id.tvDogPwd, "field 'tvDogPwd'", TitleEditText.class);
    target.tvTAccount = Utils.findRequiredViewAsType(source, R.id.tvTAccount, "field 'tvTAccount'", TitleEditText.class);
    target.tvWarehouse = Utils.findRequiredViewAsType(source, R.id.tvWarehouse, "field 'tvWarehouse'", TitleEditText.class);
    target.tvTAccountPwd = Utils.findRequiredViewAsType(source, R.id.tvTAccountPwd, "field 'tvTAccountPwd'", TitleEditText.class);
    view = Utils.findRequiredView(source, R.id.tvDeviceType, "field 'tvDeviceType' and method 'chooseDeviceType'");
    target.tvDeviceType = Utils.castView(view, R.id.tvDeviceType, "field 'tvDeviceType'", ImageTextViewIndicator.class);
    viewTvDeviceType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseDeviceType();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFacepayType, "field 'tvFacepayType' and method 'chooseFacepayType'");
    target.tvFacepayType = Utils.castView(view, R.id.tvFacepayType, "field 'tvFacepayType'", ImageTextViewIndicator.class);
    viewTvFacepayType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseFacepayType();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPlaySound, "field 'tvPlaySound' and method 'setPlaySound'");
    target.tvPlaySound = Utils.castView(view, R.id.tvPlaySound, "field 'tvPlaySound'", ImageTextViewIndicator.class);
    viewTvPlaySound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setPlaySound();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrintType, "field 'tvPrintType' and method 'choosePrintType'");
    target.tvPrintType = Utils.castView(view, R.id.tvPrintType, "field 'tvPrintType'", ImageTextViewIndicator.class);
    viewTvPrintType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choosePrintType();
      }
    });
    target.tvNetPrintName = Utils.findRequiredViewAsType(source, R.id.tvNetPrintName, "field 'tvNetPrintName'", TitleEditText.class);
    // Same pattern as the other choosers: found, cast, remembered for unbind, and wired to
    // chooseLuodanPrintType.
    view = Utils.findRequiredView(source, R.id.tvLuodanPrintType, "field 'tvLuodanPrintType' and method 'chooseLuodanPrintType'");
    target.tvLuodanPrintType = Utils.castView(view, R.id.tvLuodanPrintType, "field 'tvLuodanPrintType'", ImageTextViewIndicator.class);
    viewTvLuodanPrintType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseLuodanPrintType();
      }
    });
    target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tvUserId, "field 'tvUserId'", TitleEditText.class);
    target.tvUserPwd = Utils.findRequiredViewAsType(source, R.id.tvUserPwd, "field 'tvUserPwd'", TitleEditText.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tvStoreName, "field 'tvStoreName'", TitleEditText.class);
    target.tvPrintStoreName = Utils.findRequiredViewAsType(source, R.id.tvPrintStoreName, "field 'tvPrintStoreName'", TitleEditText.class);
    // The serial port and USB choosers follow the same find, cast, store and listen sequence as
    // the views above.
    view = Utils.findRequiredView(source, R.id.tvSerialPort, "field 'tvSerialPort' and method 'chooseSerialPort'");
    target.tvSerialPort = Utils.castView(view, R.id.tvSerialPort, "field 'tvSerialPort'", ImageTextViewIndicator.class);
    viewTvSerialPort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseSerialPort();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUsb, "field 'tvUsb' and method 'chooseUsbPort'");
    target.tvUsb = Utils.castView(view, R.id.tvUsb, "field 'tvUsb'", ImageTextViewIndicator.class);
    viewTvUsb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseUsbPort();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTestPrinter, "field 'tvTestPrinter' and method 'chooseTestPrinter'");
    target.tvTestPrinter = Utils.castView(view, R.id.tvTestPrinter, "field 'tvTestPrinter'", ImageTextViewIndicator.class);
    viewTvTestPrinter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseTestPrinter();
      }
    });
    // Page width and page cut choosers are bound the same way; their handlers take no arguments,
    // so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.tvPrinterPageWidthType, "field 'tvPrinterPageWidthType' and method 'choosePrinterPageWidthType'");
    target.tvPrinterPageWidthType = Utils.castView(view, R.id.tvPrinterPageWidthType, "field 'tvPrinterPageWidthType'", ImageTextViewIndicator.class);
    viewTvPrinterPageWidthType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choosePrinterPageWidthType();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrinterPageCutType, "field 'tvPrinterPageCutType' and method 'choosePrinterPageCutType'");
    target.tvPrinterPageCutType = Utils.castView(view, R.id.tvPrinterPageCutType, "field 'tvPrinterPageCutType'", ImageTextViewIndicator.class);
    viewTvPrinterPageCutType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choosePrinterPageCutType();
      }
    });
    // The activity field edtTip receives the view with id tvTip, typed as a plain EditText rather
    // than TitleEditText.
    target.edtTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'edtTip'", EditText.class);
  }

  @Override
  public void unbind() {
    // Copies the field into a local so the null check and the clearing below work on one value
    // even after the field is reset.
    SettingActivity target = this.target;
    // A second unbind reaches this check with target already null and throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so this binding counts as finished from this point
    // on.
    this.target = null;

    // Setting every bound field on the activity to null means it holds none of these views after
    // unbind; code in the activity that reads them afterwards gets null.
    target.areaDog = null;
    target.areaTAccount = null;
    target.tvMode = null;
    target.tvDogNo = null;
    target.tvPrintTailLines = null;
    target.tvDogPwd = null;
    target.tvTAccount = null;
    target.tvWarehouse = null;
    target.tvTAccountPwd = null;
    target.tvDeviceType = null;
    target.tvFacepayType = null;
    target.tvPlaySound = null;
    target.tvPrintType = null;
    target.tvNetPrintName = null;
    target.tvLuodanPrintType = null;
    target.tvUserId = null;
    target.tvUserPwd = null;
    target.tvStoreName = null;
    target.tvPrintStoreName = null;
    target.tvSerialPort = null;
    target.tvUsb = null;
    target.tvTestPrinter = null;
    target.tvPrinterPageWidthType = null;
    target.tvPrinterPageCutType = null;
    target.edtTip = null;

    // Removing the listener matters because each anonymous listener captures the activity; with it
    // detached, the view no longer refers back to the activity.
    viewTvMode.setOnClickListener(null);
    viewTvMode = null;
    viewTvDeviceType.setOnClickListener(null);
    viewTvDeviceType = null;
    viewTvFacepayType.setOnClickListener(null);
    viewTvFacepayType = null;
    viewTvPlaySound.setOnClickListener(null);
    viewTvPlaySound = null;
    viewTvPrintType.setOnClickListener(null);
    viewTvPrintType = null;
    viewTvLuodanPrintType.setOnClickListener(null);
    viewTvLuodanPrintType = null;
    viewTvSerialPort.setOnClickListener(null);
    viewTvSerialPort = null;
    viewTvUsb.setOnClickListener(null);
    viewTvUsb = null;
    viewTvTestPrinter.setOnClickListener(null);
    viewTvTestPrinter = null;
    viewTvPrinterPageWidthType.setOnClickListener(null);
    viewTvPrinterPageWidthType = null;
    // The last clickable view is released the same way; every view stored by the constructor is
    // released here.
    viewTvPrinterPageCutType.setOnClickListener(null);
    viewTvPrinterPageCutType = null;
  }
}
