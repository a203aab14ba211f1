/*
 * Either sets a new state on an existing unsubscription record or, when none was supplied, builds
 * one from the event, state, user and task given to the constructor. The first constructor leaves
 * event, user and task null, and the second leaves unsubscription null. That null is what picks
 * the branch in handleRequestImpl.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.genHandlers;

import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSUnSubscription;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.SubscriptionUtil;

public class SubscriptionUpdateHandler extends APIHandler {
	private HTSTaskUser user;
	private String event;
	private String state;
	private HTSTask task;
	private HTSUnSubscription unsubscription;
	
	public SubscriptionUpdateHandler (HTSUnSubscription unsubscription, String state) {
		this.unsubscription = unsubscription;
		this.state = state;
	}
	
	public SubscriptionUpdateHandler(String event, String state, HTSTaskUser user, HTSTask task)
	{
		this.task = task;
		this.state = state;
		this.user = user;
		this.event = event;
	}
	
	@Override
	protected void handleRequestImpl(IAbstractContext context) throws HumanTaskServiceException {
		if (unsubscription == null) {
			// The built record fills the null field, so a second call on the same handler takes
			// the update branch.
			unsubscription = SubscriptionUtil.makeHTSUnsubscription(event, state, user, task);
		}
		else 
			unsubscription.setSubscriptionState(state);
	}

}
