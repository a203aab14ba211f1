/*
 * Static conversions between byte arrays, strings, hex text and numeric arrays, all logging
 * through one shared commons-logging logger. The byte/string pair maps one byte to one char with
 * no charset, so only chars up to 0xFF survive a round trip. The two array parsers treat null
 * elements as zero, and return null instead of a partial array when any element fails to parse.
 */
package com.norbevia.c8HelperLibs.misc;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConversionTools {

	private static final Log _logger = LogFactory.getLog(ConversionTools.class);
	
	
	/**
	 * Each byte is cast straight to a char, giving one char per byte; a null array gives an empty
	 * string.
	 */
	public static String byteArrayToString(byte[] bytes) throws Exception {
		
		if (bytes == null){
			if (_logger.isDebugEnabled()){
				_logger.debug("Method byteArrayToString() called with NULL array");
			}
			return "";
		}else{
			if (_logger.isDebugEnabled()){
				_logger.debug("Method byteArrayToString() called with array of length: " + bytes.length);
			}
		}
		
		StringBuffer stringBuffer = new StringBuffer();
		
		for (int i=0; i<bytes.length; i++){
			stringBuffer.append((char) bytes[i]);
		}
		
		if (_logger.isDebugEnabled()){
			_logger.debug("Returning: " + stringBuffer.toString());
		}
		return stringBuffer.toString();
	}
	
	/**
	 * Keeps only the low 8 bits of each char, so 'A' (65) stays 65 while a char of 0x141 becomes
	 * 0x41; null gives an empty array.
	 */
	public static byte[] stringToByteArray(String str) throws Exception {
		
		if (str == null){
			if (_logger.isDebugEnabled()){
				_logger.debug("Method stringToByteArray() called with NULL string");
			}
			return new byte[0];
		}else{
			if (_logger.isDebugEnabled()){
				_logger.debug("Method stringToByteArray() called with String of length: " + str.length());
			}
		}
		
		byte[] returnBytes = new byte[str.length()];
		
		for(int i=0; i<returnBytes.length; i++){
			returnBytes[i] = (byte) str.charAt(i);
		}
		
		return returnBytes;
		
	}
	
	
	/**
	 * Converts a byte array into a string of hexadecimal characters.
	 * 
	 * @param data Byte array containing data.
	 * @return string of hexadecimal characters.
	 */
	public static String byteArrayToHexString(byte[] data) {
		
		if (data == null){
			if (_logger.isDebugEnabled()){
				_logger.debug("Method byteArrayToHexString() called with NULL array");
			}
			return "";
		}else{
			if (_logger.isDebugEnabled()){
				_logger.debug("Method byteArrayToHexString() called with array of length: " + data.length);
			}
		}
		
		byte ch = 0x00;
		int i = 0;
		// Only the empty case can reach here, so an empty array yields null while a null array
		// yielded an empty string above.
		if (data == null || data.length <= 0) {
			return null;
		}

		String[] pseudo = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
		"A", "B", "C", "D", "E", "F"};
		// Two hex digits per input byte, so this capacity is exact.
		StringBuffer out = new StringBuffer(data.length * 2);
		while (i < data.length) {
			// Take the high nibble and shift the bits down
			ch = (byte) (data[i] & 0xF0);
			// The byte is promoted to a negative int before shifting: for 0xAB the masked 0xA0
			// (-96) shifts to 0x0FFFFFFA and casts back to -6, and the following 0x0F mask
			// restores 10, the index of "A".
			ch = (byte) (ch >>> 4);
			// Must do this if high order bit is on!
			ch = (byte) (ch & 0x0F);
			out.append(pseudo[ (int) ch]); // Convert the nibble to a String character
			// Check the low nibble
			ch = (byte) (data[i] & 0x0F);
			// The low nibble 0x0B gives "B", so the byte 0xAB becomes "AB".
			out.append(pseudo[ (int) ch]); // Convert the nibble to a String character
			i++;
		}

		String retVal = new String(out);
		
		if (_logger.isDebugEnabled()){
			_logger.debug("Returning: " + retVal);
		}

		return retVal;
	}
	
	public static double[] stringArrayToDoubleArray(String[] stringArray) throws Exception {
		
		try{
			
			if (stringArray == null){
				_logger.error("Bad (null) string array passed to stringArrayToDoubleArray()");
				return null;
			}else{
				if (_logger.isDebugEnabled()){
					_logger.debug("Method stringArrayToDoubleArray() called with array of length: " + stringArray.length);
				}
			}
			
			// A null entry becomes 0.0; the first unparseable entry aborts with null, discarding
			// values already parsed.
			double[] dblArray = new double[stringArray.length];
			
			for (int i=0; i<stringArray.length; i++){
				
				String thisVal = stringArray[i];
				if (thisVal == null){
					if (_logger.isDebugEnabled()){
						_logger.debug("Method stringArrayToDoubleArray() got NULL at index " + i + " - treating as ZERO");
					}
					dblArray[i] = 0.0;
				}else{
				
					try{
						dblArray[i] = Double.parseDouble(thisVal);
					}catch(NumberFormatException nfe){
						_logger.error("Got NumberFormatException in stringArrayToDoubleArray() parsing String value '" + thisVal + "' to double at index " + i + " of array");
						return null;
					}
				}
				
			}
			
			return dblArray;
			
		}catch(Exception e){
			// Any other exception is logged here and rethrown unchanged.
			_logger.error("Exception in stringArrayToDoubleArray()", e);
			throw e;
		}
		
	}
	
	public static int[] stringArrayToIntArray(String[] stringArray) throws Exception {
		
		try{
			
			if (stringArray == null){
				_logger.error("Bad (null) string array passed to stringArrayToIntArray()");
				return null;
			}else{
				if (_logger.isDebugEnabled()){
					_logger.debug("Method stringArrayToIntArray() called with array of length: " + stringArray.length);
				}
			}
			
			int[] intArray = new int[stringArray.length];
			
			for (int i=0; i<stringArray.length; i++){
				
				String thisVal = stringArray[i];
				if (thisVal == null){
					if (_logger.isDebugEnabled()){
						_logger.debug("Method stringArrayToIntArray() got NULL at index " + i + " - treating as ZERO");
					}
					intArray[i] = 0;
				}else{
				
					try{
						// The prefix test is case-insensitive, so "0x1F" and "0X1f" both parse in
						// base 16 to 31; a bare "0x" leaves an empty string that fails to parse
						// and returns null, and "-0x10" goes to the decimal branch and fails the
						// same way.
						if (thisVal.length() > 1 && thisVal.substring(0, 2).toLowerCase().equals("0x")){
							String hexString = thisVal.substring(2);
							intArray[i] = Integer.parseInt(hexString, 16);
						}else{
							intArray[i] = Integer.parseInt(thisVal);
						}
					}catch(NumberFormatException nfe){
						_logger.error("Got NumberFormatException in stringArrayToIntArray() parsing String value '" + thisVal + "' to double at index " + i + " of array");
						return null;
					}
				}
				
			}
			
			return intArray;
			
		}catch(Exception e){
			_logger.error("Exception in stringArrayToIntArray()", e);
			throw e;
		}
		
	}
	
	
	
}
