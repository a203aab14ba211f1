/*
 * Looks up message text by key in the messages resource bundle, using either the default locale or
 * the locale of a servlet request. If the lookup fails, the key itself is returned unchanged.
 */
package com.ibm.norbevia.messages.properties;

import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

public class Messages {

	public static final String COPYRIGHT = "Copyright Example Vendor 2010,2011.";
	public static String getMessage(String name) {
		try{
			ResourceBundle bundle = ResourceBundle.getBundle("com.ibm.norbevia.messages.properties.messages");
			name = bundle.getString(name);
		} catch (Exception e){
			/* do nothing, assume message is not found */
		}
		return name;
	}
	public static String getMessage(String name, HttpServletRequest request) {
		try {
			// A null request throws here, but the catch below handles it, so the key comes back as
			// is.
			ResourceBundle bundle = ResourceBundle.getBundle("com.ibm.norbevia.messages.properties.messages", request.getLocale());
			name = bundle.getString(name);
		} catch (Exception e){
			/* do nothing, assume message is not found */
		}
		return name;
	}

}
