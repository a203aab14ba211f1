package com.ibm.norbevia.fpmsvc.xml;

import com.norbevia.ccl4j.util.CCLStringUtils;

import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A 
 * collection of convenience methods related to XML
 */

public class XMLUtils {
	/**
	 * Indexed by entityIndex; index 5 is for '\0', which is replaced with nothing.
	 */
	private static final String encodedEntities_[] = { "&quot;", "&amp;",
			"&#39;", "&lt;", "&gt;", "" };

	static final String ENCODED_QUOT = "&quot;";
	static final String ENCODED_AMP = "&amp;";
	static final String ENCODED_APOS = "&apos;";
	static final String ENCODED_LT = "&lt;";
	static final String ENCODED_GT = "&gt;";
	/**
	 * Indexed by the codes used in encode: 0 is ", 1 is &, 2 is ', 3 is <, 4 is >.
	 */
	static final String entities_[] = { "&quot;", "&amp;", "&apos;", "&lt;", "&gt;" };

	/**
	 * Determines whether or not the boolean string evaluates to true, checking "1", "true", "t",
	 * "yes", "y" as true and "0", "false", "f", "no", "n" as false, all case-insensitive. A null or
	 * unrecognised string evaluates to false.
	 * 
	 * @param strValue
	 *            The string evaluating to a boolean
	 * 
	 * @return true if string evaluates to true, false otherwise.
	 */
	public static final boolean parseBooleanAttribute(String strValue)
	{
		if (strValue == null) {
			return false;
		} else {
			if (strValue.equalsIgnoreCase("1") || strValue.equalsIgnoreCase("true")
					|| strValue.equalsIgnoreCase("t") || strValue.equalsIgnoreCase("yes")
					|| strValue.equalsIgnoreCase("y")) {
				return true;
			} else if (strValue.equalsIgnoreCase("0") || strValue.equalsIgnoreCase("false")
					|| strValue.equalsIgnoreCase("f") || strValue.equalsIgnoreCase("no")
					|| strValue.equalsIgnoreCase("n")) {
				return false;
			} else {
				return false;
			}

		}
	}

	/**
	 * Calls parseBooleanAttribute returning true if the string evaluates to true, false otherwise.
	 * 
	 * @param strValue
	 *            The string containing a boolean attribute
	 * 
	 * @return true if the attribute evaluates to true, false otherwise.
	 */
	public static final boolean isBooleanAttrTrue(String strValue)
	{

		if (strValue == null) {
			return false;
		} else {
			return parseBooleanAttribute(strValue);
		}
	}

	/**
	 * Calls parseBooleanAttribute returning true if the string evaluates to FALSE. Caution,
	 * isBooleanAttrFalse("invalid string") returns true since it is a "false" value.
	 * 
	 * @param strValue
	 *            The string containing a boolean attribute
	 * 
	 * @return true if the attribute evaluates to false, false otherwise.
	 */
	public static final boolean isBooleanAttrFalse(String strValue)
	{

		if (strValue == null) {
			return false;
		} else {
			return !parseBooleanAttribute(strValue);
		}
	}

	/**
	 * Returns the XML string equivalent of a boolean. true maps to "true" and false to "false"
	 * 
	 * @param bool
	 *            The boolean to represent.
	 * 
	 * @return The XML boolean represented in a String.
	 * 
	 */
	public static final String getBooleanXMLValue(boolean bool) {
		if (bool) {
			return "true";
		}

		return "false";
	}

	/**
	 * Parses the string and returns a new string with no leading or trailing whitespace and with
	 * internal whitespace compacted to a single space
	 * 
	 * @param strToTokenize
	 *            The string to parse
	 * 
	 * @return The tokenized string with whitespace compacted.
	 */
	public static final String tokenize(String strToTokenize) {
		StringBuffer newStr = new StringBuffer(strToTokenize.length());
		StringTokenizer toker = new StringTokenizer(strToTokenize, "\t\n\r ");
		while (toker.hasMoreTokens()) {
			if (newStr.length() > 0) {
				newStr.append(" ");
			}

			newStr.append(toker.nextToken());
		}

		return newStr.toString();
	}


	/**
	 * Gets an XML-safe encoded version of a string. e.g. "<" gets encoded to "&lt;". Same as
	 * {@link #encode(String)}.
	 * 
	 * 
	 * @param inputString
	 *            the data to encode.
	 * 
	 * @return An XML encoded string version of inputString.
	 * 
	 * @see #encode(String) encode
	 */

	public static String encodeValue(String inputString) {
		return encode(inputString);
	}

