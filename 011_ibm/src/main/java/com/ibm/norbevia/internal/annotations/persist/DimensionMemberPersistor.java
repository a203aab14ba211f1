/*
 * Resolves a DimensionMember only after its parts. The member's dimension is persisted through the
 * factory and replaced. Then each data item is persisted and the list is replaced. Only after that
 * is the member itself looked up. ContextPersistor passes each member of a context to the factory
 * in list order.
 */
package com.ibm.norbevia.internal.annotations.persist;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.pojos.DataItem;
import com.ibm.norbevia.internal.annotations.pojos.Dimension;
import com.ibm.norbevia.internal.annotations.pojos.DimensionMember;
import com.ibm.norbevia.internal.annotations.query.Query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Persistence for DimensionMember objects.
 * 
 * 
 */
public class DimensionMemberPersistor implements Persistor {
	
	private DimensionMember dimensionMember;
	private PersistorFactory factory;
	private PersistorContextImpl context;

	public DimensionMemberPersistor( DimensionMember dimensionMember, PersistorFactory factory,
			PersistorContextImpl context) {		super();
		this.dimensionMember = dimensionMember;
		this.factory = factory;
		this.context = context;
		
		// The template keeps id 0 even when a stored member is found, because the found object is
		// returned in its place.
		dimensionMember.setId(0);
	}
	
	
	
	public void setObjectToPersist(Object obj) {		dimensionMember = (DimensionMember) obj;
	}

	@SuppressWarnings("unchecked")
	public PersistResult persist() throws AnnotationServiceException {		PersistResult persistedDimensionMemberResult = new PersistResult();
		persistedDimensionMemberResult.setFound(true);

		// The dimension is resolved first so that its persisted object, stored or new, is set on
		// the member before the member query is built.
		Persistor dimensionPersistor = factory.getPersistor(dimensionMember.getDimension(), context);
		PersistResult persistedDimension = dimensionPersistor.persist();
		
		dimensionMember.setDimension( (Dimension) persistedDimension.getPersistedObject());
		persistedDimensionMemberResult.addChild(persistedDimension);
		
		// Data items are resolved the same way and the new list is swapped in, so the member query
		// sees the persisted items.
		PersistResult persistedDataItems = persistDataItems();		dimensionMember.setDataItems( (List) persistedDataItems.getPersistedObject());		persistedDimensionMemberResult.addChild(persistedDataItems);
				
		// The lookup runs only if the result still reports found after both children are added;
		// otherwise the member is treated as new and no query is run.
		if ( persistedDimensionMemberResult.isFound() ) {
			// try to find the dimension member
			Query dimensionMemberQuery = context.getQueryFactory().getQuery(dimensionMember);
			List foundDimensionMembers = dimensionMemberQuery.getResults(context.getEntityManager());
			
			// More than one stored member matching means duplicate rows, which is raised as
			// INCONSISTENCY_IN_DIMENSIONMEMBER_TABLE.
			if ( foundDimensionMembers.size() > 1 ) {				throw new AnnotationServiceException(AnnotationI18NCode.INCONSISTENCY_IN_DIMENSIONMEMBER_TABLE);
			}
			else if ( foundDimensionMembers.isEmpty() ) {
				persistedDimensionMemberResult.setPersistedObject(dimensionMember);
				persistedDimensionMemberResult.setFound(false);
			}
			else {
				persistedDimensionMemberResult.setPersistedObject(foundDimensionMembers.get(0));
				persistedDimensionMemberResult.setFound(true);
			}
		} // end found dimension
		else {
			persistedDimensionMemberResult.setPersistedObject(dimensionMember);
			persistedDimensionMemberResult.setFound(false);
		}
		
		return persistedDimensionMemberResult;
	}
	
	@SuppressWarnings("unchecked")
	private PersistResult persistDataItems() throws AnnotationServiceException 	{		PersistResult persistedDataItemsResult = new PersistResult();
		List<DataItem> persistedDataItems = new ArrayList();
		persistedDataItemsResult.dontCount();		persistedDataItemsResult.setPersistedObject(persistedDataItems);
		
		PersistResult persistedDataItem = null;
		Persistor dataItemPersistor = null;
		// Items are persisted one at a time in list order and the results are kept in that order,
		// so the new list lines up position for position with the old one.
		for ( Iterator<DataItem> dataItemIt = dimensionMember.getDataItems().iterator(); dataItemIt.hasNext(); ) {			dataItemPersistor = factory.getPersistor( dataItemIt.next(), context);			persistedDataItem = dataItemPersistor.persist();			persistedDataItems.add( (DataItem) persistedDataItem.getPersistedObject());			persistedDataItemsResult.addChild(persistedDataItem);
		}
				
		return persistedDataItemsResult;
	}

}
