/*
 * Works out which task users are notified of a task event, and which are not, and records
 * subscription changes. Candidates come from the task's human roles, with groups expanded into
 * per-member users. Stored subscription rows then adjust that set: GLOBAL_* rows, which have no
 * user, switch the task-wide default for an event, and INDIVIDUAL_* rows add or remove single
 * users. subscribe looks up an existing row in the task's own list, then creates or updates one
 * through a SubscriptionUpdateHandler run in a TransactionHandler under a RetryHandler.
 * getMySubscriptionList and its filtered form read one user's rows and drop GLOBAL rows for events
 * that have more than one row.
 */
package com.ibm.norbevia.internal.hts.util.dao;

import com.norbevia.jsmcommon.util.HashList;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.RetryHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.SubscriptionUpdateHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.TransactionHandler;
import com.ibm.norbevia.internal.hts.logicalPeopleGroup.LogicalPeopleGroupSupportFactory;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.TaskDAO;
import com.ibm.norbevia.internal.hts.persist.dao.TaskuserDAO;
import com.ibm.norbevia.internal.hts.persist.dao.UnSubscriptionDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSHumanRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSUnSubscription;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.GuidUtils;
import com.ibm.norbevia.internal.hts.util.cam.UserUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Static class.
 */
public class SubscriptionUtil {

	/**
	 *
	 * @param event
	 * @return List of HTSTaskUseres
	 * @throws HumanTaskServiceException
	 */
	public static Collection<HTSTaskUser> getSubscriptions(final IAbstractContext context,
						final HTSTask task, final String event) throws HumanTaskServiceException {
		// Candidates here are potential owners, stakeholders and business administrators; unlike
		// getUnSubscriptions, notification recipients are not included.
		final List<HTSHumanRole> roles = HumanroleUtils.getHumanRoles(task, new HTSRole.Roles[] {
				HTSRole.Roles.POTENTIAL_OWNERS, HTSRole.Roles.TASK_STAKEHOLDERS,
				HTSRole.Roles.BUSINESS_ADMINISTRATORS});
		Set<HTSTaskUser> userList = expand(context, roles);

		Set<HTSTaskUser> unsubscribe = new HashSet<HTSTaskUser>();
		Set<HTSTaskUser> subscribe = new HashSet<HTSTaskUser>();

		// -- add back all that have subscribed.
    	boolean globalSubscribe = collectSubscribeAndUnsubscribeEntries(context,
				task, event, unsubscribe, subscribe);

    	Set<HTSTaskUser> excluded = getExcludedUsers(context, task);
    	// Example: roles give {A,B,C}, rows are INDIVIDUAL_UNSUBSCRIBE B and INDIVIDUAL_SUBSCRIBE
    	// D, and excluded is {C}. With the default global subscribe the result is {A}, and D is
    	// not added because the subscribe set is ignored in this branch. After a
    	// GLOBAL_UNSUBSCRIBE the result is {D}, and role membership is ignored.
    	if (globalSubscribe) {
    		userList.removeAll(excluded);
        	userList.removeAll(unsubscribe);
    	}
    	else {
    		subscribe.removeAll(excluded);
    		userList = subscribe;
    	}

		return userList;
	}

	/**
	 * This routine determines the list of HTSTaskUser that are not subscribed
	 * for this Task/Event combination.
	 * @param task
	 * @param event
	 * @return List of HTSTaskUseres
	 * @throws HumanTaskServiceException
	 */
	public static Collection<HTSTaskUser> getUnSubscriptions(final IAbstractContext context,
						final HTSTask task, final String event) throws HumanTaskServiceException {

		// NOTIFICATION_RECIPIENTS is added to the candidates here, so those users can appear in
		// the unsubscribed result.
		final List<HTSHumanRole> roles = HumanroleUtils.getHumanRoles(task, new HTSRole.Roles[] {
				HTSRole.Roles.POTENTIAL_OWNERS, HTSRole.Roles.TASK_STAKEHOLDERS,
				HTSRole.Roles.BUSINESS_ADMINISTRATORS, HTSRole.Roles.NOTIFICATION_RECIPIENTS });
		Set<HTSTaskUser> userList = expand(context, roles);

		Set<HTSTaskUser> unsubscribe = new HashSet<HTSTaskUser>();
		Set<HTSTaskUser> subscribed = new HashSet<HTSTaskUser>();

		// -- add back all that have subscribed.
    	boolean globalSubscribe = collectSubscribeAndUnsubscribeEntries(context,
				task, event, unsubscribe, subscribed);

    	Set<HTSTaskUser> excluded = getExcludedUsers(context, task);
    	// Same example as getSubscriptions: with global subscribe the result is {B,C}, the
    	// individual unsubscribers plus the excluded users. Otherwise it is {A,B,C} plus {C},
    	// minus {D}, plus {B}, which gives {A,B,C}. Excluded users are added before explicit
    	// subscribers are removed, so an excluded user who also has an INDIVIDUAL_SUBSCRIBE row is
    	// not in this result.
    	if (globalSubscribe) {
    		unsubscribe.addAll(excluded);
    		userList = unsubscribe;
    	}
    	else {
    		userList.addAll(excluded);
    		userList.removeAll(subscribed); // Remove anything that has been explicitly subscribed.
    		userList.addAll(unsubscribe); // Add everybody that has been explicitly unsubscribed.
    	}
		return userList;
	}

