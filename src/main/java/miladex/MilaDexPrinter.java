/*
 * Drives a USB printer through the USBPrinter library. init either starts a device search, whose
 * result arrives on SearchHandler, or reuses the static usbDevice. initPrinter registers
 * usbReceiver, sets the printer type and encoding, and then either opens the connection at once
 * (permission already held) or asks for permission, whose broadcast answer opens it. A successful
 * open calls onPrintOk, after which the print methods send text and commands until closeConnection
 * releases the printer and receiver. Progress is reported to onPrintLog as short code strings.
 */
package miladex;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;

import com.printer.android.PrinterType;
import com.printer.android.usb.USBPrinter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MilaDexPrinter {

    private static final String ACTION_USB_PERMISSION = "com.android.usb.USB_PERMISSION";
    private Context context;
    private USBPrinter printer;
    /**
     * Static, so it is shared by every instance and survives them; once any instance has found a
     * device, later init calls skip the search.
     */
    private static UsbDevice usbDevice; // Device USB to connect to printer
    private PendingIntent pendingIntent;
    private boolean isConnected;
    private boolean is_thermal;//是否是小票机 默认是针式打印机
    private boolean is_58mm;//小票机 是58mm还是80mm 默认80mm
    private String encodeType;//编码方式
    /**
     * The handler holds only a weak reference to this object, so a pending search message does not
     * keep it alive; closeConnection clears its queue.
     */
    private final SearchHandler searchHandler = new SearchHandler(this);//检测usb 设备回调
    private MilaDexPrintListener milaDexPrintListener;

    public interface MilaDexPrintListener {
        void onPrintOk(USBPrinter printer);

        void onPrintLog(String msg);
    }

    public void setMilaDexPrintListener(MilaDexPrintListener milaDexPrintListener) {
        this.milaDexPrintListener = milaDexPrintListener;
    }

    private void printLog(String msg) {
        if (milaDexPrintListener != null) {
            milaDexPrintListener.onPrintLog(msg);
        }
    }

    public MilaDexPrinter(Context context) {
        this.context = context;
    }

    public void init() {
        // A null device means no search has succeeded yet; the result comes back later as a
        // message to searchHandler, not from this call.
        if (usbDevice == null) {
            printLog("1");
            //去检测是否有usb 设备，并且自动设置usbDevice
            new USBPrinter(context).getDeviceList(searchHandler);
        } else {
            //有设备可以直接初始化
            printLog("2");
            if (printer == null) {
                printLog("3");
                initPrinter(usbDevice);
            } else {
                printLog("4");
                // isConnected is false after a failed open or a closeConnection, so calling init
                // again retries the open on the same printer object.
                if (!isConnected) {
                    printLog("5");
                    openConnection(usbDevice);
                } else if (milaDexPrintListener != null) {
                    // Runs only when already connected; openConnection reports a successful reopen.
                    milaDexPrintListener.onPrintOk(printer);
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    static class SearchHandler extends Handler {
        WeakReference<MilaDexPrinter> helper;

        SearchHandler(MilaDexPrinter helper) {
            this.helper = new WeakReference<>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the printer object has already been collected, the message is dropped.
            MilaDexPrinter helper = this.helper.get();
            if (helper == null) {
                return;
            }
            UsbDevice device;
            switch (msg.what) {
                case 100:
                    helper.printLog("7");
                    // Only the first device reported is taken; once usbDevice is set, later
                    // messages of this kind are only logged.
                    if (usbDevice == null) {
                        helper.printLog("8");
                        device = (UsbDevice) msg.obj;
                        if (device != null) {
                            //找到usb设备并初始化
                            helper.printLog("9");
                            helper.initPrinter(device);
                        }
                    }
                    break;
                // Message 102 logs "10" and then falls into 101's logging, so it writes three
                // codes where 101 writes two.
                case 102:
                    helper.printLog("10");
                    // falls through
                case 101:
                    helper.printLog("11");
                    helper.printLog("12");
                    break;
                case 103:
                    helper.printLog("12");
                    break;
                default:
                    helper.printLog("13");
                    break;
            }
        }
    }

    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                //授权
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // A refusal only logs; no connection is opened and onPrintOk is never called,
                    // so the caller has to run init again.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {//user choose YES for your previously popup window asking for grant permission for this usb device
                        //Open a connection to the granted device
                        printLog("16");
                        openConnection(device);
                    } else {
                        printLog("17");
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                printLog("18");
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                //usb device has been removed
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                // Closes only when the removed device is the one currently open; a detach of any
                // other device is logged as "20".
                if (device != null && isConnected && device.equals(printer.getCurrentDevice())) {
                    printLog("19");
                    closeConnection();
                    return;
                }
                printLog("20");
            } else {
                //any other action
                printLog("21");
            }
        }
    };


    /**
     * Options for init printer, including defining printer's type
     */
    private void initPrinter(UsbDevice usbDevice) {
        MilaDexPrinter.usbDevice = usbDevice;
        printLog("6");
        //In order to get the permission for communicating with the USB printer.
        //This code must be executed before making any print command.
        pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        context.registerReceiver(usbReceiver, filter);

        printer = new USBPrinter(context);
        // A thermal printer gets TIII when is_58mm is set and T9 otherwise; any other printer gets
        // T5.
        if (is_thermal) {
            printer.setCurrentPrintType(is_58mm ? PrinterType.TIII : PrinterType.T9);
        } else {
            printer.setCurrentPrintType(PrinterType.T5);
        }
        printer.setEncoding(encodeType);
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // With permission already granted, no broadcast is needed and the connection opens right
        // away.
        if (usbManager.hasPermission(MilaDexPrinter.usbDevice)) {//if has already get the permission
            //find printer and open connection
            printLog("14");
            openConnection(MilaDexPrinter.usbDevice);
        } else {//has not gotten the permission
            printLog("15");
            usbManager.requestPermission(MilaDexPrinter.usbDevice, pendingIntent);
        }
    }

    private void openConnection(UsbDevice device) {
        //open connection after you get the permission
        isConnected = printer.openConnection(device);
        if (isConnected && milaDexPrintListener != null) {
            milaDexPrintListener.onPrintOk(printer);
        }
    }

    public void closeConnection() {
        printer.closeConnection();
        isConnected = false;
        // Drops any search result still queued, so a late one cannot start initPrinter again after
        // the close.
        searchHandler.removeCallbacksAndMessages(null);
        //unregister broadcast receiver here
        try {
            // Unregistering a receiver that is not registered, for example on a second close,
            // throws IllegalArgumentException, which is ignored here.
            context.unregisterReceiver(usbReceiver);
        } catch (IllegalArgumentException e) {
            // receiver was not registered
        }
    }



    //设置控制部分
    /**
     * Cut the paper after printing
     */
    public void finishPrint() {
        // Printer exceptions here and in printData are reported through onPrintLog; the other
        // print methods below ignore them.
        try {
            printer.cutPaper();
        } catch (Exception e) {
            printLog(String.valueOf(e));
        }
    }

    /**
     * Feed blank lines
     *
     * @param line
     * number of lines
     */

    public void printLine(int line) {
        try {
            // Sends setPrinter(3) once per line, so a count of 0 or below sends nothing. An
            // exception ends the loop silently.
            for (int i = 0; i < line; i++) {
                printer.setPrinter(3);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Format multiple lines of text to print
     *
     * @param data
     *            content to print
     */
    public void printData(ArrayList<String> data) {
        try {
            // Each string is followed by setPrinter(3). An exception stops the remaining lines and
            // is passed to onPrintLog as its text.
            for (int i = 0; i < data.size(); i++) {
                String str = data.get(i);
                printer.printText(str);
                printer.setPrinter(3);
            }
        } catch (Exception e) {
            printLog(String.valueOf(e));
        }
    }

    public void printTitle(String title, String contact, String phone) {
        try {
            // Starts with init and setCharacterMultiple(1, 1), and ends with
            // setCharacterMultiple(0, 0), so text printed afterwards is back at the base size.
            printer.init();
            printer.setCharacterMultiple(1, 1);
            printer.setPrinter(13, 1);
            printer.setPrinter(3);

            printer.printText(title);
            printer.setPrinter(3);

            // The phone is printed before the contact, whatever the parameter order. The
            // setPrinter(13, 1) sent before the title stays on for the phone and is switched back
            // with setPrinter(13, 0) just before the contact.
            printer.printText(phone);

            printer.setPrinter(3);

            printer.setPrinter(3);
            printer.setPrinter(13, 0);
            printer.printText(contact);

            printer.setCharacterMultiple(0, 0);
            printer.setPrinter(3);
        } catch (Exception e) {
        }
    }

    /**
     * Print header before printing content
     *
     * @param str
     *            store name
     */
    public void printStoreName(String str) {
        try {
            // Uses the same opening sequence as printTitle but prints only the one line, followed
            // by three setPrinter(3) commands.
            printer.init();
            printer.setCharacterMultiple(1, 1);
            printer.setPrinter(13, 1);
            printer.setPrinter(3);
            printer.printText(str);
            printer.setPrinter(3);
            printer.setPrinter(3);
            printer.setCharacterMultiple(0, 0);
            printer.setPrinter(3);
        } catch (Exception e) {
        }
    }

}
