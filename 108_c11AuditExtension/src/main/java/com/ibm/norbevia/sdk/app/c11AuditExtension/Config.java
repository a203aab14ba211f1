package com.ibm.norbevia.sdk.app.c11AuditExtension;

import com.norbevia.c8HelperLibs.config.ConfigBase;

import java.util.Properties;

/**
 * Holds two property sources: the main file is read when the object is built, the component file
 * only on the first component query.
 */
public class Config
{
    // properties file name
    private final static String PROPERTIES_FILENAME = "c11AuditExtension.properties";
    private final static String COMPONENT_PROPERTIES_FILENAME = "component.properties";

    // properties base class
    private ConfigBase _base = null;
    /**
     * Stays null until a getComponent*Enabled call loads it, and that one instance is shared by
     * all four of those getters.
     */
    private ConfigBase _baseComponentActivation = null;

    /**
     * Throws if ConfigBase cannot supply the main properties file, so no Config exists without
     * _base being set.
     */
    public Config() throws Exception
    {
        // initialise ConfigBase object
        _base = ConfigBase.getInstance(PROPERTIES_FILENAME);
    }

    public Properties getBaseProps()
    {
        // This returns whatever ConfigBase holds, so changes made through it may be seen by the
        // typed getters below.
        return _base.getProperties();
    }

    // *****************************************************************************
    // constants for general configuration options
    public static final String XSL_MAIN = "main.xsl";

    public static final String STATUS_CODE_OK = "OK";
    public static final String STATUS_CODE_ERROR = "ERROR";
    public static final String USER_MODE_ADMIN = "admin";
    public static final String USER_MODE_USER = "user";

    /**
     * These ids must stay distinct and line up one to one with the AUDIT_TYPE_NAME_* strings
     * below.
     */
    public static final int AUDIT_TYPE_ID_ROLE = 1;
    public static final int AUDIT_TYPE_ID_CONTENT = 2;
    public static final int AUDIT_TYPE_ID_ACCOUNT = 3;
    public static final int AUDIT_TYPE_ID_STATUS = 4;

    public static final String AUDIT_TYPE_NAME_ROLE = "Role Audit";
    public static final String AUDIT_TYPE_NAME_CONTENT = "Content Audit";
    public static final String AUDIT_TYPE_NAME_ACCOUNT = "Account Audit";
    public static final String AUDIT_TYPE_NAME_STATUS = "Status Audit";

    public static final String DISPLAY_MODE_DEFAULT = "default";

    // request parameter names
    public static final String PARAM_ACTION = "action";
    public static final String PARAM_SHOW = "show";

    /**
     * Request parameter names must match the field names the XSL and pages submit; renaming one
     * here alone breaks that link.
     */
    public static final String PARAM_ADMIN_PASSWD = "adminpwd";
    public static final String PARAM_SET_ADMIN_PASSWD = "set_admin_pw";
    public static final String PARAM_SERVER_ID = "server_id";
    public static final String PARAM_SERVER_URL = "server_url";
    public static final String PARAM_SERVER_DESC = "server_desc";
    public static final String PARAM_SERVER_VERSION_ID = "server_version";
    public static final String PARAM_AUDIT_TYPE_ROLE = "audit_role";
    public static final String PARAM_AUDIT_TYPE_CONTENT = "audit_content";
    public static final String PARAM_AUDIT_TYPE_ACCOUNT = "audit_account";
    public static final String PARAM_AUDIT_TYPE_STATUS = "audit_status";
    public static final String PARAM_NS_ID = "ns_id";
    public static final String PARAM_NS_USER = "ns_user";
    public static final String PARAM_NS_PWD = "ns_pwd";
    public static final String PARAM_CONFIG_DBNAME = "dbname";
    public static final String PARAM_CONFIG_DBHOST = "dbhost";
    public static final String PARAM_CONFIG_DBUSER = "dbuser";
    public static final String PARAM_CONFIG_DBPWD = "dbpwd";
    public static final String PARAM_CONFIG_DBURL = "dburl";
    public static final String PARAM_CONFIG_DBTYPE = "dbtype";
    public static final String PARAM_CONFIG_DBPORT = "dbport";
    public static final String PARAM_FILTER_CONTENT = "filter_content";
    public static final String PARAM_FILTER_ACCOUNT = "filter_account";

