/*
 * Drives a USB-to-serial printer port through Android's USB host API. The constructor registers a
 * receiver for the permission answer; applyUSBPermission or openUsbDevice then scan attached
 * devices for four vendor/product pairs, request permission and call findInterfaces, which uses
 * openInterface to open, claim and record the device, connection, interface and usbId.
 * beginUSBConnect, or the second half of openUsbDevice, picks endpoints and sends the line setup
 * with the baud rate. After that, read and write run bulk transfers on endpoint slot 0, and
 * closeUsbDevice releases everything. All of these share the connection fields, so read and write
 * need a successful open first, because they dereference usbConnection and usbId.
 */
package device.printer;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

public class UsbPort {

    /**
     * Only the vendor id of this entry is read: findInterfaces and openInterface reject any device
     * with that vendor id before matching USB_IDS_A.
     */
    private static final UsbId USB_ID_I = new UsbId(0x1519, 0x0000, 0, UsbType.TYPE_I);

    /**
     * The only devices that can get interfaces and a usbId; findInterfaces needs an exact vendor
     * and product match here, and each entry opens two channels.
     */
    private static final UsbId[] USB_IDS_A = {
            new UsbId(0x0519, 0x2013, 2, UsbType.TYPE_A),
            new UsbId(0x0519, 0x2015, 2, UsbType.TYPE_A)
    };

    public static final int BAUD9600 = 9600;
    public static final int BAUD14400 = 14400;
    public static final int BAUD19200 = 19200;
    public static final int BAUD38400 = 38400;
    public static final int BAUD57600 = 57600;
    public static final int BAUD115200 = 115200;

    private Context context;

    private UsbManager usbManager;
    private PendingIntent pendingIntent;
    private UsbDevice requestedDevice;
    private UsbDevice usbDevice;
    private UsbDeviceConnection usbConnection;
    /**
     * Endpoint slots per channel, allocated with usbId.mNumOfChannels entries just before the
     * endpoints are picked; the bulk path fills and uses slot 0 only.
     */
    private UsbEndpoint[] usbInEndpoints;
    private UsbEndpoint[] usbOutEndpoints;
    private UsbId usbId;
    private boolean logEnabled = false;

    private int maxChannels = 4;
    private int channelSizes[] = new int[maxChannels];
    /**
     * Claimed interfaces indexed by channel; openInterface fills a slot and closeUsbDevice or
     * openInterface release it.
     */
    private UsbInterface[] usbInterfaces = new UsbInterface[maxChannels];

    private final int USB_BLK_SIZE = 64;
    /**
     * Holds one raw bulk read in the per-channel path; readOffset and remainingBytes mark the
     * compacted bytes not yet handed to a caller, so a later read can be served without a
     * transfer.
     */
    private byte[] readBuffer = new byte[4096];
    private int readOffset;
    private int remainingBytes;
    /**
     * Counters used only while logEnabled, to check that incoming bytes follow a repeating ASCII
     * digit pattern.
     */
    private int readCount = 0;
    private int totalReadCount = 0;
    private boolean countPending = false;


    /**
     * Chooses between the single-interface bulk path (setupEndpoints(), initInterface, one
     * bulkTransfer per read) and the per-channel path (per-interface endpoints, initChannels,
     * block compaction on read).
     */
    private boolean bulkMode = false;

    private boolean receiverRegistered;

    /**
     * Field initializers run before this body, so broadcastReceiver, declared at the end of the
     * class, is already built when it is registered here.
     */
    public UsbPort(UsbManager usbManager, Context context) {
        this.requestedDevice = null;
        this.usbManager = usbManager;
        this.context = context;
        context.registerReceiver(broadcastReceiver, new IntentFilter("com.android.example.USB_PERMISSION"));
        this.receiverRegistered = true;
        // The PendingIntent broadcasts the same action the receiver listens for, so the user's
        // answer to requestPermission reaches UsbBroadcastReceiver, which then calls
        // deviceAttached.
        setPermissionIntent(PendingIntent.getBroadcast(context, 0, new Intent("com.android.example.USB_PERMISSION"), 0));
        readOffset = 0;
        remainingBytes = 0;
        for (byte i = 0; i < maxChannels; i++)
            channelSizes[i] = 8;
    }

