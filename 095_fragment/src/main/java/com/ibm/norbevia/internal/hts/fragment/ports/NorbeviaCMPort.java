package com.ibm.norbevia.internal.hts.fragment.ports;

import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.fragment.producer.stage.StageContext;
import com.norbevia.portal.soap.IXMLHandler;
import com.norbevia.portal.soap.SOAPConnection;
import com.norbevia.portal.soap.SOAPConnectionFactory;
import com.norbevia.portal.soap.impl.bus.cm.Query;
import com.norbevia.portal.xml.pipeline.PipelineException;
import com.ibm.norbevia.internal.hts.fragment.context.UsvFragmentContextImpl;
import com.ibm.norbevia.internal.hts.fragment.context.UsvPipelineContext;

/**
 * Class is responsible for sending queries to CM.
 */
public class NorbeviaCMPort extends BasePort {

	// SOAP action of the Content Manager service
	public static final String M_CM_SOAPACTION = "http://developer.norbevia.com/schemas/bibus/3/#contentManagerService";

	/**
	 * Creates a NorbeviaCMPort for sending requests to CM.
	 * 
	 * @param context
	 *            the pipeline's current context
	 */
	public NorbeviaCMPort(StageContext context, String stageName, ServiceLogger logger) {
		// Wraps the raw StageContext so the port depends only on UsvPipelineContext.
		super(new UsvFragmentContextImpl(context), stageName, logger);
	}

	public NorbeviaCMPort(UsvPipelineContext context, String stageName, ServiceLogger logger) {
		super(context, stageName, logger);
	}

	/**
	 * Executes a CM query.
	 * 
	 * @param query
	 *            the query object to be executed
	 * @throws PipelineException
	 *             if an error occurred while executing the query
	 */
	public void query(Query query, IXMLHandler responseHandler) throws PipelineException {
		sendCMServiceRequest(query, responseHandler);
	}

	/**
	 * Fills in the bus header, response handler and SOAP action before sending, since the
	 * connection uses the query as it stands at execute time.
	 */
	private void sendCMServiceRequest(Query query, IXMLHandler responseHandler) throws PipelineException {
		Object header = getContext().getEnv().getBusHeader();
		query.setBusHeader(header != null ? header.toString() : null);
		query.setResponseBodyHandler(responseHandler);
		query.setSOAPAction(M_CM_SOAPACTION);
		SOAPConnection connection = ((SOAPConnectionFactory) getContext().getEnv().getProperty("SoapConnectionFactory")).createConnection(getLogger());
		// CM queries go to the "contentManager" URL from the environment, unlike the other ports,
		// which use "internalDispatcher".
		String url = (String) getContext().getEnv().getProperty("contentManager");
		
		// Errors, including SOAP faults with credential codes, surface as PipelineException or
		// InvalidCredentialsFault from BasePort.
		sendServerRequest(query, connection, url);
	}

}
