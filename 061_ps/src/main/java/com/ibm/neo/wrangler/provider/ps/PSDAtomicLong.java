/*
 * Presents a named counter as a 64-bit atomic long by forwarding each call, together with its
 * name, to the shared AtomicCounters; unlike the int variant, results pass through without
 * narrowing.
 */
package com.ibm.neo.wrangler.provider.ps;

import com.ibm.neo.wrangler.api.DAtomicLong;
import com.ibm.neo.wrangler.api.WranglerException;

class PSDAtomicLong implements DAtomicLong {

    private final AtomicCounters counters;
    private final String name;

    PSDAtomicLong(AtomicCounters counters, String name) {
        this.counters = counters;
        this.name = name;
    }

    @Override public boolean initialize(long value) throws WranglerException {
        return this.counters.initialize(this.name, value);
    }

    @Override public long get() throws WranglerException {
        return this.counters.get(this.name);
    }

    @Override public void set(long value) throws WranglerException {
        this.counters.set(this.name, value);
    }

    @Override public boolean compareAndSet(long expected, long value) throws WranglerException {
        return this.counters.compareAndSet(this.name, expected, value);
    }

    @Override public long increment() throws WranglerException {
        return this.counters.change(this.name, 1L);
    }

    @Override public long decrement() throws WranglerException {
        return this.counters.change(this.name, -1L);
    }

    @Override public long add(long delta) throws WranglerException {
        return this.counters.change(this.name, delta);
    }

    @Override public long subtract(long delta) throws WranglerException {
        // Subtraction is sent as a change by the negated delta.
        return this.counters.change(this.name, -delta);
    }

    @Override public void delete() throws WranglerException {
        this.counters.delete(this.name);
    }

}
