package com.ibm.norbevia.internal.hts.apiHandlers;

import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskSubscription;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.util.dao.SubscriptionUtil;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType;
import com.ibm.norbevia.internal.hts.xpath.XPathEvaluator;
import com.ibm.norbevia.internal.hts.xpath.XPathVariableContext;

import java.util.List;

import org.dom4j.Node;

/**
 * 
 * 
 * This API is a special kind of API handler. The calls this handler makes are
 * not from the spec, but when a task is updated say for instance that it is
 * started or completed. Then this handler will do the needful in terms of
 * subscriptions.
 * 
 */
public class SetSubscriptionsHandler extends APIHandler {

    /**
     * A null context skips all subscription work but is still passed to the next handler.
     */
    public void handleRequestImpl(IAbstractContext context)
            throws HumanTaskServiceException {

        // if there is no context then we do not set subscription.
        if (context != null) {

            // look for the task that we are working with and throw exception
            // if its not there.
            HTSTask task = context.getPersistedTask();
            // Without this check, the getHtsTaskclass call below would throw a
            // NullPointerException when the task is missing.
            if (task == null) {
                Utils.throwHumanTaskServiceException(
                        UsI18NCode.MSG_US_INVALID_PARAMETER, new Object[] {
                                "ID", context.getOperationName(),
                                context.getTaskId() });
            }

            // The subscriptions come from the task class, so every task of that class shares them.
            HTSTaskclass taskClass = task.getHtsTaskclass();

            // process all the subscriptions.
            List<HTSTaskSubscription> subscriptions = taskClass
                    .getTaskSubscriptions();
            // An empty list means no subscription work; a subscription with an unknown event type
            // stops the loop with an exception, after earlier subscriptions were already applied.
            for (HTSTaskSubscription taskSubscriptions : subscriptions) {

                // make the subscription type.
                HTSTaskSubscription.TASK_SUBSCRIPTIONS type = HTSTaskSubscription.TASK_SUBSCRIPTIONS
                        .valueOf(taskSubscriptions.getType());

                // evaulate the contents of the subscription.
                SubscriptionEventState.Enum stateEnum = evaluateExpression(
                        taskSubscriptions, task);

                // The same user is used for every subscription in the loop.
                HTSTaskUser user = context.getUsTaskUser();

                // get the event type for this event
                String eventType = getEventType(type);

                // if the event exists then we will do the subscription.
                if (eventType != null) {
                    SubscriptionUtil.doSubscription(stateEnum, context, task,
                            user, eventType);
                } else {
                    Utils.throwHumanTaskServiceException(
                            UsI18NCode.MSG_US_INVALID_PARAMETER, new Object[] {
                                    "event", context.getOperationName(), type });
                }
            }
        }

        // make the next request.
        handleNextRequest(context);

    }

    /**
     * Maps a subscription type to its event-type string by constant name; returns null when no
     * event type has that name.
     */
    private String getEventType(HTSTaskSubscription.TASK_SUBSCRIPTIONS type) {
        // convert the type to a subscriptionType.
        String subEventStr = null;
        SubscriptionEventType.Enum subEvent = null;

        subEvent = SubscriptionEventType.Enum.forString(type.name());
        if (subEvent != null)
            subEventStr = subEvent.toString();
        return subEventStr;
    }

    // return back a subscription event for updating the status of subscriptions
    // with.
    private SubscriptionEventState.Enum evaluateExpression(
            HTSTaskSubscription subscription, HTSTask task)
            throws HumanTaskServiceException {

        // Default state, used when there is no expression or the expression selects no node.
        SubscriptionEventState.Enum subscriptionValue = SubscriptionEventState.INDIVIDUAL_SUBSCRIBE;

        XPathVariableContext vc = new XPathVariableContext();
        // Expressions can refer to the task through the TASK variable.
        vc.setVariableValue(XPathVariableContext.XPathVariable.TASK, task);
        XPathEvaluator evaluator = new XPathEvaluator(vc);

        String expression = subscription.getSubscriptionExpression();

        if (expression != null) {
            // If the expression selects no node, the default state is kept.
            Node nodeFor = (Node) evaluator.selectNode(expression);
            if (nodeFor != null)
                subscriptionValue = SubscriptionEventState.Enum
						.forString(nodeFor.getText());
        }

        return subscriptionValue;
    }

}
