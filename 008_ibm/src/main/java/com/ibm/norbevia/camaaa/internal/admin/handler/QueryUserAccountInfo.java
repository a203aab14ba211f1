package com.ibm.norbevia.camaaa.internal.admin.handler;

import com.ibm.norbevia.camaaa.internal.admin.soap.SearchPath;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchPathImpl;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Handler that sets the search path and property list used to query the account of the target
 * namespace.
 */
public class QueryUserAccountInfo extends DefaultHandler {

	private static final String NORBEVIA_NAMESPACE = "";
	/**
	 * The Norbevia namespace is queried without memberOf.
	 */
	private static final String[] ANONYMOUS_USER_INFO_PROPERTIES = { "searchPath", "name", "userName", "ancestors" };
	private static final String[] NAMED_USER_INFO_PROPERTIES = { "searchPath", "name", "userName", "ancestors", "memberOf" };
	private final HashMap<String,String[]> additionalPropertiesToQuery = new HashMap<String,String[]>();

	/**
	 * Gather the list of additional Named user CAM attributes we need for customization, if any,
	 * from the given advanced properties and store them for the given namespace id
	 * (null for the global list).
	 * @param advancedProperties
	 * @param nsId
	 */
	private void addAdditionalPropsToQuery(Map<String,String> advancedProperties, String nsId) {
		
		// Check whether it's specified in the advanced properties
		String additionalProps = advancedProperties.get("AdditionalUserPropertiesToQuery");
		// Example: " a, ,b,a" gives {a, b}; duplicates and blanks are dropped, and a list left
		// empty stores nothing.
		if (additionalProps != null) {
			String [] addtionalPropsArray = additionalProps.split(",");
			LinkedHashSet<String> propsList = new LinkedHashSet<String>();
			for (int i = 0; i < addtionalPropsArray.length; i++) {
				String prop = addtionalPropsArray[i].trim();
				if(!"".equals(prop)) {
					propsList.add(prop); 
				}
			}
			
			if(propsList.size() > 0) {
				additionalPropertiesToQuery.put(nsId, propsList.toArray(new String[propsList.size()]));
			}
		}
	}

	private String getAccountSearchPathForNamespace( String theNamespaceID )
		throws SoapFaultException
	{
		SearchPath nsSearchPath = new SearchPathImpl( theNamespaceID, null );
		// Appends "//~" to the namespace search path to address the account object under it.
		return nsSearchPath.getValue() + "//~";
	}
	
	/*
	 * return the additional props to query for the given namespace
	 * Need to return the global props if no specific ones are defined.
	 */
	private String[] getAdditionalPropsToQuery(String theNamespaceID) {
		// A namespace-specific list replaces the global list entirely rather than adding to it.
		String[] additionalProps = additionalPropertiesToQuery.get(theNamespaceID);
		// no specific props
		if(additionalProps == null) {
			// try the global list
			additionalProps = additionalPropertiesToQuery.get(null);
			if(additionalProps == null) {
				// return empty list if no global
				return new String[]{};
			}
		}
		return additionalProps;
	}

	private String[] getUserInfoProperties( String theNamespaceID )
	{
		String[] ret;
		if( theNamespaceID.equals(NORBEVIA_NAMESPACE) ) {
			ret = ANONYMOUS_USER_INFO_PROPERTIES;
		}else { // include namespace and account objects
			// add additional user props to query, if any. 
			String[] additionalProps = getAdditionalPropsToQuery(theNamespaceID);
			// A linked set keeps the base properties first and drops additional ones already
			// present.
			LinkedHashSet<String> namedUserInfoProps = new LinkedHashSet<String>();
			for(int i = 0; i < NAMED_USER_INFO_PROPERTIES.length; i++) {
				namedUserInfoProps.add(NAMED_USER_INFO_PROPERTIES[i]);
			}
			for(int i = 0; i < additionalProps.length; i++) {
				namedUserInfoProps.add(additionalProps[i]);
			}
			ret = namedUserInfoProps.toArray(new String[namedUserInfoProps.size()]);
		}

		return ret;
	}

	@Override
	protected boolean handleInboundRequest( MessageContext theContext )
		throws SoapFaultException
	{
		String targetNamespace = (String)theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace" );

		String searchExpression = getAccountSearchPathForNamespace(targetNamespace);
		String[] properties = getUserInfoProperties( targetNamespace );

		theContext.put( "com.ibm.norbevia.camaaa.internal.admin.searchTargetNamespace", targetNamespace );
		theContext.put( "com.ibm.norbevia.camaaa.internal.admin.searchPath", searchExpression );
		theContext.put( "com.ibm.norbevia.camaaa.internal.admin.properties", properties );

		return true;
	}


	@Override
	public void init( HandlerInfo theConfig )
		throws LocalizableException
	{
		Configuration config = (Configuration) theConfig
				.get( "com.ibm.norbevia.camaaa.internal.common.handler.init.configuration" );
		
		// add global cam user attributes 
		Map<String,String> advancedProperties = config.getAdvancedProperties();
		addAdditionalPropsToQuery(advancedProperties, null);
		
		// add namespace-specific cam user attributes 
		Configuration namespaceConfigs[] = config.getConfiguration(
				"./*[local-name()='instances'][@name=\"authProvider\"]/*[local-name()='instance']");
		
		if( namespaceConfigs != null ) {
			for (int i = 0; i < namespaceConfigs.length; i++ ) {
				Configuration nsConfig = namespaceConfigs[i];
				String type = nsConfig.getMandatoryValue("./@class");
				// Norbevia namespace instances are skipped, since the Norbevia namespace always uses
				// the anonymous property list.
				if(!"Norbevia".equals(type)) {
					String nsId = nsConfig.getMandatoryValue("./*[local-name()='parameter'][@name='id']/*[local-name()='value']/text()");
					advancedProperties = nsConfig.getAdvancedProperties();
					addAdditionalPropsToQuery(advancedProperties, nsId);
				}
			}
		}
	}
}
