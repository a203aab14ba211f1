package com.ibm.norbevia.internal.hts.deployment.exports.fixup;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import java.io.Writer;
import java.util.Map;
import java.util.Set;

/**
 * These implementations are responsible for writing fixups to the output file.
 * 
 * It is the responsibility of these implementation classes to cast the object
 * so that appropriate content can be extracted.
 */
public interface FixupStrategy {
	/**
	 * Must be called before writeFixup or collectFixupData, since implementations read the object
	 * set here.
	 */
	public void setObject(Object pojo);

	/**
	 * This method is responsible for writing the fixup information for the
	 * object that was set into this strategy
	 * 
	 * @param resources
	 *            Server resources
	 * @param writer
	 *            Destination for fixup information
	 * 
	 * @throws HumanTaskServiceException
	 */
	public abstract void writeFixup(DeploymentResources resources, Writer writer)
			throws HumanTaskServiceException;

	/**
	 * This method is responsible for the collection of Content manager
	 * IDs.These IDs are collected into the collector set. The method should NOT
	 * do any follow up xml marshalling of the IDs, it should just collect them
	 * into the set.
	 * 
	 * @param collector
	 *            The collected IDs
	 * @throws HumanTaskServiceException
	 */
	public abstract void collectFixupData(Set<String> collector)
			throws HumanTaskServiceException;

	/**
	 * Passing null makes implementations query Content Manager per id. A non-null map is taken as
	 * the full lookup, and ids missing from it get no search path.
	 */
	public abstract void setFixupCache(Map<String, BaseClass> cache);

}
