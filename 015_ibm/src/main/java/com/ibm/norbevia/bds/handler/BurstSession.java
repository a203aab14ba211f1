package com.ibm.norbevia.bds.handler;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoException;
import com.norbevia.pogo.pdk.common.Tracking;
import com.norbevia.pogo.util.PogoLogger;
import com.ibm.norbevia.bds.utils.Dom4jUtils;
import com.ibm.norbevia.internal.ombridge.BridgeHandler;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * This class handles bursting.
 * It implements the logic to modify
 * the incoming message and send the split requests to JSM.
 * Incoming Message:
 * - requests should not have conversation context inserted (but tracking header is necessary)
 * - detect and retain the burst keys
 * - burst keys MAY be preceded with an escape char \
 * - burst max keys
 */
public class BurstSession implements HandlerSession
{
    /**
     * This fallback is used only if the static block below fails.
     */
    private static String SOAP_VERSION = "999999"; // ignore any possibility of error via default
    private static final String MONITOR_SERVICE_SOAP_ACTION;

    /**
     * The run element is moved to this namespace before the copies are sent to the monitor
     * service.
     */
    private static final String MONITOR_SERVICE_NAMESPACE_URI = "http://developer.norbevia.com/schemas/monitorService/1";
	private static final String PROPAGATE_ERRORS_TO_PARENT_TASK = "http://developer.norbevia.com/ceba/constants/burstOptionEnum#propagateErrorsToParentTask";
	private static final String DISCARD_CHILD_HISTORY_DETAILS = "http://developer.norbevia.com/ceba/constants/burstOptionEnum#discardChildHistoryDetails";
	private static final String BURST_CONTEXT = "http://developer.norbevia.com/ceba/constants/burstOptionEnum#burstContext";
	private static final String BURST_KEYS = "http://developer.norbevia.com/ceba/constants/burstOptionEnum#burstKeys";
	private static final String BURST_MAX_KEYS = "burstKeyLimit";
	private static final String RUN_CONTEXT = "runContext";

	private static final PogoLogger log = PogoLogger.getLogger();

	private MessageContext mc;
	private Element burstContext;
	private BIBusEnvelope requestFromReportServer;
	private BurstKeysParser burstKeysParser;
	private String burstKeys;
	private int burstMaxKeys;
	private Element runOptions;

	private BurstSplitter burstSplitter;
	private TaskManager taskManager;

	/**
	 * Static initializer used to acquire the first supported soap version
	 * from the message conversion library.
	 */
	static
	{
		try
		{
			List<String> supportedVersions = BridgeHandler.getSupportedVersions();
			SOAP_VERSION = supportedVersions.get(0);
		}
		catch (Error e)
		{
		}
		MONITOR_SERVICE_SOAP_ACTION =
			"http://www.ibm.com/xmlns/prod/norbevia/monitorService/" + SOAP_VERSION + "/.session";
	}

	public BurstSession(HandlerConfig hc)
	{
		this(hc, new BurstSplitter(hc));
	}

	/**
	 * @param hc configuration settings
	 * @param burstSplitter splitter used to compute the number of chunks
	 */
	public BurstSession(HandlerConfig hc, BurstSplitter burstSplitter)
	{
		this.burstSplitter = burstSplitter;
		this.taskManager = new JsmTaskManager();
	}

    /**
     * handle the incoming bursting request. This is where we add only the necessary
     * new options and create the split requests to the JSM.
     */
	@Override
	public void handleRequest(MessageContext mc) throws Exception
	{
		log.debug("Handling burst request");
		this.mc = mc;

		processRequest();
		prepareResponse();
	}

	/**
	 *	Do the request preparation stuff, creation of messages and sending those
	 * 	requests alltogether to the JSM service.
	 */
	private void processRequest() throws Exception
	{
		try
		{
			prepareRequestToJsm();
			sendRequestsToJsm();
		}
		catch (Exception e)
		{
			log.warn("Failed to handle burst request", e);
			throw new PogoException("Failed to handle burst request", e);
		}
	}

	/**
	 *	Does the preparation work on the incoming API request to create
	 *	a message pattern to be used for sending the split requests.
	 */
	private void prepareRequestToJsm() throws Exception
	{
		// Order matters: the burst keys must be removed and the context parsed before the body is
		// used as the template that gets copied for each chunk.
		saveRequest();
		saveRunOptions();
		saveBurstKeys();
		removeConversationContext();
		cleanupRunContexts();
		addMonitorOption();
	}

    private void saveRequest()
	{
        requestFromReportServer = (BIBusEnvelope) mc.getProperty("request.envelope");
    }

	private void saveRunOptions()
	{
		Element bodyElement = requestFromReportServer.getBody();
		Element run = bodyElement.element("run");

		// MS elements have a namespace of the version of the service that we're calling.
		Dom4jUtils.changeNamespaceURI(run, run.getNamespace(), MONITOR_SERVICE_NAMESPACE_URI);

		runOptions = run.element("options");
	}

