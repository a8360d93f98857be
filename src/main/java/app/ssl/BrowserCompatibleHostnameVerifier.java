package app.ssl;

import cz.msebera.android.httpclient.conn.ssl.AbstractVerifier;

import javax.net.ssl.SSLException;

/**
 * {@link javax.net.ssl.HostnameVerifier} that accepts every host and runs the
 * base verification in non-strict mode.
 */
public class BrowserCompatibleHostnameVerifier extends AbstractVerifier {

    boolean acceptsHost(String host) {
        return true;
    }

    @Override
    public final void verify(
            final String host, final String[] cns, final String[] subjectAlts) throws SSLException {
        verify(host, cns, subjectAlts, false);
    }

    @Override
    public final String toString() {
        return "BROWSER_COMPATIBLE";
    }

}