    /**
     * Element and attribute names form the XML handed to XSL_MAIN, so they must change together
     * with the stylesheet.
     */
    public static final String XML_ELEMENT_AUDITEXT_ROOT = "AUDIT_UI_RESULT";
    public static final String XML_ELEMENT_REDIRECT = "redirect";
    public static final String XML_ELEMENT_PARAM = "param";
    public static final String XML_ELEMENT_MESSAGE_TOP = "messages";
    public static final String XML_ELEMENT_MESSAGE_ITEM = "message";
    public static final String XML_ELEMENT_DIALOGUE_TOP = "dialogues";
    public static final String XML_ELEMENT_DIALOGUE_ITEM = "dialogue";
    public static final String XML_ELEMENT_NSLOGIN_TOP = "nslogins";
    public static final String XML_ELEMENT_NSLOGIN_ITEM = "nslogin";
    public static final String XML_ELEMENT_SERVER_TOP = "servers";
    public static final String XML_ELEMENT_SERVER_ITEM = "server";

    public static final String XML_ATTR_DISPLAY_MODE = "display_mode";
    public static final String XML_ATTR_TYPE = "type";
    public static final String XML_ATTR_USER_MODE = "user_mode";
    public static final String XML_ATTR_STATUS = "status";
    public static final String XML_ATTR_SEQUENCE = "seq";
    public static final String XML_ATTR_RELATED_ID = "related_id";
    public static final String XML_ATTR_PARAM_NAME = "name";
    public static final String XML_ATTR_PARAM_VALUE = "value";
    public static final String XML_ATTR_MSG_MAIN_CODE = "msg_main_code";
    public static final String XML_ATTR_MSG_MAIN_TEXT = "msg_main_text";
    public static final String XML_ATTR_MSG_SUB_NAME = "msg_sub_name";
    public static final String XML_ATTR_MSG_SUB_CODE = "msg_sub_code";
    public static final String XML_ATTR_MSG_SUB_TEXT = "msg_sub_text";
    public static final String XML_ATTR_SERVER_ID = "server_id";
    public static final String XML_ATTR_SERVER_URL = "server_url";
    public static final String XML_ATTR_SERVER_DESC = "server_desc";
    public static final String XML_ATTR_SERVER_VERSION = "server_version";
    public static final String XML_ATTR_NSLOGIN_ID = "nslogin_id";
    public static final String XML_ATTR_NSLOGIN_USER = "nslogin_user";
    public static final String XML_ATTR_NSLOGIN_PASSWORD = "nslogin_pwd";
    /**
     * These share their text with the PARAM_AUDIT_TYPE_* names, so a value can keep one name from
     * request to XML.
     */
    public static final String XML_ATTR_AUDIT_TYPE_ROLE = "audit_role";
    public static final String XML_ATTR_AUDIT_TYPE_CONTENT = "audit_content";
    public static final String XML_ATTR_AUDIT_TYPE_ACCOUNT = "audit_account";
    public static final String XML_ATTR_AUDIT_TYPE_STATUS = "audit_status";
    public static final String XML_ATTR_FILTER_ACCOUNT = "filter_account";
    public static final String XML_ATTR_FILTER_CONTENT = "filter_content";
    
    public static final String XML_ATTR_ENABLE_AA = "enable_aa";
    public static final String XML_ATTR_ENABLE_CA = "enable_ca";
    public static final String XML_ATTR_ENABLE_RA = "enable_ra";
    public static final String XML_ATTR_ENABLE_SA = "enable_sa";

    public static final String XML_MESSAGE_TYPE_ACTION = "msg_action";
    public static final String XML_MESSAGE_TYPE_RESULT = "msg_result";
    public static final String XML_MESSAGE_TYPE_ERROR = "msg_error";

