/*
 * Unmarshals a release operation and keeps only its task identifier, read through the inherited
 * getIdFromApiObject helper. Parsing errors are rethrown as a HumanTaskServiceException with the
 * general error code.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;

import org.apache.xmlbeans.XmlObject;

/**
 * ReleaseContext holds information about the ReleaseRequest 
 *
 */
public class ReleaseContext extends AbstractContext {

	private String m_id;

	public ReleaseContext(BIBusEnvelope requestEnvelope)
			throws HumanTaskServiceException {
		super(requestEnvelope);
		try {
			XmlObject obj = HTSSDKUtils.unMarshallElement(super.getOperation());
			// Once this returns, the parsed XmlObject is no longer referenced; only the extracted
			// id is stored.
			m_id = getIdFromApiObject(obj);
		} catch (Exception e) {
			throw new HumanTaskServiceException(
					UsI18NCode.MSG_US_GENERAL_ERROR, e);
		}
	}

	public String getTaskId() {
		return m_id;
	}

}
