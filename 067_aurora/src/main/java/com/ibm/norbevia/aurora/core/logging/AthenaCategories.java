package com.ibm.norbevia.aurora.core.logging;

/**
 * The categories represent the component that produces the log event.
 */
public interface AthenaCategories {
	/**
	 * Category names form a dotted hierarchy under ATHENA, so the settings for a parent name such
	 * as ATHENA.core cover every child category.
	 */
	char DOT = '.';

	String ROOT_COMPONENT = "ATHENA";

	/**
	 * ATHENA.core, the parent of the aurora_core, qls and smd categories.
	 */
	String CORE = ROOT_COMPONENT + DOT + "core";

	/*--- Category for Aurora core module ---*/
	String AURORA_CORE = CORE + DOT + "aurora_core";

	/*--- Category for QLS module ---*/
	String QLS = CORE + DOT + "qls";

	/**
	 * The qls_* names are siblings of QLS under CORE, not children of it, so the settings for
	 * ATHENA.core.qls do not reach them.
	 */
	String QLS_FORMATTING = CORE + DOT + "qls_formatting";

	String QLS_PROVIDERS = CORE + DOT + "qls_providers";

	String QLS_IMPORT = CORE + DOT + "qls_import";
	
	String QLS_BI = CORE + DOT + "qls_bi";
	
	/* --- Category for SMD module ---*/
	String SMD = CORE + DOT + "smd";

	String ANSWERCOACH = ROOT_COMPONENT + DOT + "answercoach";

	String RARE = ROOT_COMPONENT + DOT + "rare";

	String IDVISUALIZATIONS = ROOT_COMPONENT + DOT
			+ "idvisualizations";

	/**
	 * ATHENA.idvisualizations.idvizservice.
	 */
	String VIZSERVICE = IDVISUALIZATIONS + DOT + "idvizservice";
	
	String CSREQUESTHANDLING = IDVISUALIZATIONS + DOT + "csrequesthandling";
	
	String VIZFRAMEWORK = IDVISUALIZATIONS + DOT + "vizframework";

	/**
	 * ATHENA.idvisualizations.vizframework.service.
	 */
	String VIZFRAMEWORKSERVICE = VIZFRAMEWORK + DOT + "service";
	
	String VIZFRAMEWORKPLUGIN= VIZFRAMEWORK + DOT + "plugins";

	/*---Category for Sharing service module---*/
	String WPS = ROOT_COMPONENT + DOT + "wps";
	
	String SHARINGSERVICE = WPS + DOT + "sharingservice";
	
	String WPSSERVICE = WPS + DOT + "wpsservice";

	String WPSCOGSERVICE = WPS + DOT + "wpscogservice";
}