	/**
	 * Walk through the unsubscriptions for this task/event combination and
	 * update the unsubcription/subscription lists.
	 * @param task
	 * @param event
	 * @param unsubscribe list of users that are unsubscribed
	 * @param subscribe list of userst that are subscribed
	 * @return
	 * @throws HumanTaskServiceException
	 */
	private static boolean collectSubscribeAndUnsubscribeEntries(
				final IAbstractContext context, final HTSTask task,
				final String event, Set<HTSTaskUser> unsubscribe,
				Set<HTSTaskUser> subscribe) throws HumanTaskServiceException {
		UnSubscriptionDAO subscriptionDAO = DAOFactory.getFactory()
				.buildSubscriptionDAO();
		List<HTSUnSubscription> unsubscriptionsByEvent = subscriptionDAO.findUnSubscriptionUser(task, event);

		// default is global subscribe for the task.
    	boolean globalSubscribe = true;

    	// Rows are handled in the order the DAO returns them. For GLOBAL rows the last one seen
    	// decides the returned flag. Null rows are skipped, and any state other than the four
    	// checked leaves both sets and the flag unchanged.
    	for (final HTSUnSubscription sub : unsubscriptionsByEvent) {
    		if (sub == null) {
    			continue;
    		}
    		final SubscriptionEventState.Enum subState = SubscriptionEventState.Enum.forString(sub.getSubscriptionState());
    		if (SubscriptionEventState.GLOBAL_UNSUBSCRIBE == subState) {
    			// this is a task unsubscription.
    			globalSubscribe = false;
    		}
    		else if (SubscriptionEventState.GLOBAL_SUBSCRIBE == subState) {
    			// this is a task subscription
    			globalSubscribe = true;
    		}
    		else if (SubscriptionEventState.INDIVIDUAL_UNSUBSCRIBE == subState) {

    			// The two sets are the caller's, filled in place. A user with both individual rows
    			// for the event ends up in both sets.
    			unsubscribe.add(sub.getUser());
    		}
    		else if (SubscriptionEventState.INDIVIDUAL_SUBSCRIBE == subState) {
    			subscribe.add(sub.getUser()); // add all subscribed users to the list
    		}
    	}
		return globalSubscribe;

	}

	/**
	 * @param htsTask
	 * @param htsTaskUser
	 * @return
	 */
	public static List<HTSUnSubscription> getMySubscribedEvents(HTSTask htsTask,
			HTSTaskUser htsTaskUser) {
		final UnSubscriptionDAO subscriptionDAO = DAOFactory.getFactory().buildSubscriptionDAO();
		// Returns only this user's INDIVIDUAL_SUBSCRIBE rows on the task, for all events.
		List<HTSUnSubscription> unsubscriptionsByState = subscriptionDAO.findUnSubscriptionsByState(htsTask, htsTaskUser, SubscriptionEventState.INDIVIDUAL_SUBSCRIBE.toString());
		return unsubscriptionsByState;
	}

	/**
	 * @param htsTask
	 * @param htsTaskUser
	 * @return
	 */
	public static List<HTSUnSubscription> getMyUnSubscribedEvents(HTSTask htsTask,
				HTSTaskUser htsTaskUser) {
		final UnSubscriptionDAO subscriptionDAO = DAOFactory.getFactory().buildSubscriptionDAO();
		List<HTSUnSubscription> unsubscriptionsByState = 
			subscriptionDAO.findUnSubscriptionsByState(htsTask, htsTaskUser, SubscriptionEventState.INDIVIDUAL_UNSUBSCRIBE.toString());
		return unsubscriptionsByState;
	}