	private void saveBurstKeys() throws DocumentException
	{
		scanBurstElements();
		checkIfBurstKeysAreMissing();
		burstKeysParser = new BurstKeysParser(burstKeys, burstSplitter, burstMaxKeys);
	}

	private void scanBurstElements() throws DocumentException
	{
		for (Element option : getOptions(runOptions))
		{
			scanBurstElement(option);
		}
	}

	private List<Element> getOptions(Element runOptions) {
		return runOptions.elements();
	}

	private void scanBurstElement(Element option) throws DocumentException
	{
		String name = option.elementText("name");
		if (BURST_KEYS.equals(name))
		{
			// The runOptions field is passed, so this relies on saveRunOptions having run first.
			saveBurstKeys(option, runOptions);
		}
		else if (BURST_CONTEXT.equals(name))
		{
			saveBurstContext(option);
		}
		else if (BURST_MAX_KEYS.equals(name))
		{
			saveBurstMaxKeys(option, runOptions);
		}
	}

    /**
     * pull the Burst keys out of the message. We remove this option because
     * we're going to propagate the burstContext which contains other burst-related
     * information.
     */
    private void saveBurstKeys(Element burstKeysOption, Element runOptions)
	{
		// The keys option is removed from the template; each chunk carries its keys inside the
		// burst context instead.
		burstKeys = removeRunOption(burstKeysOption, runOptions, "Burst keys");
	}

	private void saveBurstContext(Element option) throws DocumentException
	{
		String burstContextXml = option.elementText("value");
		// The parsed context is kept and reused: for every chunk only its burstKeys text changes
		// before it is serialized again.
		burstContext = parseXml(burstContextXml).getRootElement();
		log.debug("Burst context found: ", burstContextXml);
	}

