/*
 * Wraps a raw integer address in a JNA pointer type for subclasses.
 */
package app.normerix;

import com.sun.jna.Pointer;
import com.sun.jna.PointerType;

public abstract class NativeHandle extends PointerType {
    protected NativeHandle(int ptr) {
        super();
        setPointer(new Pointer(ptr));
    }
}
