/*
 * Treats tokens as content manager object GUIDs. A token counts as a group when
 * AuthenticatorFactory reports read permission on its object. Expanding a group gathers the
 * distribution members of each security object whose policy grants read on that object. Each
 * lookup turns the GUID into a search path and queries with the header stored by initialize, and
 * the getBaseClass override lets the base getDisplayName work on GUID tokens. For export, the task
 * user's token is collected and later written as a fixup, wrapped between start and end calls on
 * the strategy.
 */
package com.ibm.norbevia.internal.hts.logicalPeopleGroup;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.Guid;
import com.norbevia.developer.schemas.bibus._3.Permission;
import com.norbevia.developer.schemas.bibus._3.Policy;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryOptions;
import com.norbevia.developer.schemas.bibus._3.QueryRequest;
import com.norbevia.developer.schemas.bibus._3.Sort;
import com.norbevia.jsmcommon.security.AuthenticatorFactory;
import com.norbevia.jsmcommon.security.EMFSecurityException;
import com.norbevia.jsmcommon.soap.client.Client;
import com.norbevia.jsmcommon.soap.client.SDKClientException;
import com.norbevia.jsmcommon.soap.client.ports.ContentManagerServiceClientPort;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.norbevia.jsmcommon.util.ObjectModelUtil;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.deployment.exports.fixup.CMTaskUserFixupStrategy;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.io.Writer;
import java.util.HashSet;
import java.util.Set;

public class ContentManagerLogicalPeopleGroupSupport extends BaseLogicalPeoplegroupSupport implements LogicalPeopleGroupSupport{

	@Override
    public ContentManagerLogicalPeopleGroupSupport initialize(Object... arguments) {
		// The return type is this subclass, so chained calls keep its own methods. The first
		// argument must be the header.
		header = (BiBusHeader)arguments[0];
		return this;
	}

	@Override
	public Set<String> expandGroup(String group, IAbstractContext context)
			throws HumanTaskServiceException {
		// No context cache is checked at this level, so every call queries the policies again. The
		// expansion of each security object below is cached by the base class.
		Set<String> users = new HashSet<String>();
		ContentManagerServiceClientPort cmPort = null;
		try {
			JobBiBusHeaders headers = new JobBiBusHeaders(header);
			cmPort = Client.instance().getContentManagerServiceClient(headers);
			QueryRequest request = new QueryRequest();
			// The group string is read as a GUID and turned into a search path, and only the
			// policies property is fetched.
			request.setSearch(ObjectModelUtil.getSearchPath(new Guid(group)).get_value());
			request.setProperties(new PropEnum[]{PropEnum.policies});
			cmPort.signNextRequest("DLS");
			BaseClass reply = cmPort.query(request);
			if(reply != null)
			{
				// Each policy that grants read adds the expansion of its security object, so the
				// result is the union over all readers. For example, two readable policies whose
				// objects expand to {a,b} and {b,c} give {a,b,c}.
				Policy[] policies = reply.getPolicies().getValue();
				for(int i = 0; i < policies.length; i++)
				{
					if( checkRead( policies[i] ) )
					{
						BaseClass base = policies[i].getSecurityObject();
						users.addAll(super.expandGroup(ObjectModelUtil.getSearchPath(base), context));
					}
				}
			}
		} catch (Exception e) {
            Utils.throwHumanTaskServiceException(e,
                    UsI18NCode.MSG_US_INVALID_CAM_ID);
            // This return is reached only if the helper returns normally. In that case it gives
            // back whatever was gathered before the failure.
            return users;
        } finally {
            if (cmPort != null) {
                cmPort.close();
            }
        }
		
		return users;
	}
	
	/**
	 * Scans the permissions until one is named read and has grant access. For [read/deny,
	 * read/grant] the result becomes true at the second entry, and an empty array gives false.
	 */
	private boolean checkRead( Policy policy )
	{
		boolean canRead = false;
		Permission[] perms = policy.getPermissions();
		for(int i  = 0; !canRead && i < perms.length; i++)
		{
			canRead = "read".equals( perms[i].getName()); //$NON-NLS-1$
			// The access check is combined with the name check, so a permission with another name
			// does not count even if its access is grant.
			canRead = canRead && "grant".equals( perms[i].getAccess() ); //$NON-NLS-1$
		}
		return canRead;
	}

	@Override
	public Set<String> getGroups(String token, IAbstractContext context)
			throws HumanTaskServiceException {
		if (context.getGroupsForToken(token) != null) {
			return context.getGroupsForToken(token);
		}
		ContentManagerServiceClientPort cm = null;
		Set<String> groups = new HashSet<String>();
		try {
			cm = Client.instance().getContentManagerServiceClient(new JobBiBusHeaders(header));
			// Looks up the token as a GUID and asks for its search path and permissions, which the
			// permission check below reads.
			BaseClass[] queryResult = cm.query(ObjectModelUtil.getSearchPath(new Guid(token)).get_value(), new PropEnum[] {PropEnum.searchPath, PropEnum.permissions }, new Sort[0], new QueryOptions());
			// The token is its own only group. The result is {token} when exactly one object comes
			// back and read is permitted, and otherwise it is empty; either result is cached
			// below.
			if ( queryResult != null 
					&& queryResult.length == 1 
					&& AuthenticatorFactory.getInstance().hasPermission( queryResult[0], "read"))
			{
				groups.add(token);
			}
		} catch (Exception ex) {
			Utils.throwHumanTaskServiceException(ex,
					UsI18NCode.MSG_US_INVALID_CAM_ID);
		} finally {
			if (cm != null)
				cm.close();
		}
		context.setGroupsForToken(token, groups);
		return groups;
	}
	
    @Override
    protected BaseClass getBaseClass(String camId, BiBusHeader biBusHeader)
            throws SDKClientException, EMFSecurityException {

	    // Turns the GUID into a search path so the base query, and therefore getDisplayName, can
	    // accept GUID tokens.
	    String searchPath = ObjectModelUtil.getSearchPathFromGuid(camId).get_value();
        return super.getBaseClass(searchPath, biBusHeader);
    }

	@Override
	public void collectFixupData(Set<String> collector,
			CMTaskUserFixupStrategy taskUserFixupStrategy) throws Exception {
		
		// Only the task user's token is recorded here.
		collector.add(taskUserFixupStrategy.getTaskUser().getUserToken());

	}

	@Override
	public void writeFixup(DeploymentResources resources, Writer writer,
			CMTaskUserFixupStrategy taskUserFixupStrategy) throws Exception {
		HTSTaskUser htsTaskUser = taskUserFixupStrategy.getTaskUser();
		
		// The single fixup entry must come between startFixups and endFixups. The search path for
		// the token is resolved from the deployment resources.
		taskUserFixupStrategy.startFixups(writer);
		taskUserFixupStrategy.writeFixup(resources, writer, htsTaskUser.getUserToken(), taskUserFixupStrategy.getSearchpath(resources, htsTaskUser.getUserToken()));
		taskUserFixupStrategy.endFixups(writer);
	}
}
