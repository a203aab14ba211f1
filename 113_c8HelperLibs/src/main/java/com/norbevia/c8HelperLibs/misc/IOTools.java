package com.norbevia.c8HelperLibs.misc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class provides methods that are useful for reading files
 */
public class IOTools {

	
	private static final Log _logger = LogFactory.getLog(IOTools.class);
	
	/**
	 * Converts a java.io.File object to a Java Byte array 
	 * @param file The file to read
	 * @return A Byte array containing the contents of the file, or null if the file is null, missing or unreadable
	 * @throws IOException if file is too big or could not be read for some reason  
	 */
	public static byte[] getBytesFromFile(File file) throws IOException {
		
		if (file == null){
			_logger.debug("Method getBytesFromFile() passed null file!");
			return null;
		}
		if (!file.exists()){
			_logger.warn("Method getBytesFromFile() passed file that does not exist!");
			return null;
		}
		if (!file.canRead()){
			_logger.warn("Method getBytesFromFile() passed unreadable file!");
			return null;
		}
		
        try{

        	InputStream is  = new FileInputStream(file);
        	
        	// Get the size of the file
        	long length = file.length();
        	// An int-indexed byte array cannot hold more than Integer.MAX_VALUE bytes.
        	if (length > Integer.MAX_VALUE) {
                // File is too large
        		String exMsg = "Unable to read file - file too large: " + file.getPath();
        		_logger.error(exMsg);
        		is.close();
        		throw new IOException(exMsg);
        	}
        	// Create the byte array to hold the data
        	byte[] bytes = new byte[(int)length];

        	// Read in the bytes
        	int offset = 0;
        	int numRead = 0;
        	// read() may return fewer bytes than asked, so the loop runs until the buffer is full
        	// or end of stream (-1).
        	while (offset < bytes.length
        			&& (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
        		offset += numRead;
        	}

        	// Ensure all the bytes have been read in
        	if (offset < bytes.length) {
        		String exMsg = "Unable to completely read file: " + file.getPath();
        		_logger.error(exMsg);
        		is.close();
        		throw new IOException(exMsg);
        	}   

        	// Close the input stream and return bytes
        	is.close();
        	return bytes;
        	
        }catch(IOException e){
        	_logger.error("IOException in getBytesFromFile() for file: " + file.getPath(), e);
        	throw e;
        }
    }
	  
	  /**
	   * Decodes the file as UTF-8 whatever the platform default; returns null for a null, missing
	   * or unreadable file.
	   */
	  public static String getStringFromFile(File file) throws IOException {
		
		  final int bufSize = 1024;
		  
		  if (file == null){
			  _logger.debug("Method getStringFromFile() passed null file!");
			  return null;
		  }
		  if (!file.exists()){
			  _logger.warn("Method getStringFromFile() passed file that does not exist!");
			  return null;
		  }
		  if (!file.canRead()){
			  _logger.warn("Method getStringFromFile() passed unreadable file!");
			  return null;
		  }
		  
		  try{
	  
			  StringBuffer sb = new StringBuffer(bufSize);
			  BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			
			  char[] chars = new char[bufSize];
			  boolean isDone = false;
			  while(!isDone){
				  int numRead = reader.read(chars);
				  if (numRead > -1){
					  // A short read fills only part of the buffer, so only the first numRead
					  // chars are appended to avoid stale data.
					  if (numRead<bufSize){
						  char[] finalChars = new char[numRead];
						  System.arraycopy(chars, 0, finalChars, 0, numRead);
						  sb.append(String.valueOf(finalChars));
					  }else{
						  sb.append(String.valueOf(chars));
					  }
			  	  }else{
			  		  isDone = true;
			  	  }
			
			  }
			  reader.close();
			
			  return sb.toString();
		  }catch(IOException e){
			  _logger.error("IOException in getStringFromFile() for file: " + file.getPath(), e);
			  throw e;
		  }
		  
	  }
	
}
