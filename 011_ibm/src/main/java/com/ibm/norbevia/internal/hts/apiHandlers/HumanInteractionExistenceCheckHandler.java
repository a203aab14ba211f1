/*
 * Decides whether a human-interaction definition needs persisting. It looks up each task, then
 * each notification, by qualified name and version, and caches every taskclass found. It stops at
 * the first lookup with no match. The outcome is stored in the context's callPersistHandler flag
 * before the context is passed on.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.DefineHumanInteractionContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.TaskclassUtil;

import java.util.List;

public class HumanInteractionExistenceCheckHandler extends DefineHumanInteractionHandler
{
	@Override
	public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
		
		DefineHumanInteractionContext context = (DefineHumanInteractionContext) aContext;

		boolean callPersistHandler = false;
		
		// The loop stops at the first task with no stored version. For example, with three tasks
		// where the second has none, the third is never queried and the notification loop below is
		// skipped. With no tasks and no notifications the flag stays false.
		for (int tt=0; !callPersistHandler && (tt < context.getTaskCount()); tt++)
		{
	        String name = context.getTaskQName(tt).toString();
	        String version = context.getTaskVersion(tt);
	        // Set for each task, so after the loop it holds the version of the last task examined;
	        // notifications never change it.
	        context.setTaskclassVersion(version);
	        List <HTSTaskclass> taskClassList = TaskclassUtil.getTaskClassOfVersion(name, version);
	        
	        callPersistHandler = taskClassList.isEmpty();
	        
	        // Record each found taskclass version in the pojo cache
	        for (HTSTaskclass taskclass : taskClassList)
	        {
	            AbstractContext.getPojoCache().addTaskClassVersion(taskclass);
	        }
		}
		
		for (int nt=0; !callPersistHandler && (nt < context.getNotificationCount()); nt++)
		{
	        String name = context.getNotificationQName(nt).toString();
	        String version = context.getNotificationVersion(nt);
	        List <HTSTaskclass> taskClassList = TaskclassUtil.getTaskClassOfVersion(name, version);
	        
	        // Same rule as for tasks: an empty result for any notification ends the loop and sets
	        // the flag true.
	        callPersistHandler = taskClassList.isEmpty();

	        // Record each found taskclass version in the pojo cache
	        for (HTSTaskclass taskclass : taskClassList)
	        {
	            AbstractContext.getPojoCache().addTaskClassVersion(taskclass);
	        }
		}
		
		context.setCallPersistHandler(callPersistHandler);

		handleNextRequest(context);
	}
}
