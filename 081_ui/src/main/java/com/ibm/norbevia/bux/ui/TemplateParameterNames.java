/*
 * Holds, as string constants, the placeholder tokens that template text may contain, each value
 * starting with "$". The class is final and cannot be instantiated, so it serves only as a static
 * namespace for these tokens. Each field is a static final String set from a literal, which makes
 * it a compile-time constant that Java copies into every class that reads it.
 */
package com.ibm.norbevia.bux.ui;

/**
 * Represents a list of available parameter names in template.
 */
public final class TemplateParameterNames 
{
	/**
	 * Private so that no instance can be made; no instance is needed, because every member is
	 * static.
	 */
	private TemplateParameterNames()
	{	
	}
	
	/**
	 * Changing one of these literals changes the token that templates must contain. Classes
	 * compiled against the old value keep using it until they are rebuilt, and this class does not
	 * update template files that still contain the old token.
	 */
	public final static String TEMPLATE_MAIN_FOLDER                     = "$mainFolder";
	public final static String TEMPLATE_BUX_GATEWAY                     = "$buxGateway";
	public final static String TEMPLATE_BUX_HOST                        = "$buxHost";
	public final static String TEMPLATE_BUX_PORT                        = "$buxPort";
	public final static String TEMPLATE_BUX_PROTOCOL                    = "$buxProtocol";
	public final static String TEMPLATE_BUX_PROXY                       = "$buxProxy";
	public final static String TEMPLATE_BUX_REQUEST_URL                 = "$buxRequestURL";
	public final static String TEMPLATE_BUX_SERVICE_URL                 = "$buxServiceURL";
	public final static String TEMPLATE_WEB_CONTENT_URL                 = "$webContentURL";
	public final static String TEMPLATE_BACK_URL                        = "$backURL";	
	
	/**
	 * A constant's name does not predict its token: TEMPLATE_CONFIG_TABS_POSITION is "$tcpos" and
	 * TEMPLATE_CONFIG_REMOVE_UI is "$remUI". Read the literal before searching templates for a
	 * token.
	 */
	public final static String TEMPLATE_CONFIG_DEBUG                    = "$debug";
	public final static String TEMPLATE_CONFIG_TABS_POSITION            = "$tcpos";
	public final static String TEMPLATE_CONFIG_REMOVE_UI                = "$remUI";
	public final static String TEMPLATE_CONFIG_UI_PROFILE               = "$UIProfile";
	public final static String TEMPLATE_CONFIG_API_NS                   = "$CwApiNamespace";
	public final static String TEMPLATE_BUXCORE_JS                      = "$buxcore";
	public final static String TEMPLATE_BUXEXTRA_JS                     = "$buxextra";
	public final static String TEMPLATE_CONFIG_UNCOMPRESSED             = "$uncompressed";
	public final static String TEMPLATE_CONFIG_FOLDER                   = "$configFolder";

	/**
	 * The constants named for folders, the theme and the resource base are each a separate
	 * literal. Adding another one means adding a field here and the matching text in the template
	 * that uses it.
	 */
	public final static String TEMPLATE_DOJO_FOLDER                     = "$dojoFolder";
	public final static String TEMPLATE_DOJO_THEME                      = "$dojoTheme";
	public final static String TEMPLATE_IWIDGET_FOLDER                  = "$iwidgetFolder";
	public final static String TEMPLATE_LOCAL_FOLDER                    = "$localFolder";
	public final static String TEMPLATE_RESOURCE_BASE                   = "$resourceBase";
	public final static String TEMPLATE_THEME_FOLDER                    = "$themeFolder";
	public final static String TEMPLATE_PRODUCT_ICON                    = "$productIconPath";
	
	/**
	 * Several of these share a stem, such as "$bannerdiv" and "$bannermodule", or "$var_banner_mf"
	 * and "$var_contentpane_mf". They are still distinct strings, and no value in this group is a
	 * prefix of another.
	 */
	public final static String TEMPLATE_UI_ACTION                       = "$ui_action";
	public final static String TEMPLATE_USERPREFERENCES                 = "$userPreferences";
	public final static String TEMPLATE_EMBEDDED                        = "$embedded";
	public final static String TEMPLATE_FAVORITES                       = "$favorites";
	public final static String TEMPLATE_USERACCOUNT                     = "$userAccount";
	public final static String TEMPLATE_GUIDANCE_PAGE_MF                = "$gpmf";
	public final static String TEMPLATE_VAR_GUIDANCE_PAGE_MF            = "$var_guidancepage_mf";
	public final static String TEMPLATE_VAR_BANNER_MF                   = "$var_banner_mf";
	public final static String TEMPLATE_VAR_CONTENTPANE_MF              = "$var_contentpane_mf";
	public final static String TEMPLATE_VAR_COLLABORATIONPANE_MF        = "$var_collaborationpane_mf";
	public final static String TEMPLATE_VAR_PRINT_CSS                   = "$printcss";
	public final static String TEMPLATE_PRELOAD_BANNER                  = "$preloadbanner";
	public final static String TEMPLATE_VAR_BANNER_DIV                  = "$bannerdiv";
	public final static String TEMPLATE_VAR_BANNER_MODULE               = "$bannermodule";
	public final static String TEMPLATE_EXTRA_JS                        = "$extrajs";

