/*
 * Applies a list of subscription changes for one user on the persisted task: the user token is
 * resolved to a stored task user, then SubscriptionUtil applies each entry's state to that entry's
 * event.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.ChangeSubscriptionHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.ChangeSubscriptionContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.cam.UserUtils;
import com.ibm.norbevia.internal.hts.util.dao.SubscriptionUtil;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription;

public class ChangeSubscriptionPersistHandler extends ChangeSubscriptionHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    //PRECONDITION: logged in user
    //POST: PEOPLE permissions to subscribe or unsubscribe given
    ChangeSubscriptionContext context = (ChangeSubscriptionContext) aContext;

    HTSTask task = context.getPersistedTask();

    String userToken = context.getUserToken();
    userToken = userToken.replace("\\", "");
    HTSTaskUser user = UserUtils.instance().findOrStoreUser(userToken);
    Subscription[] subscription = context.getSubscription();
    // Entries are applied in array order with the same user; an empty array changes nothing but
    // still passes the context on.
    for (int i = 0; i < subscription.length; i++) {
      SubscriptionUtil.doSubscription(subscription[i].getSubscriptionState(), context, task, user, subscription[i]
        .getEvent()
        .toString());
    }

    handleNextRequest(context);
  }

}
