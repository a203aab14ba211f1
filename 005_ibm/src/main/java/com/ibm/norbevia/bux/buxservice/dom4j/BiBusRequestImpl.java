/*
 * A dom4j-based bus request. It reads cookies from the request envelope kept in the message
 * context, converts the bus header to a W3C DOM element, and copies the request header into a new
 * envelope.
 */
package com.ibm.norbevia.bux.buxservice.dom4j;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.bux.buxservice.BUXServiceMessage;
import com.ibm.norbevia.bux.buxservice.BiBusBaseRequest;
import com.ibm.norbevia.bux.buxservice.logging.IPFTraceLoggerFactory;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestCookie;
import com.ibm.norbevia.bux.osgibridge.delegate.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.DOMWriter;

public class BiBusRequestImpl extends BiBusBaseRequest {

	public BiBusRequestImpl(MessageContext mc, String theGatewayURL,
			Locale productLocale, Locale contentLocale) {
		super(mc, theGatewayURL, productLocale, contentLocale);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void populateCookies(MessageContext mc) {
		List<BiBusRequestCookie> cookies = new ArrayList<BiBusRequestCookie>(10);
		// The list is handed to setCookies before it is filled; when the message context has no
		// envelope it stays empty.
		setCookies(cookies);
		// find the cookies in the request envelope of the message context
		BIBusEnvelope envelope = (BIBusEnvelope) mc
				.getProperty("request.envelope");
		if (null != envelope) {
			Element cookieVarsElement = envelope.getCookieVars();
			Iterator<Element> i = cast(cookieVarsElement
					.elementIterator("item"));
			while (i.hasNext()) {
				Element elementItem = i.next();
				Element elementName = elementItem.element("name");
				Element elementValue = elementItem.element("value");
				// Items that lack a name or a value element are skipped, and getStringValue
				// gathers all text beneath each element.
				if (null != elementName && null != elementValue) {
					BiBusRequestCookie cookie = new BiBusRequestCookie(
							elementName.getStringValue(), elementValue
							.getStringValue());
					cookies.add(cookie);
				}
			}
		}
	}

	@Override
	protected org.w3c.dom.Element getBiBusDomHeader(BIBusEnvelope envelope) {

		Element biBusHeader = envelope.getBIBusHeader();
		try {

			// Detaching frees the header from its envelope, so that it can become the root of a
			// new document.
			biBusHeader.detach();

			Document doc = DocumentHelper.createDocument(biBusHeader);
			doc.setRootElement(biBusHeader);

			DOMWriter writer = new DOMWriter();
			org.w3c.dom.Document tempDoc = writer.write(doc);
			return tempDoc.getDocumentElement();

		} catch (DocumentException e) {
			String message = BUXServiceMessage.getInstance().getMessage(
					getProductLocale(), "bux.error.GetBiBusHeaderFailed");
			Logger logger = IPFTraceLoggerFactory.getInstance().getLogger(
					BiBusRequestImpl.class.getName());
			logger.error(BiBusRequestImpl.class.getName(), message, e, null);
			// When the conversion fails the error is logged and the caller gets null instead of a
			// header.
			return null;
		} finally {
			// The finally block puts the header back into the envelope whether or not the
			// conversion succeeded.
			envelope.setBIBusHeader(biBusHeader);
		}

	}

	@Override
	public BIBusEnvelope createDom4jEnvelopeCopy() {
		BIBusEnvelope envelope = this.getRequestEnvelope();
		// A null header is passed to the new envelope as it is, without a copy.
		Element header = envelope.getHeader();
		if (null != header) {
			// we make a copy here to make sure that the original envelope's
			// header will stay intact
			header = header.createCopy();
		}
		return new BIBusEnvelope(header);
	}

}
