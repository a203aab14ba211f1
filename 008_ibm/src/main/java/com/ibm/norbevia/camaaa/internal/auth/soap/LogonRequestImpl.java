/*
 * Wraps a logon request element and exposes its credentials, logon options and role selection. The
 * constructor accepts only an element named logon in the bibus namespace. It then takes the text
 * of the credentials child, which holds XML as text, and parses it once into a separate tree that
 * getCredential and getCredentials query later. When the element has another name, both fields
 * stay null and the credential getters return null.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.soap.XMLConstants;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.QName;

public class LogonRequestImpl implements LogonRequest
{
	static final QName BIBUS_LOGON = QName.get("logon", "http://developer.norbevia.com/schemas/bibus/3/");
	private final static QName XSI_NIL = QName.get("nil", "http://www.w3.org/2001/XMLSchema-instance");

	private Element logon = null;
	private Element decodedCredentials = null;

	LogonRequestImpl(final Element theLogonElement) throws SoapFaultException
	{
		if ( theLogonElement.getQName().equals(BIBUS_LOGON) ) {
			logon = theLogonElement;
		}
		else {
			return;
		}

		if ( logon != null ) {
			String encodedCredentials = DocumentHelper.valueOf("./*[local-name()='credentials']", logon);
			decodedCredentials = xmlDecodeCredentials(encodedCredentials);
		}
	}

	/**
	 * Wraps the text in a credentials root so several sibling credential elements parse as one
	 * well-formed document. Null or empty text returns null, and a parse failure becomes an
	 * InternalErrorException with the cause attached.
	 */
	public static Element xmlDecodeCredentials( final String theEncodedCredentials ) throws InternalErrorException
	{
		Element retval = null;
		try {
			if ( theEncodedCredentials != null && theEncodedCredentials.length() > 0 ) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("<credentials>");
				buffer.append(theEncodedCredentials);
				buffer.append("</credentials>");
				Document doc = DocumentHelper.parseText(buffer.toString());
				if (doc != null) {
					retval = doc.getRootElement();
				}
			}
		}
		catch (DocumentException e) {
			throw new InternalErrorException(LogonRequestImpl.class.toString(), e);
		}
		return retval;
	}
	
	@Override
	public Credential getCredential(String theNamespaceID)
	{
		if ( decodedCredentials != null ) {			
			// Picks the child of the wrapper whose namespace child's text equals the given ID. The
			// ID is quoted by toXPathLiteral, so quotes inside it cannot end the XPath string
			// early.
			Node node = DocumentHelper.selectSingleNode("/*/*[*[local-name()='namespace'][camaaa:element-text(.)="  + toXPathLiteral(theNamespaceID) + "]]", decodedCredentials);
			return getCredential(node);
		}
		else {
			return null;
		}
	}

	/*
	 * Quotes a value as an XPath string literal, using concat() when it
	 * contains both kinds of quotes.
	 */
	private static String toXPathLiteral(String value)
	{
		// String.valueOf turns a null ID into the text "null", which is then quoted like any other
		// value.
		String text = String.valueOf(value);
		if ( text.indexOf('\'') < 0 ) {
			return "'" + text + "'";
		}
		if ( text.indexOf('"') < 0 ) {
			return "\"" + text + "\"";
		}
		StringBuilder literal = new StringBuilder("concat(");
		// Example: a'b"c contains both kinds of quote, splits on ' into a and b"c, and becomes
		// concat('a', "'", 'b"c').
		String[] parts = text.split("'", -1);
		for ( int i = 0; i < parts.length; i++ ) {
			if ( i > 0 ) {
				literal.append(", \"'\", ");
			}
			literal.append('\'').append(parts[i]).append('\'');
		}
		return literal.append(')').toString();
	}

	private Credential getCredential(Node node)
	{
		// Anything other than an element, including no match at all, yields null.
		if ( node != null && node.getNodeType() == Node.ELEMENT_NODE ) {
			return new CredentialImpl((Element) node);
		}
		else {
			return null;
		}
	}

	@Override
	public Credential[] getCredentials()
	{
		if ( decodedCredentials != null ) {
			// One Credential per child element of the wrapper, in document order; a wrapper
			// without children returns null, not an empty array.
			List list = decodedCredentials.elements();
			if ( list != null && list.size() > 0 ) {
				Credential[] retval = new Credential[list.size()];
				for ( int i = 0; i < list.size(); i++ ) {
					Node node = (Node) list.get(i);
					retval[i] = getCredential(node);
				}
				return retval;
			}
		}
		return null;
	}

	/**
	 * Returns the logon options, skipping those marked xsi:nil.
	 */
	@Override
	public String[] getOptions()
	{
		String[] retval = null;
		List nodes = logon.selectNodes("./*[local-name()='logonOptions']/*");
		if (nodes != null) {
			int i = 0;
			while (i<nodes.size()) {
				Element e = (Element)nodes.get(i);
				// A missing xsi:nil defaults to "false", and Boolean.valueOf accepts "true" in any
				// letter case.
				String strVal = e.attributeValue(XSI_NIL, Boolean.FALSE.toString());
				Boolean isNil = Boolean.valueOf(strVal);
				// The index advances only when an element is kept, because a removal shifts later
				// entries down. Example: options a, nil, b leave a and b and return ["a","b"]; if
				// every option is nil, the result is null.
				if (isNil)
					nodes.remove(i);
				else
					++i;
			}
			if (nodes.size() > 0) {
			retval = new String[nodes.size()];
			for ( i=0; i < nodes.size(); i++ ) {
				Element e = (Element)nodes.get(i);
				retval[i] = e.getText();
			}
		}
	}
		return retval;
	}

	/*
	 * There are three possiblities for the roles in roleSelection.
	 * If it is absent from the soap message then getRoleSelection returns null.
	 * If it is present as a null value then it returns an empty string array.
	 * Otherwise it returns a string array containing all the values.  
	 */
	public String[] getRoleSelection()
	{
		if ( logon == null ) {
			return null;
		}

		String[] retval = null;
		Element roles_element = (Element) DocumentHelper.selectSingleNode("./*[local-name()='roles']", logon);
		if ( roles_element != null ) {
			// With no xsi:nil attribute the value is null, and Boolean.valueOf(null) is false, so
			// the roles are read.
			String nilvalue = roles_element.attributeValue(XMLConstants.XSI_NIL);
			boolean isnil = Boolean.valueOf(nilvalue);
			if ( !isnil ) {
				List list = DocumentHelper.selectNodes("./*", roles_element);
				if ( list.size() > 0 ) {
					retval = new String[list.size()];					
					for ( int i = 0; i < list.size(); i++ ) {
						Element item = (Element) list.get(i);
						retval[i] = item.getText();
					}
				}
				else {
					retval = new String[0];  // create a non null empty array
				}
			}
		}
		return retval;
	}

	@Override
	public int getType()
	{
		return 2;
	}
}
