/*
 * Declares a package-private enum of nine constants, usable only within this package.
 */
package device.printer;

enum UsbType {
    TYPE_A, TYPE_B, TYPE_C, TYPE_D, TYPE_E, TYPE_F, TYPE_G, TYPE_H, TYPE_I }
