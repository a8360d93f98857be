package telvebex.model.pay;

/**
 * Wallet that issued a payment barcode. Unknown for a code that matches neither wallet.
 */
public enum PayType {
    Unknown,
    Wx,
    Ali
}
