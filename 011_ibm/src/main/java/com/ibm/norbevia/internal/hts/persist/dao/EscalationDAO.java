/*
 * String-keyed generic persistence for HTSEscalation entities, no additions.
 */
package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSEscalation;

public interface EscalationDAO extends GenericDAO<HTSEscalation, String> {
	


}
