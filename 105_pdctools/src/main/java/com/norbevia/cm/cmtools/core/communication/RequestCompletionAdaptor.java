package com.norbevia.cm.cmtools.core.communication;

import com.norbevia.cm.cmtools.core.exceptions.CMToolsException;
import com.norbevia.cm.cmtools.core.request.CMRequest;

/**
 * Told how a request sent with {@link CMCommunicator#sendRequest} ended. Both methods run on the
 * request's job thread, not the display thread.
 */
public abstract class RequestCompletionAdaptor<T extends CMRequest> {

	/** The content manager answered and the request has parsed the response. */
	public void requestSuccessful(T request) {
	}

	/** The request could not be sent, was answered with a fault, or its response could not be read. */
	public void requestFailure(T request, CMToolsException exception) {
	}
}
