/*
 * Base metadata provider that gets OLAP catalog and metadata information through the SOAP bridge
 * instead of listing tables. getCatalogsAndSchemas turns the bridge's catalogs JSON into a map
 * from catalog name to cube names. getTables only records the provider type in the properties.
 * getPhysicalModule makes a bridge call and, if it succeeds, builds a physical module holding one
 * data source taken from the properties. The request, provider type, data source and provider code
 * given to the constructor feed these bridge calls.
 */
package com.ibm.bi.platform.moser.core.provider;

import com.ibm.bi.platform.moser.common.generated.metadata.DataSource;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectFactory;
import com.ibm.bi.platform.moser.common.provider.ProviderProperties;
import com.ibm.bi.platform.moser.common.provider.metadata.IMetadataProvider;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.ma.MoserXQESoapBridge;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;

/**
 * Abstract class for metadata providers that use the Moser SOAP interface.
 */
public abstract class AbstractSOAPMetadataProvider implements IMetadataProvider{

	protected AbstractSOAPMetadataProvider(HttpServletRequest request, String providerType, String cmDataSource, String providerCode) {
		this.request = request;
		this.providerType = providerType;
		this.cmDataSource = cmDataSource;
		this.providerCode = providerCode;
	}
	
	/**
	 * The Servlet request.
	 */
	private final HttpServletRequest request;
	private final String providerType;
	private String cmDataSource;
	private String providerCode;

	private static final String PROVIDER = "provider";

	@Override
	public Map<String, List<String>> getCatalogsAndSchemas(
			ProviderProperties props, List<Exception> exceptions) {
		// TreeMap orders catalogs by name, and each cube list is built from a TreeSet, so cubes
		// ["b","a","b"] become ["a","b"].
		Map<String, List<String>> toReturn = new TreeMap<String, List<String>>();
		
		JSONObject jObj = MoserXQESoapBridge.getCatalogsAndSchemas(null, request, MoserXQESoapBridge.buildBaseURL(request), cmDataSource, providerType, providerCode, props.getConnectionSpec());
		JSONArray jCatalogs = (JSONArray) jObj.get("catalogs");
		for (Object o : jCatalogs) {		
			JSONObject jCatalog = (JSONObject) o;
			JSONArray jCubes = (JSONArray) jCatalog.get("cubes");
			Set<String> cubes = new TreeSet<String>();
			for (Object oo : jCubes) {
				cubes.add((String)oo);
			}
			// A repeated catalog name replaces the earlier entry.
			toReturn.put((String) jCatalog.get("name"), new ArrayList<String>(cubes));
		}
		return toReturn;
	}

	@Override
	public List<String> getTables(ProviderProperties props, List<Exception> exceptions, Map<String, Object> feedback) {
		// no tables are listed, only the provider type is recorded in the properties
		props.put(PROVIDER, providerType);
		return Collections.emptyList();
	}

	@Override
	public Module getPhysicalModule(ProviderProperties props, List<Exception> exceptions, Map<String, Object> feedback){

		try {
			// The return value is not kept here. A MoserException is added to exceptions and makes
			// the method return null.
			MoserXQESoapBridge.getOLAPMetadata(request, props.getDataSource(), props.getCatalog(), props.getSchema(), null, providerCode, null, props.getConnectionSpec(), null);
		} catch (MoserException e) {
			exceptions.add(e);
			return null;
		}
	
		ObjectFactory factory = new ObjectFactory();
		DataSource ds = factory.createDataSource();
		// The properties' data source value is used for both setCmDataSource and setName, and
		// again for the module label.
		ds.setCmDataSource(props.getDataSource());
		ds.setName(props.getDataSource());
		ds.setCatalog(props.getCatalog());
		ds.setSchema(props.getSchema());
		ds.setDatabaseType(providerCode);

		Module module = factory.createModule();
		// Every module built here gets the same identifier and version.
		module.setIdentifier("physicalmodule");
		module.setLabel(props.getDataSource());
		module.getDataSource().add(ds);
		module.setVersion("11.1");
			
		return module;
	}
}
