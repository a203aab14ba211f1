/*
 * Base for the commands sent to the content manager's PDC service, each of which builds one SOAP
 * request body and parses its reply. execute hands the command to a CommandExecutor.
 * P2pdCommandFacade, in this package, calls fillInSoapBody to write the request and then
 * handleResponse on the reply. fillInSoapBody writes the shared custom/functionSteps/functionStep
 * frame and leaves the step's contents to populateFunctionStep. handleResponse checks the reply's
 * shape and any server fault before processResponse sees it.
 */
package com.ibm.norbevia.pdc.cm.client.commands;

import com.ibm.norbevia.pdc.cm.client.CMBackendException;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

/**
 * Base class for all of the individual commands that may be executed as part
 * of interacting with the content manager's PDC service.
 * 
 */
public abstract class CMPDCCommand {

	public static final Namespace BUS_NAMESPACE = new Namespace("bus",
            "http://developer.norbevia.com/schemas/bibus/3/"); //$NON-NLS-1$

	private static final Namespace NS_XSD = Namespace.get(
	        "xsd", "http://www.w3.org/2001/XMLSchema"); //$NON-NLS-1$ //$NON-NLS-2$
    private static final Namespace NS_XSI = Namespace.get(
            "xsi", "http://www.w3.org/2001/XMLSchema-instance"); //$NON-NLS-1$ //$NON-NLS-2$
    
	/**
	 * Every element built by addElementAndTextTo carries this attribute to declare its schema
	 * type.
	 */
	public static final QName XSI_TYPE = DocumentHelper.createQName(
	        "type", NS_XSI); //$NON-NLS-1$
    /**
     * Built from the xsd prefix, so the value is "xsd:string".
     */
    public static final String XSD_STRING = NS_XSD.getPrefix() + ":string"; //$NON-NLS-1$
    public static final QName XSI_NIL = DocumentHelper.createQName("nil",
            NS_XSI); //$NON-NLS-1$
	
	protected static final String CUSTOM_FUNCTION = "customFunction"; //$NON-NLS-1$
	protected static final String FUNCTION_STEP = "functionStep"; //$NON-NLS-1$
	protected static final String GRID_ID = "gridID"; //$NON-NLS-1$
	
	protected static final QName BUS_CUSTOM = new QName("custom", BUS_NAMESPACE); //$NON-NLS-1$
	protected static final QName BUS_CUSTOM_RESPONSE =
	        new QName("customResponse", BUS_NAMESPACE); //$NON-NLS-1$
	
	/**
	 * Kept protected so subclasses can read them; RestfulGetCommand builds its URL from gridId.
	 */
	protected final String stepName;
	protected final String gridId;
	
	/**
	 * Passed to the facade through getPassport, which places it in the request envelope.
	 */
	private String passportId;
	private String customFunction;
	
	public CMPDCCommand(String customFunction, String stepName, String gridId, String passportId) {
		this.customFunction = customFunction;
		this.stepName = stepName;
		this.gridId = gridId;
		this.passportId = passportId;
	}
	
	public void execute(CommandExecutor commandExecutor) throws CMBackendException {
		commandExecutor.executeCommand(this);
	}
	
	/**
	 * Produces custom > customFunction plus functionSteps > functionStep(name=stepName, id="1") >
	 * gridID. Only one step is ever written here. gridID is added before the subclass hook, so it
	 * is always the step's first child.
	 */
	public void fillInSoapBody(Element bodyElement) {
		Element customElement = bodyElement.addElement(BUS_CUSTOM);
		
		addElementAndTextTo(customElement, CUSTOM_FUNCTION, XSD_STRING, customFunction);
		
		Element functionStepsElement = customElement.addElement("functionSteps"); //$NON-NLS-1$
		Element functionStep = addFunctionStepTo(functionStepsElement, stepName, 1);
		
		addElementAndTextTo(functionStep, GRID_ID, XSD_STRING, gridId);
		populateFunctionStep(functionStep);
	}

	protected abstract void populateFunctionStep(Element functionStep);
	
	
	/**
	 * Walks customResponse/responses/response and fails at the first missing level. Only the first
	 * response element is used. The fault check runs before processResponse, so subclasses never
	 * have to parse a fault reply.
	 */
	public void handleResponse(Element bodyElement) throws CMBackendException {
		Element custom = bodyElement.element(BUS_CUSTOM_RESPONSE);
		if (custom == null) {
			throw new CMBackendException("Missing required element customResponse");
		}
		
		Element responses = custom.element("responses"); //$NON-NLS-1$
		if (responses == null) {
			throw new CMBackendException("Missing required element responses");
		}
		
		Element response = responses.element("response"); //$NON-NLS-1$
		if (response == null) {
			throw new CMBackendException("Missing required element response");
		}
		checkForException(response);
		processResponse(response);
	}

	

	/**
	 * The message comes from exception/message/string. When that path does not match, the fixed
	 * fallback text is used, so a fault element always ends in a thrown exception.
	 */
	private void checkForException(Element response) throws CMBackendException {
		Element exceptionElement = response.element("exception"); //$NON-NLS-1$
		if (exceptionElement != null) {
			String message = null;
			
			Element messageStringElement = (Element) exceptionElement.selectSingleNode("message/string");
			if (messageStringElement != null) {
				message = messageStringElement.getText();
			}
			if (message == null) {
				message = "No exception message was provided by the server.";
			}
			
			throw new CMBackendException(message);
		}
	}
	
	protected abstract void processResponse(Element response) throws CMBackendException;
	
	/**
	 * The id is written as decimal text, so id 1 becomes id="1".
	 */
	protected Element addFunctionStepTo(Element functionStepsElement, String name, int id) {
		Element result = functionStepsElement.addElement(FUNCTION_STEP);
		result.addAttribute("name", name); //$NON-NLS-1$
		result.addAttribute("id", String.valueOf(id)); //$NON-NLS-1$
		return result;
	}

	/**
	 * A null text leaves the element empty but still adds it with its type attribute.
	 */
	protected Element addElementAndTextTo(Element parent, String name, String xsiType, String text) {
		Element result = parent.addElement(name);
		result.addAttribute(XSI_TYPE, xsiType);
		if (text != null) {
			result.setText(text);
		}
		return result;
	}

	public String getPassport() {
	    return passportId;
	}
	
	public String getCustomFunctionName() {
	    return customFunction;
	}
}
