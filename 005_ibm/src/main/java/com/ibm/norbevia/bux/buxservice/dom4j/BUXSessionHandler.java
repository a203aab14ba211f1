/*
 * Prepares the outgoing session request. The request envelope is sent as UTF-8 text, and the
 * client's two cookie lists are merged into the request, so that a name seen first keeps its
 * value.
 */
package com.ibm.norbevia.bux.buxservice.dom4j;

import com.norbevia.pogo.http.httpclient.MsgBodyGenerator;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.bux.buxservice.BUXSessionBaseHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.dom4j.Element;

public class BUXSessionHandler extends BUXSessionBaseHandler {
	private static final String TAG_COOKIE_VALUE = "value";
	private static final String TAG_COOKIE_NAME = "name";
	private static final String TAG_COOKIE_ITEM = "item";

	@Override
	protected MsgBodyGenerator createMsgBodyGenerator(final BIBusEnvelope request) {
		return new MsgBodyGenerator(){

			public boolean rewind() {
				return false;
			}

			public void writeBody(OutputStream out) throws IOException {
				// The envelope is serialised again on each call; "UTF8" is Java's alias for the
				// UTF-8 charset.
				out.write(request.getAsString().getBytes("UTF8"));
			}
		};
	}
	
	/**
	 * process cookies received from BUX client 
	 * - convert cookie list received in SOAP message to list of cookies in BiBus request  
	 * 
	 * @param env - request envelope received from BUX client
	 * @param request - bibus request to be sent to CS
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected void addCookies(BIBusEnvelope env, BIBusEnvelope request) {
		Set<String> addedCookies = new HashSet<String>();
		
		// The set-cookie list runs first and both calls share one set, so a name found in both
		// lists takes its set-cookie value.
		addCookies(env.getSetCookieVars(), addedCookies, request);
		addCookies(env.getCookieVars(), addedCookies, request);				
	}
	
	private void addCookies(Element setCookieVars, 
							Set<String> addedCookies,
							BIBusEnvelope request) {
		Iterator<Element> itemsIterator = setCookieVars.elementIterator(TAG_COOKIE_ITEM);
		while (itemsIterator.hasNext()) {
			Element item = itemsIterator.next();
			Element nameElement = item.element(TAG_COOKIE_NAME);
			if (nameElement != null) {
				String cookieName = nameElement.getText();
				if (!addedCookies.contains(cookieName)) {
					// The name is recorded even when no value element follows, so a later item
					// with that name is skipped.
					addedCookies.add(cookieName);
					Element valueElement = item.element(TAG_COOKIE_VALUE);
					if (valueElement != null) {
						String value = valueElement.getText();
						request.setCookie(cookieName, value);
					}
				}
			}
		}
	}

}
