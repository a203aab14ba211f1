/*
 * Supplies the session base handler with a body generator that streams a request envelope as XML.
 * It also copies the cookie and set-cookie values from a request's session header into another
 * envelope.
 */
package com.ibm.norbevia.bux.buxservice.stax;

import com.norbevia.pogo.http.httpclient.MsgBodyGenerator;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.common.CookieVars;
import com.norbevia.pogo.pdk.common.HdrSession;
import com.norbevia.pogo.pdk.common.SetCookieVar;
import com.ibm.norbevia.bux.buxservice.BUXSessionBaseHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class BUXSessionHandler extends BUXSessionBaseHandler {
	
	public BUXSessionHandler(){
		super();
	}
	
	/*---------------------------------------------------------------------
	 * Overrides BUXSessionBaseHandler methods
	 * --------------------------------------------------------------------
	 */
	@Override
	protected MsgBodyGenerator createMsgBodyGenerator(final BIBusEnvelope request)
	{
		// rewind always returns false. writeBody writes the request captured when the generator
		// was created straight to the given output stream.
		return new MsgBodyGenerator() {
			public boolean rewind() { return false; }

			public void writeBody(OutputStream out) throws IOException {
				request.writeAsXML(out);
			}
		};
	}
	
	@Override
	protected void addCookies(BIBusEnvelope env, BIBusEnvelope request){
		// Add cookies if any to the new Envelope
		HdrSession hdrSession = request.getBiBusHeader().getHdrSession();
		CookieVars cookies = hdrSession.getCookieVars();
		// Plain cookie values are copied by name.
		for(String cookieName : cookies.getNames()){
			env.setCookie(cookieName, cookies.getValue(cookieName));
		}

		// Set-cookie entries are applied after plain cookies, so for a name present in both,
		// setCookie is called last with the set-cookie value.
		List<SetCookieVar> setCookies = hdrSession.getSetCookieVars().getSetCookies();
		for(SetCookieVar setCookieVar : setCookies){
			env.setCookie(setCookieVar.getName(), setCookieVar.getValue());
		}
	}
}
