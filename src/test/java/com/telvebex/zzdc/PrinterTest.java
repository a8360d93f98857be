/*
 * Checks that each of the six device types prints, by reading what reached its printer: types 2,
 * 3, 5 and 6 through DeviceLog entries, and the others through a shadowed USB connection that
 * collects outgoing bytes in WIRE. attachPrinters registers two permitted USB devices before each
 * test. store clears earlier output and saves a config with the device type, the USB port and a
 * store name that includes the type. Each test then builds HomeActivity or SettingActivity and
 * waits until the printed text contains that name.
 */
package com.telvebex.zzdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Parcelable;

import com.telvebex.zzdc.activity.HomeActivity;
import com.telvebex.zzdc.activity.SettingActivity;
import com.telvebex.zzdc.bll.db.ConfigDbHelper;
import com.telvebex.zzdc.model.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

import config.AppConfig2;
import devices.DeviceLog;

/** Printing on every device type: Home's start-up slip and the settings' printer test. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrinterTest.UsbWire.class)
public class PrinterTest {
    /**
     * Static because the shadow class has no reference to the test instance; store resets it for
     * every device type.
     */
    private static final ByteArrayOutputStream WIRE = new ByteArrayOutputStream();
    /**
     * Names the first attached device as a port string, with the VID and PID each as four
     * uppercase hex digits.
     */
    private static final String RONGREN_PORT = String.format(" VID:%04X PID:%04X", 0x0483, 0x5721);
    private final Application app = RuntimeEnvironment.getApplication();

    /** The USB cable to a BaiShiTong/Zhibaichuan printer: keeps what is sent out; reads answer a ready status (0). */
    @Implements(UsbDeviceConnection.class)
    public static class UsbWire extends ShadowUsbDeviceConnection {
        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            // Only outgoing bytes are kept, while both directions report the full length, so no
            // transfer is seen as short.
            if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                WIRE.write(buffer, 0, length);
            }
            return length;
        }
    }

    private static UsbDevice device(int vid, int pid, int cls, int interfaces) {
        // One interface per count, each with the same two bulk endpoints, all under a single
        // configuration.
        Parcelable[] ifs = new Parcelable[interfaces];
        for (int i = 0; i < interfaces; i++) {
            UsbInterface itf = new UsbInterface(i, 0, "if", cls, 0, 0);
            itf.setEndpoints(new Parcelable[]{new UsbEndpoint(0x81, 2, 64, 0), new UsbEndpoint(0x01, 2, 64, 0)});
            ifs[i] = itf;
        }
        UsbConfiguration conf = new UsbConfiguration(1, "c", 0, 0);
        conf.setInterfaces(ifs);
        // The device name ends with the PID, so the attached devices get different paths.
        return new UsbDevice.Builder("/dev/bus/usb/001/" + pid, vid, pid, cls, 0, 0, "m", "p", "1",
                new UsbConfiguration[]{conf}, "sn", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    public String getSerial(String p) {
                        return "sn";
                    }
                });
    }

    /** A RongRen printer (also printer class, as Gaohui finds it) and a BaiShiTong printer on USB, permitted. */
    @Before
    public void attachPrinters() {
        AppConfig2.setHost(StandIn.HOST);
        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        // The true argument grants permission for the device as it is attached.
        shadowOf(usb).addOrUpdateUsbDevice(device(0x0483, 0x5721, UsbConstants.USB_CLASS_PRINTER, 1), true);
        shadowOf(usb).addOrUpdateUsbDevice(device(0x0519, 0x2013, UsbConstants.USB_CLASS_COMM, 2), true);
    }

    private void store(int deviceType) {
        store(deviceType, RONGREN_PORT);
    }

    private void store(int deviceType, String usbPort) {
        // Output left by the previous type is cleared, so the wait sees only this type's slip.
        DeviceLog.clear();
        WIRE.reset();
        AppConfig config = ConfigDbHelper.getAppConfig(app);
        config.setDeviceType(deviceType);
        config.setUsbPort(usbPort);
        // The type number in the store name stops a slip from another type from satisfying the
        // wait.
        config.setPrintStoreName("Lotus Garden " + deviceType);
        assertTrue(ConfigDbHelper.saveConfig(app, config));
    }

    /** What the printer of the device type got, as text. */
    private String printed(int deviceType) {
        switch (deviceType) {
            case 2:
                return DeviceLog.text("USBPrinter");
            case 3:
            case 5:
                return DeviceLog.text("VtopPrinter");
            case 6:
                // Type 6's bytes, and the USB bytes in the default case, are decoded as GBK text.
                return new String(DeviceLog.sent("PrinterPort"), Charset.forName("GBK"));
            default:
                return new String(WIRE.toByteArray(), Charset.forName("GBK"));
        }
    }

    @Test
    public void homePrintsTheStartUpSlipOnEachDeviceType() {
        // Types 1 to 6 run in one test, each with a freshly saved config and a new activity.
        for (int type = 1; type <= 6; type++) {
            store(type);
            Robolectric.buildActivity(HomeActivity.class).setup();
            int t = type;
            Wait.until("start-up slip on type " + type, () -> printed(t).contains("Lotus Garden " + t));
        }
    }

    @Test
    public void printerTestPrintsATestSlipOnEachDeviceType() {
        for (int type = 1; type <= 6; type++) {
            store(type);
            SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
            setting.findViewById(R.id.setting_printer_test_indicator).performClick();
            int t = type;
            // The test slip must carry both the store name and ":1282", which the start-up slip
            // check does not require.
            Wait.until("test slip on type " + type, () -> printed(t).contains("Lotus Garden " + t) && printed(t).contains(":1282"));
        }
    }

    @Test
    public void printerTestTellsWhenTheChosenPrinterIsMissingOrNotPermitted() {
        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        // A third printer-class device is attached without permission.
        shadowOf(usb).addOrUpdateUsbDevice(device(0x0483, 0x5722, UsbConstants.USB_CLASS_PRINTER, 1), false);
        // A port that names no attached device gives the not-found toast; the unpermitted device
        // gives the permission toast.
        assertEquals(app.getString(R.string.printer_usb_device_not_found), printerTestMessage(" VID:1234 PID:5678"));
        assertEquals(app.getString(R.string.printer_permission_denied), printerTestMessage(String.format(" VID:%04X PID:%04X", 0x0483, 0x5722)));
    }

    private String printerTestMessage(String usbPort) {
        // Both checks use device type 6 on the port given.
        store(6, usbPort);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_printer_test_indicator).performClick();
        // Idling the main looper lets the toast appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return MenuTest.toast();
    }
}
