package com.ibm.bi.platform.moser.core.metadata.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.bi.platform.moser.common.utils.MoserException;

import java.io.InputStream;
import java.io.OutputStream;

public class JSONCodec implements ICodec{

	private static final ObjectMapper MAPPER = new ObjectMapper();
	private static final ObjectMapper STRICT_MAPPER = new ObjectMapper();

	static {
        MAPPER.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // The second call replaces NON_NULL, so only NON_EMPTY applies; it also drops nulls, so
        // nothing is lost.
        MAPPER.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
        // Lenient mapper: JSON properties with no matching field are ignored rather than failing
        // the parse.
        MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        MAPPER.setAnnotationIntrospector(new MoserJaxbAnnotationIntrospector(MAPPER.getTypeFactory()));
        
		STRICT_MAPPER.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		STRICT_MAPPER.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
		// Strict mapper: an unknown property makes readValue throw, which decode reports as
		// MoserException.
		STRICT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, true);
		STRICT_MAPPER.setAnnotationIntrospector(new MoserJaxbAnnotationIntrospector(STRICT_MAPPER.getTypeFactory()));
	}

	@Override
	public String encode(Object o) {
		String s = null;
		try {
			// Pretty printed, unlike encode to a stream, which writes compact output.
			s = MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(o);
		} catch (Exception e) {
			throw new MoserException(e);
		}
		return s;
	}

	@Override
	public Object decode(Class<?> type, String jsonStr) {
		// Interface callers always get the lenient mapper.
		return decode(type, jsonStr, false);
	}

	/**
	 * Parse JSON to Object, with optional ability for validating if any unknown properties are present at parse time.
	 * Either uses a single static MAPPER with attribute validation disabled or a STRICT_MAPPER that is strict as defined above
	 * 
	 * @param	type 		 Class<?> class of the object we are reading in
	 * @param	jsonStr		 String containing the serialized string to be deserialized
	 * @param	strictCheck  boolean indicating if the MAPPER should be strict or not. strict being failOnUnknownProperty should be true
	 * @return	Object deserialized object from the serialized String
	 * @throws  MoserException if there are any errors deserializing the object
	 */
	public Object decode(Class<?> type, String jsonStr, boolean strictCheck) {
		try {
			return strictCheck ? STRICT_MAPPER.readValue(jsonStr, type) : MAPPER.readValue(jsonStr, type);
		} catch (Exception e) {
			throw new MoserException(e);
		}
	}

	@Override
	public void encode(Object o, OutputStream out) {
		try {
			// Compact output; the mapper may close the stream when it is done.
			MAPPER.writeValue(out, o);
		} catch (Exception e) {
			throw new MoserException(e);
		}
	}

	@Override
	public Object decode(Class<?> type, InputStream in) {
		// Interface callers always get the lenient mapper here too.
		return decode(type, in, false);
	}

	/**
	 * Read JSON stream to Object, with optional ability for validating if any unknown properties are present at parse time.
	 * Either uses a single static MAPPER with attribute validation disabled or a STRICT_MAPPER that is strict as defined above
	 * 
	 * @param type 		 Class<?> class of the object we are reading in
	 * @param	in		 InputStream containing the serialized data to be deserialized
	 * @param	strictCheck  boolean indicating if the MAPPER should be strict or not. strict being failOnUnknownProperty should be true
	 * @return	Object deserialized object from the serialized stream
	 * @throws  MoserException if there are any errors deserializing the object
	 */
	public Object decode(Class<?> type, InputStream in, boolean strictCheck) {
		try {
			return strictCheck ? STRICT_MAPPER.readValue(in, type) : MAPPER.readValue(in, type);
		} catch (Exception e) {
			throw new MoserException(e);
		}
	}
}