	/**
	 * Gets an XML-safe encoded version of a string. e.g. "<" gets encoded to "&lt;". XML encoded
	 * strings that are returned by this method can be safely used in an XML document, as the result
	 * of such an encode operation is that all of the XML-special characters and
	 * character-sequences are encoded.
	 * 
	 * 
	 * @param inputString
	 *            the data to encode.
	 * 
	 * @return An XML encoded string version of inputString.
	 * 
	 * @see #encodeValue(String) encodeValue
	 */
	public static String encode(String inputString) {

		// Null and empty input both return an empty string, never null.
		if (inputString == null || inputString.length() < 1) {
			return new String("");
		}

		String sRet = null;

		int curPos = 0;
		int entity = -1;
		int len = inputString.length();
		int i = 0;
		// Find first "xml" entity in input
		while (i < len && entity < 0) {
			char chIn = inputString.charAt(i);
			if (chIn == '<') {
				entity = 3;
			} else if (chIn == '>') {
				entity = 4;
			} else if (chIn == '"') {
				entity = 0;
			} else if (chIn == '&') {
				entity = 1;
			} else if (chIn == '\'') {
				entity = 2;
			}
			i++;
		}

		// OK, no "xml" entities in input, return the
		// input itself.
		if (i == len && entity < 0) {
			sRet = inputString;
		} else {
			// OK, insert encoded entities one by one
			StringBuffer buffer = new StringBuffer(inputString.substring(0, i - 1));

			buffer.append(XMLUtils.entities_[entity]);

			// curPos marks the first character not yet copied into the buffer.
			curPos = i;

			while (i < len) {
				char chIn = inputString.charAt(i);
				if (chIn == '<') {
					entity = 3;
				} else if (chIn == '>') {
					entity = 4;
				} else if (chIn == '"') {
					entity = 0;
				} else if (chIn == '&') {
					entity = 1;
				} else if (chIn == '\'') {
					entity = 2;
				} else {
					entity = -1;
				}
				if (entity >= 0) {
					buffer.append(inputString.substring(curPos, i));
					buffer.append(XMLUtils.entities_[entity]);
					curPos = i + 1;
				}
				i++;
			}

			// Copies the text that follows the last special character.
			buffer.append(inputString.substring(curPos));

			sRet = buffer.toString();
		}
		return sRet;
	}

	/**
	 * Small low-overhead function for stripping the outer elements off the XML passed in.
	 * 
	 * @param strXML
	 *            The XML from which to remove the container
	 * 
	 * @return The String with XML container removed, or the original string if errors occur.
	 */
	public static String removeContainerElements(String strXML) {
		if (strXML == null) {
			return strXML;
		}

		int nfirst = -1;
		if (strXML.indexOf("<?xml") > -1) {
			nfirst = strXML.indexOf('>');
		}

		nfirst = strXML.indexOf('>', nfirst + 1);
		int nlast = strXML.lastIndexOf('<');
		if (nfirst > 1 && nlast > nfirst) {
			strXML = strXML.substring(nfirst + 1, nlast);
		}

		return strXML;
	}

	/**
	 * Small low-overhead function for stripping the optional xml tag located at the start of a
	 * document. This is useful when the parser for whatever reason does not like the "<?xml" tag,
	 * or factories are not easy to change.
	 * 
	 * @param strXML
	 *            The XML tag to remove the xml tag from.
	 * 
	 * @return The String with xml tag removed, or the original string if errors occur.
	 */
	public static String removeXMLTag(String strXML) {
		if (strXML != null) {
			if (strXML.startsWith("<?xml")) {
				int pos = strXML.indexOf("?>");
				// Cuts at the next '<' after "?>". If there is none, it cuts 3 characters past the
				// "?>", which drops "?>" and one more character.
				if (pos > 0) {
					int pos2 = strXML.indexOf("<", pos);
					if (pos2 < pos) {
						pos2 = pos + 3;
					}
					strXML = strXML.substring(pos2);
				}
			}
		}

		return strXML;
	}

	/**
	 * Method for extracting character data from an element. The Element must contain a single child
	 * which is of type Node.TEXT_NODE, or else null is returned.
	 * 
	 * @param elem
	 *            Element to extract character data from
	 * 
	 * @return The underlying character data of the element, or null.
	 */
	public static String getCharacterContent(Element elem) {
		if (!elem.hasChildNodes()) {
			return null;
		}

		Node child = elem.getFirstChild();
		// Returns text only when the element has exactly one child and that child is text. Mixed
		// content or a CDATA child gives null.
		if (child.getNextSibling() == null) {
			if (child.getNodeType() == Node.TEXT_NODE) {
				return child.getNodeValue();
			}
		}

		return null;
	}

