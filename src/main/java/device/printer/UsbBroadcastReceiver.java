package device.printer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/**
 * Receives the answer to UsbPort's permission request. When the user grants it, the port takes
 * the device, so the next openUsbDevice finds its interfaces.
 */
class UsbBroadcastReceiver extends BroadcastReceiver {

    private final UsbPort port;

    UsbBroadcastReceiver(UsbPort port) {
        this.port = port;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            port.deviceAttached(device);
        }
    }
}
