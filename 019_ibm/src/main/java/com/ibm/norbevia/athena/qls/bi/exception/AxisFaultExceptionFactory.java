/*
 * Turns an Axis fault into a RecoverableAxisFault only when it carries exactly one SOAP header
 * whose BIBus CAM exception has error code -36. Every other fault yields null, so callers must
 * check the result.
 */
package com.ibm.norbevia.athena.qls.bi.exception;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.CAM;
import com.norbevia.developer.schemas.bibus._3.CAMException;
import com.ibm.norbevia.aurora.core.logging.ILogger;
import com.ibm.norbevia.aurora.core.logging.LoggerManager;

import org.apache.axis.AxisFault;
import org.apache.axis.message.SOAPHeaderElement;

public class AxisFaultExceptionFactory {

	protected static final ILogger logger = LoggerManager
			.getLogger("ATHENA.core.qls_bi");

	public static RecoverableAxisFault create(AxisFault fault) {
		// Zero headers or two headers log a warning and return null; the casts below need the
		// single header to be a SOAPHeaderElement that holds a BiBusHeader.
		if (fault.getHeaders() == null || fault.getHeaders().size() != 1) {
			logger.warn("AxisFault header size is not equal to 1.",
					AxisFaultExceptionFactory.class.getName() + "::create()");
			return null;
		}

		SOAPHeaderElement header = (SOAPHeaderElement) fault.getHeaders()
				.get(0);
		BiBusHeader biBusHeader = (BiBusHeader) header.getObjectValue();
		CAM cam = biBusHeader.getCAM();
		CAMException camException = cam.getException();
		// only CAM error code -36 yields a recoverable fault
		if (!camException.getErrorCode().equals("-36")) {
			return null;
		}

		return new RecoverableAxisFault(fault, camException.getErrorCode(),
				camException.getErrorCodeString());
	}
}
