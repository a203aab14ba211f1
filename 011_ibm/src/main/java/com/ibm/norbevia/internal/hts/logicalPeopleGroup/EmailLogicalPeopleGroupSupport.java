/*
 * Treats each token as an email address, not as a content manager identity, so these overrides
 * make no service calls and never read the header set by initialize. A token is its own only group
 * and its own only member, and its display name is the token itself. Recipient styles are switched
 * to their address forms.
 */
package com.ibm.norbevia.internal.hts.logicalPeopleGroup;

import com.norbevia.developer.schemas.bibus._3.Account;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.DeliveryOptionEnum;
import com.norbevia.jsmcommon.security.EMFSecurityException;
import com.norbevia.jsmcommon.soap.client.SDKClientException;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.deployment.exports.fixup.CMTaskUserFixupStrategy;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import java.io.Writer;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class EmailLogicalPeopleGroupSupport extends BaseLogicalPeoplegroupSupport implements LogicalPeopleGroupSupport {

	@Override
	public LogicalPeopleGroupSupport initialize(Object... arguments) {
		header = (BiBusHeader)arguments[0];
		return this;
	}

	@Override
	public Set<String> getGroups(String token, IAbstractContext context)
			throws HumanTaskServiceException {
		// Builds a new one-element set on each call, without reading or filling the context cache.
		Set<String> list = new HashSet<String>();
		list.add(token);
		return list;
	}
	
	 
    @Override
    public Set<String> expandGroup(String group, IAbstractContext context) throws HumanTaskServiceException {
    	Set<String> list = new HashSet<String>();
		// Like getGroups, returns only the given value and does no lookup.
		list.add(group);
		return list;
    }
	
    @Override
    protected Account getBaseClass(String camId, BiBusHeader biBusHeader) throws SDKClientException, EMFSecurityException {

        // Returns null, so any code that uses the base lookup finds no account for an email token.
        return null;
    }
    
    @Override
    public String getDisplayName(String token, Locale locale) throws HumanTaskServiceException{
    	// The address itself is shown whatever the locale, so the unknown-label fallback of the
    	// base class never applies.
    	return token;
    }
    
    @Override
    protected String getLocalizedName(Locale locale, BaseClass userAccount) {
    	return super.getLocalizedName(locale, userAccount);
    }

	@Override
	public void collectFixupData(Set<String> collector,
			CMTaskUserFixupStrategy taskUserFixupStrategy) throws Exception {
		
		

	}

	@Override
	public void writeFixup(DeploymentResources resources, Writer writer,
			CMTaskUserFixupStrategy taskUserFixupStrategy) throws Exception {
		
		
	}

    @Override
    public DeliveryOptionEnum getAddressStyle(DeliveryOptionEnum addressStyle) throws Exception
    {
        // Maps to to toAddress and cc to ccAddress. Any other value, including null, is returned
        // unchanged.
        if (DeliveryOptionEnum.to == addressStyle)
        {
            addressStyle = DeliveryOptionEnum.toAddress;
            
        } else if (DeliveryOptionEnum.cc == addressStyle)
        {
            addressStyle = DeliveryOptionEnum.ccAddress;
        }
        
        return addressStyle;
    }
}
