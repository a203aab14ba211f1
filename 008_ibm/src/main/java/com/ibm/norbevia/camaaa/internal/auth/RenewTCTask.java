/*
 * Renews trusted credentials for one namespace on a timer thread by driving configured handler
 * chains with synthetic SOAP requests. execute builds a renewTC envelope from a copy of a stored
 * response and runs the clonePassportHandler chain so renewal works on a cloned passport. It then
 * runs the renewal chain and sends a logoff through destroySession to dispose of the clone. The
 * passport field is shared state: createMessageContext fetches and locks it on first use, each
 * handler call reloads it from the context because a chain may swap it, and run unlocks whatever
 * it holds last.
 */
package com.ibm.norbevia.camaaa.internal.auth;

import com.norbevia.indications.LogAuditAccessIndication;
import com.norbevia.indications.LogAuditIndication;
import com.norbevia.indications.LogTypedLogger;
import com.ibm.norbevia.camaaa.internal.common.MessageContextImpl;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.Handler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerBinding;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.logging.AuditLoggerImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.ComponentImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.LogContext;
import com.ibm.norbevia.camaaa.internal.common.logging.LogDataImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.util.TimerTask;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

public class RenewTCTask extends TimerTask
{

	private static final String LOGOFF = "logoff"; //$NON-NLS-1$

	private static final String AUDIT_RTUSAGE_CAM_AAA = "Audit.RTUsage.CAM.AAA.SRVC";

	private static final String RENEW_TC_HANDLER_CHAIN = "processRenewTrustedCredential";

	private static final QName RENEWTC_QNAME = new QName("renewTC", new Namespace("bus", "http://developer.norbevia.com/schemas/bibus/3/"));

	private static final QName LOGOFF_QNAME = new QName(LOGOFF, new Namespace("bus", "http://developer.norbevia.com/schemas/bibus/3/"));

	private static final Namespace SOAP_ENV_NS = new Namespace("SOAP-ENV", "http://schemas.xmlsoap.org/soap/envelope/");

	private static final QName SOAP_BODY_QNAME = new QName("Body", SOAP_ENV_NS);

	private final HandlerBinding binding;

	private final String originalResponse;

	private final String nsId;

	private final String credentialPath;

	private final String passportId;

	private final LogContext logContext;

	/**
	 * Null until the first message context is built; afterwards it holds the passport most
	 * recently placed in a context, and run unlocks that one.
	 */
	private Passport passport;

	public RenewTCTask(HandlerBinding theBinding, String theOriginalResponse, String theNamespaceId, String theCredentialPath, String thePassportId, LogContext theLogContext)
	{
		binding = theBinding;
		originalResponse = theOriginalResponse;
		nsId = theNamespaceId;
		credentialPath = theCredentialPath;
		passportId = thePassportId;
		logContext = theLogContext;
	}

	private MessageContext createMessageContext(Element soapEnvElement) throws SoapFaultException, InterruptedException
	{
		MessageContext mc = new MessageContextImpl(soapEnvElement);

		mc.put("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace", nsId);

		// Only the first context fetches and locks the passport; the logoff context reuses the
		// field, so the lock is taken once per run.
		if (passport == null)
		{
			passport = PassportManager.getInstance().getPassport(passportId);
			passport.lock();
		}

		mc.put("com.ibm.norbevia.camaaa.internal.common.handler.message.passport", passport);
		mc.put("com.ibm.norbevia.camaaa.internal.common.handler.message.handlerBinding", binding);

		return mc;
	}

	/**
	 * Parses originalResponse again on each call, so every request gets its own tree and the
	 * stored string is never changed. Any SOAP-ENV Body is removed and the given body appended to
	 * the envelope; with no Body found, the body is just appended.
	 */
	private Element createRequest(Element body) throws DocumentException
	{
		// We parse to copy
		Document doc = DocumentHelper.parseText(originalResponse);
		Element soapEnvElement = doc.getRootElement();

		Node soapBodyNode = DocumentHelper.selectSingleNode("./SOAP-ENV:Body", soapEnvElement);
		if (soapBodyNode != null)
		{
			soapEnvElement.remove(soapBodyNode);
		}

		soapEnvElement.add(body);

		return soapEnvElement;
	}

