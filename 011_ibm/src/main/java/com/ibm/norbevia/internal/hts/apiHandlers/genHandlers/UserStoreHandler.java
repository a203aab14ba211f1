/*
 * Makes sure each task user in newUsers is stored in the database and in the shared cachedUsers
 * map keyed by LPGUserKey. Users that already exist are loaded and cached. The rest get a new GUID
 * and are saved in one transaction.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.genHandlers;

import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.ITransactionHandler;
import com.ibm.norbevia.internal.hts.persist.dao.TaskuserDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.GuidUtils;
import com.ibm.norbevia.internal.hts.util.LPGUserKey;

import java.util.List;
import java.util.Map;

public class UserStoreHandler extends APIHandler implements IAPIHandler {
	private Map<LPGUserKey, HTSTaskUser> cachedUsers; 
	private List<HTSTaskUser> newUsers;
	
	public UserStoreHandler(List<HTSTaskUser> newUsers, Map<LPGUserKey, HTSTaskUser> cachedUsers) {
		this.newUsers = newUsers;
		this.cachedUsers = cachedUsers;
	}
	
	/**
	 * Field initializers run before the constructor body, so each handler instance builds its own
	 * DAO.
	 */
	private TaskuserDAO taskUserDao = DAOFactory.getFactory().buildTaskuserDAO();
	
	@Override
	protected void handleRequestImpl(IAbstractContext context)
			throws HumanTaskServiceException {

		List<HTSTaskUser> existing = taskUserDao.findByUser(newUsers);
		for ( HTSTaskUser existingTaskUser : existing ) 
			cachedUsers.put(existingTaskUser.getLPGUserKey(), existingTaskUser);
		ITransactionHandler tx = AbstractContext.getCurrentTransactionHandler();
		tx.beginTransaction();
		try {
			for ( HTSTaskUser newUser: newUsers ) {
				// List.contains uses equals, so a new user is skipped only when HTSTaskUser.equals
				// matches one returned by findByUser.
				if ( ! existing.contains(newUser)) {
					newUser.setId(GuidUtils.create());
					taskUserDao.save(newUser);
					this.cachedUsers.put(newUser.getLPGUserKey(), newUser);
				}
			}
			tx.commitTransaction();
		} catch ( RuntimeException e ) {
			// The whole map is cleared, including entries that were there before this call, so no
			// user whose save was rolled back stays cached.
			this.cachedUsers.clear();
			tx.rollbackTransaction();
			throw e;
		}

	}

}