    public static final String DEFAULT_DB_HOST = "localhost";
    /**
     * The port is kept as a string, like the other DB defaults, so it can be put straight into
     * form fields or a URL.
     */
    public static final String DEFAULT_DB_PORT = "50000";
    public static final String DEFAULT_DB_NAME = "NORBEVIA";
    /**
     * An empty user and URL mean no default is given and the value has to be entered.
     */
    public static final String DEFAULT_DB_USER = "";
    public static final String DEFAULT_DB_URL = "";

    /**
     * A limit of 0 means unlimited, so content audit has no item cap by default while role and
     * account audits stop at 20000 and 10000.
     */
    public static final int DEFAULT_OPT_RA_MAX_ITEMS = 20000;
    public static final int DEFAULT_OPT_AA_MAX_ITEMS = 10000;
    public static final int DEFAULT_OPT_CA_MAX_ITEMS = 0;
    public static final int DEFAULT_OPT_RA_MAX_DURATION = 900; // 900 seconds = 15 minutes
    public static final int DEFAULT_OPT_AA_MAX_DURATION = 900; // 900 seconds = 15 minutes
    public static final int DEFAULT_OPT_CA_MAX_DURATION = 900; // 900 seconds = 15 minutes
    /**
     * Records inserted together in one batch; a larger value means fewer round trips but more
     * memory held per batch.
     */
    public static final int DEFAULT_OPT_DB_MAXBATCH = 2000;
    public static final boolean DEFAULT_OPT_DB_RANDOM_AUDIT_ID = false;
    
    /**
     * Starting sizes for the track-item indexes; role and content audits start at 30000 and
     * account audits at 5000, which only sets the initial capacity and is not a limit.
     */
    public static final int DEFAULT_OPT_RA_TRACKITEMS_INITSIZE = 30000;
    public static final boolean DEFAULT_OPT_RA_TRACKITEMS_ENABLED = true;
    
    public static final int DEFAULT_OPT_CA_TRACKITEMS_INITSIZE = 30000;
    public static final boolean DEFAULT_OPT_CA_TRACKITEMS_ENABLED = true;
    
    public static final int DEFAULT_OPT_AA_TRACKITEMS_INITSIZE = 5000;
    public static final boolean DEFAULT_OPT_AA_TRACKITEMS_ENABLED = true;
    
    /**
     * Used when the component file gives no value or cannot be loaded; role audit is the only
     * component off by default.
     */
    public static final boolean COMPONENT_DEFAULT_AA_ENABLED = true;
    public static final boolean COMPONENT_DEFAULT_CA_ENABLED = true;
    public static final boolean COMPONENT_DEFAULT_RA_ENABLED = false;
    public static final boolean COMPONENT_DEFAULT_SA_ENABLED = true;

    //
    // set the filename and location of the keystore file
    //
    public void setSecurityKeystoreFilename(String filename) throws Exception
    {
        // The third argument is false here, as for the JDBC URL and user; only the password setter
        // passes true.
        _base.setValue("security.keystore.filename", filename, false);
    }

    public String getSecurityKeystoreFilename()
    {
        // The default path is relative, so it resolves against the process working directory.
        return _base.getValue("security.keystore.filename", "../configuration/c11AuditExtension.keystore");
    }

    //
    // should the specifications be added to the ca data during collection
    //
    public boolean getOptionCaIncludeSpecifications()
    {
        return _base.getValue("option.ca.include.specifications", true);
    }

    //
    // should the output be added to the ca data during collection
    //
    public boolean getOptionCaIncludeOutput()
    {
        return _base.getValue("option.ca.include.output", true);
    }

    //
    // should content definitions be automatically recursed through for
    // everyone (all groups) during role audit
    //
    public boolean getOptionRaRecurseEveryone()
    {
        return _base.getValue("option.ra.recurse.everyone", false);
    }

    //
    // should content definitions be automatically recursed through for
    // the authenticated group during role audit
    //
    public boolean getOptionRaRecurseAuth()
    {
        return _base.getValue("option.ra.recurse.auth", false);
    }

