/*
 * Turns one request envelope into a ServiceResponse. The name of the body's first child element
 * picks an IAPIHandler from the shared handler map, the handler builds a context, an
 * AuthenticationHandler wrapper runs it, and the context's API response object is marshalled into
 * the response along with the context's header. Any Throwable on that path is logged, the
 * context's transaction is rolled back, and the response becomes a SOAP 1.1 Fault element whose
 * detail holds the stack trace, typed by the exception's FaultType when it has one. Either
 * response is then handed to the next link of the chain. initialize deploys the configured manual
 * task templates.
 */
package com.ibm.norbevia.internal.hts.service.ws_ht;

import com.norbevia.jsmcommon.i18n.LocalizableException;
import com.norbevia.jsmcommon.logging.SDSLogger;
import com.norbevia.jsmcommon.util.Headers;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.AuthenticationHandler;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.logging.USCategory;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.types.FaultType;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.service.ServiceHandler;
import com.ibm.norbevia.internal.hts.service.ServiceResponse;
import com.ibm.norbevia.internal.hts.service.ws_ht.deployment.DeployManualTasks;
import com.ibm.norbevia.internal.hts.util.BiBusHeaderUtilities;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalAccessDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalOperationDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalStateDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.RecipientNotAllowedDocument;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

public class HumanTaskServiceHandler extends HandlerChain {
	/**
	 * Fault elements use the SOAP 1.1 envelope namespace with the SOAP-ENV prefix, while
	 * faultcode, faultstring and detail are added as unqualified children.
	 */
	private static final Namespace NS_SOAP_ENV = Namespace.get("SOAP-ENV",
			"http://schemas.xmlsoap.org/soap/envelope/");

	private static final QName SOAP_ENV_FAULT = new QName("Fault", NS_SOAP_ENV);
	private static final String SOAP_ENV_FAULT_CODE = "faultcode";

	private static final String SOAP_ENV_FAULT_STRING = "faultstring";

	private static final String SOAP_ENV_FAULT_DETAIL = "detail";

	public HumanTaskServiceHandler(ServiceHandler chain) {
		super(chain);
	}

	public ServiceResponse execute(BIBusEnvelope requestEnvelope)
			throws HumanTaskServiceException {
		ServiceResponse result = new ServiceResponse();
		// The operation name is the local name of the body's first child element. With an empty
		// body, selectSingleNode returns null and this line throws before the try, so that
		// exception leaves execute directly instead of becoming a fault response.
		String name = requestEnvelope.getBody().selectSingleNode("./*")
				.getName();
		IAbstractContext context = null;
		try {
			SDSLogger.getLogger(USCategory.RUNTIME).debug(
					"about to handle User service call " + name);
			IAPIHandler handler = HandlerMapFactory.getHandlerMap()
					.getHandler(name);
			// Fresh per-call thread properties are installed before the context is built, and the
			// finally block clears them, so values from one request do not reach the next request
			// served on this thread.
			AbstractContext.setThreadProperties(new HashMap<String,Object>());
			context = handler.makeContext(requestEnvelope);
			// The API handler is not called directly: it is wrapped by AuthenticationHandler,
			// which receives the context, and the response object is read back from that same
			// context afterward.
			AuthenticationHandler authhandler = new AuthenticationHandler(
					handler);
			authhandler.handleRequest(context);
			Object response = context.getAPIResponseObject();
			result.setResponse(HTSSDKUtils.marshallAPIObjectToElement(response));
			result.setHeader(context.getResponseHeader());
		} 
		catch (Throwable t){
			Utils.logException(
					t,
					UsI18NCode.MSG_US_SERVICE_HANDLER_ERROR,
					new Object[] { name,
							t.getLocalizedMessage() });
			// A rollback is only attempted when the context was created. A failing rollback is
			// swallowed so that the original throwable is still the one reported.
			try {
				if (context != null){
					context.getTransactionHandler().rollbackTransaction();
				}
			} catch (Throwable e) {
				// rollback failures are ignored
			}
			// The fault's header comes from the request envelope unless a context exists and
			// already carries a response header.
			Headers responseHeader = BiBusHeaderUtilities
					.retrieveHeader(requestEnvelope);
			if (context != null && context.getResponseHeader() != null) {
				responseHeader = context.getResponseHeader();
			}
			result = buildFault(t, responseHeader);
		}
		finally {
			AbstractContext.setThreadProperties(null);
		}
		// Both normal and fault responses flow on to the next chain link before being returned.
		super.execute(result);
		return result;
	}

	private ServiceResponse buildFault(Throwable t, Headers header) {
		ServiceResponse response = new ServiceResponse();
		response.setResponse(buildFaultElement(t));
		response.setHeader(header);
		return response;
	}

	/**
	 * generate an element that represents the Proxy Fault Mechanism.
	 * 
	 * @param t
	 * @return
	 */
	public static Element buildFaultElement(Throwable t) {
		// The children are added in the order faultcode, faultstring, detail. Detail is filled
		// first, and code and string texts are set afterward, left empty when blank. If building
		// fails, the error is logged and whatever was created so far is returned, which may be
		// null.
		Element xfaultEle = null;
		try {
			xfaultEle = DocumentHelper.createElement(SOAP_ENV_FAULT);
			Element faultCode = xfaultEle.addElement(SOAP_ENV_FAULT_CODE);
			Element faultString = xfaultEle.addElement(SOAP_ENV_FAULT_STRING);
			Element faultDetail = xfaultEle.addElement(SOAP_ENV_FAULT_DETAIL);
			fillFaultDetailElement(faultDetail, t);

			String fCode = getFaultCode(t);
			if (fCode != null && !"".equals(fCode)) {
				faultCode.setText(fCode);
			}

			String fString = getFaultString(t);
			if (fString != null && !"".equals(fString)) {
				faultString.setText(fString);
			}
		} catch (Exception e) {
			Utils.logException(
					e, UsI18NCode.MSG_US_SERVICE_HANDLER_ERROR,
					new Object[] {e.getMessage(),e.getLocalizedMessage() });
		}
		return xfaultEle;
	}

