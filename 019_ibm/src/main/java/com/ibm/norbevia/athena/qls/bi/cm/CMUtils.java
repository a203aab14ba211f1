package com.ibm.norbevia.athena.qls.bi.cm;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.GenericOptionXMLEncodedXML;
import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.developer.schemas.bibus._3.UserPreferenceVar;
import com.norbevia.developer.schemas.bibus._3.XmlEncodedXML;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.SOAPException;
import com.ibm.norbevia.athena.qls.bi.exception.QLSBIRuntimeException;
import com.ibm.norbevia.aurora.api.exception.CoreMessageKeys;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;

import org.apache.axis.AxisFault;

/**
 * Utility methods related to the Content Manager
 * 
 *
 */
public class CMUtils {
	
	/**
	 * Substring looked for in the fault dump to tell a disabled cache service apart from other
	 * faults.
	 */
	static final String  CM_CACHESERVICE_DISABLED = "contentManagerCacheService is disabled"; //$NON-NLS-1$
	static final String CMCACHE_CONTEXT_NAME = "http://developer.norbevia.com/ceba/constants/contentManagerCacheOptionEnum#context"; //$NON-NLS-1$

	public static final String CM_USERPREFVAR_CONTENTLOCALE = "contentLocale"; //$NON-NLS-1$
	public static final String CM_USERPREFVAR_PRODUCTLOCALE = "productLocale";//$NON-NLS-1$

	public static final String DATASOURCECONNECTIONINFO = "datasourceconnectioninfo";//$NON-NLS-1$
	
	private static final String SINGLE_QUOTE = "'";//$NON-NLS-1$
	
	private static final String SEARCHPATH_DATASOURCECONNECTION_EQUAL = "dataSourceConnection[@name='"; //$NON-NLS-1$
	
	private static final String SEARCHPATH_DATASOURCESIGNON_EQUAL = "dataSourceSignon[@name='"; //$NON-NLS-1$
	
	public static final char REGION_SEPARATOR1 = '-';
	
	public static final char REGION_SEPARATOR2 = '_';
	
	/**
	 * 
	 * method: buildbiBusHeader
	 * @param clientEnvelope
	 * 
	 */
	public static BiBusHeader buildBiBusHeader(BIBusEnvelope clientEnvelope) {
		BiBusHeader header = BaseCMCommand.buildBiBusHeaderFrom(clientEnvelope);
		return header;
	}

	/**
	 * 
	 * method: buildbiBusHeader
	 * @param clientEnvelope
	 * 
	 */
	public static BiBusHeader buildBiBusHeader(String clientEnvelope) throws UnsupportedEncodingException, SOAPException {
	    // The envelope text is turned back into UTF-8 bytes, because BIBusEnvelope reads from a
	    // stream.
	    InputStream is = new ByteArrayInputStream(clientEnvelope.getBytes("UTF8")); //$NON-NLS-1$
		BIBusEnvelope envelope = new BIBusEnvelope(is);
		return BaseCMCommand.buildBiBusHeaderFrom(envelope);
	}

	/**
	 * Take an AxisFault and parse for a disabled cm cache by issuing a dumpToString
	 * @param aFault
	 * @return true if AxisFault was due to disabled contentManagerCacheService in BI
	 */
	public static boolean parseFaultForDisabledCMCache(AxisFault aFault) {
	    String axisFaultDumpedToString = aFault.dumpToString();
	    
	    return parseFaultForDisabledCMCache(axisFaultDumpedToString);
	}
	
	/**
	 * Take an AxisFault String dump Parse for a disabled cm cache 
	 * @param axisFaultDumpedToString,  the result of AxisFault.dumpToString()
	 * @return true if AxisFault was due to disabled contentManagerCacheService in BI
	 */
	public static boolean parseFaultForDisabledCMCache(String axisFaultDumpedToString) {
		
		// Throws if given null; any dump that holds the marker text counts as a match.
		if (axisFaultDumpedToString.indexOf(CM_CACHESERVICE_DISABLED)!= -1) {
		    return true;
		}
		
		return false;
	}

