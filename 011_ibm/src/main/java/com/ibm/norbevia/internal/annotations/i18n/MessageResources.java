package com.ibm.norbevia.internal.annotations.i18n;

import java.util.Locale;

/**
 * Accessor for messages for the annotation service.
 * 
 * By default MessageResources.getInstance() returns a provider that answers
 * every request with the message key itself.
 * 
 * To use your own MessageResourceProvider: MessageResources.setInstance(your
 * MessageResourceProvider)
 * 
 */
public class MessageResources implements MessageResourceProvider {
	/**
	 * Stays null until getInstance or setInstance runs; getInstance then pins the key-returning
	 * default.
	 */
	static MessageResourceProvider resourceProvider = null;

	static MessageResources singleInstance = new MessageResources();

	private MessageResources() {
		super();
	}

	public String getServerLocaleResMessage(AnnotationI18NCode code,
			Object[] parms) {
		// The default provider ignores parameters and locale and always answers with the key.
		return code.getKey();
	}

	public String getServerLocaleResMessage(AnnotationI18NCode code) {
		return code.getKey();
	}

	public String getResMessage(AnnotationI18NCode code, Locale locale) {
		return code.getKey();
	}

	public String getResMessage(AnnotationI18NCode code, Object[] parms,
			Locale locale) {
		return code.getKey();
	}

	/**
	 * Gets the current MessageResourceProvider, falling back to the default
	 * key-returning instance if none has been set.
	 * 
	 * @return MessageResourceProvider
	 */
	public static MessageResourceProvider getInstance() {
		// Not synchronized; concurrent first calls race only to store the same default instance.
		if (resourceProvider == null)
			resourceProvider = singleInstance;

		return resourceProvider;
	}

	/**
	 * Hook to set the MessageResourceProvider.
	 * 
	 * @param messageResourceProvider
	 */
	public static void setInstance(MessageResourceProvider messageResourceProvider) {
		// Passing null restores the default on the next getInstance call.
		resourceProvider = messageResourceProvider;
	}

}
