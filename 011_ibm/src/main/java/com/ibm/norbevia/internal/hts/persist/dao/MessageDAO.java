/*
 * String-keyed generic persistence for HTSMessage entities, no additions.
 */
package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSMessage;

public interface MessageDAO extends GenericDAO<HTSMessage, String> {
	


}
