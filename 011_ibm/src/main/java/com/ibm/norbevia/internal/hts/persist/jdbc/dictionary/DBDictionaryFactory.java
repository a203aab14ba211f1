package com.ibm.norbevia.internal.hts.persist.jdbc.dictionary;

import com.norbevia.jsmcommon.logging.SDSLogger;
import com.ibm.norbevia.internal.hts.logging.USCategory;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Map;

/**
 * This chooses a database dictionary based on the database
 * 
 *
 */
public class DBDictionaryFactory {	
    /**
     * This inspects the database and returns the matching dictionary.
     * 
     * @param dmd
     * @return
     */
    public IDBDictionary getDictionary(DatabaseMetaData dmd) {
        return getDictionary(dmd, null);
    }
    
	/**
	 * Overridden method to store dialect info if needed
	 * 
	 * @param dmd
	 * @param props
	 * @return
	 */
	@SuppressWarnings("boxing")
    public IDBDictionary getDictionary(DatabaseMetaData dmd,  Map<String, Object> props) {
	    // Order matters, since an empty name falls back to the driver name and any SQLException
	    // ends in the default dictionary.
	    try {
	        String dbName = dmd.getDatabaseProductName();
	        if ( null != dbName ) {
	            if (dbName.equalsIgnoreCase("Microsoft SQL Server")) {		            
	                int dbVersion = dmd.getDatabaseMajorVersion();
	                // The flag is only recorded when the caller passes a map; for example, major
	                // version 10 sets it, while 9 does not.
	                if ((props != null) && (dbVersion >= 10)) {
	                    props.put("mssql.2008.and.up", true);
	                }
	                
	                // Major versions below 9 get the older INFORMATION_SCHEMA dictionary, so
	                // version 8 selects SQLServerDictionary and versions 9 and up select
	                // SQLServer2005Dictionary.
	                if (9 > dbVersion) {
	                    return chooseDBDictionary(new SQLServerDictionary());
	                }
	                else {
	                    return chooseDBDictionary(new SQLServer2005Dictionary());
	                }
	            }
	            else if (dbName.startsWith("DB2")) {
	                // z/OS reports the product name as plain "DB2"
	                if ( dbName.equals( "DB2" ) ) {
	                    return chooseDBDictionary(new DB2zOSDictionary());
	                }
	                else {
	                    return chooseDBDictionary(new DB2Dictionary());
	                }
	            }
	            else if(0 == dbName.length()) {
	                // Some drivers report an empty product name, and in that case the driver name
	                // is used to recognise DB2.
	                if (dmd.getDriverName().startsWith("IBM DB2") ){
	                    return chooseDBDictionary(new DB2Dictionary());
	                }
	            }
	            else {
	            	if (dbName.equalsIgnoreCase("Apache Derby")) {
	            		// Derby supports the VALUES CURRENT SCHEMA form, so it shares the DB2
	            		// dictionary.
	            		return chooseDBDictionary(new DB2Dictionary());
	            	}
	                else if(dbName.equals("HSQL Database Engine")){
	                    return chooseDBDictionary(new HsqlDictionary());
	                }
	            }
	        }
	    }
	    catch (SQLException e) {
	        //do nothing, we return the generic dictionary afterwards
	    }
	    
	    //return the generic dictionary if we couldnt determine any of the other databases correctly
	    return chooseDBDictionary(new DefaultDictionary ());	    
	}
    
    //for debugging
    private IDBDictionary chooseDBDictionary(IDBDictionary dictionary) {
        // The choice is only logged at debug level, and the dictionary is returned unchanged.
        SDSLogger.getLogger(USCategory.TRACE).debug("HTS using " + dictionary.getClass().getName() + " as its dictionary.");
        return dictionary;
    }
}
