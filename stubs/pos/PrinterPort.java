/*
 * Stand-in for the USB printer SDK's port (a vendor device SDK that no registry serves, and no
 * printer is attached here). Open succeeds for a device that the app holds USB permission for.
 * While open, every byte written is recorded in DeviceLog under DEVICE, and a status query
 * (DLE EOT n) is answered as a ready printer answers it: 0x12, online, cover shut, paper in.
 * Only the members the app calls.
 */
package pos;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import callback.PrinterCallback;
import devices.DeviceLog;

public class PrinterPort {
    public static final String DEVICE = "PrinterPort";

    private PrinterCallback callback;
    private boolean opened;
    private boolean statusAsked;

    public void SetCallBack(PrinterCallback callback) {
        this.callback = callback;
    }

    public boolean Open(UsbManager usbManager, UsbDevice device, Context context) {
        opened = device != null && usbManager.hasPermission(device);
        if (callback != null) {
            if (opened) {
                callback.OnOpen();
            } else {
                callback.OnOpenFailed();
            }
        }
        return opened;
    }

    public void Close() {
        opened = false;
        if (callback != null) {
            callback.OnClose();
        }
    }

    /** Returns the count written, or -1 when the port is not open. */
    public int Write(byte[] buffer, int offset, int count) {
        if (!opened) {
            return -1;
        }
        byte[] data = new byte[count];
        System.arraycopy(buffer, offset, data, 0, count);
        DeviceLog.send(DEVICE, data);
        statusAsked = count == 3 && data[0] == 0x10 && data[1] == 0x04;
        return count;
    }

    /** Returns the count read: one status byte after a status query, else 0; -1 when closed. */
    public int Read(byte[] buffer, int offset, int count, int timeout) {
        if (!opened) {
            return -1;
        }
        if (!statusAsked || count < 1) {
            return 0;
        }
        statusAsked = false;
        buffer[offset] = 0x12;
        return 1;
    }
}
