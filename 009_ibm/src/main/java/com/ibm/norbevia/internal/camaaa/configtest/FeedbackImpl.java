package com.ibm.norbevia.internal.camaaa.configtest;

import com.norbevia.crconfig.ICnfgFeedback;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerConfigTester;

/**
 * A feedback implementation that forwards messages and errors to an ICnfgFeedback.
 *
 */
public class FeedbackImpl implements HandlerConfigTester.Feedback {

	/**
	 * All three show methods forward to this object, so it must not be null.
	 */
	private final ICnfgFeedback feedback;

	/**
	 * Constructor
	 * 
	 * @param feedback
	 *            ICnfgFeedback to provide informational messages to.
	 */
	public FeedbackImpl(ICnfgFeedback feedback) {
		this.feedback = feedback;
	}

	/**
	 * Logs (if possible) the given message as an information message.
	 * 
	 * @param message
	 *            The string to display.
	 */
	public void showInformation(String message) {
		// The call is named showInformational on the target, not showInformation.
		feedback.showInformational(message);
	}

	/**
	 * Logs (if possible) the given message as an error.
	 * 
	 * @param message
	 *            The string to display.
	 */
	public void showError(String message) {
		feedback.showError(message);
	}

	/**
	 * Logs (if possible) the given message as a warning.
	 * 
	 * @param message
	 *            The string to display.
	 */
	public void showWarning(String message) {
		feedback.showWarning(message);
	}

}