    //
    // should content definitions be automatically recursed through for
    // the anonymous group during role audit
    //
    public boolean getOptionRaRecurseAnon()
    {
        return _base.getValue("option.ra.recurse.anon", false);
    }

    //
    // how many items (max) will role audits process, 0 means unlimited, default is 20000
    //
    public int getOptionRaMaxItems()
    {
        // A value of 0 in the properties file turns the limit off instead of stopping the audit at
        // once.
        return _base.getValue("option.ra.max.items", DEFAULT_OPT_RA_MAX_ITEMS);
    }
    
    //
    // how many items (max) will account audits process, 0 means unlimited, default is 10000
    public int getOptionAaMaxItems()
    {
        return _base.getValue("option.aa.max.items", DEFAULT_OPT_AA_MAX_ITEMS);
    }
    
    //
    // should content items be included in users account audits
    //
    public boolean getOptionAaIncludeContent()
    {
        return _base.getValue("option.aa.include.content", false);
    }
    
    //
    // how many items (max) will content audits process, 0=unlimited, default is 0
    //
    public int getOptionCaMaxItems()
    {
        // The default here is 0, so unless it is configured a content audit runs with no item cap.
        return _base.getValue("option.ca.max.items", DEFAULT_OPT_CA_MAX_ITEMS);
    }

    //
    // what is the maximum time in seconds a role audit can run for, 0 means
    // no expiry default is 15 minutes (900 seconds)
    public int getOptionRaMaxDuration()
    {
        // The value is in seconds; 0 means the audit never expires, so 900 gives 15 minutes.
        return _base.getValue("option.ra.max.duration", DEFAULT_OPT_RA_MAX_DURATION);
    }
    
    //
    // should role audit track items be enabled
    //
    public boolean getOptionRaTrackitemsEnabled()
    {
        return _base.getValue("option.ra.trackitems.enabled", DEFAULT_OPT_RA_TRACKITEMS_ENABLED);
    }
    
    //
    // number of initial internal track items indexes
    //
    public int getOptionRaTrackitemsInitsize()
    {
        return _base.getValue("option.ra.trackitems.initsize", DEFAULT_OPT_RA_TRACKITEMS_INITSIZE);
    }
    
    //
    // should content audit track items be enabled
    //
    public boolean getOptionCaTrackitemsEnabled()
    {
        return _base.getValue("option.ca.trackitems.enabled", DEFAULT_OPT_CA_TRACKITEMS_ENABLED);
    }
    
    //
    // number of initial internal track items indexes
    //
    public int getOptionCaTrackitemsInitsize()
    {
        return _base.getValue("option.ca.trackitems.initsize", DEFAULT_OPT_CA_TRACKITEMS_INITSIZE);
    }
    
    //
    // should account audit track items be enabled
    //
    public boolean getOptionAaTrackitemsEnabled()
    {
        return _base.getValue("option.aa.trackitems.enabled", DEFAULT_OPT_AA_TRACKITEMS_ENABLED);
    }
    
    //
    // number of initial internal track items indexes
    //
    public int getOptionAaTrackitemsInitsize()
    {
        return _base.getValue("option.aa.trackitems.initsize", DEFAULT_OPT_AA_TRACKITEMS_INITSIZE);
    }

    //
    // what is the maximum time in seconds a content audit can run for, 0 means
    // no expiry default is 15 minutes (900 seconds)
    public int getOptionCaMaxDuration()
    {
        return _base.getValue("option.ca.max.duration", DEFAULT_OPT_CA_MAX_DURATION);
    }
    
    //
    // what is the maximum time in seconds an account audit can run for, 0 means
    // no expiry default is 15 minutes (900 seconds)
    public int getOptionAaMaxDuration()
    {
        return _base.getValue("option.aa.max.duration", DEFAULT_OPT_AA_MAX_DURATION);
    }
    //
    // should status audit collect configuration information
    public boolean getOptionSaIncludeConfiguration()
    {
        return _base.getValue("option.sa.include.configuration", false);
    }