	/**
	 * Cloning must come before renewal so the renewal chain sees the cloned passport, and the
	 * logoff runs even after a renewal fault so the clone is destroyed. A missing handler or a
	 * failure in the clone step propagates to run.
	 */
	protected void execute() throws Exception
	{
		Element soapEnvElement = createRequest(getRenewTCSoapBody());
		MessageContext mc = createMessageContext(soapEnvElement);

		// Clone the passport before renewing.
		handleRequest(mc, "clonePassportHandler");

		// Update passport in case of switch.
		passport = (Passport) mc.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");

		// Only SoapFaultException is caught; a renewal fault is audited and execution goes on to
		// the logoff.
		try
		{
			// Browse and renew Trusted credentials.
			handleRequest(mc, RENEW_TC_HANDLER_CHAIN);
		}
		catch (SoapFaultException e)
		{
			// Log the renew TC failure.
			logRenewTCFailure(e);

		}

		// We need to cleanup the clone passport
		Element logoffSoapEnvElement = createRequest(getLogoffSoapBody());
		MessageContext mcLogoff = createMessageContext(logoffSoapEnvElement);

		mcLogoff.put("clonedPassport", Boolean.valueOf(true));

		// Logoff the cloned passport.
		handleRequest(mcLogoff, "destroySession");
	}

	/**
	 * A missing handler raises AAA_CFG_HANDLER_NOT_FOUND with the handler name as its argument.
	 * After a successful run, the passport field is refreshed from the context.
	 */
	private void handleRequest(MessageContext mc, String handlerName) throws LocalizableException
	{
		Handler handler = binding.getHandler(handlerName);

		if (handler == null)
		{
			throw new LocalizableException(new com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message("AAA_CFG_HANDLER_NOT_FOUND", new String[] { handlerName }));
		}
		else
		{
			binding.handleRequestRequired(mc, handler);
			// Update passport in case of switch.
			passport = (Passport)mc.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");  
		}
	}

	private Element getLogoffSoapBody()
	{
		Element soapBody = org.dom4j.DocumentHelper.createElement(SOAP_BODY_QNAME);
		soapBody.addElement(LOGOFF_QNAME);

		return soapBody;
	}

	/**
	 * For example, nsId "LDAP" yields Body/bus:renewTC/namespace with the text "LDAP".
	 */
	private Element getRenewTCSoapBody()
	{
		Element soapBody = org.dom4j.DocumentHelper.createElement(SOAP_BODY_QNAME);
		Element renewTCElement = soapBody.addElement(RENEWTC_QNAME);
		Element namespacElement = renewTCElement.addElement("namespace");
		namespacElement.setText(nsId);

		return soapBody;
	}

	/**
	 * Writes a failure audit indication for the named operation, with the exception's localized
	 * message as log data.
	 */
	private void logException(String operation, Exception e)
	{
		LogTypedLogger ipfLogger = LogTypedLogger.getInstance(AUDIT_RTUSAGE_CAM_AAA, LogAuditIndication.class);

		// create an indication
		LogAuditAccessIndication indication = new LogAuditAccessIndication(ComponentImpl.getInstance().getID(),
				ComponentImpl.getInstance().getBuildNumber());
		indication.setOperation(operation);
		indication.setStatus("Failure");
		indication.setLevel(10000);
		indication.setLogData(e.getLocalizedMessage());

		ipfLogger.log(indication);
	}

	/**
	 * The username, display name and CAMID come from the visa of the passport's primary namespace,
	 * which by now is the passport set by the clone step.
	 */
	private void logRenewTCFailure(Throwable e)
	{

		// Get Visa info from passport.
		InternalVisa visa = passport.getInternalVisa(passport.getPrimaryNsID()); 
		String username = visa.getUsername();
		String displayName = visa.getDisplayName();
		String camId = visa.getCAMID();

		// Audit logger.
		LogTypedLogger typedLogger = LogTypedLogger.getInstance(AUDIT_RTUSAGE_CAM_AAA, LogAuditIndication.class);
		AuditLoggerImpl logger = new AuditLoggerImpl(typedLogger);
		LogDataImpl logData = new LogDataImpl();
		logData.addParameter("username", username); //$NON-NLS-1$
		logData.addParameter("display name", displayName); //$NON-NLS-1$
		logData.addParameter("CAMID", camId); //$NON-NLS-1$

		// call logRenewTCFailure method
		logger.logRenewTCFailure(logContext, ComponentImpl.getInstance(), logData, credentialPath, e.getLocalizedMessage());
	}

	/**
	 * Exceptions from execute are audited, not thrown, so they do not end the timer thread. The
	 * finally block unlocks the passport only if one was fetched and audits an unlock failure
	 * separately.
	 */
	public void run()
	{
		try
		{
			execute();
		}
		catch (Exception e)
		{
			logException("RenewTCTask.execute()", e);
		}
		finally
		{
			try
			{
				if (passport != null)
					passport.unlock();
			}
			catch (Exception e)
			{
				logException("RenewTCTask.passport.unlock()", e);
			}
		}

	}
}
