/*
 * Binds the inherited OpenJPA data access to HTSTaskSubscription entities with String keys,
 * meeting TaskSubscriptionDAO without adding any queries of its own.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.TaskSubscriptionDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskSubscription;

public class UsTaskSubscriptionOpenJPADAO extends
        AbstractOpenJPADAO<HTSTaskSubscription, String> implements
        TaskSubscriptionDAO {

}
