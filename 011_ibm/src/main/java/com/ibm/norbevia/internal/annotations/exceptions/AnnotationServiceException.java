package com.ibm.norbevia.internal.annotations.exceptions;

import com.norbevia.jsmcommon.property.CRNProperties;
import com.norbevia.jsmcommon.property.PropertiesException;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.i18n.MessageResources;
import com.ibm.norbevia.internal.annotations.service.XMLSOAPHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;
import java.util.Locale;

import javax.persistence.PersistenceException;

import org.apache.openjpa.persistence.RollbackException;
import org.dom4j.Element;

/**
 * This exception class is the basis for all exceptions thrown by the 
 * Annotation Service.
 */
public class AnnotationServiceException extends Exception 
{

	/**
	 * Fault codes passed to createFaultElement: Client only for REQUEST_ERROR, Server for every
	 * other kind.
	 */
	private static final String SERVER_FAULT = "Server";
	private static final String CLIENT_FAULT = "Client";

	/**
	 * Kind of fault, with its HTTP status code.
	 */
	public enum FaultType {

		REQUEST_ERROR("400"),
		FORBIDDEN("403"),
		NO_OBJECT("404"),
		SERVER_ERROR("500");

		private String errorCode;

		FaultType(String errorCode) {
			this.errorCode = errorCode;
		}

		public String errorCode() {
			return errorCode;
		}

	}

    /**
     * Constructors without a FaultType leave this as SERVER_ERROR, so such faults report Server
     * and 500.
     */
    private FaultType fault = FaultType.SERVER_ERROR;
    
    /**
     * Message to be printed
     */
    private AnnotationI18NCode code;
    
    /**
     * Null selects the parameterless message lookup in both message getters.
     */
    private Object[] params;
    
	/**
	 * Generate the fault details that go into a SOAP fault.
	 * 
	 * @param detailsElement
	 * @param locale
	 */
	public void generateDetails(Element detailsElement, Locale locale)
	{
	    // create the annotationFault element
	    Element annotationFault = detailsElement.addElement(XMLSOAPHelper.ANN_FAULT_ELEMENT);
	    
	    // add the message element
	    Element annotationMessage = annotationFault.addElement(XMLSOAPHelper.ANN_FAULT_MESSAGE_ELEMENT);
	    annotationMessage.setText(getUserLocaleMessage(locale));
	    
	    // add the trace element (if required)
	    String trace = getTrace();
	    // getTrace never returns null, so the trace element is always added.
	    if (trace != null)
	    {
	        Element traceElement = annotationFault.addElement(XMLSOAPHelper.ANN_FAULT_TRACE_ELEMENT);
	        traceElement.setText(trace);
	    }
	}
	
    /**
     * Generate the error details that go into a REST error response.
     * It is assumed that errorElement is the root element
     * 
     * @param errorElement
     * @param locale
     */
    public void generateRESTDetails(Element errorElement, Locale locale)
    {
        // Add the description element
        Element message = errorElement.addElement("message");
        message.setText(getUserLocaleMessage(locale));
    }
    
	/**
	 * Create an exception with the given message code.
	 * 
	 * @param code
	 */
	public AnnotationServiceException(AnnotationI18NCode code)
	{
		this.code = code;
	}
	
	/**
	 * Create an exception with the given message code.
	 * 
	 * @param code
	 */
	public AnnotationServiceException(AnnotationI18NCode code, FaultType fault)
	{
		this.code = code;
		this.fault = fault;
	}
	
	/**
	 * Create an exception with the given message code and the cause/nested exception.
	 * 
	 * @param code
	 * @param nestedException
	 */
	public AnnotationServiceException(AnnotationI18NCode code, Throwable nestedException)
	{
		super(nestedException);
		this.code = code;
	}
	
	/**
	 * Create an exception with the given message code and the cause/nested exception.
	 * 
	 * @param code
	 * @param nestedException
	 */
	public AnnotationServiceException(AnnotationI18NCode code, Throwable nestedException, FaultType fault)
	{
		super(nestedException);
		this.code = code;
		this.fault = fault;
	}
	
	/**
	 * Create an exception with the given message code and the parameters
	 * to insert into the message text.
	 * 
	 * @param code
	 * @param params
	 */
	public AnnotationServiceException(AnnotationI18NCode code, Object[] params)
	{
		this.code = code;
		this.params = params;
	}
    
	/**
	 * Create an exception with the given message code and the parameters
	 * to insert into the message text.
	 * 
	 * @param code
	 * @param params
	 */
	public AnnotationServiceException(AnnotationI18NCode code, Object[] params, FaultType fault)
	{
		this.code = code;
		this.params = params;
		this.fault = fault;
	}
	
	/**
	 * Create an exception with the given message code, the parameters
	 * to insert into the message text and the cause/nested exception.
	 * 
	 * @param code
	 * @param params
	 * @param nestedException
	 */
	public AnnotationServiceException(AnnotationI18NCode code, Object[] params, Throwable nestedException)
	{
		super(nestedException);
		this.code = code;
		this.params = params;
	}
	
