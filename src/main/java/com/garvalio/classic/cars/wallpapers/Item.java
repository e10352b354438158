package com.garvalio.classic.cars.wallpapers;

/**
 * An entry kept in an ItemStore.
 */
public class Item {
}
