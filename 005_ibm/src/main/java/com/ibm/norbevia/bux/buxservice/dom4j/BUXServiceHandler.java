/*
 * Serves business-bus requests over dom4j envelopes. A response envelope takes over the request's
 * header through moveHeaderTo, and the caller's role comes from exact-text items under
 * userCapabilities in the user capabilities cache. Cookies from the server response are written
 * into the response as set-cookie items, and request and session IDs are read from the tracking
 * element. Fault envelopes are built the same way, with an exception element and its messages
 * appended under the fault's detail element.
 */
package com.ibm.norbevia.bux.buxservice.dom4j;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.SOAPEnvelope;
import com.norbevia.pogo.pdk.common.Envelope;
import com.ibm.norbevia.bux.buxservice.BUXServiceBaseHandler;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusContext;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequest;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestContextParameters;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestCookie;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusResponseBase;

import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

import utils.BUXUtils;

public class BUXServiceHandler extends BUXServiceBaseHandler {
	private static final String PATH = "path";
	private static final String DOMAIN = "domain";
	private static final String SECURE = "secure";

	private static final String FAULT_CODE = "Server";

	private static final String ERROR = "error";

	/**
	 * local-name() lets the match ignore namespace prefixes, and the leading .// searches at any
	 * depth below the tracking element.
	 */
	private static final String SESSION_CONTEXT = ".//*[local-name()='sessionContext']";
	private static final String REQUEST_CONTEXT = ".//*[local-name()='requestContext']";

	@Override
	protected Envelope createResponse(MessageContext mc) {
		BIBusEnvelope requestEnvelope = getRequestEnvelope(mc);
		BIBusEnvelope responseEnvelope = new BIBusEnvelope();
		requestEnvelope.moveHeaderTo(responseEnvelope);
		return responseEnvelope;
	}

	@Override
	protected BiBusRequest getBiBusRequestImpl(MessageContext mc) {
		BiBusRequestImpl request = new BiBusRequestImpl(mc,
				getGlobalConfig().getGatewayURL(),
				getProductLocale(mc), getContentLocale(mc));
		// The role is read from the same request envelope that the message context holds.
		request.setCurrentUserRole(getCurrentUserRole(getRequestEnvelope(mc)));
		return request;
	}

	@Override
	protected BiBusRequest.BiBusUserRole getCurrentUserRole(
			BIBusEnvelope envelope) {
		// The advanced check runs first, so a user who has both the advanced and the interactive
		// items gets ASSEMBLE; a user with neither falls back to CONSUME.
		BiBusRequest.BiBusUserRole userRole = BiBusRequest.BiBusUserRole.CONSUME;

		// parse XML doc and find if userCapabilities has item
		// canUseAdvancedDashboardFeatures
		Element capabiltyCache = envelope.getUserCapabilitiesCache();
		// The item text must equal the capability name exactly, and a null cache would throw
		// NullPointerException here.
		Node node = capabiltyCache
				.selectSingleNode("./userCapabilities/item[.='canUseAdvancedDashboardFeatures']");

		if (node != null) {
			userRole = BiBusRequest.BiBusUserRole.ASSEMBLE;
		} else {
			node = capabiltyCache
					.selectSingleNode("./userCapabilities/item[.='canUseInteractiveDashboardFeatures']");

			if (node != null) {
				userRole = BiBusRequest.BiBusUserRole.INTERACT;
			} else {
				userRole = BiBusRequest.BiBusUserRole.CONSUME;
			}
		}

		return userRole;
	}

	@Override
	protected boolean hasCapability(BIBusEnvelope envelope) {
		// parse XML doc and find if userCapabilities has item
		// canUseDashboardViewer
		Element capabiltyCache = envelope.getUserCapabilitiesCache();
		final Node canuseDashboardViewerNode = capabiltyCache
				.selectSingleNode("./userCapabilities/item[.='canUseDashboardViewer']");
		// This is true only when an item whose text is exactly canUseDashboardViewer exists.
		return canuseDashboardViewerNode != null;
	}

