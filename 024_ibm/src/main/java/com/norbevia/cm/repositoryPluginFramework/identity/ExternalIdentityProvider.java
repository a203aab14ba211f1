/*
 * Builds an Identity from two HTTP queries sent through the command factory, which must be set
 * before getIdentity is called. Both go through query, which turns every status but 200 into a
 * RepositoryException. The CAMIDs and tenant ID end up in a private ExternalIdentity.
 */
package com.norbevia.cm.repositoryPluginFramework.identity;

import com.ibm.json.java.JSONArray;
import com.ibm.norbevia.camaaa.internal.auth.TenancyInfoImpl;
import com.ibm.norbevia.camaaa.internal.auth.soap.TenancyInfo;
import com.ibm.norbevia.internal.camaaa.accesscontrol.Identity;
import com.norbevia.cm.client.cmapi.HttpCommand;
import com.norbevia.cm.client.cmapi.HttpCommandFactory;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginAPI.RepositoryUnauthorizedException;
import com.norbevia.cm.repositoryPluginFramework.RepositoryPluginErrors;
import com.norbevia.pogo.pdk.MessageContext;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Asks the content manager (outside this process) for the caller's identity: the CAMIDs of the
 * passport's account, groups and roles ({@code ~~/identities}, a JSON array) and the user's tenant
 * ({@code ~~/tenantID}).
 */
public class ExternalIdentityProvider implements IdentityProvider {

	static final String IDENTITIES_REQUEST = "/1.0/objects/~~/identities";
	static final String TENANT_REQUEST = "/1.0/objects/~~/tenantID";

	private HttpCommandFactory commandFactory;

	public void setCommandFactory(HttpCommandFactory commandFactory) {
		this.commandFactory = commandFactory;
	}

	public Identity getIdentity(MessageContext context) throws RepositoryException {
		JSONArray ids = query(context, IDENTITIES_REQUEST);
		// Repeated CAMIDs are dropped but first-seen order is kept: ["a","b","a"] gives ["a","b"].
		Set<String> identities = new LinkedHashSet<String>();
		for (Object id : ids) {
			identities.add(String.valueOf(id));
		}
		JSONArray tenant = query(context, TENANT_REQUEST);
		// Only the first element is read; an empty array gives an empty tenant ID, and the one ID
		// fills all three TenancyInfoImpl fields.
		String tenantID = tenant.isEmpty() ? "" : String.valueOf(tenant.get(0));
		return new ExternalIdentity(identities.toArray(new String[identities.size()]),
				new TenancyInfoImpl(tenantID, tenantID, tenantID));
	}

	private JSONArray query(MessageContext context, String path) throws RepositoryException {
		try {
			HttpCommand command = commandFactory.getCommand(context, path);
			int status = command.execute();
			// A 401 is thrown as the unauthorized subclass; every other status but 200 as a plain
			// RepositoryException, with the same error.
			if (status == 401) {
				throw new RepositoryUnauthorizedException(RepositoryPluginErrors.REP_API.repositoryError);
			}
			if (status != 200) {
				throw new RepositoryException(RepositoryPluginErrors.REP_API.repositoryError);
			}
			return JSONArray.parse(command.getResponseBody());
		} catch (RepositoryException e) {
			throw e;
		} catch (Exception e) {
			throw new RepositoryException(RepositoryPluginErrors.REP_API.repositoryError, e);
		}
	}

	private static class ExternalIdentity implements Identity {
		private final String[] identities;
		private final TenancyInfo tenancy;

		ExternalIdentity(String[] identities, TenancyInfo tenancy) {
			this.identities = identities;
			this.tenancy = tenancy;
		}

		public String[] getIdentities() {
			// A clone, so callers cannot change the held array.
			return identities.clone();
		}

		public boolean contains(String id) {
			return Arrays.asList(identities).contains(id);
		}

		public TenancyInfo getTenancy() {
			return tenancy;
		}
	}
}
