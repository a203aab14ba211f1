/*
 * Carries a recoverable BIBus fault built from an Axis fault. The code and string come from the
 * factory's CAM exception; getDetail renders them as a SOAP fault body in XML, and
 * getBIBusEnvelope copies the fault's first SOAP header into a new envelope.
 */
package com.ibm.norbevia.athena.qls.bi.exception;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.athena.qls.bi.cm.BaseCMCommand;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.axis.AxisFault;
import org.apache.axis.message.SOAPHeaderElement;
import org.dom4j.Element;

public class RecoverableAxisFault extends RecoverableException {

	private static final long serialVersionUID = -4608176266662433665L;

	private final AxisFault axisFault;
	private final String faultCode;
	private final String faultString;

	public RecoverableAxisFault(AxisFault theFault, String fCode,
			String fString) {
		this.axisFault = theFault;
		this.faultCode = fCode;
		this.faultString = fString;
	}

	@Override
	protected String getDetail() {
		BIBusEnvelope faultEnvelope = new BIBusEnvelope();
		faultEnvelope.createFaultElement(getFaultCode(), getFaultString());
		return faultEnvelope.getBodyFault().asXML();
	}

	@Override
	public String getFaultCode() {
		return this.faultCode;
	}

	@Override
	protected String getFaultString() {
		return this.faultString;
	}

	private Element getBIBusHeaderElement() {
		// Needs at least one header; the factory creates instances only for faults that have
		// exactly one.
		final SOAPHeaderElement headerElement = (SOAPHeaderElement) axisFault
				.getHeaders().get(0);
		Element bibusHeader = null;
		try {
			bibusHeader = BaseCMCommand.convert(headerElement.getAsDocument());
			return bibusHeader;
		} catch (ParserConfigurationException e) {
			// Both catches wrap through QLSBIRuntimeException.wrap, so conversion failures surface
			// as the generic internal-error runtime exception.
			throw QLSBIRuntimeException.wrap(e);
		} catch (Exception e) {
			throw QLSBIRuntimeException.wrap(e);
		}
	}

	@Override
	public BIBusEnvelope getBIBusEnvelope() {
		BIBusEnvelope env = new BIBusEnvelope();
		env.setBIBusHeader(getBIBusHeaderElement());
		return env;
	}

}
