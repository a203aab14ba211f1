/*
 * Collects each incoming run request as a sequence spec, then submits all of them in one call as
 * child tasks and builds the reply envelope. appendSequenceSpec keeps the first request and its
 * BiBus header, parses the object path, parameter values and options from the request's run
 * element into fields, and wraps them in a BiBusRunSpec. addTask hands the collected specs to
 * JsmCommon under the parent task taken from the runContext option. createResponseEnvelope and the
 * status getters must run afterwards, since they read the first request and the stored task
 * records.
 */
package com.ibm.norbevia.bds.handler;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.developer.schemas.bibus._3.ParameterValue;
import com.norbevia.jsmcommon.tse.BiBusRunSpec;
import com.norbevia.jsmcommon.tse.SequenceSpec;
import com.norbevia.jsmcommon.tse.TaskID;
import com.norbevia.jsmcommon.tse.TaskPersistLayer;
import com.norbevia.jsmcommon.tse.TaskPersistLayerException;
import com.norbevia.jsmcommon.tse.run.commands.CmdSpec;
import com.norbevia.jsmcommon.tse.run.commands.LogJobCmdSpec;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.SOAPEnvelope;
import com.norbevia.pogo.pdk.dom4j.Dom4jEnvelopeFactory;
import com.norbevia.pogo.util.PogoLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/***************************************************************************************************
 *
 * Utility class that collects run requests as sequence specs and submits them as tasks to a
 * parent task taken from the runContext run option.
 *
 **************************************************************************************************/
public class JsmAPI {

	private static final PogoLogger log = PogoLogger.getLogger();

	/**
	 * getStatusCode and getStatusString pick a pair of these: 500 with its message while no task
	 * records are stored, 200 with OK once addTask has stored them.
	 */
	private static final String STATUS_CODE_ERROR = "500";
	private static final String STATUS_STRING_ERROR = "Internal Server Error";
	private static final String STATUS_CODE_SUCCESS = "200";
	private static final String STATUS_STRING_SUCCESS = "OK";

	private final JsmCommon jsmCommon;

	/**
	 * Set from the first item of a runContext option and stays null if no request carries one.
	 */
	private TaskID parentID;
	/**
	 * Gains one entry per appendSequenceSpec call and is never cleared, so the specs of every
	 * request appended to this instance go out together in addTask.
	 */
	private final List<SequenceSpec> sequenceSpecs = new ArrayList<SequenceSpec>();
	/**
	 * Replaced by a new list for each request, as is the parameter list, so each run spec carries
	 * only its own request's values.
	 */
	private List<Option> options;
	private List<ParameterValue> parameters;
	private TaskPersistLayer.TaskRecords[] taskRecords;
	/**
	 * Taken from the first request only and reused for every run spec built afterwards.
	 */
	private BiBusHeader axisBiBusHeader;
    private String objectPath;
	private BIBusEnvelope originalRequest;

	public JsmAPI() {
		this(new JsmCommon());
	}

	/**
	 * Constructor for injecting dependencies.
	 * 
	 * @param jsmCommon 
	 */
	public JsmAPI(JsmCommon jsmCommon) {
		this.jsmCommon = jsmCommon;
	}

	/**
	 * Appends another sequence spec constructed from the specified request
	 * 
	 * @param request 
	 */
	public void appendSequenceSpec(BIBusEnvelope request) {
		// retrieveBody must fill objectPath, parameters and options, and saveRequest must set the
		// header, before createTaskRunSpec reads them.
		saveRequest(request);
		retrieveBody(request);
		BiBusRunSpec runSpec = createTaskRunSpec();
		addTaskRunSpec(runSpec);
    }

	private void saveRequest(BIBusEnvelope request) {
		// Later requests leave the stored envelope and header unchanged, so the response copies
		// the first request's header.
		if (originalRequest == null) {
			originalRequest = request;
			axisBiBusHeader = jsmCommon.retrieveHeader(request);
		}
	}

	protected void retrieveBody(BIBusEnvelope request) {
		// Expects a run element in the body holding objectPath, parameterValues and options
		// children.
		Element runElement = request.getBody().element("run");
		extractObjectPath(runElement);
		extractParameterValues(runElement);
		extractRunOptions(runElement);
	}

