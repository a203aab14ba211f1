/*
 * Routes a JSON command request to a handler chosen by the first segment of its URL path. process
 * strips an optional "/FmCommand" prefix and an optional version segment, then trims one slash
 * from each end. It looks the first remaining segment up in a static table that is built once when
 * the class loads. The HTTP verb picks which of the handler's four methods runs, and that handler
 * receives the trimmed path, both JSON objects and the version number. An unknown name or an
 * unsupported verb adds a message to the output's error list and returns 0.
 */
package com.ibm.norbevia.fmd.sdk.base;

import com.ibm.norbevia.fmd.sdk.base.commands.AggregateCubeCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.AggregateDimensionCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.AggregateHierarchyCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.AggregateLevelCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.AggregateMeasureCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.AuthenticateCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.CalculatedMemberCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.CubeCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.CubeDeployCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.CubeRegisterCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.CubeStartCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.DataSourceCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.FolderCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.LevelCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.MeasureCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.MeasureDimensionCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.MeasureFolderCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.ModelCloseCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.ModelCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.ModelNewCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.ModelOpenCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.ModelOpenStreamCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.ModelSaveAsCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.ModelSaveCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.ModelSaveStreamCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.NamedSetCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.NamedSetFolderCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.NamespaceCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.ParameterMapCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.PhysicalAssociationCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.PhysicalJoinCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.PhysicalTableCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.QueryItemCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.QueryItemMappingCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.QueryItemRoleCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.RelationalDimensionCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.RelationalFilterCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.RelationalHierarchyCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.RelationalParameterMapCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.RelationalQuerySubjectCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.RelationshipCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.RelativeTimeMemberCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.SQLObjectCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.SearchCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.SecurityFilterCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.SecurityViewCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.SelftTestCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.VirtualCubeCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.VirtualDimensionCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.VirtualHierarchyCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.VirtualLevelCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.VirtualMeasureCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.VirtualMeasureDimensionCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.VirtualMeasureFolderCommand;
import com.ibm.norbevia.fmd.sdk.base.commands.VirtualSourceCommand;
import com.ibm.json.java.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CommandProcessor
{
	/**
	 * Removed from the front of the path when present; a path without it is still routed.
	 */
	protected static final String URL_PREFIX = "/FmCommand";
	/**
	 * Both version markers include their surrounding slashes, so only a whole segment such as
	 * "/v1/" matches, and "/v10/" does not.
	 */
	protected static final String VERSION_ONE = "/v1/";
	/**
	 * process treats this marker the same as VERSION_ONE: it also yields version 1.
	 */
	protected static final String VERSION_LATEST = "/latest/";


	/**
	 * Keyed by the exact, case-sensitive first path segment. Each entry is a single handler
	 * instance that is reused for every request with that name.
	 */
	private static Map<String, IResponder> responders = new HashMap<String, IResponder>();

	
	/**
	 * Runs once when the class is initialised, so every handler is constructed before the first
	 * call to process.
	 */
	static
	{
		responders.put("aggregate",						new AggregateCubeCommand());
		responders.put("aggegate_dimension",			new AggregateDimensionCommand());
		responders.put("aggregate_hierarchy",			new AggregateHierarchyCommand());
		responders.put("aggregate_level", 				new AggregateLevelCommand());
		responders.put("aggregate_measure",				new AggregateMeasureCommand());
		responders.put("authenticate",					new AuthenticateCommand());
		responders.put("calculated_member",				new CalculatedMemberCommand());
		responders.put("cube", 							new CubeCommand());
		responders.put("cube_deploy", 					new CubeDeployCommand());
		responders.put("cube_register",					new CubeRegisterCommand());
		responders.put("cube_start",					new CubeStartCommand());
		responders.put("datasource",					new DataSourceCommand());
		responders.put("folder",  						new FolderCommand());
		responders.put("level",							new LevelCommand());
		responders.put("measure",						new MeasureCommand());	
		responders.put("measure_dimension", 			new MeasureDimensionCommand());
		responders.put("measure_folder", 				new MeasureFolderCommand());
		responders.put("model", 						new ModelCommand());
		responders.put("model_close", 					new ModelCloseCommand());
		responders.put("model_new", 					new ModelNewCommand());
		responders.put("model_open", 					new ModelOpenCommand());
		responders.put("model_open_stream", 			new ModelOpenStreamCommand());
		responders.put("model_save",					new ModelSaveCommand());
		responders.put("model_save_as",					new ModelSaveAsCommand());
		responders.put("model_save_stream",				new ModelSaveStreamCommand());
		responders.put("named_set", 					new NamedSetCommand());
		responders.put("named_set_folder",				new NamedSetFolderCommand());
		responders.put("namespace",  					new NamespaceCommand());
		responders.put("physical_association",  			new PhysicalAssociationCommand());
		responders.put("physical_join", 				new PhysicalJoinCommand());
		responders.put("physical_table", 				new PhysicalTableCommand());
		responders.put("query_item",  					new QueryItemCommand());
		responders.put("query_item_mapping",  			new QueryItemMappingCommand());
		responders.put("query_item_role",  				new QueryItemRoleCommand());
		responders.put("parameter_map",  				new ParameterMapCommand());
		responders.put("relational_dimension",			new RelationalDimensionCommand());
		responders.put("relational_filter",				new RelationalFilterCommand());
		responders.put("relational_hierarchy",			new RelationalHierarchyCommand());
		responders.put("relational_query_subject",		new RelationalQuerySubjectCommand());
		responders.put("relational_parameter_map",		new RelationalParameterMapCommand());		
		responders.put("relationship",  				new RelationshipCommand());
		responders.put("relative_time_member",			new RelativeTimeMemberCommand());
		responders.put("search",  						new SearchCommand());
		responders.put("security_filter",  				new SecurityFilterCommand());
		responders.put("security_view",  				new SecurityViewCommand());
		responders.put("sql_object", 					new SQLObjectCommand());
		responders.put("test", 							new SelftTestCommand());
		responders.put("virtual_cube",					new VirtualCubeCommand());
		responders.put("virtual_dimension", 			new VirtualDimensionCommand());
		responders.put("virtual_hierarchy",				new VirtualHierarchyCommand());
		responders.put("virtual_level",					new VirtualLevelCommand());
		responders.put("virtual_measure", 				new VirtualMeasureCommand());
		responders.put("virtual_measure_dimension",		new VirtualMeasureDimensionCommand());
		responders.put("virtual_measure_folder",		new VirtualMeasureFolderCommand());
		responders.put("virtual_source",				new VirtualSourceCommand());
	}
	
	
	/**
	 * Returns the handler's result, or 0 after recording an error in dataOut. urlPath must be
	 * non-null, since its methods are called without a check.
	 */
	public static int process(String urlPath, String action, JSONObject dataIn, JSONObject dataOut)
	{
		// Example: "/FmCommand/cube" loses the prefix here and becomes "/cube". It matches neither
		// version marker, so it keeps version 0, and the slash trim below leaves "cube".
		if (urlPath.startsWith(URL_PREFIX))
		{
			urlPath = urlPath.substring(URL_PREFIX.length());
		}
		
		// 0 means no version segment was given, and handlers receive that 0 as is.
		int requestedVersion = 0;
		// This check runs only after the prefix is gone, so the version must directly follow
		// "/FmCommand" or start the path. Example: "/FmCommand/v1/model_open/abc/" reaches this
		// point as "/v1/model_open/abc/" and leaves as "model_open/abc/" with version 1.
		if (urlPath.startsWith(VERSION_ONE))
		{
			urlPath = urlPath.substring(VERSION_ONE.length());
			requestedVersion = 1;
		}
		else if (urlPath.startsWith(VERSION_LATEST))
		{
			urlPath = urlPath.substring(VERSION_LATEST.length());
			// A "latest" request resolves to version 1, the same number as VERSION_ONE.
			requestedVersion = 1;
		}
		
		// chop any leading/trailing slashes off
		if (urlPath.startsWith("/"))
		{
			// Only one slash is removed at each end. A path like "//cube" therefore keeps a
			// leading slash and splits into an empty first segment, which finds no responder.
			urlPath = urlPath.substring(1);
		}

		if (urlPath.endsWith("/"))
		{
			// Continuing the example, "model_open/abc/" becomes "model_open/abc", which splits
			// into "model_open" and "abc".
			urlPath = urlPath.substring(0, urlPath.length() - 1);
		}
		
		// An empty path splits into one empty segment, not zero. It therefore passes the check
		// below and ends in the unknown-method error.
		String[] urlSegments = urlPath.split("/");
		
		// should have at least one segment now
		if (urlSegments.length == 0)
		{
			JSONUtils.addError(dataOut, "Requested URL missing method name.");
			return 0;
		}
	
		// find a command which corresponds to the name
		IResponder responder = responders.get(urlSegments[0]);
		// A known name used with a verb other than the four below falls through. It is then
		// reported with the same unknown-method message as an unrecognised name.
		if (responder != null)
		{
			// Verb matching ignores case, so "post" and "POST" are handled alike.
			if ("POST".equalsIgnoreCase(action))
			{
				// The full trimmed path, including the command name, is passed on, so the handler
				// parses any further segments itself.
				return responder.processPost(urlPath, dataIn, dataOut, requestedVersion);
			}
			else if ("GET".equalsIgnoreCase(action))
			{
				return responder.processGet(urlPath, dataIn, dataOut, requestedVersion);
			}
			else if ("PUT".equalsIgnoreCase(action))
			{
				return responder.processPut(urlPath, dataIn, dataOut, requestedVersion);
			}
			else if ("DELETE".equalsIgnoreCase(action))
			{
				return responder.processDelete(urlPath, dataIn, dataOut, requestedVersion);
			}
		}
		
		JSONUtils.addError(dataOut, "Unknown method requested: " + urlSegments[0]);
		return 0;
	}
}
