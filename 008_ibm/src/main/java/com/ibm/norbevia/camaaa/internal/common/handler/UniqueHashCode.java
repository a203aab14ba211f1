package com.ibm.norbevia.camaaa.internal.common.handler;

/**
 * This class overrides Object.hashCode() so that every object
 * has a distinct hash code. This should help us use hashtables without
 * worrying about collisions.
 */

public abstract class UniqueHashCode
{

    private static synchronized int getHashCode()
    {
        // Synchronised so concurrent constructions never share a value; after Integer.MAX_VALUE
        // instances the counter wraps and values repeat.
        return nextHashCode++;        
    }

    private final int hashCode;
    private static int nextHashCode = 0;

    public UniqueHashCode()
    {
        super();
        hashCode = getHashCode();
    }

    public int hashCode()
    {
        return hashCode;
    }

}
