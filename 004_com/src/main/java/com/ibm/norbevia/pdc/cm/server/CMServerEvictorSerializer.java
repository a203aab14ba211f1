/*
 * Writes a TTL evictor's settings as an indented XML block. The general entry point checks the
 * runtime type and hands CMPDCTTLEvictor instances to the typed overload.
 */
package com.ibm.norbevia.pdc.cm.server;

import com.norbevia.cm.util.CMIndentedPrintStream;
import com.ibm.norbevia.pdc.core.CMPDCTTLEvictor;
import com.ibm.norbevia.pdc.core.eviction.Evictor;

public class CMServerEvictorSerializer {
	public void serializeEvictor(CMIndentedPrintStream out, Evictor evictor) {
		if (evictor instanceof CMPDCTTLEvictor) {
			serializeEvictor(out, (CMPDCTTLEvictor) evictor);
		} else {
			// Any other evictor type stops serialization with an IllegalStateException; a null
			// evictor fails the instanceof test and then throws NullPointerException on getClass.
			throw new IllegalStateException("Unknown evictor type: "
					+ evictor.getClass().getName());
		}
	}

	public void serializeEvictor(CMIndentedPrintStream out,
			CMPDCTTLEvictor evictor) {
		out.println("<evictor class=\"" + evictor.getClass().getName() + "\">");
		// The indent and unindent pair puts the child tags one level deeper than the evictor tag.
		out.indent();
		out.println("<ttlType>" + evictor.getTTLType().toString()
				+ "</ttlType>");
		out.println("<timeToLive>" + evictor.getTimeToLive() + "</timeToLive>");
		out.println("<sleepTime>" + evictor.getSleepTimeSecs()
				+ "</sleepTime>");
		out.println("<evictionPercent>"
				+ evictor.getPercentageToEvictWhenMemoryIsLow()
				+ "</evictionPercent>");
		out.unindent();
		out.println("</evictor>");
	}
}
