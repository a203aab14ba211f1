package com.ibm.norbevia.aurora.api.query.provider;

import com.ibm.norbevia.aurora.api.exception.CoreMessageKeys;
import com.ibm.norbevia.aurora.api.exception.LocalizedRuntimeException;

/**
 * Exception condition thrown when attempting to use or remove a provider that was not registered.
 */
public final class NoSuchProviderException extends LocalizedRuntimeException {
	
	/** Default version for this serializable class */
	private static final long	serialVersionUID	= 1L;

	/** The name of the provider being referred to */
	private final String		mProviderName;
	
	/**
	 * Constructor
	 * @param providerName name of the provider being referred to
	 */
	public NoSuchProviderException(String providerName) {
		// The provider name is passed as the message argument, so the localized text can name the
		// provider.
		super(CoreMessageKeys.PRV_NoSuchProvider, providerName);
		// The name is also kept as a field so callers can read it without parsing the message.
		mProviderName = providerName;
	}
	
	/**
	 * Getter to access the provider name
	 * @return name of the provider being referred to
	 */
	public String getProviderName() {
		// Returns the same name that was given to the constructor, which may be null.
		return mProviderName;
	}
}
