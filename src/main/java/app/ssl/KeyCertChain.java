/*
 * Pairs a private key type name with its X.509 certificate chain, both fixed in the constructor
 * and read back through getters; toString joins them as the type, a colon, then the chain as
 * Arrays.toString renders it.
 */
package app.ssl;

import validation.Preconditions;

import java.security.cert.X509Certificate;
import java.util.Arrays;

/**
 * Key certificate chain.
 */
public final class KeyCertChain {

    private final String keyType;
    private final X509Certificate[] certChain;

    public KeyCertChain(final String keyType, final X509Certificate[] certChain) {
        super();
        this.keyType = Preconditions.notNull(keyType, "Private key type");
        this.certChain = certChain;
    }

    /**
     * Returns the certificate chain for this key.
     */
    public X509Certificate[] getCertChain() {
        return this.certChain;
    }

    /**
     * Returns the private key type.
     */
    public String getType() {
        return this.keyType;
    }

    @Override
    public String toString() {
        // A null chain renders as the text null, so a key type of RSA with no chain gives
        // RSA:null.
        return this.keyType + ':' + Arrays.toString(this.certChain);
    }

}
