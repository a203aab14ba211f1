/*
 * Resolves a token to the roles and groups of the current session's identity by asking the content
 * manager service, using the header set by initialize. initialize must therefore run before
 * getGroups. Results are cached in the context per token, while group expansion and display names
 * come unchanged from the base class.
 */
package com.ibm.norbevia.internal.hts.logicalPeopleGroup;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.Group;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryOptions;
import com.norbevia.developer.schemas.bibus._3.Role;
import com.norbevia.developer.schemas.bibus._3.Session;
import com.norbevia.developer.schemas.bibus._3.Sort;
import com.norbevia.jsmcommon.soap.client.Client;
import com.norbevia.jsmcommon.soap.client.ports.ContentManagerServiceClientPort;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.deployment.exports.fixup.CMTaskUserFixupStrategy;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.io.Writer;
import java.util.HashSet;
import java.util.Set;

public class CamLogicalPeopleGroupSupport extends BaseLogicalPeoplegroupSupport implements LogicalPeopleGroupSupport{

    @Override
	public Set<String> getGroups(String token, IAbstractContext context) throws HumanTaskServiceException {
		// Returns the cached set if the context already holds one for this token. The token serves
		// only as the cache key; the query below depends on the header, not on the token.
		if (context.getGroupsForToken(token) != null) {
			return context.getGroupsForToken(token);
		}
		ContentManagerServiceClientPort cm = null;
		HashSet<String> userRolesAndGroupsList = null;
		try {
			userRolesAndGroupsList = new HashSet<String>();
			JobBiBusHeaders headers = new JobBiBusHeaders(header);
			cm = Client.instance().getContentManagerServiceClient(headers);
			// Only the identity property is requested. If the first result is not a Session, the
			// set stays empty, and that empty set is still cached.
			BaseClass[] queryResult = cm.query("~~", new PropEnum[] {
					PropEnum.identity }, new Sort[0],
					new QueryOptions());
			if (queryResult[0] instanceof Session) {
				// Collect the roles and groups of the session's identity
				Session userSession = (Session) queryResult[0];
				BaseClass[] classes = userSession.getIdentity().getValue();
				for (BaseClass baseClass : classes) {
					// Keeps only Role and Group entries of the identity, and only those with a
					// non-blank search path.
					if (baseClass instanceof Role
							|| baseClass instanceof Group) {
						String strValue = baseClass.getSearchPath()
								.getValue();
						if (strValue != null && !strValue.trim().equals("")) {
							userRolesAndGroupsList.add(strValue);
						}
					}
				}
			}
		} catch (Exception ex) {
			Utils.throwHumanTaskServiceException(ex,
					UsI18NCode.MSG_US_INVALID_CAM_ID);
		} finally {
			if (cm != null)
				cm.close();
		}
		// Caching happens after the finally block, so a completed query is stored even when it
		// found nothing.
		context.setGroupsForToken(token, userRolesAndGroupsList);
		return userRolesAndGroupsList;
	}

    @Override
	public LogicalPeopleGroupSupport initialize(Object... arguments) {
		// The first argument must be a BiBusHeader. Any other type fails with a
		// ClassCastException, and an empty argument list fails with an index error.
		header = (BiBusHeader)arguments[0];
		return this;
	}

	@Override
	public void collectFixupData(Set<String> collector,
			CMTaskUserFixupStrategy taskUserFixupStrategy) throws Exception {
		
		

	}

	@Override
	public void writeFixup(DeploymentResources resources, Writer writer,
			CMTaskUserFixupStrategy taskUserFixupStrategy) throws Exception {
		
	}
	
}
