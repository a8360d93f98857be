/*
 * Stand-in for the USB printer SDK's command layer (a vendor device SDK that no registry serves):
 * turns each call into its ESC/POS bytes and writes them to the PrinterPort set with Set. Text is
 * sent in GBK and, once written, also recorded as plain text (without carriage returns) in
 * DeviceLog under PrinterPort.DEVICE, so a receipt can be read back. Only the members the app
 * calls.
 */
package pos;

import java.io.UnsupportedEncodingException;

import devices.DeviceLog;

public class PosPrinter {
    private PrinterPort port;

    public void Set(PrinterPort port) {
        this.port = port;
    }

    private boolean write(byte[] data) {
        return port != null && port.Write(data, 0, data.length) == data.length;
    }

    /**
     * DLE EOT type: asks the printer for one status byte, trying up to retry times. False when
     * no byte came back.
     */
    public boolean POS_RTQueryStatus(byte[] status, int type, int timeout, int retry) {
        for (int i = 0; i < Math.max(retry, 1); i++) {
            if (write(new byte[]{0x10, 0x04, (byte) type}) && port.Read(status, 0, 1, timeout) == 1) {
                return true;
            }
        }
        return false;
    }

    /** ESC a n: 0 left, 1 centre, 2 right. */
    public boolean POS_S_Align(int align) {
        return write(new byte[]{0x1B, 0x61, (byte) align});
    }

    /**
     * Prints text at the given width and height multiples (0 for normal size); the origin,
     * language, font type and style stay at the printer's defaults.
     */
    public boolean POS_TextOut(String text, int orgX, int language, int widthTimes, int heightTimes, int fontType, int fontStyle) {
        byte[] bytes;
        try {
            bytes = text.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            return false;
        }
        if (!write(new byte[]{0x1D, 0x21, (byte) ((widthTimes & 0x07) << 4 | (heightTimes & 0x07))}) || !write(bytes)) {
            return false;
        }
        DeviceLog.print(PrinterPort.DEVICE, text.replace("\r", ""));
        return true;
    }

    /** GS V 0. */
    public boolean POS_FullCutPaper() {
        return write(new byte[]{0x1D, 0x56, 0x00});
    }

    /** GS V 1. */
    public boolean POS_HalfCutPaper() {
        return write(new byte[]{0x1D, 0x56, 0x01});
    }
}
