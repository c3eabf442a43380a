/*
 * Holds a single global debug switch, false until code sets it.
 */
package com.rich.czlylibary.manager;

public class Flags {
    public static boolean debug = false;
}
