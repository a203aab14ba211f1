/*
 * Maps entity classes to query classes and creates a query for a given entity object. An override
 * instance registered for the object's class is returned as it is, so every call gets that same
 * instance. Otherwise the mapped query class is built by reflection through its constructor that
 * takes the entity. Lookups use the object's exact runtime class, so a subclass of a mapped entity
 * finds no entry.
 */
package com.ibm.norbevia.internal.annotations.query;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.pojos.Context;
import com.ibm.norbevia.internal.annotations.pojos.DataItem;
import com.ibm.norbevia.internal.annotations.pojos.Dimension;
import com.ibm.norbevia.internal.annotations.pojos.DimensionMember;
import com.ibm.norbevia.internal.annotations.pojos.MetadataItem;
import com.ibm.norbevia.internal.annotations.pojos.Model;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

public class QueryFactory {

	/**
	 * Entity class to query class, used only when no override exists for the class.
	 */
	Hashtable<Class, Class<? extends Query>> queryMap = new Hashtable<Class, Class<? extends Query>>();
	Hashtable<Class, Query> queryMapOverrides = new Hashtable<Class, Query>();

	public QueryFactory() {
		queryMap.put(Context.class, ContextQuery.class);
		queryMap.put(DataItem.class, DataItemQuery.class);
		queryMap.put(DimensionMember.class, DimensionMemberQuery.class);
		queryMap.put(MetadataItem.class, MetadataItemQuery.class);
		queryMap.put(Model.class, ModelQuery.class);
		queryMap.put(Dimension.class, DimensionQuery.class);
	}

	public Query getQuery(Object objConvert) throws AnnotationServiceException {
		Query query = null;
		Query override = queryMapOverrides.get(objConvert.getClass()); 
		if(override != null) {
			query = override;
		} else {
			
			Class<? extends Query> queryClass = queryMap.get(objConvert.getClass()); 
			
			// An unmapped class fails with QUERY_NOT_FOUND, naming the class.
			if (queryClass == null) {
				throw new AnnotationServiceException(
						AnnotationI18NCode.QUERY_NOT_FOUND,
						new Object[] {objConvert.getClass().getName()});
			}
			
			try {
				// getConstructor needs a public constructor whose parameter type is exactly the
				// runtime class, e.g. MetadataItemQuery(MetadataItem); any failure, including an
				// exception thrown by that constructor, becomes QUERY_CONSTRUCTOR_ERROR.
				Constructor<? extends Query> constructor = queryClass.getConstructor(objConvert.getClass());
				query = constructor.newInstance(objConvert);
			} catch (Exception e) {
				throw new AnnotationServiceException(AnnotationI18NCode.QUERY_CONSTRUCTOR_ERROR, new Object[] {objConvert.getClass().getName()},e);
			}
			
		}
		return query;
	}

	void addQuery(Class classToQuery, Class<? extends Query> query) {
		queryMap.put(classToQuery,query);
	}

	void addQueryOverride(Class classToQuery, Query query) {
		queryMapOverrides.put(classToQuery,query);
	}

}
