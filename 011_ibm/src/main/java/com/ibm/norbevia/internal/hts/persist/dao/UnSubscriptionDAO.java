package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSUnSubscription;

import java.util.List;

/**
 *  This interface is used exclusively by persistence.  It specifies the methods that are
 *  provided by our DAO for UnSubscription Objects.
 */
public interface UnSubscriptionDAO extends GenericDAO<HTSUnSubscription, String> {
	/**
	 * All lookups are scoped to a single task.
	 */
	public List<HTSUnSubscription> findUnSubscriptionsByUser(HTSTask task,
			HTSTaskUser user);
	/**
	 * Also filters on the subscription state string.
	 */
	public List<HTSUnSubscription> findUnSubscriptionsByState(HTSTask task, HTSTaskUser user, 
			String subscriptionState);
	/**
	 * Here the user is given as a plain string rather than as a task user object.
	 */
	public List<HTSUnSubscription> findUnSubscriptionUser(HTSTask task, String user);
	/**
	 * Returns a single match, unlike the list lookups above.
	 */
	public HTSUnSubscription findUnSubscription(HTSTask task, HTSTaskUser user,
			String subscriptionState);
}
