/*
 * Reads scanner output from a serial port on a background thread and delivers it as strings. init
 * opens the port at 9600 baud and starts ReadThread. ReadThread polls every 300 ms, reads up to 64
 * bytes and hands them to onDataReceived, which accumulates text in scanStr and passes it to the
 * listener once it grows past 18 characters. destroy stops the loop, drops the listener and closes
 * the port. isReading and the listener are shared between the caller's thread and ReadThread,
 * which is why both are volatile.
 */
package com.galnotra.baishitong;

import android_serialport_api.SerialPort;

import com.telvebex.core.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BaiShiTongScanHelper {

    /**
     * Accumulates across reads and is reset only after a delivery to the listener.
     */
    private String scanStr = StringUtil.emptyString();

    private SerialPort serialPort;

    private OutputStream outputStream;

    private InputStream inputStream;

    private byte[] mCmdInit;

    private byte[] mCmdSet;

    private byte[] mCmdOpenLight;

    private byte[] mCmdCloseLight;

    private ReadThread readThread;

    private CloseThread mCloseThread;

    /**
     * Set by init and destroy on the caller's thread and read by ReadThread each loop. ReadThread
     * also clears it on an IO error or an interrupt.
     */
    private volatile boolean isReading;

    /**
     * onDataReceived copies this into a local before the null check, so destroy clearing it in
     * between cannot cause a null call.
     */
    private volatile BaiShiTongScanDataReceivedListener baiShiTongScanDataReceivedListener;

    public void setBaiShiTongScanDataReceivedListener(BaiShiTongScanDataReceivedListener baiShiTongScanDataReceivedListener) {
        this.baiShiTongScanDataReceivedListener = baiShiTongScanDataReceivedListener;
    }

    public BaiShiTongScanHelper() {
    }

    /**
     * A null or blank path returns without opening anything, so no reader thread starts.
     * Exceptions from opening the port reach the caller.
     */
    public void init(String path) throws IOException, InterruptedException {
        if (StringUtil.isNullOrTrimEmpty(path)) {
            return;
        }

        mCmdInit = new byte[]{0x55, (byte) 0xAA, 0x21, 0x01, 0x00, 0x05, (byte) 0xDA};
        mCmdSet = new byte[]{0x55, (byte) 0xAA, 0x22, 0x01, 0x00, 0x02, (byte) 0xDE};
        mCmdOpenLight = new byte[]{0x55, (byte) 0xAA, 0x24, 0x01, 0x00, 0x01, (byte) 0xDB};
        mCmdCloseLight = new byte[]{0x55, (byte) 0xAA, 0x24, 0x01, 0x00, 0x00, (byte) 0xDA};

        serialPort = new SerialPort(new File(path), 9600, 0);
        outputStream = serialPort.getOutputStream();
        inputStream = serialPort.getInputStream();
        // Set before start so the loop condition is already true when the thread begins.
        isReading = true;
        readThread = new ReadThread();
        readThread.start();
    }

    /**
     * isReading is cleared first so the loop ends at its next check, and the listener is dropped
     * so data still in flight is not delivered. serialPort is nulled, so a second destroy does
     * nothing.
     */
    public void destroy() {
        isReading = false;
        baiShiTongScanDataReceivedListener = null;
        if (serialPort != null) {
            mCloseThread = new CloseThread();
            mCloseThread.start();
            serialPort.close();
            serialPort = null;
        }
    }

    private class CloseThread extends Thread {

        @Override
        public void run() {
        }
    }

    private class ReadThread extends Thread {

        @Override
        public void run() {
            super.run();
            while (isReading) {
                // Sleep also ends on an interrupt, but it throws InterruptedException and clears
                // the flag, so that case exits through the catch below instead.
                if (this.isInterrupted()) {
                    return;
                }
                try {
                    Thread.sleep(300);
                    byte[] buffer = new byte[64];
                    if (inputStream == null) {
                        return;
                    }
                    // read runs only when available reports pending bytes, so an idle port costs
                    // one 300 ms sleep per loop.
                    if (inputStream.available() > 0) {
                        int length = inputStream.read(buffer);
                        if (length > 0) {
                            onDataReceived(buffer, length);
                        }
                    }
                } catch (IOException e) {
                    isReading = false;
                } catch (InterruptedException e) {
                    isReading = false;
                }
            }
        }
    }

    /**
     * A chunk of more than 3 bytes that starts with 0x55 0xAA is appended as upper-case hex and
     * never triggers delivery on its own. Any other chunk is appended as text in the platform
     * charset. Delivery happens once scanStr exceeds 18 characters: for example, a 10-character
     * chunk followed by a 12-character chunk delivers one 22-character string. With no listener,
     * or after destroy, scanStr keeps growing.
     */
    private void onDataReceived(final byte[] buffer, final int size) {
        if (size > 3 && buffer[0] == (byte) 0x55 && buffer[1] == (byte) 0xAA) {
            scanStr += bytesToHexString(buffer, size).toUpperCase();
        } else {
            scanStr += new String(buffer, 0, size);
            if (scanStr.length() > 18) {
                BaiShiTongScanDataReceivedListener listener = baiShiTongScanDataReceivedListener;
                if (listener != null && isReading) {
                    listener.onDataReceived(scanStr);
                    scanStr = StringUtil.emptyString();
                }
            }
        }
    }

    /**
     * Returns null for a null or empty array. Converts min(src.length, size) bytes, each as two
     * lower-case hex digits, padding single digits with a leading zero, so the byte value 10
     * becomes "0a".
     */
    public String bytesToHexString(byte[] src, int size) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length && i < size; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    public interface BaiShiTongScanDataReceivedListener {
        void onDataReceived(String data);
    }
}
