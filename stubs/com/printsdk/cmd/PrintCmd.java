/*
 * Stand-in for the receipt-printer SDK's command builder (com.printsdk.cmd; a vendor SDK, not
 * served): builds the ESC/POS byte commands that the app writes to its USB port, and reads the
 * printer's DLE EOT status bytes. Status codes returned by CheckStatus1..4: 0 ready, 1 cover open,
 * 3 out of paper, 4 print head too hot, 6 cutter error, 8 paper nearly out (printing may go on).
 * Only the members the app calls.
 */
package com.printsdk.cmd;

import java.nio.charset.Charset;

public final class PrintCmd {
    private static final Charset GBK = Charset.forName("GBK");

    private PrintCmd() {
    }

    /** DLE EOT n: asks for status byte n. */
    private static byte[] status(int n) {
        return new byte[]{0x10, 0x04, (byte) n};
    }

    /** Printer status; offline is explained by the offline status byte, so nothing is decided here. */
    public static byte[] GetStatus1() {
        return status(1);
    }

    /** Offline status. */
    public static byte[] GetStatus2() {
        return status(2);
    }

    /** Error status. */
    public static byte[] GetStatus3() {
        return status(3);
    }

    /** Paper roll sensor status. */
    public static byte[] GetStatus4() {
        return status(4);
    }

    public static int CheckStatus1(byte status) {
        return 0;
    }

    public static int CheckStatus2(byte status) {
        if ((status & 0x04) != 0) {
            return 1;
        }
        if ((status & 0x20) != 0) {
            return 3;
        }
        return 0;
    }

    public static int CheckStatus3(byte status) {
        if ((status & 0x08) != 0) {
            return 6;
        }
        if ((status & 0x40) != 0) {
            return 4;
        }
        return 0;
    }

    public static int CheckStatus4(byte status) {
        if ((status & 0x60) != 0) {
            return 3;
        }
        if ((status & 0x0C) != 0) {
            return 8;
        }
        return 0;
    }

    /** LF: prints the buffer and feeds one line. */
    public static byte[] PrintChargeRow() {
        return new byte[]{0x0A};
    }

    /**
     * The text in GBK. noLineFeed 0 ends it with a line feed; 1 leaves the line open, for the
     * caller to end with PrintChargeRow.
     */
    public static byte[] PrintString(String text, int noLineFeed) {
        byte[] data = text.getBytes(GBK);
        if (noLineFeed != 0) {
            return data;
        }
        byte[] line = new byte[data.length + 1];
        System.arraycopy(data, 0, line, 0, data.length);
        line[data.length] = 0x0A;
        return line;
    }

    /** ESC a n: 0 left, 1 centre, 2 right. */
    public static byte[] SetAlignment(int alignment) {
        return new byte[]{0x1B, 0x61, (byte) alignment};
    }

    /** GS !: width and height multiples, 0 for normal. */
    public static byte[] SetSizetext(int width, int height) {
        return new byte[]{0x1D, 0x21, (byte) ((width & 0x0F) << 4 | (height & 0x0F))};
    }

    /** GS V n: 0 full cut, 1 partial cut. */
    public static byte[] PrintCutpaper(int mode) {
        return new byte[]{0x1D, 0x56, (byte) mode};
    }

    /** ESC @: clears the buffer and resets the modes. */
    public static byte[] SetClean() {
        return new byte[]{0x1B, 0x40};
    }
}