	/**
	 *	Parses XML taken from the request without resolving external entities.
	 */
	private Document parseXml(String xml) throws DocumentException
	{
		SAXReader reader = new SAXReader();
		try
		{
			// External DTDs and entities are turned off because this XML comes from the request;
			// if the parser lacks these features, a warning is logged and parsing goes on.
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (SAXException e)
		{
			log.warn("Unable to disable external entities", e);
		}
		return reader.read(new StringReader(xml));
	}

	private void saveBurstMaxKeys(Element burstMaxKeysOption, Element runOptions)
	{
		String burstMaxKeysValue = removeRunOption(burstMaxKeysOption, runOptions, "Burst max keys");
		try
		{
			// If the option is absent, burstMaxKeys stays 0, which is also what the
			// single-argument getNrOfChunks passes.
			burstMaxKeys = Integer.valueOf(burstMaxKeysValue).intValue();
		}
		catch (NumberFormatException e)
		{
			throw new RuntimeException("Invalid burst max key specified in report spec: "
				+ burstMaxKeysValue, e);
		}
	}

	protected String removeRunOption(Element runOption, Element runOptions, String name)
	{
		String value = runOption.elementText("value");
		// The option is removed from the same list being iterated in scanBurstElements.
		runOptions.remove(runOption);
		log.debug(name + " found: ", value);
		return value;
	}

	private void checkIfBurstKeysAreMissing() throws DocumentException
	{
		if (burstKeys == null)
		{
            // Thrown before BurstKeysParser is created, since that constructor would fail on a
            // null string.
            throw new DocumentException("Request is missing burst keys");
        }
	}

	/**
	 *	Needs to set the conversation context to empty but keep the tracking header
	 *	in the incoming request in place. All request components pick up their tracking
	 *	information from the header, so it is not feasible to strip the header altogether.
	 */
	private void removeConversationContext()
	{
		Tracking tracking = requestFromReportServer.getBiBusHeader().getTracking();
		// Only the request and conversation context are cleared; the tracking header itself is
		// kept because components read their tracking from it.
		tracking.setRequestContext("");
		tracking.getConversationContext().clear();
	}

	/**
	 * Check for the run context options. For each run context option we
	 * process it and remove all but the last instance.
	 */
	private void cleanupRunContexts()
	{
		for (Element option : getOptions(runOptions))
		{
			scanForRunContext(option);
		}
	}

    protected void scanForRunContext(Element option)
	{
		String name = option.elementText("name");
		if (RUN_CONTEXT.equals(name))
		{
			removeAllButLastChildElement(option.element("value"));
		}
	}

    /**
     * The iterator is checked again after each element, so every child is detached except the
     * last; a parent with one child or none is left unchanged.
     */
    protected void removeAllButLastChildElement(Element parent)
	{
		Iterator<Element> it = parent.elementIterator();
		while (it.hasNext())
		{
			Element current = it.next();
			if (it.hasNext())
			{
				current.detach();
			}
		}
	}

	/**
	 * Add the monitor and burst options:
	 * - run the job in the background
	 * - discard the child history details
	 * - propagate errors to the parent task
	 */
	private void addMonitorOption()
	{
		QName xsiType = getXsiType();
		// These prefixes must already be declared on the options element; getPrefix fails on a
		// null namespace if they are not.
		String busPrefix = getNamespacePrefix("http://developer.norbevia.com/schemas/bibus/3/");
		String xsdPrefix = getNamespacePrefix("http://www.w3.org/2001/XMLSchema");

		Element item = addOption(xsiType, busPrefix, "monitorOptionBoolean");
		addName(item, xsiType, busPrefix, "monitorOptionEnum", "background");
		addValue(item, xsiType, xsdPrefix, "true");

		item = addOption(xsiType, busPrefix, "genericOptionBoolean");
		addName(item, xsiType, busPrefix, "string", DISCARD_CHILD_HISTORY_DETAILS);
		addValue(item, xsiType, xsdPrefix, "true");

		item = addOption(xsiType, busPrefix, "genericOptionBoolean");
		addName(item, xsiType, busPrefix, "string", PROPAGATE_ERRORS_TO_PARENT_TASK);
		addValue(item, xsiType, xsdPrefix, "true");
	}

	private QName getXsiType()
	{
		Namespace xsiNamespace = runOptions.getNamespaceForURI("http://www.w3.org/2001/XMLSchema-instance");
		return new QName("type", xsiNamespace);
	}

	private String getNamespacePrefix(String uri)
	{
		Namespace busNamespace = runOptions.getNamespaceForURI(uri);
		return busNamespace.getPrefix();
	}

	private Element addOption(QName xsiType, String busPrefix, String optionType)
	{
		Element item = runOptions.addElement("item");
		item.addAttribute(xsiType, busPrefix + ":" + optionType);
		return item;
	}

	private void addName(Element item, QName xsiType, String busPrefix, String nameType, String nameText)
	{
		Element name = item.addElement("name");
		name.addAttribute(xsiType, busPrefix + ":" + nameType);
		name.setText(nameText);
	}

	private void addValue(Element item, QName xsiType, String xsdPrefix, String valueText)
	{
		Element value = item.addElement("value");
		value.addAttribute(xsiType, xsdPrefix + ":" + "boolean");
		value.setText(valueText);
	}

    /**
     * This method is responsible for sending the individual requests to the JSM and builds the
     * request envelope for each request.
     */
    private void sendRequestsToJsm() throws Exception
	{
		// One request is sent per chunk, and the loop ends once the parser has handed out every
		// key.
		while (burstKeysParser.hasNext()) 
		{
			sendNextRequestToJsm();
		}
    }

	private void sendNextRequestToJsm() throws Exception 
	{
        BIBusEnvelope burstRequest = createRequestToJsm();
		taskManager.addTask(mc, burstRequest, MONITOR_SERVICE_SOAP_ACTION);
	}

	private BIBusEnvelope createRequestToJsm() throws Exception
	{
		BIBusEnvelope requestToJsm = new BIBusEnvelope(null, createBodyElement());
		// Each split request gets a copy of the original header, whose conversation context was
		// already cleared.
		requestFromReportServer.copyBiBusHeaderTo(requestToJsm);
		return requestToJsm;
	}

	private Element createBodyElement() throws DocumentException
	{
		// A deep copy per chunk keeps the shared template unchanged between requests.
		Element newBodyElement = requestFromReportServer.getBody().createCopy();
		Element newRunOptions = newBodyElement.element("run").element("options");
        findAndUpdateBurstContext(newRunOptions);
		return newBodyElement;
	}

    private void findAndUpdateBurstContext(Element newRunOptions) throws DocumentException
	{
		Element newBurstContextElement = findBurstContextElement(newRunOptions);
        updateBurstContext(newBurstContextElement);
        logBurstContext(newBurstContextElement);
    }

    private Element findBurstContextElement(Element runOptions) throws DocumentException
	{
		for (Element option : getOptions(runOptions)) 
		{
			if (BURST_CONTEXT.equals(option.elementText("name"))) 
			{
				return option;
			}
		}
		// The template still holds the burst context option, because only the keys and max-keys
		// options were removed from it.
		throw new DocumentException("Request is missing burst context");
	}

	private void updateBurstContext(Element burstContextElement) {
		String burstContextXML = getNextBurstContext();
		burstContextElement.element("value").setText(burstContextXML);		
	}

	private String getNextBurstContext() 
	{
		// This sets the shared burstContext element, so each chunk's XML has to be taken before
		// the next call.
		burstContext.element("burstKeys").setText(burstKeysParser.next());
		return burstContext.asXML();
	}

    private void logBurstContext(Element burstContextElement)
	{
		if (log.isDebugEnabled()) 
		{
			log.debug("Burst context sent: ", burstContextElement.asXML());
		}		
    }

    private void prepareResponse()
	{
		taskManager.prepareResponse("response", mc);
    }

}
