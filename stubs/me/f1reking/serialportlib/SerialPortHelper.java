/*
 * Stand-in for the serial-port library's helper (me.f1reking.serialportlib; no registry here
 * serves it): lists the serial device files that exist on this machine under /dev (ttyS*,
 * ttyUSB*, ttyACM*), sorted; an empty array when there are none. Only the members the app calls.
 */
package me.f1reking.serialportlib;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SerialPortHelper {
    private static final String[] PREFIXES = {"ttyS", "ttyUSB", "ttyACM"};

    /** The name, misspelt, is the one the app calls. */
    public String[] getAllDeicesPath() {
        List<String> paths = new ArrayList<>();
        File[] files = new File("/dev").listFiles();
        if (files != null) {
            for (File file : files) {
                for (String prefix : PREFIXES) {
                    if (file.getName().startsWith(prefix)) {
                        paths.add(file.getAbsolutePath());
                        break;
                    }
                }
            }
        }
        Collections.sort(paths);
        return paths.toArray(new String[0]);
    }
}
