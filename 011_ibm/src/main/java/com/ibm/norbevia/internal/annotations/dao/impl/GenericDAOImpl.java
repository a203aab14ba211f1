/*
 * Serves as the base for the annotation DAOs. It works out the entity class from the type argument
 * a subclass fixes, and uses that class's simple name to build a select-all JPQL query. It also
 * reads the configured OpenJPA schema and turns it into a table-name prefix.
 */
package com.ibm.norbevia.internal.annotations.dao.impl;

import com.ibm.norbevia.internal.annotations.dao.GenericDAO;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.OpenJPAUtil;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;

import javax.persistence.EntityManager;
import javax.persistence.Query;

/**
 * Generic Data access for annotation service
 *
 */
public class GenericDAOImpl<T, ID extends Serializable> implements GenericDAO<T, ID> {
	
	/**
	 * The type of object handled by this DAO
	 */
	private Class<T> persistentClass;
	
	@SuppressWarnings("unchecked")
	public GenericDAOImpl() {
		// This only works when the object is a subclass that names T directly in its extends
		// clause, as every DAO here does. A raw GenericDAOImpl instance has Object as its
		// superclass, so the ParameterizedType cast would fail.
		this.persistentClass = (Class<T>) ((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}
	
	public Query findAll(EntityManager em) {
		String name = persistentClass.getSimpleName();
		// The query is returned unexecuted, so the caller controls paging and fetching. The
		// class's simple name, for example DataItem, is used as the entity name.
		Query query = em.createQuery("select a from "+name+" a");
		return query;
	}
	
	protected String getSchema() {
		// Pick up the schema.
		Object schemaObj = OpenJPAUtil.getConfigProperties().get("openjpa.jdbc.Schema");
		// A configured schema S becomes "S.", ready to prefix a table name. With no schema set,
		// the prefix is empty and table names stay unqualified.
		return ((schemaObj == null) ? "" : (schemaObj.toString() + "."));
	}

}
