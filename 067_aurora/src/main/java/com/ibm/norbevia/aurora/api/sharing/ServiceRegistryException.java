package com.ibm.norbevia.aurora.api.sharing;

/**
 * Raised when a service cannot be registered with, or unregistered from, the service registry.
 */
public class ServiceRegistryException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * The only constructor, so every instance is given both a message and a cause.
	 */
	public ServiceRegistryException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
