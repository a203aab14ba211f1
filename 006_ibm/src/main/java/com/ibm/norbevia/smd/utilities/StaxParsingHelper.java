package com.ibm.norbevia.smd.utilities;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Moves a StAX parser forward to the elements that the catalog readers look for.
 */
public class StaxParsingHelper
{
	/**
	 * Moves to the next start tag named tag; false when the end tag named endTag (the end of
	 * the enclosing element) or the end of the document comes first.
	 */
	public static boolean moveToTag(XMLStreamReader parser, String tag, String endTag) throws XMLStreamException
	{
		// Each call consumes events, so a true result leaves the parser on the matching start tag
		// and a false result leaves it after the stopping end tag.
		while (parser.hasNext())
		{
			int event = parser.next();
			if (event == XMLStreamConstants.START_ELEMENT && tag.equals(parser.getLocalName()))
				return true;
			if (event == XMLStreamConstants.END_ELEMENT && endTag.equals(parser.getLocalName()))
				return false;
		}
		return false;
	}

	/**
	 * Moves to the next start tag, whatever its name; true when it is named tag. Otherwise the
	 * parser stays on that other start tag.
	 */
	public static boolean moveToOptionalTag(XMLStreamReader parser, String tag) throws XMLStreamException
	{
		while (parser.hasNext())
		{
			// Stops at the first start tag of any name, so a caller that gets false can read that
			// element instead.
			if (parser.next() == XMLStreamConstants.START_ELEMENT)
				return tag.equals(parser.getLocalName());
		}
		return false;
	}
}
