package com.ibm.norbevia.internal.hts.deployment.id;

import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import org.apache.openjpa.jdbc.meta.ClassMapping;

/**
 * 
 * This interface is provided to allow different algorithms for determining IDs on import to be used.
 *
 */
public interface IdStrategy 
{
	public abstract void prePersist(Object object, ClassMapping mapping)
			throws HumanTaskServiceException;

	public abstract void postPersist(Object object, ClassMapping mapping)
			throws HumanTaskServiceException;

	/**
	 * Maps an id from the imported archive to the id to use in this database for the given class.
	 */
	public abstract Object getNewId(Object oldId, ClassMapping mapping);

	/**
	 * this method should be called when a persisted object has been found as an equivilent match on import
	 * for an object in the imported data set.
	 * 
	 * 
	 * @param persistedId
	 * @param importId
	 */
	public abstract void addPersistedEquivalentId(Object persistedId, Object importId, ClassMapping mapping);
	
	/**
	 * 
	 * returns the id of the persisted object that is equivalent to the given imported id, or null if there is none
	 * 
	 * @param oldId
	 */
	public abstract Object getPersistedEquivalentId(Object oldId, ClassMapping mapping);

	/**
	 * True if the id is the persisted side of a recorded equivalence, i.e. an object that existed
	 * before the import.
	 */
	public abstract boolean isPersistedEquivalentValue(Object id, ClassMapping mapping);
	
	/**
	 * called when an id has been skipped (eg duplicate)
	 * @param skippedId
	 */
	public abstract void addSkippedId(Object skippedId, ClassMapping mapping);
	
	/**
	 * called to determine referrent ids
	 * @param id
	 */
	public abstract boolean isSkippedId(Object id, ClassMapping mapping);
	
	/**
	 * called when an id has been reprieved (eg due to a remapping)
	 * @param reprievedId
	 */
	public abstract void addReprievedId(Object reprievedId, ClassMapping mapping);
	
	/**
	 * called to determine referrent ids
	 * @param id
	 */
	public abstract boolean isReprievedId(Object id, ClassMapping mapping );

	/**
	 * determine if we should check the database for existing ids
	 */
	public abstract boolean doExistingCheck();
	
	/**
	 * 
	 * count the number of persisted equivalent ids that exist in this set
	 * 
	 * @param array_ids
	 */
	public abstract int countPersistedEquivalentIds(Object[] array_ids, ClassMapping mapping);
	
}
