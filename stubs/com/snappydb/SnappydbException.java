/*
 * Stand-in for SnappyDB's exception (com.snappydb; the library's native code is built for
 * Android only): thrown by the file-backed DB of this folder when a read or write fails.
 */
package com.snappydb;

public class SnappydbException extends Exception {
    private static final long serialVersionUID = 1L;

    public SnappydbException(String message) {
        super(message);
    }

    public SnappydbException(String message, Throwable cause) {
        super(message, cause);
    }
}
