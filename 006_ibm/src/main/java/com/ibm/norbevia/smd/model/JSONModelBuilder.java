/*
 * Builds an in-memory associative model of one table from a JSON description, then runs the
 * smart-metadata analysis on it. buildModel checks for a table name and creates one child
 * container with a data item per column. It then attaches a sample data set over those items and
 * passes the model to the analyzer with the caller's locale. The analysis result document stays on
 * the builder and is read afterwards through getReport, so that call only has meaning after
 * buildModel.
 */
package com.ibm.norbevia.smd.model;

import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.IDataContainer;
import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.datatype.DataTypes;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;
import com.ibm.norbevia.aurora.api.smd.ISmartMetadata;
import com.ibm.norbevia.aurora.api.smd.SmdReqContext;
import com.ibm.norbevia.aurora.core.model.DataItemStats;
import com.ibm.norbevia.aurora.core.model.DefaultDataItem;
import com.ibm.norbevia.aurora.core.model.InMemorySampleData;
import com.ibm.norbevia.smd.SmdReqContextDerived;
import com.ibm.norbevia.smd.model.graph.HeapAssociativeModel;
import com.ibm.norbevia.smd.utilities.ToolBox;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.Locale;

import org.dom4j.Document;

public  class JSONModelBuilder 
{
	/**
	 * Property name under which each data item stores its isKey flag as a boolean value.
	 */
	public final static String PARTICIPATES_IN_TABLE_KEY = "participatesInKey";

	private ISmartMetadata 	mSMD;
	/**
	 * Analysis report from the latest buildModel call; null until the first call finishes, and
	 * replaced by each later call.
	 */
	private Document		mReport;

    public JSONModelBuilder (ISmartMetadata smd)
    {
    	mSMD = smd;
    }
    
    /**
     * The spec needs a non-empty "table" string, a "columns" array and a "dataSample" array. The
     * steps run in this order because the sample set is built over the data items that loadTable
     * adds, and the analysis must see the finished model.
     */
    public IAssociativeModel buildModel (Locale locale, JSONObject jSpec)
    {
		String tableName = (String)jSpec.get ("table");
		ToolBox.Assert (tableName != null && tableName.length() > 0,
			"Expecting a table description! ", jSpec.toString());

		HeapAssociativeModel newModel = new HeapAssociativeModel (mSMD.getConceptInventory());
		
		// load model schema
		IDataContainer dcTable = loadTable (newModel, jSpec);
		
		// load sample data
		loadSampleData (dcTable, jSpec);

		// analyse model
		analyzeModel (newModel, locale);

		return newModel; 
    }
    
    public Document getReport ()
    {
    	return mReport;
    }
    
    /**
     * Load the sample data
     * @param dc
     * @param jSpec
     */
    private void loadSampleData (IDataContainer dc, JSONObject jSpec)
    {
    	// Only the presence of the dataSample array is checked here; the sample set is built over
    	// the container's data items in their current order and attached to the container.
    	JSONArray jCols = (JSONArray) jSpec.get ("dataSample");
    	ToolBox.Assert (jCols != null , "Expecting a table dataSample! ", jSpec.toString());
    	
		// Create the corresponding sample data set
    	InMemorySampleData sampleSet = new InMemorySampleData(dc.getDataItems().toArray(new IDataItem[0]));
    	
    	// TODO: load the sample data into the sample data set
    	
    	dc.setSampleData(sampleSet);
    }
    
    /**
     * Analyze a model using request locale
     * @param aModel
     * @param locale
     */
    private void analyzeModel (IAssociativeModel aModel, Locale locale)
    {
    	// The request carries scope eBuildModel, the keepDataItemTokens extra option and the
    	// content locale as its analysis options.
    	SmdReqContextDerived reqContext = new SmdReqContextDerived (SmdReqContext.EScope.eBuildModel);		   
    	reqContext.addExtraOption ("keepDataItemTokens", true);
		reqContext.addAnalysisOption (SmdReqContext.EOption.eContentLocale, locale);
		   
		mReport = mSMD.analyze(aModel, reqContext);
    }

    // the JSON model:
    // Table {table, columns, dataSample} [1 - *] Columns 
    //   Column {column, dataType, isKey}
    private IDataContainer loadTable (IAssociativeModel aModel, JSONObject jSpec)
    {
		String tableName = (String)jSpec.get ("table");
		
		// The table becomes a child of the model's root container, typed "table".
		IDataContainer container = aModel.getRootContainer().createChild(tableName, "table");
		
    	JSONArray jCols = (JSONArray) jSpec.get ("columns");
    	ToolBox.Assert (jCols != null , "Expecting a valid set of columns!");
		
		// Columns become data items in array order, which is also the order the sample set later
		// receives them.
		for (int idx = 0 ; idx < jCols.size() ; idx ++)
		{
			JSONObject jCol = (JSONObject) jCols.get (idx);
			
			IDataItem di = loadDataItem (container, jCol);
			
			container.addDataItem (di);
		}
		
		return container;
    }
    
    private IDataItem loadDataItem (IDataContainer container, JSONObject jCol)
    {
    	String colName = (String)jCol.get ("column");
		ToolBox.Assert (colName != null && colName.length() > 0,
			"Expecting a column description! ", jCol.toString());

		DefaultDataItem dataItem = new DefaultDataItem (container, colName);
		
		// The dataType text is mapped through DataTypes.fromStringType, and each item gets its own
		// new DataItemStats instance.
		dataItem.setDataType (DataTypes.fromStringType ((String)jCol.get ("dataType")));
		
		DataItemStats stats = new DataItemStats();
		dataItem.setStats (stats);
		
		// isKey is unboxed directly, so every column entry must carry it as a JSON boolean.
		boolean isKey = (Boolean)jCol.get ("isKey");
		dataItem.setProperty (PARTICIPATES_IN_TABLE_KEY, ValueFactory.createBoolean (isKey));
		
		// TODO: load the stats for the data item
		
		return dataItem;
    }
}
