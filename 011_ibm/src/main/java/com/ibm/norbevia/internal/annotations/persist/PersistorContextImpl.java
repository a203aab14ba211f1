/*
 * Writes the objects of a PersistResult tree to the database in one JPA transaction. persist
 * splits the tree into found and not-found objects and orders the new objects by a fixed class
 * list. It then persists the new objects and merges found objects that the EntityManager does not
 * manage. Any failure rolls back an active transaction and is surfaced as
 * AnnotationServiceException. The package-private helpers share state with persistors: mapDataItem
 * and mapMetadataItem keep one canonical instance per equal item.
 */
package com.ibm.norbevia.internal.annotations.persist;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.pojos.Annotation;
import com.ibm.norbevia.internal.annotations.pojos.Context;
import com.ibm.norbevia.internal.annotations.pojos.DataItem;
import com.ibm.norbevia.internal.annotations.pojos.Dimension;
import com.ibm.norbevia.internal.annotations.pojos.DimensionMember;
import com.ibm.norbevia.internal.annotations.pojos.MetadataItem;
import com.ibm.norbevia.internal.annotations.pojos.Model;
import com.ibm.norbevia.internal.annotations.query.QueryFactory;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;

public class PersistorContextImpl
	implements PersistorContext
{
	private List<PersistResult> dimensionsResults = new ArrayList();
	
	/**
	 * Items that are not yet persisted to the database.
	 */
	private List<Object> itemsToPersist;

	/**
	 * Items that have already been persisted to the database.
	 */
	private List<Object> itemsAlreadyPersisted;

	/**
	 * Each key maps to itself, so a lookup returns the first registered instance equal to the
	 * argument. Hashtable rejects null keys.
	 */
	private Hashtable<DataItem, DataItem> newDataItems = new Hashtable();
	private Hashtable<MetadataItem, MetadataItem> newMetadataItems = new Hashtable();
	private EntityManager em;
	private QueryFactory queryFactory;

	public PersistorContextImpl(QueryFactory queryFactory, EntityManager entityManager)
	{
		this.queryFactory = queryFactory;
		this.em = entityManager;
	}
	

	public void persist(PersistResult finalResult)
		throws AnnotationServiceException
	{
		// Both lists are rebuilt on every call, so their getters return null until persist has run
		// once.
		this.itemsToPersist = new ArrayList();
		this.itemsAlreadyPersisted = new ArrayList();
		// Nodes marked by dontCount are in neither list, and equal objects appear only once in
		// each list.
		finalResult.collectFoundItems(itemsAlreadyPersisted);
		finalResult.collectNonFoundItems(itemsToPersist);
		// Sorting happens before begin, so an item of an unlisted class fails without opening a
		// transaction.
		this.itemsToPersist = sortItems(this.itemsToPersist);

		EntityTransaction transaction = this.em.getTransaction();
		try
		{
			transaction.begin();

			Iterator it = this.itemsToPersist.iterator();
			while (it.hasNext())
			{
				Object nonPersistedItem = it.next();
				this.em.persist(nonPersistedItem);
			}

			it = this.itemsAlreadyPersisted.iterator();
			while (it.hasNext())
			{
				Object persistedItem = it.next();
				// Only found objects that are not managed by this EntityManager are merged;
				// managed ones are flushed on commit.
				if (!this.em.contains(persistedItem))
				{
					this.em.merge(persistedItem);
				}
			}

			transaction.commit();
		}
		catch (Throwable t)
		{
			// A rollback is needed only if begin succeeded and commit did not finish the
			// transaction.
			if (transaction.isActive())
			{
				transaction.rollback();
			}
			// AnnotationServiceException passes through unchanged, while any other Throwable,
			// including Errors, is wrapped with the general error code.
			if ((t instanceof AnnotationServiceException))
			{
				throw ((AnnotationServiceException)t);
			}
			throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_GENERAL_ERROR,
					t);
		}
	}

	/**
	 * Sort the non persisted items so that they will be persisted in the correct order
	 * @param items the items to sort
	 * @throws AnnotationServiceException
	 */
	private List<Object> sortItems(List<Object> items)
			throws AnnotationServiceException
	{
		// Items are grouped by the outer class loop while the inner loop keeps their input order.
		// For example, [Context c1, DataItem d, Context c2] becomes [d, c1, c2].
		ArrayList returnedItems = new ArrayList();
		Class[] classOrder = { DataItem.class, MetadataItem.class,
				Dimension.class, DimensionMember.class, Model.class,
				Context.class, Annotation.class, };

		for (int i = 0; i < classOrder.length; i++)
		{
			for (int j = 0; j < items.size(); j++)
			{
				// The match uses exact class equality, so a subclass of a listed type matches no
				// entry.
				if (items.get(j).getClass().equals(classOrder[i]))
				{
					returnedItems.add(items.get(j));
				}
			}
		}

		// A size mismatch means some item's class is not in classOrder, and both counts go into
		// the message.
		if (returnedItems.size() != items.size())
		{
			throw new AnnotationServiceException(
				AnnotationI18NCode.PERSISTOR_WRONG_SORT_ORDER,
				new Object[] { items.size() + "", returnedItems.size() + "" });
		}

		return returnedItems;
	}

	DataItem mapDataItem(DataItem dataItem)
	{
		// The first registered DataItem becomes the canonical one, and later items that are equal
		// to it map to it. This relies on DataItem's equals and hashCode.
		if (this.newDataItems.containsKey(dataItem)) {
			return this.newDataItems.get(dataItem);
		}

		this.newDataItems.put(dataItem, dataItem);
		return dataItem;
	}

	MetadataItem mapMetadataItem(MetadataItem metadataItem)
	{
		if (this.newMetadataItems.containsKey(metadataItem)) {
			return this.newMetadataItems.get(metadataItem);
		}

		this.newMetadataItems.put(metadataItem, metadataItem);
		return metadataItem;
	}

	void addToDimensionResults(PersistResult result)
	{
		this.dimensionsResults.add(result);
	}

	List<PersistResult> getDimensionResults()
	{
		return this.dimensionsResults;
	}

	List<Object> getItemsToPersist()
	{
		return this.itemsToPersist;
	}

	List<Object> getItemsAlreadyPersisted()
	{
		return this.itemsAlreadyPersisted;
	}

	QueryFactory getQueryFactory()
	{
		return this.queryFactory;
	}

	EntityManager getEntityManager()
	{
		return this.em;
	}
}
