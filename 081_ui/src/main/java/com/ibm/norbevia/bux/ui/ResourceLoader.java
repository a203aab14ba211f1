package com.ibm.norbevia.bux.ui;

import com.ibm.norbevia.bux.BUXException;
import com.ibm.norbevia.bux.logging.BUXLoggerFactory;
import com.ibm.norbevia.bux.logging.BUXTraceLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.osgi.framework.Bundle;

/**
 * 
 * Implements utility method to read resources.
 * 
 * Should be used when a BUXResource is not available and the resource has to be loaded
 * directly from the bundle.
 *
 */
public class ResourceLoader 
{
	/**
	 * Shared by all static methods; every read or open failure goes through logException to this
	 * logger.
	 */
	private static BUXTraceLogger traceLogger = BUXLoggerFactory.getLogger(ResourceLoader.class.getName());
	
	/**
	 * Reads the text of a resource.
	 * 
	 * @param resourceBundle  The bundle that contains the resource.
	 * @param resourcePath    The path of the resource.
	 * @return                The text content of the resource.
	 */
	public static String getTextResource(Bundle resourceBundle, String resourcePath)
    {
       // A missing resource here yields null instead of an exception.
       return getTextResource(resourceBundle, resourcePath, false);
    }
    
	/**
	 * Reads the text of a resource.
	 * 
	 * @param resourceBundle           The bundle that contains the resource.
	 * @param resourcePath             The path of the resource.
	 * @param throwExceptionOnNotFound If set to true and the resource does not exist, an exception will be thrown.
	 * @return                         The text content of the resource, or null if it could not be read.
	 */
    public static String getTextResource(Bundle resourceBundle, String resourcePath, boolean throwExceptionOnNotFound)
    {
        // getEntry looks only inside this bundle, not its fragments or class path; a missing entry
        // gives null.
        URL resourceURL = resourceBundle.getEntry(resourcePath);

        // With the flag off, a missing resource falls through and the method returns null.
        if(resourceURL == null && throwExceptionOnNotFound == true)
        	throw new BUXException(resourcePath);
        
        // Stays null when the entry is missing, so the caller cannot tell a missing resource from
        // a failed read.
        StringBuilder buffer = null;
        
        if(resourceURL != null)
        {
        	buffer = new StringBuilder();

	        BufferedReader reader = null;
	        try 
	        {
	            final InputStream in = resourceURL.openStream();
	            // Decoded as UTF-8 whatever the platform default charset is.
	            reader = new BufferedReader(new InputStreamReader(in, "UTF8"));
	
	            String line = reader.readLine();
	            while(line != null) 
	            {
	            	// Every line, the last included, ends with "\n", so "a\r\nb" comes back as
	            	// "a\nb\n" and an empty file gives "".
	            	buffer.append(line).append("\n");
	                line = reader.readLine();
	            }
	        }
	        catch(Exception e) 
	        {
	            logException(resourceBundle, resourcePath, e);
	            // A partly read resource is dropped: any read failure returns null, never a
	            // truncated text.
	            buffer = null;
	        }
	        finally
	        {
	        	// Null when openStream threw before the reader was built; the raw stream is then
	        	// never closed.
	        	if(reader != null)
	        	{
	        		try 
	        		{
						reader.close();
					} 
	        		catch (IOException e) 
					{
						// A close failure is only printed, not logged, and does not change the
						// returned text.
						e.printStackTrace();
					}
	        	}
	        }
        }
       
        return buffer == null ? null : buffer.toString();
    }
    
    /**
     * Opens the resource and returns an InputStream to access it.
     * 
     * @param resourceBundle  The bundle that contains the resource.
	 * @param resourcePath    The path of the resource.
     * @return                The InputStream.
     */
    public static InputStream getTextResourceAsInputStream(Bundle resourceBundle, String resourcePath)
    {
    	// A missing resource here yields null instead of an exception.
    	return getTextResourceAsInputStream(resourceBundle, resourcePath, false);
    }
    
    /**
     * Opens the resource and returns an InputStream to access it.
     * 
     * @param resourceBundle           The bundle that contains the resource.
	 * @param resourcePath             The path of the resource.
     * @param throwExceptionOnNotFound If set to true and the resource does not exist, an exception will be thrown.
     * @return                         The InputStream.
     */
    public static InputStream getTextResourceAsInputStream(Bundle resourceBundle, String resourcePath, boolean throwExceptionOnNotFound)
    {
        // Same lookup as getTextResource, bundle entries only.
        URL resourceURL = resourceBundle.getEntry(resourcePath);

        if(resourceURL == null && throwExceptionOnNotFound == true)
        	throw new BUXException(resourcePath);
       
        InputStream result = null;
        if(resourceURL != null)
        {
	        try 
	        {
	            // The caller owns the returned stream and must close it; this method never does.
	            result = resourceURL.openStream();
	        }
	        catch(Exception e) 
	        {
	            // Open failures are logged and swallowed, so null means either missing or
	            // unreadable.
	            logException(resourceBundle, resourcePath, e);
	        }
        }
        
        return result;
    }
    
    /**
     * Creates a detailed log message from an exception.
     * @param resourceBundle The bundle that contains the resource.
	 * @param resourcePath   The path of the resource.
     * @param ex             The exception.
     */
    private static void logException(Bundle resourceBundle, String resourcePath, Exception ex)
    {
    	// Message is the exception text, a newline, "....", then "symbolicName:path", e.g.
    	// "java.io.IOException\n....my.bundle:/t/main.html".
    	StringBuilder msg = new StringBuilder(String.valueOf(ex.toString())).append("\n....");
    	msg.append(resourceBundle.getSymbolicName()).append(":").append(resourcePath);
        traceLogger.error(ResourceLoader.class.getName(), msg.toString(), null);
    }
}
