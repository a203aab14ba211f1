/*
 * Holds at most one decoration per decoration type in an array indexed by the type's ordinal, so
 * lookups, inserts and removals are direct slot accesses. Empty slots are null. Size, emptiness,
 * iteration, equality, hashing and the text form all walk the slots in enum declaration order.
 * Inserting a decoration replaces any earlier one of the same type, and the iterator's remove
 * clears the slot of the element last returned.
 */
package com.ibm.neo.dataimport.cdf.decoration;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.apache.commons.lang.ArrayUtils;

public class DecorationMap implements Iterable<Decoration>
{
    private static final EDecorationType[] KEYS = EDecorationType.values();
    /**
     * One slot per type, and a null slot means no decoration of that type is present.
     */
    private final Decoration[] mDecorations = new Decoration[KEYS.length];

    public DecorationMap()
    {
    }

    public DecorationMap( final Collection<Decoration> decorations )
    {
        for ( final Decoration d : decorations )
        {
            insert( d );
        }
    }

    public DecorationMap( final Decoration ... decorations )
    {
        for ( final Decoration d : decorations )
        {
            insert( d );
        }
    }

    /**
     * A null key fails with a NullPointerException from the ordinal call, here and in get and
     * remove.
     */
    public boolean containsKey( final EDecorationType key )
    {
        return null != mDecorations[ key.ordinal() ];
    }

    public boolean containsValue( final Decoration value )
    {
        return ArrayUtils.contains( mDecorations, value );
    }

    /**
     * Counts the non-null slots on each call, so the cost grows with the number of types, not with
     * the number of entries.
     */
    public int size()
    {
        int size = 0;
        for ( final Decoration d : mDecorations )
        {
            if ( null != d )
            {
                ++size;
            }
        }
        return size;
    }

    public boolean isEmpty()
    {
        for ( final Decoration d : mDecorations )
        {
            if ( null != d )
            {
                return false;
            }
        }
        return true;
    }

    public Decoration get( final EDecorationType key )
    {
        return mDecorations[ key.ordinal() ];
    }

    public void remove( final EDecorationType key )
    {
        mDecorations[ key.ordinal() ] = null;
    }

    /**
     * The slot comes from the decoration's own type, so a second fill decoration overwrites the
     * first one. A null decoration fails on the type lookup.
     */
    public void insert( final Decoration decoration )
    {
        mDecorations[ decoration.getDecorationType().ordinal() ] = decoration;
    }

    @Override
    public boolean equals( final Object o )
    {
        if ( this == o )
            return true;
        if ( !( o instanceof DecorationMap ) )
            return false;

        final DecorationMap other = (DecorationMap) o;
        // Compares slot by slot with element equals, so two maps are equal exactly when they hold
        // equal decorations for the same types.
        return Arrays.equals( mDecorations, other.mDecorations );
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode( mDecorations );
    }

    @Override
    public String toString()
    {
        // A map holding a fill and a font decoration prints as "[fill,font]", using each
        // decoration's own text, with fill first because of enum order. An empty map yields "[]".
        final StringBuilder builder = new StringBuilder();
        boolean first = true;
        builder.append( '[' );
        for ( final Decoration d : this )
        {
            if ( first )
            {
                first = false;
            }
            else
            {
                builder.append( ',' );
            }
            builder.append( d.toString() );
        }
        builder.append( ']' );
        return builder.toString();
    }

    @Override
    public Iterator<Decoration> iterator()
    {
        return new Iter();
    }

    private final class Iter implements Iterator<Decoration>
    {
        /**
         * Slot of the element last returned by next, or -1 when there is none or it has already
         * been removed.
         */
        private int mCurrentIndex;
        /**
         * Slot of the next non-null entry, or KEYS.length once iteration is done.
         */
        private int mNextIndex;

        private Iter()
        {
            mCurrentIndex = -1;
            mNextIndex = -1;
            // Positions the iterator on the first occupied slot, so hasNext can answer without
            // scanning.
            findNext();
        }

        private void findNext()
        {
            // Starts one past the previous position, then skips empty slots.
            ++mNextIndex;
            while ( mNextIndex < KEYS.length && null == mDecorations[ mNextIndex ] )
            {
                ++mNextIndex;
            }
        }

        @Override
        public boolean hasNext()
        {
            return mNextIndex < KEYS.length;
        }

        @Override
        public Decoration next()
        {
            if ( mNextIndex >= KEYS.length )
            {
                throw new NoSuchElementException();
            }

            mCurrentIndex = mNextIndex;
            final Decoration d = mDecorations[ mCurrentIndex ];
            // Looks ahead before returning, so a later remove of the current slot does not disturb
            // the next position.
            findNext();
            return d;
        }

        @Override
        public void remove()
        {
            // Rejects remove before any next, or a second remove after the same next.
            if ( -1 == mCurrentIndex )
            {
                throw new IllegalStateException();
            }
            mDecorations[ mCurrentIndex ] = null;
            mCurrentIndex = -1;
        }
    }
}
