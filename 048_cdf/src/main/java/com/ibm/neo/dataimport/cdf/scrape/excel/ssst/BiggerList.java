/*
 * Holds more elements than one ArrayList allows by chaining ArrayLists that each hold at most
 * SINGLE_LIST_MAX elements, addressed by a long index.
 */
package com.ibm.neo.dataimport.cdf.scrape.excel.ssst;

import java.util.ArrayList;

/**
 * List supports arbitrary size, but is NOT thread-safe.
 *
 * @param <E> element type
 */
public class BiggerList<E> {
    private final int SINGLE_LIST_MAX;
    private static final int DEFAULT_SINGLE_LIST_MAX = Integer.MAX_VALUE - 10;

    private ArrayList<ArrayList<E>> llist = new ArrayList<>();
    private long size = 0;

    public BiggerList() {
        this(DEFAULT_SINGLE_LIST_MAX);
    }

    public BiggerList(int single_list_max) {
        SINGLE_LIST_MAX = single_list_max;
    }

    public void add(E e) {
        // A new inner list starts whenever size is a multiple of the limit. With a limit of 3,
        // lists open at sizes 0 and 3, and get(4) reads list 1, position 1.
        if ((size % SINGLE_LIST_MAX) == 0) {
            llist.add(new ArrayList<>());
        }
        llist.get(llist.size()-1).add(e);
        size++;
    }

    public E get(long index) {
        return llist.get((int)(index/SINGLE_LIST_MAX)).get((int)(index % SINGLE_LIST_MAX));
    }

    public long size() {
        return size;
    }
}
