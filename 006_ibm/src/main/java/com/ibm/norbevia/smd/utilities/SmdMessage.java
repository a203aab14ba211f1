package com.ibm.norbevia.smd.utilities;

import com.norbevia.ccl4j.resource.CCLResourceManager;
import com.ibm.icu.text.MessageFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Creates and formats messages such as status messages such as process related 
 *  to a message, warning and error messages.
*/
public class SmdMessage
	{	private static final String SMD_BUNDLE_NAME = "smd";
	
		/**
		 * Key looked up in the "smd" resource bundle.
		 */
		private String mMsgKey;
		/**
		 * Null or empty means the message text is returned without formatting.
		 */
		private Object[] mMsgParams = null;
		
		
		public SmdMessage (String msgKey, Object [] msgParams)
		{	mMsgKey = msgKey;
			mMsgParams = msgParams;
		}//ctor

//------------------------------------------------------------

		/** Gets the ID/key to the source message in the resource bundle.
		 *  
		 * @return Returns the message ID requested for this message.
		*/
		public String getMessageKey()
		{	return mMsgKey;
		}//getMessageKey()
		

		/**  @return Returns the name of the resource bundle corresponding to
		 *            this message. For now, it is hard coded.
		*/
		public String getBundleName()
		{	return SMD_BUNDLE_NAME;
		}//getBundleName()
		
		
		/**
		 * Resolves the locale from its string form before loading the bundle.
		 */
		public String render (String crnLocale)
		{	Locale aLocale = CCLResourceManager.getLocale(crnLocale);
			ResourceBundle resBundle = ResourceBundle.getBundle (getBundleName(), aLocale);

			return render ( resBundle, aLocale );
		}//render()


		/**
		 * A missing key yields the exception text instead of throwing, so rendering never fails on
		 * a lookup.
		 */
		String render (ResourceBundle resBundle, Locale aLocale)
		{	String localizedMessage = null;
			try
			{	localizedMessage = resBundle.getString (mMsgKey);	
			}
			catch (MissingResourceException mre)
			{	return mre.getMessage();
			}
			
			
			// Substitute the supporting parameters/arguments, if any
			if(mMsgParams != null && mMsgParams.length > 0)
			{	
				// MessageFormat runs only when parameters exist, so apostrophes and braces in
				// messages without parameters are returned literally.
				MessageFormat aFormatter = new MessageFormat(localizedMessage, aLocale);
				localizedMessage = aFormatter.format(mMsgParams, new StringBuffer(), null).toString();			
			}

			return localizedMessage;		
		}//render()
		
//------------------------------------------------------------
		
		/** Quickly renders the specified message ID in the specified language.
		 *  The message should not have parameters to be replaced or
		 *  formatted. If it does, it is retrieved as is without any
		 *  formatting or substitution.
		*/
		public static String renderMessage (String msgKey, Locale aLocale, boolean toUpperCase)
		{	ResourceBundle resBundle = ResourceBundle.getBundle (SMD_BUNDLE_NAME, aLocale);
			// Unlike render, a missing key here throws MissingResourceException.
			String s = resBundle.getString (msgKey);
			
			// Upper-casing uses the message locale so language-specific case rules apply.
			return (toUpperCase)? s.toUpperCase (aLocale): s;
		}//renderMessage


		/** Similar to renderMessage, but for all messages in the specified
		 *  section key.
		 *  @param sectionKey specifies the portion of the first part of the message key and identifies the messages to be retrieved and returned as a list of String objects.
		 *  For example, a key such as <code><i>Status.FindReports</i></code> would return all messages that start with "Status.FindReports".
		*/
		public static List<String> renderMessagesInSection (String sectionKey, Locale aLocale, boolean toUpperCase)
		{	ResourceBundle resBundle = ResourceBundle.getBundle (SMD_BUNDLE_NAME, aLocale);
			// keySet includes keys inherited from parent bundles; order follows the bundle, not
			// key order.
			List<String> out = new ArrayList<String> (20);
			for (String msgKey : resBundle.keySet())
			{	if (!msgKey.startsWith(sectionKey))
					continue;
				//else--
				String s = resBundle.getString (msgKey);
				// Empty messages are skipped rather than returned as blank entries.
				if (s == null || s.length() <= 0)
					// No action!
					continue;
				//else-continue
				out.add ( (toUpperCase)? s.toUpperCase (aLocale): s );
			}//for {messages}

			return out;
		}//renderMessagesInSection
		
	}//class Smd Message
