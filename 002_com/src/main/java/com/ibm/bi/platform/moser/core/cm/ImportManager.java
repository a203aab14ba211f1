package com.ibm.bi.platform.moser.core.cm;

import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.XMLConfiguration;

/** 
 * Class for handling multiple import rules for different vendor urls.
 * It reads the configuration file once, on first access.
 * In case of any configuration modification, a reset method is provided.
 */
public class ImportManager {
	/**
	 * Types of data base objects which can be used to exclude during Moser import.
	 *
	 */
	public static enum DBOTypesEnum {DBOTE_CATALOG, 
		/**
		 * Only CATALOG, SCHEMA and TABLE are filled from import.xml in setRules. The other types
		 * never match a rule.
		 */
		DBOTE_SCHEMA, 
		DBOTE_TABLE, 
		DBOTE_COLUMN,
		DBOTE_JOIN,
		DBOTE_INDEX,
		DBOTE_FOREIGNKEY,
		DBOTE_UNKNOWN
		};
	public final static String HIDE_HIDDEN_COLUMN="hideHiddenColumn";
	/**
	 * Data holder of rules defined for one url/vendor pattern.
	 *
	 */
	protected static class VendorImportRules 
	{		
		/**
		 * Data holder of one pattern for one DB object type.
		 *
		 */
		protected static class DBOPattern {
			DBOTypesEnum type = DBOTypesEnum.DBOTE_UNKNOWN;
			String pattern = null;			
			
			DBOPattern(DBOTypesEnum type, String pattern) {
				this.type = type;
				this.pattern = pattern;
			}			
			
			/**
			 * Checks if pattern defined by instance matches object passed to this method.
			 * @param t -- DB Object type.
			 * @param objName -- Name of DB object.
			 * @return true if passed object is matching, otherwise false.
			 */
			public boolean match( DBOTypesEnum t, String objName ) {
				// A null object name matches only a null pattern. Otherwise the name must match
				// the whole regular expression, because String.matches anchors both ends.
				if( t == type ) {
					if( objName == null ) {
						return ( pattern == null );
					}
					if( pattern == null ) {
						return false;
					}
					return objName.matches(pattern);
				}
				return false;
			}
			
			/**
			 * Returns DB object type defined by instance of this class in format accepted 
			 * by import.xml configuration file.
			 * @return String -- DB object type as String or null if type is unknownn.
			 */
			public String getDBOTypeString() {
				switch( type ) {
				case DBOTE_CATALOG:
					return "catalog";
				case DBOTE_SCHEMA:
					return "schema";
				case DBOTE_TABLE:
					return "table";
				default:
					return null;
				}
			}
			
			/**
			 * Returns the pattern specification for instance of this class defining it.
			 * @return - String the pattern in format as it is  defined in configuration file "import.xml".
			 */
			public String getPattern() {
				// For types with no configuration name this yields "null:" plus the pattern. It is
				// only used in trace output.
				return getDBOTypeString()+":" + pattern;
			}
		};
		
		ArrayList<DBOPattern> dboPatterns = new ArrayList<DBOPattern>();
		HashMap<String, Object> settings=new HashMap<>();
		String vendor;
		
		
		/**
		 * Standard constructor
		 * @param pat - Pattern specification of url (vendor) which instance of this class represents. 
		 */
		public VendorImportRules( String pat ) {
			vendor = pat;
		}
		
		/**
		 * Adds new data base object pattern collection for specified DB object type.
		 * @param type -- DB object type.
		 * @param patterns -- Collection of pattern specifications as they are defined in configuration file "import.xml".
		 * see DBOTypesEnum
		 */
		public void addDataBaseObjects( DBOTypesEnum type, List<Object> patterns ) {
			// Each entry must be a String, or the cast throws a ClassCastException. An empty list
			// adds nothing.
			for( Object current : patterns )
				dboPatterns.add(new DBOPattern(type, (String)current));			
		}
		
		/**
		 * Looks for patterns defined for specified DB object type and objects name.
		 * @param type -- DB object type.
		 * @param object -- DB object name.
		 * @return  -- Non null only when pattern which matched was found, otherwise null.
		 */
		public DBOPattern findRule( DBOTypesEnum type, String object ) {
			for( DBOPattern current : dboPatterns ) {
				if( current.match(type, object)) {
					return current;
				}					
			}
			return null;			
		}
		
		/**
		 * Checks if pattern of the instance matches passed url.
		 * @param jdbcUrl -- The url to be matched to pattern defined by instance of this class.
		 * @return true if match otherwise false.
		 */
		boolean match( String jdbcUrl ) {
			// The vendor pattern is a regular expression that must match the entire URL. A null
			// URL throws here.
			return jdbcUrl.matches(vendor);
		}
		
		/**
		 * Returns the pattern specification for instance of this class defining it.
		 * @return - String the pattern in format as it is  defined in configuration file "import.xml".
		 */
		public String getPattern() {
			return vendor;
		}
		
		/**
		 * Gets the boolean setting <settingName> specified for the instance of this class.
		 * @param settingName - the name of the requested setting.
		 * @param defaultRet - the default return value in case setting was not specified in import.xml.
		 * @return specified setting value located for url in import.xml, default otherwise.
		 */
		boolean getBooleanSetting(String settingName, boolean defaultRet) {
			Object o=settings.get(settingName);
			// Any setting that was not stored as a Boolean falls back to the default.
			if (o instanceof Boolean) return (Boolean)o;
			return defaultRet;
		}
	
	}
	
