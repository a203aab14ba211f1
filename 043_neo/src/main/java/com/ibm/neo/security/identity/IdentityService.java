package com.ibm.neo.security.identity;

import com.ibm.neo.security.persistence.GeneralPersistenceException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.servlet.http.HttpServletRequest;

/**
 * One service for login, per-request tokens, sudo state and access to the manipulators.
 */
public interface IdentityService {
	/**
	 * Name of the group that covers all users.
	 */
	public static final String EVERYONE = "EVERYONE";

	UserGroupManipulator userGroupManipulator();

	RoleAndCapabilityManipulator roleAndCapabilityManipulator();

	CapabilityService capabilityService();

	TenantStateManipulator tenantStateManipulator();

	/**
	 * Throws TenantRequired when the login has to name one of the allowed tenants.
	 */
	SecurityToken logIn(HttpServletRequest request, Credentials credentials) throws TenantRequired,
			InvalidCredentials;
	boolean logOut(HttpServletRequest request) ;
	
	/**
	 * Pass in a token, if invalid throw exception, otherwise good.
	 * @param securityToken
	 * @throws InvalidToken
	 */
	public void checkValidToken( SecurityToken securityToken ) throws InvalidToken;
	
	boolean isValidToken( SecurityToken securityToken );

	HttpServletRequest getCurrentRequest(SecurityToken token) throws InvalidToken;

	Map<String, List<String>> getCurrentRequestHeaders(SecurityToken token) throws InvalidToken;

	TenantUserInfo userInfo(SecurityToken token) throws InvalidToken;
	
	String userId(SecurityToken token) throws InvalidToken;
	
	/**
	 * get the tenant ID for the current logged in user
	 * @param token
	 * @return
	 * @throws InvalidToken
	 */
	String tenantId(SecurityToken token) throws InvalidToken;

	Credentials requiredCredentials();

	/**
	 * Starts a request from an HTTP request; every begin should be paired with endRequest().
	 */
	SecurityToken beginRequest(HttpServletRequest request)  throws InvalidToken;

	/**
	 * Asserts that sudo isn't requested, though the token hasn't been expired.
	 * Throws an <a>InvalidToken</a> otherwise.
	 * 
	 * @param token
	 */
	void checkIsRequestingSudo( SecurityToken token ) throws InvalidToken;

	/**
	 * Turns sudo on or off for the token's current request.
	 */
	void setIsRequestingSudo( SecurityToken token, boolean isSudo ) throws InvalidToken;
	
	boolean canSudo( SecurityToken token ) throws GeneralPersistenceException, InvalidToken;

	/**
	 * Valid serialized tokens will always start a request without modifying
	 * sudo state, thus allow a process to request it itself before continuing
	 * with a request.
	 * 
	 * @param serializedToken
	 * @return
	 */
	SecurityToken beginRequest(String serializedToken) throws InvalidToken;

	void endRequest(HttpServletRequest request);

	/**
	 * Takes an executor and returns an ExecutorService.
	 */
	ExecutorService createThreadPool(ExecutorService executor);
	
	boolean isHealthy();

	void registerCapabilities(String[] capabilityNames);

	List<String> identity(SecurityToken token) throws GeneralPersistenceException, InvalidToken;

	void registerNewSessionListener(NewSessionListener listener);

	void unRegisterNewSessionListener(NewSessionListener listener);

}