	/**
	 * This method reads Element tags. In the case that tag is not found, it throws an exception
	 * 
	 * @param el
	 *            the Element to find the tag in
	 * @param sTagName
	 *            the tag to find
	 * @return return the resulting element (the first one found)
	 * @exception Exception
	 *                for when the tag is not found
	 */
	public static Element getElementByTagName(Element el, String sTagName) throws Exception {
		// Searches all descendants and not only direct children, and throws when nothing is found.
		NodeList nodes = el.getElementsByTagName(sTagName);

		if (nodes != null && nodes.getLength() > 0) {
			el = (Element)nodes.item(0);
		} else {
			throw new Exception("No Nodes");
		}

		return el;
	}

	/**
	 * This method takes in a value and converts it so that special characters are converted
	 * accordingly. Newline characters are converted to &lt;br/&gt;
	 * 
	 * @param value
	 *            the string to convert
	 * @return the converted string
	 */
	public static String convertSpecialCharsToXML(String value) {
		// Searches again from the start after each replacement. Each pass copies the whole string,
		// so the cost grows with the square of the number of newlines.
		int i = value.indexOf('\n');

		while (i >= 0) {
			value = value.substring(0, i) + "<br/>" + value.substring(i + 1);
			i = value.indexOf('\n');
		}

		return value;
	}

	/**
	 * Encodes certain characters in a string using XML entities. This involves converting all '&',
	 * '<', '>', ''', '"' into entities.
	 * <p/>
	 * NOTE: In addition to the "&" "<" ">" "'" and '"' conversions, if replaceBlanks is true, then
	 * blanks are changed to "_" characters.
	 * <p/>
	 * 
	 * @param inData
	 *            The string to encode.
	 * @param replaceBlanks
	 *            whether blanks are replaced by "_".
	 * @return The escaped XML string.
	 */
	public static String xmlEncode(String inData, boolean replaceBlanks) {
		if (inData == null) {
			return null;
		}

		// check for any of &, <, >, ', ", ' '
		if (inData.indexOf('&') == -1 && inData.indexOf('<') == -1 && inData.indexOf('>') == -1
				&& inData.indexOf('\'') == -1 && inData.indexOf('"') == -1) {
			if (!replaceBlanks) {
				return inData;
			}

			if (inData.indexOf(' ') == -1) {
				return inData;
			}
		}

		int length = inData.length();

		// The buffer is sized at twice the length as headroom. It grows if there are many
		// entities.
		StringBuffer buffer = new StringBuffer(2 * length);

		for (int i = 0; i < length; ++i) {
			char charToCompare = inData.charAt(i);

			if (charToCompare == '&') {
				buffer.append("&amp;");
			} else if (charToCompare == '<') {
				buffer.append("&lt;");
			} else if (charToCompare == '>') {
				buffer.append("&gt;");
			} else if (charToCompare == '"') {
				buffer.append("&quot;");
			} else if (charToCompare == '\'') {
				buffer.append("&apos;");
			} else if (replaceBlanks && charToCompare == ' ') {
				buffer.append("_");
			} else {
				buffer.append(charToCompare);
			}
		}

		return buffer.toString();
	}

	/**
	 * @param inputString
	 *
	 * @return The HTML-encoded String or null if inputString is null.
	 */
	public static final String htmlEncode(String inputString)
	{
		if ( inputString  == null )
		{
			return null;
		}
		// Find first HTML entity in input
		int len = inputString.length();
		int curPos = 0;
		int entity = -1;
		
		int i = 0;
		while ( i< len && entity < 0) {
			entity = entityIndex( inputString.charAt( i ));
			i++;
		}

		// OK, no HTML entities in input, return the
		// input itself.
		if ( i == len && entity == -1) {
			return inputString;
		}

		// i-1 is the position of the first special character. The characters before it are copied
		// unchanged.
		StringBuffer buffer = new StringBuffer(inputString.substring(0, i-1));
	
		buffer.append(encodedEntities_[entity]);

		curPos = i;

		while (i<len) {
			entity = entityIndex( inputString.charAt( i ));
			if (entity >= 0) {
				buffer.append(inputString.substring(curPos, i));
				buffer.append(encodedEntities_[entity]);
				curPos = i + 1;
			}
			i++;
		} 

		buffer.append(inputString.substring(curPos));

		return buffer.toString();
	}
	/*
	 * If c is one of the 5 predefined XML entities or the NUL character,
	 * return its index in encodedEntities_ array
	 * otherwise return -1.
	 */
	private static final int entityIndex(char c)
	{
		switch ( c )
			{
				case '"':
					return 0;
				case '&':
					return 1;
				case '\'':
					return 2;
				case '<':
					return 3;
				case '>':
					return 4;
				case '\0':
					return 5;
			}
		return -1;
	}
	/**
	 * @param value
	 *
	 * @return The same value passed in.  Doubles are not html-encoded.
	 */
	public static final double htmlEncode(double value)
	{
		return value;
	}
	
