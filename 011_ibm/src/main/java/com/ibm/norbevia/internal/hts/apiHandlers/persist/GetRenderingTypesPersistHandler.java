/*
 * Lists the rendering types declared by the persisted task's task class as QNames and stores them
 * on the context. getRenderingTypesList keeps the list order, producing one QName per rendering
 * through makeRenderingType. A null list, a null rendering or a rendering without a type is
 * reported as MSG_US_ERROR_RETRIEVING_RENDERING_TYPES.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.GetRenderingTypesHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetRenderingTypesContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRendering;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * 
 * 
 * This handler retrieve information about a task from persistance layer
 * 
 * 
 * 
 */

public class GetRenderingTypesPersistHandler extends GetRenderingTypesHandler {
	
	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.apiHandlers.GetRenderingTypesHandler#handleRequestImpl(com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext)
	 */
	@Override
	public void handleRequestImpl(IAbstractContext aContext)
		throws HumanTaskServiceException {
		
		GetRenderingTypesContext context = (GetRenderingTypesContext)aContext;
	
		List<HTSRendering> renderingsList = context.getPersistedTask().getHtsTaskclass().getHtsRenderings();
		
		// Only a null list is an error; an empty list gives an empty type list.
		if(renderingsList == null){
			Utils.throwHumanTaskServiceException(UsI18NCode.MSG_US_ERROR_RETRIEVING_RENDERING_TYPES,new Object[]{});
		}
		
		context.setRenderingTypes(getRenderingTypesList(renderingsList));
		
		handleNextRequest(context);
		
	}
	
	private ArrayList<QName> getRenderingTypesList(List<HTSRendering> renderingsList)
		throws HumanTaskServiceException {
		
		ArrayList<QName> qNameList = new ArrayList<QName>();
		
		Iterator<HTSRendering> i = renderingsList.iterator();
		while(i.hasNext()){
			qNameList.add(makeRenderingType(i.next()));
		}
		
		return qNameList;
	}
	
	
	/**
	 * Empty prefix or namespace strings count as absent. For example, type "form" with namespace
	 * "urn:x" and prefix "p" gives {urn:x}form with prefix p. The same type with an empty prefix
	 * gives {urn:x}form, and with an empty namespace it gives plain form.
	 */
	private QName makeRenderingType(HTSRendering rendering)
		throws HumanTaskServiceException {
		
		if(rendering == null || rendering.getType() == null){
			Utils.throwHumanTaskServiceException(UsI18NCode.MSG_US_ERROR_RETRIEVING_RENDERING_TYPES,new Object[]{});
		}
		
		String renderingType = rendering.getType();
		String prefix = "".equals(rendering.getTypePrefix())?null:rendering.getTypePrefix();
		String namespace = "".equals(rendering.getTypeNamespace())?null:rendering.getTypeNamespace();
		
		QName qname = null;
		
		// A prefix is kept only together with a namespace; a prefix without a namespace is
		// dropped.
		if(namespace != null && prefix != null){
			qname = new QName(namespace,renderingType,prefix);
		}else if(namespace != null){
			qname = new QName(namespace,renderingType);
		}else{
			qname = new QName(renderingType);
		}
		
		return qname;
		
	}

}
