package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskSubscription;

/**
 *  This interface is used exclusively by persistence.  It specifies the methods that are
 *  provided by our DAO for TaskSubscription Objects.
 */

public interface TaskSubscriptionDAO
		extends GenericDAO<HTSTaskSubscription, String> {
	
}
