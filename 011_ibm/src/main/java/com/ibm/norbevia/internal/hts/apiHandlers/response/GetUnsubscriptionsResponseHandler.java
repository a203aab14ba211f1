/*
 * Builds the reply that lists the caller's unsubscriptions for one task. It takes the task id from
 * the persisted task, and the user token and logical people group from the context's user, then
 * asks SubscriptionUtil for the matching records. Each record becomes one subscription element,
 * with its event and state strings mapped to the schema enums through forString. With no records
 * the response element is still present but empty. The document is set on the context before the
 * chain continues.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.GetUnsubscriptionsHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetUnsubscriptionsContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSUnSubscription;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.SubscriptionUtil;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType;

import java.util.List;

public class GetUnsubscriptionsResponseHandler extends GetUnsubscriptionsHandler
{

	public GetUnsubscriptionsResponseHandler()
	{
	}

	/*
	 * Generate responseObject for GetUnsubscriptions API response
	 */
	public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
	{
		GetUnsubscriptionsContext context = (GetUnsubscriptionsContext)aContext;
		HTSTask task = context.getPersistedTask();
		GetUnsubscriptionsResponseDocument response = GetUnsubscriptionsResponseDocument.Factory.newInstance();
		response.addNewGetUnsubscriptionsResponse();
		Subscription unsubscription = null;

		String userId = context.getUsTaskUser().getUserToken();
		String logicalPeopleGroup = context.getUsTaskUser().getLogicalPeopleGroup();
		List<HTSUnSubscription> unSubscriptions = SubscriptionUtil.getMySubscriptionList(task.getId(), userId, logicalPeopleGroup);
		
		for (HTSUnSubscription unSubscription : unSubscriptions)
		{
			String event = unSubscription.getEvent();

			// The response element is looked up again on each pass and a new subscription is
			// appended, so the output order follows the list returned by SubscriptionUtil.
			unsubscription = response.getGetUnsubscriptionsResponse().addNewSubscription();
			unsubscription.setEvent(SubscriptionEventType.Enum.forString(event));
			unsubscription.setSubscriptionState(SubscriptionEventState.Enum.forString(unSubscription.getSubscriptionState()));
		}

		context.setAPIResponseObject(response);
		handleNextRequest(context);
	}

}
