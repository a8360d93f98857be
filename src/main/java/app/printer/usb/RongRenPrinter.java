/*
 * Drives a USB receipt printer through PosPrinter and PrinterPort. openUsbDriver finds the device
 * whose VID/PID label matches one returned by getUsbDrivers, asks for USB permission if needed,
 * and opens the port. The port reports back through OnOpen, OnOpenFailed and OnClose, which
 * maintain the opening and opened flags that stop overlapping opens. Each print method first polls
 * the printer status, and on a non-zero code it passes errorMessage's text to the listener and
 * prints nothing. finishPrint cuts the paper and closes the port. The printer and port objects
 * exist only after openUsbDriver has run once, so every print method and finishPrint need that
 * call first.
 */
package app.printer.usb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import com.telvebex.zzdc.R;
import com.telvebex.zzdc.model.config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.util.StringUtils;

import pos.PosPrinter;
import pos.PrinterPort;

import callback.PrinterCallback;

import config.BuildConfig;

public class RongRenPrinter implements PrinterCallback
{
    private PosPrinter printer;
    private PrinterPort port;

    /**
     * opening is true from the start of a port open until OnOpen or OnOpenFailed, and opened is
     * true from OnOpen until OnClose; while either is set, openUsbDriver returns at once.
     */
    private boolean opening;
    private boolean opened;

    private Context context;

    /**
     * Optional; while it is null, every status and error report is dropped silently.
     */
    private PrinterListener listener;

    public RongRenPrinter(Context context)
    {
        this.context = context;
    }

    /**
     * Returns 0 when ready, -8 when the first query fails, else -2 or -3 from the flags of the
     * returned byte, checked in that order, so a byte of 0x48 gives -2. The result of the second
     * query is ignored.
     */
    private static int queryStatus(PosPrinter posPrinter)
    {
        byte[] status = new byte[1];

        if (!posPrinter.POS_RTQueryStatus(status, 3, 1000, 2))
        {
            return -8;
        }

        if ((status[0] & 8) == 8)
        {
            return -2;
        }

        if ((status[0] & 0x40) == 0x40)
        {
            return -3;
        }

        posPrinter.POS_RTQueryStatus(status, 2, 1000, 2);

        return 0;
    }

    /**
     * Maps codes -12 to 3 to localized string resources; 0 gives a single space, and any code
     * outside that range gives the invalid-status text.
     */
    private static String errorMessage(Context context, int errorCode)
    {
        String errorMsg;

        switch (errorCode)
        {
            case -12:
                errorMsg = context.getString(R.string.device_print_power_off);

                break;
            case -11:
                errorMsg = context.getString(R.string.device_print_offline);

                break;
            case -10:
                errorMsg = context.getString(R.string.device_print_over_current);

                break;
            case -9:
                errorMsg = context.getString(R.string.device_print_param_error);

                break;
            case -8:
                errorMsg = context.getString(R.string.device_print_unresponsive);

                break;
            case -7:
                errorMsg = context.getString(R.string.device_print_timeout);

                break;
            case -6:
                errorMsg = context.getString(R.string.device_print_out_of_memory);

                break;
            case -5:
                errorMsg = context.getString(R.string.device_print_over_temperature);

                break;
            case -4:
                errorMsg = context.getString(R.string.device_print_open_failed);

                break;
            case -3:
                errorMsg = context.getString(R.string.device_print_supply_voltage_error);

                break;
            case -2:
                errorMsg = context.getString(R.string.device_print_cutter_not_reset);

                break;
            case -1:
                errorMsg = context.getString(R.string.device_print_port_closed);

                break;
            case 0:
                errorMsg = " ";

                break;
            case 1:
                errorMsg = context.getString(R.string.device_print_rolling_paper_low);

                break;
            case 2:
                errorMsg = context.getString(R.string.device_print_printhead_overheated);

                break;
            case 3:
                errorMsg = context.getString(R.string.device_print_printhead_open);

                break;
            default:
                errorMsg = context.getString(R.string.device_print_invalid_status);
        }

        return errorMsg;
    }

