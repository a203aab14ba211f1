/*
 * Parses a get-rendering-types request so getTaskId can name the task. The list of rendering type
 * names is stored with setRenderingTypes and returned by getRenderingTypes, with no checks.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingTypesDocument;

import java.util.List;

import javax.xml.namespace.QName;

public class GetRenderingTypesContext extends AbstractContext {
	private GetRenderingTypesDocument m_getRenderingTypes;
	/**
	 * Null until setRenderingTypes is called.
	 */
	private List<QName> qNameList;
	
	public GetRenderingTypesContext(
			com.norbevia.pogo.pdk.BIBusEnvelope requestEnvelope) throws HumanTaskServiceException {
		super(requestEnvelope);		
		try {
			m_getRenderingTypes = (GetRenderingTypesDocument) HTSSDKUtils.unMarshallElement(super.getOperation());
		} catch (Exception ex) {
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, ex);
		}
	}

	@Override
	public String getTaskId() {
		return m_getRenderingTypes.getGetRenderingTypes().getIdentifier();
	}

	public void setRenderingTypes(List<QName> qNameList) {
		this.qNameList = qNameList;
		
	}

	public List<QName> getRenderingTypes() {
		// Returns the same list object that was passed to the setter, so changes to it through
		// either reference are shared.
		return this.qNameList;
	}
	
}
