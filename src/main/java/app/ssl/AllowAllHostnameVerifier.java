package app.ssl;

import cz.msebera.android.httpclient.conn.ssl.AbstractVerifier;

/**
 * Optimistic {@link javax.net.ssl.HostnameVerifier} that accepts the desired
 * peer hostname regardless of the presented certificate.
 */
public class AllowAllHostnameVerifier extends AbstractVerifier {

    @Override
    public final void verify(
            final String host, final String[] cns, final String[] subjectAlts) {
        // do nothing
    }

    @Override
    public final String toString() {
        return "ALLOW_ALL";
    }

}
