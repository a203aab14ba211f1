package com.ibm.bi.platform.moser.core.provider;

import com.ibm.bi.platform.moser.common.provider.ProviderProperties;
import com.ibm.bi.platform.moser.common.provider.metadata.IMetadataProvider;
import com.ibm.bi.platform.moser.core.cm.Connection;
import com.ibm.bi.platform.moser.core.metadata.provider.jdbc.MoserCommandBlockExecutor;
import com.ibm.bi.platform.moser.core.metadata.provider.jdbc.MoserMacroExpander;
import com.ibm.bi.platform.moser.core.provider.jdbc.metadata.JDBCMetadataProvider;
import com.ibm.bi.platform.moser.core.provider.olap.metadata.OLAPMetadataProvider;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.wkc.core.provider.jdbc.metadata.JDBCWKCMetadataProvider;
import com.ibm.bi.platform.wkc.core.utils.WKCUtil;

import javax.servlet.http.HttpServletRequest;

public class MetadataProviderFactory {
	
	// marker for a trusted context in a connection string
	public static final String TRUSTED_CONTEXT = "@TRUSTED_CONTEXT";
	
	/**
	 * Private constructor for factory pattern.
	 */
	private MetadataProviderFactory() {
		//util class
	}

	/**
	 * Creates the appropriate IMetadataProvider for the given parameters.
	 * @param cmDataSource
	 * @param connection
	 * @param properties
	 * @param env
	 * @return The IMetadataProvider for the given DataSource.
	 */
	public static IMetadataProvider create(String cmDataSource, Connection connection, ProviderProperties properties, RequestEnvironment env) {
		
		// JDBC WKC metadata provider
		if (WKCUtil.isJDBCWKC(connection)) {
			return new JDBCWKCMetadataProvider();
		}
		
		String connectionString = connection.getConnectionString();
	
		// Provider selection relies on the interface type code taken from the connection string.
		String providerCode = MetadataProviderFactory.getInterfaceTypeFromConnectionString(connectionString);
				
		if (isOLAP(providerCode)) {
			// The request may stay null when no environment is given; the OLAP provider then
			// receives null.
			HttpServletRequest request = null;
			if (env != null) {
				request = env.getHttpServletRequest();
			}
			return new OLAPMetadataProvider(request, cmDataSource, providerCode);			
		}
		// All non-WKC, non-OLAP types fall back to JDBC, including a null type from a malformed
		// connection string.
		return new JDBCMetadataProvider(
				new MoserCommandBlockExecutor(connectionString,
						properties.getProperties(), new MoserMacroExpander(env)));
	
	}

	public static String getInterfaceTypeFromConnectionString(String connectionString){
		// the interface type is the third ';'-separated token; JSON sources may refine it via SUBTYPE
		if(connectionString != null) {
			// For example, "a;b;JSON;SUBTYPE=cloudant" yields "CLOUDANT", and "a;b;D2" yields
			// "D2"; fewer than three tokens yields null.
			String[] tokens = connectionString.split(";");
			if (tokens.length <= 2)
				return null;
			
			String type = tokens[2];	
			
			if ("JSON".equals(type)) {
				// Every token is scanned, including the first three, and only the first SUBTYPE
				// key is used; an unrecognised subtype leaves the type as "JSON".
				for (String token : tokens) {
					if (token.contains("=")) {
						String key = token.substring(0, token.indexOf("="));
						// The key ends at the first '=', so the value may itself contain '='.
						String value = token.substring(key.length() + 1);
						if ("SUBTYPE".equals(key)) {
							if ("COUCHDB".equalsIgnoreCase(value)) {
								type = "COUCHDB";								
							} else if ("CLOUDANT".equalsIgnoreCase(value)) {
								type = "CLOUDANT";
							}
							
							break;
						}
					}
				}
			}
	
			return type;
		} else {
			return null;
		}
	}

	public static boolean isOLAP(String dbType)
	{
		// A null type, which comes from a missing or short connection string, is never OLAP.
		if (dbType == null) return false;
		
		switch (dbType) 
		{
			case "BW":
			case "CL":
			case "CR":
			case "DO":
			case "EB":
			case "IS":
			case "MO":
			case "XI":
			case "RO":
			case "XO":
			case "PC":
			case "YK":
			case "M8":
			case "M12":
			case "M14":
			case "M16":
			case "M17":
			case "M19":
			case "TM":
			case "X5":
			case "X8":
			case "LA":
			case "TMR":
			case "MAZ":
				return true;
		}
		return false;
	}
	
	/**
	 * Checks if the connection string is for DB2 and contains the trusted context marker.
	 * @param connString
	 * @return true if the connection string is a DB2 one using a trusted context
	 */
	public static boolean isDB2TrustedContext(String connString) {
		return MetadataProviderFactory.isDB2(connString) && 
			   connString.contains(TRUSTED_CONTEXT);
	}

	/**
	 * Checks if the connectionString is for a DB2 data source.
	 * @param connectionString
	 * @return true if the connectionString is for a DB2 provider
	 */
	public static boolean isDB2(String connectionString) {
		String dbType = MetadataProviderFactory.getInterfaceTypeFromConnectionString(connectionString);
		// Matches any interface type containing "D2", not only the exact code.
		return dbType != null && dbType.contains("D2");
	}
	
	/**
	 * Checks whether the given connection string represents an OLAP data source.
	 * @param connectionString
	 * @return true if the connectionString is for an OLAP provider
	 */
	public static boolean isOLAPConnectionString(String connectionString) {
		return MetadataProviderFactory.isOLAP(MetadataProviderFactory.getInterfaceTypeFromConnectionString(connectionString));		
	}
}
