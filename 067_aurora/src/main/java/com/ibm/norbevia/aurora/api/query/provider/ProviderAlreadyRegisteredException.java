package com.ibm.norbevia.aurora.api.query.provider;

import com.ibm.norbevia.aurora.api.exception.CoreMessageKeys;
import com.ibm.norbevia.aurora.api.exception.LocalizedRuntimeException;

/**
 * Exception condition thrown when attempting to register a provider with the same name as an existing provider.
 */
public final class ProviderAlreadyRegisteredException extends LocalizedRuntimeException {

	/** Default version for this serializable class */
	private static final long	serialVersionUID	= 1L;

	/** The name of the provider being referred to */
	private final String		mProviderName;

	/**
	 * Constructor
	 * @param providerName name of the provider being referred to
	 */
	public ProviderAlreadyRegisteredException(String providerName) {
		// The duplicate name fills the localized message, so the report shows which registration
		// clashed.
		super(CoreMessageKeys.PRV_ProviderAlreadyRegistered, providerName);
		// The name is stored separately so callers can tell which name clashed without parsing the
		// message.
		mProviderName = providerName;
	}

	/**
	 * Getter to access the provider name
	 * @return name of the provider being referred to
	 */
	public String getProviderName() {
		// Returns the same name that was given to the constructor.
		return mProviderName;
	}
}