	/**
	 * @param taskId
	 * @param userToken
	 * @param subscribed
	 * @return
	 */
	public static List<HTSUnSubscription> getMyFilteredSubscriptionList(String taskId,
					String userToken, boolean subscribed) {
		// The user token is resolved in the default logical people group.
		List<HTSUnSubscription> subscriptions = getMySubscriptionList(taskId, userToken,
				LogicalPeopleGroupSupportFactory.getInstance().getDefaultLogicalPeopleGroup());
		List<HTSUnSubscription> filteredSubscriptions = new ArrayList<HTSUnSubscription>();
		for (final HTSUnSubscription unSubscription : subscriptions) {
			// subscribed=true keeps the GLOBAL_SUBSCRIBE and INDIVIDUAL_SUBSCRIBE rows, and false
			// keeps the two unsubscribe states. Rows in any other state are dropped either way.
			if ( subscribed &&
					(unSubscription.getSubscriptionState().equals(SubscriptionEventState.GLOBAL_SUBSCRIBE.toString()) ||
					 unSubscription.getSubscriptionState().equals(SubscriptionEventState.INDIVIDUAL_SUBSCRIBE.toString()))) {
				filteredSubscriptions.add(unSubscription);
			}
			else if ( !subscribed &&
						(unSubscription.getSubscriptionState().equals(SubscriptionEventState.GLOBAL_UNSUBSCRIBE.toString()) ||
					 	 unSubscription.getSubscriptionState().equals(SubscriptionEventState.INDIVIDUAL_UNSUBSCRIBE.toString()))) {
				filteredSubscriptions.add(unSubscription);
			}
		}
		return filteredSubscriptions;
	}

	/**
	 * @param taskId
	 * @param userToken
	 * @param logicalPeopleGroup
	 * @return
	 */
	public static List<HTSUnSubscription> getMySubscriptionList(String taskId, String userToken,
																final String logicalPeopleGroup) {
		// Starting from an empty list means an unknown task, or a token with no task user, yields
		// an empty result rather than null.
		List<HTSUnSubscription> unsubscriptions = new ArrayList<HTSUnSubscription>(0);
		final UnSubscriptionDAO subscriptionDAO = DAOFactory.getFactory().buildSubscriptionDAO();
		final TaskDAO taskDao = DAOFactory.getFactory().buildTaskDAO();
		final HTSTask task = taskDao.getById(taskId);
		final TaskuserDAO taskUserDao = DAOFactory.getFactory().buildTaskuserDAO();

		// Strip backslashes from the user token.
		userToken = userToken.replace("\\", "");

		final List<HTSTaskUser> users = taskUserDao.findByUser(userToken, logicalPeopleGroup);
		if (!users.isEmpty() && task != null) {
			// When several task users share the token in this group, only the first one returned
			// is used.
			final HTSTaskUser user = users.get(0);
			unsubscriptions =
				subscriptionDAO.findUnSubscriptionsByUser(task, user);
		}
		// For events with more than one entry, drop the GLOBAL entries
		List<HTSUnSubscription> writableUnsubscriptions = new ArrayList<HTSUnSubscription>();
		writableUnsubscriptions.addAll(unsubscriptions);
		// hList groups the rows by event: each put files the row under its event, and getSize and
		// getList read that event's rows back.
		HashList hList = new HashList();
		for (final HTSUnSubscription sub : unsubscriptions) {
			hList.put(sub.getEvent(), sub);
		}
		Iterator hListIter = hList.keySet().iterator();
		while (hListIter.hasNext()) {
			String key = (String) hListIter.next();
			// Example: an event with a GLOBAL_UNSUBSCRIBE row and an INDIVIDUAL_SUBSCRIBE row
			// keeps only the individual row. An event with a single GLOBAL row keeps it, and an
			// event with two GLOBAL rows loses both.
			if (hList.getSize(key) > 1) {
				List list = hList.getList(key);
				for (Iterator iterator = list.iterator(); iterator.hasNext();) {
					HTSUnSubscription subCheck = (HTSUnSubscription) iterator.next();
					// The test is a prefix match on the state text, so any state whose string
					// starts with "GLOBAL" is dropped.
					if (subCheck.getSubscriptionState().startsWith("GLOBAL")) {
						// Removal is from the copy, so the DAO's list is untouched and the loop
						// over hList is not disturbed.
						writableUnsubscriptions.remove(subCheck);
					}
				}
			}
		}

		return writableUnsubscriptions;
	}

	/**
	 * @param subscribeState
	 * @param context
	 * @param task
	 * @param user
	 * @param name
	 * @throws HumanTaskServiceException
	 */
	public static void doSubscription(SubscriptionEventState.Enum subscribeState,
				IAbstractContext context, HTSTask task, HTSTaskUser user, String name)
			throws HumanTaskServiceException {
		// name is passed as the event argument of subscribe.
		subscribe(context, task, user, name, subscribeState);
	}

    /**
	 * @param event
	 * @param state
	 * @param user
	 * @param task
     */
	public static HTSUnSubscription makeHTSUnsubscription(final String event, String state, final HTSTaskUser user,
            final HTSTask task) {
		// The new row gets a fresh GUID and is attached to the task through addUnSubscriber.
		// Nothing in this method writes it through a DAO.
		final HTSUnSubscription subscription = new HTSUnSubscription();
	    subscription.setId(GuidUtils.create());
	    subscription.setEvent(event);
	    subscription.setUser(user);
	    task.addUnSubscriber(subscription);
	    subscription.setSubscriptionState(state);
	    return subscription;
    }