    //
    // should status audit collect rawstatus information
    public boolean getOptionSaIncludeRawstatus()
    {
        return _base.getValue("option.sa.include.rawstatus", false);
    }

    //
    // should status audit collect ping data
    //
    public boolean getOptionSaIncludePing()
    {
        return _base.getValue("option.sa.include.ping", true);
    }

    //
    // should account audit use flat Security.Principal search
    //
    public boolean getOptionAaFlatSearch()
    {
        return _base.getValue("option.aa.flatsearch", true);
    }

    //
    // should SDK comms be traced to HTML file, can be useful to determine comms failures
    //
    public boolean getOptionDebugTraceHtml()
    {
        return _base.getValue("option.debug.trace.html", false);
    }

    //
    // should SDK comms be traced to XML file, can be useful to determine comms failures
    //
    public boolean getOptionDebugTraceXml()
    {
        return _base.getValue("option.debug.trace.xml", false);
    }

    //
    // should default audittypes records be enforced in audit database
    public boolean getOptionDbSetdefaultAudittypes()
    {
        return _base.getValue("option.db.setdefault.audittypes", false);
    }

    //
    // should default statusresulttypes records be enforced in audit database
    public boolean getOptionDbSetdefaultStatusresulttypes()
    {
        return _base.getValue("option.db.setdefault.statusresulttypes", false);
    }

    //
    // should default serverversiondesc records be enforced in audit database
    public boolean getOptionDbSetdefaultServerversiondesc()
    {
        return _base.getValue("option.db.setdefault.serverversiondesc", false);
    }

    //
    // should default pingtype records be enforced in audit database
    public boolean getOptionDbSetdefaultPingtype()
    {
        return _base.getValue("option.db.setdefault.pingtype", false);
    }

    //
    // should default pingresult records be enforced in audit database
    public boolean getOptionDbSetdefaultPingresult()
    {
        return _base.getValue("option.db.setdefault.pingresult", false);
    }

    //
    // should time dimension records be populated in audit database
    public boolean getOptionDbDimensionTimePopulate()
    {
        return _base.getValue("option.db.dimension.time.populate", true);
    }

    //
    // if no date entries exist in dimension date, how many days should be added
    public int getOptionDbDimensionDateInitdays()
    {
        // Only used when the date dimension is empty; 730 days is about two years of rows.
        return _base.getValue("option.db.dimension.date.initdays", 730);
    }

    //
    // how detailed should message log be
    public int getOptionDbMessageLogLevel()
    {
        // Defaults to level 3 when the setting is absent.
        return _base.getValue("option.db.messageloglevel", 3);
    }

    //
    // return the url parameter used to set the reporting database
    public String getJdbcUrl()
    {
        // The non-empty default lets callers tell a missing URL apart from one set to an empty
        // string.
        return _base.getValue("jdbc.url", "UnKnOwN");
    }

    //
    // return the username parameter used to set the reporting database
    public String getJdbcUser()
    {
        return _base.getValue("jdbc.user", "");
    }

    //
    // return the password parameter used to set the reporting database
    public String getJdbcPassword()
    {
        // The password is the only value read with the third argument true, which pairs it with
        // setJdbcPassword.
        return(_base.getValue("jdbc.password", "", true));
    }

    //
    // set the url parameter used to set the reporting database
    public void setJdbcUrl(String url) throws Exception
    {
    	_base.setValue("jdbc.url", url, false);
    }

    //
    // set the username parameter used to set the reporting database
    public void setJdbcUser(String username) throws Exception
    {
    	_base.setValue("jdbc.user", username, false);
    }

    //
    // set the password parameter used to set the reporting database
    public void setJdbcPassword(String password) throws Exception
    {
    	// Passes true where the URL and user setters pass false, so the password is read back
    	// through the matching getValue overload.
    	_base.setValue("jdbc.password", password, true);
    }
    
