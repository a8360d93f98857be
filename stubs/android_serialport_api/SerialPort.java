/*
 * Stand-in for android-serialport-api's SerialPort (its native code is built for Android only,
 * and no serial device is attached here). Bytes written to the port are recorded in DeviceLog
 * under the device path. Bytes the device sends (a barcode scanner's scan) are handed in with
 * receive(path, bytes) and read from getInputStream(). Only the members the app calls.
 */
package android_serialport_api;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import devices.DeviceLog;

public class SerialPort {
    private static final Map<String, LinkedBlockingQueue<Byte>> incoming = new HashMap<>();

    private final String path;
    private final LinkedBlockingQueue<Byte> queue;
    private volatile boolean closed;

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        this.path = device.getAbsolutePath();
        this.queue = queueOf(path);
        DeviceLog.print(path, "open " + baudrate + " baud\n");
    }

    private static synchronized LinkedBlockingQueue<Byte> queueOf(String path) {
        LinkedBlockingQueue<Byte> queue = incoming.get(path);
        if (queue == null) {
            queue = new LinkedBlockingQueue<>();
            incoming.put(path, queue);
        }
        return queue;
    }

    /** What the device on this path sends to the app. */
    public static void receive(String path, byte[] data) {
        LinkedBlockingQueue<Byte> queue = queueOf(path);
        for (byte b : data) {
            queue.add(b);
        }
    }

    public InputStream getInputStream() {
        return new InputStream() {
            @Override
            public int available() {
                return queue.size();
            }

            @Override
            public int read() throws IOException {
                if (closed) {
                    return -1;
                }
                try {
                    return queue.take() & 0xFF;
                } catch (InterruptedException e) {
                    throw new IOException("interrupted", e);
                }
            }

            /** Blocks for the first byte only, then takes what is already there. */
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                if (len == 0) {
                    return 0;
                }
                int first = read();
                if (first < 0) {
                    return -1;
                }
                b[off] = (byte) first;
                int n = 1;
                Byte next;
                while (n < len && (next = queue.poll()) != null) {
                    b[off + n++] = next;
                }
                return n;
            }
        };
    }

    public OutputStream getOutputStream() {
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                if (closed) {
                    throw new IOException("port closed");
                }
                byte[] data = new byte[len];
                System.arraycopy(b, off, data, 0, len);
                DeviceLog.send(path, data);
            }
        };
    }

    public void close() {
        closed = true;
        DeviceLog.print(path, "close\n");
    }
}
