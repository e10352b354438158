/*
 * Reports whether the bit with value 8 is set in an integer.
 */
package com.garvalio.classic.cars.wallpapers;

public final class BitFlags {

    public static boolean hasBit8(int i) {
        return (i & 8) != 0;
    }
}
