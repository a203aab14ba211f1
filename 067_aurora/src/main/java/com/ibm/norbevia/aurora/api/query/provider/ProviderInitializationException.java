package com.ibm.norbevia.aurora.api.query.provider;

import com.ibm.norbevia.aurora.api.exception.CoreMessageKeys;
import com.ibm.norbevia.aurora.api.exception.LocalizedRuntimeException;

/**
 * Exception condition thrown when attempting to initialize a provider fails.
 * The exception may wrap a different root cause exception which is the actual source of the problem.
 */
public final class ProviderInitializationException extends LocalizedRuntimeException {

	/** Default version for this serializable class */
	private static final long	serialVersionUID	= 1L;

	/** The name of the provider being referred to */
	private final String		mProviderName;
	
	/**
	 * Constructor
	 * @param providerName name of the provider being referred to
	 * @param cause the root cause of the initialization problem
	 */
	public ProviderInitializationException(String providerName, Throwable cause) {
		// The cause is chained into the exception, so its stack trace is kept along with the
		// localized message naming the provider.
		super(CoreMessageKeys.PRV_InitError, cause, providerName);
		// The name is stored for callers that handle failures per provider.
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
