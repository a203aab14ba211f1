/*
 * Resolves a template DataItem against the store by running the query that the context's query
 * factory builds for it. One match is returned as the found item. No match returns the object from
 * context.mapDataItem, marked not found. More than one match is an error.
 */
package com.ibm.norbevia.internal.annotations.persist;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.pojos.DataItem;
import com.ibm.norbevia.internal.annotations.query.Query;

import java.util.List;

/**
 * Persistor for data item objects
 * 
 * 
 */
public class DataItemPersistor implements Persistor {
	
	private DataItem dataItem;
	private PersistorFactory factory;
	private PersistorContextImpl context;

	public DataItemPersistor(DataItem dataItem, PersistorFactory factory,
			PersistorContextImpl context) {		super();
		this.dataItem = dataItem;
		this.factory = factory;
		this.context = context;
		
		// Zeroing the id changes the caller's template, so the template is treated as new unless
		// persist() returns a stored match in its place.
		dataItem.setId(0);
	}
	
	
	public void setObjectToPersist(Object obj) {		dataItem = (DataItem) obj;
	}

	public PersistResult persist() throws AnnotationServiceException {
		PersistResult persistedDataItem = new PersistResult();
		Query dataItemQuery = context.getQueryFactory().getQuery(dataItem);		List foundDataItems = dataItemQuery.getResults(context.getEntityManager());
		
		// Two or more matches mean the table holds duplicates, so the call fails instead of
		// picking one.
		if ( foundDataItems.size() > 1 ) {			throw new AnnotationServiceException(AnnotationI18NCode.INCONSISTENCY_IN_DATAITEM_TABLE);
		}
		else if ( foundDataItems.isEmpty() ) {
			persistedDataItem.setFound(false);
			
			DataItem newDataItem = context.mapDataItem(dataItem);
			
			persistedDataItem.setPersistedObject(newDataItem);			
		}
		else {
			// found a data item
			persistedDataItem.setFound(true);
			persistedDataItem.setPersistedObject(foundDataItems.get(0));
		}
		
		return persistedDataItem;
	}

	
}
