package device.printer;

/**
 * One USB serial device that UsbPort can drive: vendor and product id, how many channels
 * (interfaces) it opens, and its type.
 */
class UsbId {
    final int mVid;
    final int mPid;
    final int mNumOfChannels;
    final UsbType usbType;

    UsbId(int vid, int pid, int numOfChannels, UsbType usbType) {
        this.mVid = vid;
        this.mPid = pid;
        this.mNumOfChannels = numOfChannels;
        this.usbType = usbType;
    }
}
