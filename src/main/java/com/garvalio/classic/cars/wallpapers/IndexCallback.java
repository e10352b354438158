/*
 * Reports a tapped entry by its index to the implementing screen.
 */
package com.garvalio.classic.cars.wallpapers;

/**
 * Told which entry of an index was tapped.
 */
public interface IndexCallback {
    void onSelected(int index);
}
