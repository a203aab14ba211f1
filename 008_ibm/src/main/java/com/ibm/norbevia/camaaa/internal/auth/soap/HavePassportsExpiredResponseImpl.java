/*
 * Builds and reads the result array of a havePassportsExpiredResponse element. setExpiredFlag
 * writes the flags as a SOAP-encoded boolean array of item children. getExpiredFlag parses the
 * item texts back in order, so a written array can be read back.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;
import org.dom4j.tree.DefaultText;

/**
 * The implementation of the {@link HavePassportsExpiredResponse} interface.
 * 
 */
class HavePassportsExpiredResponseImpl implements HavePassportsExpiredResponse
{
	static final QName BIBUS_HAVE_PASSPORTS_EXPIRED_RESPONSE = QName.get(
			"havePassportsExpiredResponse", "bus", "http://developer.norbevia.com/schemas/bibus/3/"); //$NON-NLS-1$

	private static final QName BIBUS_RESULT	= QName.get(
			"result", "bus", "http://developer.norbevia.com/schemas/bibus/3/"); //$NON-NLS-1$

	private static final QName BIBUS_ITEM = QName.get("item"); //$NON-NLS-1$

	private static final QName XSI_TYPE	= QName.get(
			"type", "xsi", "http://www.w3.org/2001/XMLSchema-instance"); //$NON-NLS-1$

	private static final QName ENC_ARRAY_TYPE 	= QName.get(
			"arrayType", "SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/"); //$NON-NLS-1$

	private final Element responseElement;

	HavePassportsExpiredResponseImpl( Element theResponseElement )
	{
		super();
		// Each construction appends a new response element to the given parent rather than reusing
		// an existing one.
		responseElement = theResponseElement.addElement(BIBUS_HAVE_PASSPORTS_EXPIRED_RESPONSE);
	}

	public boolean[] getExpiredFlag() {
		boolean[] retval = null;
		
		Element resultArray = responseElement.element( BIBUS_RESULT );
		if ( resultArray != null )
		{
			// Returns null when there is no result element; items are matched by local name, so
			// the unqualified item elements written below are found.
			List list = DocumentHelper.selectNodes( "./*[local-name()='item']/text()", resultArray );
			if (list != null) {
				retval = new boolean[list.size()];
			
				for( int i=0; i<list.size(); i++ ) {
					DefaultText text = (DefaultText) list.get(i);				
					
					// Boolean.valueOf is true only for "true" in any case, so any other text,
					// including "1", reads as false.
					retval[i] = Boolean.valueOf( text.getStringValue() ).booleanValue();
				}
			}
		}
		
		return retval;  
	}

	@Override
	public int getType()
	{
		return 17;
	}

	@Override
	public void setExpiredFlag( boolean[] theExpiredValues ) {
		
		Element resultArray = responseElement.element( BIBUS_RESULT );
		if ( resultArray != null )
		{
			// Removing the old result first keeps a single result per response; theExpiredValues
			// must not be null, because its length goes into arrayType.
			responseElement.remove( resultArray );
		}			
 		
		resultArray = responseElement.addElement( BIBUS_RESULT );
		resultArray.addAttribute(XSI_TYPE, "SOAP-ENC:Array");
		// For {true, false} this writes arrayType bus:boolean[2] and two items whose texts are
		// true and false.
		resultArray.addAttribute(
				ENC_ARRAY_TYPE, 
				"bus:boolean[" + theExpiredValues.length + ']'); //$NON-NLS-1$ //$NON-NLS-2$

		for ( int i = 0; i < theExpiredValues.length; i++ ) {
			
			Element item = resultArray.addElement( BIBUS_ITEM );
			item.addNamespace("xsd", "http://www.w3.org/2001/XMLSchema"); //$NON-NLS-1$ //$NON-NLS-2$
			item.addAttribute(XSI_TYPE, "xsd:boolean"); //$NON-NLS-1$
			
			item.addText(Boolean.toString(theExpiredValues[i]));
		}
	}
	
}