    @Override
    public void OnClose()
    {
        // Clearing both flags lets the next openUsbDriver call try a fresh open.
        opening = false;
        opened = false;

        if (listener == null)
        {
            return;
        }

        listener.onClose(context.getString(R.string.printer_closed));
    }

    @Override
    public void OnOpen()
    {
        opened = true;
        opening = false;

        if (listener == null)
        {
            return;
        }

        listener.onOpen(context.getString(R.string.printer_usb_opened));
    }

    @Override
    public void OnOpenFailed()
    {
        // Only opening is cleared here, so a retry can start, while opened keeps its value.
        opening = false;

        if (listener == null)
        {
            return;
        }

        listener.onOpenFailed(context.getString(R.string.printer_open_failed));
    }

    public void finishPrint(AppConfig appConfig)
    {
        // Type 1 gives a full cut and any other value a half cut; the port is closed right after
        // the cut.
        if (appConfig.getPrintCutPaperType() == 1)
        {
            printer.POS_FullCutPaper();
        }
        else
        {
            printer.POS_HalfCutPaper();
        }

        port.Close();
    }

    public List<String> getUsbDrivers()
    {
        List<String> deviceList;
        HashMap<String, UsbDevice> deviceHashMap;
        Iterator<UsbDevice> deviceIterator;

        deviceList = new ArrayList<>();
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        deviceHashMap = usbManager.getDeviceList();
        deviceIterator = deviceHashMap.values().iterator();

        if (deviceHashMap.isEmpty())
        {
            return deviceList;
        }

        while (deviceIterator.hasNext())
        {
            UsbDevice usbDevice = deviceIterator.next();

            // These labels are the keys that openUsbDriver matches on, leading space included;
            // vendor 1 and product 255 give " VID:0001 PID:00FF", so callers must pass a label
            // back unchanged.
            deviceList.add(String.format(" VID:%04X PID:%04X", usbDevice.getVendorId(), usbDevice.getProductId()));
        }

        return deviceList;
    }

    public void openUsbDriver(String driver)
    {
        // On the first call only, this wires the printer to the port and registers this object for
        // the port's open and close callbacks.
        if (printer == null)
        {
            printer = new PosPrinter();
            port = new PrinterPort();
            printer.Set(port);
            port.SetCallBack(this);
        }

        // A blank selection is reported as device-not-found before the open guards are checked.
        if (StringUtils.isNullOrTrimEmpty(driver))
        {
            if (listener == null)
            {
                return;
            }

            listener.onDeviceNotFound(context.getString(R.string.printer_usb_not_selected));

            return;
        }

        // When the port is already open or an open is in flight, the method returns without any
        // callback.
        if (opened)
        {
            return;
        }

        if (opening)
        {
            return;
        }

        // This is set before the search, so every early return below must clear it again or later
        // opens would be blocked.
        opening = true;
        UsbDevice usbDevice = null;
        PendingIntent pendingIntent;
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceHashMap = usbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = usbManager.getDeviceList().values().iterator();

        if (!deviceHashMap.isEmpty())
        {
            while (deviceIterator.hasNext())
            {
                UsbDevice usbDevice2 = deviceIterator.next();

                // Exact match on the label format that getUsbDrivers uses, so the first device
                // found with the same VID and PID wins.
                if (String.format(" VID:%04X PID:%04X",
                        usbDevice2.getVendorId(),
                        usbDevice2.getProductId()).equals(driver))
                {
                    usbDevice = usbDevice2;

                    break;
                }

            }
        }

        if (usbDevice == null)
        {
            opening = false;

            if (listener == null)
            {
                return;
            }

            listener.onDeviceNotFound(context.getString(R.string.printer_usb_device_not_found));

            return;
        }

        // From Android 12 a PendingIntent needs an explicit mutability flag; the mutable one lets
        // the system add the permission-result extras to the broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.android.usb.USB_PERMISSION"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }
        else
        {
            pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.android.usb.USB_PERMISSION"), PendingIntent.FLAG_IMMUTABLE);
        }

        // Without permission, the system dialog is requested and the call ends with
        // onNoPermission; nothing reopens by itself, so openUsbDriver must be called again once
        // the user allows it.
        if (!usbManager.hasPermission(usbDevice))
        {
            usbManager.requestPermission(usbDevice, pendingIntent);
            opening = false;

            if (listener == null)
            {
                return;
            }

            listener.onNoPermission(context.getString(R.string.printer_permission_denied));

            return;
        }

        // opening stays true from here until the port answers through OnOpen or OnOpenFailed.
        port.Open(usbManager, usbDevice, context);
    }

