/*
 * Fixed-capacity ring buffer: add() writes at a cursor that wraps to slot 0 after the last slot,
 * overwriting the oldest entry, while get() and set() address slots by index modulo capacity.
 */
package com.ibm.neo.util;

import java.util.Arrays;

public class CyclicArray<E> {
    private final E[] mElements;

    private int mInsertIndex;

    @SuppressWarnings("unchecked")
    public CyclicArray(final int capacity) {
        this.mInsertIndex = 0;
        this.mElements = (E[]) new Object[capacity];
    }

    public int capacity() {
        return this.mElements.length;
    }

    public E get(final int index) {
        return this.mElements[index % this.mElements.length];
    }

    public void set(final int index, final E value) {
        this.mElements[index % this.mElements.length] = value;
    }

    public void add(final E value) {
        this.mElements[this.mInsertIndex] = value;
        // With capacity 3, cursor 2 becomes 0 after an add.
        this.mInsertIndex = (this.mInsertIndex + 1) % this.mElements.length;
    }

    public void clear() {
        Arrays.fill(this.mElements, null);
        this.mInsertIndex = 0;
    }
}
