package com.ibm.norbevia.aurora.api.importer;

/**
 * Unchecked failure of an import: extraction, deployment or model building.
 */
public class ImportException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public ImportException(String message)
	{
		super(message);
	}

	/**
	 * The message then comes from the cause's toString.
	 */
	public ImportException(Throwable cause)
	{
		super(cause);
	}
}
