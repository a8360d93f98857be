/*
 * Drives a USB receipt printer through UsbDriver by sending it byte commands built by PrintCmd.
 * init creates the driver, asks for USB permission, registers usbReceiver, opens the device and
 * loads the localized status texts. Each public print method first reads the printer status
 * through getPrinterStatus and checkStatus, and writes nothing when checkStatus returns nonzero.
 * Problems are reported as text through the optional listener. The listener should be set before
 * init so connect failures reach it, and init must run before any print call because usbDriver is
 * created only there.
 */
package com.galnotra.baishitong;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;

import com.printsdk.cmd.PrintCmd;

import java.util.ArrayList;

import zzdc.telvebex.com.R;

public class BaiShiTongPrintHelper {

    /**
     * The same action string is used for the permission PendingIntent and for the receiver's
     * filter, so the permission result broadcast is delivered to usbReceiver.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.usb.USB_PERMISSION";

    /**
     * Passed to every openUsbDevice call, both during init and when the receiver reopens the
     * device.
     */
    private final int SERIAL_BAUDRATE = 115200;

    private Context context;

    private UsbDriver usbDriver;

    /**
     * May be null; every call site checks it first. It receives init failures and every non-normal
     * status message.
     */
    private BaiShiTongPrintListener baiShiTongPrintInitListener;

    public void setBaiShiTongPrintInitListener(BaiShiTongPrintListener baiShiTongPrintInitListener) {
        this.baiShiTongPrintInitListener = baiShiTongPrintInitListener;
    }

    public BaiShiTongPrintHelper(Context context) {
        this.context = context;
    }

    /**
     * The USB setup runs before the status texts are loaded. That order is harmless because those
     * texts are read only by checkStatus during print calls.
     */
    public void init() {
        initUsbDriverService();
        initLanguage();
    }

    private void initUsbDriverService() {
        usbDriver = new UsbDriver((UsbManager)context.getSystemService(Context.USB_SERVICE), context);
        // Request code 0 and flags 0. The resulting broadcast carries ACTION_USB_PERMISSION, which
        // the filter below matches.
        PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
        usbDriver.setPermissionIntent(permissionIntent);
        usbDriver.applyUSBPermission();

        //BroadcastReceiver when insert/remove the device USB plug into/from
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // finishPrint unregisters this receiver. If it was never registered, the exception that
        // unregister throws is swallowed there.
        context.registerReceiver(usbReceiver, filter);

        try {
            // A false return reports the "connect failed" text and an exception reports the
            // "connect error" text. A successful open reports nothing.
            if (!usbDriver.openUsbDevice(SERIAL_BAUDRATE)) {
                if (baiShiTongPrintInitListener != null) {
                    baiShiTongPrintInitListener.onInitFailed(context.getString(R.string.print_connect_failed));
                }
            }
        } catch (Exception e) {
            if (baiShiTongPrintInitListener != null) {
                baiShiTongPrintInitListener.onInitFailed(context.getString(R.string.print_connect_err));
            }
        }
    }

