/*
 * Stand-in for the native printer library's USB printer enumeration (libPrinterLibs, a vendor
 * native library that is not on this machine). It lists the USB devices with a printer-class
 * interface (class 07) that Linux shows under /sys/bus/usb/devices, named " VID:%04X PID:%04X"
 * as the app names USB printers; an empty array when there are none. Only the members the app
 * calls.
 */
package app.normerix;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class UsbScanner {

    public String[] ListUsbPrinter() {
        List<String> printers = new ArrayList<>();
        File[] entries = new File("/sys/bus/usb/devices").listFiles();
        if (entries != null) {
            for (File device : entries) {
                String vid = read(new File(device, "idVendor"));
                String pid = read(new File(device, "idProduct"));
                if (vid != null && pid != null && hasPrinterInterface(entries, device.getName())) {
                    printers.add(String.format(" VID:%04X PID:%04X", Integer.parseInt(vid, 16), Integer.parseInt(pid, 16)));
                }
            }
        }
        return printers.toArray(new String[0]);
    }

    /** Interfaces of device "1-1" are the entries "1-1:c.i". */
    private static boolean hasPrinterInterface(File[] entries, String deviceName) {
        for (File entry : entries) {
            if (entry.getName().startsWith(deviceName + ":") && "07".equals(read(new File(entry, "bInterfaceClass")))) {
                return true;
            }
        }
        return false;
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII).trim();
        } catch (IOException e) {
            return null;
        }
    }
}
