/*
 * Hands fixup writing and id collection for a task user to a logical people group support object,
 * chosen by the user's logical people group. It passes itself so the support can read the user
 * through getTaskUser and resolve search paths through getSearchpath. setObject must receive an
 * HTSTaskUser first. Any exception from the lookup or the delegate is rethrown through Utils as a
 * HumanTaskServiceException.
 */
package com.ibm.norbevia.internal.hts.deployment.exports.fixup;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.logicalPeopleGroup.LogicalPeopleGroupSupport;
import com.ibm.norbevia.internal.hts.logicalPeopleGroup.LogicalPeopleGroupSupportFactory;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.io.Writer;
import java.util.Map;
import java.util.Set;

public class CMTaskUserFixupStrategy extends FixupStrategyImpl implements
		FixupStrategy {
	private HTSTaskUser taskUser;
	private Map<String, BaseClass> fixupCache;

	public void setObject(Object pojo) {
		taskUser = (HTSTaskUser) pojo;
	}

	public void writeFixup(DeploymentResources resources, Writer writer)
			throws HumanTaskServiceException {

		try {

			// get associated LogicalPeopleGroupSupport strategy class, and call
			// it's writeFixup.
			LogicalPeopleGroupSupport lpgSupport = LogicalPeopleGroupSupportFactory
					.getInstance().getLogicalPeopleGroupSupport(
							taskUser.getLogicalPeopleGroup());
			// Passing this gives the delegate both the task user and the cache-aware search path
			// lookup.
			lpgSupport.writeFixup(resources, writer, this);

		} catch (Exception ex) {
			Utils.throwHumanTaskServiceException(ex);
		}
	}

	public HTSTaskUser getTaskUser() {
		return taskUser;
	}

	@Override
	public void collectFixupData(Set<String> collector)
			throws HumanTaskServiceException {
		try {

			// get associated LogicalPeopleGroupSupport strategy class, and call
			// it's collectFixupData.
			LogicalPeopleGroupSupport lpgSupport = LogicalPeopleGroupSupportFactory
					.getInstance().getLogicalPeopleGroupSupport(
							taskUser.getLogicalPeopleGroup());
			lpgSupport.collectFixupData(collector, this);
		} catch (Exception ex) {
			Utils.throwHumanTaskServiceException(ex);
		}
	}

	public void setFixupCache(Map<String, BaseClass> cache) {
		fixupCache = cache;
	}

	// Overriding this is important!!! Saves roundtripping to Norbevia.
	public String getSearchpath(DeploymentResources resources, String id)
			throws HumanTaskServiceException {
		String ret_value = null;
		// Public rather than protected so the delegate, in another package, can call it on this
		// object. Once a cache is set it is the only source, so an id absent from it gives null
		// without a query.
		if (fixupCache != null) {
			BaseClass baseClass = fixupCache.get(id);
			ret_value = baseClass == null ? null : baseClass.getSearchPath()
					.getValue();
		} else {
			ret_value = super.getSearchpath(resources, id);
		}
		return ret_value;
	}

}
