package com.norbevia.cm.rest;

import com.norbevia.cm.server.CMException;
import com.ibm.norbevia.pdc.cm.server.CMPDCGridManager;
import com.ibm.norbevia.pdc.core.PDCBackendException;
import com.ibm.norbevia.pdc.local.BackendGrid;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A handler to get ccPages property config
 * 
 */
public class ccPagesPropertyHandler implements PropertyHandler {
	
	private final static String CHARACTER_ENCODING="UTF-8";
	/**
	 * path that will be accepted by this implementation
	 */
	private static final String SESSION="~~";
	static final String CC_PAGES="ccPages";
	static final String PDCGRID_ID="PDCGridID";

	/**
	 * These fields hold per-request state, so one instance must not serve two requests at the same
	 * time. fetchSessionData sets them to the 404 default before each lookup, and to 500 with the
	 * backend message if it fails.
	 */
	private int returnCode;
	private String returnMsg;
	private String passport;
	
	/**
	 * Only the "~~" path is accepted; any other path raises IllegalStateException before the
	 * response is touched.
	 */
	public void handle(HttpServletRequest request,	HttpServletResponse response, String path, String passport) throws CMException, IOException {
		assertPathIsSession(path);
		this.passport=passport;
		writeResponse(request, response);
	}

	private void writeResponse(HttpServletRequest request, HttpServletResponse response) throws IOException{
		response.setContentType("text/xml");		
		response.setCharacterEncoding(CHARACTER_ENCODING);

		Object sessionData= fetchSessionData(request);
		writeSessionData(response, sessionData);
	}

	private void writeSessionData(HttpServletResponse response,	Object sessionData) throws IOException {
		// A null result is reported through sendError with the code and message left in the
		// fields: 404 when nothing was found, 500 with the backend message when the lookup failed.
		if (sessionData!=null){
			response.setStatus(HttpServletResponse.SC_OK);
			serialize(response, sessionData.toString());
		} else
			response.sendError(returnCode, returnMsg);
	}
	
	private void serialize(HttpServletResponse response, String value)			throws IOException {
		byte[] bytes= getOutputBytes(value);		
		writeOutput(response, bytes);
	}
	
	private void writeOutput(HttpServletResponse response, byte[] bytes)
			throws IOException {
		OutputStream os=null;	
		try{
			// The length is set from the encoded bytes, not from the string length, because UTF-8
			// characters can take several bytes.
			response.setContentLength(bytes.length);
			os= response.getOutputStream();
			os.write(bytes,0,bytes.length);
		}
		finally{
			if (os!=null) os.close();
		}
	}

	private byte[] getOutputBytes(String value) {
		try {
			byte[] bytes= value.getBytes(CHARACTER_ENCODING);
			return bytes;
		} catch (UnsupportedEncodingException ex) {
			// UTF-8 is always supported,
			// so rethrow as a runtime exception.
			throw new RuntimeException(ex);
		}
	}
	
	private Object fetchSessionData(HttpServletRequest request) {
		Object sessionData=null;
		returnCode= HttpServletResponse.SC_NOT_FOUND;
		returnMsg= "Not Found";
		try {
			sessionData = getSessionData(request);
		} catch (PDCBackendException e) {
			// Only backend failures are turned into an error response; other runtime exceptions
			// pass out of handle.
			returnCode= HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
			returnMsg= e.getMessage();
		}
		return sessionData;
	}

	private void assertPathIsSession(String path) {
		if(!path.equals(SESSION))
			throw new IllegalStateException("The path is not support for property "+CC_PAGES);
	}


	
	/**
	 * @return the session retrieved from the grid specified in the request. If not PDCBackendException will be thrown
	 * @throws PDCBackendException if the session could not be retrieved
	 */	
	protected Object getSessionData(HttpServletRequest request) throws PDCBackendException {
		// The grid id comes from the PDCGridID request parameter and is null if the parameter is
		// absent.
		BackendGrid backend = CMPDCGridManager.get().getBackendForGrid(getGridID(request));
		return backend.get(CC_PAGES, passport);
	}
	private String getGridID(HttpServletRequest request){
		return request.getParameter(PDCGRID_ID);
	}
}
