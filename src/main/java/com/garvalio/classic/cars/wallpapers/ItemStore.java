/*
 * Stores and retrieves Item objects by integer index.
 */
package com.garvalio.classic.cars.wallpapers;

public interface ItemStore
{
    void put(int index, Item item);

    Item get(int index);
}
