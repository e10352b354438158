/*
 * Abstract pool that maps integer indices onto an array of elements. Subclasses supply create(),
 * newArray() and recycle(). get(i) first sizes the storage through ensureCapacity and then creates
 * elements lazily. While the array is at least as long as the logical size, each index owns its
 * own slot. Otherwise an index i shares slot i % length, the positions array records which index
 * currently holds each slot, and a displaced element is passed to recycle and reused.
 */
package com.garvalio.classic.cars.wallpapers;

import java.util.Arrays;

public abstract class ElementPool<E> {
    private int initialCapacity;
    private int size;
    private int chunkSize;
    private E[] elements;
    /**
     * Index that currently owns each slot, or -1 for none; it stays null while every index has a
     * slot of its own.
     */
    private int[] positions;

    protected ElementPool(int initialCapacity, int chunkSize) {
        this.initialCapacity = initialCapacity;
        this.chunkSize = chunkSize;
    }

    protected abstract E create();

    protected abstract E[] newArray(int num);

    public final E get(int i) {
        // The current length is passed in, so the growth branch never fires from here. The call
        // only allocates on first use, with chunkSize as the length, and stores size again.
        ensureCapacity(elements != null ? elements.length : this.chunkSize, this.size);
        if(elements != null) {
            if(elements.length >= size) {
                if(elements[i] == null) {
                    this.elements[i] = create();
                }
            } else {
                // Example: with 8 slots, indices 3 and 11 share slot 3. When 11 arrives while
                // positions says 3 owns the slot, the element is passed to recycle and then reused
                // for 11.
                int slot = i % elements.length;
                if(elements[slot] != null) {
                    if(positions == null || positions[slot] != i) {
                        recycle(elements[slot]);
                    }
                } else {
                    elements[slot] = create();
                }
                if(positions != null) {
                    positions[slot] = i;
                }
            }
        }
        return elements[i % elements.length];
    }

    public final void ensureCapacity(int length, int newSize) {
        if(elements != null && length > elements.length) {
            // Rounds up to the next whole chunk strictly above length: a length of 20 with
            // chunkSize 8 gives 8 * (2 + 1) = 24.
            int newLength = chunkSize * (length / chunkSize + 1);
            if(this.positions != null) {
                if(elements == null || elements.length < this.positions.length) {
                    throw new IllegalStateException("positions.length > elements.length");
                } else {
                    E[] newArray = newArray(newLength);
                    final int[] newPositions = new int[newLength];
                    Arrays.fill(newPositions, -1);
                    for(int i = 0; i < this.positions.length; i++) {
                        int index = this.positions[i];
                        if(index != -1) {
                            // Each owned element moves to its index modulo the new length. Slots
                            // that no index owns have their element recycled instead of copied.
                            int newSlot = index % newLength;
                            newArray[newSlot] = elements[i];
                            newPositions[newSlot] = index;
                        } else if(elements[i] != null) {
                            recycle(elements[i]);
                        }
                    }
                    this.elements = newArray;
                    this.positions = newPositions;
                }
            } else if(elements != null) {
                E[] newArray = newArray(newLength);
                System.arraycopy(elements, 0, newArray, 0, elements.length);
                this.elements = newArray;
            }
        }
        // On first allocation, if newSize fits within the larger of length and initialCapacity,
        // every index gets its own slot. Otherwise a wrapping array of at least chunkSize slots is
        // made, with positions cleared to -1.
        if(this.elements == null) {
            int max = Math.max(length, initialCapacity);
            if(newSize <= max) {
                this.elements = newArray(Math.max(newSize, length));
                this.positions = null;
            } else {
                length = Math.max(length, this.chunkSize);
                this.elements = newArray(length);
                this.positions = new int[length];
                Arrays.fill(positions, -1);
            }
        }
        this.size = newSize;
    }

    protected abstract void recycle(E e);
}
