/*
 * Stand-in for the USB printer SDK's printer (com.printer.android.usb; a vendor device SDK, not
 * served, and no printer is attached here). getDeviceList really looks through UsbManager for a
 * device with a printer-class interface. Once a connection is open, every command is recorded in
 * DeviceLog under "USBPrinter": the ESC/POS bytes a printer would get, and the printed text
 * (a new line for each line feed), so a receipt can be read back. Only the members the app calls.
 */
package com.printer.android.usb;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.printer.android.PrinterType;

import java.io.UnsupportedEncodingException;

import devices.DeviceLog;

public class USBPrinter {
    public static final String DEVICE = "USBPrinter";

    /** Message codes sent to getDeviceList's handler. */
    private static final int MSG_DEVICE_FOUND = 100;
    private static final int MSG_NO_DEVICE = 101;

    /** setPrinter commands: a line feed, and the alignment (0 left, 1 centre, 2 right). */
    private static final int COMMAND_LINE_FEED = 3;
    private static final int COMMAND_ALIGN = 13;

    private final Context context;
    private PrinterType printType = PrinterType.T9;
    private String encoding = "GBK";
    private UsbDevice device;
    private boolean connected;

    public USBPrinter(Context context) {
        this.context = context;
    }

    /**
     * Posts MSG_DEVICE_FOUND with the first attached printer as obj, or MSG_NO_DEVICE.
     */
    public void getDeviceList(Handler handler) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager != null) {
            for (UsbDevice candidate : manager.getDeviceList().values()) {
                if (isPrinter(candidate)) {
                    handler.obtainMessage(MSG_DEVICE_FOUND, candidate).sendToTarget();
                    return;
                }
            }
        }
        handler.sendEmptyMessage(MSG_NO_DEVICE);
    }

    private static boolean isPrinter(UsbDevice candidate) {
        if (candidate.getDeviceClass() == UsbConstants.USB_CLASS_PRINTER) {
            return true;
        }
        for (int i = 0; i < candidate.getInterfaceCount(); i++) {
            if (candidate.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                return true;
            }
        }
        return false;
    }

    public void setCurrentPrintType(PrinterType type) {
        this.printType = type;
    }

    /** A null encoding keeps the default, GBK. */
    public void setEncoding(String encoding) {
        if (encoding != null) {
            this.encoding = encoding;
        }
    }

    public boolean openConnection(UsbDevice usbDevice) {
        if (usbDevice == null) {
            return false;
        }
        device = usbDevice;
        connected = true;
        return true;
    }

    public UsbDevice getCurrentDevice() {
        return device;
    }

    public void closeConnection() {
        connected = false;
    }

    private boolean send(byte[] data, String text) {
        if (!connected) {
            return false;
        }
        DeviceLog.send(DEVICE, data);
        if (text != null) {
            DeviceLog.print(DEVICE, text);
        }
        return true;
    }

    /** ESC @: resets the printer's modes. */
    public boolean init() {
        return send(new byte[]{0x1B, 0x40}, null);
    }

    /** GS !: character width and height multiples, 0 for normal. */
    public boolean setCharacterMultiple(int width, int height) {
        return send(new byte[]{0x1D, 0x21, (byte) ((width & 0x0F) << 4 | (height & 0x0F))}, null);
    }

    public boolean setPrinter(int command) {
        if (command == COMMAND_LINE_FEED) {
            return send(new byte[]{0x0A}, "\n");
        }
        return false;
    }

    public boolean setPrinter(int command, int value) {
        if (command == COMMAND_ALIGN) {
            return send(new byte[]{0x1B, 0x61, (byte) value}, null);
        }
        return false;
    }

    public boolean printText(String text) throws UnsupportedEncodingException {
        return send(text.getBytes(encoding), text);
    }

    /** GS V 1: partial cut. */
    public boolean cutPaper() {
        return send(new byte[]{0x1D, 0x56, 0x01}, null);
    }
}
