/*
 * Adds to the generic String-keyed DAO a lookup of renderings belonging to a task class and
 * matching an XML qualified-name type.
 */
package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRendering;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;

import java.util.List;

import javax.xml.namespace.QName;

public interface RenderingDAO extends GenericDAO<HTSRendering, String> {
	public List<HTSRendering> findByType(HTSTaskclass task_class, QName type);
}
