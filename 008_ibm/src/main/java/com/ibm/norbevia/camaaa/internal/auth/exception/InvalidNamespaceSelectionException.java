package com.ibm.norbevia.camaaa.internal.auth.exception;

import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

/**
 * <code>InvalidNamespaceSelectionException</code> is thrown when the user has
 * not selected a valid namespace in the UI.
 */
public class InvalidNamespaceSelectionException extends
		UnrecoverableException {
	/**
	 * Creates a new <code>InvalidNamespaceSelectionException</code>.
	 * 
	 * @param theFaultActor
	 *            the actor for this exception, it should be java class name
	 *            where exception is thrown.
	 */
	public InvalidNamespaceSelectionException(String theFaultActor) {
		// Unlike the other prompts this is unrecoverable, so no input fields are offered for a
		// retry.
		super(
				theFaultActor,
				new Message("AAA_CAP_INVALID_NAMESPACE_ID_SELECTED"),
				new Message("AAA_AUT_INVALID_NAMESPACE_SELECTION"));
	}

	/**
	 * Creates a new <code>InvalidNamespaceSelectionException</code>.
	 * 
	 * @param theFaultActor
	 *            the actor for this exception, it should be java class name
	 *            where exception is thrown.
	 * @param theCause
	 *            the cause for this exception.
	 */
	public InvalidNamespaceSelectionException(String theFaultActor,
			Exception theCause) {
		super(
				theFaultActor,
				new Message("AAA_CAP_INVALID_NAMESPACE_ID_SELECTED"),
				new Message("AAA_AUT_INVALID_NAMESPACE_SELECTION"),
				theCause);
	}
	
	/** Generated serial version UID 
	 */
	private static final long serialVersionUID = 1L;
}