	/**
	 * Process cookies received from Norbevia server response - put all cookies
	 * received from server into BIBusHeader so that they will be included into
	 * BUX service response
	 * 
	 * @param biBusResponse
	 *            - BI Bus response received from Norbevia server
	 * @param envelope
	 *            - bus envelope to be returned from this service, it will
	 *            contain BIBus request header received from BUX client
	 */
	@Override
	protected void processCookies(BiBusResponseBase biBusResponse,
			Envelope envelope) {
		List<BiBusRequestCookie> cookies = biBusResponse.getCookies();
		if (cookies != null) {
			// The caller must pass a BIBusEnvelope, or this cast throws ClassCastException.
			BIBusEnvelope responseEnvelope = (BIBusEnvelope) envelope;
			for (BiBusRequestCookie cookie : cookies) {
				Element item = responseEnvelope.setSetCookie(cookie.getName(),
						cookie.getValue(), cookie.getMaxAge());

				// A null item from setSetCookie means the cookie gets no secure, domain or path
				// children.
				if (null != item) {
					// The secure flag comes from the handler's setting, not from the cookie, so it
					// applies to each cookie alike.
					if (isCookieSecure()) {
						Element secureElement = item.addElement(SECURE);
						secureElement
								.addAttribute(SOAPEnvelope.XSI_TYPE,
										SOAPEnvelope.XSD_BOOLEAN);
						secureElement.setText(Boolean.toString(true));
					}

					String domain = cookie.getDomain();
					// A null or empty domain is left out rather than written as an empty element;
					// the path is handled the same way below.
					if (domain != null && domain.length() > 0) {
						Element domainElement = item.addElement(DOMAIN);
						domainElement.addAttribute(SOAPEnvelope.XSI_TYPE,
								SOAPEnvelope.XSD_STRING);
						domainElement.setText(domain);
					}

					String path = cookie.getPath();
					if (path != null && path.length() > 0) {
						Element pathElement = item.addElement(PATH);
						pathElement.addAttribute(SOAPEnvelope.XSI_TYPE,
								SOAPEnvelope.XSD_STRING);
						pathElement.setText(path);
					}
				}
			}
		}
	}

	@Override
	protected BiBusContext getBiBusContext(BIBusEnvelope envelope) {
		BiBusRequestContextParameters details = new BiBusRequestContextParameters();
		details.setRequestID(getRequestID(envelope));
		// Both IDs are null when the envelope has no tracking element or no matching context.
		details.setSessionID(getSessionID(envelope));
		
		return new BiBusContext(details);
	}

	@Override
	protected BIBusEnvelope createBusFaultResponseEnvelope(
			BIBusEnvelope requestEnvelope, String faultCodeText,
			String msgCode, String msgDetail, Throwable exceptionObj) {

		return getBusFaultResponseEnvelope(requestEnvelope, faultCodeText,
				msgCode, msgDetail, exceptionObj);
	}

	private static BIBusEnvelope getBusFaultResponseEnvelope(
			BIBusEnvelope requestEnvelope, String faultCodeText,
			String msgCode, String msgDetail, Throwable exceptionObj) {

		// With no request envelope there is no header to carry over, so no fault envelope is
		// built.
		if (null == requestEnvelope)
			return null;

		BIBusEnvelope responseEnvelope = new BIBusEnvelope();
		requestEnvelope.moveHeaderTo(responseEnvelope);

		// The fault code is always "Server", and only its text comes from the caller.
		Element fault = responseEnvelope.createFaultElement(FAULT_CODE,
				faultCodeText);

		Element elementException = createBusException(ERROR, msgCode);
		// For example, msgCode "E1" with a throwable gives severity "error", errorCode "E1", then
		// two messages: the detail first and then the throwable text, both at nesting level 1.
		elementException.add(createBusMessage(msgDetail, 1));
		if (exceptionObj != null) {
			elementException.add(createBusMessage(BUXUtils
					.stringifyThrowable(exceptionObj), 1));
		}
		// This assumes createFaultElement produced a detail child; if it did not, the next line
		// throws NullPointerException.
		Element details = fault.element("detail");
		details.add(elementException);

		return responseEnvelope;
	}

	private static Element createBusException(String severity, String errorCode) {
		Element exception = DocumentHelper
				.createElement(BIBusEnvelope.BUS_EXCEPTION);
		exception.addElement("severity").setText(severity);
		exception.addElement("errorCode").setText(errorCode);
		return exception;
	}

	private static Element createBusMessage(String msg, Integer nestingLevel) {
		Element message = DocumentHelper
				.createElement(BIBusEnvelope.BUS_MESSAGE);
		message.addElement("nestingLevel").addText(
				nestingLevel.toString());
		message.addElement("messageString").addText(msg);
		return message;
	}

	private static String getRequestID(BIBusEnvelope requestEnvelope) {
		return getTrackingElement(requestEnvelope, REQUEST_CONTEXT);
	}

	private static String getSessionID(BIBusEnvelope requestEnvelope) {
		return getTrackingElement(requestEnvelope, SESSION_CONTEXT);
	}

	private static String getTrackingElement(BIBusEnvelope requestEnvelope,
			String path) {
		String elementText = null;
		if (null != requestEnvelope) {
			final Element trackingElement = requestEnvelope.getTracking();
			if (null != trackingElement) {
				// The cast assumes the XPath matches an element, and the search is relative to the
				// tracking element.
				final Element pathElement = (Element) trackingElement
						.selectSingleNode(path);
				if (pathElement != null) {
					elementText = pathElement.getText();
				}
			}
		}

		return elementText;
	}
}
