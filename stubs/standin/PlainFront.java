/*
 * Stand-in for the restaurant's POS server and store API (not available here): the listening
 * port of its HTTP side. The app calls most hosts as https:// and, when the TLS handshake fails,
 * retries once as http:// (OKHttpHelper). This port therefore closes a connection that opens with
 * a TLS handshake (so the app sees SSLHandshakeException at once and falls back) and passes plain
 * HTTP through to the HTTP server behind it. No certificate is involved.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;

final class PlainFront {

    private final ServerSocket socket;
    private final int target;
    private final ExecutorService pool;

    PlainFront(int port, int target, ExecutorService pool) throws IOException {
        this.socket = new ServerSocket(port, 50, StandInServer.bindAddress());
        this.target = target;
        this.pool = pool;
        pool.execute(this::acceptLoop);
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                pool.execute(() -> serve(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            int first = in.read();
            if (first < 0 || first == 0x16) {   // 0x16 opens a TLS handshake record
                client.close();
                return;
            }
            Socket server = new Socket(StandInServer.bindAddress(), target);
            pool.execute(() -> pipe(server, client, -1));
            pipe(client, server, first);
        } catch (IOException e) {
            closeQuietly(client);
        }
    }

    /** Copies from one socket to the other until either side ends, then closes both. */
    private static void pipe(Socket from, Socket to, int firstByte) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            if (firstByte >= 0) {
                out.write(firstByte);
            }
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            closeQuietly(from);
            closeQuietly(to);
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
