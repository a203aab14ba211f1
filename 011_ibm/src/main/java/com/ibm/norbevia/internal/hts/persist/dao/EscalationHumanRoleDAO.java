/*
 * String-keyed generic persistence for HTSEscalationHumanRole entities, no additions.
 */
package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSEscalationHumanRole;

public interface EscalationHumanRoleDAO extends GenericDAO<HTSEscalationHumanRole, String> {
	
	


}
