/*
 * Resolves a Dimension from the bottom up. Each metadata item is persisted first and the
 * dimension's list is swapped for the results. The dimension itself is looked up only if the
 * metadata-items result reports found. Every normal outcome is recorded with
 * context.addToDimensionResults, which ContextPersistor.persistModel later reads to build its
 * Model template, so dimensions must be persisted before that model step.
 */
package com.ibm.norbevia.internal.annotations.persist;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.pojos.Dimension;
import com.ibm.norbevia.internal.annotations.pojos.MetadataItem;
import com.ibm.norbevia.internal.annotations.query.Query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Persistor for Dimension objects
 * 
 * 
 */
public class DimensionPersistor implements Persistor {
	private Dimension dimension;
	
	private PersistorFactory factory;
	private PersistorContextImpl context;

	public DimensionPersistor(Dimension dimension, PersistorFactory factory,
			PersistorContextImpl context) {
		super();
		this.dimension = dimension;
		this.factory = factory;
		this.context = context;
		
		// assume we are going to persist dimension
		dimension.setId(0);
	}
	
	public void setObjectToPersist(Object obj) {
		dimension = (Dimension) obj;
	}

	@SuppressWarnings("unchecked")
	public PersistResult persist() throws AnnotationServiceException {
		PersistResult persistedDimensionResult = new PersistResult();

		PersistResult persistedMetadataItemsResult = persistMetadataItems();
		
		persistedDimensionResult.addChild(persistedMetadataItemsResult);
		// Swapping in the persisted items before the query means the dimension query is built from
		// stored or mapped items, not the caller's originals.
		dimension.setMetadataItems((List) persistedMetadataItemsResult.getPersistedObject());
		
		// The dimension query runs only when the aggregated metadata result reports found;
		// otherwise the dimension is kept as new without a lookup.
		if ( persistedMetadataItemsResult.isFound() ) {

			// we have found all the metadata items that are needed.
			// now we need to find an existing dimension
			Query dimensionQuery = context.getQueryFactory().getQuery(dimension);
			List persistedDimensions = dimensionQuery.getResults(context.getEntityManager());
			
			if ( persistedDimensions.size() > 1 ) {
				throw new AnnotationServiceException(AnnotationI18NCode.INCONSISTENCY_IN_DIMENSION_TABLE);
			}
			else if ( persistedDimensions.isEmpty() ) {
				persistedDimensionResult.setFound(false);
				persistedDimensionResult.setPersistedObject(dimension);
			}
			else {
				// we do have a matching dimension.  Lets use that in our context
				persistedDimensionResult.setFound(true);
				persistedDimensionResult.setPersistedObject(persistedDimensions.get(0));
			}
		}
		else {
			// we couldn't find all the metadata items, so this dimension is definitely new
			persistedDimensionResult.setFound(false);
			persistedDimensionResult.setPersistedObject(dimension);
		}
		
		// Recorded on every path that returns normally, found or not.
		// ContextPersistor.persistModel ANDs these found flags, so a single new dimension makes
		// the model new, and the model's dimension list comes from these results.
		context.addToDimensionResults(persistedDimensionResult);
		
		return persistedDimensionResult;
	}

	@SuppressWarnings("unchecked")
	private PersistResult persistMetadataItems() throws AnnotationServiceException {
		PersistResult persistedMetadateItemsResult = new PersistResult();
		List<MetadataItem> persistedMetadataItems = new ArrayList();
		// The list-level result is marked dontCount() and holds the list filled below as its
		// persisted object, so items added in the loop show through it.
		persistedMetadateItemsResult.dontCount();
		persistedMetadateItemsResult.setPersistedObject(persistedMetadataItems);
		
		Persistor metadataItemPersistor = null;
		PersistResult persistedMetadataItem = null;
		for ( Iterator<MetadataItem> metadataItemIt = dimension.getMetadataItems().iterator(); metadataItemIt.hasNext(); ) {
			metadataItemPersistor = factory.getPersistor(metadataItemIt.next(), context);
			persistedMetadataItem = metadataItemPersistor.persist();
			persistedMetadataItems.add( (MetadataItem) persistedMetadataItem.getPersistedObject());
			persistedMetadateItemsResult.addChild(persistedMetadataItem);
		}
		
		return persistedMetadateItemsResult;
	}

}
