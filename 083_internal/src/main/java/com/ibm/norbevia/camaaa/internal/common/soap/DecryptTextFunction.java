/*
 * Implements a Jaxen XPath function that turns its argument nodes into result nodes, decrypting
 * elements whose encrypted attribute is true. call walks the argument list, recursing into nested
 * lists, and hands each Element to evaluate. Decryption base64-decodes the element's string value
 * and decrypts it with a CAM encrypting session, then either parses the clear text as XML and
 * returns its root element or wraps it as a text node, depending on parseContent. The CAMFactory
 * is created and initialized on first decryption and reused by this instance afterwards.
 */
package com.ibm.norbevia.camaaa.internal.common.soap;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.EncryptingSession;
import com.norbevia.cclcfgapi.base64;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentFactory;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;
import org.jaxen.function.StringFunction;

public class DecryptTextFunction implements Function {

	private static final String ENCRYPTED_ATTRIBUTE = "encrypted";
	private CAMFactory camFactory;
	private boolean parseContent;
	
	DecryptTextFunction(){
		this.parseContent = true;
		this.camFactory = null;
	}
	/**
	 * @param parseContent - whether decrypted text is parsed as XML.
	 */
	DecryptTextFunction(boolean parseContent){
		this.parseContent = parseContent;
		this.camFactory = null;
	}
	/* (non-Javadoc)
	 * @see org.jaxen.Function#call(org.jaxen.Context, java.util.List)
	 */
	
	public Object call(Context context, List list) throws FunctionCallException {
		// With several arguments only the last Element or list result survives; an empty list, or
		// one without Elements, yields null, and other argument types are skipped.
		Object result = null;
		if(list.isEmpty() == false){
			for(Iterator items = list.iterator(); items.hasNext();){

				Object obj = items.next();
				if(obj instanceof List){
					result = call(context, (List)obj);
				}
				else if(obj instanceof Element){
					result = evaluate(context, (Element)obj);
				}
			}
		}
		return result;
	}
		
	/**
	 * Decrypts the encrypted text.
     * 
     * This is not thread safe.
	 * 
     * @param encryptData - Encrypted text.
     * 
     * @returns - decrypted text.
	 */
	private String decrypt(String encryptData){
		try{
			// The factory is built and initialized once, on first use, and kept for later calls.
			if(camFactory ==  null){
				camFactory = new CAMFactory();	
				camFactory.initialize("<initializeDocument><serviceID>DecryptTextFunction</serviceID></initializeDocument>".getBytes());
			}
			byte[] encrypted = base64.decode(0, encryptData);
			// A new session is opened per call; only the factory is cached.
			EncryptingSession encse = camFactory.createEncryptingSession();
			byte[] clearText = encse.decryptData(encrypted);
			return new String(clearText,"UTF-8");
		}catch(CAMCryptoException e){
			// Checked failures are rethrown unchecked so they can pass through call, which
			// declares only FunctionCallException.
			throw new RuntimeException(e);
		}catch(UnsupportedEncodingException e){
			throw new RuntimeException(e);
		}
	}
		
	/**
	 * Decrypt text belonging to the current context.
	 * 
	 * @param context - Current context
	 * @param element - Element containing the text.
	 * 
	 * @return - decrypted text.
	 */
	private Object evaluateEncryptedText(Context context, Element element){
		String encryptData = StringFunction.evaluate(element, context.getNavigator());
		// Stays empty if no string value is obtained, so an empty text node results even when
		// parseContent is set.
		String str = "";
		if(encryptData != null){
			str = decrypt(encryptData);
			if(parseContent == true)
				return parse(str);
		}
		return DocumentFactory.getInstance().createText(str);
	}
	
	/**
	 * Evaluate string elements, decrypting them when marked as encrypted.
	 */
	private Object evaluate(Context context, Element element){
		// check if its encrypted
		String attrValue = element.attributeValue(ENCRYPTED_ATTRIBUTE);
		// Boolean.valueOf accepts only "true", ignoring case, so values such as "yes" or "1" are
		// treated as plain.
		if(attrValue != null && Boolean.valueOf(attrValue).booleanValue())
			return evaluateEncryptedText(context, element);

		if(element.isTextOnly())
			return element;

		// An element with element content yields its first child element; later children are
		// ignored.
		return (Element)element.elements().get(0);
	}

	private Element parse(String data){
		Document doc = null;
		if(data!=null){
			try{
				doc = DocumentHelper.parseText(data);
				return doc.getRootElement();
			}catch(DocumentException e){
				// Decrypted text that is not well-formed XML surfaces as an unchecked exception.
				throw new RuntimeException(e);
			}
		}
		return null;
	}

}