    /**
     * Create a BiBusRunSpec
     */
	protected BiBusRunSpec createTaskRunSpec() {
		BiBusRunSpec runSpec = new BiBusRunSpec(axisBiBusHeader);
        runSpec.searchPath = objectPath;
		// Gives null rather than an empty array when the request has no parameter values.
		runSpec.parameters = getParameterValues();
		runSpec.runCommands = createStepLogger();
		runSpec.header = axisBiBusHeader;
		runSpec.options = getOptions();
		return runSpec;
	}

	private ParameterValue[] getParameterValues() {
		// For example, zero converted values give null, and two values give an array of length two
		// in request order.
		if ( parameters.isEmpty() ) {
			return null;
		} else {
			ParameterValue[] parameterValues = new ParameterValue[parameters.size()];
			parameters.toArray(parameterValues);
			return parameterValues;
		}
	}

	protected Option[] getOptions() {
        Option[] optionArray = new Option[options.size()];
		return options.toArray(optionArray);
	}

	protected void addTaskRunSpec(BiBusRunSpec taskRunSpec) {
		// Each run spec is wrapped on its own in a SequenceSpec with the SEQ_SAME mode.
		SequenceSpec spec = new SequenceSpec(SequenceSpec.SEQ_SAME, taskRunSpec);
		sequenceSpecs.add(spec);
	}

	protected CmdSpec[] createStepLogger() {
		// Each run spec gets exactly one command, a LogJobCmdSpec.
		CmdSpec[] cmdSpecs = new CmdSpec[1];
		cmdSpecs[0] = new LogJobCmdSpec();
		return cmdSpecs;
	}

	private void extractObjectPath(Element runElement) {
		objectPath = runElement.elementText("objectPath");
	}

	private void extractParameterValues(Element runElement) {
		parameters = new ArrayList<ParameterValue>();
		Element parameterValues = runElement.element("parameterValues");
		logExtraction("parameter values", parameterValues);
		convertParameterValuesToAxis(parameterValues);
	}

	protected void logExtraction(String name, Element element) {
		// The check avoids serializing the element to XML when debug logging is off.
		if (log.isDebugEnabled()) {
			log.debug("Extracting ", name, ": ", element.asXML());
		}
	}

	private void convertParameterValuesToAxis(Element parameterValues) {
		ParameterValue[] axisParameterValues = toAxisParameterValues(parameterValues);
		for (ParameterValue pv : axisParameterValues) {
			saveParameterValue(pv);
		}
	}

	protected ParameterValue[] toAxisParameterValues(Element parameterValues) {
		try {
			// Any failure here, including a failed cast, becomes a RuntimeException, which ends
			// appendSequenceSpec before a spec is added.
			return (ParameterValue[]) jsmCommon.deserialize(parameterValues);
		} catch (Exception e) {
			throw new RuntimeException("Failed to deserialize parameter values", e);
		}
	}

	protected void saveParameterValue(ParameterValue pv) {
		log.debug("Parameter value converted to axis/sdk format: ", pv);
		parameters.add(pv);
	}

	/**
	 * Extract the run options and the runContext, if there is one.
	 */
	protected void extractRunOptions(Element runElement) {
		options = new ArrayList<Option>();
		Element runOptions = runElement.element("options");
		logExtraction("run options", runOptions);
		convertOptionsToAxis(runOptions);
		// The same options element is read twice: once converted into Option objects, and once
		// scanned as raw XML for the runContext.
		searchForRunContext(runOptions);
	}

	private void convertOptionsToAxis(Element runOptions) {
	    Option[] axisArray = toAxisArray(runOptions);
	    for (Option runOption : axisArray) {
	    	saveRunOption(runOption);
	    }
    }

	protected Option[] toAxisArray(Element runOptions) {
		try {
			return (Option[]) jsmCommon.deserialize(runOptions);
		} catch (Exception e) {
			throw new RuntimeException("Failed to deserialize run options", e);
		}
	}

	protected void saveRunOption(Option runOption) {
		log.debug("Run option converted to axis/sdk format: ", runOption);
		options.add(runOption);
	}

