package com.ibm.norbevia.jmd.util;

import com.ibm.norbevia.jmd.exception.JMDDecodeException;
import com.ibm.norbevia.jmd.exception.JMDEncodeException;

/**
 * Interface describing a codec used to encode/decode instances 
 * of <code><a href="../util/IEncodable.html">IEncodable</a></code>.
 * 
 * @see com.ibm.norbevia.jmd.util.IEncodable
 */
public interface ICodec {
	/** 
	 * Encode the given object into an encoded string form.
	 * 
	 * @param value The object to encode.
	 * 
	 * @return An encoded string representing the object.
	 * 
	 * @throws JMDEncodeException 
	 */
	String encode(Object value) throws JMDEncodeException;

	/**
	 * Decode the given encoded string form into an instance of the
	 * specified class.
	 * 
	 * @param type The type of objects being requested.
	 * @param value An encoded string representing the object.
	 * 
	 * @return An object of the specified type.
	 * 
	 * @throws JMDDecodeException
	 */
	Object decode(Class<?> type, String value) throws JMDDecodeException;
}
