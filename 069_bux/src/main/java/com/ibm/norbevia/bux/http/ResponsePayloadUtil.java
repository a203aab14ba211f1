/*
 * Reads a response payload's bytes as UTF-8 text and returns them as a Java string. outputAsString
 * takes the stream from the payload and hands it to convertUTF8StreamAsString, which reads it to
 * the end, closes it and logs any failure instead of throwing it. The result is null when the
 * payload is null or a read fails.
 */
package com.ibm.norbevia.bux.http;

import com.ibm.norbevia.bux.logging.BUXLoggerFactory;
import com.ibm.norbevia.bux.logging.BUXTraceLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class ResponsePayloadUtil {
	
	private static BUXTraceLogger logger = BUXLoggerFactory.getLogger(RequestInformation.class.getName());    
	
    /**
     * Copies the content of the response from the payload returned from <code>executeRequest_noCopy</code> into
     * a string and returns it.
     * @param output Content to be returned as a string
     * @return The content of the Response as a String
     */
    public static String outputAsString(ResponsePayload output) {
        String result = null;
        
        if (output != null) {            
            result = convertUTF8StreamAsString(output.getInputStream());
        }

        return result;
    }
    
    public static String convertUTF8StreamAsString(InputStream in) {

        String result = null;
        BufferedReader reader = null;
        Throwable errorCaught = null;
        
        try {
			reader = new BufferedReader(new InputStreamReader(in, "UTF8"));
            StringBuilder sb = new StringBuilder();
            
			final int bufsize = 1024;
            char[] buf = new char[bufsize];
            int i = 0;

            // read returns -1 at end of stream, which ends the loop. Only the i chars actually
            // read are appended, so a 2500-char body is read as 1024, 1024 and 452.
            for( i = reader.read(buf, 0, bufsize); i >= 0; i = reader.read(buf, 0, bufsize) ) {
                sb.append(buf, 0, i);
            }
                        
            result = sb.toString();
            
		} catch (UnsupportedEncodingException e) {
			errorCaught = e;
		} catch (IOException e) {
			errorCaught = e;
		}finally{
			// Closing the reader also closes the payload's stream, and this runs on the error path
			// too.
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				errorCaught = e;
			}			
		}
		
		// A failure on close is logged, but a string already built is still returned.
		if (errorCaught != null) {
			logger.fatal(ResponsePayloadUtil.class.getName(), "Error occurs when coverting UTF8 inputstream into JAVA String", errorCaught, null);
		}
		
		return result;
    }
        
}
