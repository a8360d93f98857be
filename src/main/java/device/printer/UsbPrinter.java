/*
 * Drives a USB receipt printer by writing PrintCmd command bytes through a UsbPort. init builds
 * the port, requests USB permission, and registers a receiver that reopens or closes the port on
 * attach and detach. It then opens the device at 115200 baud and loads the localized status texts.
 * Each print method first runs checkStatus and reportStatus, and writes nothing unless the result
 * is 0. finishPrint cuts the paper, resets the printer and unregisters the receiver.
 */
package device.printer;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.telvebex.zzdc.R;
import java.util.ArrayList;

import com.printsdk.cmd.PrintCmd;

/**
 * 打印机
 */

public class UsbPrinter {

    public interface PrinterListener {
        void onInitFailed(String msg);

        void onPrintNotOk(String msg);
    }


    private final int baudRate = UsbPort.BAUD115200;//波特率
    private Context context;
    private PrinterListener listener;

    private UsbPort port;
    /**
     * Permission broadcasts, which the filter also admits, match neither branch and are ignored.
     * Only attach and detach touch the port.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                port.usbAttached(intent);
                // A newly attached device is reopened at the same baud rate that initPort uses.
                port.openUsbDevice(baudRate);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                port.closeUsbDevice();
                port.usbDetached(intent);
            }
        }
    };

    public UsbPrinter(Context context) {
        this.context = context;
    }

    /**
     * Maps a code from checkStatus to a message and a result, where 0 lets printing go on and -1
     * stops it. Any nonzero code is still sent to onPrintNotOk, so 0x08 reports the paper-low text
     * yet returns 0 and the print proceeds. The -1 for a missing or disconnected port falls to
     * default and reports the abnormal message.
     */
    private int reportStatus(int status) {
        StringBuilder builder = new StringBuilder();
        int errCode = 0;
        switch (status) {
            case 0x00: {
                builder.append(msgOk);
                errCode = 0;
                break;
            }
            case 0x01: {
                builder.append(msgCover);
                errCode = -1;
                break;
            }
            case 0x03: {
                builder.append(msgPaperOut);
                errCode = -1;
                break;
            }
            case 0x04: {
                builder.append(msgHeadHot);
                errCode = -1;
                break;
            }
            case 0x05: {
                builder.append(msgVoltage);
                errCode = -1;
                break;
            }
            case 0x06: {
                builder.append(msgCutter);
                errCode = -1;
                break;
            }
            case 0x07: {
                builder.append(msgTemperature);
                errCode = -1;
                break;
            }
            case 0x08: {
                builder.append(msgNoPaper);
                errCode = 0;
                break;
            }
            default:
                builder.append(msgUnknown);
                errCode = -1;
        }

        if (status != 0 && listener != null) {
            listener.onPrintNotOk(builder.toString());
        }

        return errCode;
    }

    // 检查状态返回错误码，0为成功
    private int checkStatus() {
        // Starts at -1, so a missing or disconnected port, or a first query that reads no byte,
        // counts as a failure.
        int error = -1;

        byte[] status = new byte[1];
        byte[] statuscmd = PrintCmd.GetStatus1();
        if (port == null)
            return error;
        if (!port.isConnected())
            return error;
        // Each query sends a PrintCmd status request and reads one reply byte. The four checks run
        // in order, and the first nonzero result is returned without sending the rest.
        int readcount = port.read(status, statuscmd);
        if (readcount > 0)
            error = PrintCmd.CheckStatus1(status[0]);

        if (error != 0)
            return error;

        byte[] status2 = new byte[1];
        byte[] statuscmd2 = PrintCmd.GetStatus2();
        // Once an earlier check has set error to 0, a later query that reads nothing leaves that 0
        // in place.
        readcount = port.read(status2, statuscmd2);
        if (readcount > 0)
            error = PrintCmd.CheckStatus2(status2[0]);
        if (error != 0)
            return error;


        byte[] status3 = new byte[1];
        byte[] statuscmd3 = PrintCmd.GetStatus3();
        readcount = port.read(status3, statuscmd3);
        if (readcount > 0)
            error = PrintCmd.CheckStatus3(status3[0]);
        if (error != 0)
            return error;


        byte[] status4 = new byte[1];
        byte[] statuscmd4 = PrintCmd.GetStatus4();
        readcount = port.read(status4, statuscmd4);
        if (readcount > 0)
            error = PrintCmd.CheckStatus4(status4[0]);

        return error;
    }

    /**
     * These stay empty until loadMessages runs in init, so a print attempted before init reports
     * an empty text.
     */
    private String msgOk = "";
    private String msgCover = "";
    private String msgPaperOut = "";
    private String msgHeadHot = "";
    private String msgVoltage = "";
    private String msgCutter = "";
    private String msgTemperature = "";
    private String msgNoPaper = "";
    private String msgUnknown = "";

    private void loadMessages() {
        msgOk = context.getString(R.string.device_print_normal);
        msgCover = context.getString(R.string.device_print_lid_open);
        msgPaperOut = context.getString(R.string.device_print_rolling_paper_out);
        msgHeadHot = context.getString(R.string.device_print_head_overheated);
        msgVoltage = context.getString(R.string.device_print_supply_voltage_error);
        msgCutter = context.getString(R.string.device_print_cutter_error);
        msgTemperature = context.getString(R.string.device_print_over_temperature);
        msgNoPaper = context.getString(R.string.device_print_rolling_paper_low);
        msgUnknown = context.getString(R.string.device_print_abnormal);
    }

