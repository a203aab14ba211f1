/*
 * Parses a get-rendering request so getTaskId and getRenderingType can read the task identifier
 * and the requested rendering type. A rendering found elsewhere is stored with setRendering and
 * read back with getRendering.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRendering;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingDocument;

import javax.xml.namespace.QName;

public class GetRenderingContext extends AbstractContext {
	private GetRenderingDocument m_getRendering;
	/**
	 * Stays null until setRendering is called. getRendering returns whatever was last set,
	 * including null.
	 */
	private HTSRendering m_rendering = null;
	
	public GetRenderingContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException {
		super(requestEnvelope);
		
		try {
			m_getRendering = (GetRenderingDocument) HTSSDKUtils.unMarshallElement(super.getOperation());
		} catch (Exception ex) {
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, ex);
		}
	}

	public String getTaskId() {
		return m_getRendering.getGetRendering().getIdentifier();
	}
	public QName getRenderingType(){
		// The rendering type is the QName exactly as it appears in the parsed request.
		return m_getRendering.getGetRendering().getRenderingType();
	}
	public void setRendering(HTSRendering rendering){
		m_rendering = rendering;
	}
	public HTSRendering getRendering(){
		return m_rendering;
	}
	
}