	public static final int htmlEncode(int value)
	{
		return value;
	}
	
	public static final float htmlEncode(float value)
	{
		return value;
	}

	
	/**
	 * Takes a String and surrounds it with quotes so it can be used as an
	 * attribute value. The value is surrounded by single-quotes ('), or by
	 * double-quotes (") if it contains a single-quote. The contents are not
	 * escaped.
	 * 
	 * 
	 * @param in the input String which will be used as the body or contents
	 * 	of the attribute value.
	 * 
	 * @return the attribute value, i.e. "in" surrounded by the chosen quote
	 * 	with no spaces.
	 * 
	 */
	public static String stringToValueAttribute(String in){
		final char DEFAULT_DELIM = '\'';
		final char FALLBACK_DELIM = '\"';
		char delim = DEFAULT_DELIM;
		
		// Figure out which escape character to use
		if(in.indexOf(DEFAULT_DELIM) >= 0){
			delim = FALLBACK_DELIM;
		}
		
		// Return escaped string
		return delim + in + delim;
	}
	

	/**
	 * Takes a String and surrounds it with quotes so it can be used as an
	 * attribute value. The value is surrounded by chDefaultDelim, or by the
	 * other kind of quote if it contains chDefaultDelim. The contents are not
	 * escaped.
	 * If the 'in' string contains mix of ' and ", the reader should look
	 * at changeQuotesWithinAttribValue(String, char) 
	 * @param in the input String which will be used as the body or contents
	 * 	of the attribute value.
	 * 
	 * @param chDefaultDelim The char to use as the attribute delimeter.
	 * @return the attribute value, i.e. "in" surrounded by the chosen quote
	 * 	with no spaces.
	 * 
	 */
	public static String stringToValueAttribute(String in, char chDefaultDelim)
	{
		final char DEFAULT_DELIM = chDefaultDelim;
		// Any delimiter other than '"' falls back to '"'.
		final char FALLBACK_DELIM = ( DEFAULT_DELIM == '\"' ) ? '\'' : '\"';
		char delim = DEFAULT_DELIM;

		// Figure out which escape character to use
		if ( in.indexOf(DEFAULT_DELIM) >= 0 )
		{
			delim = FALLBACK_DELIM;
		}

		// Return escaped string
		return delim + in + delim;
	}

	
	/**
	 * Converts newlines to &lt;br/&gt;; all other characters are passed
	 * through unchanged.
	 * @param sIn String
	 * @return the converted string, or null if sIn is null.
	 */
	public static String stringToSimpleHtml(String sIn)
	{
		String sRet = null;
		if ( sIn != null )
		{
			int nLen = sIn.length();
			StringBuffer sb = new StringBuffer( nLen * 2 );		// some padding 
			for ( int i=0; i< nLen; i++ )
			{
				char ch = sIn.charAt( i );
				if ( ch == '\n' )
				{
					sb.append( "<br/>" );
				}
				else
				{
					sb.append( ch );
				}
			}			
			sRet = sb.toString();
		}
		return sRet;
	}
	
	
	
	/**
	 * Replaces quotes inside attribValue according to following table 
	 * valueDelim		replaced by 
	 * 
	 * "				'
	 * '				"
	 * 
	 * @param attribValue
	 * @param valueDelimiter
	 * @return modify attribValue.
	 */
	public static String changeQuotesWithinAttribValue(String attribValue, char valueDelimiter){
		String newValue = null;		
		final char DEFAULT_DELIM = '\'';
		final char FALLBACK_DELIM = '\"';
		char relpaceableQuote = '\"';
		char newQuote = '\'';
		
		// A delimiter other than ' or " keeps the default, which replaces " with '.
		if (valueDelimiter == '\"') {
			relpaceableQuote = '\"';
			newQuote = '\'';
		} else if (valueDelimiter == '\''){
			relpaceableQuote = '\'';
			newQuote = '\"';
		} 
		
		if(attribValue != null && attribValue.indexOf(relpaceableQuote) >= 0){
			newValue = CCLStringUtils.replaceAll(attribValue, relpaceableQuote + "", newQuote + "");
		} else {
			newValue = attribValue;
		}
		
		return newValue;
	}
	
}