    private void initPort() {
        port = new UsbPort((UsbManager) context.getSystemService(Context.USB_SERVICE), context);
        PendingIntent permissionIntent;
        // From Android 12 (API 31) a PendingIntent must declare its mutability. The mutable form
        // lets the system add the device and the grant result to the permission broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionIntent = PendingIntent.getBroadcast(context, 0,
                    new Intent("com.android.usb.USB_PERMISSION"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            permissionIntent = PendingIntent.getBroadcast(context, 0,
                    new Intent("com.android.usb.USB_PERMISSION"),
                    PendingIntent.FLAG_IMMUTABLE);
        }
        port.setPermissionIntent(permissionIntent);
        // 申请USB权限
        port.applyUSBPermission();
        IntentFilter filter = new IntentFilter(
                "com.android.usb.USB_PERMISSION");
        filter
                .addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        filter
                .addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
        context.registerReceiver(receiver, filter);
        try {
            // 打开USB端口
            boolean ret = port.openUsbDevice(baudRate);

            // A false return and a thrown exception produce different messages. Both are dropped
            // when no listener is set.
            if (!ret) {
                if (listener != null) {
                    listener.onInitFailed(context.getString(R.string.printer_open_failed));
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onInitFailed(context.getString(R.string.printer_init_failed));
            }
        }
    }

    /**
     * Any exception escaping initPort, such as from the permission or receiver setup, is swallowed
     * without a callback. This lets loadMessages still run.
     */
    public void init() {
        try {
            initPort();
        } catch (Exception e) {

        }
        loadMessages();
    }

    private static byte[] chargeRowCommand() {
        return PrintCmd.PrintChargeRow();
    }

    private static byte[] textLineCommand(String text) {
        return PrintCmd.PrintString(text, 1);
    }

    private static byte[] textCommand(String text) {
        return PrintCmd.PrintString(text, 0);
    }

    private static byte[] alignCenterCommand() {
        return PrintCmd.SetAlignment(1);
    }

    private static byte[] alignLeftCommand() {
        return PrintCmd.SetAlignment(0);
    }

    private static byte[] sizeCommand(int width, int height) {
        return PrintCmd.SetSizetext(width, height);
    }

    /**
     * Checks status once for the whole list, then writes each line followed by a charge-row
     * command. An empty list writes nothing. An exception partway skips the remaining lines and
     * reports the unknown-state message.
     */
    public void printData(ArrayList<String> lines) {
        int status = checkStatus();
        if (reportStatus(status) != 0)//如果异常返回
            return;
        try {
            byte[] bytes = null;
            for (String line : lines) {
                bytes = textLineCommand(line);
                port.write(bytes);
                port.write(chargeRowCommand());
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onPrintNotOk(msgUnknown);
            }
        }
    }

    /**
     * Writes num charge-row commands, so zero or a negative num writes nothing. Write errors are
     * dropped without a callback.
     */
    public void printLine(int num) {
        int status = checkStatus();
        if (reportStatus(status) != 0)//如果异常返回
            return;
        try {
            for (int i = 0; i < num; i++)
                port.write(chargeRowCommand());
        } catch (Exception e) {
        }
    }

    /**
     * Title and invoice code go out centered at size (1, 1) with one charge row after them, then
     * the time is written left-aligned. The final sizeCommand(0, 0) restores the size for later
     * output. An exception partway leaves the enlarged size set and is not reported.
     */
    public void printTitle(String title, String time, String invoiceCode) {
        int status = checkStatus();
        if (reportStatus(status) != 0)//如果异常返回
            return;
        try {
            port.write(sizeCommand(1, 1));
            port.write(alignCenterCommand());
            port.write(textCommand(title));
            port.write(textCommand(invoiceCode));
            port.write(chargeRowCommand());
            port.write(alignLeftCommand());
            port.write(textCommand(time));
            port.write(sizeCommand(0, 0));
        } catch (Exception e) {
        }
    }

    /**
     * Writes the store name centered at size (1, 1), followed by two charge rows. It then sets
     * alignment back to left and size back to (0, 0).
     */
    public void printStoreName(String storeName) {
        int status = checkStatus();
        if (reportStatus(status) != 0)//如果异常返回
            return;
        try {
            port.write(sizeCommand(1, 1));
            port.write(alignCenterCommand());
            port.write(textCommand(storeName));
            port.write(chargeRowCommand());
            port.write(chargeRowCommand());
            port.write(alignLeftCommand());
            port.write(sizeCommand( 0, 0));
        } catch (Exception e) {
        }
    }

    /**
     * Writes the cut and clean commands without a status check, then unregisters the receiver so
     * attach and detach no longer touch the port. A failed write skips the unregister.
     * Unregistering an already removed receiver throws, and the catch absorbs it.
     */
    public void finishPrint() {
        try {

            port.write(PrintCmd.PrintCutpaper(1));
            port.write(PrintCmd.SetClean());
            context.unregisterReceiver(receiver);

        } catch (Exception e) {
        }
    }

    /**
     * Setting null silences all failure and status callbacks.
     */
    public void setBaiShiTongPrinterListener(PrinterListener l) {
        this.listener = l;
    }
}
