/*
 * Gets the user's display name for the request locale. If none is stored, it asks the logical
 * people group support and saves the answer on the user in a transaction of its own. The result
 * stays in displayName for getDisplayName to read after handleRequest.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.genHandlers;

import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.logicalPeopleGroup.LogicalPeopleGroupSupport;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.ITransactionHandler;
import com.ibm.norbevia.internal.hts.persist.dao.TaskuserDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.util.cam.UserUtils;

public class UserDisplayNameStoreHandler extends APIHandler implements IAPIHandler {
	
	private HTSTaskUser user;
	private String displayName;
	private TaskuserDAO taskUserDao;
	
	public UserDisplayNameStoreHandler(HTSTaskUser user)
	{
		taskUserDao = DAOFactory.getFactory().buildTaskuserDAO();	
		this.user = user;
	}
	
	@Override
	protected void handleRequestImpl(IAbstractContext context)
			throws HumanTaskServiceException {
		displayName = user.getDisplayName(context.getLocale());
		if ( displayName == null) {
			try {
				// The group name is upper-cased before it is used as the key for the support
				// lookup.
				String group = user.getLogicalPeopleGroup().toUpperCase();			
				LogicalPeopleGroupSupport support = 
					UserUtils.instance().getPeopleGroupSupport(group, context.getHeader().getBiBusHeader());

				displayName =  support.getDisplayName(this.user.getUserToken(), context.getLocale());
			} catch ( Exception e) {
				Utils.throwHumanTaskServiceException(e);
			}
			// The transaction comes from AbstractContext's current handler rather than from
			// context, so this save is begun and committed here on its own.
			ITransactionHandler tx = AbstractContext.getCurrentTransactionHandler();
			tx.beginTransaction();
			try {
			this.user.setDisplayName(this.displayName, context.getLocale());
			taskUserDao.save(this.user);
			tx.commitTransaction();
			} catch ( Throwable e) {
				tx.rollbackTransaction();
				Utils.throwHumanTaskServiceException(e);
			} 
		}
	}
		
	/**
	 * Null until handleRequestImpl has run.
	 */
	public String getDisplayName() {
		return displayName;
	}
}