    public void printData(ArrayList<String> printDataList)
    {
        int currentStatus;

        // The status is checked once per call, not before each line.
        currentStatus = queryStatus(printer);

        if (currentStatus != 0)
        {
            if (listener != null)
            {
                listener.onPrintFailed(errorMessage(context, currentStatus));
            }

            return;
        }

        // Alignment carries over between calls, and printStoreName and printTitle can leave it
        // centred, so each print method sets its own first.
        printer.POS_S_Align(0);

        for (String dataItem : printDataList)
        {
            printer.POS_TextOut(dataItem, 0, 0, 0, 0, 0, 0);

            // Every item gets its own line break, so an item that already ends in \r\n leaves an
            // empty line.
            printer.POS_TextOut("\r\n", 0, 0, 0, 0, 0, 0);

            if (BuildConfig.debug)
            {
                Log.d("test", String.format("%s\r\n", dataItem));
            }
        }
    }

    public void printLine(int rollLine)
    {
        int currentStatus;

        currentStatus = queryStatus(printer);

        if (currentStatus != 0)
        {
            if (listener != null)
            {
                listener.onPrintFailed(errorMessage(context, currentStatus));
            }

            return;
        }

        printer.POS_S_Align(0);

        // A rollLine of 0 or less feeds nothing.
        for (int i = 0; i < rollLine; i++)
        {
            printer.POS_TextOut("\r\n", 0, 0, 0, 0, 0, 0);
        }
    }

    public void printStoreName(String storeName)
    {
        int currentStatus;

        currentStatus = queryStatus(printer);

        if (currentStatus != 0)
        {
            if (listener != null)
            {
                listener.onPrintFailed(errorMessage(context, currentStatus));
            }

            return;
        }

        // The name is centred, and two empty lines follow it.
        printer.POS_S_Align(1);

        printer.POS_TextOut(String.format("%s\r\n", storeName), 0, 0, 1, 1, 0, 0);

        printer.POS_TextOut("\r\n", 0, 0, 0, 0, 0, 0);

        printer.POS_TextOut("\r\n", 0, 0, 0, 0, 0, 0);
    }

    public void printTitle(String deliveryMode, String orderNumber, String orderTime)
    {
        int currentStatus;

        currentStatus = queryStatus(printer);

        if (currentStatus != 0)
        {
            if (listener != null)
            {
                listener.onPrintFailed(errorMessage(context, currentStatus));
            }

            return;
        }

        // The mode and the time are centred, then an empty line follows, then alignment goes back
        // to left for the order number, so the number prints after the time.
        printer.POS_S_Align(1);

        printer.POS_TextOut(String.format("%s\r\n", deliveryMode), 0, 0, 1, 1, 0, 0);

        printer.POS_TextOut(String.format("%s\r\n", orderTime), 0, 0, 1, 1, 0, 0);

        printer.POS_TextOut("\r\n", 0, 0, 0, 0, 0, 0);

        printer.POS_S_Align(0);

        printer.POS_TextOut(String.format("%s\r\n", orderNumber), 0, 0, 1, 1, 0, 0);
    }

    public void setRongRenPrinterListener(PrinterListener listener)
    {
        this.listener = listener;
    }

    /**
     * Each callback receives a localized message from the app's string resources; onPrintFailed
     * receives errorMessage's text for the failing status code.
     */
    public interface PrinterListener
    {
        void onClose(String msg);

        void onDeviceNotFound(String msg);

        void onNoPermission(String msg);

        void onOpen(String msg);

        void onOpenFailed(String msg);

        void onPrintFailed(String msg);
    }
}
