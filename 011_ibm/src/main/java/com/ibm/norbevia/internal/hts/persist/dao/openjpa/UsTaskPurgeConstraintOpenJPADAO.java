/*
 * Binds the inherited OpenJPA data access to HTSTaskPurgeConstraint entities with String keys,
 * meeting TaskPurgeConstraintDAO without adding any queries.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.TaskPurgeConstraintDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskPurgeConstraint;

public class UsTaskPurgeConstraintOpenJPADAO extends AbstractOpenJPADAO<HTSTaskPurgeConstraint, String> implements TaskPurgeConstraintDAO
{

}
