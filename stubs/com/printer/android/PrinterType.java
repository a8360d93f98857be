/*
 * Stand-in for the USB printer SDK's printer models (com.printer.android; a vendor device SDK,
 * not served): T5 is the dot-matrix model, TIII the 58 mm and T9 the 80 mm receipt printer, as
 * MilaDexPrinter chooses them. Only the values the app uses.
 */
package com.printer.android;

public enum PrinterType {
    T5, T9, TIII
}
