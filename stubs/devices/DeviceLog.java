/*
 * Shared recorder for the device stand-ins in stubs/ (USB and serial printers, serial ports, the
 * VTOP printer SDK, the face-pay SDK). No such device is attached to this machine, so each
 * stand-in writes here what it was sent: the raw bytes, and the printed text as a plain
 * transcript, so that a receipt can be read back.
 */
package devices;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public final class DeviceLog {
    private static final Map<String, ByteArrayOutputStream> sent = new HashMap<>();
    private static final Map<String, StringBuilder> printed = new HashMap<>();

    private DeviceLog() {
    }

    /** Records raw bytes sent to the named device. */
    public static synchronized void send(String device, byte[] data) {
        ByteArrayOutputStream out = sent.get(device);
        if (out == null) {
            out = new ByteArrayOutputStream();
            sent.put(device, out);
        }
        out.write(data, 0, data.length);
    }

    /** Records text that the named device printed or was told. */
    public static synchronized void print(String device, String text) {
        StringBuilder out = printed.get(device);
        if (out == null) {
            out = new StringBuilder();
            printed.put(device, out);
        }
        out.append(text);
    }

    /** All bytes sent to the device since the last clear. */
    public static synchronized byte[] sent(String device) {
        ByteArrayOutputStream out = sent.get(device);
        return out == null ? new byte[0] : out.toByteArray();
    }

    /** The device's transcript since the last clear. */
    public static synchronized String text(String device) {
        StringBuilder out = printed.get(device);
        return out == null ? "" : out.toString();
    }

    public static synchronized void clear() {
        sent.clear();
        printed.clear();
    }
}