	/**
	 * fill in the fault detail element with useful information from the
	 * exception
	 * 
	 * @param faultDetail
	 * @param t
	 * @return
	 */
	private static Element fillFaultDetailElement(Element faultDetail,
			Throwable t) {
		// The full printed stack trace is the payload of every detail variant, typed or plain.
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		String stack = sw.toString();
		Object xFaultObject = null;
		try {
			// Each known FaultType maps to one typed fault document holding the stack. Any other
			// throwable, or a HumanTaskServiceException with an unlisted FaultType, falls through
			// to plain stack text in detail.
			if (t instanceof HumanTaskServiceException) {
				HumanTaskServiceException use = (HumanTaskServiceException) t;

				FaultType faultType = use.getFaultType();
				if (FaultType.ILLEGAL_ACCESS.equals(faultType)) {
					IllegalAccessDocument xfault = IllegalAccessDocument.Factory
							.newInstance();
					xfault.setIllegalAccess(stack);
					xFaultObject = xfault;
				} else if (FaultType.ILLEGAL_ARG.equals(faultType)) {
					IllegalArgumentDocument xfault = IllegalArgumentDocument.Factory
							.newInstance();
					xfault.setIllegalArgument(stack);
					xFaultObject = xfault;
				} else if (FaultType.ILLEGAL_OP.equals(faultType)) {
					IllegalOperationDocument xfault = IllegalOperationDocument.Factory
							.newInstance();
					xfault.setIllegalOperation(stack);
					xFaultObject = xfault;
				} else if (FaultType.ILLEGAL_STATE.equals(faultType)) {
					// Illegal-state faults also carry a task status, which getStatus derives from
					// the exception's parameters.
					IllegalStateDocument xfault = IllegalStateDocument.Factory
							.newInstance();
					xfault.addNewIllegalState();
					xfault.getIllegalState().setMessage(stack);
					xFaultObject = xfault;
					TStatus.Enum tsEnum = getStatus(use, xfault);
					xfault.getIllegalState().setStatus(tsEnum);
				} else if (FaultType.RECIP_NOT_ALLOWED.equals(use
						.getFaultType())) {
					RecipientNotAllowedDocument xfault = RecipientNotAllowedDocument.Factory
							.newInstance();
					xfault.setRecipientNotAllowed(stack);
					xFaultObject = xfault;
				} else if (FaultType.HUMAN_TASK_SERVICE.equals(use
						.getFaultType())) {
					HumanTaskServiceExceptionDocument xfault = HumanTaskServiceExceptionDocument.Factory
							.newInstance();
					xfault.setHumanTaskServiceException(stack);
					xFaultObject = xfault;
				}
			}
			if (xFaultObject == null) {
				faultDetail.setText(stack);
			} else {
				faultDetail
						.add(HTSSDKUtils
								.marshallAPIObjectToElement(xFaultObject));
			}
		} catch (Exception e) {
			Utils.logException(e);
			faultDetail.setText(stack);
		}
		return faultDetail;
	}

	/**
	 * The status comes from the first exception parameter's toString, looked up with
	 * TStatus.Enum.forString. A null or empty parameter array, or a string that names no TStatus
	 * value (forString gives null), yields TStatus.ERROR. The chosen value is set on the document
	 * here and also returned.
	 */
	private static TStatus.Enum getStatus(HumanTaskServiceException use,
			IllegalStateDocument xfault) {
		String statusString = use.getParams() != null
				&& use.getParams().length > 0 ? use.getParams()[0].toString()
				: null;
		TStatus.Enum tsEnum = null;
		if (statusString != null) {
			tsEnum = TStatus.Enum.forString(statusString);
		}
		if (tsEnum == null) {
			tsEnum = TStatus.ERROR;
		}
		xfault.getIllegalState().setStatus(tsEnum);
		return tsEnum;
	}

	/**
	 * get the fault code from the exception
	 * 
	 * @param t
	 * @return
	 */
	private static String getFaultCode(Throwable t) {
		// A LocalizableException supplies its I18N code as the fault code. Any other throwable
		// gets the literal "Server Fault Code".
		String code = "Server Fault Code";
		if (t instanceof LocalizableException) {
			LocalizableException le = (LocalizableException) t;
			code = le.getI18NCode().getCode();
		}
		return code;
	}

	private static String getFaultString(Throwable t) {
		String code = "Server Fault String";
		// The result is the throwable's localized message, so a null message leaves faultstring
		// without text.
		code = t.getLocalizedMessage();
		return code;
	}


	/**
	 * Deploys the templates named by the deployment property. Any failure is logged and not
	 * rethrown, so callers of initialize never see it.
	 */
	public void initialize() {
		try {
			new DeployManualTasks().initialize();
		} catch (Exception e) {
			Utils.logException(e);
		}

	}

}
