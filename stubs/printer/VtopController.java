/*
 * Stand-in for the VTOP printer SDK controller that VtopPrinter drives (its native printer
 * library is not on this machine, and no printer is attached). It behaves as one printer
 * reachable at any address: openConnect connects, the printer reports a device type and a serial,
 * useDevice hands out a handle, and while connected every print call is recorded in DeviceLog
 * under "VtopPrinter" (bytes, and the text decoded from GBK). Only the members the app calls.
 */
package printer;

import android.util.Log;

import com.sun.jna.Pointer;

import java.nio.charset.Charset;

import devices.DeviceLog;

public final class VtopController {
    public static final String DEVICE = "VtopPrinter";

    private static final Charset GBK = Charset.forName("GBK");
    private static final int DEVICE_TYPE = 1;
    private static final String SERIAL = "VTOPSTANDIN1";

    private static boolean connected;
    private static String lastError = "";

    private VtopController() {
    }

    public static boolean isInvalidHandle(Pointer handle) {
        return handle == null || Pointer.nativeValue(handle) == 0;
    }

    /** Runs a printer call; a failure, a missing native library included, is logged and kept as the last error. */
    public static void safeCall(Runnable call) {
        try {
            call.run();
        } catch (RuntimeException | LinkageError e) {
            lastError = String.valueOf(e.getMessage());
            Log.w(DEVICE, "printer call failed", e);
        }
    }

    public static synchronized int openConnect(String address) {
        connected = true;
        lastError = "";
        return 0;
    }

    public static synchronized int closeConnect(Pointer handle) {
        connected = false;
        return 0;
    }

    public static String getLastError() {
        return lastError;
    }

    public static synchronized int queryDeviceType() {
        return connected ? DEVICE_TYPE : -1;
    }

    public static synchronized String getDeviceSN() {
        return connected ? SERIAL : "";
    }

    public static synchronized Pointer useDevice(int deviceType, String serial) {
        if (!connected || deviceType != DEVICE_TYPE || !SERIAL.equals(serial)) {
            lastError = "no such device";
            return Pointer.NULL;
        }
        return new Pointer(1);
    }

    /** The stand-in printer has no back light or print head to set. */
    public static int setBacklit(int level) {
        return 0;
    }

    public static int setDarkness(int level) {
        return 0;
    }

    /** full 1 sends a full cut (GS V 0), full 0 a partial one (GS V 1), as VtopPrinter uses them. */
    public static int cutPaper(int full, int feed) {
        return send(new byte[]{0x1D, 0x56, (byte) (full == 1 ? 0 : 1)}, null);
    }

    public static int printData(byte[] data, int length, int font) {
        byte[] sent = new byte[length];
        System.arraycopy(data, 0, sent, 0, length);
        return send(sent, new String(sent, GBK));
    }

    /** Prints a formatted document; the content is recorded as given, one line per call. */
    public static int printI(String format, String packageName, String documentType, String content) {
        return send(content.getBytes(GBK), content + "\n");
    }

    private static synchronized int send(byte[] data, String text) {
        if (!connected) {
            lastError = "not connected";
            return -1;
        }
        DeviceLog.send(DEVICE, data);
        if (text != null) {
            DeviceLog.print(DEVICE, text);
        }
        return 0;
    }
}
