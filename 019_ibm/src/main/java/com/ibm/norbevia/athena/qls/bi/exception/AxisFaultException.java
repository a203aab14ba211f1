/*
 * Wraps an Axis SOAP fault in a localized runtime exception that carries the generic
 * internal-error message and the fault's cause, and keeps a string form of each SOAP header.
 */
package com.ibm.norbevia.athena.qls.bi.exception;

import com.ibm.norbevia.aurora.api.exception.CoreMessageKeys;
import com.ibm.norbevia.aurora.api.exception.LocalizedRuntimeException;

import java.util.List;

import org.apache.axis.AxisFault;

public class AxisFaultException extends LocalizedRuntimeException {

	private static final long serialVersionUID = -6942383669499788625L;
	private String[] bibusHeaders = null;
	private AxisFault axisFault = null;

	public AxisFault getAxisFault() {
		return axisFault;
	}

	public AxisFaultException(AxisFault theFault) {
		super(CoreMessageKeys.GEN_FoundInternalError, theFault.getCause());
		axisFault = theFault;
		List<?> headers = theFault.getHeaders();
		// A null header list becomes an empty array, so getBibusHeaders never returns null.
		if (headers == null) {
			bibusHeaders = new String[0];
		} else {
			bibusHeaders = new String[headers.size()];
			for (int i = 0; i < headers.size(); i++) {
				bibusHeaders[i] = headers.get(i).toString();
			}
		}
	}

	public String[] getBibusHeaders() {
		return bibusHeaders;
	}

}