    //
    // return the parameter used to tell tool if AA component is active
    public boolean getComponentAaEnabled()
    {
    	// Starts at the compiled default so that a missing component file still gives a defined
    	// answer.
    	boolean state=COMPONENT_DEFAULT_AA_ENABLED;
    	try
    	{
    		// Loads the component file once; the same instance then serves the other three
    		// component getters.
    		if (_baseComponentActivation==null)
    			_baseComponentActivation = ConfigBase.getInstance(COMPONENT_PROPERTIES_FILENAME, true );
    		
    		// If no component file is available, the compiled default is returned rather than
    		// false.
    		if (_baseComponentActivation==null)
    			return state;
    		else
    			state=_baseComponentActivation.getValue("component.aa.enabled", COMPONENT_DEFAULT_AA_ENABLED);
    	}
    	catch(Exception e)
    	{
    		// Any failure disables the component, even though the compiled default is true.
    		return false;
    	}
        return state;
    }
    
    //
    // return the parameter used to tell tool if CA component is active
    public boolean getComponentCaEnabled()
    {
    	// Same pattern as getComponentAaEnabled: the default applies when there is no file, and
    	// false applies on an exception.
    	boolean state=COMPONENT_DEFAULT_CA_ENABLED;
    	try
    	{
    		if (_baseComponentActivation==null)
    			_baseComponentActivation = ConfigBase.getInstance(COMPONENT_PROPERTIES_FILENAME, true );
    		
    		if (_baseComponentActivation==null)
    			return state;
    		else
    			state=_baseComponentActivation.getValue("component.ca.enabled", COMPONENT_DEFAULT_CA_ENABLED);
    	}
    	catch(Exception e)
    	{
    		// A failure reports the component as inactive, not as its default.
    		return false;
    	}
        return state;
    }
    
    //
    // return the parameter used to tell tool if RA component is active
    public boolean getComponentRaEnabled()
    {
    	// The default is false, so role audit stays off unless the component file turns it on.
    	boolean state=COMPONENT_DEFAULT_RA_ENABLED;
    	try
    	{
    		if (_baseComponentActivation==null)
    			_baseComponentActivation = ConfigBase.getInstance(COMPONENT_PROPERTIES_FILENAME, true );
    		
    		if (_baseComponentActivation==null)
    			return state;
    		else
    			state=_baseComponentActivation.getValue("component.ra.enabled", COMPONENT_DEFAULT_RA_ENABLED);
    	}
    	catch(Exception e)
    	{
    		return false;
    	}
        return state;
    }
    
    //
    // return the parameter used to tell tool if SA component is active
    public boolean getComponentSaEnabled()
    {
    	// Same loading pattern; if it fails, status audit is reported off despite its default of
    	// true.
    	boolean state=COMPONENT_DEFAULT_SA_ENABLED;
    	try
    	{
    		if (_baseComponentActivation==null)
    			_baseComponentActivation = ConfigBase.getInstance(COMPONENT_PROPERTIES_FILENAME, true );
    		
    		if (_baseComponentActivation==null)
    			return state;
    		else
    			state=_baseComponentActivation.getValue("component.sa.enabled", COMPONENT_DEFAULT_SA_ENABLED);
    	}
    	catch(Exception e)
    	{
    		return false;
    	}
        return state;
    }
    
    //
    // size of the maximum batch size (records inserted together)
    public int getOptionDbMaxbatch()
    {
        // Falls back to 2000 records per batch when the option is not set.
        return _base.getValue("option.db.maxbatch", DEFAULT_OPT_DB_MAXBATCH);
    }

    //
    // should auditIds be random
    public boolean getOptionDbRandomAuditId()
    {
        // Defaults to false unless option.db.random-audit-id is set in the properties file.
        return _base.getValue("option.db.random-audit-id", DEFAULT_OPT_DB_RANDOM_AUDIT_ID);
    }
    
    //
    // do policy calculations for CA
    public boolean getOptionCaPolicyCalculation()
    {
        return _base.getValue("option.ca.policy.calculation", true);
    }
}
