package com.ibm.norbevia.internal.hts.logicalPeopleGroup;

import com.norbevia.developer.schemas.bibus._3.DeliveryOptionEnum;
import com.norbevia.jsmcommon.util.Headers;
import com.norbevia.jsmcommon.util.UserAccountUtil;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.deployment.exports.fixup.CMTaskUserFixupStrategy;

import java.io.Writer;
import java.util.Locale;
import java.util.Set;

/**
 * Interface for transforming a logical name into a set, and resolving users into a displayName
 * 
 */
public interface LogicalPeopleGroupSupport {
    /**
     * Initializes the LogicalPeopleGroupSupport implementation.
     * @param arguments initialization arguments
     * @return the initialized LogicalPeopleGroupSupport
     */
	public LogicalPeopleGroupSupport initialize(Object...arguments);
	
	/**
	 * Given a logical name get the set of logical names for token
	 * @param token
	 * @param context
	 * @return the set of logical names
	 */
	public Set<String> getGroups(String token, IAbstractContext context) throws Exception;
	
	/**
	 * Given a group token, return the list of user tokens 
	 * @param group
	 * @param context
	 * @return The list of user tokens
	 */
	public Set<String> expandGroup(String group, IAbstractContext context) throws Exception;
	
    /**
     * Given a user token get the displayName
     * 
     * @param token The token id of the user
     * @param locale The locale for international names
     * @return the display name as a String
     */
    public String getDisplayName(String token, Locale locale) throws Exception;
    
    /**
     * Get the UserAccountUtil class which is used to resolve the user account details
     * @return UserAccountUtil the utility class to use to resolve the user account details
     */
    public UserAccountUtil getUserAccountUtil(Headers header) throws Exception;

	/**
	 * writes out the fixup token program snippet for <code>taskUserFixupStrategy</code>
	 */
	void writeFixup(DeploymentResources resources, Writer writer,
			CMTaskUserFixupStrategy taskUserFixupStrategy) throws Exception;
	
	/**
	 * during an export operation, collects all the userTokens from <code>taskUserFixupStrategy</code> that will need fixups
	 * @throws Exception 
	 */
	void collectFixupData(Set<String> collector, CMTaskUserFixupStrategy taskUserFixupStrategy) throws Exception;
	
	
	/**
	 * maps the address style, e.g. the email people group uses toAddress and ccAddress; other implementations return it unchanged
	 */
    public DeliveryOptionEnum getAddressStyle(DeliveryOptionEnum addressStyle) throws Exception;

}
