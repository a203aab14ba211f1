/*
 * Interns decorations so that equal values share one stored instance and one compact int key. Each
 * decoration type has its own segment, which holds a list from index to decoration and a hash map
 * from decoration to index. A key packs the type ordinal into the high bits and the list index
 * into the low bits, and getDecoration decodes a key back through the matching segment. writeTo
 * and readFrom stream every segment in type order, and a read rebuilds both the list and the map,
 * so keys stay valid across a round trip. Stored decorations serve as hash-map keys, so they must
 * not change after being added.
 */
package com.ibm.neo.dataimport.cdf.decoration;

import com.ibm.neo.io.VarIntCoder;
import com.ibm.neo.util.BitMask;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class DecorationPool
{
    /**
     * makeKey never yields this for a real decoration: -1 would decode to type 15, beyond the nine
     * types.
     */
    public static final int NULL_KEY = -1;

    private static final EDecorationType[] ALL_TYPES = EDecorationType.values();
    /**
     * With nine types, log2(9) is about 3.17, which rounds up to 4 type bits.
     */
    private static final int NUM_TYPE_BITS = (int) Math.ceil( Math.log( ALL_TYPES.length ) / Math.log( 2 ) );
    /**
     * Leaves 28 index bits, and makeKey masks each index to that width.
     */
    private static final int NUM_INDEX_BITS = 32 - NUM_TYPE_BITS;
    private static final int TYPE_MASK = BitMask.fillLow32( NUM_TYPE_BITS );
    private static final int INDEX_MASK = BitMask.fillLow32( NUM_INDEX_BITS );

    private final TypeSegment[] mSegments;

    public DecorationPool()
    {
        mSegments = new TypeSegment[ ALL_TYPES.length ];
        for ( int i = 0; i < ALL_TYPES.length; ++i )
        {
            mSegments[ i ] = new TypeSegment( ALL_TYPES[ i ] );
        }
    }

    /**
     * Returns decoration associated with key {@code key}.
     * <p>
     * The returned object is the instance stored in this pool.
     *
     * @param key Key to lookup.
     * @return Return the decoration associated with {@code key}, or {@code null} for {@link #NULL_KEY}.
     */
    public Decoration getDecoration( final int key )
    {
        if ( NULL_KEY == key )
        {
            return null;
        }

        final int type = getTypeFromKey( key );
        final int index = getIndexFromKey( key );
        // An index the segment does not hold fails with an IndexOutOfBoundsException from the
        // list.
        return mSegments[ type ].getDecoration( index );
    }

    public int keyOf( final Decoration decoration )
    {
        final int type = decoration.getDecorationType().ordinal();
        final TypeSegment seg = mSegments[ type ];
        // Lookup only: unlike keyOfOrInsert, an unknown decoration leaves the pool unchanged.
        final int index = seg.indexOf( decoration );
        if ( -1 == index )
        {
            return NULL_KEY;
        }
        return makeKey( type, index );
    }

    public int keyOfOrInsert( final Decoration decoration )
    {
        final int type = decoration.getDecorationType().ordinal();
        final TypeSegment seg = mSegments[ type ];
        // Returns the existing index for an equal decoration, or else appends the decoration and
        // uses its new position.
        final int index = seg.indexOfOrInsert( decoration );
        return makeKey( type, index );
    }

    /**
     * Returns the pooled instance equal to the argument, storing the argument itself if none
     * exists, so callers can swap their copy for the shared one.
     */
    public Decoration internalize( final Decoration decoration )
    {
        final int type = decoration.getDecorationType().ordinal();
        return mSegments[ type ].internalize( decoration );
    }

    public void clear()
    {
        for ( int i = 0; i < ALL_TYPES.length; ++i )
        {
            mSegments[ i ].clear();
        }
    }

    public void writeTo( final File file ) throws IOException
    {
        final FileOutputStream out = new FileOutputStream( file );
        try
        {
            writeTo( out );
        }
        finally
        {
            out.close();
        }
    }

    public void writeTo( final OutputStream out ) throws IOException
    {
        // Layout is a varint type count, then for each type one byte holding its ordinal, followed
        // by that segment's entries.
        VarIntCoder.writeUnsignedVarInt( ALL_TYPES.length, out );
        for ( int i = 0; i < ALL_TYPES.length; ++i )
        {
            // The ordinal fits in one byte because there are nine types.
            out.write( 0xFF & i );
            mSegments[ i ].writeTo( out );
        }
    }

    public void readFrom( final File file ) throws IOException
    {
        final FileInputStream in = new FileInputStream( file );
        try
        {
            readFrom( in );
        }
        finally
        {
            in.close();
        }
    }

    public void readFrom( final InputStream in ) throws IOException
    {
        // Clearing first means a stream that omits a type leaves that segment empty instead of
        // keeping old entries.
        clear();
        final int size = VarIntCoder.readUnsignedVarInt( in );
        for ( int i = 0; i < size; ++i )
        {
            // read returns -1 only at end of stream. The type byte must name a known ordinal, or
            // reading stops with an IOException.
            final int type = in.read();
            if ( type == -1 )
            {
                throw new EOFException( "Unexpected end-of-stream" );
            }
            if ( type >= ALL_TYPES.length )
            {
                throw new IOException( "Unsupported decoration type: " + type );
            }

            final TypeSegment seg = mSegments[ type ];
            seg.readFrom( in );
        }
    }

    private static int makeKey( final int type, final int index )
    {
        // For example, type FILL (ordinal 4) with index 5 gives (4 << 28) | 5 = 0x40000005.
        return ( ( type & TYPE_MASK ) << NUM_INDEX_BITS ) | ( index & INDEX_MASK );
    }

    private static int getTypeFromKey( final int key )
    {
        // Masking after the arithmetic shift strips the sign bits. A type-8 key has its top bit
        // set and is negative, yet it still decodes to 8.
        return ( key >> NUM_INDEX_BITS ) & TYPE_MASK;
    }

    private static int getIndexFromKey( final int key )
    {
        return ( key ) & INDEX_MASK;
    }

    private static final class TypeSegment
    {
        private final EDecorationType mDecorationType;
        /**
         * The list and map stay in step: each decoration's position in the list equals the value
         * the map stores for it.
         */
        private final ArrayList<Decoration> mDecorations = new ArrayList<>();
        private final HashMap<Decoration,Integer> mDecoration2Index = new HashMap<>();

        public TypeSegment( final EDecorationType decorationType )
        {
            mDecorationType = decorationType;
        }

        public Decoration getDecoration( final int index )
        {
            return mDecorations.get( index );
        }

        public int indexOf( final Decoration decoration )
        {
            final Integer index = mDecoration2Index.get( decoration );
            if ( null != index )
            {
                return index;
            }
            return -1;
        }

        public int indexOfOrInsert( final Decoration decoration )
        {
            Integer index = mDecoration2Index.get( decoration );
            if ( null != index )
            {
                return index;
            }
            // The map size equals the list size, so the new decoration gets the next free
            // position.
            index = mDecoration2Index.size();
            mDecoration2Index.put( decoration, index );
            mDecorations.add( decoration );
            return index;
        }

        public Decoration internalize( final Decoration decoration )
        {
            final Integer existingId = mDecoration2Index.get( decoration );
            if ( null != existingId )
            {
                return mDecorations.get( existingId );
            }

            final Integer newId = mDecorations.size();
            mDecoration2Index.put( decoration, newId );
            mDecorations.add( decoration );
            return decoration;
        }

        public void clear()
        {
            mDecorations.clear();
            mDecoration2Index.clear();
        }

        public void writeTo( final OutputStream out ) throws IOException
        {
            VarIntCoder.writeUnsignedVarInt( mDecorations.size(), out );
            for ( final Decoration d: mDecorations )
            {
                d.writeTo( out );
            }
        }

        public void readFrom( final InputStream in ) throws IOException
        {
            clear();
            final int size = VarIntCoder.readUnsignedVarInt( in );
            for ( int i = 0; i < size; ++i )
            {
                final Decoration decoration = Decoration.create( mDecorationType );
                decoration.readFrom( in );
                // The stream position becomes the index, which reproduces the indices, and hence
                // the keys, from when the pool was written.
                mDecoration2Index.put( decoration, i );
                mDecorations.add( decoration );
            }
        }
    }
}
