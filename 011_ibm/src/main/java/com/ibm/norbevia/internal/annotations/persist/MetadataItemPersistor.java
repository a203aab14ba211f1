/*
 * Looks up a template MetadataItem in the store and wraps the outcome in a PersistResult. One
 * match is returned as found. No match returns the object from context.mapMetadataItem, marked not
 * found. More matches raise an error. DimensionPersistor gathers these results, one for each
 * metadata item of a dimension.
 */
package com.ibm.norbevia.internal.annotations.persist;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.pojos.MetadataItem;
import com.ibm.norbevia.internal.annotations.query.Query;

import java.util.List;

/**
 * Persistence for MetadataItem objects.
 * 
 */
public class MetadataItemPersistor implements Persistor {
	
	private MetadataItem metadataItem;
	private PersistorFactory factory;
	private PersistorContextImpl context;

	public MetadataItemPersistor(MetadataItem metadataItem, PersistorFactory factory, PersistorContextImpl context) {		super();
		this.metadataItem = metadataItem;
		this.factory = factory;
		this.context = context;
		
		// make a new metadata item...
		metadataItem.setId(0);
	}
	
	public void setObjectToPersist(Object obj) {
		metadataItem = (MetadataItem) obj;
	}

	public PersistResult persist() throws AnnotationServiceException {
		PersistResult persistedMetadataItem = new PersistResult();
		Query metadataItemQuery = context.getQueryFactory().getQuery(metadataItem);
		List foundMetadataItems = metadataItemQuery.getResults(context.getEntityManager());
		
		// Duplicates are treated as an inconsistent table and reported through
		// INCONSISTENCY_IN_METADATAITEM_TABLE rather than choosing one.
		if ( foundMetadataItems.size() > 1 ) {
			throw new AnnotationServiceException(AnnotationI18NCode.INCONSISTENCY_IN_METADATAITEM_TABLE);
		}
		else if ( foundMetadataItems.isEmpty() ) {
			persistedMetadataItem.setFound(false);
			
			// The mapped item, not the template, becomes the persisted object, so callers must
			// replace their reference with it.
			MetadataItem newMetadataItem = context.mapMetadataItem(metadataItem);
			
			persistedMetadataItem.setPersistedObject(newMetadataItem);			
		}
		else {
			// found a metadata item
			persistedMetadataItem.setFound(true);
			persistedMetadataItem.setPersistedObject(foundMetadataItems.get(0));
		}
		
		return persistedMetadataItem;
	}
}
