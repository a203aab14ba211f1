/*
 * Presents a named counter as a 32-bit atomic integer by forwarding every operation, keyed by the
 * name it was built with, to the shared AtomicCounters object; it keeps no value of its own.
 */
package com.ibm.neo.wrangler.provider.ps;

import com.ibm.neo.wrangler.api.DAtomicInt;
import com.ibm.neo.wrangler.api.WranglerException;

class PSDAtomicInt implements DAtomicInt {

    private final AtomicCounters counters;
    private final String name;

    PSDAtomicInt(AtomicCounters counters, String name) {
        this.counters = counters;
        this.name = name;
    }

    @Override public boolean initialize(int value) throws WranglerException {
        return this.counters.initialize(this.name, value);
    }

    @Override public int get() throws WranglerException {
        // The counter is read as a long and narrowed to int, which keeps only its low 32 bits.
        return (int) this.counters.get(this.name);
    }

    @Override public void set(int value) throws WranglerException {
        this.counters.set(this.name, value);
    }

    @Override public boolean compareAndSet(int expected, int value) throws WranglerException {
        return this.counters.compareAndSet(this.name, expected, value);
    }

    @Override public int increment() throws WranglerException {
        // Increment and decrement are changes of +1 and -1; the long that change returns is
        // narrowed to int like get.
        return (int) this.counters.change(this.name, 1L);
    }

    @Override public int decrement() throws WranglerException {
        return (int) this.counters.change(this.name, -1L);
    }

    @Override public int add(int delta) throws WranglerException {
        return (int) this.counters.change(this.name, delta);
    }

    @Override public int subtract(int delta) throws WranglerException {
        // Subtraction is sent as a change by the negated delta.
        return (int) this.counters.change(this.name, -delta);
    }

    @Override public void delete() throws WranglerException {
        this.counters.delete(this.name);
    }
}
