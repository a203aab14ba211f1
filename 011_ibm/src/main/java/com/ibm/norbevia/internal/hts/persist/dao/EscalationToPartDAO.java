/*
 * String-keyed generic persistence for HTSEscalationToPart entities, no additions.
 */
package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSEscalationToPart;

public interface EscalationToPartDAO extends GenericDAO<HTSEscalationToPart, String> {
	


}
