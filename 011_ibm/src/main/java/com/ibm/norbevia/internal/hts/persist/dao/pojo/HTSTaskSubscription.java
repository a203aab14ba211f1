package com.ibm.norbevia.internal.hts.persist.dao.pojo;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * Persistence class for the subscriptions that a task class declares: the subscription type (a
 * TASK_SUBSCRIPTIONS name) with the expression that decides the subscription state.
 */
@Entity
@Table(name = "HTS_TASKSUBSCRIPTION")
public class HTSTaskSubscription
{
	@Id
	@Basic(optional = false)
	@Column(name = "taskSubscriptionId", nullable = false, length = 50)
	private String id;

	/**
	 * This holds the constant's name as a string; nothing here checks it against
	 * TASK_SUBSCRIPTIONS.
	 */
	@Basic(optional = false)
	@Column(name = "type", nullable = false, length = 50)
	private String type;

	/**
	 * Nullable, so a subscription can be declared without an expression.
	 */
	@Basic
	@Lob
	@Column(name = "subscriptionExpression")
	private String subscriptionExpression;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubscriptionExpression() {
		return subscriptionExpression;
	}

	public void setSubscriptionExpression(String subscriptionExpression) {
		this.subscriptionExpression = subscriptionExpression;
	}

    /**
     * The subscriptions a task class may declare: each is named as its subscription event type
     * and read from the task definition's element of the given name.
     */
    public enum TASK_SUBSCRIPTIONS
    {
        /**
         * Constant names and element names differ. Example: START_DEADLINE reads notifyNotStarted
         * and STATE_CHANGE_ON_HOLD reads stateChangeSuspended. Renaming either side breaks the
         * link between them.
         */
        NOTIFY_ON_CREATION("notifyOnCreation"),
        START_DEADLINE("notifyNotStarted"),
        COMPLETE_DEADLINE("notifyNotCompleted"),
        STATE_CHANGE_STARTED("stateChangeStarted"),
        STATE_CHANGE_OWNER_CHANGED("stateChangeOwner"),
        STATE_CHANGE_ON_HOLD("stateChangeSuspended"),
        STATE_CHANGE_COMPLETED("stateChangeCompleted"),
        STATE_CHANGE_FAILED("stateChangeFailed"),
        STATE_CHANGE_CANCELLED("stateChangeCancelled"),
        COMMENTS("comments");

        private final String subscription;

        TASK_SUBSCRIPTIONS(String subscription)
        {
            this.subscription = subscription;
        }

        /** The element of the task definition that holds this subscription's expression. */
        public String getSubscription()
        {
            return subscription;
        }
    }
}
