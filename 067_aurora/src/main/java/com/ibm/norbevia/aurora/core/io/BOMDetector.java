package com.ibm.norbevia.aurora.core.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Detects Byte-Order Marks, or BOMs for short.
 */
public final class BOMDetector
{
	/**
	 * Instances of this class represent a unique byte-order mark signature
	 * that is used to identify a specific encoding's byte order. 
	 * 
	 */
	public static final class BOM
	{
		private final String mCharsetName;
		/**
		 * Held without copying. Each array is created inline in the constants below, and nothing
		 * else refers to it.
		 */
		private final byte[] mSignature;
		
		private BOM( String charsetName, byte[] signature )
		{
			mCharsetName = charsetName;
			mSignature = signature;
		}
		
		/**
		 * Returns the charset name used to encode the bytes that
		 * matched this BOM.
		 * <p>
		 * Possble values for this field:
		 * <ul>
		 * <li>UTF-8</li>
		 * <li>UTF-16BE</li>
		 * <li>UTF-16LE</li>
		 * <li>UTF-32BE</li>
		 * <li>UTF-32LE</li>
		 * <li>GB18030</li>
		 * </ul>
		 */
        public String getCharsetName()
        {
            return mCharsetName;
        }
		
		/**
		 * The size of this BOM in bytes.
		 */
		public int getByteLength()
		{
		    return mSignature.length;
		}
		
		/**
		 * Returns true if the bytes at the beginning of the supplied array
		 * match the signature for this BOM.
		 * 
		 * @param data
		 *        The bytes to test, must not be null.
		 *        
		 * @return True if this is matches, false otherwise.
		 */
		public boolean matches( byte[] data )
		{
		    // Data shorter than the signature cannot match, and this check also keeps the loop in
		    // bounds. Null data throws NullPointerException.
		    if ( mSignature.length > data.length )
		        return false;
		    
		    // all the bytes need to match the BOM signature prefix
		    for ( int i = 0; i < mSignature.length; i++ )
		    {
		        // Java bytes are signed, which is why the constants cast each value to byte: it
		        // makes this comparison exact.
		        if ( mSignature[i] != data[i] ) 
		            return false;
		    }
		    
		    return true;
		}
	}
	
	public static final BOM BOM_UTF_8 = 
	    new BOM( "UTF-8", new byte[] { (byte) 0xef, (byte)0xbb, (byte)0xbf } );
	    
	
	public static final BOM BOM_UTF_16_LE = 
	    new BOM( "UTF-16LE", new byte[] { (byte) 0xff, (byte)0xfe } );
	    
    public static final BOM BOM_UTF_16_BE = 
        new BOM( "UTF-16BE", new byte[] { (byte) 0xfe, (byte)0xff } );
	  

    public static final BOM BOM_UTF_32_LE = 
        new BOM( "UTF-32LE", new byte[] { (byte) 0xff, (byte)0xfe, (byte)0x00, (byte)0x00 } );
    
    public static final BOM BOM_UTF_32_BE = 
        new BOM( "UTF-32BE", new byte[] { (byte) 0x00, (byte)0x00, (byte)0xfe, (byte)0xff } );
    
    public static final BOM BOM_GB18030 = 
        new BOM( "GB18030", new byte[] { (byte) 0x84, (byte)0x31, (byte)0x95, (byte)0x33 } );
    
    /**
     * The other signatures share no leading bytes with each other, so only the UTF-32 before
     * UTF-16 order matters. As a result, UTF-16LE text whose first character is U+0000 also starts
     * ff fe 00 00 and is reported as UTF-32LE.
     */
    private static final BOM[] ALL_BOMS = new BOM[] 
    {
            // Note: UTF-32 must be checked before UTF-16 because UTF-32-LE is ff fe 00 00.
            BOM_UTF_32_LE, BOM_UTF_32_BE, // UTF-32 must be checked before UTF-16.
            BOM_GB18030, BOM_UTF_8, 
            BOM_UTF_16_LE, BOM_UTF_16_BE // UTF-16 must be checked after UTF-32
    };
    
    
	private BOMDetector()
	{	   
	}
	
	/**
	 * Attempts to detect a BOM from the start of the supplied byte array.
	 * <p>
	 * If no BOM is found then null is returned.
	 *    
	 * @param data
	 *        The byte array to look for the BOM in.
	 * @return
	 *         The BOM detected or null if no BOM could be detected.
	 */
	public static BOM detect( byte[] data )
	{
	    for ( BOM b : ALL_BOMS )
	        if ( b.matches( data ) )
	            return b;
	    
	    return null;
	}
	
	/**
	 * Attempts to a BOM from the current position in the input stream.
	 * To check for the presence of one there must be at least four
	 * bytes remaining in the input stream. The current position will
	 * be reset before the call returns.
	 * 
	 * @param stream
	 *        The stream to detect a BOM at the current position in the stream.
	 *        
	 * @return
     *         The BOM detected or null if no BOM could be detected.
	 *        
	 * @throws IOException
	 *         If there are any unexpected IO Errors.
	 */
	public static BOM detect( InputStream stream ) throws IOException
	{
        // mark/reset is needed to give the sampled bytes back. A BufferedInputStream around a
        // plain stream provides it.
        if ( !stream.markSupported() )
            throw new RuntimeException( "Mark is not supported by InputStream." );
	    
	    byte[] sample = new byte[ 4 ];
	    
	    // A read limit of 4 covers exactly the bytes sampled below, so the reset stays valid.
	    stream.mark( 4 );
	    
	    // read the bytes that represent a potential BOM in the stream
	    if (!readAll( stream, sample, 4 ))
	    {
	        // With fewer than four bytes left the result is null even if a shorter BOM is present,
	        // for example a 3-byte stream holding only the UTF-8 BOM.
	        stream.reset();
	        return null;
	    }
	    
	    // The stream always ends where it started, so a caller that wants to skip the BOM must
	    // skip getByteLength() bytes itself.
	    stream.reset();
        
        return detect( sample );
	}
	
	/**
     * Read all bytes requested from the specified stream. Or returns false if not.
     * 
     * The returned boolean indicates whether the requested number of bytes could be read or not. If this returns true
     * then all of the requested bytes were read.
     * 
     * @param stream
     * @param buffer
     * @param length
     * @return
     */
    private static boolean readAll( InputStream stream, byte[] buffer, int length ) throws IOException
    {
        int offset = 0;
        int len;
        int bytesToRead = length;
        
        while ( bytesToRead > 0 ) 
        {
            // read may return fewer bytes than asked for, hence the loop. -1 means the stream
            // ended before length bytes arrived.
            len = stream.read( buffer, offset, bytesToRead );
            if ( len < 0 )
                return false;
            
            offset += len;
            bytesToRead -= len;
        }
        
        return true;
    }
}
