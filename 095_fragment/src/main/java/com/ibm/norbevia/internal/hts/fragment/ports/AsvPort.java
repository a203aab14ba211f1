/*
 * Sends a previewRunningAgent request to the agent service over SOAP. The port stamps the caller's
 * request with the environment's bus header, the response handler and the agent service SOAP
 * action. It then creates a connection from the environment's connection factory and posts the
 * request to the internal dispatcher URL through BasePort, which turns transport and fault errors
 * into PipelineException.
 */
package com.ibm.norbevia.internal.hts.fragment.ports;

import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.fragment.producer.stage.StageContext;
import com.norbevia.portal.soap.IXMLHandler;
import com.norbevia.portal.soap.SOAPConnection;
import com.norbevia.portal.soap.SOAPConnectionFactory;
import com.norbevia.portal.xml.pipeline.PipelineException;
import com.ibm.norbevia.internal.hts.fragment.context.UsvFragmentContextImpl;
import com.ibm.norbevia.internal.hts.fragment.context.UsvPipelineContext;

public class AsvPort extends BasePort {
	public static final String M_ASV_SOAPACTION = "http://developer.norbevia.com/schemas/bibus/3/#agentService";

	public AsvPort(UsvPipelineContext context, String stageName, ServiceLogger logger) {
		super(context, stageName, logger);
	}

	/**
	 * Wraps the StageContext in UsvFragmentContextImpl, so both constructors leave the port
	 * holding the same context type.
	 */
	public AsvPort(StageContext context, String stageName, ServiceLogger logger) {
		super(new UsvFragmentContextImpl(context), stageName, logger);
	}

	public void previewRunningAgent(PreviewAgentRequest request, IXMLHandler responseHandler) throws PipelineException {
		sendASVServiceRequest(request, responseHandler);
	}

	private void sendASVServiceRequest(PreviewAgentRequest request, IXMLHandler responseHandler) throws PipelineException {
		Object header = getContext().getEnv().getBusHeader();
		// A missing bus header is passed on as null rather than as the text "null".
		request.setBusHeader(header != null ? header.toString() : null);
		request.setResponseBodyHandler(responseHandler);
		request.setSOAPAction(M_ASV_SOAPACTION);
		// The property must hold a SOAPConnectionFactory: a missing value gives
		// NullPointerException and a wrong type gives ClassCastException, both before anything is
		// sent.
		SOAPConnection connection = ((SOAPConnectionFactory) getContext().getEnv().getProperty("SoapConnectionFactory")).createConnection(getLogger());
		String url = (String) getContext().getEnv().getProperty("internalDispatcher");
		sendServerRequest(request, connection, url);
	}
}
