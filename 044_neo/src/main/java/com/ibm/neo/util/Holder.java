package com.ibm.neo.util;

/**
 * Utility class to hold a mutable reference.
 */
public final class Holder<T>
{
    /**
     * Factory shorthand for the constructor.
     */
    public static <T> Holder<T> of(T value) {
        return new Holder<T>(value);
    }


    private T mValue;

    /**
     * Creates a holder without an initial value.
     */
    public Holder() {}

    /**
     * Creates a holder with the specified initial value.
     *
     * @param value The value; may be <code>null</code>.
     */
    public Holder(T value) {
        this.mValue = value;
    }

    /**
     * Returns the value held by this wrapper.
     *
     * @return The value; may be <code>null</code>.
     */
    public T get() {
        return this.mValue;
    }

    /**
     * Sets the value held by this wrapper.
     *
     * @param value The new value; may be <code>null</code>.
     */
    public <U extends T> void set(U value) {
        this.mValue = value;
    }

    @Override
    public String toString() {
        return String.valueOf(this.mValue);
    }

    @Override
    public int hashCode() {
        // Hashes the same as the held value, so a Holder and its bare value land in the same
        // buckets.
        if (null == this.mValue) {
            return 0;
        }
        return this.mValue.hashCode();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Equality treats a Holder as equal to its bare value. Two holders of null are equal to
        // each other. That relation is not symmetric for other types.
        if (o instanceof Holder) {
            final Holder<T> other = (Holder<T>) o;
            if (null == this.mValue) {
                return null == other.mValue;
            }
            else {
                // The identity check first skips equals for the same reference.
                return (this.mValue == other.mValue || this.mValue.equals(other.mValue));
            }
        }
        else {
            if (null == this.mValue) {
                return (null == o);
            }
            else {
                // This compares the held value against a non-Holder object directly.
                return (this.mValue == o || this.mValue.equals(o));
            }
        }
    }
}
