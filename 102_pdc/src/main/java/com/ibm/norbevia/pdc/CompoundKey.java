/*
 * Pairs a primary and a secondary key into one map key whose equality and hash depend on both
 * parts, in order.
 */
package com.ibm.norbevia.pdc;

public class CompoundKey
{
    private final Object secondaryKey;
    private final Object primaryKey;
    public CompoundKey(Object primaryKey, Object secondaryKey)
    {
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
    }
    public Object getPrimaryKey()
    {
        return primaryKey;
    }
    public Object getSecondaryKey()
    {
        return secondaryKey;
    }
    /**
     * Both parts must be non-null or equals throws NullPointerException.
     */
    public boolean equals(Object o)
    {
        if (o instanceof CompoundKey)
        {
            CompoundKey cpk = (CompoundKey) o;
            // Order matters: a key built as (a, b) is not equal to one built as (b, a) unless a
            // equals b.
            return (primaryKey.equals(cpk.getPrimaryKey()) && secondaryKey.equals(cpk.getSecondaryKey()));
        }
        else
            return false;
    }
    public int hashCode()
    {
        // Folds the parts as 31 * primary hash + secondary hash, so Integer parts 1 and 2 give 33.
        // A null part throws NullPointerException here, as it does in equals.
        return 31 * primaryKey.hashCode() + secondaryKey.hashCode();
    }
}
