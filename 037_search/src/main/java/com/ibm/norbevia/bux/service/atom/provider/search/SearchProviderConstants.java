/*
 * Shared constants for the search provider. They cover request parameter names and values, Atom
 * element names, error codes and paths, plus a map from object or chart type names to icon names
 * and the list of object types that search supports. MAP_WEB_ICONS is a public mutable map that
 * the static block at the end fills when the class loads.
 */
package com.ibm.norbevia.bux.service.atom.provider.search;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds common constants for this bundle.
 */
public class SearchProviderConstants
{
	public static final String BUX_ATOM_REMOTE_SEARCH_PATH = "search";

	/**
	 * Define constants for keys in RequestInformation for search request.
	 */
	public static final String SEARCH_PARA_TYPE = "type";

	/**
	 * Define constants for keys in RequestInformation for search request.
	 */
	public static final String SEARCH_PARA_OPTIONS = "options";

	public static final String SEARCH_PARA_ACTION = "action";

	public static final String SEARCH_PARA_OPTIONS_TARGETED = "targeted";

	public static final String SEARCH_PARA_ACTION_CREATE = "create";

	/**
	 * Define constants for search provider
	 */
	public static final String BUX_SEARCH_PROVIDER_PATH = "/feeds/gosearch";

	/**
	 * Same value as SearchAtomProvider.LOCAL_SERVICE_NAME.
	 */
	public final static String LOCAL_SERVICE_NAME = "BUX.Atom.Provider.Search";

	public static final String RDSURL_PREFIX = "/rds/atom/report/";

	public static final String THUMNAIL_PREFIX = "/rds/thumbnail/report/";

	public static final String REPORTPART_OBJECT_CLASS = "reportpart";

	public static final String PARAM_SELECTION = "selection";

	public static final String CM_OBJECTCLASS_ELE = "cm:objectClass";

	public static final String BUX_BROKEN_LINK_OBJECTCLASS = "broken";

	public static final String CM_LOCATION_ELE = "cm:location";

	public static final String D_TYPE_ELE = "d:type";

	public static final String D_STOREID_ELE = "d:storeID";

	public static final String D_PARTID_ELE = "d:partID";

	public static final Map<String, String> MAP_WEB_ICONS = new HashMap<String, String>(
			21);

	public static final String CM_CAM_UNABLE_TO_AUTHENTICATE_ERR_CODE = "CM-CAM-4005";

	public static final String SEARCH_ATOM_EXCEPTION_CATEGORY = "Search Exception Response";

	/**
	 * Compared with an entry's isDefault value when choosing the default external engine from the
	 * configuration query.
	 */
	public static final String SEARCH_IS_DEFAULT_EXTERNAL_ENGINE = "true";

	/**
	 * Category an entry must have to count as the related-search engine configuration.
	 */
	public static final String RELATED_SEARCH_CONFIGURATION = "configuration-related";

	public static final String CM_CAM_AUTHENTICATE_ERR_MESSAGE = "<code>camAuthUserRecoverable</code>";

	public static final String ICD_FEEDS_IMAGE_PATH = "/icd/feeds/images";

	/**
	 * Each constant carries its code string. SearchAtomProvider compares the value detected in a
	 * response with CAM_AUTH_USER_RECOVERABLE_ERR to decide whether to stop the processor chain.
	 */
	public enum AugmenterErrorCodeEnum
	{
		CAM_AUTH_USER_RECOVERABLE_ERR("camAuthUserRecoverable"), CM_PROVIDER_NOT_FOUND_ERR(
				"BUX-ATM-1402"), ;

		private AugmenterErrorCodeEnum(String value)
		{
			errorValue = value;
		}

		public String getCode()
		{
			return errorValue;

		}

		/**
		 * Set only by the constructor and read through getCode.
		 */
		String errorValue;

	}

	/**
	 * Bux Search supported object types
	 */
	public enum BuxSearchSupportedOBJEnum
	{
		part, analysis, folder, powerPlayReport, powerPlay8ReportView, interactiveReport, interactiveReportView, query, report, reportView, shortcut, URL, scorecard, strategy, strategyObject, metric, metricType, dashboard;
	}

	static
	{
		MAP_WEB_ICONS.put("report", "icon_rs_report");
		MAP_WEB_ICONS.put("query", "icon_qs_query");
		MAP_WEB_ICONS.put("analysis", "icon_ps_analysis");

		MAP_WEB_ICONS.put("areaChart", "icon_area");
		MAP_WEB_ICONS.put("barChart", "icon_barChart");
		MAP_WEB_ICONS.put("bulletChart", "icon_v2_bulletchart");
		MAP_WEB_ICONS.put("bubbleChart", "icon_v2_bubblechart");
		MAP_WEB_ICONS.put("combinationChart", "icon_combinationchart");
		MAP_WEB_ICONS.put("crosstab", "icon_crosstab");
		MAP_WEB_ICONS.put("gaugeChart", "icon_gaugechart");
		MAP_WEB_ICONS.put("lineChart", "icon_linechart");
		MAP_WEB_ICONS.put("list", "icon_list");
		MAP_WEB_ICONS.put("mapChart", "icon_mapchart");
		MAP_WEB_ICONS.put("marimekkoChart", "icon_marimekkochart");
		MAP_WEB_ICONS.put("metricsChart", "icon_metricschart");
		MAP_WEB_ICONS.put("paretoChart", "icon_paretochart");
		MAP_WEB_ICONS.put("pieChart", "icon_piechart");
		MAP_WEB_ICONS.put("polarChart", "icon_polarchart");
		MAP_WEB_ICONS.put("progressiveChart", "icon_progressivechart");
		MAP_WEB_ICONS.put("radarChart", "icon_radarchart");
		MAP_WEB_ICONS.put("scatterChart", "icon_scatterchart");
		MAP_WEB_ICONS.put("threeDCombinationChart",
				"icon_threedcombinationchart");
		MAP_WEB_ICONS.put("threeDScatterChart", "icon_threedscatterchart");
		MAP_WEB_ICONS.put("winLossChart", "icon_winlosschart");
		// The key matches BUX_BROKEN_LINK_OBJECTCLASS, which gives broken links their own icon.
		MAP_WEB_ICONS.put("broken", "icon_broken_ref");

	}
}