    public static void subscribe(final IAbstractContext context, final HTSTask task,
			final HTSTaskUser user,
			final String event, final SubscriptionEventState.Enum subscribeState)
					throws HumanTaskServiceException {
		// Excluded owners never get a row. A null user skips this check.
		if (user != null && getExcludedUsers(context, task).contains(user)) {
			// The user is in the exclude list, no need to subscribe!!! 
			return;
		}
		HTSTaskUser finalUser = user;
		// GLOBAL rows are stored with a null user, so both the lookup and any new row ignore the
		// user passed in, and a global state is kept once per task and event.
		if (SubscriptionEventState.GLOBAL_SUBSCRIBE.equals(subscribeState) ||
				SubscriptionEventState.GLOBAL_UNSUBSCRIBE.equals(subscribeState)) {
			// this is a subscribe or unsubscribe, just look for the
			// global subscriptions by setting the user to null.
			finalUser = null;
		}
		// The lookup scans the task's in-memory unsubscription list, not the database.
		final HTSUnSubscription subscription =
			findUnsubscription(task, finalUser, event);

		// A null state becomes INDIVIDUAL_UNSUBSCRIBE. This is decided after finalUser, so a null
		// state keeps the given user.
		final SubscriptionEventState.Enum localSubscribeState = (subscribeState == null)
						? SubscriptionEventState.INDIVIDUAL_UNSUBSCRIBE
						: subscribeState;
		// create the subscription, or update it if its state differs
		SubscriptionUpdateHandler transaction = null;
		// No transaction is built when an existing row already has the requested state, so
		// repeating a call with the same state writes nothing.
		if (subscription == null) {
			transaction = new SubscriptionUpdateHandler(event, localSubscribeState.toString(), finalUser, task);
		}
		else if (!localSubscribeState.toString().equals(subscription.getSubscriptionState())) {
			transaction = new SubscriptionUpdateHandler(subscription, localSubscribeState.toString());
		}

		if (transaction != null) {
			new RetryHandler(new TransactionHandler(transaction)).handleRequest(context);
		}
	}

	/**
	 * Returns the first row matching both user and event, or null when nothing matches or the task
	 * has no list. A null user matches only user-less (GLOBAL) rows. event must be non-null
	 * because equals is called on it.
	 */
	private static HTSUnSubscription findUnsubscription(final HTSTask task, final HTSTaskUser user,
			final String event) {
		HTSUnSubscription foundUnsubscription = null;
		List<HTSUnSubscription> unsubscriptions = task.getUnSubscriptions();
		if (unsubscriptions == null) {
			// -- no unsubscriptions
			return null;
		}
		boolean matched = false;
		for (final HTSUnSubscription unSubscription : unsubscriptions) {
			if (user == null) {
				matched = unSubscription.getUser() == null;
			}
			else {
				matched = user.equals(unSubscription.getUser());
			}
			if (matched) {
				matched = event.equals(unSubscription.getEvent());
			}
			if (matched) {
				foundUnsubscription = unSubscription;
				break;
			}
		}
		return foundUnsubscription;
	}

	/**
	 * Group members become new HTSTaskUser objects holding only a user token. How they compare
	 * with stored users in later set operations therefore depends on HTSTaskUser.equals and
	 * hashCode.
	 */
	private static Set<HTSTaskUser> expand(final IAbstractContext context,
					final List<HTSHumanRole> roles) throws HumanTaskServiceException {
		final Set<HTSTaskUser> userList = new HashSet<HTSTaskUser>();
		// -- expand the groups
		for (final HTSHumanRole hTSHumanRole : roles) {
			final HTSTaskUser user = hTSHumanRole.getHtsTaskUser();
			if (user.isGroup()) {
				final Set<String> expanded = UserUtils.instance().expandGroup(context, user);
				for (final String expandedUser : expanded) {
					final HTSTaskUser transientUser = new HTSTaskUser();
					transientUser.setUserToken(expandedUser);
					userList.add(transientUser);
				}
			} else {
				userList.add(user);
			}
		}
		return userList;
	}

	private static Set<HTSTaskUser> getExcludedUsers(final IAbstractContext context,
					final HTSTask task) throws HumanTaskServiceException {
    	Set<HTSTaskUser> userList = new HashSet<HTSTaskUser>();
		// Users in the excluded owners role are expanded the same way as the candidates, so a
		// group there excludes each of its members.
		final List<HTSHumanRole> roles = task.getHumanroles(HTSRole.Roles.EXLUDED_OWNERS);
		userList = expand(context, roles);
		return userList;
	}

}