	/**
	 * Null means not loaded yet. Access is guarded by the class lock through getAllRules, setRules
	 * and reset.
	 */
	private static ArrayList<VendorImportRules> vendorImportRules=null;	

	/**
	 * Returns the collection of all rules per (url) vendor pattern, defined in configuration file "import.xml"
	 * The configuration file will be read only once, and if there are any changes inside, they will be
	 * überheard, unless the reset method is being called.
	 * @return ArrayList<VendorImportRules> -- Collection of all rules per url (vendor) pattern. 
	 */
	private  synchronized static ArrayList<VendorImportRules> getAllRules() {
		// Loads once per JVM until reset is called. A missing file, or one that fails to parse,
		// leaves an empty rule list, and that empty list is cached too, so the file is not tried
		// again.
		if (vendorImportRules==null) {
			//read the config once
			String path = MoserConfig.getInstance().getMoserConfigDirectory() + "/import.xml";
			File file=new File(path);
			if (file.exists()) {
				XMLConfiguration config;
				try {
					config = new XMLConfiguration(path);
					List<HierarchicalConfiguration> rules = config.configurationsAt("importRule");
					// setRules is synchronized on the same class lock, which this thread already
					// holds, so the re-entrant call does not block.
					setRules(rules);
				} catch (ConfigurationException cex) {
					LoggerAdapter.errorExceptionStack(ImportManager.class, cex);
				} 
				if (vendorImportRules==null) vendorImportRules=new ArrayList<>();
			} else {
				vendorImportRules=new ArrayList<>();
			}		
		}
		// Returns a shallow copy, so callers can iterate while setRules or reset change the shared
		// list. The rule objects themselves are still shared.
		return (ArrayList<ImportManager.VendorImportRules>) vendorImportRules.clone();
	}
	
	/**
	 * Checks if passed DB object should be ignored according to rules for specified url (vendor).
	 * @param vendor -- The url of the vendor DB.
	 * @param type -- DB object type.
	 * @param object -- The DB object name.
	 * @return true if object should be ignored according rules specified in configuration file "import.xml",
	 * otherwise false.
	 */
	public static boolean isIgnored( String vendor, DBOTypesEnum type, String object ) {
		// The first matching rule from any vendor rule set wins. Rule sets are tried in file
		// order.
		List<VendorImportRules> rules = selectVendorRules(vendor);
		for( VendorImportRules current : rules ) {
			VendorImportRules.DBOPattern rule = current.findRule(type, object);
			if( rule != null ) {
				LoggerAdapter.trace(ImportManager.class, "Data base object '" + object + "' is ignored for "+
						"url '" + vendor + "' matched pattern: " + rule.getPattern());
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns a collection of pattern rules matching passed url.
	 * @param vendor -- The url of the vendor DB.
	 * @return List<VendorImportRules> collection of rules matching passed vendor.
	 */
	public static List<VendorImportRules> selectVendorRules( String vendor ) {
		ArrayList<VendorImportRules> ret = new ArrayList<VendorImportRules>();		
		for( VendorImportRules current: getAllRules() ) {
			if( current.match(vendor)) ret.add(current);
		}		
		return ret;
	}
	
	
	/**
	 * Gets the boolean setting requested for specified url from import.xml
	 * @param vendor — the connection′s url
	 * @param settingName — the name of the requested setting.
	 * @param defaultRet — the default return value when setting is not specified or the url does not match.
	 * @return boolean — as specified for specified(first matched) url in import.xml or defaultRet if not specified.
	 */
	public static boolean getBooleanSetting(String vendor, String settingName, boolean defaultRet) {
		ArrayList<VendorImportRules> catalogs=getAllRules();
		for (VendorImportRules current:catalogs) {
			// Only the first rule set whose pattern matches the URL is consulted, even if it lacks
			// the setting. Later matches are never tried.
			if (current.match(vendor))
				return  current.getBooleanSetting(settingName,defaultRet);
		}
		return defaultRet;
	}
	
	/**
	 * Sets rules for import vendor dependent based on configuration passed as fist parameter of the method.
	 * @param rules (collection of configuration objects defining set of rules for one vendor (url).
	 */
	public static synchronized void setRules(List<HierarchicalConfiguration> rules) {
		// Existing rules are cleared and rebuilt in place. Calling this directly overrides the
		// file contents until reset is called.
		if (vendorImportRules==null)
			vendorImportRules=new ArrayList<VendorImportRules>();
		else vendorImportRules.clear();
		for (HierarchicalConfiguration sub:rules) {
			VendorImportRules current=new VendorImportRules(sub.getString("[@connection]"));
			current.addDataBaseObjects(DBOTypesEnum.DBOTE_CATALOG, sub.getList("skip.catalog"));
			current.addDataBaseObjects(DBOTypesEnum.DBOTE_SCHEMA, sub.getList("skip.schema"));
			current.addDataBaseObjects(DBOTypesEnum.DBOTE_TABLE, sub.getList("skip.table"));
			String hideHidden=sub.getString(HIDE_HIDDEN_COLUMN);
			//support for additional settings:
			if (hideHidden!=null) current.settings.put(HIDE_HIDDEN_COLUMN,Boolean.valueOf(hideHidden));
			vendorImportRules.add(current);
		}
	}
	/**
	 * Resets ImportManager, so the import.xml will be read again on next access
	 */
	public static synchronized void reset() {
		vendorImportRules=null;
	}
		
}
