package com.ibm.neo.dataimport.cdf.decoration;

import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.lang.NullArgumentException;

/**
 * Base class for cell decorations, with a binary form and a JSON form for each kind; the type tag
 * itself is stored separately by callers.
 */
public abstract class Decoration
{
	/**
	 * Maps a stored type tag to an empty instance of the matching subclass, ready for readFrom or
	 * decodeJSON. Any new EDecorationType constant needs a case here, or creation throws
	 * IllegalArgumentException.
	 */
	static Decoration create(EDecorationType decorationType)
	{
		if (null == decorationType)
		{
			throw new NullArgumentException("decorationType");
		}
		
		switch (decorationType)
		{
		case ALIGNMENT:
			return new AlignmentDecoration();
		case BORDER:
			return new BorderDecoration();
		case FILL:
			return new FillDecoration();
		case CURRENCY:
			return new CurrencyDecoration();
		case DATETIME_FORMAT:
			return new DateTimeFormatDecoration();
		case NUMBER_FORMAT:
			return new NumberFormatDecoration();
		case FONT_STYLE:
			return new FontStyleDecoration();
		default:
			throw new IllegalArgumentException("Unsupported decorationType: " + decorationType);
		}
	}
	
	public abstract EDecorationType getDecorationType();
	
	/**
	 * writeTo(OutputStream out) method specifies that Decoration objects
	 * support encoding a decoration value to an OutputStream.
	 * <p>
	 * This does not encode the type of the Decoration object - this must
	 * be done separately.
	 * 
	 * @param out Destination OutputStream
	 * @throws IOException Indicates a problem writing out the decoration.
	 */
	public abstract void writeTo(OutputStream out) throws IOException;
	
	/**
	 * readFrom(InputStream) method specifies that Decoration objects
	 * support decoding a decoration value from an InputStream.
	 * <p>
	 * This does not decode the type of the Decoration object - this must
	 * be done separately.
	 * 
	 * @param in Source InputStream
	 * @throws IOException Indicates a problem with the decoration encoding data.
	 * Could also indicate an irrecoverable problem reading in enough bytes.
	 */
	public abstract void readFrom(InputStream in) throws IOException;
	
	/**
	 * Writes the decoration values into the given JSON object.
	 * 
	 * @param jsonObj Destination JSON object
	 */
	public abstract void encodeJSON(JSONObject jsonObj); 
	
	/**
	 * Reads the decoration values from the given JSON object.
	 * 
	 * @param jsonObj Source JSON object
	 */
	public abstract void decodeJSON(JSONObject jsonObj); 
}
