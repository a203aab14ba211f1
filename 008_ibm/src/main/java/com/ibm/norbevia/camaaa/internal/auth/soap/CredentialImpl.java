/*
 * Holds a credential as a dom4j element named credential, with one child per value, so a name with
 * several values appears as several same-named children. The root comes from the constructor or is
 * created by the first addCredentialPair, and until then every getter returns null. Values are
 * read back by child name and removed by detaching those children. toString serialises the whole
 * element and gives an empty string if that throws.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SingleValueExpectedException;

import java.util.Iterator;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.xml.sax.SAXException;

public class CredentialImpl implements Credential
{
	private static final String CREDENTIAL = "credential";
	/**
	 * Null until a matching element is passed in or a pair is added; every getter treats null as
	 * no data.
	 */
	private Element				credential	= null;
	
	public CredentialImpl()
	{
	}

	public CredentialImpl( Element theCredentialElement )
	{
		// An element with any other name, or null, leaves the object empty rather than failing.
		if ( theCredentialElement != null && theCredentialElement.getName().equals(CREDENTIAL) ) {
			this.credential = theCredentialElement;
		}
	}

	@Override
	public void addCredentialPair( String theName, String[] theValue )
	{
		// Because the root is created before the input is checked, even a call that adds nothing
		// leaves an empty credential element.
		if ( this.credential == null ) {
			this.credential = DocumentHelper.createElement(CREDENTIAL);
		}

		if ( theValue != null && theValue.length > 0 && theName != null) {
			// Values are appended and never replace earlier ones: {"a", null, "b"} adds two
			// children, because the null is skipped.
			for( int i = 0; i < theValue.length; i++ ) {
				if ( theValue[i] != null ) {
					Element element = DocumentHelper.createElement(theName);  
					
					this.credential.add(element);
					element.add( DocumentHelper.createText( theValue[i] ) );
				}
			}
		}
	}
	
	/**
	 * @see com.ibm.norbevia.camaaa.internal.auth.soap.Credential#getCredentialNames()
	 */
	@Override
	public String[] getCredentialNames()
	{
		String[] retval = null;
		if ( this.credential != null ) {
			// A name with two values appears twice here, in document order.
			List<?> list = this.credential.elements();
			
			if ( list != null ) {
				retval = new String[list.size()];
				
				for( int i = 0; i<list.size(); i++ ) {
					Element e = (Element) list.get(i);
					
					retval[i] = e.getName();
				}
			}
		}
		
		return  retval;
	}
	
	/**
	 * @see com.ibm.norbevia.camaaa.internal.auth.soap.Credential#getCredentialValue(java.lang.String)
	 */
	@Override
	public String getCredentialValue( String theName ) throws LocalizableException
	{
		String[] value = getCredentialValues( theName );
		if (value == null || value.length == 0) return null;
		
		// Two or more children with the name throw, so callers that need all the values use
		// getCredentialValues.
		if ( value.length == 1 )
			return value[0];
		else {
			throw new SingleValueExpectedException(theName, ".../CAM/credential");  //$NON-NLS-1$
		}
	}

	/**
	 * @see com.ibm.norbevia.camaaa.internal.auth.soap.Credential#getCredentialValues(java.lang.String)
	 */
	@Override
	public String[] getCredentialValues( String theName )
	{
		String[] retval = null;
		if ( this.credential != null ) {
			List<?> list = this.credential.elements( theName );
			
			if ( list != null ) {
				retval = new String[list.size()];
				
				for( int i = 0; i<list.size(); i++ ) {
					Element e = (Element) list.get(i);
					
					retval[i] = e.getText();
				}
			}
		}
		
		return  retval;
	}
	
	public Element getRootElement()
	{
		return this.credential;
	}
	
	public void removeCredentialValues( String theName )
	{
		if ( this.credential != null ) {
			Iterator<?> it = this.credential.elementIterator(theName);
			
			while ( it.hasNext()) 
				((Element)it.next()).detach();
		}
	}
	
	@Override
	public String toString()
	{
		try {
			return com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper.toCompactUtf8String(credential, true);
		} catch( SAXException e ) {
			return ""; //$NON-NLS-1$  
		}
	}

}
