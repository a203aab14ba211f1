/*
 * Schema update step that runs the repository update for the annotations persistence unit before
 * the refresh, with fail-on-error enabled. It does nothing after the refresh and supplies the
 * deployment filter that renames properties.
 */
package com.ibm.norbevia.internal.annotations.schema;

import com.ibm.norbevia.internal.hts.persist.dao.openjpa.PersistenceUnit;
import com.ibm.norbevia.internal.hts.schema.HTSRoboRepository;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import org.xml.sax.XMLFilter;

public class SchemaVersionUpdate1_2 extends SchemaVersionUpdateBase {

	public SchemaVersionUpdate1_2() {
		super();
	}

	@Override
	public void updatePreRefresh(int fromVersion) throws HumanTaskServiceException {
		HTSRoboRepository htsRobo = new HTSRoboRepository(PersistenceUnit.ANNOTATIONS);
		htsRobo.setFailOnError(true);
		htsRobo.update(fromVersion);
	}

	@Override
	public void updatePostRefresh() throws HumanTaskServiceException {

	}
	
	/**
	 * Returns a new filter instance on each call.
	 */
	public XMLFilter getDeploymentFilter() {
		return new SchemaVersionUpdate1_2DeploymentFilter();
	}

}
