package app.normerix;

import com.sun.jna.h_2;

import app.jna.PointerHolder;

public abstract class NativeHandle extends PointerHolder {
    protected NativeHandle(int ptr) {
        super();
        setPointer(new h_2(ptr));
    }
}