	/**
	 * Prepare to enable use of the query cache. We populate the 
	 * BI API Options with context that can be used to segregate the query cache.
	 * 
	 * @param optionList
	 * @param cmCacheContext
	 */
	public static void setOptionsForQueryCache (List<Option> optionList, 
			String cmCacheContext ) {
		
		// With no context the option list is left unchanged, so the query runs without a cache
		// context.
		if (null == cmCacheContext) {
			return;
		}
		
		// We specify a context for the ContentManagerService cache.
		XmlEncodedXML xmlEncodedXML = new XmlEncodedXML();
		xmlEncodedXML.set_value(cmCacheContext);

		GenericOptionXMLEncodedXML genericOptionXMLEncodedXML = new GenericOptionXMLEncodedXML();
		genericOptionXMLEncodedXML.setName(CMCACHE_CONTEXT_NAME);
		genericOptionXMLEncodedXML.setValue(xmlEncodedXML);

		optionList.add(genericOptionXMLEncodedXML);
		
	}

	/**
	 * A locale missing from the header comes back as null, but one present with an empty value
	 * becomes the JVM default. The later of two matching entries wins until both locales are
	 * found.
	 */
	public static SupportedLocales getSupportedLocales(BiBusHeader header) {
		Locale productLocale=null;
		Locale contentLocale=null;
		
		UserPreferenceVar[] userPrefs = header.getUserPreferenceVars();
		
		for(UserPreferenceVar pref:userPrefs){
			
			if(pref.getName().equals(CMUtils.CM_USERPREFVAR_CONTENTLOCALE)){
				contentLocale = createLocaleFromPreference(pref.getValue());
			}
			if(pref.getName().equals(CMUtils.CM_USERPREFVAR_PRODUCTLOCALE)){
				productLocale = createLocaleFromPreference(pref.getValue());
			}
			//Don't keep loop if both found
			if(productLocale != null && contentLocale !=null){
				break;
			}
		}
		
		return new SupportedLocales(productLocale,contentLocale);
	}
	
	/**
	 * "en-US" and "en_US" both give language "en" with country "US". A dash is checked before an
	 * underscore, and only the first separator splits. A null or empty value falls back to the JVM
	 * default locale.
	 */
	public static Locale createLocaleFromPreference(String localePref){
		
		if(localePref == null || "".equals(localePref)){ //$NON-NLS-1$
			return Locale.getDefault();
		}else{
			int dashPos = localePref.indexOf(REGION_SEPARATOR1);
			int underscorePos = localePref.indexOf(REGION_SEPARATOR2);
			if(dashPos!= -1){
				return new Locale(localePref.substring(0,dashPos), localePref.substring(dashPos + 1));
			}
			else if(underscorePos!= -1){
				return new Locale(localePref.substring(0,underscorePos), localePref.substring(underscorePos + 1));
			}
			else{
				return new Locale(localePref);
			}
		}
	}
	
	/**
	 * This function takes a searchPath string and returns the connection.
	 * 
	 * @param searchPath
	 * @return connection string
	 */
	public static String getConnectionFromSearchPath(String searchPath) {
		return getElementFromSearchPath(searchPath,SEARCHPATH_DATASOURCECONNECTION_EQUAL);	
	}
	
	/**
	 * This function takes a searchPath string and returns the signon.
	 * 
	 * @param searchPath
	 * @return signon string
	 */
	public static String getSignonFromSearchPath(String searchPath) {
		return getElementFromSearchPath(searchPath,SEARCHPATH_DATASOURCESIGNON_EQUAL);	
	}
	
	/**
	 * Returns the text between the element prefix and the next single quote. Returns null when the
	 * prefix is missing, and throws when the closing quote is missing.
	 */
	private static String getElementFromSearchPath(String searchPath, String element) {
		if(searchPath == null) return null;
		int index = searchPath.indexOf(element);
		if(index == -1) return null;
		searchPath = searchPath.substring(index+element.length());
		index = searchPath.indexOf(SINGLE_QUOTE);
		if(index == -1) throw new QLSBIRuntimeException(CoreMessageKeys.GEN_UnexpectedException);
		return searchPath.substring(0,index);
	}

}
