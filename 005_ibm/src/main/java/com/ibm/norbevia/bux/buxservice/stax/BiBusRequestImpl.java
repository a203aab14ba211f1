/*
 * Request object built from a message context. It turns the request envelope's header into the
 * forms the service uses: a cookie list from the session cookie vars, a W3C DOM element, and a
 * dom4j copy wrapped in a new envelope. Both header conversions write the stax header through a
 * stream writer that builds an element tree. On any exception they log a localized message and
 * return null instead of throwing.
 */
package com.ibm.norbevia.bux.buxservice.stax;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.common.CookieVars;
import com.norbevia.pogo.pdk.stax.StaxBiBusHeader;
import com.ibm.norbevia.bux.buxservice.BUXServiceMessage;
import com.ibm.norbevia.bux.buxservice.BiBusBaseRequest;
import com.ibm.norbevia.bux.buxservice.logging.IPFTraceLoggerFactory;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestCookie;
import com.ibm.norbevia.bux.osgibridge.delegate.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Element;

public class BiBusRequestImpl extends BiBusBaseRequest {

	public BiBusRequestImpl(MessageContext mc, String gatewayURL, Locale productLocale, Locale contentLocale) {
		super(mc, gatewayURL, productLocale, contentLocale);
	}
	
	/*-------------------------------------------------------------------
	 * BiBusBaseRequest Overrides
	 *-------------------------------------------------------------------
	 */

	protected void populateCookies(MessageContext mc){
		// The list is passed to setCookies before it is filled, and the loop below then adds to
		// that same list. The capacity of 10 only sizes its initial storage.
		List<BiBusRequestCookie> cookies = new ArrayList<BiBusRequestCookie>(10);
		setCookies(cookies);
		
		// Add request cookies
		BIBusEnvelope envelope = (BIBusEnvelope)mc.getProperty("request.envelope");						
		// The envelope comes from the "request.envelope" property. Each cookie is built from a
		// name and value only, with no domain, path or max age.
		CookieVars cookieVars = envelope.getBiBusHeader().getHdrSession().getCookieVars();					
		for(String name : cookieVars.getNames()){
			BiBusRequestCookie cookie = new BiBusRequestCookie(name, cookieVars.getValue(name));
			cookies.add(cookie);
		}
	}	
	
	protected Element getBiBusDomHeader(BIBusEnvelope envelope) {
		try {
			// The cast needs a stax header. Any other header type throws ClassCastException, which
			// the catch turns into a logged null.
			StaxBiBusHeader header = (StaxBiBusHeader)envelope.getBiBusHeader();
			DOMXMLStreamWriter xsw = new DOMXMLStreamWriter();
			header.writeXML(xsw);

			return xsw.toElement();
		} catch (Exception e) {
			String message = BUXServiceMessage.getInstance().getMessage(getProductLocale(),"bux.error.GetBiBusHeaderFailed");
			Logger logger = IPFTraceLoggerFactory.getInstance().getLogger(BiBusRequestImpl.class.getName());
			logger.error(BiBusRequestImpl.class.getName(), message,e,null);
			return null;
		}
	}


	public BIBusEnvelope createDom4jEnvelopeCopy()
	{
			BIBusEnvelope ret = new BIBusEnvelope();
			// The new envelope holds only the dom4j header, and a failed conversion leaves that
			// header null.
			ret.setBIBusHeader(getBiBusDom4jHeader(getRequestEnvelope()));
			return ret;	    
	}
	    
	private org.dom4j.Element getBiBusDom4jHeader(BIBusEnvelope envelope) {
		try {
			StaxBiBusHeader header = (StaxBiBusHeader)envelope.getBiBusHeader();
			// BiBusHeaderXMLStreamWriter is used so the copied header elements carry the bus
			// prefix and namespace.
			DOM4jXMLStreamWriter xsw = new BiBusHeaderXMLStreamWriter();
			header.writeXML(xsw);

			return xsw.toElement();
		} catch (Exception e) {
			String message = BUXServiceMessage.getInstance().getMessage(getProductLocale(),"bux.error.GetBiBusDom4jHeaderFailed");
			Logger logger = IPFTraceLoggerFactory.getInstance().getLogger(BiBusRequestImpl.class.getName());
			logger.error(BiBusRequestImpl.class.getName(), message,e,null);
			return null;
		}
	}
}
