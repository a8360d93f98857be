/*
 * JNA binding for the native printer library "PrinterLibs", loaded as a side effect of
 * initialising the interface's constant fields, plus a helper that lists USB printers through
 * UsbScanner.
 */
package printer;

import java.util.Objects;

import com.sun.jna.Library;
import com.sun.jna.Native;

import device.DeviceUtils;

import app.normerix.UsbScanner;

public interface PrinterLibrary extends Library {

    class LibraryLoader {
        public static String GetLibraryPath() {

            // On Android the library is loaded explicitly through System.loadLibrary before JNA
            // resolves the same name.
            if (DeviceUtils.isAndroid()) {
                System.loadLibrary("PrinterLibs");
            }

            return "PrinterLibs";
        }
    }

    /**
     * Interface fields are implicitly static final, so this load runs once, when the interface is
     * first initialised.
     */
    boolean nativeLoaded = LoadPrinterLibs();

    public static boolean LoadPrinterLibs() {
        PrinterLibrary printerLibs = (PrinterLibrary) Native.loadLibrary(PrinterLibrary.LibraryLoader.GetLibraryPath(), PrinterLibrary.class);
        // A null binding throws NullPointerException here, so the flag above is true only after a
        // successful load.
        Objects.requireNonNull(printerLibs);
        return true;
    }

    public static class UsbDeviceList {
        public static String[] CaysnPos_EnumUsbVidPidA(){
            UsbScanner usbScanner = new UsbScanner();
            return usbScanner.ListUsbPrinter();
        }
    }

    int initValue = computeInitValue();
    public static int computeInitValue(){
     return 0;
    }
}
