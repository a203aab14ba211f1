package com.ibm.norbevia.cm.repositoryService.authorization;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.pogo.pdk.MessageContext;

import java.util.List;

/**
 * Interface for access control providers.
 * This interface defines the expected methods provided by an AccessControl
 * instance.
 *
 */
public interface AccessControl {

	/**
	 * Determines the level of access granted to the user specified by the
	 * passport and MessageContext.
	 * The return value determines for the RepositoryService if a user can
	 * perform the requested operation.
	 *
	 * @param passportID - the requestor's passportID
	 * @param accessRequired - the type of access required "read", "write", or "traverse"
	 * @param mc - the requestor's MessageContext
	 * @return true if access is allowed, false otherwise
	 * @throws RepositoryException if an error occurs determining access.
	 */
	public boolean isAccessGranted(String passportID, String accessRequired, MessageContext mc) throws RepositoryException;
	
	/**
	 * Determines if burst access is granted for the passed in context. 
	 * 
	 * @param context the requestor's MessageContext
	 * @param recipients the burst recipients
	 * @param owner the owner of the burst output
	 * @return true if burst access is allowed, false otherwise
	 * @throws RepositoryException if an error occurs determining access.
	 */
	public boolean hasBurstAccess(MessageContext context, List<String> recipients, String owner) throws RepositoryException;
}
