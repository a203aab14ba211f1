package com.ibm.bi.platform.moser.core.utils;

/**
 * Pair compose of two objects. Typically used as  complex return code
 * 
 *
 * @param <F>
 * @param <S>
 */
public class Pair<F,S>
{
    /**
     * First element
     */
    private F first;
    /**
     * second element
     */
    private S second;
    
    /**
     * Default constructor
     */
    public Pair() {}
    
    /**
     * Initialize the pair
     * @param f first element
     * @param s second element
     */
    public Pair(final F f, final S s)
    {
        this.first = f;
        this.second = s;
    }
    
    /**
     * Set the first element
     * @param f element value
     */
    public void setFirst(final F f)
    {
        this.first = f;
    }
    
    /**
     * Get the first element
     * @return element
     */
    public F getFirst()
    {
        return this.first;
    }
    
    /**
     * Set the second element
     * @param s element value
     */
    public void setSecond(final S s)
    {
        this.second = s;
    }
    
    /**
     * Get the second element
     * @return element
     */
    public S getSecond()
    {
        return this.second;
    }

    @Override
    public int hashCode()
    {
        // if both members are null, defer to superclass
    	int code = 0;
        if (this.first == null && this.second == null) {
            // With both members null the identity hash is used, yet equals treats two all-null
            // pairs as equal, so such pairs land in different hash buckets.
            return super.hashCode();
        }

        if (this.first != null) {
            code = this.first.hashCode();
        }
        if (this.second != null) {
            // The sum is symmetric, so (a, b) and (b, a) share a hash code though they are not
            // equal.
            code += this.second.hashCode();
        }
        return code;
    }

    @Override
    public boolean equals(final Object obj)
    {
        // A null argument fails this check, so comparing with null gives false.
        if (! (obj instanceof Pair<?, ?>))
        {
            return false;
        }

        // Type arguments are erased, so pairs of any element types compare through equals on the
        // members.
        @SuppressWarnings("unchecked")
		final Pair<F, S> otherPair = (Pair<F, S>) obj;
        // can't use equals here due to null values
        if (this.first == null)
        {
            if (otherPair.first != null)
            {
                return false;
            }
        }
        else if (! this.first.equals(otherPair.first))
        {
            return false;
        }
        if (this.second == null)
        {
            if (otherPair.second != null)
            {
                return false;
            }
        }
        else if (! this.second.equals(otherPair.second))
        {
            return false;
        }

        return true;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append('(').append(this.first).append(", ").append(this.second).append(')');
        return sb.toString();
    }
}
