package device;

/**
 * Tells whether the code runs on an Android runtime (Dalvik or ART, which both report the VM
 * name "Dalvik").
 */
public class DeviceUtils {

    public static boolean isAndroid() {
        return "Dalvik".equals(System.getProperty("java.vm.name"));
    }
}
