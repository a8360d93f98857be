package app.ssl;

import cz.msebera.android.httpclient.conn.ssl.AbstractVerifier;

import javax.net.ssl.SSLException;

/**
 * {@link javax.net.ssl.HostnameVerifier} that accepts the peer hostname only
 * when the presented certificate names it (non-strict, as browsers match).
 */
public class AllowAllHostnameVerifier extends AbstractVerifier {

    @Override
    public final void verify(
            final String host, final String[] cns, final String[] subjectAlts) throws SSLException {
        verify(host, cns, subjectAlts, false);
    }

    @Override
    public final String toString() {
        return "ALLOW_ALL";
    }

}
