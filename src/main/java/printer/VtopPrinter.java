/*
 * Drives a receipt printer through VtopController: init connects on a background thread, resolves
 * the device from its type and serial, stores the handle and reports through the listener. The
 * print and cut methods check that the handle is valid and do nothing before init has succeeded.
 * Every controller call goes through VtopController.safeCall, and the text is sent as GBK bytes
 * with a numeric font argument.
 */
package printer;

import android.content.Context;
import android.text.TextUtils;

import com.sun.jna.Pointer;
import com.telvebex.zzdc.R;

import java.util.ArrayList;

import app.util.StringUtils;

public class VtopPrinter {
    /**
     * Volatile because the init thread writes it and the print methods read it on other threads;
     * it starts as Pointer.NULL, which counts as not ready.
     */
    private volatile Pointer handle = Pointer.NULL;
    private Context context;
    private String cancelText = "";
    private String confirmText = "";
    private String titleText = "";
    private VtopPrintInitListener initListener;

    public VtopPrinter(Context context) {
        this.context = context;
    }

    private boolean isPrinterReady() {
        return !VtopController.isInvalidHandle(handle);
    }

    private void loadStrings() {
        this.cancelText = context.getString(R.string.cancel);
        this.confirmText = context.getString(R.string.btn_confirm);
        this.titleText = context.getString(R.string.receipt);
    }

    public void finishPrint() {
        VtopController.safeCall(() -> VtopController.closeConnect(handle));
    }

    public void fullCutPaper() {
        // The sequence feeds 5 blank lines, cuts with arguments (1, 1), then feeds 8 more lines.
        this.printLine(5);
        VtopController.safeCall(() -> VtopController.cutPaper(1, 1));
        this.printLine(8);
    }

    public void halfCutPaper() {
        VtopController.safeCall(() -> VtopController.cutPaper(0, 1));
        this.printLine(8);
    }

    /**
     * A null or blank address returns at once, without loading strings or notifying the listener.
     */
    public void init(String address) {
        if (StringUtils.isNullOrTrimEmpty(address)) {
            return;
        }

        loadStrings();

        // init returns immediately, and every listener callback arrives on this new thread rather
        // than the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                VtopController.safeCall(() -> {
                    int nRet = VtopController.openConnect(address);
                    // A negative result is still treated as connected when the last error text
                    // contains "EstablishBTconnection(" followed by this address, and nRet is then
                    // forced to 1.
                    if (nRet < 0) {
                        // check if a connection exist
                        // if yes, that mean printer connection is ok
                        String errStr = VtopController.getLastError();
                        if (errStr != null && errStr.contains("EstablishBTconnection(".concat(address))) {
                            nRet = 1;
                        }
                    }
                    // Copied into an effectively final local so the nested lambda can capture it.
                    int finalNRet = nRet;
                    VtopController.safeCall(() -> {
                        // finalNRet < 0,connect fail
                        if (finalNRet < 0) {
                            // The listener is read when each outcome is reached, so set it before
                            // calling init; a null listener means the outcome is dropped.
                            if (null != initListener) {
                                initListener.onPrintNotOk(VtopController.getLastError());
                            }
                            return;
                        }
                        String printerSN = "";
                        int dType = VtopController.queryDeviceType();
                        if (dType >= 0) {
                            String printerSSID = VtopController.getDeviceSN();
                            // Only the first 12 characters become the serial; for example
                            // "ABCDEFGHIJKLMN" gives "ABCDEFGHIJKL", while a shorter value, or a
                            // negative device type, leaves it empty.
                            if (printerSSID.length() >= 12) {
                                printerSN = printerSSID.substring(0, 12);
                            }
                        }
                        printerSN = printerSN.trim();
                        // An empty serial after trimming ends init with "no printer support", and
                        // the handle is left unchanged.
                        if (TextUtils.isEmpty(printerSN)) {

                            if (null != initListener) {
                                initListener.onPrintNotOk("no printer support");
                            }
                            return;
                        }
                        handle = VtopController.useDevice(dType, printerSN);
                        // The backlit and darkness defaults are sent only when useDevice returned
                        // a valid handle.
                        if (isPrinterReady()) {
                            // apply default printer settings
                            VtopController.safeCall(() -> VtopController.setBacklit(7));
                            VtopController.safeCall(() -> VtopController.setDarkness(10));

                            if (null != initListener) {
                                initListener.onInitSuccess();
                            }
                        } else {
                            if (null != initListener) {
                                initListener.onPrintNotOk("connect fail");
                            }
                        }
                    });
                });
            }
        }).start();
    }

    public void printData(ArrayList<String> receipts) {
        if (this.isPrinterReady()) {
            String deviceType = "html";

            ZipUtils zip = new ZipUtils();
            // The receipts are joined with a fixed separator and compressed, then sent as a single
            // printI call with the package name and the type "html".
            String orgContent = StringUtils.join(",PFVXDSZOUutmu6C/,", receipts);
            String content = zip.compress(orgContent);

            VtopController.safeCall(() -> VtopController.printI("8", context.getPackageName(), deviceType, content));
        }
    }

    /**
     * Print line breaks with font 3
     *
     * @param lineSize number of line breaks
     */
    public void printLine(int lineSize) {
        if (!this.isPrinterReady()) return;

        try {
            String line = "";
            // Builds lineSize CRLF pairs; for example 3 gives "\r\n\r\n\r\n", which is 6 bytes,
            // while 0 or a negative value sends an empty buffer.
            for (int i = 0; i < lineSize; i++) {
                line += "\r\n";
            }
            // getBytes with a named charset declares UnsupportedEncodingException, which is why
            // the call sits in a try block.
            byte[] bytes = line.getBytes("GBK");
            VtopController.safeCall(() -> VtopController.printData(bytes, bytes.length, 3));
        } catch (Exception e) {

        }
    }

    public void printStoreName(String storeName) {
        if (!this.isPrinterReady()) return;

        try {
            // A null storeName throws inside the try, so nothing is printed.
            byte[] bytes = storeName.getBytes("GBK");
            VtopController.safeCall(() -> VtopController.printData(bytes, bytes.length, 3));
        } catch (Exception e) {

        }
    }

    public void printTitle(String invoiceNo, String status, String date) {
        if (!this.isPrinterReady()) return;

        try {
            String orgInvoice = invoiceNo;
            String id = "{undefined}";

            // The first separator has four '=' and the others five; for example "A1", "PAID", "D"
            // gives "A1<====>{undefined}<=====>PAID<=====>D", printed with font 12.
            String components = orgInvoice + "<====>" + id + "<=====>" + status + "<=====>" + date;
            byte[] bytes = components.getBytes("GBK");
            VtopController.safeCall(() -> VtopController.printData(bytes, bytes.length, 12));
        } catch (Exception e) {

        }
    }

    public void setVtopPrintInitListener(VtopPrintInitListener initListener) {
        this.initListener = initListener;
    }

    public interface VtopPrintInitListener {
        void onInitSuccess();

        void onPrintNotOk(String errorDetail);
    }
}
