/*
 * Runs the HTS database schema create-or-upgrade step and then records whether the HTS schema
 * passes validation. initialize holds the class lock across both steps, so two handlers in one JVM
 * cannot interleave an upgrade with a validation. A failed upgrade is logged but not rethrown, and
 * validation still runs afterwards. Its result lands in a static flag that callers read through
 * isDBSchemaValidationSuccessful. Messages passed to invokeImpl are ignored.
 */
package com.ibm.norbevia.internal.hts.version;

import com.norbevia.jsmcommon.logging.SDSLevel;
import com.norbevia.jsmcommon.logging.SDSLogger;
import com.norbevia.jsmcommon.serverinst.InstanceUtil;
import com.norbevia.jsmcommon.util.JSMCommonCategory;
import com.norbevia.pogo.pdk.BasicHandler;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoException;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.util.HTSDBUtils;
import com.ibm.norbevia.jsmcommon.dbschemavalidator.DBSchemaValidator;
import com.ibm.norbevia.jsmcommon.dbschemavalidator.DBSchemaValidatorUtil;

/**
 * Creates or upgrades the HTS database schema on initialization and then
 * validates it.
 */
public class HTSUpgradeHandler extends BasicHandler {
    
    /**
     * Shared by all instances. It reads true until the first initialize finishes validation, and
     * each later initialize overwrites it.
     */
    protected static boolean isDBSchemaValidationSuccessful = true;

    public HTSUpgradeHandler () {
        super (null);
        
        SDSLogger log = SDSLogger.getLogger(JSMCommonCategory.TRACE);
        log.debug("In the Constructor of HTSUpgradeHandler() ");

    }

    /**
     * Does nothing per message; all work happens once, in initialize.
     */
    public void invokeImpl (MessageContext msgCtx) throws PogoException {
    }

    /**
     * Post-construction initialization.
     *
     */
    @Override 
    public void initialize () {

    	// Base initialization runs first, outside the class lock.
    	super.initialize();
    	
    	// lock on HTSUpgradeHandler class so that only one upgrade runs at a time in this vm
    	synchronized (HTSUpgradeHandler.class) {
    		try {

            	SDSLogger log = SDSLogger.getLogger(JSMCommonCategory.TRACE);

            	log.debug("In the initialize() method of HTSUpgradeHandler(), before upgrade : dispatcherID:" + InstanceUtil.getLocalDispatcherNodeIDGuid());
            	
            	//Upgrade the Database Schema
            	HTSDBUtils htsDBUtils = new HTSDBUtils();
            	htsDBUtils.createOrUpgradeHTSSchema();
            	
            	log.debug("In the initialize() method of HTSUpgradeHandler(), upgrade successful : dispatcherID:" + InstanceUtil.getLocalDispatcherNodeIDGuid());
    		} catch (Throwable e) {            
                SDSLogger log = SDSLogger.getLogger(JSMCommonCategory.TRACE);         
                log.debug("HTSDBUtils : There was a problem during HTS schema create / upgrade on dispatcher with id: "
            		+ InstanceUtil.getLocalDispatcherNodeIDGuid());
                log.debug(e);

                //Log the error
                log.log(SDSLevel.ERROR, UsI18NCode.MSG_US_SCHEMA_UPDATE_FAILED, new Object[]{e.getMessage()});
    		}
        
    		// Runs whether or not the upgrade succeeded, so the flag reflects the schema as it
    		// stands after the attempt.
    		isDBSchemaValidationSuccessful = DBSchemaValidatorUtil.validateDBSchema(DBSchemaValidator.ComponentName.HTS, true);
    	}
    }

    
    
    /**
     * Gives the outcome of the most recent validation, or true if no initialize has run yet.
     */
    public static boolean isDBSchemaValidationSuccessful() {
        return isDBSchemaValidationSuccessful;
    }
    
    
}