	/**
	 * Create an exception with the given message code, the parameters
	 * to insert into the message text and the cause/nested exception.
	 * 
	 * @param code
	 * @param params
	 * @param nestedException
	 */
	public AnnotationServiceException(AnnotationI18NCode code, Object[] params, Throwable nestedException, FaultType fault)
	{
		super(nestedException);
		this.code = code;
		this.params = params;
		this.fault = fault;
	}
	
	public AnnotationI18NCode getCode()
	{
		return code;
	}

	public FaultType getFault() {
		return fault;
	}

	public String getServerLocaleMessage()
	{	
	    // Stays null when the property read throws, and the exception is dropped.
	    String serverLocaleString = null;
	    
	    try
	    {
	        serverLocaleString = getProperties().getProperty("serverLocale");
	    }
	    catch (PropertiesException e)
	    {
	    }
	    
	    // new Locale(null) throws NullPointerException, so a failed or missing serverLocale makes
	    // this method throw rather than fall back.
	    return (params == null ? MessageResources.getInstance().getResMessage(code, 
	            new Locale(serverLocaleString)) : 
	                MessageResources.getInstance().getResMessage(code, params, new Locale(serverLocaleString)));
	}
	
	public String getUserLocaleMessage(Locale locale)
	{	
	    return (params == null ? MessageResources.getInstance().getResMessage(code, locale) : 
	        MessageResources.getInstance().getResMessage(code, params, locale));
	}
	
	/**
	 * Get the stack trace
	 * 
	 * @return Returns the stack traces of this exception and its causes.
	 */
	public String getTrace()
	{
	    StringWriter sWriter = new StringWriter();
	    PrintWriter pWriter = new PrintWriter(sWriter);
	    // Prints this exception's trace and then each cause's in turn. printStackTrace already
	    // includes "Caused by" sections, so nested causes appear more than once.
	    Throwable t = this;
	    do
	    {
	        t.printStackTrace(pWriter);
	        t = t.getCause();
	    }
	    while (t != null);
	    
	    return sWriter.toString();
	}
	    
    
    /**
     * @return true when the exception was caused (nested) by a SQL or persistence exception
     * which can be retried.
     */
    public boolean isRetryException()
    {
        // Unwraps every AnnotationServiceException layer; e becomes null if the innermost one has
        // no cause, and then the result is false.
        Throwable e = this;
        boolean isRetryException = false;
        
        // Find the original (root) exception
        while (e instanceof AnnotationServiceException)
            e = ((AnnotationServiceException)e).getCause();
        
        if (e instanceof SQLException) {
        		isRetryException = true;
        }
        else if (e instanceof PersistenceException) {
                isRetryException = true;
        	}
        else if(e instanceof RollbackException 
        		|| e instanceof javax.persistence.RollbackException) {
        	isRetryException = true;			
        }
        return isRetryException;
    }

    /**
     * Get the CRN properties object
     */
    protected CRNProperties getProperties()
	{
		return CRNProperties.getInstance();
	}
    
    public BIBusEnvelope generateFault(MessageContext mc) {
        // Falls back to English when the message context carries no locale.
        Locale locale = (Locale) mc.getProperty("locale");
        if (null == locale) {
            locale = new Locale("en");
        }

        // Must run before the fault element is added, since the stub supplies the envelope that
        // holds it.
        BIBusEnvelope responseEnvelope = buildResponseEnvelopeStub(mc);
        
        if (getFault() == FaultType.REQUEST_ERROR) {
        	responseEnvelope.createFaultElement(CLIENT_FAULT, getUserLocaleMessage(locale));
        } else {
            responseEnvelope.createFaultElement(SERVER_FAULT, getUserLocaleMessage(locale));
        }

        Element detail = responseEnvelope.getFaultDetail();
        // The SOAP detail holds the localized message and the full stack trace.
        generateDetails(detail, locale);

        return responseEnvelope;
    }
    
    /**
     * Create a response envelope using the request information.
     * 
     * @param mc
     */
    private BIBusEnvelope buildResponseEnvelopeStub(MessageContext mc) {
        BIBusEnvelope responseEnvelope;
        BIBusEnvelope requestEnvelope = (BIBusEnvelope)mc.getProperty("request.envelope");
        
        if (requestEnvelope == null) {
            responseEnvelope = new BIBusEnvelope();
        }
        else {
            // Move the request header into the response
            Element headerElement = requestEnvelope.getHeader();
            // detach() removes the header from the request envelope, so the request loses its
            // header once a fault is built.
            headerElement.detach();

            responseEnvelope = new BIBusEnvelope(headerElement);
        }
        
        // We don't need the camProtect stuff in the response header
        Element camProtect = requestEnvelope == null ? null : requestEnvelope.getCAMProtect();
        if (camProtect != null) {
            camProtect.detach();
        }
        
        return responseEnvelope;
    }

}