    /**
     * Returns false at once when a matching device has no permission yet; the permission request
     * is then answered asynchronously through the receiver, and the caller is expected to try
     * again or rely on deviceAttached. Any exception is swallowed and also gives false.
     */
    public boolean applyUSBPermission() {
        boolean result = false;
        try {
            for (final UsbDevice device : usbManager.getDeviceList().values()) {
                if ((device.getProductId() == 0x2013 && device.getVendorId() == 0x0519) ||
                        (device.getProductId() == 0x2015 && device.getVendorId() == 0x0519) ||
                        (device.getProductId() == 0x0202 && device.getVendorId() == 0x04b8) ||
                        (device.getProductId() == 0x6001 && device.getVendorId() == 0x0403)) {
                    requestPermission(device);
                    requestedDevice = device;
                    if (usbManager.hasPermission(device))
                        result = findInterfaces(device);
                    else
                        return result;

                    // Stops at the first device whose interfaces were found, so only one device is
                    // ever held.
                    if (result)
                        break;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Expects findInterfaces to have succeeded already, through applyUSBPermission or the
     * permission receiver; otherwise usbId or usbDevice is null and the result is false. The
     * do-while(false) only serves as a block that each failed step can break out of.
     */
    public boolean beginUSBConnect(int baudRate) {
        boolean result = false;

        try {
            if (usbId!=null)
            do {
                if (usbDevice == null)
                    break;

                if (usbDevice.getDeviceClass()==255)
                    bulkMode = true;
                else
                    bulkMode = true;

                usbInEndpoints = new UsbEndpoint[usbId.mNumOfChannels];
                usbOutEndpoints = new UsbEndpoint[usbId.mNumOfChannels];

                if (bulkMode) {
                    if (!setupEndpoints())
                        break;
                } else {
                    if (!setupEndpoints(usbInterfaces, usbId.mNumOfChannels))
                        break;
                }

                if (bulkMode)
                    initInterface(usbConnection, baudRate);
                else
                    initChannels(usbConnection, baudRate);

                result = true;
            } while (false);
        } catch (Exception e) {
        }

        return result;
    }


    /**
     * Combines the device scan of applyUSBPermission with the setup of beginUSBConnect in one
     * call, but unlike them lets exceptions propagate.
     */
    public boolean openUsbDevice(int baudRate) {
        boolean result = false;
        boolean interfaceFound = false;

        for (final UsbDevice device : usbManager.getDeviceList().values()) {
            if ((device.getProductId() == 0x2013 && device.getVendorId() == 0x0519) ||
                    (device.getProductId() == 0x2015 && device.getVendorId() == 0x0519) ||
                    (device.getProductId() == 0x0202 && device.getVendorId() == 0x04b8) ||
                    (device.getProductId() == 0x6001 && device.getVendorId() == 0x0403)) {
                requestPermission(device);
                requestedDevice = device;
                // Without permission the method gives up and returns false; the receiver will run
                // findInterfaces once the user agrees, and a later call can finish the setup.
                if (usbManager.hasPermission(device))
                    interfaceFound = findInterfaces(device);
                else
                    return false;

                if (interfaceFound)
                    break;
            }
        }

        do {
            if (usbId==null)
                break;
            if (usbDevice==null)
                break;
            if (usbDevice.getDeviceClass()==255)
                bulkMode = true;
            else
                bulkMode = true;

            usbInEndpoints = new UsbEndpoint[usbId.mNumOfChannels];
            usbOutEndpoints = new UsbEndpoint[usbId.mNumOfChannels];

            if (bulkMode) {
                if (!setupEndpoints())
                    break;
            } else {
                if (!setupEndpoints(usbInterfaces, usbId.mNumOfChannels))
                    break;
            }

            if (bulkMode)
                initInterface(usbConnection, baudRate);
            else
                initChannels(usbConnection, baudRate);

            result = true;
        } while (false);

        return result;
    }

    /**
     * Does nothing unless a usbId was recorded; a second call does not unregister the receiver
     * again, because receiverRegistered is cleared first.
     */
    public void closeUsbDevice() {
        // release all interfaces, endpoints and connections
        if (usbId != null) {    //setup port ok
            if (bulkMode) {
                if (usbConnection != null) {
                    if (usbInterfaces[0] != null) {
                        usbConnection.releaseInterface(usbInterfaces[0]);
                        usbInterfaces[0] = null;
                    }
                    if (usbInterfaces[1] != null) {
                        usbConnection.releaseInterface(usbInterfaces[1]);
                        usbInterfaces[1] = null;
                    }
                    usbConnection.close();
                }
                usbDevice = null;
                usbConnection = null;
            } else {
                // Calling openInterface with a null device and interface only tears down the
                // current connection without opening anything.
                for (byte i = 0; i < usbId.mNumOfChannels; i++)
                    openInterface(null, null, i);
            }

            if (receiverRegistered) {
                receiverRegistered = false;
                context.unregisterReceiver(broadcastReceiver);
            }
        }
    }

    public int read(byte[] buffer) {
        return readBytes(buffer);
    }

    /**
     * Request/response helper: sends the whole writeBuffer, then returns whatever the next read
     * yields.
     */
    public int read(byte[] buffer, byte[] writeBuffer) {
        write(writeBuffer, writeBuffer.length);
        return readBytes(buffer);
    }

    private int readBytes(byte[] buf) {
        int totalBytesRead = 0;

        if (bulkMode) {
            // Waits at most 100 ms; a timeout or error gives a negative count, which is reported
            // as 0 bytes, so callers cannot tell silence from failure.
            int transfer = usbConnection.bulkTransfer(usbInEndpoints[0], buf, buf.length, 100);
            if (transfer >= 0 )
                totalBytesRead = transfer;
            return totalBytesRead;

        } else if (usbId.mNumOfChannels <= 0)
            return -1;

        int total, i;

        // Serves the request entirely from bytes left over by an earlier transfer when enough are
        // buffered, with no USB traffic.
        if (buf.length <= remainingBytes) {
            if (!logEnabled) {
                System.arraycopy(readBuffer, readOffset, buf, 0, buf.length);
            } else {
                for (i = 0; i < buf.length; i++) {
                    buf[i] = readBuffer[readOffset++];
                    ++readCount;
                    while (((readCount - 1) % 10) != (buf[i] - 0x30)) {
                        android.util.Log.d("UsbDriver", "!!! Lost Data !!! count : " + (readCount - 1) + ", data : " + buf[i]);
                        ++readCount;
                    }
                }
                android.util.Log.d("UsbDriver", "read buf length 1 : " + Integer.toString(buf.length));
                totalReadCount += buf.length;
                countPending = true;
            }
            readOffset += buf.length;
            remainingBytes -= buf.length;
            return buf.length;
        }

        i = 0;
        total = buf.length;

        if( remainingBytes > 0 ) {
            total -= remainingBytes;
            System.arraycopy(readBuffer, readOffset, buf, 0, remainingBytes);
        }

        // Timeout 0 makes this transfer block until data arrives.
        int wrote = usbConnection.bulkTransfer(usbInEndpoints[0], readBuffer, readBuffer.length, 0);
        int avail = (wrote/USB_BLK_SIZE);
        if (wrote%USB_BLK_SIZE>0) avail++;
        // Each started 64-byte block carries two status bytes, so they are subtracted per block:
        // for 130 bytes received, avail is 2 plus 1 for the partial block, and remainingBytes is
        // 130 - 6 = 124.
        remainingBytes = wrote - avail * 2;

        // compact the received blocks in place, dropping the two leading status bytes of each block
        int packed = 0;
        for (int block = 0; block < avail; ++block) {
            int ix = block*USB_BLK_SIZE;

            if (bulkMode) {
                for (int j = 0; j < USB_BLK_SIZE; ++j) {
                    readBuffer[packed++] = readBuffer[j+ix];
                }
            } else {
                for (int j = 2; j < USB_BLK_SIZE; ++j) {
                    readBuffer[packed++] = readBuffer[j+ix];
                }
            }
        }

        readOffset = 0;
        // Copies until either the caller's request or the buffered data runs out; what is left
        // stays at readOffset for the next call.
        while (remainingBytes > 0 && total > 0) {
            buf[i++] = readBuffer[readOffset++];
            if (logEnabled) {
                ++readCount;
                // A byte matches when it equals '0' plus (readCount - 1) mod 10; each count that
                // has to be skipped to reach a match is logged as a lost byte.
                while (((readCount - 1) % 10) != (buf[i - 1] - 0x30)) {
                    android.util.Log.d("UsbDriver", "!!! Lost Data !!! count : " + (readCount - 1) + ", data : " + Byte.toString(buf[i - 1]));
                    ++readCount;
                }
            }
            --remainingBytes;
            --total;
        }

        if (logEnabled) {
            if (i > 0) {
                android.util.Log.d("UsbDriver", "read buf length 2 : " + Integer.toString(i));
                totalReadCount += i;
                countPending = true;
            }
            if (countPending) {
                android.util.Log.d("UsbDriver", "Total of Read Count : " + totalReadCount);
                android.util.Log.d("UsbDriver", "Increment Read Count : " + readCount);
                countPending = false;
            }
        }
        // Returns the number of bytes placed in buf by this pass of the loop.
        return i;
    }

    public int write(byte[] buf) {
        return writeBytes(buf, buf.length);
    }

    public int write(byte[] buf, int numBytes) {
        return writeBytes(buf, numBytes);
    }

    /**
     * Copies the source in chunks of at most 4096 bytes, so 5000 bytes go out as 4096 and then
     * 904. The start index advances by what each transfer actually accepted, so a short transfer
     * resends the remainder, and any negative transfer aborts the whole write with -1.
     */
    private int writeBytes(byte[] src, int numBytes) {
        if (usbId.mNumOfChannels <= 0)
            return -1;

        byte[] buffer = new byte[4096];
        int start = 0;

        while (start < numBytes) {
            int length = (start + buffer.length > numBytes) ? numBytes - start : buffer.length;
            System.arraycopy(src, start, buffer, 0, length);

            int transferredLength = usbConnection.bulkTransfer(usbOutEndpoints[0], buffer, length, 0);
            if (transferredLength < 0)
                return -1;

            start += transferredLength;
        }

        return start;
    }

    /**
     * Checks only that a device is held and the endpoint arrays exist, not that the slots inside
     * them were filled.
     */
    public boolean isConnected() {
        return (usbDevice != null && usbInEndpoints != null && usbOutEndpoints != null);
    }

    /**
     * Packs the rate little-endian into the first four bytes: 9600 is 0x2580, giving 0x80, 0x25,
     * 0x00, 0x00, followed by three fixed setting bytes.
     */
    private void sendBaudRate(int baudRate) {
        byte[] baud_buf = new byte[] {(byte)(baudRate & 0xff), (byte)((baudRate & 0xff00) >> 8), (byte)((baudRate & 0xff0000) >> 16), (byte)((baudRate & 0xff000000) >> 24), 0x00, 0x00, 0x08};
        usbConnection.controlTransfer(0x21, 0x20, 0x0, 0, baud_buf, 7, 0);
    }

    /**
     * Serial port initialization for each channel.
     *
     * @param connection USB connection of selected device, which is opened.
     *
     */
    private void initChannels(UsbDeviceConnection connection, int baudRate) {
        byte[] buffer = null;
        int wIndex;
        int baudrateDivisor;

        // wIndex numbers the channels from 1, so channel 0 is addressed as 1 in every control
        // request of this loop.
        for (byte i = 0; i < usbId.mNumOfChannels; i++) {
            wIndex = i + 1;
            connection.controlTransfer(0x40, 0x00, 0x00, wIndex, buffer, 0, 0);        // reset
            connection.controlTransfer(0x40, 0x00, 0x01, wIndex, buffer, 0, 0);        // clear Rx
            connection.controlTransfer(0x40, 0x00, 0x02, wIndex, buffer, 0, 0);        // clear Tx
            connection.controlTransfer(0x40, 0x02, 0x00, wIndex, buffer, 0, 0);

            if (usbConnection != null) {
                if (bulkMode) {
                    sendBaudRate(baudRate);
                } else {
                    switch (usbId.usbType) {
                        case TYPE_A:
                        case TYPE_B:
                        case TYPE_G:
                            // Rates above 3 MHz fall back to 9600 with an error log instead of
                            // failing the setup.
                            if (baudRate <= 3000000)
                                baudrateDivisor = baudDivisor3M(baudRate);
                            else {
                                android.util.Log.e("UsbDriver", "Cannot set baud rate : " + baudRate + ", because too high.");
                                android.util.Log.e("UsbDriver", "Set baud rate : " + BAUD9600);
                                baudrateDivisor = baudDivisor3M(BAUD9600);
                            }
                            break;

                        case TYPE_C:
                            // This type accepts 1200 to 12000000 baud; any rate outside that range
                            // falls back to 9600.
                            if ((baudRate <= 12000000) && (baudRate >= 1200))
                                baudrateDivisor = baudDivisor12M(baudRate);
                            else {
                                android.util.Log.e("UsbDriver", "Cannot set baud rate : " + baudRate + ", because too high.");
                                android.util.Log.e("UsbDriver", "Set baud rate : " + BAUD9600);
                                baudrateDivisor = baudDivisor12M(BAUD9600);
                            }
                            break;
                        default:
                            baudrateDivisor = 0;
                            break;
                    }

                    int baudIndex;
                    switch (usbId.usbType) {
                        case TYPE_E:
                        case TYPE_F:
                        case TYPE_C:
                            // Types E, F and C carry bits 16 to 23 of the divisor in the high byte
                            // of the index; all other types shift the divisor down 16 bits. For a
                            // 9600 divisor of 16696 the shift gives 0, so baudIndex is just
                            // wIndex.
                            baudIndex = ((baudrateDivisor >> 8) & 0xff00) | wIndex;
                            break;
                        default:
                            baudIndex = (baudrateDivisor >> 16) | wIndex;
                            break;
                    }

                    usbConnection.controlTransfer(0x40, 0x03, baudrateDivisor, baudIndex, buffer, 0, 0);        // set baudrate
                }
            }

            // bits=8, one-stop, no parity
            connection.controlTransfer(0x40, 0x04, 0x0008, wIndex, buffer, 0, 0);
        }
    }

    /**
     * If interface 0 cannot be claimed, the method returns silently, so no baud rate is sent and
     * the open step still reports success.
     */
    private void initInterface(UsbDeviceConnection connection, int baudRate) {
        
        if (!connection.claimInterface(usbInterfaces[0], true))
            return;

        connection.controlTransfer(0x21, 0x22, 0x0, 0, null, 0, 0);
        sendBaudRate(baudRate);

        bulkMode = true;
    }

    /**
     * The integer divisor comes from a 3 MHz base and the fraction from eight times that, flagged
     * in bits 14 and 15. For 9600: divisor 312, fractional 2500, whose bit 2 is set, so 0x4000 is
     * added and 16696 is returned.
     */
    private static int baudDivisor3M(int baudRate) {
        int divisor = 3000000 / baudRate;
        int fractional = (24000000 / baudRate);

        if ((fractional & 4) != 0)
            divisor |= 0x4000;
        else if ((fractional & 2) != 0)
            divisor |= 0x8000;
        else if ((fractional & 1) != 0)
            divisor |= 0xC000;

        return divisor;
    }

    private static int baudDivisor12M(int baudRate) {
        int divisor = 12000000 / baudRate;
        // For 9600: divisor 1250, fractional 10000, whose low three bits are clear, so 1250 is
        // returned unchanged after the 16-bit mask.
        int fractional = 8 * (12000000 / baudRate);

        if ((fractional & 4) != 0)
            divisor |= 0x4000;  // add 0.5
        else if ((fractional & 2) != 0)
            divisor |= 0x8000;  // add 0.25
        else if ((fractional & 1) != 0)
            divisor |= 0xc000;  // add 0.75

        divisor &= 0xffff;
        return divisor;
    }

    private boolean setupEndpoints() {
        if (usbInterfaces[0] == null)
            return false;

        // Looks only at the first two endpoints of interface 0 and sorts them by direction, so the
        // interface must have at least two endpoints or getEndpoint throws.
        for (byte i = 0; i < 2; ++i) {
            UsbEndpoint endPoint = usbInterfaces[0].getEndpoint(i);

            if (endPoint.getDirection() == 0x80) {    // 0x80 : UsbConstants.USB_DIR_IN, 0x00 : UsbConstants.USB_DIR_OUT
                usbInEndpoints[0] = endPoint;
            } else {
                usbOutEndpoints[0] = endPoint;
            }
        }

        return (usbInEndpoints != null && usbOutEndpoints != null);
    }

    private boolean setupEndpoints(UsbInterface[] interfaces, int numChannels) {
        UsbEndpoint endPoint;
        UsbEndpoint outEndPoint;

        if (interfaces[0] == null)
            return false;

        // Per channel, endpoint 0 is taken as input and endpoint 1 as output; a missing one fails
        // the whole setup.
        for (byte i = 0; i < numChannels; ++i) {
            endPoint = interfaces[i].getEndpoint(0);
            outEndPoint = interfaces[i].getEndpoint(1);

            if (endPoint == null || outEndPoint == null)
                return false;

            usbInEndpoints[i] = endPoint;
            usbOutEndpoints[i] = outEndPoint;
        }
        return true;
    }

    private boolean openInterface(UsbDevice device, UsbInterface usbIf, int index) {
        // Any held connection is torn down first, even when a new device is passed, so only one
        // connection exists at a time.
        if (usbConnection != null) {
            if (usbInterfaces[index] != null) {
                usbConnection.releaseInterface(usbInterfaces[index]);
                usbInterfaces[index] = null;
            }
            usbConnection.close();
            usbDevice = null;
            usbConnection = null;
        }

        if (device != null && usbIf != null) {
            UsbDeviceConnection connection = usbManager.openDevice(device);
            if (connection != null) {
                android.util.Log.d("UsbDriver", "open succeeded");

                // Passing true forces the claim, detaching a kernel driver that may hold the
                // interface.
                if (connection.claimInterface(usbIf, true)) {
                    android.util.Log.d("UsbDriver", "claim interface succeeded");

                    for (UsbId usbId : USB_IDS_A) {
                        // A device with USB_ID_I's vendor id is refused even after a successful
                        // claim.
                        if (device.getVendorId() == USB_ID_I.mVid) {
                            return false;
                        }
                        if ((usbId.mVid == 0 && usbId.mPid == 0 && device.getDeviceClass() == 0x02) ||
                                (device.getVendorId() == usbId.mVid && device.getProductId() == usbId.mPid)) {
                            // Only here are the device, connection and interface recorded; every
                            // other return leaves them null.
                            usbDevice = device;
                            usbConnection = connection;
                            usbInterfaces[index] = usbIf;
                            return true;
                        }
                    } //end of for

                    return false;
                } else  {
                    android.util.Log.d("UsbDriver", "claim interface failed");
                    connection.close();
                }
            } else
                android.util.Log.d("UsbDriver", "open failed");
        }

        return false;
    }

    /**
     * Searches for the interface on the given USB device.  If no interface is found, then the function will return false
     * and the connected device is not serviceable.  Otherwise true is returned.
     *
     * @param device
     *            USB device to search for the desired interface.
     * @return true if an appropriate interface is found, or false if not.  If false is returned, then the device is not usable.
     */
    private boolean findInterfaces(UsbDevice device) {
        // Serves the vendor-0, product-0 catch-all case: CDC data interfaces are stored in ifaces,
        // while matched stays null, so that path never opens a channel and moves on to the next
        // id.
        UsbInterface[] ifaces = new UsbInterface[4];

        for (UsbId usbId : USB_IDS_A) {
            if (device.getVendorId() == USB_ID_I.mVid) {
                break;
            }
            UsbInterface[] matched = null;
            if (usbId.mVid == 0 && usbId.mPid == 0 && device.getDeviceClass() == 0x02) {
                for (byte i = 0; i < device.getInterfaceCount(); ++i) {
                    if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA)
                        ifaces[0] = device.getInterface(i);
                }
                if (ifaces[0] == null)
                    return false;
            } else {
                int pid = usbId.mPid;
                int vid = usbId.mVid;

                android.util.Log.d("UsbDriver", "findUSBInterface " + device);

                matched = new UsbInterface[4];

                int n = device.getInterfaceCount();
                for (byte i = 0, j = 0; i < n; ++i) {
                    final UsbInterface intf = device.getInterface(i);

                    // The match is by the device's own ids, so either every interface of the
                    // device is collected or none.
                    if (device.getVendorId() == vid && device.getProductId() == pid)
                        matched[j++] = intf;
                }
            }

            if ((matched == null) || (matched[0] == null))
                continue;

            // Opens one interface per channel and stops with false at the first failure; usbId is
            // set as soon as one channel opens.
            for (byte i = 0; i < usbId.mNumOfChannels; i++) {
                android.util.Log.d("UsbDriver", "Found USB interface " + matched[i]);
                if (!openInterface(device, matched[i], i))
                    return false;
                else
                    this.usbId = usbId;
            }

            return true;
        }
        return false;
    }

    public void setPermissionIntent(PendingIntent intent) {
       pendingIntent = intent;
    }

    private void requestPermission(UsbDevice device) {
        if ( (device != null) && (pendingIntent != null) ) {
            if (!usbManager.hasPermission(device))
                usbManager.requestPermission(device, pendingIntent);
        }
    }

    /**
     * Same id filter as the device scans, applied to the device carried by an attach intent.
     */
    public boolean usbAttached(Intent intent) {
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        boolean found = false;

        if (device==null) return false;

        int pid = device.getProductId();
        int vid = device.getVendorId();

        if (((pid == 0x2013) && (vid == 0x0519)) ||
                ((pid == 0x2015) && (vid == 0x0519)) ||
                ((pid == 0x0202) && (vid == 0x04b8))||
                ((pid == 0x6001) && (vid == 0x0403))) {
                found = findInterfaces(device);
        }
        return found;
    }

    /**
     * Called by UsbBroadcastReceiver after permission is granted; returns true only when
     * interfaces were found and opened.
     */
    public boolean deviceAttached(UsbDevice device) {
        boolean found = false;

        if (device==null) return false;

        int pid = device.getProductId();
        int vid = device.getVendorId();

        if (((pid == 0x2013) && (vid == 0x0519)) ||
                ((pid == 0x2015) && (vid == 0x0519)) ||
                ((pid == 0x0202) && (vid == 0x04b8))||
                ((pid == 0x6001) && (vid == 0x0403))) {
                found = findInterfaces(device);
            }
        return found;
    }

    public boolean usbDetached(Intent intent) {
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

        // Returns false when the intent carries no device or its ids are not one of the four
        // accepted pairs.
        if (device==null) return false;

        String deviceName = device.getDeviceName();
        if (((device.getProductId() == 0x2013) && (device.getVendorId() == 0x0519)) ||
                ((device.getProductId() == 0x2015) && (device.getVendorId() == 0x0519)) ||
                ((device.getProductId() == 0x0202) && (device.getVendorId() == 0x04b8))||
                ((device.getProductId() == 0x6001) && (device.getVendorId() == 0x0403))) {
            if (usbDevice!=null && usbDevice.equals(deviceName)) {
                android.util.Log.d("UsbDriver", "USB interface removed");
                openInterface(null, null, 0);
                return true;
            }
        }
        return false;
    }

    /**
     * Declared last but initialized before the constructor body runs, which registers it.
     */
    private final BroadcastReceiver broadcastReceiver = new UsbBroadcastReceiver(this);

}