    /**
     * The paper is cut before the clean command is sent. Write failures are swallowed so that
     * unregistering the receiver still runs.
     */
    public void finishPrint() {
        try {
            usbDriver.write(PrintCmd.PrintCutpaper(1));
            usbDriver.write(PrintCmd.SetClean());
        } catch (Exception e) {
        }
        try {
            context.unregisterReceiver(usbReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * The status is queried, and may be reported, even when lineCount is zero or negative, in
     * which case no line feed is written.
     */
    public void printLine(int lineCount) {
        int res = getPrinterStatus();
        int statusFlag = checkStatus(res);
        if (statusFlag != 0) {
            return;
        }

        try {
            for (int idy = 0; idy < lineCount; idy++) {
                usbDriver.write(printNewLine());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each entry is written as a string and then followed by a line feed. An exception, including
     * the one a null list raises inside the try, ends the loop silently and drops the remaining
     * lines.
     */
    public void printData(ArrayList<String> lines) {
        int res = getPrinterStatus();
        int statusFlag = checkStatus(res);
        if (statusFlag != 0) {
            return;
        }

        try {
            for (String line : lines) {
                usbDriver.write(printString(line));
                usbDriver.write(printNewLine());
            }
        } catch (Exception e) {
        }
    }

    /**
     * The title and time are printed centered at the enlarged size (1, 1), followed by a blank
     * line. orderId is then printed left-aligned, and the size is set back to (0, 0) so that later
     * text prints at the normal size.
     */
    public void printTitle(String title, String orderId, String printTime) {
        int res = getPrinterStatus();
        int statusFlag = checkStatus(res);
        if (statusFlag != 0) {
            return;
        }

        try {
            usbDriver.write(setTextSize(1, 1));
            usbDriver.write(setAlignmentCenter());
            usbDriver.write(printStringInNewLine(title));
            usbDriver.write(printStringInNewLine(printTime));
            usbDriver.write(printNewLine());

            usbDriver.write(setAlignmentLeft());
            usbDriver.write(printStringInNewLine(orderId));
            usbDriver.write(setTextSize(0, 0));
        } catch (Exception e) {
        }
    }

    /**
     * The name is printed centered and enlarged, followed by two line feeds, and the size is
     * restored to (0, 0) at the end.
     */
    public void printStoreName(String storeName) {
        int res = getPrinterStatus();
        int statusFlag = checkStatus(res);
        if (statusFlag != 0) {
            return;
        }

        try {
            usbDriver.write(setTextSize(1, 1));
            usbDriver.write(setAlignmentCenter());
            usbDriver.write(printStringInNewLine(storeName));
            usbDriver.write(printNewLine());
            usbDriver.write(printNewLine());
            usbDriver.write(setTextSize(0, 0));
        } catch (Exception e) {
        }
    }

    private static byte[] setAlignmentLeft() {
        return PrintCmd.SetAlignment(0);
    }

    private static byte[] setAlignmentCenter() {
        return PrintCmd.SetAlignment(1);
    }

    private static byte[] setAlignmentRight() {
        return PrintCmd.SetAlignment(2);
    }

    private static byte[] setTextBoldYes() {
        return PrintCmd.SetBold(1);
    }

    private static byte[] setTextBoldNo() {
        return PrintCmd.SetBold(0);
    }

    private static byte[] setTextItalicYes() {
        return PrintCmd.SetItalic(1);
    }

    private static byte[] setTextItalicNo() {
        return PrintCmd.SetItalic(0);
    }

    private static byte[] setTextUnderlineNo() {
        return PrintCmd.SetUnderline(0);
    }

    private static byte[] setTextUnderlineOneDash() {
        return PrintCmd.SetUnderline(1);
    }

    private static byte[] setTextUnderlineTwoDash() {
        return PrintCmd.SetUnderline(2);
    }

    private static byte[] setTextSize(int p_width, int p_height) {
        return PrintCmd.SetSizetext(p_width, p_height);
    }

    private static byte[] printString(String message) {
        return PrintCmd.PrintString(message, 1);
    }

    private static byte[] printStringInNewLine(String message) {
        return PrintCmd.PrintString(message, 0);
    }

    private static byte[] printNewLine() {
        return PrintCmd.PrintChargeRow();
    }

    /**
     * On attach the driver is told about the device and then opened. On a permission result it is
     * opened only if permission was granted. On detach it is closed before being told about the
     * removal. The boolean from openUsbDevice is ignored here, so reconnect failures never reach
     * the listener.
     */
    BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                usbDriver.usbAttached(intent);
                usbDriver.openUsbDevice(SERIAL_BAUDRATE);
            } else if (ACTION_USB_PERMISSION.equals(action)) {
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    usbDriver.openUsbDevice(SERIAL_BAUDRATE);
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                usbDriver.closeUsbDevice();
                usbDriver.usbDetached(intent);
            }
        }
    };

    /**
     * These stay empty strings until initLanguage fills them, so a status message built before
     * init would be empty text.
     */
    private String normal = "";
    private String notConnectedOrNotPopwer = "";
    private String printerHeadOpen = "";
    private String cutterNotReset = "";
    private String printHeadOverheated = "";
    private String blackMarkError = "";
    private String paperExh = "";
    private String paperWillExh = "";
    private String abnormal = "";

    private void initLanguage() {
        normal = context.getString(R.string.device_print_normal_cn);
        notConnectedOrNotPopwer = context.getString(R.string.device_print_noconnectedornoonpower_cn);
        printerHeadOpen = context.getString(R.string.device_print_printheadopen_cn);
        cutterNotReset = context.getString(R.string.device_print_cutternotreset_cn);
        printHeadOverheated = context.getString(R.string.device_print_printheadoverheated_cn);
        blackMarkError = context.getString(R.string.device_print_blackmarkerror_cn);
        paperExh = context.getString(R.string.device_print_paperexhausted_cn);
        paperWillExh = context.getString(R.string.device_print_paperwillexhausted_cn);
        abnormal = context.getString(R.string.device_print_abnormal_cn);
    }


    /**
     * Up to four status bytes are checked in order, stopping at the first nonzero code. When the
     * driver is not connected, -1 is returned at once. A read returning 0 leaves status unchanged.
     * For example, if the first read fails, status stays -1 and is returned. If the first byte
     * checks 0 but the second read fails, status stays 0 and the third byte is checked next.
     */
    private int getPrinterStatus() {
        int status = -1;

        //第1个字节
        byte[] aryStatus1 = new byte[1];
        byte[] buffStatus1 = PrintCmd.GetStatus1();

        if (!usbDriver.isConnected()) {
            return status;
        } else {
            // Only a positive read result counts as a received byte. The one-element array then
            // holds the reply that CheckStatus1 interprets.
            if (usbDriver.read(aryStatus1, buffStatus1) > 0) {
                status = PrintCmd.CheckStatus1(aryStatus1[0]);
            }
            if (status != 0)
                return status;
        }

        //第2个字节
        byte[] aryStatus2 = new byte[1];
        byte[] buffStatus2 = PrintCmd.GetStatus2();

        if (usbDriver.read(aryStatus2, buffStatus2) > 0) {
            status = PrintCmd.CheckStatus2(aryStatus2[0]);
        }
        if (status != 0)
            return status;

        //第3个字节
        byte[] aryStatus3 = new byte[1];
        byte[] buffStatus3 = PrintCmd.GetStatus3();

        if (usbDriver.read(aryStatus3, buffStatus3) > 0) {
            status = PrintCmd.CheckStatus3(aryStatus3[0]);
        }
        if (status != 0)
            return status;

        //第4个字节
        byte[] aryStatus4 = new byte[1];
        byte[] buffStatus4 = PrintCmd.GetStatus4();
        if (usbDriver.read(aryStatus4, buffStatus4) > 0) {
            status = PrintCmd.CheckStatus4(aryStatus4[0]);
        }
        // The code from the fourth byte, or the last nonzero-free value when that read fails, is
        // returned as is.
        return status;
    }

    /**
     * Only codes 0 and 8 return 0, so the paper-will-run-out warning is reported but printing
     * still goes ahead. The -1 from a disconnected printer, code 2 and any other unlisted code
     * fall to default, returning -1 with the "abnormal" text.
     */
    private int checkStatus(int status) {
        int result = 0;
        StringBuilder sb = new StringBuilder();
        switch (status) {
            case 0: {
                sb.append(normal);
                break;
            }
            case 1: {
                sb.append(notConnectedOrNotPopwer);
                result = -1;
                break;
            }
            case 3: {
                sb.append(printerHeadOpen);
                result = -1;
                break;
            }
            case 4: {
                sb.append(cutterNotReset);
                result = -1;
                break;
            }
            case 5: {
                sb.append(printHeadOverheated);
                result = -1;
                break;
            }
            case 6: {
                sb.append(blackMarkError);
                result = -1;
                break;
            }
            case 7: {
                sb.append(paperExh);
                result = -1;
                break;
            }
            case 8: {
                sb.append(paperWillExh);
                break;
            }
            default: {
                sb.append(abnormal);
                result = -1;
                break;
            }
        }

        // The listener hears every nonzero status, including the code 8 warning that does not
        // block printing.
        if (status != 0) {
            if (baiShiTongPrintInitListener != null) {
                baiShiTongPrintInitListener.onPrintNotOk(sb.toString());
            }
        }

        return result;
    }


    /**
     * Implemented by callers to receive user-facing text. onInitFailed is called only from
     * initUsbDriverService, and onPrintNotOk only from checkStatus.
     */
    public interface BaiShiTongPrintListener {
        void onInitFailed(String message);

        void onPrintNotOk(String message);
    }
}
