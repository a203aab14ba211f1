package com.ibm.norbevia.internal.hts.deployment.imports.conflicts;

import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import org.apache.openjpa.jdbc.meta.ClassMapping;

/**
 * Told of each object that an import leaves out (an object already in the database takes its
 * place), so that what refers to it can be settled.
 */
public interface ImportConflictResolver
{
	/**
	 * Called for each object left out, with its mapping; it may stop with a
	 * HumanTaskServiceException.
	 */
	void skippedObject(ClassMapping mapping, Object skipped) throws HumanTaskServiceException;
}
