package com.ibm.norbevia.adapters.rave2;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The adapter's messages, from the bundle com/ibm/norbevia/adapters/rave2/messages*.properties of
 * the default locale; a key missing from the bundle comes back as !key!.
 */
public class Messages {

	private static final String BUNDLE_NAME = "com.ibm.norbevia.adapters.rave2.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
