/*
 * String-keyed generic persistence for HTSCallbackParam entities, plus finding parameters by qname
 * or by value.
 */
package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSCallbackParam;

import java.util.List;

public interface CallbackparamDAO extends GenericDAO<HTSCallbackParam, String> {
	
	
	 public List<HTSCallbackParam> findByQname(String qname);
	 public List<HTSCallbackParam> findByValue(String value);


}
