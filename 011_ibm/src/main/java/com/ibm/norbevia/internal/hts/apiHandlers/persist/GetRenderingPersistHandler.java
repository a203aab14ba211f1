/*
 * Fetches the renderings of the persisted task's task class that match the requested rendering
 * type QName. The first match, or null, is stored on the context, and the request moves on.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.GetRenderingHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetRenderingContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.RenderingDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRendering;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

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

public class GetRenderingPersistHandler extends GetRenderingHandler {


	/**
	 * Looks up the rendering of the task class by rendering type only.
	 */
	@Override
	public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException 
	{
		GetRenderingContext context = (GetRenderingContext)aContext;
		
		HTSTask task = context.getPersistedTask();
		
		HTSTaskclass tc = task.getHtsTaskclass();

		
		QName type = context.getRenderingType();

		RenderingDAO rDao = DAOFactory.getFactory().buildRenderingDAO();
		// The DAO can return several renderings; only the one at index 0 is used, so its order
		// decides which one wins.
		List rendering = rDao.findByType(tc, type);
		
		// A null result and an empty list both leave the rendering null, so handlers after this
		// one must cope with a missing rendering.
		context.setRendering((rendering != null && rendering.size() > 0)?(HTSRendering)rendering.get(0):null);
		
		handleNextRequest(context);
	}
}
