/*
 * Builds an XML error response with content type text/xml and keeps its code, message, detail and
 * any cause, so that toFault can rethrow it as a BUXException. Every constructor leads to the
 * protected one, which renders the XML body. The shorter constructors fill in what is missing: the
 * code defaults to the status as text. The detail defaults to a printed stack trace, taken from
 * the given exception or from a new Exception that records where the response was built.
 */
package com.ibm.norbevia.bux.utils.http;

import com.ibm.norbevia.bux.BUXException;
import com.ibm.norbevia.bux.http.ResponseInformation;
import com.ibm.norbevia.bux.utils.XMLErrorResponseHelper;
import com.ibm.norbevia.bux.utils.io.StringBuilderWriter;

import java.io.PrintWriter;

public class ErrorResponse extends ResponseInformation {
	
	private final String code;
	private final String message;
	private final String detail;
	private final Exception ex;
	
	protected ErrorResponse(int status, String code, String message, String detail, Exception ex) {
		super(status, XMLErrorResponseHelper.buildErrorXml(code, message, detail), "text/xml");
		this.code = code;
		this.message = message;
		this.detail = detail;
		this.ex = ex;
	}

	public ErrorResponse(int status, String code, String message, String detail) {
		this(status, code, message, detail, null);
	}

	public ErrorResponse(int status, String code, String message) {
		this(status, code, message, generateStackTrace(new Exception()));
	}

	public ErrorResponse(int status, String message) {
		this(status, String.valueOf(status), message,
				generateStackTrace(new Exception()));
	}

	public ErrorResponse(int status, String message, Exception ex) {
		this(status, String.valueOf(status), message, generateStackTrace(ex), ex);
	}

	public ErrorResponse(int status, Exception ex) {
		// The exception's class name becomes the error code, so an IOException cause gives the
		// code java.io.IOException.
		this(status, ex.getClass().getName(), ex.getLocalizedMessage(),
				generateStackTrace(ex), ex);
	}

    public String getCode() {
        return code;
    }
    
    public String getMessage() {
        return message;
    }
    
    public String getDetail() {
        return detail;
    }

    public Exception getException() {
        return ex;
    }
    
    public BUXException toFault() {
        return new BUXException(getMessage(), getException(), getDetail());
    }
    
    /**
     * Prints the stack trace into a writer backed by sbuf, and flushes before closing so that no
     * buffered text is lost before sbuf is read.
     */
    private static String generateStackTrace(Throwable ex){
        StringBuilder sbuf = new StringBuilder();
        PrintWriter printWriter = new PrintWriter(new StringBuilderWriter(sbuf));
        try{
        	ex.printStackTrace(printWriter);
        	printWriter.flush();
        }finally {
        	printWriter.close();
        }
        return sbuf.toString();
    }

}
