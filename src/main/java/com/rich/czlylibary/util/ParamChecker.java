package com.rich.czlylibary.util;

/**
 * Argument checks of the SDK entry points; a failed check throws before any request is built.
 */
public final class ParamChecker {

    /**
     * Rejects only null: empty strings and lists pass.
     */
    public static void checkNotNull(Object obj, String name) {
        if (obj == null)
            throw new IllegalArgumentException(name + " can't be null ");
    }

    public static void checkValid(int value) {
        Preconditions.checkPositive(value);
    }

    private ParamChecker() {
    }
}