	/**
	 * The width and height tokens come in pairs with different stems: "$wkpht" and "$wkpwd" for
	 * the workspace fields, and "$firsttabht" and "$firsttabwd" for the first-tab fields.
	 */
	public final static String TEMPLATE_SHOWCONTENTPANE_ONSTARTUP       = "$showcontentpaneonstartup";
	public final static String TEMPLATE_VALIDDOMAINLIST                 = "$validDomainList";
	public final static String TEMPLATE_WORKSPACE_HEIGHT                = "$wkpht";
	public final static String TEMPLATE_WORKSPACE_WIDTH                 = "$wkpwd";
	public final static String TEMPLATE_FIRST_TAB_HEIGHT                = "$firsttabht";
	public final static String TEMPLATE_FIRST_TAB_WIDTH                 = "$firsttabwd";
	
	/**
	 * These values mix case styles, from "$buxnls" to "$isCAFEnabled" and "$CAF_JS_CONFIG". Keep
	 * each spelling exactly as it is, since the token is the literal and not the field name.
	 */
	public final static String TEMPLATE_BUX_DOJO_NLS                    = "$buxdojonls";
	public final static String TEMPLATE_BUXDIALOGS_NLS                  = "$buxdialogsnls";
	public final static String TEMPLATE_BUXTEXTEDITOR_NLS               = "$buxtexteditornls";
	public final static String TEMPLATE_ENABLER_NLS                     = "$enablernls";
	public final static String TEMPLATE_BUX_NLS                         = "$buxnls";
	public final static String TEMPLATE_ISCAFENABLED                              = "$isCAFEnabled";
	public final static String TEMPLATE_SRC                             = "$src";
	public final static String TEMPLATE_PARAM_GOHOME                    = "$gohome";
	public final static String TEMPLATE_PARAM_COMMENT                   = "$comment";
	public final static String TEMPLATE_CONTROLLER_NS                   = "$controllerNS";
	public final static String TEMPLATE_GUIDANCEPAGEDELAYLOADED         = "$guidancepagedelayloaded";
	public final static String TEMPLATE_LCON_FEATURES                   = "$lConFeaturesURIs";
	public final static String TEMPLATE_CAF_JS_CONFIG                   = "$CAF_JS_CONFIG";
	public final static String TEMPLATE_RSS_ALLOW_UNSAFE_CHARACTERS     = "$RssAllowUnsafeCharacters";
	public final static String TEMPLATE_CW_ZIPI_MODE                    = "$ZIPIMode";
	public final static String TEMPLATE_HIDE_LAUNCH_CWA_OPTION          = "$HideLaunchCWAOption";
	public final static String TEMPLATE_CUSTOM_HELP_URL                 = "$CustomHelpUrl";
	public final static String TEMPLATE_SYNC_NEW_WIDGETS_DEFAULT        = "$SyncNewWidgetsDefault";
    public final static String TEMPLATE_VIEWER_CONCURRENT_REQUEST_LIMIT = "$ViewerConcurrentRequestLimit";
    public final static String TEMPLATE_USE_IE_COMPATIBILITY_MODE       = "$IECompatibilityMode";
    public final static String TEMPLATE_IE_WHITESPACE_FIX               = "$IEWhitespaceFix";
    public final static String TEMPLATE_NORBEVIA_EXPRESS_MODE             = "$NorbeviaExpressMode";
	
	public final static String TEMPLATE_DEBUG_DUMP                      = "$dump";
	public final static String TEMPLATE_USERROLE                        = "$currentUserRole";

	/**
	 * The two locale tokens, "$productLocale" and "$contentLocale", are separate fields with
	 * separate values rather than a single shared token.
	 */
	public final static String TEMPLATE_TIME_LOGGER_SCRIPT              = "$timeLoggerScript";
	public final static String TEMPLATE_DIR                             = "$dir";
	public final static String TEMPLATE_DBSPEC                          = "$dbspec";
	public final static String TEMPLATE_PRODUCT_LOCALE					= "$productLocale";
	public final static String TEMPLATE_CONTENT_LOCALE					= "$contentLocale";
	
	/**
	 * These two constants differ only in their last word, Chrome versus Safari, and their values
	 * differ in the same way, so each browser has its own token.
	 */
	public final static String TEMPLATE_ENABLE_CW_TO_CWA_LAUNCH_ON_CHROME = "$enableCWtoCWAlaunchChrome";
	public final static String TEMPLATE_ENABLE_CW_TO_CWA_LAUNCH_ON_SAFARI = "$enableCWtoCWAlaunchSafari";
}
