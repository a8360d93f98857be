/*
 * Polls a condition for tests whose results arrive on other threads, running the Robolectric main
 * looper before each check.
 */
package com.telvebex.zzdc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds: network replies arrive on other threads. */
public final class Wait {
    private Wait() {
    }

    /**
     * Checks every 20 ms for up to 15 seconds and fails with the given name on timeout. An
     * interrupt restores the flag and returns even if the condition is still false.
     */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
