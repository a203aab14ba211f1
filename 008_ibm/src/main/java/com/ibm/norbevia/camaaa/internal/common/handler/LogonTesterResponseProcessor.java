/*
 * Reads the SOAP responses to the logon tester's requests and reports their contents through a
 * Feedback sink: the passport id from the header, the account's properties and group paths, the
 * group names, and tenancy details from a getIdentity response. extractPassport returns the id
 * that the request builders put into their CAM header. extractUserPropertiesAndMembership returns
 * the group search paths that getQueryPropertyNamesRequest expects. Each extractor that reads the
 * body casts its entry to one response type, so it must be given the response to the matching
 * request, or a ClassCastException follows.
 */
package com.ibm.norbevia.camaaa.internal.common.handler;

import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResponse;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchPath;
import com.ibm.norbevia.camaaa.internal.auth.soap.GetIdentityResponse;
import com.ibm.norbevia.camaaa.internal.auth.soap.TenancyInfo;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBody;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeResponse;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapHeader;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class LogonTesterResponseProcessor
{
    private static final String CR                 = "\n"; //$NON-NLS-1$
    /**
     * Six-space indent placed before each value line so that values sit under their label.
     */
    private static final String TAB                = "      "; //$NON-NLS-1$
    private static final String EMPTY_STR          = ""; //$NON-NLS-1$
    
    private LogonTesterResponseProcessor() {}

    /**
     * Prints a tenancy label and then either the tenant id or a localized "none" line. Next it
     * prints a bounding-set label and either each non-empty entry or a "none" line. The labels are
     * localized with the JVM default locale.
     */
    public static void extractTenancy(
            SoapEnvelopeResponse soapResponse,
            HandlerConfigTester.Feedback feedback)
            throws SoapFaultException
    {
        SoapBody body = soapResponse.getBody();
        GetIdentityResponse response = (GetIdentityResponse)body.getBodyEntry();
        
        TenancyInfo tenancy = response.getIdentityTenancy();
        String tenantID = tenancy.getTenancy(TenancyInfo.TenancyType.TENANTID);
        String[] tenantBoundingSet = tenancy.getTenancies(TenancyInfo.TenancyType.READ_TENANTID);
        
        Message tenancyLabel = new Message("AAA_CAP_TENANCY_LABEL"); //$NON-NLS-1$
        feedback.showInformation(CR + tenancyLabel.getLocalizedMessage(Locale.getDefault()));
        if(tenantID != null){
        	feedback.showInformation(TAB + tenantID);
        }else{
        	Message noTenantLabel = new Message("AAA_CAP_TENANCY_NONE_LABEL"); //$NON-NLS-1$
        	feedback.showInformation(TAB + noTenantLabel.getLocalizedMessage(Locale.getDefault()));
        }
                
        Message tenantBoundingSetLabel = new Message("AAA_CAP_TENANTBOUNDINGSET_LABEL"); //$NON-NLS-1$
        feedback.showInformation(CR + tenantBoundingSetLabel.getLocalizedMessage(Locale.getDefault()));
        // Null, zero-length and single-empty-string sets all print the "none" line. For example,
        // {""} prints none, while {"", "t1"} prints only t1, because the loop skips empty entries.
        if(tenantBoundingSet != null && !isEmptyBoundingSet(tenantBoundingSet)){
        	for(String tenant : tenantBoundingSet){
        		if(!tenant.isEmpty()){
        			feedback.showInformation(TAB + tenant);
        		}
        	}
        }else{
        	Message noBoundingSetLabel = new Message("AAA_CAP_TENANTBOUNDINGSET_NONE_LABEL"); //$NON-NLS-1$
        	feedback.showInformation(TAB + noBoundingSetLabel.getLocalizedMessage(Locale.getDefault()));
        }
        
    }

    private static boolean isEmptyBoundingSet(String[] tenantBoundingSet) {
		// For example, {""} gives true, {} gives true, {"t1"} gives false and {"", ""} gives
		// false.
		boolean hasJustPublic = tenantBoundingSet.length == 1 && tenantBoundingSet[0].isEmpty();
    	return tenantBoundingSet.length == 0 || hasJustPublic;
	}

	/**
	 * Prints a label and then one indented line per query result, in result order, using the
	 * default name of the first object in each result. Each result is expected to hold at least
	 * one object.
	 */
	public static void extractMemberOfNames(
            SoapEnvelopeResponse soapResponse,
            RequestContext requestContext,
            HandlerConfigTester.Feedback feedback)
    {
        SoapBody body = soapResponse.getBody();
        QueryResponse queryResponse = (QueryResponse)body.getBodyEntry();
        QueryResult[] queryResults = queryResponse.getResult();

        Message mebershipLabel = new Message("AAA_CAP_MEMBERSHIP_LABEL"); //$NON-NLS-1$
        feedback.showInformation(mebershipLabel.getLocalizedMessage(Locale.getDefault()));

        for (QueryResult queryResult: queryResults)
        {
            // Only the first object of each result is read, matching the one search path sent per
            // item.
            BaseClass group = queryResult.getAll()[0];
            String value = group.getDefaultName(requestContext);           
            feedback.showInformation(TAB + value);
        }
    }

    /**
     * Reads only the first result and its first object, cast to Account. It appends the eleven
     * printed properties, with null values shown as blank, and collects the search path of each
     * group in memberOf. The returned list is empty when getMemberOf is null.
     */
    public static List<String> extractUserPropertiesAndMembership(
            SoapEnvelopeResponse soapResponse,
            RequestContext requestContext,
            HandlerConfigTester.Feedback feedback)
    {
        // get first query result, which has the info for the achieved user
        SoapBody body = soapResponse.getBody();
        QueryResponse queryResponse = (QueryResponse)body.getBodyEntry();
        QueryResult queryResult = queryResponse.getResult()[0];
        Account account = (Account)queryResult.getAll()[0];

        // iterate through all the account properties and create output
        Message userPropertiesLabel = new Message("AAA_CAP_USERPROPERTIES_LABEL"); //$NON-NLS-1$
        // The label and all property lines are built in one buffer and sent in a single
        // showInformation call after the groups are collected.
        StringBuilder properties = new StringBuilder(
                userPropertiesLabel.getLocalizedMessage(Locale.getDefault()));
        properties.append(CR);

        String defaultName = account.getDefaultName(requestContext);
        properties.append(buildPropertyString("defaultName", defaultName)); //$NON-NLS-1$
        properties.append(buildPropertyString("userName", account.getUserName())); //$NON-NLS-1$
        properties.append(buildPropertyString("givenName", account.getGivenName())); //$NON-NLS-1$
        properties.append(buildPropertyString("surname", account.getSurname())); //$NON-NLS-1$
        properties.append(buildPropertyString("email", account.getEmail())); //$NON-NLS-1$
        properties.append(buildPropertyString("businessPhone", account.getBusinessPhone())); //$NON-NLS-1$
        properties.append(buildPropertyString("mobilePhone", account.getMobilePhone())); //$NON-NLS-1$
        properties.append(buildPropertyString("homePhone", account.getHomePhone())); //$NON-NLS-1$
        properties.append(buildPropertyString("faxPhone", account.getFaxPhone())); //$NON-NLS-1$
        properties.append(buildPropertyString("pagerPhone", account.getPagerPhone())); //$NON-NLS-1$
        properties.append(buildPropertyString("postalAddress", account.getPostalAddress())); //$NON-NLS-1$

        // get the groups the user is a member of
        List<String> searchPaths = new ArrayList<String>();
        BaseClass[] groups = account.getMemberOf();
        if (groups != null)
        {
            for (BaseClass group:groups)
            {
                SearchPath path = group.getSearchPath();
                searchPaths.add(path.getValue());
            }
        }

        feedback.showInformation(properties.toString());

        return searchPaths;
    }

    /**
     * Formats one indented "label: value" line ending in a newline. For example, ("email", null)
     * gives six spaces, "email: " and "\n", so missing values still get a line.
     */
    private static String buildPropertyString(String porpertyLabel, String propertyValue)
    {
        String resultValue = null;

        if (propertyValue != null)
        {
            resultValue = propertyValue;
        }
        else
        {
            resultValue = EMPTY_STR;
        }

        return TAB + porpertyLabel + ": " + resultValue + CR; //$NON-NLS-1$
    }

    /**
     * Reads the CAM passport id from the biBusHeader of the response header; the body is not
     * consulted.
     */
    public static String extractPassport(SoapEnvelopeResponse soapResponse, HandlerConfigTester.Feedback feedback)
    {
        // extract passport
        SoapHeader header = soapResponse.getHeader();
        String passportID = header.getBiBusHeader().getCAMPassportID();
        return passportID;
    }
}
