/*
 * Schema update step that runs the repository update for the annotations persistence unit before
 * the refresh. It does no post-refresh work and adds no deployment filter.
 */
package com.ibm.norbevia.internal.annotations.schema;

import com.ibm.norbevia.internal.hts.persist.dao.openjpa.PersistenceUnit;
import com.ibm.norbevia.internal.hts.schema.HTSRoboRepository;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import org.xml.sax.XMLFilter;

public class SchemaVersionUpdate2_3 extends SchemaVersionUpdateBase {

	@Override
	public void updatePreRefresh(int fromVersion) throws HumanTaskServiceException {
		HTSRoboRepository htsRobo = new HTSRoboRepository(PersistenceUnit.ANNOTATIONS);
		htsRobo.setFailOnError(true);
		htsRobo.update(fromVersion);
	}

	@Override
	public void updatePostRefresh() throws HumanTaskServiceException {
		
	}
	
	public XMLFilter getDeploymentFilter() {
		// getDeploymentFilterChain skips a null filter when it comes from a later update in the
		// chain.
		return null;
	}
	
	

}
