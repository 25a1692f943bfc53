package com.google.android.player.timing;

/**
 * Checks of the caller's state.
 */
public final class Assertions {
    /**
     * Throws IllegalStateException with no message when expression is false.
     */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
