/*
 * Looks up unsubscription records through JPQL queries run on the entity manager from
 * AbstractOpenJPADAO. Each query joins HTSTask to its unSubscriptions collection, so only records
 * attached to the given task are returned. Callers then narrow by user, event type or subscription
 * state. The single lookup returns one match or null, and the list lookups hand back the query
 * result as it is.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.UnSubscriptionDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSUnSubscription;

import java.util.List;

import javax.persistence.Query;

public class UsUnSubscriptionOpenJPADAO extends AbstractOpenJPADAO<HTSUnSubscription, String> implements
		UnSubscriptionDAO {

	/**
	 * @see com.ibm.norbevia.internal.hts.persist.dao.UnSubscriptionDAO#findUnSubscription(HTSTask,
	 *      HTSTaskUser, String)
	 */
	@Override
	public HTSUnSubscription findUnSubscription(HTSTask task, HTSTaskUser user, String eventType) {
		// Stays null when no row matches; if several rows match, the first in result order is
		// returned, and since the query sets no ordering, which one that is is not fixed.
		HTSUnSubscription sub = null;
		Query query = getEntityManager().createQuery(
				"select s from HTSTask task JOIN task.unSubscriptions s "
				+
						"where s.user = :user and s.event = :eventType and task.id = :taskId");
		query.setParameter("user", user);
		query.setParameter("eventType", eventType);
		// Matches the task by its id here, while the other queries compare the task entity itself.
		query.setParameter("taskId", task.getId());
		List results = query.getResultList();
		if (results.isEmpty()) {
			return sub;
		} else {
			sub = (HTSUnSubscription) results.get(0);
		}
		return sub;
	}

	/**
	 * @see com.ibm.norbevia.internal.hts.persist.dao.UnSubscriptionDAO#findUnSubscriptionUser(HTSTask,
	 *      String)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<HTSUnSubscription> findUnSubscriptionUser(HTSTask task, String eventType) {
		// There is no user filter, so every unsubscription of the task for this event type is
		// returned, whichever user it names.
		Query query = getEntityManager().createQuery(
				"select s from HTSTask task JOIN task.unSubscriptions s "
				+
						"where task = :task and s.event = :eventType");
		query.setParameter("eventType", eventType);
		query.setParameter("task", task);
		List<HTSUnSubscription> subs = query.getResultList();
		return subs;
	}

	/**
	 * @see com.ibm.norbevia.internal.hts.persist.dao.UnSubscriptionDAO#findUnSubscriptionsByUser(HTSTask,
	 *      HTSTaskUser)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<HTSUnSubscription> findUnSubscriptionsByUser(HTSTask task, HTSTaskUser user) {
		// Rows whose user is null also match, so an unsubscription with no user applies to every
		// user of the task.
		Query query = getEntityManager().createQuery(
				"select s from HTSTask task JOIN task.unSubscriptions s where task = :task and (s.user = :user OR s.user IS NULL)");
		query.setParameter("user", user);
		query.setParameter("task", task);
		List<HTSUnSubscription> subs = query.getResultList();
		return subs;
	}

	/**
	 * @param state
	 *            the state to find all unsubscriptions for.
	 * 
	 * @see com.ibm.norbevia.internal.hts.persist.dao.UnSubscriptionDAO#findUnSubscriptionsByState(HTSTask,
	 *      HTSTaskUser, String)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<HTSUnSubscription> findUnSubscriptionsByState(HTSTask task, HTSTaskUser user, String state) {
		// Uses the same user rule as findUnSubscriptionsByUser, where a null user matches anyone,
		// and also requires the given subscriptionState.
		Query query = getEntityManager()
				.createQuery(
						"select s from HTSTask task JOIN task.unSubscriptions s where task = :task and" +
								" (s.user = :user OR s.user IS NULL) and s.subscriptionState = :state");
		query.setParameter("user", user);
		query.setParameter("task", task);
		query.setParameter("state", state);
		List<HTSUnSubscription> subs = query.getResultList();
		return subs;
	}

}
