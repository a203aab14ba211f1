package com.ibm.norbevia.jmd.util;

import com.ibm.norbevia.jmd.exception.JMDDecodeException;
import com.ibm.norbevia.jmd.exception.JMDEncodeException;

/**
 * Interface describing an object that can encode itself to and
 * decode itself from a string.
 * 
 * @see com.ibm.norbevia.jmd.util.ICodec
 */
public interface IEncodable {
	/**
	 * Encode the state of this object.
	 * 
	 * @param codec Codec to use in encoding this object.
	 * 
	 * @return String containing the encoded state of this object.
	 * 
	 * @throws JMDEncodeException
	 */
	String encode(ICodec codec) throws JMDEncodeException;
	/**
	 * Decode the state of this object from the given string.
	 * 
	 * @param codec Codec to use in decoding the contained state.
	 * @param value String containing the encoded state of an object.
	 * 
	 * @throws JMDDecodeException
	 */
	void decode(ICodec codec, String value) throws JMDDecodeException;
}
