/*
 * Holds the context, stage name and logger shared by the service ports, and runs their SOAP
 * exchanges. Subclasses prepare a message, then call sendServerRequest. It executes the message on
 * the given connection and maps each checked failure to a PipelineException through a private
 * handler. Every handler throws, so the call returns only when the exchange succeeds. SOAP faults
 * get extra treatment: credential fault codes become InvalidCredentialsFault, and a cross-tenant
 * access fault during impersonation becomes a localized message. Static helpers wrap a response
 * string in a queryResponse element.
 */
package com.ibm.norbevia.internal.hts.fragment.ports;

import com.norbevia.jsmcommon.i18n.I18NUtil;
import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.soap.SOAPConnection;
import com.norbevia.portal.soap.SOAPFault;
import com.norbevia.portal.soap.SOAPMessage;
import com.norbevia.portal.utils.exceptions.InvalidCredentialsFault;
import com.norbevia.portal.xml.pipeline.PipelineException;
import com.ibm.norbevia.internal.hts.fragment.context.UsvPipelineContext;
import com.ibm.norbevia.internal.hts.fragment.stage.ServiceResponse;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;

import java.io.IOException;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.util.Locale;

import javax.xml.stream.XMLStreamException;

public class BasePort {

	private UsvPipelineContext m_context;
	private String m_stageName;
	private ServiceLogger m_logger;

	public BasePort(UsvPipelineContext context, String stageName, ServiceLogger logger) {
		m_context = context;
		m_stageName = stageName;
		m_logger = logger;
	}

	public UsvPipelineContext getContext() {
		return m_context;
	}

	public String getStageName() {
		return m_stageName;
	}

	public ServiceLogger getLogger() {
		return m_logger;
	}

	protected void sendServerRequest(SOAPMessage soapMessage, SOAPConnection connection, String url) throws PipelineException {
		try {
			connection.execute(soapMessage, url);
		} catch (MalformedURLException e) {
			handleBadURL(e);
		} catch (SOAPFault e) {
			handleSOAPFault(e);
		} catch (IOException e) {
			handleBadIO(e);
		} catch (XMLStreamException e) {
			handleBadXML(e);
		}
	}

	// wraps the response in a <queryResponse> element; an empty element if
	// there is no response.
	public static String getWrappedServiceResponse(ServiceResponse response) throws PipelineException {
		String tmpResonce;
		if (response != null) {
			tmpResonce = response.toString();
		} else {
			tmpResonce = "";
		}
		return BasePort.getWrappedServiceResponse(tmpResonce);
	}

	/**
	 * A null argument is handled like an empty one, so both give <queryResponse></queryResponse>,
	 * while "abc" gives <queryResponse>abc</queryResponse>. The text is written verbatim, without
	 * escaping.
	 */
	public static String getWrappedServiceResponse(String tmpResonce) throws PipelineException {
		StringWriter writer = new StringWriter();
		writer.write("<queryResponse>");
		if (tmpResonce != null) {
			writer.write(tmpResonce);
		} else {
			writer.write("");
		}

		writer.write("</queryResponse>");
		return writer.toString();
	}

	private void handleBadXML(XMLStreamException e) throws PipelineException {
		// Logging is skipped when no logger was supplied or error level is off; the exception is
		// thrown either way.
		if (getLogger() != null && getLogger().isErrorEnabled()) {
			getLogger().error("Encountered an xml stream exception while retrieving the object from cm.", e);
		}
		throw new PipelineException("pf.pipeline.process.xml.error", new String[] { getStageName() }, e);
	}

	private void handleBadIO(IOException e) throws PipelineException {
		if (getLogger() != null && getLogger().isErrorEnabled()) {
			getLogger().error("Encountered an IO exception while retrieving the object from cm.", e);
		}
		throw new PipelineException("pf.pipeline.process.io.error", new String[] { getStageName() }, e);
	}

	private void handleSOAPFault(SOAPFault e) throws PipelineException {
		// check for invalid credentials or expired bus header
		String detail = e.getDetail();
		// The detail is scanned for any of three codes, and this check runs before logging, so
		// such faults are thrown without an error log entry.
		if (detail != null && (detail.indexOf("CM-REQ-4159") != -1 || detail.indexOf("CM-REQ-4342") != -1 || detail.indexOf("HTS-GEN-0085") != -1)) {
			throw new InvalidCredentialsFault("pf.fragment.server.invalidcredentials", null, null);
		}

		if (getLogger() != null && getLogger().isErrorEnabled()) {
			getLogger().error("Content Manager returned a fault in the response.", e);
		}

		// check if we are impersonating a different tenant and user does not have access
		if (detail != null && detail.indexOf("HTS-GEN-0086") != -1 && "true".equals(m_context.getEnv().getSessionParameter("e_isImpersonating"))) {
			String nativeTenantID = m_context.getEnv().getSessionParameter("e_tenantID");
			String readTenantID = m_context.getEnv().getSessionParameter("e_readTenantID");
			// Only a read tenant that is set and differs from the native tenant counts; otherwise
			// control falls through to the generic error.
			if (readTenantID != null && !readTenantID.equals(nativeTenantID)) {
				// The message is localized with the product locale from the environment and keeps
				// the SOAP fault as its cause.
				throw new PipelineException(I18NUtil.getMessage(UsI18NCode.MSG_US_INACCESSIBLE_USER_DATA_IMPERSONATE, new Locale(m_context.getEnv().getProductLocale())), e);
			}
		}

		// Any other fault, including one with a null detail, ends here with only the stage name as
		// message argument.
		throw new PipelineException("pf.pipeline.process.error", new String[] { getStageName() });
	}

	private void handleBadURL(MalformedURLException e) throws PipelineException {
		if (getLogger() != null && getLogger().isErrorEnabled()) {
			getLogger().error("bad url.", e);
		}
		throw new PipelineException("pf.pipeline.process.error", new String[] { getStageName() }, e);
	}

}
