/*
 * Holds two mutable values of independent types, with equality decided by both elements, a hash
 * built from both, and a "(first, second)" text form.
 */
package com.ibm.norbevia.aurora.core.util;

/**
 * Template class for holding a pair (of two homogeneous or different elements).
 */
public class Pair<F, S>
{
    private F first;
    private S second;

    /**
     * Both elements stay null until the setters are called.
     */
    public Pair()
    {
    }

    public Pair(F firstElement, S secondElement)
    {
        first = firstElement;
        second = secondElement;
    }

    public void setFirst(F firstElement)
    {
        first = firstElement;
    }

    public F getFirst()
    {
        return first;
    }

    public void setSecond(S secondElement)
    {
        second = secondElement;
    }

    public S getSecond()
    {
        return second;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        // With both elements null, the Object identity hash is returned instead of a sum.
        if (first == null && second == null)
        {
            return super.hashCode();
        }
        // The hash is the sum of the non-null element hashes: a first hashing to 3 and a second to
        // 4 give 7, and swapped elements give the same code.
        int code = 0;
        if (first != null)
        {
            code = first.hashCode();
        }
        if (second != null)
        {
            code += second.hashCode();
        }
        return code;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        // Any Pair, including subclasses, is compared only by its two elements; the cast is
        // unchecked, so only equals is called on the elements and their types are never checked.
        if (!(obj instanceof Pair<?, ?>))
        {
            return false;
        }
        Pair<F, S> otherPair = (Pair<F, S>) obj;
        // A null element matches only a null element; otherwise the element's own equals decides.
        if (first == null)
        {
            if (otherPair.first != null)
            {
                return false;
            }
        }
        else if (!first.equals(otherPair.first))
        {
            return false;
        }
        if (second == null)
        {
            if (otherPair.second != null)
            {
                return false;
            }
        }
        else if (!second.equals(otherPair.second))
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        // Null elements print as "null", for example (a, null).
        sb.append('(').append(first).append(", ").append(second).append(')');
        return sb.toString();
    }
}
