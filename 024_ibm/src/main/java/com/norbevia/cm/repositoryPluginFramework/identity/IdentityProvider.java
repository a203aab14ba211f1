package com.norbevia.cm.repositoryPluginFramework.identity;

import com.ibm.norbevia.internal.camaaa.accesscontrol.Identity;
import com.norbevia.cm.client.cmapi.HttpCommandFactory;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.pogo.pdk.MessageContext;

/**
 * Gives the identity (the CAMIDs of the user, groups and roles) of a request's caller.
 */
public interface IdentityProvider {

	/** The commands through which the provider asks the content manager. */
	void setCommandFactory(HttpCommandFactory commandFactory);

	/**
	 * The caller's identity for the request's context. Throws RepositoryException when the
	 * identity cannot be obtained.
	 */
	Identity getIdentity(MessageContext context) throws RepositoryException;
}
