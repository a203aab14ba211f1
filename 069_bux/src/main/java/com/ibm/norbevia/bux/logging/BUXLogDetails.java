/*
 * Carries the data for one audit log entry: object type and path, status, collected error messages
 * and an optional exception. Attaching an exception also writes a tagged text rendering of it into
 * the inherited parameter map under "ERROR", so loggers reading only that map still see it.
 */
package com.ibm.norbevia.bux.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * All traditional default logging parameters are supported in the BUXLogDetails object.
 * 
 * 
 *
 */
public class BUXLogDetails extends BUXLogBaseDetails
{
    private final static String EXCEPTION_HEADER = "<BUXEXCEPTION>";
    private final static String EXCEPTION_TAILER = "</BUXEXCEPTION>";
    private final static String EXCEPTION_MSG_HEADER = "<ERRMESSAGE>";
    private final static String EXCEPTION_MSG_TAILER = "</ERRMESSAGE>";
    private final static String EXCETPION_ST_HEADER = "<STACKTRACE>";
    private final static String EXCETPION_ST_TAILER = "</STACKTRACE>";
    /**
     * Platform line separator, so the rendered exception text uses "\n" or "\r\n" depending on the
     * host.
     */
    private final static String NEW_LINE = System.getProperty("line.separator");
	
	private String objectType;
	private String status;
	private ArrayList<String> errorMessages;
	private String objectPath;  //aka object identifier
	private Throwable exception;

	public Throwable getException()
    {
        return exception;
    }

    /**
     * A new entry defaults to a request with empty type, status and path; the parameter map and
     * error list stay null until something is added.
     */
    public BUXLogDetails() {
		this.operation = Operation.BUX_REQUEST;
		this.objectType = "";
	    this.status = "";
	    this.logDataParameters = null;
	    this.errorMessages = null;
	    this.objectPath = "";
	}
	
	public String getObjectType() {
		return objectType;
	}
	
	public void setObjectType(String theObjectType) {
		this.objectType = theObjectType;
	}

	public String getStatus() {
		return this.status;
	}
	
	public void setStatus(String theStatus) {
		this.status = theStatus;
	}

	public ArrayList<String> getErrorMessages() {
		return errorMessages;
	}

	/**
	 * The list is created on the first add, so getErrorMessages returns null rather than an empty
	 * list when nothing was added; duplicates are kept.
	 */
	public void addErrorMessage(String message) {
		if (this.errorMessages == null)
			this.errorMessages = new ArrayList<String>();
		this.errorMessages.add(message);
	}

	public String getObjectPath() {
		return this.objectPath;
	}
	
	/** the ObjectPath is also the ObjectIdentifier */
	public void setObjectPath(String theObjectPath) {
		this.objectPath = theObjectPath;
	}

    /**
     * @param attach an exception to the BUXLogBaseDetails. This will be converted to a string and set in to the LogDataParameter.
     */
    public void setException(Throwable e) {
        // Passing null clears the stored exception but leaves any earlier "ERROR" entry in place;
        // a later non-null exception overwrites it.
        this.exception = e;
        if (e != null) {
            if (logDataParameters==null)
                logDataParameters = new HashMap<String,String>();
            logDataParameters.put("ERROR", getExceptionAsString(e));
        }
    }
    
    /**
     * @param Throwable to be converted as string
     * @return properly formatted error string
     */
    public static String getExceptionAsString(Throwable e) {
        // Builds a BUXEXCEPTION block holding an ERRMESSAGE line with the class name plus ":" and
        // the localized message if present, then a STACKTRACE block with printStackTrace output;
        // an IOException "disk full" gives "<ERRMESSAGE>java.io.IOException:disk
        // full</ERRMESSAGE>".
        if (e != null) {
            StringBuffer sb = new StringBuffer(EXCEPTION_HEADER);
            sb.append(NEW_LINE);
            sb.append(EXCEPTION_MSG_HEADER);
            sb.append(e.getClass().getName());
            final String errMsg = e.getLocalizedMessage();
            if(errMsg != null)
                sb.append(":").append(errMsg); 
            sb.append(EXCEPTION_MSG_TAILER);
            sb.append(NEW_LINE);
            sb.append(EXCETPION_ST_HEADER);
            sb.append(NEW_LINE);
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            sb.append(sw.toString());
            sb.append(NEW_LINE);
            sb.append(EXCETPION_ST_TAILER);
            sb.append(NEW_LINE);
            sb.append(EXCEPTION_TAILER);
            return sb.toString(); 
        } else {
            return null;
        }
    }
}
