package com.ibm.norbevia.jmd.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.norbevia.jmd.exception.JMDDecodeException;
import com.ibm.norbevia.jmd.exception.JMDEncodeException;

/**
 * A simple codec wrapper around the Jackson JSON object mapping
 * classes.
 * 
 * @see com.ibm.norbevia.jmd.util.ICodec
 */
public class JSONCodec implements ICodec {
	/**
	 * A single shared mapper serves every codec instance; its configuration is fixed after
	 * construction.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper();

	/**
	 * Encode an object using JSON codec.
	 * 
	 * @see com.ibm.norbevia.jmd.util.ICodec#encode(java.lang.Object)
	 */
	@Override
	public String encode(Object value) throws JMDEncodeException {
		try {
			// Any failure, including one on an unserializable value, is wrapped so callers see
			// only JMDEncodeException.
			return MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(value);		
		} catch( Exception e ) {
			throw new JMDEncodeException(e);
		}
	}

	/**
	 * Decode an object using JSON codec.
	 * 
	 * @see com.ibm.norbevia.jmd.util.ICodec#decode(java.lang.Class, java.lang.String)
	 */
	@Override
	public Object decode(Class<?> type, String value) throws JMDDecodeException {
		try {
			// Throws JMDDecodeException on malformed input or a type mismatch; a JSON null may
			// decode to null.
			return MAPPER.readValue(value, type);		
		} catch( Exception e ) {
			throw new JMDDecodeException(e);
		}
	}
}
