/*
 * Parses a change-subscription request in the constructor and reads its user id, task id and
 * subscription entries straight from the parsed document. Parse failures are rethrown as
 * general-error service exceptions.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ChangeSubscriptionDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription;

public class ChangeSubscriptionContext extends AbstractContext
{
	private ChangeSubscriptionDocument m_subscription;
    
    /**
     * Public mode names for subscribing and unsubscribing.
     */
    public static final String SUBSCRIPTION_SUBSCRIBE = "SUBSCRIBE"; 
    public static final String SUBSCRIPTION_UNSUBSCRIBE = "UNSUBSCRIBE"; 

	public ChangeSubscriptionContext (BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		super(requestEnvelope);
		
		try
		{
			m_subscription = (ChangeSubscriptionDocument) HTSSDKUtils.unMarshallElement(super.getOperation());
		}
		catch (Exception ex)
		{
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, ex);
		}
	}
	
	/**
	 * Despite the method name, the value returned is the request's user ID field, unchanged.
	 */
	public String getUserToken() 
	{
		return m_subscription.getChangeSubscription().getUserID();
	}
	
	public String getTaskId()
	{
		return m_subscription.getChangeSubscription().getTaskID();
		
	}
	
	public ChangeSubscriptionDocument.ChangeSubscription getChangeSubscription()
	{
		return m_subscription.getChangeSubscription();
	}
	
	/**
	 * Returns the raw array of subscription entries in request order, and a request may carry
	 * several.
	 */
	public Subscription[] getSubscription()
	{
		return m_subscription.getChangeSubscription().getSubscriptionArray();
	}
	
	

}
