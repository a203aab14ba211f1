/*
 * Lets callers fetch results through an EntityManager and reset query state.
 */
package com.ibm.norbevia.internal.annotations.query;

import java.util.List;

import javax.persistence.EntityManager;

public interface Query {

	@SuppressWarnings("unchecked")
	List getResults(EntityManager em);
	void clear();

}
