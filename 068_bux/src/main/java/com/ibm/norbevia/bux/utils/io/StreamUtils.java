/*
 * Reads a byte array stream fully into a new array, or copies any input stream to an output stream
 * in 32 KB chunks and returns the number of bytes copied.
 */
package com.ibm.norbevia.bux.utils.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

	private static final int BUFFER_SIZE = 32 * 1024;

	private StreamUtils() {

	}

	public static byte[] toByteArray(ByteArrayInputStream is) {
		// For a ByteArrayInputStream, available() is the number of unread bytes, so a single read
		// fills the array.
		int total = is.available();
		byte[] bytes = new byte[total];
		try {
			is.read(bytes);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes;
	}
	
    public static int writeTo(final InputStream in, OutputStream out) throws IOException {
        
        int totalCount = 0;
        // A null input copies nothing and returns 0.
        if (in != null) {
            
            byte[] buffer = new byte[32*1024];
            int count =  in.read(buffer, 0, buffer.length);
            
            while (count != -1) {
                
                out.write(buffer, 0, count);
                totalCount = totalCount + count;
                count =  in.read(buffer, 0, buffer.length);
                
            }
            
            out.flush();
            return totalCount;
            
        }
        
        return totalCount;
        
    }

}
