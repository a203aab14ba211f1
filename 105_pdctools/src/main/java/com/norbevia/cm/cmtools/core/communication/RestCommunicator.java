package com.norbevia.cm.cmtools.core.communication;

import java.io.IOException;

/**
 * Reads resources of the content manager's REST API in the tools' session.
 */
public interface RestCommunicator {

	/**
	 * @param resource A path from the content manager's SOAP endpoint, such as
	 *        <code>/../cm/1.0/objects/{id}/permissions</code>.
	 * @return The response, to be released by the caller.
	 * @throws IOException When the content manager cannot be reached or the session cannot be
	 *         opened.
	 */
	RestResponse getResource(String resource) throws IOException;
}
