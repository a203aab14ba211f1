/*
 * Formats messages from a resource bundle named after TWCMessages, loaded once at class
 * initialization; each call looks up a pattern by key and fills its placeholders through
 * MessageFormat.
 */
package com.ibm.norbevia.jdbc.twc.messages;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class TWCMessageUtil
{
	private static final ResourceBundle msgBundle;

	static {
		msgBundle = ResourceBundle.getBundle(TWCMessages.class.getName());
	}
	
	private TWCMessageUtil() {}
	
	public static String getMessage(String key)
	{
		// getString throws MissingResourceException for an unknown key.
		MessageFormat msg = new MessageFormat(msgBundle.getString(key));
		return msg.format(new Object[0]);
	}
	
	public static String getMessage(String key, Object...args)
	{
		MessageFormat msg = new MessageFormat(msgBundle.getString(key));
		return msg.format(args);
	}
}
