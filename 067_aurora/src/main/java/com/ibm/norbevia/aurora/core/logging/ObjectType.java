/*
 * Lists the kinds of object an audit event can name, each with a fixed display name.
 * LogEventHelper copies that name into the traced object when converting an audit event to a
 * trace.
 */
package com.ibm.norbevia.aurora.core.logging;

public enum ObjectType {
		
	/**
	 * The empty name gives a converted event for this kind an empty traced object.
	 */
	UNKNOWN (""),
	URL("URL"),	
	ACCOUNT ("account"),
	CREDENTIAL ("credential"),
	DATASOURCE ("dataSource"),
	DSCONNECTION ("dataSourceConnection"),
	DSSIGNON ("dataSourceSignon"),
	DISPACHER ("dispatcher"),
	OUTPUT("output"),
	QUERY ("query"),
	REPORT ("report"),
	SESSION ("session"),
	/**
	 * Vizualiation Objects for RARE or IDViz.
	 */
	IDVIZSERVICE ("idVizService"),
	VIZSERVICE ("vizService"),
	FACETSERVICE ("FacetService"),
	IDVIZSERVER("idVizServer"),
	/**
	 * Names of QLS Services
	 */
	QLSFORMATSERVICE("QLSFormatService"),
	QLSSERVICE("QLSService"),
	QLSIMPORTSERVICE("QLSImportService"),
	QLSBISERVICE("QLSBIService"),
	SMDSERVICE("SMDService"),
	SMARTSSERVICE("smartsService"),
	DATARETRIVER("DataRetriever"),
	METRICSPLUGIN("Metricsplugin"),
	TM1DATAPROVIDER("TM1DataProvider"),
	VIZCLIENT("VizClient");
	
	
	private final String name;
	
	ObjectType (String name) {
		this.name = name;
	}
	
	/**
	 * Returns the declared spelling, whose case varies between constants, rather than name().
	 */
	public final String getName(){
        return this.name;
    }
}
