package com.ibm.norbevia.aurora.core.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * This class provides a set of method for reading and writing different types of data to allow us to make assumptions about how the data is represented
 * in streams.
 * 
 * *** In the methods that have a parameter dataOutput and don't return anything, the DataOutput itself is modified. ***
 * It is updated so that after a call to write the dataOutput object represents that same object
 * as before, but with the extra output written to it. This means that multiple outputs can be written to one blob without the writer needing to be aware
 * of the written data.
 *
 * *** In the methods that have a parameter dataInput, the DataInput is updated. ***
 * i.e - After dataInput is read the next read on the same DataInput will read the subsequent data.
 * 
 */

public final class EncodeUtil
{
	private static final String EMPTY_STRING = "";
	
	/**
	 * The charset used to encode strings to byte arrays.
	 */
	private static final Charset UTF_8_CHARSET = Charset.forName( "UTF-8" );
    
    private static final long LONG_LOW_HALF_MASK =  0xFFFFFFFFl;
    private static final int INT_LOW_HALF_MASK =    0x0000FFFF;
    
    // the upper 33 bits of a long / upper 17 bits of an int
    private static final long LONG_HIGH_33_MASK =   0xFFFFFFFF80000000l;
    private static final int INT_HIGH_17_MASK =     0xFFFF8000;
    
    private static final long LONG_MSB_MASK = 0x8000000000000000l;
    private static final int INT_MSB_MASK = 0x80000000;
    private static final short SHORT_MSB_MASK = (short) 0x8000;
		    
	/**
	 * Writes a string to the output using the modified UTF-8 encoding of DataOutput.writeUTF.
	 * It can be read back with readString.
	 *
	 * @param out
	 * @param value
	 *        This is the string that will be written, it cannot be null
	 */
	public static void writeString( DataOutput out, String value )
		throws IOException
	{
		// writeUTF throws UTFDataFormatException when the encoded form exceeds 65535 bytes. Its
		// two-byte length prefix means only readUTF can read it back.
		out.writeUTF( value );
	}

	public static String readString( DataInput in )
		throws IOException
	{
		return in.readUTF();
	}

	/**
	 * Write a long value using compression
	 * 
	 * @param output
	 *        The output to write the data to, cannot be null.
	 * @param value
	 *        The value to write, must be non-negative.
	 */
	public static void writeCompressedLong( DataOutput output, long value )
		throws IOException
	{
	    // Bit 63 of the written long marks the 8-byte form, so negative values are rejected.
	    if ( (value & LONG_MSB_MASK) == LONG_MSB_MASK )
	        throw new IllegalArgumentException( "Negtive values cannot be compressed - most significant bit is reserved." );
	    
	    // Values up to 0x7FFFFFFF take 4 bytes with the top bit clear. Bit 31 is in the mask
	    // because the reader treats a set top bit as the 8-byte flag. For example, 5 is 00 00 00
	    // 05, and 2^31 is written as 80 00 00 00 80 00 00 00.
	    if ( (value & LONG_HIGH_33_MASK) == 0 )
	    {
	        output.writeInt( (int)(value & LONG_LOW_HALF_MASK) );
	    }
	    else
	    {
	        output.writeLong( value | LONG_MSB_MASK );
	    }
	}
	
    /**
     * Only reads data written by writeCompressedLong. The int and long forms differ in width and
     * are not interchangeable.
     */
    public static long readCompressedLong( DataInput input )
        throws IOException
    {
        // peek at the first integer
        int high = input.readInt();
        
        // check if the most significant bit is set - long
        if ( (high & INT_MSB_MASK) == INT_MSB_MASK )
        {
            int low = input.readInt();
            // Clears the flag from the high half and masks the low half against sign extension.
            // High 0x80000000 and low 0x80000000 give 2147483648.
            return (((long) high & 0x7fffffffL) << 32) | ((long)low & LONG_LOW_HALF_MASK);
        }
        
        // we can return the high half as it will be all zeros
        return high;
    }
	
    public static void writeCompressedInt( DataOutput output, int value )
        throws IOException
    {
        if ( (value & INT_MSB_MASK) == INT_MSB_MASK )
            throw new IllegalArgumentException( "Negtive values cannot be compressed - most significant bit is reserved." );
        
        // Values 0 to 32767 take 2 bytes with bit 15 clear. Larger values take 4 bytes with bit 31
        // set. For example, 100 is 00 64, and 40000 is 80 00 9C 40.
        if ( (value & INT_HIGH_17_MASK) == 0 )
        {
            output.writeShort( value & INT_LOW_HALF_MASK );
        }
        else
        {
            output.writeInt( value | INT_MSB_MASK );
        }
    }
    
    public static int readCompressedInt( DataInput input )
        throws IOException
    {
        // peek at the first short
        short high = input.readShort();
        
        // check if the most significant bit is set - int
        if ( (high & INT_HIGH_17_MASK) == SHORT_MSB_MASK )
        {
            // The test above holds for every short with bit 15 set: sign extension fills bits 16
            // to 31, and SHORT_MSB_MASK widens to the same 0xFFFF8000.
            short low = input.readShort();
            // Masking low drops its sign extension. 80 00 9C 40 gives (0 << 16) | 0x9C40 = 40000.
            return ((high & 0x7fff) << 16) | (((int)low) & INT_LOW_HALF_MASK);
        }
        
        // we can return the high half as it will be all zeros
        return high;
    }
    
	/**
	 * Static class - not meant to be instantiated
	 */
	private EncodeUtil()
	{
	}
}
