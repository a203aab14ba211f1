/*
 * Shared base for people-group implementations. It turns a token into a display name and expands a
 * group into account search paths by querying the content manager service. Every query is built
 * from the protected header, which subclasses set in initialize, so initialize must be called
 * first. getDisplayName goes through getBaseClass and getLocalizedName, and both can be
 * overridden, so a subclass can change how a token maps to a search path and still keep the name
 * selection. Group expansions are cached in the caller's context by group, so a repeated call for
 * the same group does not reach the service.
 */
package com.ibm.norbevia.internal.hts.logicalPeopleGroup;

import com.norbevia.developer.schemas.bibus._3.Account;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.DeliveryOptionEnum;
import com.norbevia.developer.schemas.bibus._3.MultilingualToken;
import com.norbevia.developer.schemas.bibus._3.MultilingualTokenProp;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryOptions;
import com.norbevia.developer.schemas.bibus._3.SearchPathMultipleObject;
import com.norbevia.developer.schemas.bibus._3.Sort;
import com.norbevia.developer.schemas.bibus._3.TokenProp;
import com.norbevia.jsmcommon.i18n.I18NCode;
import com.norbevia.jsmcommon.i18n.I18NUtil;
import com.norbevia.jsmcommon.security.EMFSecurityException;
import com.norbevia.jsmcommon.soap.client.Client;
import com.norbevia.jsmcommon.soap.client.SDKClientException;
import com.norbevia.jsmcommon.soap.client.ports.ContentManagerServiceClientPort;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.norbevia.jsmcommon.util.Headers;
import com.norbevia.jsmcommon.util.UserAccountUtil;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class BaseLogicalPeoplegroupSupport  {

	/**
	 * Request header used to build the service client headers. It stays null until a subclass's
	 * initialize stores its first argument here.
	 */
	protected BiBusHeader header = null;
	
	public String getDisplayName(String token, Locale locale) throws HumanTaskServiceException{
		// Starts empty, so a null or blank token, for which getBaseClass returns null, gives an
		// empty display name.
		String strUserName = "";
		try {
		    BaseClass userAccount = getBaseClass(token, header);
		    if (userAccount != null)
		    {
		        // Check for localized group name
		        String strLocalizedName = getLocalizedName(locale, userAccount);
		        
                // Check default name group
		        TokenProp defaultName = userAccount.getDefaultName();
		        String strDefaultName = "";
		        if (defaultName != null)
		        {
		            strDefaultName = defaultName.getValue();
		        }
		        
		        // Choose which name to display
		        if ( strLocalizedName != null && !strLocalizedName.trim().equals("")) {
                    strUserName = strLocalizedName;
                } else {
                    strUserName = strDefaultName;
                }	              
		    }
		} catch (Exception ex) {
            // Any failure while querying or reading names, including client and security
            // exceptions, becomes the localized unknown label instead of propagating.
            strUserName = I18NUtil.getMessage(I18NCode.KEY_UNKNOWN, locale);
        }
		return strUserName;
	}

	public Set<String> expandGroup(String group, IAbstractContext context)
			throws HumanTaskServiceException {

		// An empty cached set still counts as a hit, because only a null value from the context
		// leads to a query.
		if (context.getExpandTokens(group) != null) {
			return context.getExpandTokens(group);
		}

		Set<String> users = new HashSet<String>();
		ContentManagerServiceClientPort cmPort = null;
		try {
			JobBiBusHeaders headers = new JobBiBusHeaders(header);
			cmPort = Client.instance().getContentManagerServiceClient(headers);
			// The group text is placed unchanged inside expandDistributionMembers(...), so the
			// caller must pass something the service accepts as a search path. Only the searchPath
			// property of each reply is requested.
			String search = "expandDistributionMembers(" + group + ")";
			SearchPathMultipleObject spmo = new SearchPathMultipleObject(search);
			PropEnum[] props = new PropEnum[] { PropEnum.searchPath };
			// Called right before query, so the signing set here applies to the query that
			// follows.
			cmPort.signNextRequest("DLS");
			BaseClass[] replies = cmPort.query(spmo, props, new Sort[0],
					new QueryOptions());
			for (int i = 0; i < replies.length; i++) {
				// Only Account replies are kept, so any other object type in the reply is dropped,
				// and duplicate paths collapse in the set.
				if (replies[i] instanceof Account) {
					users.add(((Account) replies[i]).getSearchPath().getValue());
				}
			}
		} catch (Exception e) {
			// The failure is handed to the helper with the invalid-identity message, and the
			// finally block still closes the port.
			Utils.throwHumanTaskServiceException(e,
					UsI18NCode.MSG_US_INVALID_CAM_ID);
		} finally {
			if (cmPort != null) {
				// Closing in finally releases the port on the success path and on the failure
				// path.
				cmPort.close();
			}
		}
		// The result is stored only after the query has completed, so the next call for this group
		// gets it from the context.
		context.setExpandTokens(group, users);
		return users;

	}		

	/**
	 * Return the first localized name for a given user
	 * @param locale
	 * @param userAccount
	 * @return the localized name, or an empty string if none matches the locale's language
	 */
	protected String getLocalizedName(Locale locale, BaseClass userAccount) {
	    // Empty by default, so a null locale or no language match returns an empty string, not
	    // null.
	    String strLocalizedName = "";
	    
	    if ( locale != null )
        {
            MultilingualTokenProp multilingualTokenProp = userAccount.getName();
            MultilingualToken[] multilingualTokensList = multilingualTokenProp.getValue();

            // The match uses the language only. The Locale constructor lowercases the token's
            // code, so a token locale of "EN" matches en_US, and the first matching token wins.
            for (MultilingualToken token : multilingualTokensList)
            {
                // Compare by language only, normalizing the token's locale code
                if( token.getLocale() != null && locale.getLanguage().equals(new Locale(token.getLocale(), "", "").getLanguage()) )
                {
                    strLocalizedName = token.getValue();
                    break;
                }
            }
        }
	    return strLocalizedName;
	}

	/**
     * Get a BaseClass from the Content Manager for a given search path
     * @param searchPath
     * @param biBusHeader
     * @return the first object found, or null if the search path is empty
     * @throws SDKClientException
     * @throws EMFSecurityException
     */
    protected BaseClass getBaseClass(String searchPath, BiBusHeader biBusHeader) throws SDKClientException, EMFSecurityException {

        // Stays null for a null or blank search path, and in that case no service call is made.
        BaseClass acc = null;
        if(searchPath != null && !searchPath.trim().equals(""))
        {
            JobBiBusHeaders headers = new JobBiBusHeaders(biBusHeader);
            ContentManagerServiceClientPort cm = Client.instance()
                    .getContentManagerServiceClient(headers);
            try {
                // Only defaultName and name are fetched, because those are the two properties
                // getDisplayName reads.
                cm.signNextRequest("JSM");

                BaseClass[] queryResult = cm.query(searchPath, new PropEnum[] {
                        PropEnum.defaultName, PropEnum.name }, new Sort[0],
                        new QueryOptions());
                // Only the first result is used; any further results are ignored.
                if (queryResult[0] instanceof BaseClass) {
                    acc = queryResult[0];
                }
            } finally {
                if (cm != null)
                    cm.close();

            }
        }
        return acc;
    }

    public UserAccountUtil getUserAccountUtil(Headers header) throws HumanTaskServiceException {
        UserAccountUtil util = null;
        try {
            // Client failures and security failures while building the utility both become the
            // same invalid-user-data exception, which wraps the cause.
            util = new UserAccountUtil(new JobBiBusHeaders(header.getBiBusHeader()), true);
        } catch (SDKClientException e) {
            throw new HumanTaskServiceException(UsI18NCode.MSG_US_INVALID_USER_DATA, e);
        } catch (EMFSecurityException e)
        {
            throw new HumanTaskServiceException(UsI18NCode.MSG_US_INVALID_USER_DATA, e);
        }
        return util;
    }

    /**
     * Returns the delivery address style to use. By default the given style is returned unchanged.
     */
    public DeliveryOptionEnum getAddressStyle(DeliveryOptionEnum addressStyle) throws Exception
    {
        return addressStyle;
    }
}
