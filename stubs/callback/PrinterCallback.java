/*
 * Stand-in for the USB printer SDK's port callback (the SDK behind pos.PosPrinter/PrinterPort; a
 * vendor device SDK that no registry serves): how PrinterPort reports that it opened, failed to
 * open, or closed. Only the members the app implements.
 */
package callback;

public interface PrinterCallback {
    void OnOpen();

    void OnOpenFailed();

    void OnClose();
}
