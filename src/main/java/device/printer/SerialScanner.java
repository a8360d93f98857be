/*
 * Reads a scanner over a serial port and hands the text it sends to a listener. init opens the
 * device at 9600 baud and starts a thread that polls the input every 300 ms, passing up to 64
 * bytes per pass to handleBytes. handleBytes gathers chunks in a shared buffer and fires the
 * listener once more than 18 characters have gathered. destroy clears the reading flag and the
 * listener, then closes the port.
 */
package device.printer;

import android_serialport_api.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.util.StringUtils;

public class SerialScanner {
    private SerialPort serialPort;

    private InputStream inputStream;
    private OutputStream outputStream;

    private boolean reading;

    private ReadThread readThread;
    private StopThread stopThread;


    private byte[] cmdMode;

    private byte[] cmdAddress;
    private byte[] cmdTrigger;
    private byte[] cmdScan;

    /**
     * Holds text gathered across reads until it is delivered. Hex-encoded frames also land here,
     * so they are prefixed to the next text that is delivered.
     */
    private String buffer = StringUtils.emptyString();

    public interface ScanListener{
        void onDataReceived(String scan);
    }

    private ScanListener scanListener;

    /**
     * A chunk longer than three bytes that starts with 0x55 0xAA is stored as uppercase hex. Such
     * a chunk never triggers delivery by itself.
     */
    private void handleBytes(byte[] bys, int count) {
        if (count > 3 && bys[0] == 0x55 && bys[1] == (byte) 0xAA) {
            String temp = bytesToHexString(bys, count);
            buffer += temp.toUpperCase();

        } else {
            String str = new String(bys, 0, count);
            buffer += str;
            // The field is read once, so a destroy that nulls it between the check and the call
            // cannot cause a null call.
            ScanListener listener = scanListener;
            // Delivery needs more than 18 characters in total. Reads of 10 and then 12 characters
            // give 22 and are delivered as one string, while a lone 18-character read waits for
            // more.
            if(buffer.length() > 18 && listener != null){
                listener.onDataReceived(buffer);
                buffer = StringUtils.emptyString();
            }
        }
    }

    /**
     * bytes转换成十六进制字符串
     *
     * @param b     byte数组
     * @param count 有效长度
     * @return String 十六进制字符串，数组为空时返回null
     */
    public String bytesToHexString(byte[] b, int count) {
        String ret = "";
        String hex = "";
        if (b != null && b.length > 0) {
            for (int i = 0; i < b.length; i++) {
                if (i >= count) {
                    break;
                }
                // Masking with 0xFF turns a byte of -1 into 255, giving ff instead of a
                // sign-extended value. Single digits are padded, so 0x0A becomes 0a.
                hex = Integer.toHexString(b[i] & 0xFF);
                if (hex.length() < 2) {
                    ret += 0;
                }
                ret += hex;
            }
        } else {
            return null;
        }

        return ret;
    }

    private class ReadThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (reading) {
                if (isInterrupted()) {
                    return;
                }
                try {
                    // The 300 ms pause sets the polling rate. An interrupt during it lands in the
                    // catch, which clears reading and ends the loop.
                    Thread.sleep(300);
                    byte[] buffer = new byte[64];
                    if (inputStream == null) {
                        return;
                    }
                    int size = inputStream.available();
                    if (size > 0) {

                        size = inputStream.read(buffer);
                        if (size > 0) {
                            handleBytes(buffer, size);
                        }
                    }
                } catch (IOException | InterruptedException ex) {
                    reading = false;
                }
            }
        }
    }

    private class StopThread extends Thread {
        @Override
        public void run() {
        }
    }

    /**
     * Clearing reading lets ReadThread leave its loop after its current pass. A second call skips
     * the close because serialPort is already null.
     */
    public void destroy() {
        reading = false;
        scanListener = null;
        if (serialPort != null) {
            stopThread = new StopThread();
            stopThread.start();
            serialPort.close();
            serialPort = null;
        }
    }

    /**
     * A null or blank path returns without opening anything or starting the thread.
     */
    public void init(String serial) throws IOException, InterruptedException {
        if (StringUtils.isNullOrTrimEmpty(serial))
            return;
        cmdMode = new byte[]{0x55, (byte) 0xAA, 0x21, 0x01, 0x00, 0x05, (byte) 0xDA};
        cmdAddress = new byte[]{0x55, (byte) 0xAA, 0x22, 0x01, 0x00, 0x02, (byte) 0xDE};
        cmdTrigger = new byte[]{0x55, (byte) 0xAA, 0x24, 0x01, 0x00, 0x01, (byte) 0xDB};
        cmdScan = new byte[]{0x55, (byte) 0xAA, 0x24, 0x01, 0x00, 0x00, (byte) 0xDA};
        serialPort = new SerialPort(new File(serial), 9600, 0);

        outputStream = serialPort.getOutputStream();
        inputStream = serialPort.getInputStream();

        reading = true;
        readThread = new ReadThread();
        readThread.start();
    }

    public void setBaiShiTongScanDataReceivedListener(ScanListener scanListener) {
        this.scanListener = scanListener;
    }
}
