/*
 * String-keyed generic persistence for HTSCallback entities, no additions.
 */
package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSCallback;

public interface CallbackDAO extends GenericDAO<HTSCallback, String> {
	



}