	/**
	 * Parse out the run context from the options element. The first item
	 * of a run context value is used as parent task id.
	 */
	protected void searchForRunContext(Element runOptions) {
		List<Element> options = getOptions(runOptions);
		// Each runContext option found overwrites parentID, including ones from later requests, so
		// the last one seen decides the parent task.
		for (Element option : options) {
			saveFirstRunContext(option);
		}
	}

	private List<Element> getOptions(Element runOptions) {
		return runOptions.elements();
	}

	private void saveFirstRunContext(Element option) {
		if (isRunContext(option)) {
			// If the value element has no items, the TaskID is built from null.
			parentID = new TaskID(getFirstRunContext(option));
		}
    }

	protected boolean isRunContext(Element option) {
		// <option><name>runContext</name><value><item>...</item></value></option>
	    return ("runContext".equals(option.elementText("name")));
	}

	protected String getFirstRunContext(Element option) {
		// Only the first child of the value element counts; any further items are ignored.
		Iterator items = option.element("value").elementIterator();
		if ( items != null && items.hasNext() ) {
			// return first item element
			Element firstItem = (Element) items.next();
			return firstItem.getText();
		} else {
			return null;
		}
	}

	public void addTask() {
		try {
			// Sends all collected specs at once, passing true for background and false for the
			// hierarchy id flag. On failure taskRecords keeps its previous value and the caller
			// gets a RuntimeException.
			taskRecords = jsmCommon.addTasksAndReturnAll(parentID, getSequenceSpecs(), true, false);
		} catch (TaskPersistLayerException e) {
			throw new RuntimeException("Failed to add Monitor Service task", e);
		}
	}

	protected SequenceSpec[] getSequenceSpecs() {
		SequenceSpec[] sequenceSpecArray = new SequenceSpec[sequenceSpecs.size()];
		return sequenceSpecs.toArray(sequenceSpecArray);
	}

	/**
	 * Create a SOAPEnvelope based on the dispatcher runResponse envelope
	 */
	public BIBusEnvelope createResponseEnvelope() {
		BIBusEnvelope response = Dom4jEnvelopeFactory.createDom4jEnvelope();
		// Needs a prior appendSequenceSpec call, because the header is copied from the first saved
		// request.
		originalRequest.copyBiBusHeaderTo(response);
		createResponseBody(response.getBody());
		return response;
	}

	private void createResponseBody(Element body) {
		String xsi = SOAPEnvelope.XSI_TYPE.getNamespacePrefix();
		// The xsi prefix is declared on the body so that the xsi:type attributes added below
		// resolve.
		addNamespace(xsi, body);
		addRunResponse(xsi, body);
	}

	protected void addNamespace(String xsi, Element body) {
		body.addNamespace(xsi, SOAPEnvelope.XSI_TYPE.getNamespaceURI());
	}

	protected void addRunResponse(String xsi, Element body) {
		// Builds runResponse, then result typed asynchReply, then status typed
		// asynchReplyStatusEnum.
		Element runResponse = body.addElement("rns1:runResponse",
		        "http://developer.norbevia.com/schemas/dispatcher/1");
		addResult(xsi, runResponse);
	}

	protected void addResult(String xsi, Element runResponse) {
		String bus = BIBusEnvelope.NS_BUS.getPrefix();
		Element result = runResponse.addElement("result");
		result.addAttribute(xsi + ":type", bus + ":" + "asynchReply");
		addStatus(bus, xsi, result);
	}

	protected void addStatus(String bus, String xsi, Element result) {
		Element status = result.addElement("status");
		status.addAttribute(xsi + ":type", bus + ":" + "asynchReplyStatusEnum");
		// This text is fixed whatever the task outcome. Only the status code and message reflect
		// whether addTask stored records.
		status.setText("conversationComplete");
	}

	public String getStatusCode() {
		return taskRecords != null ? STATUS_CODE_SUCCESS : STATUS_CODE_ERROR;
	}

	public String getStatusString() {
		return taskRecords != null ? STATUS_STRING_SUCCESS : STATUS_STRING_ERROR;
	}
}
